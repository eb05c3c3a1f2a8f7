/*
 * Edits a group's name. It reads the "content" and "groupId" extras, prefills the text field with
 * the current name, and on submit sends only the new name to the IM SDK. On success it posts the
 * name on the "event_edit_im_group_name" channel, which GroupDetailActivity observes to update its
 * label, and then finishes. On failure it only logs and stays open.
 */
package com.calderio.imcomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.android.basiclib.base.BaseActivity;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.LogUtil;
import com.android.basiclib.uitls.NetWorkUtil;
import com.calderio.cs_cptserver.font_text_view.TextViewLight;
import com.calderio.imcomponent.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import java.util.concurrent.TimeUnit;

public class GroupDetailEditActivity extends BaseActivity {
    private EditText mEtContent;
    private TextViewLight mBtnSubmit;
    private String mContent = "";
    private String mGroupId;

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps one submit per second, so quick repeated taps do not send duplicate
        // rename requests.
        RxView.clicks(mBtnSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String content = mEtContent.getText().toString();
            // Empty input is ignored without any message to the user.
            if (!CheckUtil.isEmpty(content)) {
                TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(mGroupId);
                param.setGroupName(content);
                TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("modify group info failed, code:" + i + "|desc:" + s);
                    }

                    @Override
                    public void onSuccess() {
                        //更新群组名称事件通知
                        LiveEventBus.get().with("event_edit_im_group_name").post(content);
                        // The event is posted before finishing, so the detail screen gets the new
                        // name as this screen closes.
                        mActivity.finish();

                    }
                });
            }
        });
    }

    @Override
    protected void getIntentData(Intent intent) {
        // With a null intent, mContent stays "" and the field is left blank, while mGroupId stays
        // null.
        if (intent != null) {
            mContent = intent.getStringExtra("content");
            mGroupId = intent.getStringExtra("groupId");
        }

    }

    @Override
    protected int getLayoutIdRes() {
        return R.layout.activity_group_detail_edit;
    }

    @Override
    protected void init() {
        initView();
        showData();
        initListener();
    }

    @Override
    protected void startObserve() {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType type) {

    }

    private void initView() {
        mEtContent = findViewById(R.id.et_content);
        mBtnSubmit = findViewById(R.id.btn_submit);
    }

    private void showData() {
        if (!CheckUtil.isEmpty(mContent)) {
            mEtContent.setText(mContent);
        }
    }

    /**
     * Uses the application context, hence the new-task flag. If no context is available, nothing
     * is started.
     */
    public static void startInstance(String content, String groupId) {
        Context context = CommUtils.getContext();
        if (context != null) {
            Intent intent = new Intent(context, GroupDetailEditActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content", content);
            intent.putExtra("groupId", groupId);
            context.startActivity(intent);
        }


    }
}
