// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation c;

    public TIMConversationExt(TIMConversation conversation) {
        c = conversation;
    }

    /** Up to count messages older than last, newest first; from the newest when last is null. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        c.getMessage(count, last, cb);
    }

    public TIMMessage getLastMsg() {
        return c.getLastMsg();
    }

    public long getUnreadMessageNum() {
        return c.getUnreadMessageNum();
    }

    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        c.setReadMessage(msg, cb);
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        c.revokeMessage(msg, cb);
    }

    public boolean hasDraft() {
        return c.hasDraft();
    }

    public TIMMessageDraft getDraft() {
        return c.getDraft();
    }

    public void setDraft(TIMMessageDraft draft) {
        if (draft != null) draft.setTimestamp(System.currentTimeMillis() / 1000);
        c.setDraft(draft);
    }
}
