/*
 * Status envelope wrapping one ActiveJobResponseData page; data stays null until assigned.
 */
package com.calderio.cpt_main.bean.response;

public class ActiveJobResponseBean {
    public String status;
    public String code;
    public String message;
    public ActiveJobResponseData data;
}
