/*
 * Lowest level of the picker's address hierarchy; the picker shows each entry by its name.
 */
package com.calderio.cpt_main.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class AreaBean implements IPickerViewData{

    public String id;
    public String name;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
