/*
 * Holds one page of staff working-log entries: total count, current page, page size, page count,
 * and the entries on this page.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class StaffWorkingLogResponseData {
    public String count;
    public String curPage;
    public String pageSize;
    public String countPage;
    public List<StaffWorkingLogListData> list;

    /**
     * A non-static inner class, so every entry belongs to an enclosing StaffWorkingLogResponseData
     * instance.
     */
    public class StaffWorkingLogListData {
        public String id;
        public String type;
        public String content;
        public String send_count;
        public String send_data;
        public String status;
        public String operate_by;
        /**
         * Starts false on every new entry.
         */
        public boolean isShowContent = false;
        public List<String> send_list;
    }
}
