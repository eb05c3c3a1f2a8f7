/*
 * Holds the member id, avatar and name returned for a scanned member.
 */
package com.calderio.cpt_main.bean.response;

public class ScanMemberResponseData {
    public String member_id;
    public String member_avatar;
    public String member_name;
}
