// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.configure.PickerOptions: the settings a
// builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public View.OnClickListener cancelListener;
    public String textTitle = "";
    /**
     * The library leaves these texts unset and falls back to its own string resources.
     */
    public String textCancel = "Cancel";
    public String textSubmit = "OK";
    public Integer textColorCenter;
    public int textSizeContent = 18;
    public int option1, option2, option3;
    public Calendar date, startDate, endDate;
    public boolean[] type = {true, true, true, false, false, false};
    public boolean isDialog;
    public boolean cancelable = true;
    public int gravity = Gravity.CENTER;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
