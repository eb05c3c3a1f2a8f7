/*
 * Status-only envelope; status, code and message all start null.
 */
package com.calderio.cpt_main.bean.response;

public class EditStaffDetailResponseBean {
    public String status;
    public String code;
    public String message;
}
