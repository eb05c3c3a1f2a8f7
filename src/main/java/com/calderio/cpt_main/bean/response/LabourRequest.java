/*
 * One page of JobRequest entries with int paging counters that default to 0.
 */
package com.calderio.cpt_main.bean.response;

import com.calderio.cpt_main.bean.JobRequest;

import java.util.List;

public class LabourRequest {
    public int count;
    public int countPage;
    public int curPage;
    public int pageSize;
    public List<JobRequest> list;
}
