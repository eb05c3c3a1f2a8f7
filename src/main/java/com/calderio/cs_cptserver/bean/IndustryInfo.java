/*
 * Industry entry storable through LitePal and Serializable; its id is a String, and isChecked has
 * no column-ignore annotation.
 */
package com.calderio.cs_cptserver.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class IndustryInfo extends LitePalSupport implements Serializable {
    public String industry_id;
    public String industry_name;
    public String industry_image;
    public String industry_image_new;


    public boolean isChecked;

}
