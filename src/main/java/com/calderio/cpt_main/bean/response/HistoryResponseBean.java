/*
 * Status envelope wrapping one HistoryResponseData page.
 */
package com.calderio.cpt_main.bean.response;

public class HistoryResponseBean {
    public String status;
    public String code;
    public String message;

    public HistoryResponseData data;
}
