/*
 * Serializable holder of one past job's list data; unlike ActiveJobBean, its counts and employer
 * id are strings and its status field is named state.
 */
package com.calderio.cpt_main.bean;

import java.io.Serializable;

public class HistoryBean implements Serializable {

    public String jobId;
    public String  dateStr;
    public String startTime;

    public String endTime;
    public String applyJobNum;

    public String  jobTitle;
    public String state;
    public String jobNeedCount;
    public String jobImage;
    public String employerId;
    public String employerName;
    public String job_hour_rate;
    public String job_unit;
}
