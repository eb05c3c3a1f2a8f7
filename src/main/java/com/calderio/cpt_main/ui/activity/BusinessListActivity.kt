/*
 * Shows a paged, searchable list of businesses held in the adapter of BusinessViewModel.
 * Pull-to-refresh reloads page 1, and scrolling to the end loads the next page. Both paths set the
 * view model's page counter and clear flag, then call initData, which observes getBussiness and
 * re-enables load-more when a result arrives. A search copies the edit text into mKeywords and
 * triggers an automatic refresh, so a search is a refresh with new keywords. Tapping an item opens
 * its detail screen, and the phone icon asks for CALL_PHONE before dialling the contact number.
 */
package com.calderio.cpt_main.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calderio.cpt_main.R
import com.calderio.cpt_main.bean.response.BusinessResult
import com.calderio.cpt_main.mvvm.vm.BusinessViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_business.*
import java.util.concurrent.TimeUnit

class BusinessListActivity : BaseActivity<BusinessViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    companion object {
        /**
         * Starts the screen from the application context rather than an activity, so
         * FLAG_ACTIVITY_NEW_TASK is needed; starting an activity from a non-activity context
         * without it throws.
         */
        fun startInstance() {
            val context = CommUtils.getContext()
            val intent = Intent(context, BusinessListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Asks for CALL_PHONE at runtime and places the call with ACTION_CALL only when it is granted;
     * if it is denied, a toast is shown and nothing is dialled.
     */
    private fun callPhone(phone: String) {
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.CALL_PHONE)
            .onGranted(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_CALL
                    // The number is put into the URI as given; for example, 0123 becomes tel:0123.
                    val data = Uri.parse("tel:$phone")
                    intent.data = data
                    this@BusinessListActivity.startActivity(intent)
                }
            })
            .onDenied(object : Action<List<String>> {
                override fun onAction(permissions: List<String>) {
                    ToastUtils.makeText(mActivity, "You denied permission to make a call!")
                }
            }).start()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_business
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun initViewsAndData() {
        initRV()
        initData()
        initListener()
    }

    override fun observeLiveData() {
    }

    /**
     * Resets to page 1 and marks the next result to replace the existing rows. Load-more is
     * completed and disabled first, so scrolling to the end cannot ask for another page while page
     * 1 is loading.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mViewModel.isNeedCleanAllData = true
        mViewModel.mAdapter.loadMoreComplete()
        mViewModel.mAdapter.setEnableLoadMore(false)
        mViewModel.mCurPage = 1
        initData()
    }

    /**
     * Keeps the existing rows and moves the page forward, for example from 3 to 4, before
     * fetching.
     */
    override fun onLoadMoreRequested() {
        mViewModel.isNeedCleanAllData = false
        mViewModel.mCurPage = mViewModel.mCurPage + 1
        initData()
    }

    private fun doSearch() {
        // The keywords are read when the search runs; clearing the box already empties mKeywords
        // through the text watcher.
        mViewModel.mKeywords = et_search.text.toString()
        // autoRefresh shows the refresh header and calls onRefresh, so a search reuses the page-1
        // reload path.
        refresh_layout.autoRefresh()
        mViewModel.isSearching = false
    }

    private fun initData() {

        // Each call observes the LiveData returned by getBussiness. On every emission, whatever
        // its Boolean value, the refresh animation stops and load-more is turned back on.
        mViewModel.getBussiness().observe(this, Observer<Boolean> {
            refresh_layout.finishRefresh()
            mViewModel.mAdapter.setEnableLoadMore(true)
        })

    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // The clear button empties the box and searches with no keywords, which reloads the
        // unfiltered list from page 1. throttleFirst ignores repeat taps within one second.
        RxView.clicks(iv_search_delete)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(object :Consumer<Any>{
                    override fun accept(t: Any?) {
                        KeyboardUtils.hideSoftkeyboard(mActivity)
                        et_search.setText("")
                        doSearch()
                    }
                })
        RxView.clicks(iv_search)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(object :Consumer<Any>{
                    override fun accept(t: Any?) {
                        KeyboardUtils.hideSoftkeyboard(mActivity)
                        val searchStr = et_search.text.toString()
                        // Blank or whitespace-only input is rejected with a toast. Only this check
                        // trims the text, so doSearch still reads the text with its spaces.
                        if (TextUtils.isEmpty(searchStr.trim())) {
                            ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                        } else {
                            doSearch()
                        }
                    }
                })
        et_search.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key code is checked, so this runs for every Enter key event. Returning
                // false leaves the event unconsumed, so the EditText still handles it normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideSoftkeyboard(mActivity)
                    val searchStr = et_search.text.toString()
                    if (TextUtils.isEmpty(searchStr.trim())) {
                        ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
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
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // When the box becomes empty, the clear icon hides and the keywords are dropped at
                // once. The list is not reloaded until the next refresh or search.
                if (null != s && s.toString().isEmpty()) {
                    iv_search_delete.visibility = View.GONE
                    mViewModel.mKeywords = ""

                } else {
                    iv_search_delete.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Load-more starts disabled and is first turned on by the observer in initData.
        // setPreLoadNumber(4) asks for the next page when the list is four items from its end.
        mViewModel.mAdapter.setEnableLoadMore(false)
        mViewModel.mAdapter.setPreLoadNumber(4)
        mViewModel.mAdapter.setOnLoadMoreListener(this, recycler_view)
        refresh_layout.setEnableNestedScroll(true)
        // The refresh layout's own footer loading is turned off because paging is done by the
        // adapter's load-more.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setOnRefreshListener(this)

        mViewModel.mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // position indexes mDatas directly, so the adapter rows must line up one-to-one
                // with that list, and each element is cast to BusinessResult.
                val bean = mViewModel.mDatas.get(position) as BusinessResult
                val id = view.id
                if (id == R.id.ll_item_root) {
                    BusinessDetailActivity.startInstance(bean.id)
                } else if (id == R.id.iv_call_phone) {
                    callPhone(bean.employer_contact_no)
                }
            }


        })
    }

    private fun initRV() {
        recycler_view.layoutManager = LinearLayoutManager(mActivity)
        recycler_view.adapter = mViewModel.mAdapter
    }
}
