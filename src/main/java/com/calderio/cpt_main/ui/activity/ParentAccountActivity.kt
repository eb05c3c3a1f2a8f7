/*
 * Shows parent accounts for the user to choose one, then reports the choice to other screens.
 * initParams reads the current parent id, binds the adapter to the view model's mDatas, wires the
 * listeners and requests the list. observeData fills both mDatas and mAllDatas when the list
 * arrives. mAllDatas keeps the full list and mDatas holds what is shown, so searching and clearing
 * only rebuild mDatas from mAllDatas.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.ParentListAdapter
import com.calderio.cpt_main.bean.response.ParentListResponseData
import com.calderio.cpt_main.mvvm.vm.ParentListViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_bank_list.*
import java.util.concurrent.TimeUnit

/**
 * 选择父账户
 */
class ParentAccountActivity : BaseActivity<ParentListViewModel>() {

    // 适配器
    var mAdapter: ParentListAdapter? = null

    //当前所选的 parentId
    var mSelectParentId = ""

    //查询关键字
    var mSearchStr = ""

    companion object {
        /**
         * 启动 父账户列表
         */
        fun startInstance(parentId: String) {
            // The activity is started from the application context rather than from an Activity,
            // so FLAG_ACTIVITY_NEW_TASK is added below.
            CommUtils.getContext().let {
                val intent = Intent(it, ParentAccountActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("parent_id", parentId)
                it.startActivity(intent)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_bank_list
    }

    override fun initParams() {
        // The launcher must always supply a "parent_id" extra, because the non-null assertion
        // throws here before any view is set up.
        mSelectParentId = intent.getStringExtra("parent_id")!!
        // initView must run before initListener, because initListener registers on mAdapter
        // through a safe call and would silently skip it if mAdapter were still null.
        initView()
        initListener()
        initData()
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean, networkType: NetWorkUtil.NetworkType?
    ) {

    }

    // 初始化视图,初始化适配器
    private fun initView() {

        easy_title_bar_bank_list.setTitle("Parent Account")

        recycler_view_bank_list.layoutManager = LinearLayoutManager(mContext)

        // The adapter is given the view model's mDatas list itself, so every later clear or add on
        // that list appears after notifyDataSetChanged.
        mAdapter = ParentListAdapter(mActivity, mViewModel.mDatas)
        recycler_view_bank_list.adapter = mAdapter
    }

    // 设置监听器
    private fun initListener() {

        mAdapter?.setOnBankListClickListener(object : ParentListAdapter.OnParentListClickListener {
            override fun onClickRoot(responseData: ParentListResponseData?, position: Int) {
                // Whatever observes "event_select_parent_account" receives the tapped item, which
                // may be null by the listener's signature, and finish returns to that screen.
                LiveEventBus.get().with("event_select_parent_account", ParentListResponseData::class.java)
                    .post(responseData)
                finish()
            }
        })

        // throttleFirst keeps only the first tap in each one-second window.
        RxView.clicks(iv_bank_list_search).throttleFirst(1, TimeUnit.SECONDS).subscribe {

            if (TextUtils.isEmpty(mSearchStr)) {
                ToastUtils.makeText(CommUtils.getContext(), "Please enter content")
                return@subscribe
            }
            doSearch()
        }

        RxView.clicks(iv_bank_list_delete).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            et_bank_list_search.setText("")
        }

        et_bank_list_search.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the field restores the full list at once, while typing only stores the
                // trimmed text, and filtering waits for the search tap. Text of only spaces trims
                // to an empty mSearchStr, so the search tap shows the toast.
                if (s?.length == 0) {
                    iv_bank_list_delete.visibility = View.GONE
                    mSearchStr = ""
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(mViewModel.mAllDatas)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    iv_bank_list_delete.visibility = View.VISIBLE
                    mSearchStr = s!!.toString().trim()
                }
            }
        })

    }


    override fun observeData() {
        // 父账户列表数据
        mViewModel.mBankListLiveData.observe(this, Observer {
            // A null or empty response leaves both lists and the screen unchanged.
            if (it != null && it.size > 0) {
                mViewModel.mDatas.clear()
                mViewModel.mAllDatas.clear()
                // A "Main Account" entry with id "0" always comes first. A response of 3 accounts
                // therefore gives 4 rows, and a parent id of "0" marks this entry as selected.
                var parentAccount = ParentListResponseData()
                parentAccount.id = "0"
                parentAccount.name = "Main Account"
                mViewModel.mDatas.add(parentAccount)
                mViewModel.mAllDatas.add(parentAccount)
                mViewModel.mDatas.addAll(it)
                mViewModel.mAllDatas.addAll(it)
                if(!TextUtils.isEmpty(mSelectParentId)){
                    // Both lists hold the same item objects, so setting isSelect through mAllDatas
                    // also marks the rows shown from mDatas.
                    mViewModel.mAllDatas.listIterator().forEach { p->
                        if(p.id.equals(mSelectParentId)){
                            p.isSelect = true
                        }else{
                            p.isSelect = false
                        }
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
    }


    private fun initData() {
        mViewModel.getParentList()
    }

    /**
     * This is a case-insensitive substring match over mAllDatas. For example, "main" matches "Main
     * Account". The adapter is notified even with no matches, so the list on screen is emptied.
     */
    private fun doSearch() {
        mViewModel.mDatas.clear()
        // Scanning mAllDatas means each search starts from the full list and does not narrow the
        // previous result.
        mViewModel.mAllDatas.forEach {
            if (it.name.contains(mSearchStr, true)) {
                mViewModel.mDatas.add(it)
            }
        }

        mAdapter?.notifyDataSetChanged()
    }
}
