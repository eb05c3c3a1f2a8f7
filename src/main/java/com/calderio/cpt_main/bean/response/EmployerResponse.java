/*
 * One page of EmployerInfo entries; unlike most pages here, the counters are ints defaulting to 0.
 */
package com.calderio.cpt_main.bean.response;

import com.calderio.cs_cptserver.bean.EmployerInfo;

import java.util.List;

public class EmployerResponse {
    public int curPage;
    public int countPage;
    public int pageSize;
    public int count;
    public List<EmployerInfo> list;

}
