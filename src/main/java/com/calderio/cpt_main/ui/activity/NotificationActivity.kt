/*
 * Shows the user's notifications as a paged list with pull-to-refresh, load-more, mark-as-read,
 * single delete and delete-all. The view model owns the list `mDatas`, and the adapter is built
 * from that same list object, so every observer changes it in place and then calls
 * `notifyDataSetChanged`. Each user action calls a view model request, and the list only changes
 * when the matching LiveData emits. Read and delete also save `mClickPosition`, which their
 * observers use to find the affected row. After read, delete or delete-all, "0" is posted on the
 * badge event bus.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.EmptyLayout
import com.android.basiclib.view.titlebar.EasyTitleBar
import com.calderio.cpt_main.R
import com.calderio.cpt_main.adapter.NotificationAdapter
import com.calderio.cpt_main.bean.NotificationBean
import com.calderio.cpt_main.mvvm.vm.NotificationViewModel
import com.calderio.cs_cptserver.widget.CustomDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_notification.*

//通知界面
class NotificationActivity : BaseActivity<NotificationViewModel>() {
    // Stays null until `initViews` creates it, so anything that uses it through `?.` before then
    // does nothing.
    var mNotifyAdapter: NotificationAdapter? = null


    /**
     * 布局文件的id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_notification
    }

    /**
     * 创建View 与 数据
     */
    override fun setupViews() {
        // The order matters: `initListener` attaches the click listener through `mNotifyAdapter?`,
        // so it must run after `initViews` has created the adapter.
        initViews()
        initData()
        initListener()
    }

    /**
     * 绑定数据 与 事件分发处理
     */
    override fun observeViewModel() {
        // Any post on this event closes the screen, whatever its payload.
        LiveEventBus.get().with("event_create_group_success").observe(this, {
            //创建成功 finish 自己
            finish()
        })
        // Handles a full first page or a refresh; the spinner is stopped first, so it stops
        // whether or not data came back.
        mViewModel.mNotificationLiveData.observe(this, {
            refresh_layout.finishRefresh()
            // A null or empty result shows the NODATA layout and hides the list, but leaves any
            // old items in `mDatas`.
            if (it == null || it.size == 0) {
                empty_layout.setErrorType(EmptyLayout.NODATA)
                rv_notify.visibility=View.GONE
            } else {
                rv_notify.visibility=View.VISIBLE
                empty_layout.setErrorType(EmptyLayout.HIDE_LAYOUT)
                // Cleared and refilled rather than reassigned, because the adapter was given this
                // exact list object.
                mViewModel.mDatas.clear()
                mViewModel.mDatas.addAll(it)
                mNotifyAdapter?.notifyDataSetChanged()
            }
        })

        // The page number was already raised by the load-more listener before this result arrives.
        mViewModel.mLoadMoreNotificationLiveData.observe(this, {
            if (it == null || it.size == 0) {
                // An empty or null page marks the list as having no more data, so further
                // load-more is disabled.
                refresh_layout.finishLoadMoreWithNoMoreData()
            } else {
                refresh_layout.finishLoadMore()
                mViewModel.mDatas.addAll(it)
                mNotifyAdapter?.notifyDataSetChanged()
            }
        })
        //阅读 通知成功
        mViewModel.mReadNotificationLiveData.observe(this, {
            // The row index is the position saved when the unread item was tapped.
            mViewModel.mDatas.get(mViewModel.mClickPosition).isRead = true
            mNotifyAdapter?.notifyDataSetChanged()
            //更新导航栏角标
            LiveEventBus.get().with("update_notification_conner_mark",String::class.java).post("0")

        })
        //删除通知成功
        mViewModel.mDeleteNotificationLiveData.observe(this, {
            //在集合中直接删除
            mViewModel.mDatas.removeAt(mViewModel.mClickPosition)
            // The adapter is refreshed before the empty check, so the last removed row disappears
            // even when the empty layout then takes over.
            mNotifyAdapter?.notifyDataSetChanged()
            // Only an empty list switches to NODATA; otherwise the remaining rows stay visible.
            if (mViewModel.mDatas == null || mViewModel.mDatas.size == 0) {
                empty_layout.setErrorType(EmptyLayout.NODATA)
                rv_notify.visibility=View.GONE
            }
            //更新导航栏角标
            LiveEventBus.get().with("update_notification_conner_mark",String::class.java).post("0")
        })
        //删除全部通知成功
        mViewModel.mDeleteAllNotificationLiveData.observe(this, {
            // Cleared in place, so the adapter sees an empty list.
            mViewModel.mDatas.clear()
            mNotifyAdapter?.notifyDataSetChanged()
            rv_notify.visibility=View.GONE
            empty_layout.setErrorType(EmptyLayout.NODATA)
            //更新导航栏角标
            LiveEventBus.get().with("update_notification_conner_mark",String::class.java).post("0")
        })
    }

    private fun initViews() {
        // Adds a "delete all" text action to the right side of the title bar.
        findViewById<EasyTitleBar>(R.id.easy_title).addRightText(
            CommUtils.getString(R.string.delete_all),
            object : EasyTitleBar.MenuBuilder.OnMenuClickListener {
                override fun OnMenuEvent() {
                    // With nothing loaded, a toast is shown instead of the confirmation dialog.
                    if (mViewModel.mDatas == null || mViewModel.mDatas.size == 0) {
                        ToastUtils.makeText(mContext, "Can't Delete All")
                    } else {
                        val dialog = CustomDialog(this@NotificationActivity)
                        dialog.setTitle(CommUtils.getString(R.string.confirm_delete_notifications))
                        dialog.setMessage(CommUtils.getString(R.string.are_you_sure_you_want_to_delete_all_notifications))
                        dialog.setNegativeButton(
                            R.string.cancel,
                            View.OnClickListener { dialog.dismiss() })
                        dialog.setPositiveButton(R.string.yes, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Only sends the request; the list is emptied later, when
                                // `mDeleteAllNotificationLiveData` emits.
                                mViewModel.deleteAllNotification()
                                dialog.dismiss()
                            }
                        })
                        dialog.show()

                    }

                }
            })

        rv_notify.layoutManager = LinearLayoutManager(mContext)
        mNotifyAdapter =
            NotificationAdapter(mContext, mViewModel.mDatas)
        rv_notify.adapter = mNotifyAdapter
    }

    private fun initData() {
        // Loads the first page on open; refresh and load-more use other view model methods.
        mViewModel.getNotificationList()
    }

    private fun initListener() {
        refresh_layout.setOnRefreshListener {
            // Pull-to-refresh sets the page back to 1 before reloading.
            mViewModel.mCurPage = 1;
            mViewModel.refreshNotificationList()
        }
        refresh_layout.setOnLoadMoreListener {
            // The page is raised before the request, for example 2 becomes 3, and the request then
            // fetches that page.
            mViewModel.mCurPage = mViewModel.mCurPage + 1;
            mViewModel.loadMoreNotificationList()
        }

        //通知点击监听
        mNotifyAdapter?.setNotificationClickListener(object :
            NotificationAdapter.OnNotificationClickListener {
            // Items that are already read skip the read request but still open the screen for
            // their type.
            override fun onItemClickListener(item: NotificationBean, position: Int) {
                //阅读操作 只有未读才会走读取操作
                if (!item.isRead) {
                    mViewModel.readNotification(item.id)
                    //记录位置
                    mViewModel.mClickPosition = position
                }
                when{
                    // "fully_applied", "employee_join_job" and "staff_cancellation" all open
                    // `ActiveJobDetailActivity` with the same "job_id" extra.
                    item.type.equals("fully_applied")-> {
                        val intent = Intent(mActivity,ActiveJobDetailActivity::class.java)
                        intent.putExtra("job_id",item.jobId)
                        startActivity(intent)
                    }
                    item.type.equals("employee_join_job")->{
                        val intent = Intent(mActivity,ActiveJobDetailActivity::class.java)
                        intent.putExtra("job_id",item.jobId)
                        startActivity(intent)
                    }
                    item.type.equals("staff_cancellation")->{
                        val intent = Intent(mActivity,ActiveJobDetailActivity::class.java)
                        intent.putExtra("job_id",item.jobId)
                        startActivity(intent)
                    }
                    // Confirmed jobs open the history detail screen instead.
                    item.type.equals("employer_confirm")->{
                        val intent = Intent(mContext, HistoryDetailActivity::class.java)
                        intent.putExtra("job_id", item.jobId)
                        startActivity(intent)
                    }
                    item.type.equals("new_requisition")->{
                        // -1 is passed as the second argument as it stands.
                        RequestDetailActivity.startInstance(item.requisitionId,-1)
                    }
                    item.type.equals("new_question")->{
                        QuestionDetailActivity.startInstant(item.qaId)
                    }
                    // These four types open the employer's business page; a type that matches no
                    // branch does nothing.
                    item.type == "new_promotion" || item.type == "new_ad_hoc_job"
                            || item.type == "new_full_time_job" || item.type == "ad_hoc_job_applied"->{
                        BusinessDetailActivity.startInstance(item.employer_id)
                    }
                }
            }

            // The row is removed only after `mDeleteNotificationLiveData` emits, using the
            // position saved here.
            override fun onDeleteClickListener(item: NotificationBean, position: Int) {
                //删除操作
                mViewModel.deleteNotification(item.id)
                //记录位置
                mViewModel.mClickPosition = position
            }
        })

    }

    // Left empty, so a change in connectivity does not reload the list.
    override fun onNetworkConnectionChanged(
        isConnected: Boolean,
        networkType: NetWorkUtil.NetworkType?
    ) {
    }

    companion object {
        /**
         * Starts this screen from the context returned by `CommUtils.getContext()`.
         */
        public fun startInstance() {
            var context: Context = CommUtils.getContext()
            var intent = Intent(context, NotificationActivity::class.java)
            // `FLAG_ACTIVITY_NEW_TASK` is needed because a context that is not an Activity cannot
            // start an activity without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent)
        }
    }
}
