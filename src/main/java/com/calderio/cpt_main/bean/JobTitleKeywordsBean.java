/*
 * Selectable job-title keyword: a name, and whether it is ticked.
 */
package com.calderio.cpt_main.bean;

public class JobTitleKeywordsBean {

    public boolean isSelected;
    public String name;

}
