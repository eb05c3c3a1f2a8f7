/*
 * Lets the user pick staff from a locally stored, paged contact list and opens group creation or
 * group sending with the people picked. The contact list and a horizontal strip of avatars for the
 * selected people are both backed by lists held in the ViewModel. Contact taps, avatar taps, the
 * All button and backspace in the empty search field all change those lists and then notify the
 * matching adapter. Each such change ends by refreshing the title bar's Next count and the strip's
 * size. Typing a query swaps paging for one search result, and clearing it reloads page one.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.SizeUtils
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.AvatarAdapter
import com.calderio.cpt_main.adapter.ContactSearchAdapter
import com.calderio.cpt_main.mvvm.vm.ChooseStaffViewModel
import com.calderio.cpt_main.widget.TextEditTextView
import com.calderio.cs_cptserver.bean.StaffListDataBean
import com.calderio.cs_cptserver.db.StaffListDBHelper
import com.calderio.cs_cptserver.widget.CustomDialog
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as its own key listener for the search field, as the title bar's menu click target for
 * Next, and as the load-more listener of the refresh layout.
 */
class ChooseStaffActivity : BaseActivity<ChooseStaffViewModel>(), View.OnKeyListener, EasyTitleBar.MenuBuilder.OnMenuClickListener, OnLoadMoreListener {

    companion object {
        const val chooseStateGroup = 100 //创建群组
        const val chooseStateBroadcast = 200 //创建广播
        /**
         * Stores the mode in the shared companion field before launching, so the new screen reads
         * it later in OnMenuEvent; the new-task flag lets the start work when the context from
         * CommUtils is not an Activity.
         */
        fun startInstance(state: Int) {
            chooseState = state
            val mContext = CommUtils.getContext()
            val intent: Intent = Intent(mContext, ChooseStaffActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }

        /**
         * Kept in the companion object, so it is shared by every instance; any value other than
         * chooseStateGroup leads to GroupSendingActivity.
         */
        var chooseState: Int = 0
    }

    /**
     * Stays 0 until the asynchronous size callback fires, and is used to cap the avatar strip at
     * 70% of this width.
     */
    private var mChangeRootWidth = 0
    override fun initViewsAndData() {
        initViews()

        //请求数据
        initData()
        //设置监听
        initListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_staff
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    override fun observeLiveData() {
        // Closes this picker once a group send reports it has finished.
        LiveEventBus.get().with("event_group_sending_finish", Boolean::class.java).observe(this, { finish() })
    }

    private fun initViews() {
        // When this is false, the All button only shows the 200-person tip instead of selecting
        // everyone.
        mViewModel.mCanSelectedALl = StaffListDBHelper.getInstance().checkStaffNum(mViewModel.LIMIT_NUMBER)

        SizeUtils.forceGetViewSize(findViewById<LinearLayout>(R.id.ll_change_root), object : SizeUtils.onGetSizeListener {
            override fun onGetSize(view: View) {
                mChangeRootWidth = view.width
            }
        })


        // The adapters hold the ViewModel's own lists, so every later change is made on those
        // lists and then announced to the adapter.
        val avatarDatas: ArrayList<StaffListDataBean> = mViewModel.mAvatarDatas
        mViewModel.mAvatarAdapter = AvatarAdapter(avatarDatas)
        val avatarManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_avatar).layoutManager = avatarManager
        findViewById<RecyclerView>(R.id.rv_avatar).adapter = mViewModel.mAvatarAdapter

        val contactDatas: MutableList<StaffListDataBean> = mViewModel.mContactDatas
        mViewModel.mContactAdapter = ContactSearchAdapter(mContext, contactDatas)
        val contactManager: LinearLayoutManager = LinearLayoutManager(mContext)
        (findViewById<RecyclerView>(R.id.rv_contact)).layoutManager = contactManager
        // The same adapter supplies the sticky section headers, so headers and rows always come
        // from one list.
        val headersDecor = StickyRecyclerHeadersDecoration(mViewModel.mContactAdapter)
        findViewById<RecyclerView>(R.id.rv_contact).addItemDecoration(headersDecor)
        findViewById<RecyclerView>(R.id.rv_contact).adapter = mViewModel.mContactAdapter
    }



    private fun initData() {
        // Loads the page given by mCurPage; onLoadMore and clearing the search both call this
        // again after setting the page.
        mViewModel.getLocalStaffByPage().observe(this) { staffListDataBeans ->
            LogUtil.e("staffListDataBeans.size():" + staffListDataBeans.size)
            handlerStaffData(staffListDataBeans)
        }
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap cannot
        // toggle select-all twice.
        RxView.clicks(findViewById(R.id.btn_add))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mViewModel.mContactDatas.size == 0) {
                        return@subscribe
                    }
                    if (!mViewModel.mCanSelectedALl) {
                        showTipDialog()
                        return@subscribe
                    }
                    if (!mViewModel.isSelectedAll) {
                        //选中所有
                        mViewModel.isSelectedAll = true
                        findViewById<TextView>(R.id.btn_add).text = "Cancel"
                        findViewById<TextView>(R.id.btn_add).setPadding(CommUtils.dip2px(10), CommUtils.dip2px(5), CommUtils.dip2px(10), CommUtils.dip2px(5))
                        //选中通讯录所有人，头像列表记录
                        mViewModel.mAvatarDatas.clear()
                        // The avatars receive every local contact, while only the rows loaded so
                        // far are marked selected below.
                        val allContact = mViewModel.getLocalAllContact()
                        mViewModel.mAvatarDatas.addAll(allContact)
                        mViewModel.mAvatarAdapter?.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.rv_avatar).scrollToPosition(mViewModel.mAvatarDatas.size - 1)
                        for (bean in mViewModel.mContactDatas) {
                            bean.isSelected = true
                        }
                        // The "abc" payload asks for a partial rebind of the checkbox state rather
                        // than a full rebind of each row.
                        mViewModel.mContactAdapter?.notifyItemRangeChanged(0, mViewModel.mContactDatas.size, "abc")
                    } else {
                        //取消全选
                        mViewModel.isSelectedAll = false
                        findViewById<TextView>(R.id.btn_add).text = "All"
                        findViewById<TextView>(R.id.btn_add).setPadding(CommUtils.dip2px(18), CommUtils.dip2px(5), CommUtils.dip2px(18), CommUtils.dip2px(5))
                        //通讯录记录取消选中，并清空头像记录
                        mViewModel.mAvatarDatas.clear()
                        mViewModel.mAvatarAdapter?.notifyDataSetChanged()
                        for (bean in mViewModel.mContactDatas) {
                            bean.isSelected = false
                            bean.isArtarReadyDelete = false
                        }
                        mViewModel.mContactAdapter?.notifyItemRangeChanged(0, mViewModel.mContactDatas.size, "abc") //全选的时候多选框选中状态刷新
                    }
                    setSelectedNum()
                    resetAvatarLayoutParams()
                }
        // Listeners are attached only when initViews has already created the adapters, so
        // initViews must run first.
        if (mViewModel.mAvatarAdapter != null) {
            mViewModel.mAvatarAdapter!!.setOnAvatarClickListener(object : AvatarAdapter.OnAvatarClickListener {


                override fun onAvatarClick(position: Int) {
                    // Unmarks the matching contact row first, because avatarControlStaff reads the
                    // avatar at this position before it is removed.
                    avatarControlStaff(position)
                    mViewModel.mAvatarDatas[position].isArtarReadyDelete = false
                    mViewModel.mAvatarDatas.removeAt(position)
                    mViewModel.mAvatarAdapter?.notifyItemRemoved(position)
                    // Rebinds the rows that moved up; with 5 avatars and position 1 removed, 4
                    // remain and rows 1 to 3 are refreshed.
                    mViewModel.mAvatarAdapter?.notifyItemRangeChanged(position, mViewModel.mAvatarDatas.size - position, "abc") //位置后移之后，记得刷新下标
                    setSelectedNum()
                    resetAvatarLayoutParams()
                }
            })
        }
        //Refresh & LoadMore settings
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        // Pull-to-refresh is off; the layout is used only for loading more pages.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)

        if (mViewModel.mContactAdapter != null) {
            mViewModel.mContactAdapter!!.setOnClickListener(object : ContactSearchAdapter.OnContactClickListener {
                override fun onClickItemListener(bean: StaffListDataBean, position: Int) {
                    // The toggle is applied first so staffControlAvatar sees the new state; if it
                    // refuses, the two lines below undo the toggle and redraw the row.
                    bean.isSelected = !bean.isSelected
                    bean.isArtarReadyDelete = false
                    mViewModel.mContactAdapter?.notifyItemChanged(position, "abc")
                    if (!staffControlAvatar(bean)) {
                        bean.isSelected = !bean.isSelected
                        bean.isArtarReadyDelete = false
                        mViewModel.mContactAdapter?.notifyItemChanged(position, "abc")
                    }
                    setSelectedNum()
                    resetAvatarLayoutParams()
                }

            })
        }

        findViewById<TextEditTextView>(R.id.et_staff_search).setOnKeyListener(this)
        findViewById<TextEditTextView>(R.id.et_staff_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit restarts paging at page 1 before either branch loads data.
                resetRequestParams()
                if (CheckUtil.isEmpty(s.toString())) {
                    initData()
                    // Drops every pending post on the shared handler, including a delayed
                    // backspace delete, then re-attaches the key listener 150 ms later.
                    CommUtils.getHandler().removeCallbacksAndMessages(null)
                    CommUtils.getHandler().postDelayed({ findViewById<TextEditTextView>(R.id.et_staff_search).setOnKeyListener(this@ChooseStaffActivity) }, 150)
                } else {
                    // The query is upper-cased with the default locale before the ViewModel
                    // searches.
                    val staffListDataBeans = mViewModel.searchContactByKeywold(findViewById<TextEditTextView>(R.id.et_staff_search).text.toString().uppercase(Locale.getDefault()))
                    handlerStaffData(staffListDataBeans)
                    // A search gives every match at once, so there is no next page to load.
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
                    // While a query is shown, backspace only edits the text and never removes
                    // avatars.
                    findViewById<TextEditTextView>(R.id.et_staff_search).setOnKeyListener(null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        //软键盘隐藏时，取消头像的待删除状态并刷新
        findViewById<TextEditTextView>(R.id.et_staff_search).setOnKeyBoardHideListener(object : TextEditTextView.OnKeyBoardHideListener {
            // Hiding the keyboard cancels any avatar that was marked for deletion by a first
            // backspace.
            override fun onKeyHide(keyCode: Int, event: KeyEvent?) {
                if (CheckUtil.isEmpty(mViewModel.mAvatarDatas)) {
                    return
                }
                for (bean in mViewModel.mAvatarDatas) {
                    bean.isArtarReadyDelete = false
                }
                mViewModel.mAvatarAdapter?.notifyItemRangeChanged(0, mViewModel.mAvatarDatas.size, "abc")
            }
        })
    }

    /**
     * Backspace in an empty search field deletes in two steps: the first press marks the last
     * avatar, and the second press removes it. canDelete blocks a new delayed run while one is
     * pending. Returning false lets the field handle the key as usual.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (CheckUtil.isEmpty(findViewById<TextEditTextView>(R.id.et_staff_search).text.toString())) {
                if (mViewModel.canDelete && mViewModel.mAvatarDatas.size > 0) {
                    mViewModel.canDelete = false
                    // 再次点击将删除对象标志位取消
                    CommUtils.getHandler().postDelayed({
                        // This runs 150 ms later, so it reads the last avatar at that time, not at
                        // the key press. The strip may have been emptied in between, so the size
                        // is checked again here.
                        if (mViewModel.mAvatarDatas.isEmpty()) {
                            mViewModel.canDelete = true
                            return@postDelayed
                        }
                        // When the last avatar was marked by an earlier press, it is unmarked, its
                        // contact row is cleared and it is removed.
                        if (mViewModel.mAvatarDatas[mViewModel.mAvatarDatas.size - 1].isArtarReadyDelete) {
                            mViewModel.mAvatarDatas[mViewModel.mAvatarDatas.size - 1].isArtarReadyDelete = false
                            //多选状态查找
                            avatarControlStaff(mViewModel.mAvatarDatas.size - 1)
                            mViewModel.mAvatarDatas.removeAt(mViewModel.mAvatarDatas.size - 1)
                            // After removal the size equals the old last index, so with 3 avatars
                            // index 2 is removed and item 2 is announced.
                            mViewModel.mAvatarAdapter?.notifyItemRemoved(mViewModel.mAvatarDatas.size)
                            resetAvatarLayoutParams()
                        } else {
                            // The first press only marks the last avatar, and the adapter redraws
                            // it as ready to delete.
                            mViewModel.mAvatarDatas[mViewModel.mAvatarDatas.size - 1].isArtarReadyDelete = true
                            mViewModel.mAvatarAdapter?.notifyItemChanged(mViewModel.mAvatarDatas.size - 1, "abc") //更新状态
                        }
                        mViewModel.canDelete = true
                        setSelectedNum()
                    }, 150)
                }
            }
        }

        return false
    }

    /**
     * Only clears the contact row if that staff member is in the loaded list; contains and indexOf
     * rely on StaffListDataBean equality. The avatar must still be in the list at this position
     * when this runs.
     */
    private fun avatarControlStaff(position: Int) {
        val bean = mViewModel.mAvatarDatas[position]
        if (mViewModel.mContactDatas.contains(bean)) {
            val findPosition = mViewModel.mContactDatas.indexOf(bean)
            mViewModel.mContactDatas[findPosition].isSelected = false
            mViewModel.mContactAdapter?.notifyItemChanged(findPosition, "abc")
        }
    }

    /**
     * 处理员工列表数据
     */
    private fun handlerStaffData(staffListDataBeans: List<StaffListDataBean>) {
        // A full page means more may follow, so load-more stays on; a short page ends paging and
        // detaches the listener.
        if (staffListDataBeans.size >= mViewModel.mPageSize) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(null)
        }
        // Receives the avatar list before the rows are shown, so the transform can take the
        // current selection into account.
        mViewModel.transformStaffList(staffListDataBeans, mViewModel.mAvatarDatas)
        if (!CheckUtil.isEmpty(staffListDataBeans)) {
            //首页设置
            if (mViewModel.mCurPage == 1) {
                // Page 1 replaces the whole list, both for a fresh load and for a search result.
                mViewModel.mContactDatas.clear()
                mViewModel.mContactDatas.addAll(staffListDataBeans)
                mViewModel.mContactAdapter?.notifyDataSetChanged()
            } else {
                mViewModel.mContactDatas.addAll(staffListDataBeans)
                // Later pages are appended; with 20 rows shown and 20 new rows, the insert starts
                // at 20 and covers 20 rows.
                mViewModel.mContactAdapter?.notifyItemRangeInserted(mViewModel.mContactDatas.size - staffListDataBeans.size, staffListDataBeans.size)
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            }

        } else {
            //首页为空布局展示
            if (mViewModel.mCurPage > 1) {
                // An empty later page just stops the spinner and ends paging, keeping the rows
                // already shown.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(true)
            } else {
                // An empty first page clears the list and shows a toast.
                mViewModel.mContactDatas.clear()
                mViewModel.mContactAdapter?.notifyDataSetChanged()
                ToastUtils.makeText(mActivity, "No Data")
            }

        }
    }

    private fun resetRequestParams() {
        mViewModel.mCurPage = 1
        // Clears the no-more-data state set by a short page or a search, so load-more can fire
        // again.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(false) //必须得加
    }

    private fun setSelectedNum() {
        if (!CheckUtil.isEmpty(mViewModel.mAvatarDatas)) {
            // The right-hand text is rebuilt each time, for example "Next(3)" with three picked or
            // plain "Next" with none.
            findViewById<EasyTitleBar>(R.id.easy_title).rightLayout.removeAllViews()
            findViewById<EasyTitleBar>(R.id.easy_title).addRightText("Next(" + mViewModel.mAvatarDatas.size + ")", this)
        } else {
            findViewById<EasyTitleBar>(R.id.easy_title).rightLayout.removeAllViews()
            findViewById<EasyTitleBar>(R.id.easy_title).addRightText("Next", this) //删除按钮才能重置点击事件

        }
    }

    /**
     * Sizes the avatar strip at 45 dp per avatar, capped at 70% of the measured root width. With a
     * 1000 px root the cap is 700 px, so at density 2 three avatars give 270 px and ten give 900
     * px, cut to 700. When the width equals the cap exactly, it returns before applying the size
     * or toggling the icon.
     */
    private fun resetAvatarLayoutParams() {
        //头像列表尺寸动态调整
        val layoutParams: ViewGroup.LayoutParams = findViewById<RecyclerView>(R.id.rv_avatar).layoutParams
        layoutParams.height = CommUtils.dip2px(45)
        layoutParams.width = CommUtils.dip2px(mViewModel.mAvatarDatas.size * 45)
        if (layoutParams.width == (mChangeRootWidth * 7 / 10)) {
            return
        } else if (layoutParams.width > (mChangeRootWidth * 7 / 10)) {
            layoutParams.width = mChangeRootWidth * 7 / 10
        }
        findViewById<RecyclerView>(R.id.rv_avatar).layoutParams = layoutParams
        //放大镜展示控制
        showHideSearchIcon()
    }

    /**
     * The magnifier and the avatar strip take turns, so exactly one of them is visible.
     */
    private fun showHideSearchIcon() {
        if (mViewModel.mAvatarDatas.size > 0) {
            findViewById<ImageView>(R.id.iv_search_icon).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_avatar).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_search_icon).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_avatar).visibility = View.GONE
        }
    }

    /**
     * Used both by the All button when select-all is not allowed and by staffControlAvatar when
     * the limit is reached; it closes only through Ok.
     */
    private fun showTipDialog() {
        val dialog = CustomDialog(mActivity)
        dialog.setTitle("Alert")
                .setMessage("Broadcast limited to 200 people.")
                .setPositiveButton("Ok", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                    }
                })
                .setCanceledOnTouchOutside(false).show()
    }

    /**
     * 员工状态改变
     * @return 表示多选状态是否改变
     */
    private fun staffControlAvatar(contactBean: StaffListDataBean): Boolean {
        // The limit is checked only for a select, so once the avatar list is at LIMIT_NUMBER a
        // new select returns false and is reverted by the caller, while a deselect still works.
        if (contactBean.isSelected && mViewModel.mAvatarDatas.size >= mViewModel.LIMIT_NUMBER) {
            showTipDialog()
            return false
        }
        // A select appends the contact and scrolls to it; a deselect removes it only if it is in
        // the strip.
        if (contactBean.isSelected) {
            mViewModel.mAvatarDatas.add(contactBean)
            mViewModel.mAvatarAdapter?.notifyItemInserted((mViewModel.mAvatarDatas.size - 1))
            findViewById<RecyclerView>(R.id.rv_avatar).scrollToPosition(mViewModel.mAvatarDatas.size - 1)
        } else {
            if (mViewModel.mAvatarDatas.contains(contactBean)) {
                val findPosition = mViewModel.mAvatarDatas.indexOf(contactBean)
                mViewModel.mAvatarDatas.removeAt(findPosition)
                mViewModel.mAvatarAdapter?.notifyItemRemoved(findPosition)
                // Refreshes the avatars after the removed one, so their positions stay in step
                // with the list.
                mViewModel.mAvatarAdapter?.notifyItemRangeChanged(findPosition, mViewModel.mAvatarDatas.size - findPosition, "abc")
            }
        }
        return true
    }

    /**
     * Next hands over the current avatar list, or shows a toast when nobody is selected.
     */
    override fun OnMenuEvent() {
        if (mViewModel.mAvatarDatas.size > 0) {
            when (chooseState) {
                chooseStateGroup -> {
                    CreateGroupActivity.startInstance(mViewModel.mAvatarDatas)
                }
                else -> {
                    GroupSendingActivity.startInstance(mViewModel.mAvatarDatas)
                }
            }

        } else {
            ToastUtils.makeText(mActivity, "Choose the recipient Select Contacts.")
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances the page before loading, so handlerStaffData appends the new rows instead of
        // replacing them.
        mViewModel.mCurPage++
        //加载更多 转圈
        initData()
    }

}
