/*
 * Top level of the picker's address hierarchy; it shows its name and holds the CountyBean entries
 * beneath it in children.
 */
package com.calderio.cpt_main.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceBean implements IPickerViewData {

    public String id;
    public String name;
    public List<CountyBean> children;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
