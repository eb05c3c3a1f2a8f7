/*
 * Middle level of the picker's address hierarchy: it shows its name in the picker and holds the
 * AreaBean entries beneath it in children.
 */
package com.calderio.cpt_main.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class CountyBean implements IPickerViewData {

    public String id;
    public String name;
    public List<AreaBean> children;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
