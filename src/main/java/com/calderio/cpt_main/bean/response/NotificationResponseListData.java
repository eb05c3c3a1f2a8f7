/*
 * Four String ids carried inside one NotificationResponseListBean.
 */
package com.calderio.cpt_main.bean.response;

public class NotificationResponseListData {

    public String id;
    public String requisition_id;
    public String employer_id;
    public String job_id;
}
