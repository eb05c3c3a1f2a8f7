/*
 * Carries only code, message and status Strings; there is no data field.
 */
package com.calderio.cpt_main.bean.response;

public class DeleteAllNotificationResponseBean {
    public String code;
    public String message;
    public String status;
}
