/*
 * Status envelope wrapping one HistoryDetailResponseData in data.
 */
package com.calderio.cpt_main.bean.response;

public class HistoryDetailResponseBean {
    public String status;
    public String code;
    public String message;
    public HistoryDetailResponseData data;
}
