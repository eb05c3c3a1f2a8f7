/*
 * Carries a province and county choice, and optionally an area, together as one result; the
 * two-argument constructor leaves areaBean null.
 */
package com.calderio.cpt_main.bean;

public class MalayAreaCallback {
    /**
     * The fields are public, so an object built with no arguments can be filled in afterwards.
     */
    public MalayAreaCallback() {
    }

    public MalayAreaCallback(ProvinceBean provinceBean, CountyBean countyBean) {
        this.provinceBean = provinceBean;
        this.countyBean = countyBean;
    }

    public MalayAreaCallback(ProvinceBean provinceBean, CountyBean countyBean, AreaBean areaBean) {
        this.provinceBean = provinceBean;
        this.countyBean = countyBean;
        this.areaBean = areaBean;
    }

    public ProvinceBean provinceBean;
    public CountyBean countyBean;

    public AreaBean areaBean;
}
