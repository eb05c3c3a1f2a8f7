/*
 * Holds one page of a staff working-history result: total count, current page, page size, page
 * count, and the list of history entries on this page.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class StaffWorkingHistoryResponseData {
    public String count;
    public String curPage;
    public String pageSize;
    public String countPage;
    public List<StaffWorkingHistoryResponseData.StaffWorkingHistoryListData> list;

    /**
     * A non-static inner class, so every entry belongs to an enclosing
     * StaffWorkingHistoryResponseData instance. The period it covers is carried in startDateStr
     * and endDateStr.
     */
    public class StaffWorkingHistoryListData {
        public String s_id;
        public String member_id;
        public String member_name;
        public String member_sex;
        public String member_birthday;
        public String member_mobile;
        public String member_nric;
        public String employer_id;
        public String employer_name;
        public String startDateStr;
        public String endDateStr;
        public String employee_count;
        /**
         * Unlike the other fields this is a boolean, and it starts false on every new entry.
         */
        public boolean isSelected = false;
    }
}
