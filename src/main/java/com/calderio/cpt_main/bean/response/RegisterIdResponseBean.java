/*
 * Status-only envelope of three Strings with no data field.
 */
package com.calderio.cpt_main.bean.response;

public class RegisterIdResponseBean {
    public String code;
    public String message;
    public String status;
}
