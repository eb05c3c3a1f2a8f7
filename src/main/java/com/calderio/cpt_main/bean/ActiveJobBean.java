/*
 * Plain holder for one active job's list data: its id, date and start/end times, applied and
 * needed counts, status, image, employer, and rate and unit.
 */
package com.calderio.cpt_main.bean;

public class ActiveJobBean {

    public String jobId;
    public String  dateStr;
    public String startTime;

    public String endTime;
    public int applyJobNum;

    public String  jobTitle;
    public String jobStatus;
    public String topping;
    public int jobNeedCount;
    public String jobImage;
    public Integer employerId;
    public String employerName;
    public String job_hour_rate;
    public String job_unit;
}
