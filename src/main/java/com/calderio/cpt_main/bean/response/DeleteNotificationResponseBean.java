/*
 * Status-only envelope of three Strings and no payload field.
 */
package com.calderio.cpt_main.bean.response;

public class DeleteNotificationResponseBean {
    public String status;
    public String code;
    public String message;
}
