/*
 * Holds a server reply: status, code and message, plus one staff detail record.
 */
package com.calderio.cpt_main.bean.response;

public class StaffDetailResponseBean {
    public String status;
    public StaffDetailResponseData data;
    public String code;
    public String message;
}
