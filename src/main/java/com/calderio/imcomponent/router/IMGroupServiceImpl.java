/*
 * Creates a "ChatRoom" group from optional introduction, notice and member identifiers, and
 * reports the new group id or a failure to the caller's callback. Separately, sends a fixed
 * welcome text into a group's conversation. The two methods share no state. The id handed to
 * OnCreateGroupSuccess is the kind of id sengGroupMessage expects.
 */
package com.calderio.imcomponent.router;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.cs_router.im.IMGroupService;
import com.calderio.cs_router.im.callback.IMCreateGroupCallback;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

@ServiceProvider
public class IMGroupServiceImpl implements IMGroupService {
    @Override
    public void createGroup(List<String> groupMemberList, String group_name, String groupIntroduce, String groupNotice, IMCreateGroupCallback callback) {
        TIMGroupManager.CreateGroupParam createGroupParam = new TIMGroupManager.CreateGroupParam("ChatRoom", group_name);
        // An empty introduction is simply not set.
        if (!CheckUtil.isEmpty(groupIntroduce)) {
            createGroupParam.setIntroduction(groupIntroduce);
        }
        // An empty notice falls back to the default welcome text, so the group always gets a
        // notification.
        if (!CheckUtil.isEmpty(groupNotice)) {
            createGroupParam.setNotification(groupNotice);
        } else {
            createGroupParam.setNotification("welcome to our group");
        }
        // With a null or empty list, no initial members are set. Otherwise each identifier becomes
        // one member entry, in order, and duplicates are not filtered.
        if (!CheckUtil.isEmpty(groupMemberList)) {
            List<TIMGroupMemberInfo> tims = new ArrayList<>();
            for (String indentity : groupMemberList) {
                TIMGroupMemberInfo timGroupMemberInfo = new TIMGroupMemberInfo(indentity);//创建一个群成员信息实例
                tims.add(timGroupMemberInfo);
            }
            createGroupParam.setMembers(tims);
        }
        // The result arrives asynchronously. Both branches call the callback without a null check,
        // so callers must pass a non-null one.
        TIMGroupManager.getInstance().createGroup(createGroupParam, new TIMValueCallBack<String>() {//参数：创建群的信息，回调
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("创建群组失败：" + code + desc);
                callback.OnCreateGroupFailed();
            }

            @Override
            public void onSuccess(String group_id) {
                LogUtil.e("创建群组成功，groupid：" + group_id);
                callback.OnCreateGroupSuccess(group_id);
            }
        });
    }

    @Override
    public void sengGroupMessage(String group_id) {
        TIMConversation mTIMConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, group_id);
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText("Welcome to join the group! Let's start to chat now.");
        // Any non-zero result is treated as failure, and the method then returns silently without
        // sending.
        if (message.addElement(textElem) != 0) {
            return;
        }
        // The send outcome is only logged; nothing reports back to the caller.
        mTIMConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("发送群组创建消息-失败" + code + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtil.e("发送群组创建消息-成功");
            }
        });
    }
}
