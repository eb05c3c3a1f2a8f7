// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.view.TimePickerView: year, month, day,
// hour, minute and second wheels, each shown per setType(boolean[6]); the selection is kept within
// the range given by setRangDate (default years 1900-2100). Hidden wheels keep the set date's values.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mSelected = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < FIELDS.length; i++) {
            mWheels[i] = addWheel();
            mWheels[i].setVisibility(options.type.length > i && options.type[i] ? View.VISIBLE : View.GONE);
            mWheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
        }
        setDate(options.date);
    }

    public void setDate(Calendar date) {
        mSelected.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        clampAndShow();
    }

    private void onWheelChanged() {
        int year = mWheels[0].getValue(), month = mWheels[1].getValue() - 1;
        mSelected.set(year, month, 1);
        int day = Math.min(mWheels[2].getValue(), mSelected.getActualMaximum(Calendar.DAY_OF_MONTH));
        mSelected.set(year, month, day, mWheels[3].getValue(), mWheels[4].getValue(), mWheels[5].getValue());
        clampAndShow();
    }

    private void clampAndShow() {
        Calendar start = mOptions.startDate, end = mOptions.endDate;
        if (start != null && mSelected.before(start)) {
            mSelected.setTimeInMillis(start.getTimeInMillis());
        } else if (end != null && mSelected.after(end)) {
            mSelected.setTimeInMillis(end.getTimeInMillis());
        }
        setRange(mWheels[0], start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100,
                mSelected.get(Calendar.YEAR));
        setRange(mWheels[1], 1, 12, mSelected.get(Calendar.MONTH) + 1);
        setRange(mWheels[2], 1, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH), mSelected.get(Calendar.DAY_OF_MONTH));
        setRange(mWheels[3], 0, 23, mSelected.get(Calendar.HOUR_OF_DAY));
        setRange(mWheels[4], 0, 59, mSelected.get(Calendar.MINUTE));
        setRange(mWheels[5], 0, 59, mSelected.get(Calendar.SECOND));
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    @Override
    protected void returnData(View v) {
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), v);
        }
    }
}
