/*
 * Shows a searchable list of banks, marks the bank whose id came in the launch intent, and hands
 * the tapped bank back through the event bus before closing. initWidget reads the id, builds the
 * list over the view model's mDatas, wires the listeners, then asks the view model for banks. Each
 * non-empty result fills both mDatas, the rows on screen, and mAllDatas, the full copy. Search
 * filters mAllDatas into mDatas, and emptying the text copies mAllDatas back into mDatas.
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
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.BankListAdapter
import com.calderio.cpt_main.bean.response.BankResponseData
import com.calderio.cpt_main.mvvm.vm.BankListViewModel
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 银行列表
 */
class BankListActivity : BaseActivity<BankListViewModel>() {

    var mAdapter: BankListAdapter? = null
    var mSelectBankId: String = ""
    var mSearchStr: String = ""

    companion object {
        /**
         * The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
         * an activity from it.
         */
        fun startInstance(bankId: String) {
            val ctx = CommUtils.getContext()
            val intent = Intent(ctx, BankListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("bank_id", bankId)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_list
    }

    override fun initWidget() {
        // Throws if the extra is missing, though startInstance always puts it; an empty id skips
        // the selection loop, so isSelect keeps whatever the result carried.
        mSelectBankId = intent.getStringExtra("bank_id")!!
        // initView must run before initListener, because initListener reaches the adapter through
        // mAdapter?. and would skip setting the click listener while it is still null.
        initView()
        initListener()
        initData()
    }

    override fun initObserver() {
        mViewModel.mBankListLiveData.observe(this, object : Observer<List<BankResponseData>> {
            override fun onChanged(t: List<BankResponseData>?) {
                // A null or empty result is ignored, so the rows already shown stay on screen.
                if (t != null && t.isNotEmpty()) {
                    if (!TextUtils.isEmpty(mSelectBankId)) {
                        for (bankInfo: BankResponseData in t) {
                            if (bankInfo.id.equals(mSelectBankId)) {
                                bankInfo.isSelect = true
                            } else {
                                bankInfo.isSelect = false
                            }
                        }
                    }
                    // Both lists are refilled in place rather than replaced, since the adapter was
                    // built over the mDatas object and mAllDatas is the base every search filters
                    // from.
                    mViewModel.mDatas.clear()
                    mViewModel.mAllDatas.clear()
                    mViewModel.mDatas.addAll(t)
                    mViewModel.mAllDatas.addAll(t)
                    mAdapter?.notifyDataSetChanged()
                }
            }

        })
    }


    private fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view_bank_list).layoutManager = LinearLayoutManager(mContext)
        mAdapter = BankListAdapter(mActivity, mViewModel.mDatas)
        findViewById<RecyclerView>(R.id.recycler_view_bank_list).adapter = mAdapter
    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {

    }

    private fun initListener() {
        mAdapter?.setOnBankListClickListener(object : BankListAdapter.OnBankListClickListener {
            override fun onClickRoot(data: BankResponseData?, position: Int) {
                // Sends the tapped bank, which may be null, on "event_select_bank", then closes
                // the screen.
                LiveEventBus.get().with("event_select_bank", BankResponseData::class.java).post(data)
                finish()
            }
        })

        // throttleFirst handles only the first tap in each one-second window.
        RxView.clicks(findViewById<ImageView>(R.id.iv_bank_list_search))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    // mSearchStr is trimmed, so text of only spaces gets the toast instead of a
                    // search.
                    if (TextUtils.isEmpty(mSearchStr)) {
                        ToastUtils.makeText(CommUtils.getContext(), "Please enter content")
                    } else {
                        doSearch()
                    }
                }
            })

        RxView.clicks(findViewById<ImageView>(R.id.iv_bank_list_delete))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    // Emptying the field runs onTextChanged's empty branch, which hides this icon
                    // and restores the full list.
                    findViewById<EditText>(R.id.et_bank_list_search).setText("")
                }
            })

        findViewById<EditText>(R.id.et_bank_list_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text restores the full list at once, but non-empty text only stores the
                // query; filtering waits for the search icon.
                if (s != null && s.isEmpty()) {
                    findViewById<ImageView>(R.id.iv_bank_list_delete).visibility = View.GONE
                    mSearchStr = ""
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(mViewModel.mAllDatas)
                    mAdapter?.notifyDataSetChanged()

                } else {
                    findViewById<ImageView>(R.id.iv_bank_list_delete).visibility = View.VISIBLE
                    // For example "  abc " becomes "abc", and "   " becomes "".
                    mSearchStr = s?.toString()?.trim()!!
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun doSearch() {
        mViewModel.mDatas.clear()
        for (item: BankResponseData in mViewModel.mAllDatas) {
            // Case-insensitive substring match, so the query "bank" matches "Bank A".
            if (item.bank_name.contains(mSearchStr, true)) {
                mViewModel.mDatas.add(item)
            }
        }
        // The adapter is told even when nothing matches, so the old rows go.
        mAdapter?.notifyDataSetChanged()
    }

    private fun initData() {
        mViewModel.getBankList()
    }

}
