/*
 * Lets the user tick employers of a recipient passed in through the intent, and hands the ticked
 * list back over an event bus when the screen closes. getDataFromIntent stores the recipient and
 * adds its already-selected employers to the view model's mSelectCount. initView then copies the
 * employers into mDatas, binds them to the adapter and picks the title-bar action. Every later
 * change keeps mSelectCount equal to the number of ticked rows, so the title bar shows "Clear"
 * only when every row is ticked and "All" otherwise.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.SelectEmployerAdapter
import com.calderio.cpt_main.mvvm.vm.RecipientEmployerViewModel
import com.calderio.cs_cptserver.bean.RecipientInfo
import com.jeremyliao.liveeventbus.LiveEventBus

class RecipientEmployerActivity : BaseActivity<RecipientEmployerViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_recipient_employer
    }

    /**
     * initView must run before initListener, because the adapter is created in initView and a
     * still-null adapter would make the safe call skip the listener without any error.
     */
    override fun initWidget() {
        initView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the same mDatas list the adapter edited, so subscribers receive each employer's
        // final isSelect flag. It is sent on every destroy, including plain back navigation.
        LiveEventBus.get().with("event_select_recipient_employer").post(mViewModel.mDatas)
    }

    private fun initListener() {
        mViewModel.mAdapter?.setOnSelectEmployerClickListener(object :SelectEmployerAdapter.OnSelectEmployerClickListener{
            // The clicked row's isSelect is read as its new state: true means it was just ticked,
            // so the count rises, and false means it was unticked. Example: with 3 employers and 2
            // ticked, ticking the third makes the count 3, equal to the size, so the title
            // switches to Clear.
            override fun onClickCheckBox(position: Int) {
                LogUtil.e("选择Employer==${mViewModel.mDatas.toString()}")
                if(mViewModel.mDatas[position].isSelect) {
                    mViewModel.mSelectCount += 1
                } else {
                    mViewModel.mSelectCount -= 1
                }
                LogUtil.e("mSelectCount=${mViewModel.mSelectCount}")
                if(mViewModel.mDatas.size == mViewModel.mSelectCount) {
                    // Old menu items are removed first so the title bar never holds both All and
                    // Clear.
                    findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).rightLayout.removeAllViews()
                    findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).addRightText("Clear", object :EasyTitleBar.MenuBuilder.OnMenuClickListener{
                        override fun OnMenuEvent() {
                            clearSelectEmployer()
                        }
                    })
                } else {
                    findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).rightLayout.removeAllViews()
                    findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).addRightText("All", object :EasyTitleBar.MenuBuilder.OnMenuClickListener{
                        override fun OnMenuEvent() {
                            selectAllEmployer()
                        }
                    })
                }
            }

        })
    }

    private fun initView() {
        mViewModel.mDatas.clear()
        // Requires mSelectRecipientInfo and its employer list to be non-null, which
        // getDataFromIntent must already have set; otherwise the !! throws.
        mViewModel.mDatas.addAll(mViewModel.mSelectRecipientInfo?.employer!!)
        findViewById<RecyclerView>(R.id.recycler_view_recipient_employer).layoutManager = LinearLayoutManager(mContext)
        mViewModel.mAdapter = SelectEmployerAdapter(mContext, mViewModel.mDatas)
        findViewById<RecyclerView>(R.id.recycler_view_recipient_employer).adapter = mViewModel.mAdapter

        // A zero count and a partial count both offer All; only a count equal to the list size
        // offers Clear. An empty employer list with count 0 therefore shows All.
        if(mViewModel.mSelectCount != 0) {
            if(mViewModel.mSelectCount != mViewModel.mDatas.size) {
                findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).addRightText("All", object :EasyTitleBar.MenuBuilder.OnMenuClickListener{
                    override fun OnMenuEvent() {
                        selectAllEmployer()
                    }
                })
            } else {
                findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).addRightText("Clear", object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                    override fun OnMenuEvent() {
                        clearSelectEmployer()
                    }
                })
            }
        } else {
            findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).addRightText("All", object :EasyTitleBar.MenuBuilder.OnMenuClickListener{
                override fun OnMenuEvent() {
                    selectAllEmployer()
                }
            })
        }
    }

    override fun getDataFromIntent(intent: Intent?) {
        super.getDataFromIntent(intent)
        //RecipientInfo
        mViewModel.mSelectRecipientInfo = intent?.getSerializableExtra("select_recipientInfo") as RecipientInfo?
        mViewModel.mSelectRecipientInfo?.employer!!.forEach {
            if(it.isSelect){
                mViewModel.mSelectCount += 1
            }
        }
        LogUtil.e("getDataFromIntent--mSelectCount=${mViewModel.mSelectCount}")
    }

    private fun selectAllEmployer() {
        // Flags are set on the shared items, the adapter redraws every row, and the count is set
        // straight to the size.
        mViewModel.mDatas.forEach {
            it.isSelect = true
        }

        mViewModel.mAdapter?.notifyDataSetChanged()
        mViewModel.mSelectCount = mViewModel.mDatas.size

        LogUtil.e("all--mSelectCount=${mViewModel.mSelectCount}")
        findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).rightLayout.removeAllViews()
        findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).addRightText("Clear", object : EasyTitleBar.MenuBuilder.OnMenuClickListener{
            override fun OnMenuEvent() {
                clearSelectEmployer()
            }
        })
    }

    private fun clearSelectEmployer() {
        // Unticks every row, resets the count to zero and swaps the title action back to All.
        mViewModel.mDatas.forEach {
            it.isSelect = false
        }

        mViewModel.mAdapter?.notifyDataSetChanged()
        mViewModel.mSelectCount = 0
        LogUtil.e("clear--mSelectCount=${mViewModel.mSelectCount}")

        findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).rightLayout.removeAllViews()
        findViewById<EasyTitleBar>(R.id.easy_title_recipient_employer).addRightText("All",  object : EasyTitleBar.MenuBuilder.OnMenuClickListener{
            override fun OnMenuEvent() {
                selectAllEmployer()
            }
        })
    }

    override fun initObserver() {}

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {}
}
