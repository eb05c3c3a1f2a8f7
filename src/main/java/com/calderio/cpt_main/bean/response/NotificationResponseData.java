/*
 * One page of NotificationResponseListBean entries, with String paging counters and an
 * unread_count also held as a String.
 */
package com.calderio.cpt_main.bean.response;

import java.util.ArrayList;

public class NotificationResponseData {

    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;
    public String unread_count;

    public ArrayList<NotificationResponseListBean> list;
}
