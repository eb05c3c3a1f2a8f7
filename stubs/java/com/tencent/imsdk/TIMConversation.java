// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** One per (type, peer) and login user; messages are kept oldest first. */
public class TIMConversation {
    private static final AtomicLong SEQS = new AtomicLong();
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> msgs = new ArrayList<>();
    private TIMMessageDraft draft;

    protected TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public String getGroupName() {
        return type == TIMConversationType.Group ? TIMGroupManager.getInstance().name(peer) : "";
    }

    synchronized void store(TIMMessage m) {
        msgs.remove(m);
        m.seq = SEQS.incrementAndGet();
        m.conversation = this;
        m.upload();
        msgs.add(m);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, true);
    }

    /** Not stored: for transient messages such as "typing". */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, cb, false);
    }

    /**
     * This stub sends nothing over a network, so a valid message always succeeds at once. The real
     * SDK sends through the IM cloud and can fail on connection or server errors.
     */
    private void send(TIMMessage msg, TIMValueCallBack<TIMMessage> cb, boolean keep) {
        String user = TIMManager.getInstance().user;
        int code = user == null ? 6014 : msg == null || msg.getElementCount() == 0 ? 6017
                : type == TIMConversationType.Group ? TIMGroupManager.getInstance().check(peer) : 0;
        if (code != 0) {
            if (msg != null) msg.status = TIMMessageStatus.SendFail;
            TIMManager.fail(cb, code);
            return;
        }
        msg.sender = user;
        msg.self = msg.read = true;
        msg.time = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        if (keep) store(msg);
        else msg.conversation = this;
        TIMManager.done(cb, msg);
    }

    /** Up to count messages older than last (newest first); from the newest when last is null. */
    public synchronized void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        if (TIMManager.getInstance().user == null) {
            TIMManager.fail(cb, 6014);
            return;
        }
        // Pages come only from this process's memory. The real getMessage can also pull roamed
        // history from the cloud.
        List<TIMMessage> page = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0 && page.size() < count; i--)
            if (last == null || msgs.get(i).seq < last.seq) page.add(msgs.get(i));
        TIMManager.done(cb, page);
    }

    public synchronized TIMMessage getLastMsg() {
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    public synchronized long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage m : msgs) if (!m.read) n++;
        return n;
    }

    /** Marks msg and everything before it read; all messages when msg is null. */
    public synchronized void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        for (TIMMessage m : msgs) if (msg == null || m.seq <= msg.seq) m.read = true;
        TIMManager.done(cb);
    }

    /** Own stored messages only, within 2 minutes of sending. */
    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        int code = TIMManager.getInstance().user == null ? 6014 : msg == null || !msg.self || !msgs.contains(msg) ? 6017
                : System.currentTimeMillis() / 1000 - msg.time > 120 ? 20016 : 0;
        if (code != 0) {
            TIMManager.fail(cb, code);
            return;
        }
        msg.status = TIMMessageStatus.HasRevoked;
        final TIMMessageLocator locator = new TIMMessageExt(msg).getMessageLocator();
        final TIMMessageRevokedListener l = TIMManager.getInstance().getUserConfig().getMessageRevokedListener();
        TIMManager.done(cb);
        if (l != null) TIMManager.post(() -> l.onMessageRevoked(locator));
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    /** Null or a draft without elements clears it. */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft == null || draft.getElems().isEmpty() ? null : draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    long lastTime() {
        TIMMessage m = getLastMsg();
        return Math.max(m == null ? 0 : m.time, draft == null ? 0 : draft.getTimestamp());
    }

    synchronized void clear() {
        msgs.clear();
        draft = null;
    }
}
