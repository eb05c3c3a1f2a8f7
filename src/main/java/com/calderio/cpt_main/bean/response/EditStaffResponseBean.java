/*
 * Status-only envelope of three String fields with no data payload.
 */
package com.calderio.cpt_main.bean.response;

public class EditStaffResponseBean {
    public String code;
    public String status;
    public String message;
}
