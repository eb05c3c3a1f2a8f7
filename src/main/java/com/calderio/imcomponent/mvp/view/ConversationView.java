/*
 * Callbacks a conversation-list screen implements. The presenter supplies the initial list,
 * replaces it in bulk, updates an entry from its last message and read state, and removes or
 * updates group entries through a GroupIdName.
 */
package com.calderio.imcomponent.mvp.view;

import com.calderio.imcomponent.bean.GroupIdName;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public interface ConversationView {
    /**
     * 初始化会话列表
     */
    void initView(List<TIMConversation> conversationList);

    /**
     * 会话更新
     *
     * @param message 最后一条消息
     * @param isRead  是否已读消息
     */
    void updateMessage(TIMMessage message, boolean isRead);

    /**
     * 更新会话
     */
    void updateAll(List<TIMConversation> conversationList);

    /**
     * 删除会话
     */
    void removeConversation(GroupIdName groupIdName);

    /**
     * 更新群信息
     */
    void updateGroupInfo(GroupIdName groupIdName);

    /**
     * 刷新
     */
    void refresh();
}
