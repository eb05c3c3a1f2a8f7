/*
 * Industry option entry; isSelect is a boxed Boolean initialised to false.
 */
package com.calderio.cpt_main.bean.response;

public class IndustryListResponseData {
    public String industry_id;
    public String industry_name;
    public Boolean isSelect = false;
}
