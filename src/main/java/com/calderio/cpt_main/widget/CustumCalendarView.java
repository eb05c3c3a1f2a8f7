/*
 * Displays a strip of seven day cells ending on a given day, with arrows that page one week back
 * or forward, single-day selection, and a red dot under each day whose date string is in a
 * supplied list. The inflated layout's children are split by index into weekday labels, day
 * numbers and dots, and each day cell carries its epoch millis as a tag. mSelectedOneMillis is the
 * last day of the visible week. setCurTimeMillis sets that day, the forward limit and the first
 * selection, and must be called before any day is tapped. Day taps and page changes are reported
 * through OnDayClickListener.
 */
package com.calderio.cpt_main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.bean.SelectedDay;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class CustumCalendarView extends FrameLayout {

    private ImageView mIvCalendarLeft;
    private ImageView mIvCalendarRight;
    private TextView mTvTitleDate;
    private OnDayClickListener mListener;
    /**
     * Holds at most one entry, the selected cell's position and millis; the placeholder from
     * initEvent has millis 0, which matches no page.
     */
    private ArrayList<SelectedDay> mSelectedDayMillis = new ArrayList<>(1);
    /**
     * Index 0 to 6 of the selected cell; 6 is the rightmost cell, the last day of the page.
     */
    private int selectedPosition = 6;
    /**
     * Millis of the rightmost day on the current page; each arrow moves it by exactly seven days.
     */
    private long mSelectedOneMillis;
    /**
     * The seven day millis of the visible page, oldest first, rebuilt by showTimeData and used to
     * check whether the selected day is on screen.
     */
    private ArrayList<Long> mCurpageAllMillis = new ArrayList<>(7);
    /**
     * Date strings in the stampToDate2 format; a day shows its red dot when its formatted date is
     * in this list.
     */
    private List<String> mNohandleList = new ArrayList<>();
    private List<TextView> mWeekViews = new ArrayList<>(7);
    private List<TextView> mDayViews = new ArrayList<>(7);
    private List<View> mRedViews = new ArrayList<>(7);
    private ConstraintLayout mLlAllItemRoot;
    /**
     * Upper bound for paging forward; the right arrow is disabled once the page end reaches it.
     */
    private long mCurTimeMillis;


    public CustumCalendarView(Context context) {
        super(context);
        initView();
    }

    public CustumCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustumCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the weekday string
     * resource; any other value gives an empty string.
     */
    private String getCurWeekFromCalendar(Calendar calendar) {
        String toWeek = "";
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        switch (w) {
            case 1:
                toWeek = getContext().getString(R.string.week_sun);
                break;
            case 2:
                toWeek = getContext().getString(R.string.week_mon);
                break;
            case 3:
                toWeek = getContext().getString(R.string.week_tue);
                break;
            case 4:
                toWeek = getContext().getString(R.string.week_wed);
                break;
            case 5:
                toWeek = getContext().getString(R.string.week_thu);
                break;
            case 6:
                toWeek = getContext().getString(R.string.week_fri);
                break;
            case 7:
                toWeek = getContext().getString(R.string.week_sat);
                break;
        }
        return toWeek;
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        // Seeds the single-selection list with position 6 and millis 0 so that
        // resetCurPageSelected has an entry before any real selection.
        mSelectedDayMillis.clear();
        mSelectedDayMillis.add(new SelectedDay(6, 0));

        // 左侧点击事件
        RxView.clicks(mIvCalendarLeft)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LogUtil.w("点击左侧按钮");
                        // Going back always leaves a newer week to return to, so the right arrow
                        // is re-enabled.
                        mIvCalendarRight.setEnabled(true);
                        mIvCalendarRight.setImageResource(R.drawable.left_week);

                        // The old highlight is cleared before paging, and resetCurPageSelected
                        // restores it only if the selected day is on the new page. The listener
                        // gets onPageChanged before the cells are redrawn; paging alone neither
                        // changes the selection nor fires onDayClick.
                        resetPreItemStatus();
                        mSelectedOneMillis -= (7 * 24 * 3600 * 1000L);
                        if (mListener != null) {
                            mListener.onPageChanged(mSelectedOneMillis);
                        }
                        showTimeData(mSelectedOneMillis);
                        resetCurPageSelected();
                    }
                });

        // 右侧点击事件
        RxView.clicks(mIvCalendarRight)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LogUtil.w("点击右侧按钮");
                        resetPreItemStatus();
                        mSelectedOneMillis += (7 * 24 * 3600 * 1000L);
                        // Example: with the limit at day T, stepping from T-7d to T makes
                        // mSelectedOneMillis >= T, so the arrow is greyed and disabled; any
                        // earlier end keeps it active.
                        if (mSelectedOneMillis >= mCurTimeMillis) {
                            mIvCalendarRight.setEnabled(false);
                            mIvCalendarRight.setImageResource(R.drawable.left_week_gray);
                        } else {
                            mIvCalendarRight.setEnabled(true);
                            mIvCalendarRight.setImageResource(R.drawable.left_week);
                        }
                        if (mListener != null) {
                            mListener.onPageChanged(mSelectedOneMillis);
                        }
                        showTimeData(mSelectedOneMillis);
                        resetCurPageSelected();
                    }
                });

        for (int i = 0; i < mDayViews.size(); i++) {
            // Copied into an effectively final local so each click listener keeps its own index.
            int position = i;
            mDayViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPreItemStatus();

                    selectedPosition = position;
                    setCurItemStatus(position);
                }
            });
        }
    }

    /**
     * Expects the layout root's first 14 children to be TextViews, 0-6 for weekday labels and 7-13
     * for day numbers; every child from index 14 on is treated as a red dot view and matched to
     * its cell by index.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_view_calendar_view_test, this);

        mIvCalendarLeft = findViewById(R.id.iv_calendar_left_click);
        mIvCalendarRight = findViewById(R.id.iv_calendar_right_click);
        mTvTitleDate = findViewById(R.id.tv_title_date);
        mLlAllItemRoot = findViewById(R.id.ll_all_item_root);

        // 星期的7个
        for (int i = 0; i < 7; i++) {
            mWeekViews.add((TextView) mLlAllItemRoot.getChildAt(i));
        }

        // 日期的7个
        for (int i = 7; i < 14; i++) {
            mDayViews.add((TextView) mLlAllItemRoot.getChildAt(i));
        }

        // 小红点
        for (int i = 14; i < mLlAllItemRoot.getChildCount(); i++) {
            mRedViews.add(mLlAllItemRoot.getChildAt(i));
        }

        // Runs last because it needs the arrow and day views found above.
        initEvent();
    }

    /**
     * 重置全部Item选中状态
     */
    private void resetAllItemStatus() {
        for (int i = 0; i < mLlAllItemRoot.getChildCount(); i++) {
            TextView weekView = mWeekViews.get(i);
            TextView dayView = mDayViews.get(i);
            dayView.setBackground(null);
            dayView.setTextColor(CommUtils.getColor(R.color.black));
            weekView.setTextColor(CommUtils.getColor(R.color.app_blue));
        }
    }

    /**
     * 重置当前界面已选择的item状态
     */
    private void resetCurPageSelected() {
        // Matching is by exact millis. Pages always step by seven whole days from the
        // setCurTimeMillis value, so a selected day that comes back into view has the same millis
        // as its cell.
        for (SelectedDay selectedDay : mSelectedDayMillis) {
            long dateInDayMillis = selectedDay.getTimeMillis();
            if (mCurpageAllMillis.contains(dateInDayMillis)) {
                int position = selectedDay.getPosition();
                TextView weekView = mWeekViews.get(position);
                TextView dayView = mDayViews.get(position);
                dayView.setBackground(CommUtils.getDrawable(R.drawable.shape_home_time_selected_bg));
                dayView.setTextColor(CommUtils.getColor(R.color.white));
                weekView.setTextColor(CommUtils.getColor(R.color.profile_red));
            }
        }
    }

    /**
     * 重置前一个点击item的状态
     */
    private void resetPreItemStatus() {
        // Clears only the cell at selectedPosition, which on another page may not hold the
        // selected date; callers run this before paging or changing the selection.
        TextView weekView = mWeekViews.get(selectedPosition);
        TextView dayView = mDayViews.get(selectedPosition);
        dayView.setBackground(null);
        dayView.setTextColor(CommUtils.getColor(R.color.black));
        weekView.setTextColor(CommUtils.getColor(R.color.app_blue));
    }

    /**
     * 显示当前周内所有日期的小红点
     */
    private void showRedPointInTimeData(long timeInMillis) {
        // Walks i from 6 down to 0, so cell 6 - i runs from the oldest day up to timeInMillis;
        // only dot visibility changes and the labels stay as they are.
        for (int i = 6; i >= 0; i--) {
            long millis = timeInMillis - (i * 86400000);
            String dateStr = DateAndTimeUtil.stampToDate2(millis + "");
            if (mNohandleList.contains(dateStr)) {
                mRedViews.get(6 - i).setVisibility(VISIBLE);
            } else {
                mRedViews.get(6 - i).setVisibility(GONE);
            }
        }
    }

    /**
     * 显示以某一天结尾的一周数据
     */
    @SuppressLint("SetTextI18n")
    private void showTimeData(long timeInMillis) {
        // Example: with timeInMillis on the 14th, the title runs from the 8th to the 14th, cell 0
        // shows the 8th and cell 6 shows the 14th.
        String endTime = DateAndTimeUtil.stampToDate1(timeInMillis + "");
        String startTime = DateAndTimeUtil.stampToDate1((timeInMillis - (6 * 86400000L)) + "");
        mTvTitleDate.setText(startTime + " - " + endTime);

        mCurpageAllMillis.clear();
        Calendar calendar = Calendar.getInstance();
        for (int i = 6; i >= 0; i--) {
            long millis = timeInMillis - (i * 86400000);
            mCurpageAllMillis.add(millis);
            calendar.setTimeInMillis(millis);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            String week = getCurWeekFromCalendar(calendar);

            mWeekViews.get(6 - i).setText(week);
            TextView textView = mDayViews.get(6 - i);
            // setCurItemStatus reads this tag back and reports it in onDayClick.
            textView.setTag(millis);
            textView.setText(dayOfMonth + "");
            // Resets only the text colour; resetPreItemStatus clears the background of a
            // previously selected cell separately.
            textView.setTextColor(CommUtils.getColor(R.color.black));

            // 小红点
            if (mNohandleList.contains(DateAndTimeUtil.stampToDate2(millis + ""))) {
                mRedViews.get(6 - i).setVisibility(VISIBLE);
            } else {
                mRedViews.get(6 - i).setVisibility(GONE);
            }
        }
    }

    public void setCurItemStatus(int position) {
        TextView weekView = mWeekViews.get(position);
        TextView dayView = mDayViews.get(position);
        dayView.setBackground(CommUtils.getDrawable(R.drawable.shape_home_time_selected_bg));
        dayView.setTextColor(CommUtils.getColor(R.color.white));
        weekView.setTextColor(CommUtils.getColor(R.color.profile_red));

        // Reads the tag set by showTimeData; the tag is unset before the first showTimeData, which
        // is why setCurTimeMillis must come first.
        long timeTag = (long) dayView.getTag();
        // 点击日期的回调
        if (mListener != null) {
            // The last argument is the page title text, the start and end dates of the visible
            // week.
            mListener.onDayClick(position, timeTag, weekView.getText().toString(), dayView.getText().toString(), mTvTitleDate.getText().toString());
        }

        // Replaces any earlier selection, so at most one day is ever selected.
        mSelectedDayMillis.clear();
        mSelectedDayMillis.add(new SelectedDay(position, timeTag));
    }

    /**
     * Sets both the forward limit and the page end to the given day and disables the right arrow,
     * since the page already ends at the limit. It then draws that week and selects the cell at
     * selectedPosition (6 at first, the given day), which fires onDayClick.
     */
    public void setCurTimeMillis(long curTimeMillis) {
        mCurTimeMillis = curTimeMillis;
        mSelectedOneMillis = curTimeMillis;
        mIvCalendarRight.setEnabled(false);
        mIvCalendarRight.setImageResource(R.drawable.left_week_gray);
        showTimeData(curTimeMillis);
        setCurItemStatus(selectedPosition);
    }

    /**
     * Copies the dates into the internal list, so later changes to the caller's list are not seen,
     * and refreshes only the dots of the visible week.
     */
    public void setNoHandleListAndRefiresh(List<String> noHandleList) {
        this.mNohandleList.clear();
        this.mNohandleList.addAll(noHandleList);
        showRedPointInTimeData(mSelectedOneMillis);
    }

    public interface OnDayClickListener {
        // 点击除界面左右箭头的时间回调
        void onDayClick(int position, long curTimeMillis, String week, String day, String dateTimeStr);

        // 点击左右箭头的时间回调
        void onPageChanged(long curTimeMillis);
    }

    /**
     * Optional; without a listener, paging and selection still update the view.
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        this.mListener = listener;
    }
}
