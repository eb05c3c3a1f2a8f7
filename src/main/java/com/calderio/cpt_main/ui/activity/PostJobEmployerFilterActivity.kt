/*
 * Lets the user pick one employer from a list passed in the launch intent, narrowed by the name
 * typed into the search field. loadIntentData keeps the full list in mEmployers and copies it into
 * mDatas, which is the list the adapter shows. Each search rebuilds mDatas from mEmployers.
 * Tapping a row posts that employer under "event_post_job_employer_selected" and closes the
 * screen.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.PostEmployerPopupAdapterNew
import com.calderio.cs_cptserver.bean.EmployerInfo
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_post_job_employer_filter.*
import java.util.concurrent.TimeUnit

class PostJobEmployerFilterActivity : BaseActivity<BaseViewModel>() {

    /**
     * This is the full, unfiltered list from the intent. It is only assigned in loadIntentData and
     * is the source for every filter pass.
     */
    private var mEmployers: ArrayList<EmployerInfo>? = null
    private var mDatas = ArrayList<EmployerInfo>()


    /**
     * The adapter is created in initRV, so initParams must call initRV before initListener
     * registers the click listener on it.
     */
    private lateinit var mEmployerAdapter: PostEmployerPopupAdapterNew


    companion object {
        fun startInstance(employers: ArrayList<EmployerInfo>) {
            CommUtils.getContext().let {
                val intent = Intent(it, PostJobEmployerFilterActivity::class.java)
                // ArrayList is Serializable, so the list can travel as an extra and is read back
                // with getSerializableExtra.
                intent.putExtra("employers", employers)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }
        }
    }

    @SuppressLint("DefaultLocale", "CheckResult")
    private fun initListener() {

        mEmployerAdapter.setOnItemClickListener(object :
            PostEmployerPopupAdapterNew.OnItemClickListener {
            override fun onClick(position: Int) {
                KeyboardUtils.hideSoftkeyboard(mActivity)
                LiveEventBus.get().with("event_post_job_employer_selected")
                    .post(mDatas[position])
                mActivity.finish()
            }
        })

        iv_title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mActivity.finish()
            }
        })

        // Only text left unchanged for 600 ms is filtered. Both sides are lowercased, so "abc"
        // matches "ABC Ltd", and empty text matches every employer. Filtering runs on the io
        // scheduler, and mDatas and the adapter are updated back on the main thread.
        RxTextView.textChanges(et_search)
            .debounce(600, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .observeOn(Schedulers.io())
            .map { t -> mEmployers?.filter { p -> p.name.toLowerCase().contains(t.toLowerCase()) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mDatas.clear()
                mDatas.addAll(it!!)
                mEmployerAdapter.notifyDataSetChanged()
            }, {
                it.printStackTrace()
            })
    }

    private fun initRV() {
        rv_employers.layoutManager = LinearLayoutManager(mActivity)
        mEmployerAdapter = PostEmployerPopupAdapterNew(mActivity, mDatas)
        rv_employers.adapter = mEmployerAdapter

        rv_employers.addItemDecoration(DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL))
    }

    override fun observeData() {

    }

    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }


    override fun loadIntentData(intent: Intent?) {
        mEmployers =
            intent?.getSerializableExtra("employers") as ArrayList<EmployerInfo>

        // A null or empty list leaves mDatas empty, so the screen opens with no rows.
        if (!CheckUtil.isEmpty(mEmployers)) {
            mDatas.addAll(mEmployers!!)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_job_employer_filter
    }

    override fun initParams() {
        initRV()
        initListener()
    }
}
