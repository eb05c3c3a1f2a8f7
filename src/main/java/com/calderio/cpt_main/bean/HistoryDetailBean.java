/*
 * Plain holder for one worker's record on a past job: identity, work status and confirmations,
 * check-in and check-out times and hours, rate and totals, review scores, remark and avatar.
 */
package com.calderio.cpt_main.bean;

import com.calderio.cpt_main.bean.response.HistoryDetailResponseChild;

import java.util.ArrayList;

public class HistoryDetailBean  {
    /**
     * reviews starts as the string "0", so it is never null before a value is set.
     */
    public String reviews = "0";
    public String memberId;
    public String memberName;
    public String memberNric;
    public String workStatus;
    public String sId;
    public String noShowRemark;
    public String phone;
    public String workConfirm;
    public String workConfirm1;
    public String workConfirm3;
    public String workConfirm6;
    public String checkInTime;
    public String checkOutTime;
    public String hours;
    public String turnUpRate;
    public String jobUnit;
    public String isShowNoShowButton;
    public String isShowCashPaidButton;
    public String processor;
    public String processDate;

    public String  avgTotal;
    public int num;

    public String  hourlyRate;
    public String  total;
    public String  remark;
    public String  scoreCount;
    public String memberAvatar;


    /**
     * child holds nested HistoryDetailResponseChild entries and stays null until it is assigned.
     */
    public ArrayList<HistoryDetailResponseChild> child;
}
