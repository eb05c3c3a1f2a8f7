/*
 * One page of ListBean jobs with int paging counters, plus a single MemberBean alongside the page.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class NewWaitingMoreJob {

    public int curPage;
    public int countPage;
    public int pageSize;
    public int count;
    public List<ListBean> list;
    public MemberBean member;

    public static class ListBean {

        /**
         * job_id is an int, as in CopyPostDetail and PostReqest, not a String as in most records
         * here.
         */
        public int job_id;
        public String job_title;
        public String job_date;
    }

    public static class MemberBean {

        public String member_id;
        public String member_name;
        public String member_mobile;
        public String member_nric;
        public String member_salary_rate;
        public String member_avatar;
        public String attendance;
    }
}
