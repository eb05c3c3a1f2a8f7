/*
 * Status envelope whose data payload is a plain String, not an object.
 */
package com.calderio.cpt_main.bean.response;

public class ActiveJobDetailSendResponseBean {

    public String data;
    public String status;
    public String code;
    public String message;
}
