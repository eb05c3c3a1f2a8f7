/*
 * One page of ActiveJobDataList entries; the paging counters are Strings, so arithmetic needs
 * parsing first.
 */
package com.calderio.cpt_main.bean.response;

import java.util.ArrayList;

public class ActiveJobResponseData {
    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;

    public ArrayList<ActiveJobDataList> list;
}
