/*
 * Shows a bottom date picker limited to six months either side of today, and loads a paged waiting
 * list between mFormattedStartDate and mFormattedEndDate into mDatas for mAdapter, which uses
 * sticky headers. The caller sets the dates, mCurPage and isNeedCleanAllData, then calls
 * requestWaitingList; handleData either replaces the rows, invalidating the cached headers first,
 * or appends them. After each successful page both flags drop to false, so later calls append
 * without the loading placeholder until the caller sets isNeedCleanAllData again. The picker
 * reports the chosen date only through the LiveData it returns.
 */
package com.calderio.cpt_main.ui.activity.singapore.mvvm

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.entity.PageInfo
import com.android.basiclib.rx.HandleErrorSubscriber
import com.android.basiclib.rx.RxResultCompat
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.DateAndTimeUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.SingaporeWaitingListAdapter
import com.calderio.cpt_main.bean.response.NewWaitingListMembers
import com.calderio.cpt_main.mvvm.model.WaitingListModel
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import io.reactivex.disposables.Disposable

import java.util.Calendar

class SingaporeWaitingListViewModel : BaseViewModel() {

    /**
     * 底部时间下拉窗
     * @param activity              弹出选择器的activity
     * @param selectedDate          初始选择日期
     * @return 选中的日期
     */
    fun showDatePicker(activity: Activity, selectedDate: String): LiveData<String> {
        val date = MutableLiveData<String>()

        val startDate = Calendar.getInstance()
        // Calendar is lenient by default, so a month that falls below zero rolls into the previous
        // year: for March (2), 2 minus 6 is -4, which becomes September of the year before.
        startDate[Calendar.MONTH] = startDate[Calendar.MONTH] - 6    //设置开始时间 前6个月

        val endDate = Calendar.getInstance()
        endDate[Calendar.MONTH] = endDate[Calendar.MONTH] + 6    //设置结束时间 后6个月

        val selectedCalendar = Calendar.getInstance()
        // A non-empty selectedDate is read as hyphen-separated year, month and day numbers with a
        // 1-based month; an empty one means today.
        var dateArr = selectedDate.split("-").toTypedArray()
        val year = if (selectedDate.isEmpty()) selectedCalendar[Calendar.YEAR]
        else dateArr[0].toInt()
        // Calendar months start at 0, so a month part of "3" becomes 2.
        val month = if (selectedDate.isEmpty()) selectedCalendar[Calendar.MONTH] else dateArr[1].toInt() - 1    // 要让月份为正常的 需要减1
        val day = if (selectedDate.isEmpty()) selectedCalendar[Calendar.DAY_OF_MONTH] else dateArr[2].toInt()
        // Sets year, month and day together with Calendar.set(year, month, day).
        selectedCalendar[year, month] = day

        val pickerView = TimePickerBuilder(activity) { dateMills, v ->   //选中事件回调
            val dateStr = (dateMills.time / 1000).toString()
            date.postValue(DateAndTimeUtil.stampToDate2(dateStr))
        }
            .setDate(selectedCalendar)                    //设置初始值
            .setRangDate(startDate, endDate)              //设置起始结束时间
            .setDecorView(activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        // The picker is shown at once, but the LiveData gets a value only when the user confirms a
        // date.
        pickerView.show()
        return date
    }

    private val mWaitingModel = WaitingListModel()

    //以下为列表所需字段
    var mFormattedStartDate = ""
    var mFormattedEndDate = ""
    var mCurPage = 1
    /**
     * May stay null, in which case a refresh simply skips invalidating headers.
     */
    var mHeadersDecoration: StickyRecyclerHeadersDecoration? = null
    private var isNeedPlaceHolder = true//是否需要配置页面和刷新列表时加载loading页面
    var isNeedCleanAllData = true//是否需要清空adapter数据，true-清除，false-不清除
    var mDatas: MutableList<NewWaitingListMembers> = mutableListOf<NewWaitingListMembers>()
    var mAdapter: SingaporeWaitingListAdapter = SingaporeWaitingListAdapter(mDatas)

    @SuppressLint("NotifyDataSetChanged")
    private fun handleData(list: List<NewWaitingListMembers>?) {
        if (!CheckUtil.isEmpty(list)) {//有数据
            if (isNeedCleanAllData) {//刷新
                // Cached sticky headers are dropped before the rows are replaced, so none are kept
                // for rows that no longer exist.
                mHeadersDecoration?.invalidateHeaders()
                mDatas.clear()
                mDatas.addAll(list!!)
                mAdapter.notifyDataSetChanged()
            } else {//加载操作
                mDatas.addAll(list!!)
                // Same offset rule as above: 15 rows plus a page of 5 announces rows 15 to 19.
                mAdapter.notifyItemRangeInserted(mDatas.size - list.size, list.size)
                mAdapter.loadMoreComplete()
            }
        } else {//无数据
            // Only an empty first page in replace mode shows the empty layout; otherwise an empty
            // page ends load-more.
            if (isNeedCleanAllData && mCurPage == 1) {//刷新
                mDatas.clear()
                mAdapter.notifyDataSetChanged()
                //显示无数据布局
                val inflate = CommUtils.inflate(R.layout.item_empty_runner_v8)
                mAdapter.setEmptyView(inflate)
            } else {//加载操作
                mAdapter.loadMoreEnd()
            }
        }
        // Switches later requests to append mode with no loading placeholder until the caller sets
        // isNeedCleanAllData again.
        isNeedPlaceHolder = false
        isNeedCleanAllData = false
    }

    /**
     * Results use postValue, so the value can arrive after this returns; the request uses the
     * current dates and mCurPage as they are at the time of the call.
     */
    fun requestWaitingList(): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        mWaitingModel.searchNewWaitingList(
            mFormattedStartDate,
            mFormattedEndDate,
            mCurPage,
            checkTokenAndStutus()
        )
            ?.doOnSubscribe {
                // The loading page is shown only while the placeholder flag is still set, which is
                // only before the first successful page.
                if (isNeedPlaceHolder) loadStartLoading()
            }?.compose(RxResultCompat.transformData())
            ?.subscribe(object :
                HandleErrorSubscriber<PageInfo<NewWaitingListMembers>>(CommUtils.getContext()) {
                override fun onNext(pageInfo: PageInfo<NewWaitingListMembers>) {
                    loadSuccess()
                    handleData(pageInfo.list)
                    data.postValue(true)
                }

                override fun onError(t: Throwable) {
                    // The base error handling runs first; then the error state is shown and false
                    // is posted.
                    super.onError(t)
                    loadError(t.message)
                    data.postValue(false)
                }

                override fun addDisposableToList(disposable: Disposable?) {
                    // The subscription is kept in the base class's mDisposables.
                    mDisposables.add(disposable)
                }
            })
        return data
    }
}
