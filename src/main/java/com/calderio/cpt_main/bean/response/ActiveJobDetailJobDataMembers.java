/*
 * One member's entry under a job: the nested member record, the entry's own String fields and a
 * WorkConfirmData group; is_send is the only primitive and starts false.
 */
package com.calderio.cpt_main.bean.response;

public class ActiveJobDetailJobDataMembers {
    public ActiveJobDetailDataMember member;
    public String s_id;
    public String job_id;
    public String date_applied;
    public String checkin_time;
    public String checkout_time;
    public String hourly_rate;

    public String work_status;

    public WorkConfirmData work_confirm;
    public boolean is_send = false;

    public String is_can_cash_paid;
    public String is_can_no_show;
    public String no_show_remark;
    public String process_date;
    public String processor;

    /**
     * Static nested, so it can be built without an enclosing instance; its three Strings start
     * null.
     */
    public static class WorkConfirmData {
        public String work_confirm_1;
        public String work_confirm_3;
        public String work_confirm_6;
    }
}
