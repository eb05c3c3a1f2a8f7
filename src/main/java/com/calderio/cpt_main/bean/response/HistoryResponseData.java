/*
 * One page of HistoryResponseDataList entries; paging counters are Strings and list starts null.
 */
package com.calderio.cpt_main.bean.response;

import java.util.ArrayList;

public class HistoryResponseData {
    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;

    public ArrayList<HistoryResponseDataList> list;

}
