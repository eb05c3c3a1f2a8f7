/*
 * One page of EmployeeListData entries under paging counters held as Strings; list has no
 * initializer and stays null until assigned.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class EmployeeListResponseData {
    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;

    public List<EmployeeListData> list;

    /**
     * Static nested, so it can be built alone; every field is a String, codes such as gender_code
     * included.
     */
    public static class EmployeeListData {
        public String recruiter;
        public String recruiter_id;
        public String member_id;
        public String member_name;
        public String member_avatar;
        public String member_nric;
        public String member_mobile;
        public String registration_date;
        public String gender;
        public String gender_code;
        public String employement_status;
        public String member_status;
        public String member_status_code;
        public String member_salary_rate;
    }
}
