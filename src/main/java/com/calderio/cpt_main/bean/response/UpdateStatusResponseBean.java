/*
 * Holds a server reply to a status update, whose data is a single string.
 */
package com.calderio.cpt_main.bean.response;

public class UpdateStatusResponseBean {
    public String status;
    public String data;
    public String code;
    public String message;
}
