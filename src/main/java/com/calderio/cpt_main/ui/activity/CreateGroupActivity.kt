/*
 * Lets the user name and describe a new IM group made from the staff list passed in by
 * startInstance. The list travels as an extra under "ids" and is read back in parseIntent. When
 * the create button is tapped, its identifiers become the member list. A blocking loading dialog
 * shows while the group service works. On success a group message is sent,
 * event_group_sending_finish is posted with true and the screen closes; on failure the screen
 * stays open and shows a toast.
 */
package com.calderio.cpt_main.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import com.android.basiclib.base.BaseActivity
import com.android.basiclib.base.BaseViewModel
import com.android.basiclib.uitls.CheckUtil
import com.android.basiclib.uitls.CommUtils
import com.android.basiclib.uitls.Log.LogUtil
import com.android.basiclib.uitls.NetWorkUtil
import com.android.basiclib.uitls.ToastUtils
import com.android.basiclib.view.LoadingDialogManager
import com.calderio.cpt_main.R
import com.calderio.cs_cptserver.bean.StaffListDataBean
import com.calderio.cs_router.YYRouterService
import com.calderio.cs_router.im.callback.IMCreateGroupCallback
import com.jakewharton.rxbinding2.view.RxView
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_create_group.*
import java.util.concurrent.TimeUnit

/**
 * IM 创建群组界面
 */
class CreateGroupActivity : BaseActivity<BaseViewModel>() {

    /**
     * Set in parseIntent from the intent extra. createGroup maps it to identifiers, so a null list
     * passes null ids to the service.
     */
    var mChooseContacts: ArrayList<StaffListDataBean>? = null

    companion object {
        fun startInstance(list: ArrayList<StaffListDataBean>) {
            val context = CommUtils.getContext()
            val intent = Intent(context, CreateGroupActivity::class.java)
            // The list is stored under "ids", the same key that parseIntent reads back with
            // getSerializableExtra.
            intent.putExtra("ids", list)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun parseIntent(intent: Intent?) {
        // The element type is not checked by this cast. A missing extra fails here, because null
        // cannot be cast to the non-null ArrayList type.
        mChooseContacts = intent?.getSerializableExtra("ids") as ArrayList<StaffListDataBean>
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_group
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean, networkType: NetWorkUtil.NetworkType?) {
    }

    override fun initViewsAndData() {
        initListener()
    }

    override fun observeLiveData() {
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(btn_create_group)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        val groupName = et_group_name.text.toString()
                        // When CheckUtil reports the name as empty, an inline error is set on the
                        // field and no request is made.
                        if (!CheckUtil.isEmpty(groupName)) {
                            createGroup(groupName)
                        } else {
                            et_group_name.error = "Enter Group Name."
                        }
                    }
                })
    }


    private fun createGroup(groupName: String) {
        // Only each contact's identifier is sent, in the order of the chosen list.
        val ids = mChooseContacts?.map {
            it.identifier
        }


        // The dialog stays up until one of the two callbacks dismisses it.
        LoadingDialogManager.get().showBigLoading(mActivity)
        //创建 群id
        YYRouterService.imGroupService.createGroup(ids, groupName, et_group_introduction.text.toString(), et_group_notification.text.toString(),
                object : IMCreateGroupCallback {
                    override fun OnCreateGroupSuccess(groupId: String) {
                        LoadingDialogManager.get().dismissLoading()

                        ToastUtils.showSuccessText(mActivity, "Successful")
                        LogUtil.e("创建群成功，准备发送消息：$groupId")
                        //创建 或者 群聊 或者 群消息
                        YYRouterService.imGroupService.sengGroupMessage(groupId)
                        // Screens subscribed to this key receive true, and then this screen
                        // closes.
                        LiveEventBus.get().with("event_group_sending_finish").post(true)
                        finish()
                    }

                    // The dialog closes but the screen and its fields stay as they were, so the
                    // user can tap create again.
                    override fun OnCreateGroupFailed() {
                        LoadingDialogManager.get().dismissLoading()
                        ToastUtils.showFailText(mActivity, "Failure")
                    }
                })


    }

}
