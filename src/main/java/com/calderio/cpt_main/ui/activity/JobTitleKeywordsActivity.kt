/*
 * Lets the user tick several job-title keywords from a fixed list and sends them back as one
 * comma-joined string on the "event_select_job_title" bus. The incoming string arrives as an
 * intent extra in readIntentExtras. initView builds one bean per keyword and pre-ticks those the
 * string contains, and initListener wires the reset menu, the confirm button and the row toggle.
 * Selection lives only in each bean's isSelected flag in mDatas, the list the adapter is built on.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.JobTitleKeywordsAdapter
import com.calderio.cpt_main.bean.JobTitleKeywordsBean
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class JobTitleKeywordsActivity:BaseActivity<BaseViewModel>() {

    companion object {
        /**
         * The context comes from CommUtils rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
         * needed for startActivity to work from it.
         */
        fun startInstance(jobTitleStr: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, JobTitleKeywordsActivity::class.java)
            intent.putExtra("job_title",jobTitleStr)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the incoming comma-joined names until confirm rebuilds it from the ticked beans.
     */
    var mSelectTitleStr = ""

    var mAdapter: JobTitleKeywordsAdapter? = null
    var mDatas = ArrayList<JobTitleKeywordsBean>()

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        // The !! requires the "job_title" extra; startInstance always puts it.
        mSelectTitleStr = intent?.getStringExtra("job_title")!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_job_title_keywords
    }

    override fun setupPage() {
        // initView must come first, because it creates mAdapter, and the mAdapter?. call in
        // initListener would otherwise skip setting the row listener.
        initView()
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        // 重置
        findViewById<EasyTitleBar>(R.id.easy_title_job_title_keywords)
            .addRightText(CommUtils.getString(R.string.reset), object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                // Reset only clears the ticks and the string; nothing is posted and the page stays
                // open until confirm is tapped.
                override fun OnMenuEvent() {
                    mSelectTitleStr = ""
                    for (data in mDatas) {
                        data.isSelected = false
                    }
                    mAdapter?.notifyDataSetChanged()
                }

            })

        RxView.clicks(findViewById(R.id.tv_select_employers_job_title_keywords))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object :Consumer<Any>{
                override fun accept(o: Any?) {
                    // Rebuilt in list order: with Kitchen and Driver ticked it becomes
                    // "Kitchen,Driver,", and the trailing comma is then cut to give
                    // "Kitchen,Driver".
                    mSelectTitleStr = ""
                    for (bean in mDatas) {
                        if (bean.isSelected){
                            mSelectTitleStr += bean.name+","
                        }
                    }
                    // With nothing ticked the string stays empty and an empty string is posted.
                    if (!TextUtils.isEmpty(mSelectTitleStr)){
                        val index = mSelectTitleStr.length -1
                        mSelectTitleStr = mSelectTitleStr.substring(0,index)
                    }

                    LiveEventBus.get().with("event_select_job_title",String::class.java).post(mSelectTitleStr)

                    finish()
                }

            })

        mAdapter?.setClickJobTitleKeywordsListener(object : JobTitleKeywordsAdapter.OnClickJobTitleKeywordsListener{
            override fun onClickItem(position: Int) {
                // position indexes mDatas directly, which lines up with the rows because the
                // adapter was built on this same list.
                val bean = mDatas[position]
                if (bean.isSelected){
                    bean.isSelected = false
                }else{
                    bean.isSelected = true
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initView() {
        val iterable = arrayListOf<String>("Stewarding", "Kitchen", "Driver", "Promoter", "Admin", "Warehouse Assistant", "Sales Assistant", "Tutor", "IT", "Housekeeping", "Safe Entry Officer", "TEMPERATURE TAKER", "Service Crew", "Banquet", "Cleaner", "Tester", "Delivery", "Packer")
        mDatas.clear()
        for (s in iterable) {
            val bean = JobTitleKeywordsBean()
            bean.name = s
            // This is a case-sensitive substring test on the whole string, not a split on commas,
            // so "Kitchen,Driver" ticks Kitchen and Driver.
            if (mSelectTitleStr.contains(s)){
                bean.isSelected = true
            }
            mDatas.add(bean)
        }

        findViewById<RecyclerView>(R.id.recycler_view_job_title_keywords).layoutManager = LinearLayoutManager(mContext)
        mAdapter = JobTitleKeywordsAdapter(mContext,mDatas)
        findViewById<RecyclerView>(R.id.recycler_view_job_title_keywords).adapter = mAdapter
    }

    override fun observeData() {

    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }
}
