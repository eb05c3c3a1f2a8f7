/*
 * Shows a list of employers, lets the user filter it by name and tick several, then posts the
 * ticked entries on an event bus and closes. The ViewModel keeps two lists that hold the same
 * EmployerInfo objects: mAllDatas is the full list and mDatas is the list the adapter shows, so a
 * flag set through one list is seen in the other. initData starts loading, and the observer
 * rebuilds both lists with a "Select All" entry first, ticking rows whose admin_id appears in the
 * ids passed at start.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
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
import com.android.basiclib.view.LoadingDialogManager
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.StaffWorkingSelectEmployersAdapter
import com.calderio.cpt_main.mvvm.vm.SelectEmployersViewModel
import com.calderio.cs_cptserver.bean.EmployerInfo
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_select_employers.*
import java.util.concurrent.TimeUnit

class SelectEmployersActivity : BaseActivity<SelectEmployersViewModel>() {

    companion object {
        /**
         * employerAdminIds is a comma-separated string such as "3,7", whose parts are later
         * compared with each row's admin_id as text. Android requires FLAG_ACTIVITY_NEW_TASK when
         * the context used to start an activity is not itself an Activity.
         */
        fun startInstance(employerAdminIds: String) {
            val context = CommUtils.getContext()
            val intent = Intent(context, SelectEmployersActivity::class.java)
            intent.putExtra("employer_admin_ids", employerAdminIds)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var mAdapter: StaffWorkingSelectEmployersAdapter? = null

    override fun initIntent(intent: Intent?) {
        super.initIntent(intent)
        // The extra is required: if it is absent, the !! throws, so this screen must be opened
        // through startInstance.
        val ids = intent?.getStringExtra("employer_admin_ids")!!
        mViewModel.mEmployerAdminIds = ids
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_employers
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {

    }

    override fun initWidget() {
        // initView must run before initListener, because initListener attaches the row click
        // listener through mAdapter?. and would skip it silently while the adapter is still null.
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // The loading dialog is dismissed only in the observer, which runs once the ViewModel
        // posts to mEmployerListLiveData.
        LoadingDialogManager.get().showLoading(mActivity)
        mViewModel.checkEmployerData()
    }

    private fun initView() {
        recycler_view_select_employers.layoutManager = LinearLayoutManager(CommUtils.getContext())
        mAdapter = StaffWorkingSelectEmployersAdapter(mContext, mViewModel.mDatas)
        recycler_view_select_employers.adapter = mAdapter
    }

    override fun observeData() {
        mViewModel.mEmployerListLiveData.observe(this, Observer {
            LoadingDialogManager.get().dismissLoading()
            // A null or empty result clears both lists, so no "Select All" row is shown either.
            if (it != null && it.size > 0) {
                mViewModel.mDatas.clear()
                mViewModel.mAllDatas.clear()
                // The first entry acts as the "select all" switch
                val info = EmployerInfo()
                info.name = "Select All"
                mViewModel.mDatas.add(info)
                mViewModel.mDatas.addAll(it)
                mViewModel.mAllDatas.add(info)
                mViewModel.mAllDatas.addAll(it)
                if (!TextUtils.isEmpty(mViewModel.mEmployerAdminIds)) {
                    // Parts are not trimmed, so matching is by exact text: with ids "3,7", the row
                    // whose admin_id is 7 is ticked, but with "3, 7" the part " 7" matches
                    // nothing.
                    val ids = mViewModel.mEmployerAdminIds.split(",")
                    for ((i, data) in mViewModel.mDatas.withIndex()) {
                        if (ids.contains(data.admin_id.toString())) {
                            data.isSelected = true
                            // mAllDatas[i] is the same object as data, because both lists were
                            // filled in the same order from the same items.
                            mViewModel.mAllDatas[i].isSelected = true
                        }
                    }
                }
                mAdapter?.notifyDataSetChanged()
            } else {
                mViewModel.mDatas.clear()
                mViewModel.mAllDatas.clear()
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initListener() {
        RxView.clicks(iv_title_search).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        KeyboardUtils.hideSoftkeyboard(mActivity)
                        val searchContent = et_search_content.text
                        if (TextUtils.isEmpty(searchContent)) {
                            ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                        } else {
                            doSearch()
                        }
                    }
                })
        RxView.clicks(iv_search_delete).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        et_search_content.setText("")
                        iv_search_delete.visibility = View.GONE
                    }
                })
        et_search_content.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // The key code is checked without looking at the event action, and returning false
                // leaves the key to the EditText's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideSoftkeyboard(mActivity)
                    val text = et_search_content.text.toString()
                    if (TextUtils.isEmpty(text.trim())) {
                        ToastUtils.makeText(CommUtils.getContext(), "Please input search content")
                    } else {
                        // doSearch runs synchronously and clears isSearching when it finishes, so
                        // this flag only blocks a second search from starting during that call.
                        if (!mViewModel.isSearching) {
                            mViewModel.isSearching = true
                            doSearch()
                        }
                    }
                }
                return false
            }
        })
        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field restores the full list; mSearchStr is the text doSearch
                // filters by, and it is stored trimmed.
                if (s?.length == 0) {
                    iv_search_delete.visibility = View.GONE
                    mViewModel.mSearchStr = ""
                    mViewModel.mDatas.clear()
                    mViewModel.mDatas.addAll(mViewModel.mAllDatas)
                    mAdapter?.notifyDataSetChanged()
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
        mAdapter?.setOnClickSelectEmployerListener(object : StaffWorkingSelectEmployersAdapter.OnClickSelectEmployerListener {
            override fun onClickItem(position: Int) {
                clickItem(position)
            }
        })
        easy_title_select_employers.addRightText(CommUtils.getString(R.string.reset), object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
            override fun OnMenuEvent() {
                // mDatas and mAllDatas share the same objects, so clearing the full list also
                // clears the visible rows.
                for (data in mViewModel.mAllDatas) {
                    data.isSelected = false
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
        RxView.clicks(tv_select_employers_submit).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    val list: MutableList<EmployerInfo> = arrayListOf()
                    // The stored ids are emptied before the ticked rows are posted, and the
                    // activity finishes right after posting.
                    mViewModel.mEmployerAdminIds = ""
                    // The submitted list is taken from mAllDatas, so rows hidden by the current
                    // search are included. A selected "Select All" row goes too, with admin_id 0.
                    for (data in mViewModel.mAllDatas) {
                        if (data.isSelected) {
                            list.add(data)
                        }
                    }
                    LiveEventBus.get().with("event_select_employers").post(list)
                    finish()
                }
    }

    private fun doSearch() {
        mViewModel.mDatas.clear()
        for (data in mViewModel.mAllDatas) {
            // Filtering always starts from the full list and ignores case: with mSearchStr "ab", a
            // row named "Cabin" is kept. The Select All row is filtered by its name like any other
            // row.
            if (data.name.contains(mViewModel.mSearchStr, true)) {
                mViewModel.mDatas.add(data)
            }
        }
        mAdapter?.notifyDataSetChanged()
        mViewModel.isSearching = false
    }

    private fun clickItem(position: Int) {
        val info = mViewModel.mDatas[position]
        // The "Select All" row is the first entry of mAllDatas, wherever it appears in mDatas.
        if (info === mViewModel.mAllDatas[0]) {
            // Toggling Select All changes only the rows now in mDatas, so during a search the rows
            // hidden by the filter keep their state.
            if (info.isSelected) {
                for (data in mViewModel.mDatas) {
                    data.isSelected = false
                }
            } else {
                for (data in mViewModel.mDatas) {
                    data.isSelected = true
                }
            }
            // mDatas and mAllDatas share the same objects, so the selection is already reflected
            // in the full list.
            mAdapter?.notifyDataSetChanged()
        } else {
            if (info.isSelected) {
                info.isSelected = false
                // Unticking any single row also unticks Select All, while ticking a row never
                // ticks Select All, even when every other row is ticked.
                mViewModel.mAllDatas[0].isSelected = false
            } else {
                info.isSelected = true
            }
            mAdapter?.notifyDataSetChanged()
        }
    }
}
