/*
 * Lets the user write one message and send it to a chosen set of staff members. The list arrives
 * as a Serializable extra and is shown as a count plus comma-separated names. On tap, each
 * member's identifier is collected and sent with the message text through sendMessageList.
 * mGroupSendingLiveData reports the result: success shows a toast, posts true on
 * "event_group_sending_finish" and closes the screen, while failure shows a toast and keeps the
 * screen open. The loading overrides show or dismiss one big loading dialog from
 * LoadingDialogManager.
 */
package com.calderio.cpt_main.ui.activity

import android.content.Intent
import android.text.Html
import android.view.View
import androidx.lifecycle.Observer
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.KeyboardUtils
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.LoadingDialogManager
import com.calderio.cpt_main.R
import com.calderio.cpt_main.mvvm.vm.GroupSendingViewModel
import com.calderio.cs_cptserver.bean.StaffListDataBean
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_group_sending.*

/**
 * @describe：Group Sending Activity
 */
class GroupSendingActivity : BaseActivity<GroupSendingViewModel>() {

    companion object {

        /**
         * Start GroupSendingActivity instance.
         */
        fun startInstance(list: ArrayList<StaffListDataBean>) {
            val context = CommUtils.getContext()
            val intent = Intent(context, GroupSendingActivity::class.java)
            // The ArrayList goes in as a Serializable extra under "ids" and is read back with
            // getSerializableExtra under the same key in initIntentData.
            intent.putExtra("ids", list)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var mChooseContacts: ArrayList<StaffListDataBean>? = null
    override fun initIntentData(intent: Intent?) {
        // The cast is unchecked; without the "ids" extra, null is cast to a non-null type and
        // throws, so the screen must be opened through startInstance.
        mChooseContacts = intent?.getSerializableExtra("ids") as ArrayList<StaffListDataBean>
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_sending
    }

    override fun onInitView() {
        initData()
        initListener()
    }

    private fun initData() {
        // The size is inserted as a string into the resource format and the result is parsed as
        // HTML, so the resource text may carry markup; with 3 contacts the count becomes "3".
        val message = String.format(getString(R.string.you_will_send_message), mChooseContacts?.size.toString())
        tv_message_tip.text = Html.fromHtml(message)

        val userBuilder = StringBuilder()
        // Joins names with ", " except after the last index, so A, B, C becomes "A, B, C"; a null
        // list throws at the !! and a null member_name is appended as "null".
        for (it in mChooseContacts?.indices!!) {
            val memberName = mChooseContacts?.get(it)?.member_name
            if (it == mChooseContacts?.size!! - 1) {
                userBuilder.append(memberName)
            } else {
                userBuilder.append(memberName).append(", ")
            }
        }
        tv_message_users.text = userBuilder.toString()
    }

    private fun initListener() {
        tv_group_send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                KeyboardUtils.hideSoftkeyboard(mActivity)
                val ids = mChooseContacts?.map {
                    it.identifier
                }
                // The message text is sent as typed, without trimming.
                mViewModel.sendMessageList(ids as ArrayList<String>, et_message.text.toString())
            }
        })
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    // Both hide paths dismiss the same dialog and ignore the message argument.
    override fun hideLoading(message: String?) {
        LoadingDialogManager.get().dismissLoading()
    }

    override fun hideLoadingDialog() {
        LoadingDialogManager.get().dismissLoading()
    }

    // The message argument is unused; a big loading dialog is always shown.
    override fun showLoading(message: String?) {
        LoadingDialogManager.get().showBigLoading(mActivity)
    }

    override fun observeData() {
        mViewModel.mGroupSendingLiveData.observe(this, Observer {
            if (it) {
                ToastUtils.showSuccessText(mActivity, "Group Sending Successful!")
                // Posts true on this key so observers of the event are notified before this screen
                // finishes.
                LiveEventBus.get().with("event_group_sending_finish").post(true)
                finish()
            } else {
                ToastUtils.showFailText(mActivity, "Group Sending Failure!")
            }
        })
    }

}
