/*
 * Flat record of nine String fields carried by AddStaffResponseBean; none has a default, so each
 * starts null.
 */
package com.calderio.cpt_main.bean.response;

public class AddStaffResponseData {
    public String member_id;
    public String member_name;
    public String job_id;
    public String add_time;
    public String adjusted_checkin_time;
    public String adjusted_checkout_time;
    public String source;
    public String work_status;
    public String s_id;

}
