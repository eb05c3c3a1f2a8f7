/*
 * Holds an admin_id and token pair, both Strings that start null.
 */
package com.calderio.cpt_main.bean.response;

public class ChangeAccountResponseData {
    public String admin_id;
    public String token;
}
