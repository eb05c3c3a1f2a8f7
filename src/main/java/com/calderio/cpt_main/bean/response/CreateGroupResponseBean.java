/*
 * Status-only envelope: status, code and message Strings, with no data payload.
 */
package com.calderio.cpt_main.bean.response;

public class CreateGroupResponseBean {
    public String status;
    public String code;
    public String message;
}
