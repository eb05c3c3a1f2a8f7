/*
 * Holds one waiting-list entry: job, member details, a state and the text that explains it.
 */
package com.calderio.cpt_main.bean.response;

public class WaitingListResponseData {
    public String job_id;
    public String member_id;
    public String member_name;
    public String member_nric;
    public String member_avatar;
    public String member_mobile;
    public String state;
    public String state_explain;
}
