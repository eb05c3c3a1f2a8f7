/*
 * One page of QAListBean entries under paging counters held as Strings.
 */
package com.calderio.cpt_main.bean.response;

import com.calderio.cpt_main.bean.QAListBean;

import java.util.List;

public class QAListResponseData {
    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;

    public List<QAListBean> list;
}
