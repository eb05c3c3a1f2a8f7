/*
 * Selectable id and name entry; isSelect is a boxed Boolean set to false.
 */
package com.calderio.cpt_main.bean.response;

public class RecruiterListResponseBean {
    public String id;
    public String name;
    public Boolean isSelect = false;
}
