// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

/** getValue() is the member's message flag: 0 receive and notify, 1 do not receive, 2 receive silently. */
public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify;

    public long getValue() {
        return ordinal();
    }
}
