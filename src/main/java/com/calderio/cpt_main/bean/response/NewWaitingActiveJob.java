/*
 * Flat job record of String fields plus member_apply, an int defaulting to 0.
 */
package com.calderio.cpt_main.bean.response;

public class NewWaitingActiveJob {
    public String employer_name;
    public String job_date;
    public String job_hour_rate;
    public String job_id;
    public String job_time;
    public String job_title;
    public String job_unit;
    public int member_apply;
}
