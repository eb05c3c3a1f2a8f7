// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

/** Nothing reads the cover's details back, so the setters keep nothing. */
public class TIMSnapshot {
    public void setType(String type) {
    }

    public void setWidth(long width) {
    }

    public void setHeight(long height) {
    }
}
