/*
 * Turns the IM SDK's new-message and revoke callbacks into java.util.Observable notifications from
 * one shared instance. The callbacks reach this object only once init has run on the user config.
 * Observers such as ChatPresenter then receive one TIMMessage or one TIMMessageLocator per
 * notification, delivered synchronously on the thread of the SDK callback.
 */
package com.calderio.imcomponent.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件：新消息（TIMMessage）和消息撤回（TIMMessageLocator）逐条通知观察者
 */
public class MessageEvent extends Observable implements TIMMessageListener, TIMMessageRevokedListener {

    /**
     * Eager singleton that every observer registers on, so a presenter that never calls
     * deleteObserver stays referenced by it.
     */
    private static final MessageEvent instance = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return instance;
    }

    /**
     * 注册消息监听和撤回监听；返回同一个配置
     */
    public TIMUserConfig init(TIMUserConfig config) {
        // Removed first so that logging in again does not deliver every message twice.
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().addMessageListener(this);
        return config.setMessageRevokedListener(this);
    }

    /**
     * Returns false so the other message listeners (notifications, group events) get the batch too.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Each message is its own notification, so observers never see a list. setChanged is
        // needed before every notifyObservers, because Observable clears the flag after notifying
        // and skips the call when the flag is unset.
        for (TIMMessage message : list) {
            setChanged();
            notifyObservers(message);
        }
        return false;
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
        setChanged();
        notifyObservers(locator);
    }
}
