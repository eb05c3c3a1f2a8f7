/*
 * Holds one page of the staff list: the total count, the current page, the page size and the page
 * count, all as strings, plus the list of StaffListDataBean rows on this page.
 */
package com.calderio.cpt_main.bean.response;

import com.calderio.cs_cptserver.bean.StaffListDataBean;

import java.util.List;

public class StaffListResponseData {
    public String count;
    public String curPage;
    public String pageSize;
    public String countPage;
    public List<StaffListDataBean> list;

    @Override
    public String toString() {
        return "StaffListResponseData{" +
                "count='" + count + '\'' +
                ", curPage='" + curPage + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", countPage='" + countPage + '\'' +
                ", list=" + list +
                '}';
    }
}
