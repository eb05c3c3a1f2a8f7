/*
 * One review entry of three Strings; avg_total is text, not a number.
 */
package com.calderio.cpt_main.bean.response;

public class MemberReviewData {

    public String employer_name;
    public String avg_total;
    public String feedback;
}
