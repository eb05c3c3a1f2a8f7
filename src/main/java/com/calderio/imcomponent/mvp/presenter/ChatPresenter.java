/*
 * Drives one chat screen for a single conversation chosen by type and peer id. start registers it
 * on the shared MessageEvent and RefreshEvent and loads the first page and any draft. stop must
 * follow, because the shared events keep every observer they hold. Sends, revokes, history pages
 * and drafts go to the SDK conversation, and each asynchronous result is pushed back into the
 * ChatView. update filters incoming events to this conversation before they reach the view.
 */
package com.calderio.imcomponent.mvp.presenter;

import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.imcomponent.event.MessageEvent;
import com.calderio.imcomponent.event.RefreshEvent;
import com.calderio.imcomponent.mvp.view.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面逻辑
 */
public class ChatPresenter implements Observer {

    /**
     * 每次拉取的历史消息条数
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private final ChatView view;
    private final TIMConversation conversation;
    private final TIMConversationExt conversationExt;
    /**
     * Set while a history page request is in flight and cleared in both callbacks, so a failed
     * request does not block later loads.
     */
    private boolean isGettingMessage;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        // The SDK conversation and its extension wrapper are fixed for the presenter's lifetime;
        // every call below goes through them.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        conversationExt = new TIMConversationExt(conversation);
    }

    /**
     * 加载页面逻辑：注册观察者，拉取第一页消息和草稿
     */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // Null asks for the newest page. The draft is shown right after, without waiting for the
        // page to arrive.
        getMessage(null);
        if (conversationExt.hasDraft()) {
            view.showDraft(conversationExt.getDraft());
        }
    }

    /**
     * 中止页面逻辑
     */
    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * The result is added to the list by the view in both cases: on success through
     * onSendMessageSuccess, on failure through showMessage before onSendMessageFail, so a failed
     * message stays visible and can be resent.
     */
    public void sendMessage(final TIMMessage message) {
        // message is final so the error callback can hand the original object to the view. On
        // success, the object the SDK returns is passed instead.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("send message failed. code: " + code + " desc: " + desc);
                view.showMessage(message);
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * 发送在线消息（不存储，例如“正在输入”）
     */
    public void sendOnlineMessage(TIMMessage message) {
        // Failures are only logged, and success needs no view update.
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("send online message failed. code: " + code + " desc: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    /**
     * 撤回消息
     */
    public void revokeMessage(final TIMMessage message) {
        conversationExt.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("revoke message failed. code: " + code + " desc: " + desc);
            }

            @Override
            public void onSuccess() {
                // The view gets a locator, the same kind of value update passes on for revokes
                // reported through MessageEvent, so one view method handles both.
                view.showRevokeMessage(new TIMMessageExt(message).getMessageLocator());
            }
        });
    }

    /**
     * 获取比message更早的一页消息；message为null时从最新一条开始
     */
    public void getMessage(TIMMessage message) {
        // A call made while a page is loading is dropped, not queued. A scroll-up or a refresh
        // during a running load therefore requests nothing new.
        if (isGettingMessage) {
            return;
        }
        isGettingMessage = true;
        // Asks for up to 20 messages older than message, and the view receives the list as the SDK
        // returns it.
        conversationExt.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                isGettingMessage = false;
                LogUtil.e("get message failed. code: " + code + " desc: " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                isGettingMessage = false;
                view.showMessage(messages);
            }
        });
    }

    /**
     * 保存草稿；message为null时清除草稿
     */
    public void saveDraft(TIMMessage message) {
        TIMMessageDraft draft = null;
        if (message != null) {
            draft = new TIMMessageDraft();
            // Every element is copied in order, so text and faces both survive into the draft.
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
        }
        conversationExt.setDraft(draft);
    }

    /**
     * 将所有消息标记为已读
     */
    public void readMessages() {
        conversationExt.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("set read message failed. code: " + code + " desc: " + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * New messages of this conversation are shown and marked read at once; a revoke redraws the
     * list; a refresh reloads the first page.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            if (data instanceof TIMMessage) {
                TIMMessage message = (TIMMessage) data;
                TIMConversation from = message.getConversation();
                // A message belongs here only when both the type and the peer match, so a C2C peer
                // and a group with the same id string stay apart. Messages with no conversation
                // are ignored.
                if (from != null && from.getType() == conversation.getType()
                        && conversation.getPeer().equals(from.getPeer())) {
                    view.showMessage(message);
                    // Marks the conversation read up to this message as soon as it is shown. The
                    // null callback means failures go unreported.
                    conversationExt.setReadMessage(message, null);
                }
            } else if (data instanceof TIMMessageLocator) {
                TIMMessageLocator locator = (TIMMessageLocator) data;
                // Only the conversation id is compared here, not the conversation type.
                if (conversation.getPeer().equals(locator.getConversationId())) {
                    view.showRevokeMessage(locator);
                }
            }
        } else if (observable instanceof RefreshEvent) {
            // The list is cleared, then the cast picks the single-message overload of showMessage
            // for the null. The newest page is then reloaded. If a page load is already running,
            // getMessage returns early and only that request's page arrives.
            view.clearAllMessage();
            view.showMessage((TIMMessage) null);
            getMessage(null);
        }
    }
}
