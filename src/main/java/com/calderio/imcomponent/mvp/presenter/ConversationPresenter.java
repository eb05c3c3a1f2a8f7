/*
 * Drives the conversation list screen. It loads the local conversation list, leaving out system
 * conversations, and fetches the newest message for each conversation in the background. It also
 * listens to three app-wide event singletons and turns their notices into view updates: new
 * messages, group additions, changes and removals, and full reloads. Every result goes to the
 * ConversationView given at construction.
 */
package com.calderio.imcomponent.mvp.presenter;

import android.util.Log;

import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.imcomponent.event.GroupEvent;
import com.calderio.imcomponent.event.MessageEvent;
import com.calderio.imcomponent.event.RefreshEvent;
import com.calderio.imcomponent.mvp.view.ConversationView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话界面逻辑
 */

public class ConversationPresenter implements Observer {

    private static final String TAG = "ConversationPresenter";

    private ConversationView view;


    public ConversationPresenter(ConversationView view) {
        // Registering with all three event singletons is what makes update receive new messages,
        // group changes and refresh requests.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        this.view = view;
    }

    /**
     * 初始化会话
     */
    public void getConversation() {
        List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
        List<TIMConversation> conversationList = new ArrayList<>();
        // System conversations are dropped, so the view only ever gets ordinary conversations.
        for (TIMConversation item : list) {
            if (item.getType() != TIMConversationType.System)
                conversationList.add(item);
        }
        view.initView(conversationList);
    }




    /**
     * 删除会话/群
     *
     * @param type       群 ／单聊
     * @param identifier identifier
     * @return 删除结果
     */
    public boolean delConversation(TIMConversationType type, String identifier) {
        // Returns the SDK's boolean result directly and also removes local messages; the view is
        // not told here.
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, identifier);
    }


    /**
     * 获取最新消息
     * @param list 会话列表
     */
    public void getLastMessage(List<TIMConversation> list) {
        for (TIMConversation item : list) {
            // Asks for one message per conversation. The callbacks run asynchronously and in no
            // set order, so the view must handle updates arriving one by one.
            new TIMConversationExt(item).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    Log.e(TAG, "获取最新对话失败" + s);
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    // An empty history sends nothing to the view. The false flag marks a fetched
                    // message, while live messages from update pass true.
                    if (timMessages.size() > 0)
                        view.updateMessage(timMessages.get(0), false);
                }
            });
        }
    }


    /**
     * 观察者
     */
    @Override
    public void update(Observable observable, Object data) {

        if (observable instanceof MessageEvent) {
            if (data instanceof TIMMessage) {
                TIMMessage message = (TIMMessage) data;
                view.updateMessage(message, true);
            }
        } else if (observable instanceof GroupEvent) {

            // Cast without a check, so GroupEvent must always deliver a NotifyCmd, or a
            // ClassCastException follows.
            GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
            // Both ADD and UPDATE refresh group info in the view; only DEL removes the
            // conversation.
            switch (cmd.type) {
                case ADD:
                    LogUtil.w("观察者-添加群的会话");
                    view.updateGroupInfo(cmd.data);
                    break;
                case UPDATE:
                    LogUtil.w("观察者-添加群的会话");
                    view.updateGroupInfo(cmd.data);
                    break;
                case DEL:
                    LogUtil.w("观察者-删除群的会话");
                    view.removeConversation(cmd.data);
                    break;
                default:
                    break;
            }
        } else if (observable instanceof RefreshEvent) {
            // A refresh event rebuilds the whole list rather than patching single entries.
            getConversation();
        }
    }


}
