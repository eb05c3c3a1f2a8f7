/*
 * Serializable set of employee filter criteria, each held as a string.
 */
package com.calderio.cpt_main.bean;

import java.io.Serializable;

public class EmployeeFilterBean implements Serializable {

    /**
     * Each field starts as an empty string rather than null, so an unset filter reads as empty.
     */
    public String mRegisteredDateStr = "";
    public String mGenderStr = "";
    public String mStatusStr = "";
    public String mCPFStr = "";
    public String mEmploymentStatusStr = "";
    public String mWorkRecordStr = "";
    public String mRecruiterId = "";
}
