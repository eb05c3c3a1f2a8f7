// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory IM for one process: any identifier and user sig are accepted; conversations are kept
 * per login user; callbacks and listeners run on the main looper.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    /**
     * All conversations and messages live only in memory and are lost when the process ends. The
     * real SDK keeps them in local storage.
     */
    private final Map<String, Map<String, TIMConversation>> store = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    String user;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        return config != null;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void addMessageListener(TIMMessageListener l) {
        if (l != null) listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        listeners.remove(l);
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (sdkConfig == null) {
            fail(cb, 6013);
            return;
        }
        // Any non-empty identifier and sig log in here. The real SDK has the IM cloud verify the
        // UserSig.
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(cb, 6017);
            return;
        }
        user = identifier;
        final TIMUserConfig c = userConfig;
        post(() -> {
            if (c.getConnectionListener() != null) c.getConnectionListener().onConnected();
        });
        done(cb);
        post(() -> {
            if (c.getRefreshListener() != null) c.getRefreshListener().onRefresh();
        });
    }

    public void logout(TIMCallBack cb) {
        user = null;
        done(cb);
    }

    /** "" when nobody is logged in. */
    public String getLoginUser() {
        return user == null ? "" : user;
    }

    private synchronized Map<String, TIMConversation> conversations() {
        String key = String.valueOf(user);
        Map<String, TIMConversation> m = store.get(key);
        if (m == null) store.put(key, m = new LinkedHashMap<>());
        return m;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        Map<String, TIMConversation> m = conversations();
        synchronized (m) {
            TIMConversation c = m.get(type + "/" + peer);
            if (c == null) m.put(type + "/" + peer, c = new TIMConversation(type, peer));
            return c;
        }
    }

    /** Conversations holding a message or a draft, most recent first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        Map<String, TIMConversation> m = conversations();
        synchronized (m) {
            for (TIMConversation c : m.values()) if (c.lastTime() > 0) list.add(c);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastTime(), a.lastTime()));
        return list;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        if (user == null) return false;
        Map<String, TIMConversation> m = conversations();
        TIMConversation c;
        synchronized (m) {
            c = m.remove(type + "/" + peer);
        }
        if (c != null) c.clear();
        return true;
    }

    /** Dropped: offline pushes come through a vendor push channel, which a single process has not. */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
    }

    /** Dropped, as the settings. */
    public void setOfflinePushListener(TIMOfflinePushListener l) {
    }

    /**
     * Stand-in only: delivers a message from another user as the IM cloud would. For C2C the peer is
     * the sender; for groups it is the group id.
     */
    public void receiveMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        deliver(getConversation(type, peer), sender, msg);
    }

    void deliver(TIMConversation c, String sender, TIMMessage msg) {
        msg.sender = sender;
        msg.self = sender != null && sender.equals(user);
        msg.read = msg.self;
        msg.status = TIMMessageStatus.SendSucc;
        c.store(msg);
        final List<TIMMessage> batch = new ArrayList<>(Collections.singletonList(msg));
        post(() -> {
            for (TIMMessageListener l : listeners) if (l.onNewMessages(batch)) break;
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void done(TIMCallBack cb) {
        if (cb != null) post(cb::onSuccess);
    }

    static <T> void done(TIMValueCallBack<T> cb, T value) {
        if (cb != null) post(() -> cb.onSuccess(value));
    }

    static void fail(TIMCallBack cb, int code) {
        if (cb != null) post(() -> cb.onError(code, desc(code)));
    }

    static <T> void fail(TIMValueCallBack<T> cb, int code) {
        if (cb != null) post(() -> cb.onError(code, desc(code)));
    }

    private static String desc(int code) {
        switch (code) {
            case 6013: return "sdk not initialized";
            case 6014: return "not logged in";
            case 6017: return "invalid parameters";
            case 10007: return "permission denied";
            case 10009: return "the group owner cannot quit";
            case 10010: return "group does not exist";
            case 20016: return "revoke time limit exceeded";
            default: return "error " + code;
        }
    }
}
