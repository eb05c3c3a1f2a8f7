/*
 * Shows the employer list held by EmployerViewModel and lets the user refresh, search and filter
 * it. Each delivery on mEmployerLiveData either replaces or appends to two lists: mDatas, which
 * the adapter shows, and mAllDatas, a full copy that local searches filter from and that cleared
 * input restores from. The choice between replace and append depends on isClearData. The refresh
 * listener sets it to true, and the observer resets it after every delivery. Event-bus messages
 * for an account switch, a list change or a new filter all start a refresh through
 * refresh_layout.autoRefresh.
 */
package com.calderio.cpt_main.ui.fragment

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseFragment
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.EmployerAdapter
import com.calderio.cpt_main.bean.EmployerFilterBean
import com.calderio.cpt_main.mvvm.vm.EmployerViewModel
import com.calderio.cpt_main.ui.activity.BusinessListActivity
import com.calderio.cpt_main.ui.activity.CreateEmployerActivity
import com.calderio.cpt_main.ui.activity.EmployerDetailActivity
import com.calderio.cpt_main.ui.activity.EmployerFilterActivity
import com.calderio.cpt_main.ui.activity.SettingActivity
import com.calderio.cs_cptserver.base.BaseApplication
import com.calderio.cs_cptserver.bean.EmployerInfo
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_employer.*
import java.util.concurrent.TimeUnit

class EmployerFragment : BaseFragment<EmployerViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_employer

    /**
     * The adapter is created in initRV before initData asks the view model to load, and the
     * listeners are wired afterwards.
     */
    override fun initView() {
        initTitle()
        initRV()
        initData()
        initListener()
    }

    private fun initTitle() {
        tv_title_setting.setOnClickListener { SettingActivity.startInstance() }
    }


    override fun initView2() {

        /**
         * 切换账号成功
         */
        LiveEventBus.get().with("event_change_account_success", Boolean::class.java).observe(this, Observer {
            // autoRefresh goes through the refresh listener, so isClearData is set and the
            // reloaded data replaces the list rather than being appended.
            if (it) {
                refresh_layout.autoRefresh()
            }
        })

        // The observer handles four cases. Data plus isClearData replaces both lists. Data without
        // it appends. No data plus isClearData clears both lists and shows the no-data state. No
        // data without it only ends the load-more animation.
        mViewModel.mEmployerLiveData.observe(this, Observer {
            refresh_layout.finishRefresh()
            if (!CheckUtil.isEmpty(it)) {
                if(mViewModel.isClearData){
                    mViewModel.mDatas.clear()
                    // mAllDatas is rebuilt from mDatas, so the two lists hold the same items right
                    // after a refresh.
                    mViewModel.mDatas.addAll(it!!)
                    mViewModel.mAllDatas.clear()
                    mViewModel.mAllDatas.addAll(mViewModel.mDatas)

                    mViewModel.mEmployerAdapter?.notifyDataSetChanged()

                    // Jumps back to the top so a refreshed list does not open at the old scroll
                    // offset.
                    if (mViewModel.mDatas.size > 0) {
                        rv_employer.scrollToPosition(0)
                    }
                }else{
                    mViewModel.mDatas.addAll(it!!)
                    mViewModel.mAllDatas.addAll(it)
                    // The insert range starts at the old size. For example, with 20 items shown
                    // and a page of 10, the size becomes 30 and the range starts at 30 - 10 = 20
                    // with a count of 10.
                    mViewModel.mEmployerAdapter?.notifyItemRangeInserted(mViewModel.mDatas.size - it.size, it.size);
                    refresh_layout.finishLoadMore()
                }
            } else {
                if(mViewModel.isClearData){
                    mViewModel.mDatas.clear()
                    mViewModel.mAllDatas.clear()
                    mViewModel.mEmployerAdapter?.notifyDataSetChanged()
                    onLoadNoData()
                }else{
                    refresh_layout.finishLoadMore()
                }
            }
            // Both flags are reset after every delivery, so a later delivery that does not follow
            // a refresh is appended.
            mViewModel.isClearData = false
            mViewModel.isShowLoading = false
        })

        /**
         * 刷新雇主列表
         */
        LiveEventBus.get().with("event_refresh_employer_list", Boolean::class.java).observe(this, Observer {
            if (it) {
                refresh_layout.autoRefresh()
            }
        })

        /**
         * 筛选雇主列表
         */
        LiveEventBus.get().with("event_employer_filter", EmployerFilterBean::class.java).observe(this, Observer {
            if (it != null) {
                // The bean is kept on the view model and passed back to EmployerFilterActivity the
                // next time the filter icon is tapped, so the filter screen opens with the current
                // choices.
                mViewModel.mEmployerFilterBean = it
                refresh_layout.autoRefresh()
            }
        })

    }

    private fun initData() {
        mViewModel.checkEmployerData()
    }


    @SuppressLint("CheckResult", "DefaultLocale")
    private fun initListener() {


        // Emptying the field also triggers afterTextChanged, which restores mDatas from mAllDatas.
        // throttleFirst ignores repeat taps within one second.
        RxView.clicks(iv_search_delete).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            KeyboardUtils.hideSoftkeyboard(mActivity)
            et_search.setText("")
            mViewModel.mFilterStr = ""
        }

        RxView.clicks(iv_search).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            KeyboardUtils.hideSoftkeyboard(mActivity)
            val s = et_search.text.toString()
            // Input made only of spaces counts as empty, so no search runs and a toast is shown
            // instead.
            if (TextUtils.isEmpty(s.trim())) {
                ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                return@subscribe
            }
            doSearch()
        }

        et_search.setOnKeyListener { v, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftkeyboard(mActivity)
                val s = et_search.text.toString()
                if (TextUtils.isEmpty(s.trim())) {
                    ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                } else {
                    // isSearching keeps a second Enter from starting another search until doSearch
                    // clears the flag when it finishes.
                    if (!mViewModel.isSearching) {
                        mViewModel.isSearching = true;
                        doSearch()
                    }
                }
            }

            // Returning false leaves the key event unconsumed, so the field still handles it
            // normally.
            false
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // An empty field resets mSearchStr and shows the full list again. Otherwise the
                // trimmed text is stored in mSearchStr for doSearch to use.
                if (s?.toString()?.length == 0) {
                    iv_search_delete.visibility = View.GONE
                    mViewModel.mSearchStr = ""
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(mViewModel.mAllDatas)
                    mViewModel.mEmployerAdapter?.notifyDataSetChanged()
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

        RxView.clicks(iv_employer_filter).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            EmployerFilterActivity.startInstance(mViewModel.mEmployerFilterBean)
        }

        RxView.clicks(ll_employer_create_employer).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            CreateEmployerActivity.startInstance()
        }

        RxView.clicks(tv_title_business).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            BusinessListActivity.startInstance()
        }

        // Load more is turned off, so new data arrives only through refresh.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            // The flag tells the LiveData observer to replace the list instead of appending to it.
            mViewModel.isClearData = true
            it.finishLoadMore()

            // The application-wide flag is cleared before initData calls checkEmployerData again.
            BaseApplication.isPostEmployerLoaded = false
            initData()
        }

        /**
         * 按输入条件实时筛选
         */
        RxTextView.textChanges(et_search)
                .debounce(600, TimeUnit.MILLISECONDS)
                .map { it.toString() }
                .observeOn(Schedulers.io())//切换到IO线程
                .filter { mViewModel.mPageData != null }
                .map { pattern ->
                    var list: ArrayList<EmployerInfo>? = null
                    // This live filter runs 600 ms after typing stops. It works on mPageData
                    // rather than mAllDatas and matches names only, ignoring case. An empty
                    // pattern matches every item. Events are dropped while mPageData is null, and
                    // the matching runs on the IO thread.
                    mViewModel.mPageData?.let {
                        list = ArrayList()
                        it.forEach { item ->
                            if (item.name.toLowerCase().contains(pattern.toLowerCase())) {
                                list?.add(item)
                            }
                        }
                    }
                    list
                }
                .observeOn(AndroidSchedulers.mainThread())//设置回主线程
                .subscribe({
                    // Runs back on the main thread and replaces the shown list with the matches.
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(it!!)
                    mViewModel.mEmployerAdapter?.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                })
    }

    private fun initRV() {

        // Click positions index into mDatas, so mDatas must match what the adapter shows. That is
        // why every change to it is followed by a notify call.
        mViewModel.mEmployerAdapter = EmployerAdapter(CommUtils.getContext(), mViewModel.mDatas)
        rv_employer.layoutManager = LinearLayoutManager(mContext)
        rv_employer.adapter = mViewModel.mEmployerAdapter
        rv_employer.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mViewModel.mEmployerAdapter?.setOnEmployerClickListener(object : EmployerAdapter.OnEmployerClickListener {
            override fun onEmployerClick(position: Int) {
                val data = mViewModel.mDatas.get(position)
                // Both ids are passed as strings to the detail screen.
                EmployerDetailActivity.startInstance(data.employer_id.toString(), data.admin_id.toString())
            }

            override fun onEditEmployerClickListener(position: Int) {
                CreateEmployerActivity.startInstance(mViewModel.mDatas.get(position).employer_id.toString())
            }
        })
    }


    /**
     * Builds a picker over mContractList. Choosing option 0 sets the filter code "YY", and any
     * other option sets "HY". The result of getSearchData then replaces the shown list, or a toast
     * and the no-data state appear if it is empty. The picker's cancel button is labeled "Reset".
     * It clears the code, selects position 0 again and reloads the list only if that returns
     * items.
     */
    private fun showContractPickView() {
        val pickerView = OptionsPickerBuilder(mActivity, OnOptionsSelectListener { options1, option2, options3, v ->
            mViewModel.mSelectContractWithPosition = options1
            mViewModel.mFilterStr = if (options1 == 0) "YY" else "HY"
            val searchData = mViewModel.getSearchData()
            if (searchData == null || searchData.size == 0) {
                // The toast names the chosen option by reading mContractList at the selected
                // index.
                ToastUtils.makeText(CommUtils.getContext(), "No Data " + mViewModel.mContractList.get(options1))
                empty_layout.setErrorType(EmptyLayout.NODATA)
            } else {
                empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT)
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(searchData)
                mViewModel.mEmployerAdapter?.notifyDataSetChanged()
            }
            mViewModel.isSearching = false
        }).setCancelText("Reset").setSubmitText("Confirm").setOnCancelClickListener {
            mViewModel.mFilterStr = ""
            mViewModel.mSelectContractWithPosition = 0
            val searchData = mViewModel.getSearchData()
            if (searchData != null && searchData.size > 0) {
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(searchData)
                mViewModel.mEmployerAdapter?.notifyDataSetChanged()
            }
        }.build<Any>()
        pickerView.setPicker(mViewModel.mContractList)
        // The picker opens on the last chosen position, which is 0 after a reset.
        pickerView.setSelectOptions(mViewModel.mSelectContractWithPosition)
        pickerView.show()
    }


    /**
     * Rebuilds mDatas from mAllDatas, keeping items whose name or recruiter contains mSearchStr,
     * ignoring case. For example, "ann" matches a recruiter named "Joanna".
     */
    private fun doSearch() {

        mViewModel.mDatas.clear()

        mViewModel.mAllDatas.forEach {
            if (it.name.contains(mViewModel.mSearchStr, true)
                    || it.recruiter.contains(mViewModel.mSearchStr, true)) {
                mViewModel.mDatas.add(it)
            }
        }

        // With no matches, a toast is shown and the empty layout switches to the no-data state.
        // Otherwise that layout is hidden and the adapter is refreshed.
        if (mViewModel.mDatas.size == 0) {
            ToastUtils.makeText(CommUtils.getContext(), "No Data")
            empty_layout.setErrorType(EmptyLayout.NODATA)
        } else {
            empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT)
            mViewModel.mEmployerAdapter?.notifyDataSetChanged()
        }
        // Clears the guard that the Enter-key handler sets before searching.
        mViewModel.isSearching = false
    }


    /**
     * The load-state callbacks switch empty_layout between error, loading and no-data and hide the
     * list. Only onLoadSuccess shows the list again.
     */
    override fun onLoadError(message: String?) {
        empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR)
        rv_employer.visibility = View.GONE
    }

    override fun onStartLoading(message: String?) {
        empty_layout.setErrorType(EmptyLayout.NETWORK_LOADING)
        rv_employer.visibility = View.GONE
    }

    override fun onLoadNoData() {
        empty_layout.setErrorType(EmptyLayout.NODATA)
        rv_employer.visibility = View.GONE
    }

    override fun onLoadSuccess() {
        empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT)
        rv_employer.visibility = View.VISIBLE
    }

    /**
     * Network changes are ignored here.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
