/*
 * One log entry of three Strings; amount is text, not a number.
 */
package com.calderio.cpt_main.bean.response;

public class DepositLogResponseData {
    public String created_at;
    public String type;
    public String amount;
}
