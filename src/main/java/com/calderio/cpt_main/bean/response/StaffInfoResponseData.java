/*
 * Holds one staff member's id, name, sex, NRIC, avatar and mobile, all as strings.
 */
package com.calderio.cpt_main.bean.response;

public class StaffInfoResponseData {
    public String member_id;
    public String member_name;
    public String member_sex;
    public String member_nric;
    public String member_avatar;
    public String member_mobile;
}
