// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

/** TIMManager drops offline push settings, so nothing is kept. */
public class TIMOfflinePushSettings {
    public void setEnabled(boolean enabled) {
    }
}
