/*
 * One notification entry; is_read is a String, not a boolean, and data nests ids.
 */
package com.calderio.cpt_main.bean.response;

public class NotificationResponseListBean {
    public String id;
    public String is_read;
    public String title;
    public String content;
    public String time;
    public String type;

    public NotificationResponseListData data;
}
