// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import java.io.Serializable;

public class TIMGroupMemberInfo implements Serializable {
    private final String user;
    private long msgFlag;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    /** The member's TIMGroupReceiveMessageOpt value. */
    public long getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(long msgFlag) {
        this.msgFlag = msgFlag;
    }

    TIMGroupMemberInfo copy() {
        TIMGroupMemberInfo m = new TIMGroupMemberInfo(user);
        m.msgFlag = msgFlag;
        return m;
    }
}
