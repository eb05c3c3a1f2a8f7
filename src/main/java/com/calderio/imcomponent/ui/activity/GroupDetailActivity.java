/*
 * Shows one group's details: its name, a member grid, the message-receive option, and a button
 * that dismisses the group for its owner or leaves it otherwise. The id comes from the "groupId"
 * extra. init finds views, creates the presenter and grid, then requests group info and members,
 * whose replies arrive through the GroupInfoView callbacks. OnGroupInfoSuccess chains a role
 * lookup, which sets ownership and the receive option used by the button and label. A renamed
 * group comes back over the "event_edit_im_group_name" event channel.
 */
package com.calderio.imcomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BaseActivity;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.LogUtil;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cs_cptserver.font_text_view.TextViewLight;
import com.calderio.cs_cptserver.widget.CustomDialog;
import com.calderio.cs_router.YYRouterService;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.GroupDetailAdapter;
import com.calderio.imcomponent.mvp.presenter.GroupDetailPresenter;
import com.calderio.imcomponent.mvp.view.GroupInfoView;
import com.calderio.imcomponent.widget.ChooseReceiveDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GroupDetailActivity extends BaseActivity implements GroupInfoView {

    private RecyclerView mRvGroupMember;
    private TextViewLight mBtnDeleteGroup;

    /**
     * The item click handler indexes this list by adapter position, so it is filled in place with
     * clear and addAll to stay in step with the grid.
     */
    private List<TIMUserProfile> mDatas = new ArrayList<>();
    private GroupDetailAdapter mDetailAdapter;

    private TextView mTvGroupName;
    private String mGroupName = "";
    private TextView mTvGroupMemberNum;
    private String mGroupMemberNum = "0";

    private String mGroupId;

    private RelativeLayout mRlReceiveMsg;
    private TextViewLight mTvReceive;

    private GroupDetailPresenter mPresenter;
    /**
     * This stays false until OnRoleAndMsgOpt runs, so a delete tap before the role reply takes the
     * quit path.
     */
    private boolean isGroupOwner;//是否是群主
    /**
     * showReceiveText shows 0 as "Receive And Notify", 1 as "Not Receive" and any other value as
     * "Receive Not Notify". The field starts at 2 until the role reply or a dialog choice replaces
     * it.
     */
    int mCurMessageReceiveType = 2;

    @Override
    protected void getIntentData(Intent intent) {
        mGroupId = intent.getStringExtra("groupId");
    }

    @Override
    protected int getLayoutIdRes() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void init() {
        initView();
        // The presenter must exist before initData calls it, and its callbacks write to views
        // found in initView, so this order matters.
        mPresenter = new GroupDetailPresenter(this);
        initRV();
        initData();
        initListener();
    }

    @Override
    protected void startObserve() {
        // Observing with this activity as lifecycle owner ties the subscription to the screen. An
        // empty name is ignored, and only the label changes.
        LiveEventBus.get().with("event_edit_im_group_name", String.class).observe(this, content -> {
            if (!CheckUtil.isEmpty(content)) {
                mTvGroupName.setText(content);
            }

        });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType type) {
    }

    //获取群信息
    private void initData() {
        // Info and members are requested back to back, and each reply comes through its own
        // callback.
        mPresenter.getGroupInfoById(mGroupId);
        mPresenter.getGroupMembers(mGroupId);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps only the first click in each second, so a double tap cannot open two
        // dialogs.
        RxView.clicks(mBtnDeleteGroup).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.setTitle("Alert").setMessage("Are you sure you want to delete this group?").setCanceledOnTouchOutside(true)
                    .setNegativeButton("No", v -> customDialog.dismiss()).setPositiveButton("Yes", v -> {
                // If the request fails, this only logs and the screen stays open. The dialog
                // closes in either case, because dismiss runs right after the request starts
                // rather than in its callback.
                if (isGroupOwner) {
                    TIMGroupManager.getInstance().deleteGroup(mGroupId, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            LogUtil.e("解散群失败" + code + desc);
                        }

                        @Override
                        public void onSuccess() {
                            ToastUtils.showSuccessText(mActivity, "Successful");
                            mActivity.finish();
                        }
                    });
                } else {
                    TIMGroupManager.getInstance().quitGroup(mGroupId, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            LogUtil.e("退出群失败" + code + desc);
                        }

                        @Override
                        public void onSuccess() {
                            ToastUtils.showSuccessText(mActivity, "Successful");
                            mActivity.finish();
                        }
                    });
                }
                customDialog.dismiss();
            }).show();

        });
        RxView.clicks(mTvGroupName).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The label's current text is passed so the edit screen starts prefilled, and the
            // group id identifies which group to rename.
            GroupDetailEditActivity.startInstance(mTvGroupName.getText().toString(), mGroupId);
        });

        RxView.clicks(mRlReceiveMsg).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ChooseReceiveDialog chooseReceiveDialog = new ChooseReceiveDialog(mActivity);
            chooseReceiveDialog.SetOnChooseClickListener(new ChooseReceiveDialog.OnChooseClickListener() {
                @Override
                public void chooseNo() {
                    // Each choice sets the code before sending it, and the label is refreshed only
                    // when the presenter calls setReceiveMessageSuccess.
                    mCurMessageReceiveType = 1;
                    setReceiveMessage();
                }

                @Override
                public void chooseNoNo() {
                    mCurMessageReceiveType = 2;
                    setReceiveMessage();
                }

                @Override
                public void chooseYes() {
                    mCurMessageReceiveType = 0;
                    setReceiveMessage();
                }
            });
            chooseReceiveDialog.show();
        });
    }

    private void initRV() {
        mRvGroupMember.setNestedScrollingEnabled(false);
        // The grid has five columns. Nested scrolling is turned off so an enclosing scroll
        // container drives scrolling.
        mRvGroupMember.setLayoutManager(new GridLayoutManager(mActivity, 5));
        mDetailAdapter = new GroupDetailAdapter(mContext, mDatas);
        mRvGroupMember.setAdapter(mDetailAdapter);
        mDetailAdapter.setOnItemClickListener(position -> {
            TIMUserProfile timUserProfile = mDatas.get(position);
            if (timUserProfile != null && !CheckUtil.isEmpty(timUserProfile.getIdentifier())) {
                String identifier = timUserProfile.getIdentifier();
                // Only identifiers starting with "m" open a staff page, and the text after the
                // prefix is the staff id, so "m123" gives "123". Other members do nothing when
                // tapped.
                if (identifier.startsWith("m")){
                    String staffId = identifier.substring(1);
                    YYRouterService.mainService.startStaffDetailActivity(staffId);
                }
            }
        });
    }

    private void initView() {
        mRvGroupMember = findViewById(R.id.rv_group_member);
        mBtnDeleteGroup = findViewById(R.id.btn_delete_group);
        mTvGroupName = findViewById(R.id.tv_group_name);
        mTvGroupMemberNum = findViewById(R.id.tv_group_member_num);
        mRlReceiveMsg = findViewById(R.id.rl_receive_msg);
        mTvReceive = findViewById(R.id.tv_receive);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onGroupMemberProfile(List<TIMUserProfile> timUserProfiles) {
        // The list is cleared first, so a null or empty reply shows an empty grid. In that case
        // the count label keeps its previous text.
        mDatas.clear();
        if (!CheckUtil.isEmpty(timUserProfiles)) {
            mTvGroupMemberNum.setText("" + timUserProfiles.size());
            mDatas.addAll(timUserProfiles);
            mGroupMemberNum = timUserProfiles.size()+"";

        }
        mDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void setReceiveMessageSuccess() {
        showReceiveText();
    }

    final void setReceiveMessage() {
        mPresenter.setIMReceiveMessage(mGroupId, mCurMessageReceiveType);
    }

    private void showGroupInfo2View(TIMGroupDetailInfo timGroupDetailInfo) {
        //群名称
        mTvGroupName.setText(timGroupDetailInfo.getGroupName());

    }

    private void showReceiveText() {
        //显示消息接收得文案
        if (mCurMessageReceiveType == 0) {
            //接收并提示
            mTvReceive.setText("Receive And Notify");
        } else if (mCurMessageReceiveType == 1) {
            //不接收
            mTvReceive.setText("Not Receive");

        } else {
            //接收不提示
            mTvReceive.setText("Receive Not Notify");
        }
    }

    /**
     * Launches from the application context, hence the new-task flag. If no context is available,
     * it does nothing.
     */
    public static void startInstance(String groupId) {
        Context context = CommUtils.getContext();
        if (context != null) {
            Intent intent = new Intent(context, GroupDetailActivity.class);
            intent.putExtra("groupId", groupId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void OnGroupInfoSuccess(TIMGroupDetailInfo timGroupDetailInfo) {
        // A null reply is ignored. The role lookup needs the owner id from this reply, so
        // ownership and the receive option load only after the info arrives.
        if (timGroupDetailInfo != null) {
            showGroupInfo2View(timGroupDetailInfo);
            String creator = timGroupDetailInfo.getGroupOwner();
            mPresenter.getRoleByGroup(mGroupId, creator);
            mGroupName = timGroupDetailInfo.getGroupName();
        }
    }

    @Override
    public void OnRoleAndMsgOpt(boolean isGroupOwner, String msgOpt) {
        this.isGroupOwner = isGroupOwner;
        if (isGroupOwner) {
            //群主显示解散群
            mBtnDeleteGroup.setText("Dismiss Group");
        } else {
            mBtnDeleteGroup.setText("Exit Group");
        }
        // msgOpt must be a decimal integer string for parseInt, and the parsed value then selects
        // the label text.
        mCurMessageReceiveType = Integer.parseInt(msgOpt);
        showReceiveText();
    }

}
