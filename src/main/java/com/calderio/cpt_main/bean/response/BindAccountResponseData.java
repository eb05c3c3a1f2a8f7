/*
 * Four String fields, none defaulted; the relation_account fields describe one other account.
 */
package com.calderio.cpt_main.bean.response;

public class BindAccountResponseData {
    public String id;
    public String relation_account_id; // 被绑定的用户id
    public String relation_account_name; // 被绑定的用户的name
    public String relation_account_email; // 被绑定的用户的email
}
