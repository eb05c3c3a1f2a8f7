/*
 * Plain holder for one notification; the TYPE_ constants name string values that the type field
 * can be compared against, and separate fields hold the employer, requisition, job and question
 * ids it refers to.
 */
package com.calderio.cpt_main.bean;

public class NotificationBean {

    public static final String TYPE_EMPLOYER_CONFIRM = "employer_confirm";
    public static final String TYPE_EMPLOYEE_JOIN_JOB = "employee_join_job";
    public static final String TYPE_NEW_REQUISITION = "new_requisition";
    public static final String TYPE_NEW_QUESTION = "new_question";
    public static final String TYPE_FULLY_APPLIED = "fully_applied";
    public String id;
    public String titleStr;
    public String employer_id;
    public String requisitionId;
    public String time;
    public String content;
    public String type;
    public String jobId;
    public String qaId;


    /**
     * isRead defaults to false.
     */
    public boolean isRead;


}
