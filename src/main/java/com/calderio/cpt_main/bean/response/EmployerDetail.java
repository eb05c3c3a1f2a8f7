/*
 * Flat record where employer_id and admin_id are ints defaulting to 0 and the rest are Strings.
 */
package com.calderio.cpt_main.bean.response;

public class EmployerDetail {
    public int employer_id;
    public int admin_id;
    public String industry;
    public String logo;
    public String name;
    public String email;
    public String contact_no;
    public String description;
}
