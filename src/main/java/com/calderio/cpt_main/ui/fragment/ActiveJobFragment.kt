/*
 * Shows a paged, pull-to-refresh list of active jobs and lets the user search it, filter it by a
 * picked date or a filter screen, change a job's status, top, repeat, edit or copy a job, and
 * export a day's jobs as Excel or PDF by mail. Clicks and dialogs call the view model. Its
 * LiveData, and app-wide LiveEventBus events, come back through the observers set in initView2,
 * and most of them end in autoRefresh. The refresh and load-more listeners set mCurPager and
 * request a page. Shared state lives on the view model: the row list mData, the page number, the
 * search key, the filter bean and the export and status flags. sortDataList regroups mData after
 * every load, and setupViews must build the adapter before initListener attaches its item
 * listener.
 */
package com.calderio.cpt_main.ui.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.basiclib.base.BaseFragment
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.android.basiclib.view.LoadingDialogManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.ActiveJobAdapter
import com.calderio.cpt_main.bean.ActiveJobBean
import com.calderio.cpt_main.bean.ActiveJobFilterBean
import com.calderio.cpt_main.bean.response.EmployerJobResponseData
import com.calderio.cpt_main.mvvm.vm.ActiveJobViewModel
import com.calderio.cpt_main.ui.activity.ActiveJobDetailActivity
import com.calderio.cpt_main.ui.activity.ActiveJobsFilterActivity
import com.calderio.cpt_main.ui.activity.PostJobActivity
import com.calderio.cpt_main.ui.activity.singapore.SingaporeWaitingListActivity
import com.calderio.cpt_main.widget.ActiveJobExportDialog
import com.calderio.cpt_main.widget.PersonNumberDialog
import com.calderio.cpt_main.widget.SelectDateDialog
import com.calderio.cs_cptserver.base.BaseApplication
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.yanzhenjie.permission.AndPermission

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_active_job.*

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Binds to ActiveJobViewModel through BaseFragment and handles the fixed toolbar buttons itself
 * through onClick.
 */
class ActiveJobFragment : BaseFragment<ActiveJobViewModel>(), View.OnClickListener {
    /**
     * Kept between calls so that showTimePickView can refuse to open a second picker while one is
     * on screen.
     */
    var mTimePickView: TimePickerView? = null
    var mSearchEt: EditText? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_active_job
    }

    override fun setupViews() {
        // Must run before initListener: the item click listener is attached through
        // mActiveJobAdapter?.let, so the adapter would still be null there and the listener would
        // be skipped.
        initJobListView()
        initListener()
        initData()
    }

    override fun initView2() {
        // A true value pulls the list to refresh. autoRefresh plays the refresh animation and
        // fires the OnRefreshListener, which resets to page 1 and reloads.
        mViewModel.mNeedCountLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t!!) {
                    refresh_layout.autoRefresh()
                }
            }
        })

        // An account change raised elsewhere in the app reloads the list, so it shows that
        // account's jobs.
        LiveEventBus
            .get().with("event_change_account_success", Boolean::class.java)
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    if (t!!) {
                        refresh_layout.autoRefresh()
                    }
                }
            })

        // The loading dialog is dismissed as soon as a value arrives, even an empty one, so an
        // empty lookup does not leave it on screen. Only a non-empty list of the day's jobs opens
        // the export picker.
        mViewModel.mEmployerJobLiveData.observe(
            this,
            object : Observer<List<EmployerJobResponseData>> {
                override fun onChanged(t: List<EmployerJobResponseData>?) {
                    LoadingDialogManager.get().dismissLoading()
                    if (t != null && t.size > 0) {
                        showActiveJobExportDialog(t)
                    }
                }
            })


        // A non-empty path is taken to be the exported file and is handed to mailContact to share
        // it.
        mViewModel.mFilePathLiveData.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                LoadingDialogManager.get().dismissLoading()
                if (!TextUtils.isEmpty(t)) {
                    mailContact("", t)
                }
            }
        })

        mViewModel.mTopJobLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                LoadingDialogManager.get().dismissLoading()
                if (t!!) {
                    refresh_layout.autoRefresh()
                }
            }
        })

        // The filter screen posts its result here. The bean replaces the view model's filter state
        // before the refresh, so the reload uses the new criteria.
        LiveEventBus
            .get().with("event_active_job_filter", ActiveJobFilterBean::class.java)
            .observe(this, object : Observer<ActiveJobFilterBean> {
                override fun onChanged(t: ActiveJobFilterBean?) {
                    if (t != null) {
                        mViewModel.mActiveJobFilterBean = t
                        refresh_layout.autoRefresh()
                    }
                }
            })

        // Success of a status change from showStatusPopupWindow reloads the list so the row shows
        // its new status.
        mViewModel.mChangeJobStatusLiveData.observe(this, object :
            Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                LoadingDialogManager.get().dismissLoading()
                if (t!!) {
                    refresh_layout.autoRefresh()
                }
            }
        })

        // Success of a repeat from the action popup reloads the list so the repeated jobs appear.
        mViewModel.mRepeatJobLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                LoadingDialogManager.get().dismissLoading()
                if (t!!) {
                    refresh_layout.autoRefresh()
                }
            }
        })

        //处理添加员工后刷新页面
        LiveEventBus
            .get().with("event_refresh_after_add_staff", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(t: String?) {
                    scrollToRefresh()
                }
            })


        // First-page result, reached from both the refresh listener and doSearch. isSearching is
        // cleared here, which lets the Enter key start another search. mData is refilled in place,
        // not replaced, so it stays the list the adapter was given in initJobListView, and it is
        // regrouped before notifying.
        mViewModel.mActiveJobLiveData.observe(this, object :
            Observer<ArrayList<ActiveJobBean>> {
            override fun onChanged(t: ArrayList<ActiveJobBean>?) {
                refresh_layout.finishRefresh()
                mViewModel.isSearching = false
                if (t != null && t.size > 0) {
                    rv_active_jobs.visibility = View.VISIBLE
                    empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT)
                    mViewModel.mData.clear()
                    mViewModel.mData.addAll(t)
                    sortDataList()
                    mViewModel.mActiveJobAdapter?.notifyDataSetChanged()
                } else {
                    // A null or empty first page hides the list and shows the no-data state.
                    rv_active_jobs.visibility = View.GONE
                    empty_layout.setVisibility(View.VISIBLE)
                    empty_layout.setErrorType(EmptyLayout.NODATA)
                }
            }
        })


        // Load-more result. Null or empty ends paging with the footer's no-more-data state.
        // Otherwise the page is appended and the whole list is regrouped, so rows of the same day
        // from the old and new page sort together when they sit next to each other.
        mViewModel.mLoadActiveJobLiveData.observe(this, object :
            Observer<ArrayList<ActiveJobBean>> {
            override fun onChanged(t: ArrayList<ActiveJobBean>?) {
                refresh_layout.finishLoadMore()
                if (t == null || t.size == 0) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                } else {
                    mViewModel.mData.addAll(t)
                    sortDataList()
                    mViewModel.mActiveJobAdapter?.notifyDataSetChanged()
                }
            }
        })

        // Any value posted on this event refreshes the list. The Boolean itself is not checked.
        LiveEventBus
            .get().with("event_request_activejob_refresh", Boolean::class.java)
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    refresh_layout.autoRefresh()
                }

            })

    }

    /**
     * Mirrors the base class's loading callback on the empty layout by showing its loading state.
     */
    override fun onStartLoading(msg: String?) {
        super.onStartLoading(msg);
        empty_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * Hides the empty layout once the base class reports a successful load.
     */
    override fun onLoadSuccess() {
        super.onLoadSuccess()

        empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    private fun initJobListView() {
        // The adapter is stored on the view model and is backed by mData, so every observer can
        // change mData and then notify this adapter.
        mViewModel.mActiveJobAdapter = ActiveJobAdapter(CommUtils.getContext(), mViewModel.mData)
        rv_active_jobs.layoutManager = LinearLayoutManager(context)
        rv_active_jobs.adapter = mViewModel.mActiveJobAdapter
        // The sticky header decoration takes its headers from the same adapter, so headers follow
        // the order that sortDataList gives mData.
        rv_active_jobs.addItemDecoration(StickyRecyclerHeadersDecoration(mViewModel.mActiveJobAdapter))

        btn_total_waiting.visibility = if (BaseApplication.APP_COUNTRY == 0) View.VISIBLE else View.GONE
        // Singapore
        btn_total_waiting.setOnClickListener {
            SingaporeWaitingListActivity.startInstance()
        }
    }

    /**
     * CheckResult is suppressed because the RxView subscription below is not kept or disposed
     * here.
     */
    @SuppressLint("CheckResult")
    private fun initListener() {
        tv_active_job_post_new_job.setOnClickListener(this)
        iv_active_calendar.setOnClickListener(this)
        tv_active_job_reset.setOnClickListener(this)
        iv_title_search.setOnClickListener(this)
        iv_search_delete.setOnClickListener(this)

        // throttleFirst lets only the first tap in each one-second window through, so a quick
        // double tap opens one filter screen, seeded with the current filter bean.
        RxView.clicks(iv_active_job_filter).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    ActiveJobsFilterActivity.startInstance(mViewModel.mActiveJobFilterBean)
                }
            })

        //编辑框监听
        et_search_content.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideSoftkeyboard(mActivity)
                    var searchContent: String = et_search_content.text.toString()
                    // Whitespace-only input counts as empty here and only shows a toast.
                    if (TextUtils.isEmpty(searchContent.trim())) {
                        ToastUtils.makeText(CommUtils.getContext(), "Please input search content");
                    } else {
                        if (!mViewModel.isSearching) {
                            mViewModel.isSearching = true
                            doSearch()
                        }
                    }
                }
                return false
            }
        })

        // Keeps mSearchKey in step with every edit, trimmed, and shows the clear button only while
        // there is text. Because setText("") runs this at once, the key is cleared before any
        // doSearch that follows.
        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == 0) {
                    iv_search_delete.visibility = View.GONE
                    mViewModel.mSearchKey = ""
                } else {
                    iv_search_delete.visibility = View.VISIBLE
                    mViewModel.mSearchKey = s?.toString()?.trim()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Pull-to-refresh always starts again from page 1.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mViewModel.mCurPager = 1;
                mViewModel.refreshActiveJobList()
            }

        })

        // The page number goes up before the request. For example, after a refresh on page 1 the
        // first load-more asks for page 2 and the next for page 3.
        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mViewModel.mCurPager = mViewModel.mCurPager + 1
                mViewModel.loadMoreActiveJobList()
            }
        })

        // The item callbacks are all set here in one listener object, and setupViews order decides
        // whether the adapter exists yet.
        mViewModel.mActiveJobAdapter?.let {
            it.setOnClickListener(object : ActiveJobAdapter.ActiveJobItemClickListener {
                override fun onClickItemListener(activeJobBean: ActiveJobBean, position: Int) {
                    val intent = Intent(mActivity, ActiveJobDetailActivity::class.java)
                    // The job id is read from mData at the given position, not from the bean
                    // passed in, so position must index the current mData.
                    intent.putExtra("job_id", mViewModel.mData[position].jobId)
                    startActivity(intent)
                }

                override fun onClickTopListener(position: Int) {
                }

                override fun onClickActionListener(view: View, position: Int) {
                    showActionPopupWindow(view, position);
                }

                override fun onClickRepeatListener(activeJobBean: ActiveJobBean, position: Int) {

                }

                override fun onClickStatusListener(view: View?, position: Int) {
                    showStatusPopupWindow(view!!, position)
                }

                override fun onClickPersonNum(activeJobBean: ActiveJobBean, position: Int) {
                    // Singapore only
                    if (BaseApplication.APP_COUNTRY == 0) {
                        // The dialog starts from the job's current count as text. Submitting shows
                        // the loading dialog and sends the new count, and mNeedCountLiveData's
                        // observer refreshes the list on success.
                        val dialog = PersonNumberDialog(activeJobBean.jobNeedCount.toString())
                        dialog.setPersonNumListener(object : PersonNumberDialog.OnPersonalNumDialogListener {
                            override fun onSubmit(personNum: String) {
                                LoadingDialogManager.get().showLoading(mActivity)
                                mViewModel.updateNeedCount(activeJobBean.jobId, personNum)
                            }
                        })
                        dialog.show(childFragmentManager, "person_num")
                    }
                }

                // isExportExcel is set before the day lookup because showActiveJobExportDialog and
                // its export button read it later to choose Excel or PDF. The Excel and PDF paths
                // differ only in this flag.
                override fun onClickExportExcelListener(activeJobBean: ActiveJobBean, position: Int) {
                    mViewModel.isExportExcel = true
                    LoadingDialogManager.get().showLoading(mActivity)
                    mViewModel.getEmployerJobByDay(activeJobBean.employerId, activeJobBean.dateStr)
                }

                override fun onClickExportPdfListener(activeJobBean: ActiveJobBean, position: Int) {
                    mViewModel.isExportExcel = false
                    LoadingDialogManager.get().showLoading(mActivity)
                    mViewModel.getEmployerJobByDay(activeJobBean.employerId, activeJobBean.dateStr)
                }
            });
        }
    }

    /**
     * The first load at setup calls the view model directly, without the refresh animation.
     */
    private fun initData() {
        mViewModel.getActiveJobList()
    }

    override fun onClick(v: View?) {
        var id: Int? = v?.id
        if (id == R.id.iv_active_calendar) {
            showTimePickView()
        } else if (id == R.id.tv_active_job_reset) {
            mViewModel.mSelectDataStr = ""
            et_search_content.setText("")

            mViewModel.mSelectStatusPosition = 3;
            mViewModel.mFilterStr = "";
            mViewModel.mActiveJobFilterBean.jobStatus = ""
            mViewModel.mActiveJobFilterBean.recruiterId = "";
            mViewModel.mActiveJobFilterBean.contractWith = "";
            mViewModel.mActiveJobFilterBean.startTimeStr = ""
            mViewModel.mActiveJobFilterBean.endTimeStr = ""

            iv_active_calendar.setImageResource(R.drawable.iv_active_calendar)
            doSearch()
        } else if (id == R.id.iv_title_search) {
            KeyboardUtils.hideSoftkeyboard(mActivity)
            if (TextUtils.isEmpty(et_search_content.text)) {
                ToastUtils.makeText(CommUtils.getContext(), "Please input search content");
            } else {
                doSearch()
            }
        } else if (id == R.id.iv_search_delete) {
            // Clearing the search reloads the list at once without a search key.
            et_search_content.setText("")
            iv_search_delete.visibility = View.GONE
            doSearch()
        } else if (id == R.id.tv_active_job_post_new_job) {
            PostJobActivity.startInstance("", null);
        }
    }

    /**
     * Scrolls to the top first so the user sees the new first page. It then loads page 1 directly,
     * without the pull-to-refresh animation that scrollToRefresh uses.
     */
    private fun doSearch() {
        rv_active_jobs.scrollToPosition(0)
        mViewModel.mCurPager = 1;
        mViewModel.getActiveJobList()
    }

    private fun showActionPopupWindow(view: View, position: Int) {
        var popupView: View =
            LayoutInflater.from(mContext).inflate(R.layout.view_active_job_action, null)
        // The popup's width comes from the first view with that id found in the fragment's layout,
        // not from the tapped row. Its height is a fixed 150 dp.
        var popupWindow: PopupWindow = PopupWindow(
            popupView,
            this.view!!.findViewById<LinearLayout>(R.id.ll_item_active_job_action).width,
            CommUtils.dip2px(150)
        )

        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // A background drawable is set so that, together with focusable and outside-touchable, a
        // touch outside or the back key dismisses the popup.
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        var tvAction_top = popupView!!.findViewById<TextView>(R.id.tv_action_top)
        var tvAction_repeat = popupView!!.findViewById<TextView>(R.id.tv_action_repeat)
        var tvAction_edit = popupView!!.findViewById<TextView>(R.id.tv_action_edit)
        var tvAction_copy = popupView!!.findViewById<TextView>(R.id.tv_action_copy)

        //置顶 0取消置顶 1置顶
        val activeJob: ActiveJobBean = mViewModel.mData[position];
        // Any value other than "0", null included, shows the untop label, and topJob receives the
        // whole bean.
        if (activeJob.topping != "0") {
            tvAction_top.setText(R.string.untop);
        } else {
            tvAction_top.setText(R.string.top);
        }
        tvAction_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                LoadingDialogManager.get().showLoading(mActivity)
                mViewModel.topJob(activeJob);
            }
        })

        // Repeating needs a date range first. Only the dialog's submit shows the loading dialog
        // and calls repeatJob, and cancel does nothing.
        tvAction_repeat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                val dialog = SelectDateDialog(mActivity)
                dialog.setOnChooseClickListener(object : SelectDateDialog.OnChooseClickListener {
                    override fun chooseSubmit(startStr: String?, endStr: String?) {
                        LoadingDialogManager.get().showLoading(mActivity)
                        mViewModel.repeatJob(activeJob.jobId, startStr, endStr)
                    }

                    override fun chooseCancel() {

                    }
                })
                dialog.show()
            }
        })

        // Edit and copy both open PostJobActivity with the job id. They differ only in the extra
        // true argument passed for edit.
        tvAction_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                PostJobActivity.startInstance(activeJob.jobId, null, true)
            }
        })

        tvAction_copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                PostJobActivity.startInstance(activeJob.jobId, null)
            }
        })

        // Places the popup's top-left corner just under the anchor in screen coordinates. For
        // example, an anchor at (40, 600) that is 48 px high puts the popup at (40, 648).
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        popupWindow.showAtLocation(
            view,
            Gravity.NO_GRAVITY,
            location[0],
            location[1] + view.height
        )
    }

    /**
     * The dialog gets the day's jobs and the Excel/PDF flag. Export passes the chosen job ids to
     * the matching URL request, and the resulting path later reaches mFilePathLiveData's observer.
     */
    private fun showActiveJobExportDialog(employerJobList: List<EmployerJobResponseData>) {
        val dialog =
            ActiveJobExportDialog(employerJobList, mContext, mViewModel.isExportExcel)
        dialog.setActiveJobExportDialogListener(object :
            ActiveJobExportDialog.OnActiveJobExportDialogClickListener {
            override fun onClickClose() {

            }

            override fun onClickExport(jobIds: String?) {
                if (mViewModel.isExportExcel) {
                    LoadingDialogManager.get().showLoading(mActivity)
                    mViewModel.getActiveJobExcelUrl(jobIds)
                } else {
                    LoadingDialogManager.get().showLoading(mActivity)
                    mViewModel.getActiveJobPDfUrl(jobIds)
                }
            }
        })
        dialog.show(childFragmentManager, "active_job_export")
    }


    /**
     * Same popup build and placement as showActionPopupWindow, but its width comes from the first
     * status view found in the fragment's layout.
     */
    private fun showStatusPopupWindow(view: View, position: Int) {
        var popupView: View =
            LayoutInflater.from(mContext).inflate(R.layout.view_active_job_job_staus, null)

        var popupWindow: PopupWindow = PopupWindow(
            popupView,
            this.view!!.findViewById<TextView>(R.id.tv_item_active_job_status).width,
            CommUtils.dip2px(150)
        )
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        var tvAction_top = popupView!!.findViewById<TextView>(R.id.tv_action_top)
        var tvAction_repeat = popupView!!.findViewById<TextView>(R.id.tv_action_repeat)
        var tvAction_edit = popupView!!.findViewById<TextView>(R.id.tv_action_edit)
        var tvAction_copy = popupView!!.findViewById<TextView>(R.id.tv_action_copy)
        var tvStatus_inactive = popupView!!.findViewById<TextView>(R.id.tv_status_inactive)


        // Each of the five entries below dismisses the popup, shows the loading dialog and stores
        // its own code, "1" to "5", in mJobStatus. The code goes to the view model through that
        // field, not as an argument, so it is assigned before changeJobStatus is called.
        val activeJob: ActiveJobBean = mViewModel.mData[position];
        tvAction_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                LoadingDialogManager.get().showLoading(mActivity)
                mViewModel.mJobStatus = "1";
                mViewModel.changeJobStatus(activeJob.jobId);
            }
        })

        tvAction_repeat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                LoadingDialogManager.get().showLoading(mActivity)
                mViewModel.mJobStatus = "2";
                mViewModel.changeJobStatus(activeJob.jobId);
            }
        })

        tvAction_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                LoadingDialogManager.get().showLoading(mActivity)
                mViewModel.mJobStatus = "3";
                mViewModel.changeJobStatus(activeJob.jobId);
            }
        })

        tvAction_copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                LoadingDialogManager.get().showLoading(mActivity)
                mViewModel.mJobStatus = "4";
                mViewModel.changeJobStatus(activeJob.jobId);
            }
        })

        tvStatus_inactive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                popupWindow.dismiss()
                LoadingDialogManager.get().showLoading(mActivity)
                mViewModel.mJobStatus = "5";
                mViewModel.changeJobStatus(activeJob.jobId);
            }
        })

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        popupWindow.showAtLocation(
            view,
            Gravity.NO_GRAVITY,
            location[0],
            location[1] + view.height
        )
    }

    private fun showStatusPickView() {
        var pickView = OptionsPickerBuilder(mActivity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                mViewModel.mSelectStatusPosition = options1
                mViewModel.mFilterStr = (options1 + 1).toString()
                refresh_layout.autoRefresh()
            }
        }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.yes)).build<String>()
        pickView.setPicker(mViewModel.mStatusList)
        pickView.setSelectOptions(mViewModel.mSelectStatusPosition)
        pickView.show() //弹出选择器
    }


    /**
     * Used by the add-staff event: refresh through the pull-to-refresh path and jump back to the
     * top.
     */
    fun scrollToRefresh() {
        refresh_layout.autoRefresh()
        rv_active_jobs.scrollToPosition(0)
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {

    }

    private fun showTimePickView() {
        // Returns early while a picker from an earlier call is still showing, so taps do not stack
        // pickers.
        if (mTimePickView != null && mTimePickView!!.isShowing) {
            return
        }
        KeyboardUtils.hideSoftkeyboard(mActivity)
        mTimePickView = TimePickerBuilder(mActivity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // The chosen date is stored as epoch milliseconds in string form, the calendar
                // icon switches to its selected look, and page 1 is reloaded.
                val data_str = date.time.toString()
                mViewModel.mSelectDataStr = data_str
                iv_active_calendar.setImageResource(R.drawable.iv_active_choice_calendar)
                doSearch()
            }

        }).build()
        // When a date is already stored, its milliseconds are parsed back so the picker opens on
        // that date rather than the default.
        if (!TextUtils.isEmpty(mViewModel.mSelectDataStr)) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = mViewModel.mSelectDataStr?.toLong()!!
            mTimePickView?.setDate(calendar)
        }
        mTimePickView?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Regroups mData in place. Rows whose dateStr matches their neighbours form one run, and each
     * run is sorted by employerId, then startTime, while the runs keep their order. Equal dates
     * that are not adjacent form separate runs. Example: [d1/e2/9:00, d1/e1/10:00, d2/e1/8:00]
     * becomes [d1/e1/10:00, d1/e2/9:00, d2/e1/8:00]. An empty list leaves mData empty.
     */
    private fun sortDataList() {
        var oriList = ArrayList<ActiveJobBean>()
        var listPerDay = ArrayList<ActiveJobBean>()
        oriList.clear()
        oriList.addAll(mViewModel.mData)
        mViewModel.mData.clear()
        var length = oriList.size
        for (i in 0 until length) {
            // A single row has no neighbour to compare with, so it is added on its own.
            if (oriList?.size == 1) {
                listPerDay.add(oriList.get(i))
                listPerDay.sortWith(compareBy({ it.employerId }, { it.startTime }))
                mViewModel.mData.addAll(listPerDay)
                listPerDay.clear()
            } else {
                // Before the last row, a row joins the current run. If the next row starts a new
                // date, the run is sorted and flushed.
                if (i < oriList.size - 1) {
                    var nextDayStr = oriList.get(i + 1).dateStr
                    var currentDayStr = oriList.get(i).dateStr
                    if (nextDayStr == currentDayStr) {
                        listPerDay.add(oriList.get(i))
                    } else {
                        listPerDay.add(oriList.get(i))
                        listPerDay.sortWith(compareBy({ it.employerId }, { it.startTime }))
                        mViewModel.mData.addAll(listPerDay)
                        listPerDay.clear()
                    }
                } else {
                    // For the last row, a matching previous date means it closes the current run.
                    // Otherwise the previous run was already flushed, so the sort and add on the
                    // empty run change nothing and the row is appended alone.
                    var lastDayStr = oriList.get(i).dateStr
                    var curDayStr = oriList.get(i - 1).dateStr
                    if (lastDayStr == curDayStr) {
                        listPerDay.add(oriList.get(i))
                        listPerDay.sortWith(compareBy({ it.employerId }, { it.startTime }))
                        mViewModel.mData.addAll(listPerDay)
                        listPerDay.clear()
                    } else {
                        listPerDay.sortWith(compareBy({ it.employerId }, { it.startTime }))
                        mViewModel.mData.addAll(listPerDay)
                        listPerDay.clear()
                        mViewModel.mData.add(oriList.get(i))
                    }
                }
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent that attaches the file and uses its name as the subject. The
     * name is the text after the last "/", so "/x/y/report.xlsx" gives "report.xlsx", and a path
     * without "/" is used whole.
     */
    fun mailContact(mailAdress: String, filePath: String?) {
        var filename = filePath?.substring(filePath!!.lastIndexOf("/") + 1)
        var uri = Uri.parse("mailto:" + mailAdress)
        var intent: Intent? = Intent(Intent.ACTION_SEND, uri)
        intent!!.putExtra(Intent.EXTRA_SUBJECT, filename)
        intent!!.putExtra(
            Intent.EXTRA_STREAM,
            AndPermission.getFileUri(this, File(filePath!!))
        )
        intent!!.setType("application/octet-stream")
        // When no app can handle the send, the ActivityNotFoundException is caught and only a
        // toast is shown.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.makeText(mContext, "Uninstall Email Application")
        }
    }
}
