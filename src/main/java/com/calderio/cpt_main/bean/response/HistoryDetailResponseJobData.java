/*
 * Job-level record for history detail, eight String fields including counts such as applied_count
 * and need_count.
 */
package com.calderio.cpt_main.bean.response;

public class HistoryDetailResponseJobData {

    public String applied_count;
    public String employer_name;
    public String need_count;
    public String job_unit;
    public String start_time;
    public String end_time;
    public String date_time;
    public String waiting;


}
