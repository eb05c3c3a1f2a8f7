/*
 * Serializable set of filter criteria for staff working history notices, including a list of
 * EmployerInfo entries and a select-all flag.
 */
package com.calderio.cpt_main.bean;

import com.calderio.cs_cptserver.bean.EmployerInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class StaffWorkingHistoryNoticeFilterBean implements Serializable {
    public String ageStr;
    public String genderStr;
    public String employmentStatusStr;
    public String endDateStr;
    public String startDateStr;
    public String workHistoryStr;
    public boolean isSelectAll;
    public String  recruiterId;

    /**
     * employerList, jobTitleStr and employerAdminIds start non-null, unlike the other string
     * fields, which start as null.
     */
    public ArrayList<EmployerInfo> employerList = new ArrayList<>();
    public String jobTitleStr = "";

    public String employerAdminIds = "";
}
