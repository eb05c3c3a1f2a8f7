/*
 * Entry of id, bank_code and bank_name, plus an isSelect flag starting false.
 */
package com.calderio.cpt_main.bean.response;

public class BankResponseData {
    public String id;
    public String bank_code;
    public String bank_name;
    public boolean isSelect = false;
}
