/*
 * Holds a server reply that carries only status, code and message, with no data.
 */
package com.calderio.cpt_main.bean.response;

public class WaitingListAppliedResponseBean {
    public String status;
    public String code;
    public String message;
}
