/*
 * Forwards the SDK's refresh callbacks as argument-less Observable notifications from one shared
 * instance, once init has put it on the user config.
 */
package com.calderio.imcomponent.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * 会话刷新事件：登录后同步完成或界面要求刷新时通知观察者重新加载
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static final RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Both callbacks notify with null data, so observers cannot tell a full refresh from a
        // conversation update and simply reload. The changed list passed to onRefreshConversation
        // is not forwarded.
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        setChanged();
        notifyObservers();
    }
}
