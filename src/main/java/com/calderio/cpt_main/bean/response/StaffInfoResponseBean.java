/*
 * Holds a server reply: status, code and message, plus one staff info record.
 */
package com.calderio.cpt_main.bean.response;

public class StaffInfoResponseBean {
    public String status;
    public StaffInfoResponseData data;
    public String code;
    public String message;
}
