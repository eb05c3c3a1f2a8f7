// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

/** One size of an uploaded image; the stand-in "uploads" by pointing the URL at the local file. */
public class TIMImage {
    TIMImageType type;
    String url;

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
