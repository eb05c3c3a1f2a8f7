// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.view.OptionsPickerView: one to three
// linked wheels (the second lists items2[first], the third items3[first][second]). Items show
// IPickerViewData.getPickerViewText(), else toString(). The nested lists take wildcards so Kotlin
// callers can pass e.g. ArrayList<String> to an OptionsPickerView<Any>.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel1, mWheel2, mWheel3;
    private List<? extends T> mItems1;
    private List<? extends List<? extends T>> mItems2;
    private List<? extends List<? extends List<? extends T>>> mItems3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        // Moving the first wheel resets the second and third wheels to index 0 here, whereas the
        // library by default keeps each lower wheel's index and clamps it to the new list's last
        // item.
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fill2(0, 0));
        mWheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fill3(0));
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        mItems1 = options1Items;
        mItems2 = options2Items;
        mItems3 = options3Items;
        mWheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        applySelection();
    }

    public void setSelectOptions(int option1) {
        mOptions.option1 = option1;
        mOptions.option2 = 0;
        mOptions.option3 = 0;
        applySelection();
    }

    private void applySelection() {
        if (mItems1 != null) {
            setItems(mWheel1, mItems1, mOptions.option1);
            fill2(mOptions.option2, mOptions.option3);
        }
    }

    private void fill2(int option2, int option3) {
        if (mItems2 != null) {
            setItems(mWheel2, child(mItems2, mWheel1.getValue()), option2);
        }
        fill3(option3);
    }

    private void fill3(int option3) {
        if (mItems3 != null) {
            List<? extends List<? extends T>> lists = child(mItems3, mWheel1.getValue());
            setItems(mWheel3, child(lists, mWheel2.getValue()), option3);
        }
    }

    private static <E> List<? extends E> child(List<? extends List<? extends E>> lists, int index) {
        List<? extends E> list = lists != null && index < lists.size() ? lists.get(index) : null;
        return list == null ? Collections.<E>emptyList() : list;
    }

    private static void setItems(NumberPicker wheel, List<?> items, int selected) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setEnabled(!items.isEmpty());
    }

    @Override
    protected void returnData(View v) {
        if (mOptions.optionsSelectListener != null) {
            mOptions.optionsSelectListener.onOptionsSelect(mWheel1.getValue(),
                    mItems2 != null ? mWheel2.getValue() : 0, mItems3 != null ? mWheel3.getValue() : 0, v);
        }
    }
}
