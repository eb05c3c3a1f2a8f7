/*
 * Status envelope wrapping one ActiveJobDetailDataBean in its data field.
 */
package com.calderio.cpt_main.bean.response;

public class ActivejobDetailResponseBean {
    public String status;
    public String code;
    public String message;

    public ActiveJobDetailDataBean data;
}
