/*
 * A member's review summary as Strings plus a reviews list of MemberReviewData that starts null.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class MemberReviewResponseData {

    public String member_name;
    public String avg_total;
    public String score_count;
    public String member_avatar;

    public List<MemberReviewData> reviews;

}
