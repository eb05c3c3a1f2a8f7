// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import java.util.List;

/** Returning true stops the batch from reaching the listeners added later. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
