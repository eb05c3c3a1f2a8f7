/*
 * Flat record of String fields plus new_tag, an int here (0 by default), unlike the boolean
 * new_tag in BusinessPromotion.
 */
package com.calderio.cpt_main.bean.response;

public class BusinessResult {
	public String id;
	public String employer_admin_id;
	public String employer_name;
	public String employer_email;
	public String employer_contact_person;
	public String employer_contact_no;
	public String employer_logo;
	public int new_tag;
}
