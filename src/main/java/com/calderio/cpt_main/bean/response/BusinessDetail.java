/*
 * Flat record: the three int counters default to 0 and the String fields to null; id is kept as a
 * String.
 */
package com.calderio.cpt_main.bean.response;

public class BusinessDetail {
	public String id;
	public int ad_hoc_job_count;
	public int full_time_count;
	public int promotion_count;
	public String employer_address;
	public String employer_admin_id;
	public String employer_contact_no;
	public String employer_contact_person;
	public String employer_email;
	public String employer_logo;
	public String employer_name;
}
