/*
 * Flat holder of one entry in a job list: every field is a public, mutable String except the two
 * int counts, which default to 0 when unset.
 */
package com.calderio.cpt_main.bean.response;

public class ActiveJobDataList {
    public String job_id;
    public String job_title;
    public String job_image;
    public String job_status;
    public String job_status_text;
    public String start_time;
    public String end_time;
    public String employer_id;
    public String employer_name;
    public int apply_jobs_num;
    public int job_need_people_count;
    public String date;
    public String job_unit;
    public String job_hour_rate;
    public String topping;
}
