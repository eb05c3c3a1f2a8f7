/*
 * Paging counters wrapping a single MemberReviewResponseData, not a list, in list.
 */
package com.calderio.cpt_main.bean.response;

public class EvaluationListResponseData {
    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;

    public MemberReviewResponseData list;


}
