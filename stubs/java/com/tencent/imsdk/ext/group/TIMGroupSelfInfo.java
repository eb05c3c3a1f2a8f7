// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

public class TIMGroupSelfInfo extends TIMGroupMemberInfo {
    public TIMGroupSelfInfo(TIMGroupMemberInfo info) {
        super(info.getUser());
        setMsgFlag(info.getMsgFlag());
    }

    public TIMGroupReceiveMessageOpt getRecvOpt() {
        for (TIMGroupReceiveMessageOpt o : TIMGroupReceiveMessageOpt.values()) if (o.getValue() == getMsgFlag()) return o;
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }
}
