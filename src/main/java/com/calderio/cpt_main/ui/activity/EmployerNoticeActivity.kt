/*
 * Shows an admin's staff in a paged list that can be sorted, filtered by work date and searched,
 * and lets the user select staff to send a notice to. Each control writes query parameters (order,
 * sort, work date, search text) into the view model and then calls the refresh layout's
 * autoRefresh. That refresh listener resets the page to 1 and requests the first page, while
 * load-more increments the page and requests the next one. Two LiveData streams return the
 * results: the first-page stream replaces mDatas and switches between list and empty views, and
 * the next-page stream appends to it. The adapter holds the same mDatas list, so every change is
 * followed by notifyDataSetChanged; selection lives on each item plus the view model's isSelectAll
 * flag.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.EmployerNoticeAdapter
import com.calderio.cpt_main.bean.response.EmployerNoticeStaffResponseData
import com.calderio.cpt_main.mvvm.vm.EmployerNoticeViewModel
import com.calderio.cs_router.YYRouterService
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.activity_employer_notice.*
import java.util.concurrent.TimeUnit

/**
 * Query state, the shared item list and the selection flags all live in the generic
 * EmployerNoticeViewModel, reached here as mViewModel.
 */
class EmployerNoticeActivity : BaseActivity<EmployerNoticeViewModel>() {


    /**
     * 内容区的适配器
     */
    var mAdapter: EmployerNoticeAdapter? = null

    companion object {

        /**
         * 启动入口
         * @param adminId 管理员id
         */
        fun startInstance(adminId: String) {
            // The context comes from CommUtils rather than an Activity, so FLAG_ACTIVITY_NEW_TASK
            // is added before startActivity.
            val context = CommUtils.getContext()
            val intent = Intent(context, EmployerNoticeActivity::class.java)
            intent.putExtra("admin_id", adminId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


    }

    override fun initIntent(intent: Intent?) {
        super.initIntent(intent)
        // The !! makes a missing "admin_id" extra throw here. The id is kept in the view model and
        // later passed on by sendNotice.
        mViewModel.mAdminId = intent?.getStringExtra("admin_id")!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_employer_notice
    }

    /**
     * initView must run before initListener, because initListener registers the item callbacks
     * through mAdapter?. and would silently skip them if the adapter did not exist yet.
     */
    override fun initWidget() {
        initView()
        initListener()
        initData()
    }

    /**
     * 初始化View
     */
    private fun initView() {

        recycler_view_employer_notice.layoutManager = LinearLayoutManager(mContext)
        // The adapter receives the view model's mDatas list itself, so the observers change that
        // list in place rather than handing over a new one.
        mAdapter = EmployerNoticeAdapter(mContext,mViewModel.mDatas)
        recycler_view_employer_notice.adapter = mAdapter

    }

    /**
     * 执行查询
     */
    private fun doSearch(){

        // autoRefresh fires the refresh listener, which sets mCurPage to 1 and calls
        // refreshWorkedStaffs. Search, sort, filter and reset all reuse this path with whatever
        // parameters the view model holds at that moment.
        refresh_layout_employer_notice.autoRefresh()

    }

    /**
     * 初始化Data
     */
    private fun initData() {

        mViewModel.getWorkedStaffs()

    }

    /**
     * 初始化事件监听
     */
    @SuppressLint("CheckResult")
    private fun initListener() {

        // throttleFirst keeps only the first click in each second, so rapid taps do not queue
        // extra refreshes. This tab sets order "1" and sort "1", highlights itself and restores
        // the other tab's plain look.
        RxView.clicks(ll_employer_notice_no_of_applications).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            //按照申请数量排序
            mViewModel.mOrder = "1"
            mViewModel.mSort = "1"
            refresh_layout_employer_notice.autoRefresh()

            ll_employer_notice_no_of_applications.setBackgroundResource(R.drawable.shape_blue_bg_with_border)
            iv_employer_notice_no_of_applications_arrow.setImageResource(R.drawable.iv_employer_notice_blue_arrow_order)
            ll_employer_notice_turn_up_rate.setBackgroundColor(CommUtils.getColor(R.color.white))
            iv_employer_notice_turn_up_rate_arrow.setImageResource(R.drawable.iv_employer_notice_black_arrow_order)

        }

        // Mirrors the applications tab with order "2", swapping which tab is highlighted.
        RxView.clicks(ll_employer_notice_turn_up_rate).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            //按照到场率排序
            mViewModel.mOrder = "2"
            mViewModel.mSort = "1"
            refresh_layout_employer_notice.autoRefresh()

            ll_employer_notice_no_of_applications.setBackgroundColor(CommUtils.getColor(R.color.white))
            iv_employer_notice_no_of_applications_arrow.setImageResource(R.drawable.iv_employer_notice_black_arrow_order)
            ll_employer_notice_turn_up_rate.setBackgroundResource(R.drawable.shape_blue_bg_with_border)
            iv_employer_notice_turn_up_rate_arrow.setImageResource(R.drawable.iv_employer_notice_blue_arrow_order)

        }

        // mOrder and mSort are left as they are here. Clearing the search text fires
        // afterTextChanged, which empties mSearchStr and hides the delete icon before the refresh
        // runs.
        RxView.clicks(tv_employer_notice_reset).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            //重置列表
            cb_employer_notice_select_all.isChecked = false
            mViewModel.mWorkDate = ""
            mViewModel.mSelectFilterPosition = 0
            et_search_content.setText("")
            mViewModel.isShowStaffCount = false
            refresh_layout_employer_notice.autoRefresh()

        }


        //内容的事件监听
        mAdapter?.setOnEmployerNoticeListener(object : EmployerNoticeAdapter.OnEmployerNoticeClickListener{

            override fun onClickRootListener(position: Int) {
                //跳转到详情
                val entity = mViewModel.mDatas[position] as EmployerNoticeStaffResponseData.EmployerNoticeStaffBean
                YYRouterService.mainService.startStaffDetailActivity(entity.member_id)
            }

            override fun onSelectedChangeListener(position: Int) {
                val entity = mViewModel.mDatas[position] as EmployerNoticeStaffResponseData.EmployerNoticeStaffBean
                // When one item is deselected while all are selected, isSelectAll is cleared
                // before the box is unchecked. The checkbox listener then sees both false and
                // returns early, so the other items keep their selection.
                if (!entity.isSelected && mViewModel.isSelectAll) {
                    mViewModel.isSelectAll = false
                    cb_employer_notice_select_all.isChecked = false
                }
            }

        })


        //全选
        cb_employer_notice_select_all.setOnCheckedChangeListener { _, isChecked ->

            if (!isChecked && !mViewModel.isSelectAll) return@setOnCheckedChangeListener

            //记录状态
            mViewModel.isSelectAll = isChecked

            // Only a user check, or an uncheck while isSelectAll is still true, reaches here, and
            // it sets every item to the box's state.
            mViewModel.mDatas.forEach {
                it.isSelected = isChecked
            }

            mAdapter?.notifyDataSetChanged()

        }

        //搜索按钮的事件监听
        RxView.clicks(iv_title_search).throttleFirst(1, TimeUnit.SECONDS).subscribe {

            KeyboardUtils.hideSoftkeyboard(mActivity) //隐藏键盘

            val searchStr = et_search_content

            // Only empty text is refused here, so whitespace-only input starts a search using the
            // trimmed mSearchStr from the text watcher.
            if (TextUtils.isEmpty(searchStr.text)) {

                ToastUtils.makeText(CommUtils.getContext(), "Please input search content")

            } else {
                doSearch()
            }

        }


        RxView.clicks(iv_search_delete).throttleFirst(1, TimeUnit.SECONDS).subscribe {

            // Emptying the field also hides the delete icon through the text watcher. The refresh
            // that follows then runs with no search text.
            et_search_content.setText("")

            iv_search_delete.visibility = View.GONE

            doSearch()

        }


        // The event's action is not checked, so one Enter press can arrive both as key down and
        // key up; the isSearching guard stops the second from starting another refresh.
        et_search_content.setOnKeyListener { _, keyCode, event ->

            if (KeyEvent.KEYCODE_ENTER == keyCode) {

                KeyboardUtils.hideSoftkeyboard(mActivity) //隐藏键盘

                val searchStr = et_search_content

                val str = searchStr.text.toString()

                if (TextUtils.isEmpty(str.trim())) {

                    ToastUtils.makeText(CommUtils.getContext(), "Please input search content")

                } else {

                    // isSearching blocks repeat Enter searches until the first page arrives; the
                    // first-page observer clears it so Enter can search again.
                    if (!mViewModel.isSearching) {

                        mViewModel.isSearching = true

                        doSearch()
                    }
                }
            }

            // Returning false leaves the key event unconsumed, so the EditText still handles it.
            false

        }

        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // mSearchStr always holds trimmed text; typing "  abc " stores "abc".
                if (s?.length == 0) {
                    iv_search_delete.visibility = View.GONE
                    mViewModel.mSearchStr = ""
                } else {
                    iv_search_delete.visibility = View.VISIBLE
                    mViewModel.mSearchStr = s?.toString()?.trim()!!
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        //刷新
        refresh_layout_employer_notice.setEnableLoadMore(false)
        // Load-more stays off during a refresh and is turned back on only by the first-page
        // observer when it receives a non-empty page.
        refresh_layout_employer_notice.setOnRefreshListener {

            refresh_layout_employer_notice.setEnableLoadMore(false)

            mViewModel.mCurPage = 1

            mViewModel.refreshWorkedStaffs()

        }

        //加载
        refresh_layout_employer_notice.setOnLoadMoreListener {

            // The page number is incremented before the request, so after a refresh on page 1 the
            // first load-more asks for page 2.
            mViewModel.mCurPage++

            mViewModel.loadWorkedStaffs()

        }

        //返回
        RxView.clicks(iv_back_employer_notice).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
        }

        //发送通知
        RxView.clicks(tv_employer_notice_send_notification).throttleFirst(1, TimeUnit.SECONDS).subscribe {

            sendNotice()

        }

        //过滤
        RxView.clicks(iv_employer_notice_filter).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            showFilterPickView()
        }


    }

    /**
     * 发送通知
     */
    private fun sendNotice() {

        // Selected ids are joined with commas and the trailing comma is dropped; selecting members
        // 5 and 9 gives "5,9," and then "5,9". If nothing is selected, the string stays empty and
        // a toast is shown instead.
        var memberIds = ""

        mViewModel.mDatas.forEach {
            if (it.isSelected) {
                memberIds += "${it.member_id},"
            }
        }

        if (!TextUtils.isEmpty(memberIds)) {

            memberIds = memberIds.substring(0, memberIds.length - 1)

            EmployerNoticeSendNotificationActivity.startInstance(
                mViewModel.mAdminId,
                mViewModel.isSelectAll,
                memberIds,
                mViewModel.mWorkDate,
                mViewModel.mSearchStr
            )

        } else {

            ToastUtils.makeText(CommUtils.getContext(), CommUtils.getString(R.string.please_select_staff))

        }
    }

    override fun observeLiveData() {

        //获取到第一页
        mViewModel.mStaffListLiveData.observe(this, Observer {

            // Every first-page result, even a null or empty one, ends the refresh animation and
            // clears isSearching so Enter can search again.
            refresh_layout_employer_notice.finishRefresh()
            mViewModel.isSearching = false

            if (mViewModel.isShowStaffCount) {
                ll_employer_notice_count.visibility = View.VISIBLE
                // The count header shows the label of the chosen filter option and the staff count
                // held by the view model.
                tv_employer_notice_filter_date.text = mViewModel.mFilterList[mViewModel.mSelectFilterPosition]
                tv_employer_notice_count.text = "(${mViewModel.mStaffCount})"
            } else {
                ll_employer_notice_count.visibility = View.GONE
            }

            // A non-empty page enables load-more and replaces the list contents. A null or empty
            // result hides the list and the bottom bar and shows the empty view.
            if (it != null && it.size > 0) {

                refresh_layout_employer_notice.setEnableLoadMore(true)

                ll_employer_notice_empty_view.visibility = View.GONE
                view_employer_notice_line.visibility = View.VISIBLE
                ll_employer_notice_bottom.visibility = View.VISIBLE
                recycler_view_employer_notice.visibility = View.VISIBLE

                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()

            } else {
                ll_employer_notice_empty_view.visibility = View.VISIBLE
                view_employer_notice_line.visibility = View.GONE
                ll_employer_notice_bottom.visibility = View.GONE
                recycler_view_employer_notice.visibility = View.GONE
            }

        })

        //加载下一页
        mViewModel.mLoadStaffListLiveData.observe(this, Observer {

            // A non-empty page is appended. A null or empty one puts the footer into its
            // no-more-data state, which holds until the next refresh.
            if (it != null && it.size > 0) {

                refresh_layout_employer_notice.finishLoadMore()

                mViewModel.mDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()

            } else {
                refresh_layout_employer_notice.finishLoadMoreWithNoMoreData()
            }

        })

    }

    /**
     * 日期选择器
     */
    private fun showFilterPickView() {

        val pickerView =
            OptionsPickerBuilder(this@EmployerNoticeActivity, OnOptionsSelectListener { options1: Int, _: Int, _: Int, _: View? ->


                mViewModel.mSelectFilterPosition = options1
                // The work date is the one-based option index as a string, so picking index 0
                // gives "1" and index 2 gives "3".
                mViewModel.mWorkDate = (options1 + 1).toString()

                refresh_layout_employer_notice.autoRefresh()

                // This flag tells the first-page observer to show the filter label and count;
                // reset sets it back to false.
                mViewModel.isShowStaffCount = true

            }).setTitleText(CommUtils.getString(R.string.filter))
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.Ok)).build<Any>()

        pickerView.setPicker(mViewModel.mFilterList)

        // The picker opens on the currently chosen option, which is 0 after a reset.
        pickerView.setSelectOptions(mViewModel.mSelectFilterPosition)

        pickerView.show()
    }


    /**
     * Network changes are left unhandled on this screen.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }
}
