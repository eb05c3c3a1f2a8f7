/*
 * Plain holder for one applicant on an active job: identity and contact, status, applied date,
 * confirmations, check-in and check-out times, rate and turn-up figures, and processing details.
 */
package com.calderio.cpt_main.bean;

public class ActiveJobDetailBean {

    public String memberId;
    public String name;
    public String nric;
    public String phone;
    public String status;
    public String sId;
    public String jobId;
    /**
     * These button visibility flags are held as String, not boolean.
     */
    public String isShowSetCashPaidButton;
    public String isShowNoShowButton;
    public String dateApplied;
    public String confirmWork;
    public String confirmWork1;
    public String confirmWork3;
    public String confirmWork6;
    public String checkInTime;
    public String checkOutTime;
    public String noShowRemark;
    public String hourlyRate;
    public String unitType;
    public String turnUpRate;
    public String staffImagePath;
    public int number;
    /**
     * isSelected and isSend default to false until they are set.
     */
    public boolean isSelected;
    public boolean isSend;
    public String processor;
    public String processDate;
}
