// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

public class TIMVideo {
    private long duration;

    /** Container format, e.g. "mp4"; nothing reads it back. */
    public void setType(String type) {
    }

    /** Seconds; the misspelling is the SDK's. */
    public long getDuaration() {
        return duration;
    }

    public void setDuaration(long duration) {
        this.duration = duration;
    }
}
