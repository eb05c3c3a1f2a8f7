/*
 * Status envelope wrapping one NotificationResponseData page.
 */
package com.calderio.cpt_main.bean.response;

public class NotificationResponseBean {
    public String status;
    public String code;
    public String message;

    public NotificationResponseData data;
}
