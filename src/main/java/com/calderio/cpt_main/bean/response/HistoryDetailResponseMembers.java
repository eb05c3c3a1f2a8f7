/*
 * One member's entry in a history detail: String fields, a nested member, child rows and an
 * attendance group; none has an initializer, so child and attendance may be null.
 */
package com.calderio.cpt_main.bean.response;

import java.util.ArrayList;

public class HistoryDetailResponseMembers {

    public String member_id;
    public String turn_up_rate;
    public String s_id;
    public String hours;
    public String hourly_rate;
    public String total;
    public String processor;
    public String process_date;
    public String remark;
    public String work_status;
    public String checkin_time;
    public String checkout_time;
    public String is_can_cash_paid;
    public String is_can_no_show;
    public String no_show_remark;
    public String reviews;
    public String avg_total;
    public String score_count;

    /**
     * A single String here, while attendance holds three work_confirm values separately.
     */
    public String work_confirm;

    public HistoryDetailResponseMember member;
    public ArrayList<HistoryDetailResponseChild> child;
    public HistoryDetailResponseData.AttendanceData attendance;
}
