/*
 * Flat record with int ids and counts defaulting to 0; banquet and reject_reason are typed Object,
 * so callers must check and cast them.
 */
package com.calderio.cpt_main.bean.response;

public class PostReqest {

    public int remark_id;
    public int need_num;
    public String from;
    public String job_start;
    public String job_end;
    public Object banquet;
    public String job_title;
    public String add_time;
    public Object reject_reason;
    public int id;
    public String status;
    public int employer_admin_id;
    public int job_id;
    
}
