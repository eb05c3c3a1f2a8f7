/*
 * One page of MemberJobListData entries with String paging counters.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class MemberJobResponseData {
    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;

    public List<MemberJobListData> list;

    /**
     * Non-static inner class, so each entry needs an enclosing MemberJobResponseData instance;
     * isShowDate starts false.
     */
    public class MemberJobListData {
        public String job_id;
        public String job_title;
        public String job_image;
        public String job_status;
        public String start_time;
        public String end_time;
        public String date;
        public String work_status;
        public String employer_status;

        public String job_date;
        public boolean isShowDate;
    }
}
