/*
 * Holds a server reply, with status, code and message, around one page of the staff list.
 */
package com.calderio.cpt_main.bean.response;

public class StaffListResponseBean {
    public String status;
    public StaffListResponseData data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "StaffListResponseBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
