/*
 * Status-only envelope of code, message and status Strings.
 */
package com.calderio.cpt_main.bean.response;

public class ReadNotificationResponseBean {
    public String code;
    public String message;
    public String status;
}
