/*
 * Gson-mapped job request; @SerializedName binds each JSON key to a differently named field, so
 * jobType reads "job_title" and requestTitle reads "employer_name".
 */
package com.calderio.cpt_main.bean;

import com.google.gson.annotations.SerializedName;

public class JobRequest {
    @SerializedName("job_title")
    public String jobType;
    public Long jobGroupDate;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("start_time")
    public String startTime;
    public String need_num;
    public String job_date;
    public int id;
    @SerializedName("employer_name")
    public String requestTitle;
    @SerializedName("status")
    public String state;
    @SerializedName("employer_logo")
    public  String employerImgUrl;

    @SerializedName("posted")
    public boolean isPosted;
}
