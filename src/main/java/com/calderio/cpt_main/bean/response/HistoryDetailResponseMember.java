/*
 * Member identity record of five Strings, shared by HistoryDetailResponseChild and
 * HistoryDetailResponseMembers.
 */
package com.calderio.cpt_main.bean.response;

public class HistoryDetailResponseMember {
    public String member_id;
    public String member_name;
    public String member_mobile;
    public String member_nric;
    public String member_avatar;
}
