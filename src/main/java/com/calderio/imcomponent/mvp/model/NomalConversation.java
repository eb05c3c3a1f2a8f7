/*
 * Adapts an IM SDK conversation, one-to-one or group, into the app's Conversation model for a
 * conversation list. The constructor copies type, peer id and, for groups, the group name; avatar,
 * unread count, summary and time are worked out on each call. Summary and time both weigh a saved
 * draft against the last message, which this class never loads itself: callers must hand it in
 * through setLastMessage, and until then only the draft, or nothing, is shown.
 */
package com.calderio.imcomponent.mvp.model;

import android.content.Context;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.Conversation;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.TextMessage;
import com.calderio.imcomponent.ui.activity.IMChatActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/**
 * 单聊或群聊会话
 */

public class NomalConversation extends Conversation {

    /**
     * Wrapped SDK conversation; unread count, drafts and read marking are all reached through it.
     */
    private TIMConversation conversation;
    /**
     * Set only from outside; stays null until setLastMessage is called.
     */
    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {

        this.conversation = conversation;
        type = conversation.getType();
        identify = conversation.getPeer();
        // Only group conversations get a name here; for other types name keeps whatever value it
        // already had.
        if(type == TIMConversationType.Group){
            name = conversation.getGroupName();
        }

    }

    /**
     * 获取头像资源文件
     *
     * @return 头像资源文件
     */
    @Override
    public int getAvatar() {
        // Picks a local drawable by conversation type; types other than C2C and Group get 0.
        switch (type) {
            case C2C:
                return R.drawable.im_default_head;
            case Group:
                return R.drawable.head_group;
            default:
                return 0;
        }
    }

    @Override
    public String getFaceUrl() {
        return "";
    }

    /**
     * 获取用户昵称／群名称
     * @return  返回
     */
    @Override
    public String getName() {

        return name;
    }
    /**
     * 获取会话类型
     *
     * @return 获取会话类型
     */
    public TIMConversationType getType() {
        return conversation.getType();
    }

    /**
     * 获取对话未读数
     *
     * @return 对话未读数
     */
    @Override
    public long getUnreadNum() {
        if (conversation == null) return 0;
        // The unread count is asked of the SDK on every call, not cached.
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }

    /**
     * 获取最近一条消息的摘要，有草稿时显示草稿
     *
     * @return 最近一条消息的摘要，有草稿时显示草稿
     */
    @Override
    public String getLastMessageSummary() {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        // When a draft exists, the newer of draft and last message wins. For example, a message at
        // 1000 and a draft at 1200 show the draft; at 1200 against 1200 the message wins, because
        // ties go to it.
        if (ext.hasDraft()) {
            TextMessage message = new TextMessage(ext.getDraft());
            if (lastMessage != null && lastMessage.getMessage().timestamp() >= ext.getDraft().getTimestamp())
                return lastMessage.getSummary();
            // A draft summary carries the localized draft prefix, so it reads differently from a
            // received message.
            return CommUtils.getContext().getString(R.string.conversation_draft) + message.getSummary();
        } else {
            // No draft and no cached message gives an empty summary.
            if(lastMessage ==null)return "";
            return lastMessage.getSummary();
        }
    }

    /**
     * 获取最近一条消息的时间，时间早于草稿时间时，显示草稿时间
     *
     * @return 最近一条消息的时间，时间早于草稿时间时，显示草稿时间
     */
    @Override
    public long getLastMessageTime() {
        // Uses the same comparison as getLastMessageSummary, so the time shown always belongs to
        // the item whose summary is shown.
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            if (lastMessage != null && lastMessage.getMessage().timestamp() >= ext.getDraft().getTimestamp())
                return lastMessage.getMessage().timestamp();
            else return ext.getDraft().getTimestamp();
        } else {
            // No draft and no message gives 0, which sorts such conversations as the oldest.
            if(lastMessage ==null)return 0L;
            return lastMessage.getMessage().timestamp();
        }
    }

    /**
     * 跳转到聊天界面
     *
     * @param context env
     */
    @Override
    public void navToDetail(Context context) {
        // Opens the chat screen with the peer id and type copied at construction.
        IMChatActivity.navToChat(context, identify, type);
    }

    /**
     * 将当前用户会话设成已读
     */
    @Override
    public void readAllMessage() {

        if (conversation != null) {
            // The result comes back asynchronously and is only logged either way, so callers get
            // no signal when marking as read fails.
            new TIMConversationExt(conversation).setReadMessage(null, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    LogUtil.w("设置已读消息-失败"+" code: " + code + "|desc: " + desc);
                }

                @Override
                public void onSuccess() {
                    LogUtil.w("设置已读的消息-成功");
                }
            });

        }
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    /**
     * Replaces the cached message that getLastMessageSummary and getLastMessageTime compare
     * against drafts.
     */
    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }


}
