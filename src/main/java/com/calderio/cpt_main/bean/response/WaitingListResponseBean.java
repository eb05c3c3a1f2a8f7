/*
 * Holds a server reply whose data is a list of waiting-list entries.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class WaitingListResponseBean {
    public String status;
    public List<WaitingListResponseData> data;
    public String code;
    public String message;
}
