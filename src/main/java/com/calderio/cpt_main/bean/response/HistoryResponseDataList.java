/*
 * One entry in a history list; unlike ActiveJobDataList, apply_jobs_num and job_need_people_count
 * are Strings here, and it has a state field but no job_status.
 */
package com.calderio.cpt_main.bean.response;

public class HistoryResponseDataList {
    public String job_id;
    public String job_title;
    public String job_image;
    public String employer_name;
    public String employer_id;
    public String start_time;
    public String end_time;
    public String date;
    public String job_unit;
    public String job_hour_rate;
    public String apply_jobs_num;
    public String job_need_people_count;
    public String state;
}
