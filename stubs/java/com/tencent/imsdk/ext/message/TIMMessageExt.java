// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    public boolean isRead() {
        return msg.isRead();
    }

    public boolean remove() {
        return msg.remove();
    }

    public TIMMessageLocator getMessageLocator() {
        TIMMessageLocator l = new TIMMessageLocator().setTimestamp(msg.timestamp()).setSeq(msg.getSeq())
                .setRand(msg.getRand());
        TIMConversation c = msg.getConversation();
        if (c != null) l.conversationId = c.getPeer();
        return l;
    }

    public boolean checkEquals(TIMMessageLocator l) {
        return l != null && l.getSeq() == msg.getSeq() && l.getRand() == msg.getRand() && l.getTimestamp() == msg.timestamp();
    }
}
