/*
 * Selectable id and name entry; isSelect is a primitive boolean starting false.
 */
package com.calderio.cpt_main.bean.response;

public class ParentListResponseData {
    public String id;
    public String name;
    public boolean isSelect = false;
}
