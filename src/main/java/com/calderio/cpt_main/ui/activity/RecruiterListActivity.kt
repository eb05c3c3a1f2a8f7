/*
 * Shows a searchable list of recruiters, marks the one whose id arrived in the intent, and returns
 * the tapped recruiter over an event bus before closing. The view model's fetch fills
 * mRecruiterListLiveData. The observer copies each non-empty result into both mAllDatas, the full
 * list, and mDatas, the list the adapter shows. Searching filters mAllDatas into mDatas by name,
 * and emptying the search box restores mDatas from mAllDatas.
 */
package com.calderio.cpt_main.ui.activity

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
import com.calderio.cpt_main.adapter.RecruiterListAdapter
import com.calderio.cpt_main.bean.response.RecruiterListResponseBean
import com.calderio.cpt_main.mvvm.vm.RecruiterListViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class RecruiterListActivity : BaseActivity<RecruiterListViewModel>() {

    var mAdapter: RecruiterListAdapter? = null

    var mSelectRecruiterId: String = ""

    var mSearchStr: String = ""

    companion object {
        /**
         * Starts from the application context, which has no task of its own, so
         * FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
         */
        fun startInstance(recruiterId: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, RecruiterListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("recruiter_id", recruiterId)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        // Reuses the bank list layout, which is why the view ids below carry bank_list names.
        return R.layout.activity_bank_list
    }

    override fun initWidget() {
        // The recruiter_id extra must be present, because the !! throws if it is missing. An empty
        // string is allowed and simply marks no row.
        mSelectRecruiterId = intent.getStringExtra("recruiter_id")!!
        initView()
        // initView must come before initListener, because the row click listener is attached to
        // the adapter created there.
        initListener()

        initData()
    }

    private fun initData() {
        mViewModel.getRecruiterList()
    }

    private fun initListener() {
        mAdapter?.setOnRecruiterListClickListener(object :RecruiterListAdapter.OnRecruiterListClickListener{
            override fun onClickRoot(responseData: RecruiterListResponseBean?, position: Int) {
                // Sends the tapped bean itself to listeners of event_select_recruiter, then closes
                // the screen.
                LiveEventBus.get().with("event_select_recruiter", RecruiterListResponseBean::class.java).post(responseData)
                finish()
            }
        })


        // throttleFirst drops further taps within one second of the first. Text made only of
        // spaces trims to an empty mSearchStr, so it gets the toast instead of a search.
        RxView.clicks(findViewById<ImageView>(R.id.iv_bank_list_search)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(t: Any?) {
                if(TextUtils.isEmpty(mSearchStr)){
                    ToastUtils.makeText(CommUtils.getContext(), "Please enter content")
                } else {
                    doSearch()
                }
            }
        })

        RxView.clicks(findViewById<ImageView>(R.id.iv_bank_list_delete)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(t: Any?) {
                // Clearing the box fires onTextChanged with empty text, which hides this icon and
                // restores the full list.
                findViewById<EditText>(R.id.et_bank_list_search).setText("")
            }
        })

        findViewById<EditText>(R.id.et_bank_list_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s != null && s.isEmpty()){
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
        })
    }

    private fun doSearch() {
        mViewModel.mDatas.clear()
        mViewModel.mAllDatas.forEach {
            // Case-insensitive substring match, so searching "ann" keeps a recruiter named
            // "Joanne".
            if(it.name.contains(mSearchStr, true)){
                mViewModel.mDatas.add(it)
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initView() {
        findViewById<EasyTitleBar>(R.id.easy_title_bar_bank_list).setTitle("Recruiter List")

        findViewById<RecyclerView>(R.id.recycler_view_bank_list).layoutManager = LinearLayoutManager(mContext)

        mAdapter = RecruiterListAdapter(mActivity, mViewModel.mDatas)

        findViewById<RecyclerView>(R.id.recycler_view_bank_list).adapter = mAdapter
    }

    override fun initObserver() {
        mViewModel.mRecruiterListLiveData.observe(this, object : Observer<List<RecruiterListResponseBean>> {
            override fun onChanged(t: List<RecruiterListResponseBean>?) {
                // Null or empty results are ignored, which leaves any previously shown list in
                // place.
                if(t != null){
                    if(t.isNotEmpty()){
                        // Every item's isSelect is rewritten, so only the item whose id matches
                        // ends up marked. With an empty id the flags stay as the fetched beans
                        // carry them.
                        if(!TextUtils.isEmpty(mSelectRecruiterId)){
                            for (element in t.listIterator()) {
                                if(element.id == mSelectRecruiterId){
                                    element.isSelect = true
                                } else {
                                    element.isSelect = false
                                }
                            }
                        }

                        mViewModel.mDatas.clear()
                        mViewModel.mAllDatas.clear()
                        mViewModel.mDatas.addAll(t)
                        mViewModel.mAllDatas.addAll(t)
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }
}
