/*
 * Plain holder of one person's details; every field is a String and starts null.
 */
package com.calderio.cpt_main.bean.response;

public class ActiveJobDetailDataMember {
    public String id;

    public String name;

    public String nric;

    public String phone;

    public String avatar;

    public String turn_up_rate;
}
