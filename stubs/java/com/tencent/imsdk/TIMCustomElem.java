// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Nothing reads the description back. */
    public void setDesc(String desc) {
    }
}
