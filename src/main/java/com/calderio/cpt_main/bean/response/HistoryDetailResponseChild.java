/*
 * One child row under a HistoryDetailResponseMembers entry: times and money as Strings, plus a
 * nested HistoryDetailResponseMember.
 */
package com.calderio.cpt_main.bean.response;

public class HistoryDetailResponseChild {
    public String member_id;
    public String hours;
    public String checkin_time;
    public String checkout_time;
    public String revise_time;
    public String total;
    public String hourly_rate;
    public String s_id;
    public HistoryDetailResponseMember member;

}
