/*
 * A job record plus its member entries; AttendanceData is a static nested group of three Strings,
 * the type of HistoryDetailResponseMembers.attendance.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class HistoryDetailResponseData {
    public HistoryDetailResponseJobData job;
    public List<HistoryDetailResponseMembers> members;

    public static class AttendanceData {
        public String work_confirm_1;
        public String work_confirm_3;
        public String work_confirm_6;
    }
}
