/*
 * Job-level part of ActiveJobDetailDataBean, six String fields that stay null until set.
 */
package com.calderio.cpt_main.bean.response;

public class ActiveJobDetailJobDataBean {
    public String employer_name;
    public String date_time;
    public String start_time;
    public String end_time;
    public String job_unit;
    public String waiting;
}
