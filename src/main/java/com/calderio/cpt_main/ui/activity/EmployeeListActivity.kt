/*
 * Shows a searchable, filterable, paged list of employees, and lets the user open a profile, start
 * a chat, place a call or change an employee's status from a popup. Search, filter results and
 * status changes all reload through the refresh layout: autoRefresh fires its refresh listener,
 * which resets the page and asks the view model to refresh. The answer arrives on
 * mEmployeeListLiveData and replaces the list. Load-more increments the page, and its answer on
 * mLoadEmployeeListLiveData is appended. Search text and the filter bean live on the view model
 * rather than being passed to its calls.
 */
package com.calderio.cpt_main.ui.activity

import android.Manifest
import android.annotation.SuppressLint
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
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.android.basiclib.view.LoadingDialogManager
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.EmployeeListAdapter
import com.calderio.cpt_main.bean.EmployeeFilterBean
import com.calderio.cpt_main.bean.response.EmployeeListResponseData
import com.calderio.cpt_main.mvvm.vm.EmployeeListViewModel
import com.calderio.cs_router.YYRouterService
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_employee_list.*

class EmployeeListActivity : BaseActivity<EmployeeListViewModel>(){

    // Created in initView around the view model's mDatas list. Nullable, so calls made before
    // initView (such as setting the item listener) silently do nothing.
    var mAdapter: EmployeeListAdapter?= null

    override fun getLayoutIdRes(): Int {
        return R.layout.activity_employee_list
    }

    // Order matters: initView must create mAdapter before initListener attaches the item click
    // listener through mAdapter?. and initData starts the first load.
    override fun init() {
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        mViewModel.getEmployeeList()
    }

    // The Disposable returned by each subscribe call is not kept, which is why the lint check is
    // suppressed.
    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst passes the first tap and drops taps in the following second. For example,
        // taps at 0 ms, 300 ms and 1200 ms trigger only at 0 ms and 1200 ms.
        RxView.clicks(iv_title_search)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                KeyboardUtils.hideSoftkeyboard(mActivity)
                if(TextUtils.isEmpty(et_search_content.text)){
                    ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                    return@subscribe
                }
                doSearch()
            }

        // setText("") runs first so the TextWatcher clears mSearchStr and hides this icon before
        // the refresh reloads the list.
        RxView.clicks(iv_search_delete)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                et_search_content.setText("")
                doSearch()
                return@subscribe
            }

        // onKey returns false in every case, so the key event is never consumed and default
        // handling still runs. isSearching stops repeated Enter events from starting a second
        // search until the list observer clears the flag.
        et_search_content.setOnKeyListener(object: View.OnKeyListener{
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideSoftkeyboard(mActivity)
                    var searchContent = et_search_content.text.toString()
                    if(TextUtils.isEmpty(searchContent.trim())){
                        ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                        return false
                    }else{
                        //防止多次重复搜索
                        if(!mViewModel.isSearching){
                            mViewModel.isSearching = true//当前处于搜索状态，防止重复搜索
                            doSearch()
                        }
                    }
                }
                return false
            }
        })

        et_search_content.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Keeps mSearchStr on the view model in step with the field on every edit. Searches
            // therefore read the current text without it being passed in, and the delete icon is
            // shown only while text is present.
            override fun onTextChanged(textStr: CharSequence?, start: Int, before: Int, count: Int) {
                if(textStr == null || textStr.isNotEmpty()){
                    iv_search_delete.visibility = View.VISIBLE
                    mViewModel.mSearchStr = textStr.toString()
                }else{
                    iv_search_delete.visibility = View.GONE
                    mViewModel.mSearchStr = ""
                }
            }
        })

        //关闭上拉加载更多的功能
        refresh_layout.setEnableLoadMore(false)
        //下拉刷新
        refresh_layout.setOnRefreshListener {
            // Each refresh restarts at page 1 and turns load-more off. Only a non-empty result in
            // the mEmployeeListLiveData observer turns it back on.
            mViewModel.mCurPage = 1
            refresh_layout.setEnableLoadMore(false)
            mViewModel.refreshEmployeeList()
        }
        //上拉加载
        refresh_layout.setOnLoadMoreListener {
            // The page number is raised before loadEmployeeList, so the view model requests the
            // next page. The result is handled by the mLoadEmployeeListLiveData observer.
            mViewModel.mCurPage++
            mViewModel.loadEmployeeList()
        }

        RxView.clicks(iv_back_employee_list)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }

        RxView.clicks(iv_employee_list_filter)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Passes the current filter so the filter screen opens with it. The chosen filter
                // comes back through the event bus observed in startObserve.
                EmployeeFilterActivity.startInstance(mViewModel.mEmployeeFilterBean)
            }

        //列表item点击监听
        mAdapter?.setEmployeeListListener(object: EmployeeListAdapter.OnClickEmployeeListListener{

            override fun onClickRootView(position: Int, bean: EmployeeListResponseData.EmployeeListData?) {
                // bean is nullable here, so a null member id may be passed on to the staff detail
                // screen.
                YYRouterService.mainService.startStaffDetailActivity(bean?.member_id)
            }

            override fun onClickMessage(position: Int, bean: EmployeeListResponseData.EmployeeListData) {
                // The chat target is built from member_id with an "m" prefix, and an empty string
                // is passed as the last argument.
                YYRouterService.imComponentService.startIMChatActivity(mContext, "m" + bean.member_id, "")
            }

            override fun onClickCall(position: Int, bean: EmployeeListResponseData.EmployeeListData) {
                requestPermission(Manifest.permission.CALL_PHONE, bean)
            }

            override fun onClickStatusListener(view: View, position: Int, bean: EmployeeListResponseData.EmployeeListData?) {
                showStatusPopupWindow(view, position, bean)
            }
        })
    }

    private fun initView(){
        recycler_view_employee_list.layoutManager = LinearLayoutManager(mContext)
        // The observers in startObserve clear or extend mViewModel.mDatas and then call
        // notifyDataSetChanged, so the adapter reads from this same list.
        mAdapter = EmployeeListAdapter(mContext, mViewModel.mDatas)
        recycler_view_employee_list.adapter = mAdapter
    }

    private fun doSearch(){
        // autoRefresh triggers the refresh listener set in initListener, which resets the page and
        // calls refreshEmployeeList with the current search text and filter.
        refresh_layout.autoRefresh()//表格刷新，重新请求数据
    }

    override fun startObserve() {
        //观察员工列表
        mViewModel.mEmployeeListLiveData.observe(this, Observer<List<EmployeeListResponseData.EmployeeListData>> { list ->
            refresh_layout.finishRefresh()
            // Clears the flag set by the Enter-key path so the next search can run, whether or not
            // data came back.
            mViewModel.isSearching = false
            // A non-empty result replaces the whole list. A null or empty one clears it and shows
            // the no-data layout, while load-more stays off, as the refresh listener left it. For
            // example, a search with 0 matches shows an empty screen with no load-more footer.
            if (list != null && list.size > 0) {//加载数据成功
                empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT)
                refresh_layout.setEnableLoadMore(true)
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(list)
                mAdapter?.notifyDataSetChanged()
            } else {//数据加载完毕
                mViewModel.mDatas.clear()
                mAdapter?.notifyDataSetChanged()
                empty_layout.setErrorType(EmptyLayout.NODATA)
            }
        })
        //观察员工列表
        mViewModel.mLoadEmployeeListLiveData.observe(this, Observer<List<EmployeeListResponseData.EmployeeListData>> { list ->
            if (list != null && list.size > 0) {//加载数据成功
                // A non-empty page is appended to what is already shown and the footer is reset
                // for further loads.
                refresh_layout.finishLoadMore()
                mViewModel.mDatas.addAll(list)
                mAdapter?.notifyDataSetChanged()
            } else {//数据加载完毕
                // A null or empty page marks the end, so the footer stops offering more loads.
                refresh_layout.finishLoadMoreWithNoMoreData()
            }
        })
        //筛选事件回调
        LiveEventBus.get().with("event_employee_filter", EmployeeFilterBean::class.java).observe(this, Observer { bean ->
            if(bean != null){
                // The new filter is stored on the view model before the refresh so
                // refreshEmployeeList uses it.
                mViewModel.mEmployeeFilterBean = bean
                refresh_layout.autoRefresh()//表格刷新，重新请求数据
            }
        })

        //改变员工状态的监听
        mViewModel.mChangeMemberStatusLiveData.observe(this, Observer {
            isSuccess ->
                LoadingDialogManager.get().dismissLoading()
                // The loading dialog shown by the popup actions is dismissed for every result, but
                // the list reloads only when the change succeeded.
                if(isSuccess){
                    refresh_layout.autoRefresh()//表格刷新，重新请求数据
                }
        })
    }

    /**
     * 申请权限快捷框架（跳转拨号界面）
     */
    private fun requestPermission(permissions: String, bean: EmployeeListResponseData.EmployeeListData) {
        // Asks for the given runtime permission. Once granted, the captured bean's mobile number
        // is dialled at once with ACTION_CALL rather than just opened in the dialer. A denial does
        // nothing.
        AndPermission.with(this)
            .runtime()
            .permission(permissions)
            .onGranted(object : Action<List<String>> {//同意权限
                override fun onAction(data: List<String>) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_CALL
                    intent.data = Uri.parse("tel:" + bean.member_mobile)
                    startActivity(intent)
                }
            }).onDenied(object : Action<List<String>> {//未同意权限
                override fun onAction(permissions: List<String>) {
                }
            }).start()
    }

    /**
     * 显示更多操作的弹框
     */
    private fun showStatusPopupWindow(view: View, position: Int, bean: EmployeeListResponseData.EmployeeListData?){
        // The popup width is taken from the ll_item_employee_list_status view found in the
        // activity's hierarchy, and the height is 270 dp converted to pixels.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.view_employee_list_staus, null)
        val width = findViewById<LinearLayout>(R.id.ll_item_employee_list_status).width
        val height = CommUtils.dip2px(270)
        val popupWindow = PopupWindow(contentView, width, height)

        // Focus, outside-touch and a non-null background are set together. Without a background,
        // older platform versions do not dismiss the popup on an outside touch.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true //可以在弹出窗口外部触摸以关闭弹出窗口
        //使其聚集
        //设置允许在外点击消失
        popupWindow.setBackgroundDrawable(BitmapDrawable())

        val tvActionTop = contentView.findViewById<TextView>(R.id.tv_action_top)
        val tvActionRepeat = contentView.findViewById<TextView>(R.id.tv_action_repeat)
        val tvActionEdit = contentView.findViewById<TextView>(R.id.tv_action_edit)
        val tvActionCopy = contentView.findViewById<TextView>(R.id.tv_action_copy)
        val tvStatusInactive = contentView.findViewById<TextView>(R.id.tv_status_inactive)
        val tvStatusPreApprove = contentView.findViewById<TextView>(R.id.tv_status_pre_approve)
        val tvStatusPendingApprove = contentView.findViewById<TextView>(R.id.tv_status_pending_approve)
        val tvStatusTrainingComplete = contentView.findViewById<TextView>(R.id.tv_status_training_complete)
        val tvStatusProfileRejected = contentView.findViewById<TextView>(R.id.tv_status_profile_rejected)
        // Each action follows the same order: close the popup, show the loading dialog, store the
        // status code on the view model, then call changeMemberStatus with only the member id. The
        // status must be set before the call. A null bean passes a null id.
        tvActionTop.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "1"//Top
            mViewModel.changeMemberStatus(bean?.member_id)
        }
        tvActionRepeat.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "2"//Repeat
            mViewModel.changeMemberStatus(bean?.member_id)
        }
        tvActionEdit.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "3"//Edit
            mViewModel.changeMemberStatus(bean?.member_id)
        }
        tvActionCopy.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "4"//Copy
            mViewModel.changeMemberStatus(bean?.member_id)
        }
        tvStatusInactive.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "5"//Inactive
            mViewModel.changeMemberStatus(bean?.member_id)
        }
        tvStatusPreApprove.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "6"//PreApprove
            mViewModel.changeMemberStatus(bean?.member_id)
        }
        tvStatusPendingApprove.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "7"//PendingApprove
            mViewModel.changeMemberStatus(bean?.member_id)
        }
        tvStatusTrainingComplete.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "8"//TrainingComplete
            mViewModel.changeMemberStatus(bean?.member_id)
        }
        tvStatusProfileRejected.setOnClickListener {
            popupWindow.dismiss()

            LoadingDialogManager.get().showLoading(mActivity)
            mViewModel.mMemberStatus = "9"//ProfileRejected
            mViewModel.changeMemberStatus(bean?.member_id)
        }

        // The popup's top-left corner is placed at the anchor's left edge, just below its bottom,
        // in screen coordinates. For example, an anchor at (40, 600) with a height of 50 puts the
        // popup at (40, 650).
        val location = IntArray(2) { 0 }
        //获取在整个屏幕内的绝对坐标
        view.getLocationOnScreen(location)
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
            location[1] + view.height)
    }

    // Network changes are ignored on this screen.
    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {

    }

    companion object{
        /**
         * Started from the context returned by CommUtils rather than an activity, so
         * FLAG_ACTIVITY_NEW_TASK is needed for startActivity to be allowed.
         */
        fun startInstance(){
            val context = CommUtils.getContext()
            val intent = Intent(context, EmployeeListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
