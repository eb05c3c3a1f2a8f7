/*
 * Serializable set of active-job filter criteria: a start and end time as strings, a status, a
 * recruiter and a contract party.
 */
package com.calderio.cpt_main.bean;

import java.io.Serializable;

public class ActiveJobFilterBean implements Serializable{
    public String startTimeStr;
    public String endTimeStr;
    public String jobStatus;
    public String recruiterId;
    public String contractWith;

}
