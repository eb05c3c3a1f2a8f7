// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong IDS = new AtomicLong();
    private static final Random RANDOM = new Random();
    private final List<TIMElem> elems = new ArrayList<>();
    private final long uniqueId = IDS.incrementAndGet(), rand = RANDOM.nextInt() & 0xffffffffL;
    /**
     * In this stub, seq stays 0 until this package sets it, and time is the local clock when the
     * message is built; in the real SDK the server assigns both when the message is sent.
     */
    long seq, time = System.currentTimeMillis() / 1000;
    String sender;
    boolean self = true, read = true;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    /** 0 when added; 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds. */
    public long timestamp() {
        return time;
    }

    public boolean setTimestamp(long seconds) {
        time = seconds;
        return true;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }

    public boolean isRead() {
        return read;
    }

    /** Deletes the message from local storage. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.msgs.remove(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void upload() {
        for (TIMElem e : elems) if (e instanceof TIMImageElem) ((TIMImageElem) e).upload();
    }
}
