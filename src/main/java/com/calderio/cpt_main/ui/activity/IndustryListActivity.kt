/*
 * Shows a list of industries loaded through the view model, marks the entry whose id came in with
 * the intent, lets the user filter the list by name, and posts the tapped entry on the
 * "event_select_industry" bus before closing. setupPage reads the id, builds the RecyclerView and
 * adapter, wires the listeners, then asks the view model to load. observeData copies each
 * non-empty result into both mDatas, the list shown, and mAllDatas, the full set. Search fills
 * mDatas from mAllDatas, and clearing the text restores it. The adapter is built over mDatas, and
 * each change to that list is followed by notifyDataSetChanged.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.IndustryListAdapter
import com.calderio.cpt_main.bean.response.IndustryListResponseData
import com.calderio.cpt_main.mvvm.vm.IndustryListViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class IndustryListActivity:BaseActivity<IndustryListViewModel>() {

    companion object {
        /**
         * The context comes from CommUtils rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
         * needed for startActivity to work from it.
         */
        fun startInstance(industryId: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, IndustryListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("industry_id",industryId)
            context.startActivity(intent)
        }
    }

    /**
     * When empty, observeData leaves each item's isSelect flag exactly as it was received.
     */
    var mSelectIndustryId = ""

    var mAdapter: IndustryListAdapter? = null

    /**
     * Holds the trimmed field text, so whitespace-only input ends up empty and the search button
     * then shows the toast instead of filtering.
     */
    var mSearchStr = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_list
    }

    override fun setupPage() {
        // The extra is required, because !! throws if it is absent; startInstance always puts it.
        mSelectIndustryId = intent.getStringExtra("industry_id")!!
        // initView must run before initListener, because mAdapter is created there and the
        // mAdapter?. call in initListener would otherwise skip setting the row listener.
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // The result comes back through mIndustrListLiveData in observeData, not as a return
        // value.
        mViewModel.getIndustryList()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {

        mAdapter?.setOnBankListClickListener(object : IndustryListAdapter.OnIndustryListClickListener{
            override fun onClickRoot(responseData: IndustryListResponseData?, position: Int) {
                // Whoever wants the choice must observe this key with the same class for the post
                // to reach it.
                LiveEventBus.get().with("event_select_industry",IndustryListResponseData::class.java).post(responseData)
                finish()
            }

        })

        // throttleFirst passes the first tap and drops any further taps within the next second.
        RxView.clicks(findViewById(R.id.iv_bank_list_search))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    if (TextUtils.isEmpty(mSearchStr)){
                        ToastUtils.makeText(CommUtils.getContext(),"Please enter content")
                    }else{
                        doSearch()
                    }
                }
            })

        RxView.clicks(findViewById(R.id.iv_bank_list_delete))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    // Setting empty text fires onTextChanged with length 0, which hides this icon
                    // and restores the full list.
                    findViewById<EditText>(R.id.et_bank_list_search).setText("")
                }
            })

        findViewById<EditText>(R.id.et_bank_list_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filtering is not done per keystroke: typing "  bank " only stores "bank", and
                // the list changes once the search icon is tapped.
                if (s!= null && s.length == 0){
                    findViewById<ImageView>(R.id.iv_bank_list_delete).visibility = View.GONE
                    mSearchStr = ""
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(mViewModel.mAllDatas)
                    mAdapter?.notifyDataSetChanged()

                }else{
                    findViewById<ImageView>(R.id.iv_bank_list_delete).visibility = View.VISIBLE
                    mSearchStr = s?.toString()?.trim()!!
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    private fun initView() {

        findViewById<EasyTitleBar>(R.id.easy_title_bar_bank_list).setTitle("Industry List")

        findViewById<RecyclerView>(R.id.recycler_view_bank_list).layoutManager = LinearLayoutManager(mContext)
        mAdapter = IndustryListAdapter(mActivity,mViewModel.mDatas)

        findViewById<RecyclerView>(R.id.recycler_view_bank_list).adapter = mAdapter
    }

    override fun observeData() {
        mViewModel.mIndustrListLiveData.observe(this, Observer {
            // Null or empty results are ignored, so the list that is already shown stays.
            if (it!= null && it.size > 0){
                if (!TextUtils.isEmpty(mSelectIndustryId)){
                    for (data in it) {
                        // Example: with selected id "5", only items whose industry_id equals "5"
                        // get isSelect true and every other item is reset to false.
                        if (data.industry_id.equals(mSelectIndustryId)){
                            data.isSelect = true
                        }else{
                            data.isSelect = false
                        }
                    }
                }
                mViewModel.mDatas.clear()
                // mAllDatas keeps the full result so that search and the empty-text restore can
                // rebuild mDatas from it.
                mViewModel.mAllDatas.clear()
                mViewModel.mDatas.addAll(it)
                mViewModel.mAllDatas.addAll(it)
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    private fun doSearch() {
        mViewModel.mDatas.clear()
        for (data in mViewModel.mAllDatas) {
            // The match is a case-insensitive substring test, so "bank" matches "Banking".
            if (data.industry_name.contains(mSearchStr,true)){
                mViewModel.mDatas.add(data)
            }
        }
        // The adapter is told even when nothing matches, so the previous rows go.
        mAdapter?.notifyDataSetChanged()
    }
}
