// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

/** Nothing sends faces, so a face element carries no data. */
public class TIMFaceElem extends TIMElem {
    public TIMFaceElem() {
        type = TIMElemType.Face;
    }

    public byte[] getData() {
        // Always null in this stub, unlike the real face element.
        return null;
    }
}
