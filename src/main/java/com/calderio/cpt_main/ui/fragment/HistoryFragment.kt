/*
 * Shows a paged list of history records with a text search, a date filter, pull-to-refresh and
 * load-more, keeping the records in the view model's mDatas and redrawing them through the view
 * model's adapter. The search button, the Enter key, the clear and reset buttons and the date
 * picker all lead to doSearch, which returns to page one and asks the view model for a new list.
 * Pull-to-refresh and load-more call the view model's refresh and load-more requests instead.
 * Results come back through two LiveData observers, which replace or extend mDatas, regroup it
 * with sortDataList and notify the adapter. initRV must run before initListener, because the item
 * click listener is attached to the adapter that initRV creates.
 */
package com.calderio.cpt_main.ui.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseFragment
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.HistoryAdapter
import com.calderio.cpt_main.bean.HistoryBean
import com.calderio.cpt_main.mvvm.vm.HistoryViewModel
import com.calderio.cpt_main.ui.activity.HistoryDetailActivity
import com.calderio.cpt_main.ui.activity.PostJobActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import kotlinx.android.synthetic.main.fragment_history.*
import java.util.ArrayList
import java.util.Calendar

class HistoryFragment : BaseFragment<HistoryViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_history

    override fun initViewsAndData() {
        initRV()
        initListener()
        initData()
    }

    override fun initView2() {
        // An account change posted with true triggers a pull refresh; false is ignored.
        LiveEventBus.get()
            .with("event_change_account_success", Boolean::class.java)
            .observe(this, Observer {
                if (it) {
                    refresh_layout_history.autoRefresh()
                }
            })
        LiveEventBus.get()
            .with("event_refresh_after_add_staff")
            .observe(this, Observer {
                scrollToRefresh()
            })
        // Receives a replacement list. It also clears isSearching, which lets the Enter key start
        // a search again.
        mViewModel.mHistoryListLiveData.observe(this, Observer {
            refresh_layout_history.finishRefresh()
            mViewModel.isSearching = false
            if (it == null || it.size == 0) {
                rv_history.visibility = View.GONE
                empty_layout.setErrorType(EmptyLayout.NODATA) //显示为空的状态
            } else {
                rv_history.visibility = View.VISIBLE
                empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT) //显示主页面
                // The whole list is replaced, then regrouped before the adapter redraws.
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)

                sortDataList()
                mViewModel.mHistoryAdapter?.notifyDataSetChanged()
            }
        })
        // An empty page marks the end, so the layout stops offering load-more; a non-empty page is
        // appended and the whole list, old and new rows together, is regrouped again.
        mViewModel.mLoadMoreLiveData.observe(this, Observer {
            refresh_layout_history.finishLoadMore()
            if (it == null || it.size == 0) {
                refresh_layout_history.finishLoadMoreWithNoMoreData()
            } else {
                mViewModel.mDatas.addAll(it)
                sortDataList()
                mViewModel.mHistoryAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onStartLoading(msg: String?) {
        super.onStartLoading(msg)
        // The empty layout also serves as the loading indicator while a request runs.
        empty_layout.setErrorType(EmptyLayout.NETWORK_LOADING)
    }

    override fun onLoadSuccess() {
        super.onLoadSuccess()
        empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_history_calendar -> {
                showTimePickView()
            }
            R.id.iv_title_search -> {
                // Blank or whitespace-only input shows a toast and sends no request; the text
                // watcher below keeps mSearchStr in step with the field.
                KeyboardUtils.hideSoftkeyboard(mActivity)
                val content = et_search_content.text.toString()
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                    return
                }
                doSearch()
            }
            R.id.iv_search_delete -> {
                KeyboardUtils.hideSoftkeyboard(mActivity)
                // Clearing the field makes the text watcher set mSearchStr to empty before
                // doSearch runs.
                et_search_content.setText("")
                doSearch()
            }
            R.id.tv_history_reset -> {
                // Reset drops both filters, the text (through the watcher) and the chosen date,
                // and restores the calendar icon used when no date is chosen.
                et_search_content.setText("")
                mViewModel.mSelectDateString = ""
                iv_history_calendar.setImageResource(R.drawable.iv_active_calendar)
                doSearch()
            }
        }
    }

    private fun initListener() {
        iv_history_calendar.setOnClickListener(this)
        iv_title_search.setOnClickListener(this)
        iv_search_delete.setOnClickListener(this)
        tv_history_reset.setOnClickListener(this)
        // The listener does not check the key action, so one Enter press can arrive more than
        // once; isSearching lets only the first one start a search until the list observer clears
        // the flag.
        et_search_content.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftkeyboard(mActivity)
                val content = et_search_content.text.toString()
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                } else {
                    if (!mViewModel.isSearching) {
                        mViewModel.isSearching = true
                        doSearch()
                    }
                }
            }
            // Returning false leaves the key event unconsumed, so the field still handles it as
            // usual.
            false
        }
        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // An empty field hides the clear button and empties mSearchStr; otherwise the trimmed
            // text is stored, so "  abc " becomes "abc", and whitespace-only text stores an empty
            // string while the clear button stays visible.
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()?.length == 0) {
                    iv_search_delete.visibility = View.GONE
                    mViewModel.mSearchStr = ""
                } else {
                    iv_search_delete.visibility = View.VISIBLE
                    mViewModel.mSearchStr = s?.toString()?.trim()
                }
            }

        })
        mViewModel.mHistoryAdapter?.setOnClickListener(object : HistoryAdapter.HistoryClickListener {
            override fun onClickItem(historyBean: HistoryBean, position: Int) {
                val intent = Intent(mContext, HistoryDetailActivity::class.java)
                // The detail screen receives the record's jobId under the key job_id.
                intent.putExtra("job_id", historyBean.jobId)
                startActivity(intent)
            }

            override fun onClickCopy(item: HistoryBean) {
                val jobID: String = item.jobId
                // Copy hands the record's jobId to the post-job screen, with null as the second
                // argument.
                PostJobActivity.startInstance(jobID, null)
            }

        })

        refresh_layout_history.setOnRefreshListener {
            // Pull refresh restarts at page one; load-more increments the page before requesting,
            // so the page number matches the next page to append.
            mViewModel.mCurPage = 1
            mViewModel.refreshHistoryList()
        }
        refresh_layout_history.setOnLoadMoreListener {
            mViewModel.mCurPage++
            mViewModel.loadMoreHistoryList()
        }
    }

    private fun showTimePickView() {
        // Taps are ignored while the picker is open; otherwise a new picker is built on each open.
        if (mTimePickView?.isShowing == true) return
        KeyboardUtils.hideSoftkeyboard(mActivity)
        // The chosen date is stored as its epoch milliseconds in string form, the calendar icon
        // switches to its chosen state, and a search from page one follows.
        mTimePickView = TimePickerBuilder(mActivity) { date, _ ->
            mViewModel.mSelectDateString = date?.time.toString()
            iv_history_calendar.setImageResource(R.drawable.iv_active_choice_calendar)
            doSearch()
        }
            .build()
        //预选已选择的日期
        if (!TextUtils.isEmpty(mViewModel.mSelectDateString)) {
            // An empty string or "0" means nothing is preselected; otherwise the stored
            // milliseconds are parsed back into a Calendar, so reopening the picker shows the last
            // choice.
            if (!mViewModel.mSelectDateString.equals("0")){
                val defaultCalendar = Calendar.getInstance()
                defaultCalendar.timeInMillis = mViewModel.mSelectDateString!!.toLong()
                mTimePickView?.setDate(defaultCalendar)
            }
        }
        mTimePickView?.show()
    }

    private fun doSearch() {
        // Every search returns to the top and to page one, so new results are not appended to an
        // earlier query's pages.
        rv_history.scrollToPosition(0)
        mViewModel.mCurPage = 1
        mViewModel.getHistoryList()
    }

    /**
     * Walks the list once, collecting runs of neighbouring records with equal dateStr, sorting
     * each run by employerId and then startTime, and appending it to the cleared mDatas; the order
     * of the runs is kept. Only adjacent equal dates are grouped, so dates A, B, A give three
     * runs. Example: A(employer 5), A(employer 2), B becomes A(2), A(5), B. At i=0 the next date
     * matches, so the record waits. At i=1 the next date differs, so the run is sorted and
     * flushed. At i=2 the last record, B, differs from A and is appended alone.
     */
    private fun sortDataList() {
        val tempList = ArrayList<HistoryBean>()
        val tempList2 = ArrayList<HistoryBean>()
        tempList.clear()
        tempList.addAll(mViewModel.mDatas)
        mViewModel.mDatas.clear()
        val size = tempList.size
        for (i in 0 until size) {
            // A single record is sorted as a run of one and copied straight back; an empty list
            // skips the loop and leaves mDatas empty.
            if (tempList.size == 1) {
                tempList2.add(tempList[i])
                tempList2.sortWith(compareBy(HistoryBean::employerId, HistoryBean::startTime))
                mViewModel.mDatas.addAll(tempList2)
                tempList2.clear()
            } else {
                if (i < tempList.size - 1) {
                    if (tempList[i + 1].dateStr == tempList[i].dateStr) {
                        tempList2.add(tempList[i])
                    } else {
                        tempList2.add(tempList[i])
                        tempList2.sortWith(compareBy(HistoryBean::employerId, HistoryBean::startTime))
                        mViewModel.mDatas.addAll(tempList2)
                        tempList2.clear()
                    }
                } else {
                    // For the last record: if it shares the previous date, it closes the pending
                    // run; otherwise the previous step has already flushed, so the run flushed
                    // here is empty and the record is added on its own.
                    if (tempList[i].dateStr == tempList[i - 1].dateStr) {
                        tempList2.add(tempList[i])
                        tempList2.sortWith(compareBy(HistoryBean::employerId, HistoryBean::startTime))
                        mViewModel.mDatas.addAll(tempList2)
                        tempList2.clear()
                    } else {
                        tempList2.sortWith(compareBy(HistoryBean::employerId, HistoryBean::startTime))
                        mViewModel.mDatas.addAll(tempList2)
                        tempList2.clear()
                        mViewModel.mDatas.add(tempList[i])
                    }
                }
            }
        }
    }

    private fun initData() {
        mViewModel.getHistoryList()
    }

    private fun initRV() {
        // The adapter is built on mViewModel.mDatas, the list that the observers rewrite before
        // calling notifyDataSetChanged.
        mViewModel.mHistoryAdapter = HistoryAdapter(CommUtils.getContext(), mViewModel.mDatas)
        rv_history.layoutManager = LinearLayoutManager(context)
        rv_history.adapter = mViewModel.mHistoryAdapter

        //按日期显示吸顶的分组头
        val headersDecor = StickyRecyclerHeadersDecoration(mViewModel.mHistoryAdapter)
        rv_history.addItemDecoration(headersDecor)
    }

    /**
     * 滚动到顶部并刷新
     */
    fun scrollToRefresh() {
        // Runs when the event_refresh_after_add_staff event observed in initView2 arrives.
        rv_history.scrollToPosition(0)
        refresh_layout_history.autoRefresh()
    }

    /**
     * Kept between opens so that showTimePickView can tell whether a picker is already showing;
     * each open replaces it.
     */
    var mTimePickView: TimePickerView? = null
}
