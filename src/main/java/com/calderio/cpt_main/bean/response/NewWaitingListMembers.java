/*
 * Flat record pairing job fields with member fields in one object; date and attendance are
 * separate Strings, and all fields start null.
 */
package com.calderio.cpt_main.bean.response;

public class NewWaitingListMembers {
    public String job_id;
    public String job_title;
    public String job_date;
    public String member_id;
    public String member_name;
    public String member_mobile;
    public String member_nric;
    public String member_salary_rate;
    public String member_avatar;

    public String date;

    public String attendance;


}
