/*
 * One page of EmployerNoticeStaffBean entries with String counters.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class EmployerNoticeStaffResponseData {

    public String count;
    public String pageSize;
    public String countPage;
    public String curPage;
    public List<EmployerNoticeStaffBean> list;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * EmployerNoticeStaffResponseData and cannot be created without one.
     */
    public class EmployerNoticeStaffBean {
        public String member_id;
        public String member_name;
        public String member_mobile;
        public String gender;
        public String member_nric;
        public String apply_count;
        public String turn_up_rate;
        public boolean isSelected;
    }
}
