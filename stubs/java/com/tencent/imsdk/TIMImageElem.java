// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import java.io.File;
import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> images = new ArrayList<>();
    private String path;

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    /** Original, Thumb and Large; filled when the message is sent or delivered. */
    public ArrayList<TIMImage> getImageList() {
        return images;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0 original, 1 compressed, 2 high compression; the stand-in always sends the image as it is. */
    public void setLevel(int level) {
    }

    void upload() {
        if (!images.isEmpty() || path == null) return;
        File f = new File(path);
        for (TIMImageType t : TIMImageType.values()) {
            TIMImage i = new TIMImage();
            i.type = t;
            // All three sizes get the same local file URL here. The real SDK gives each size its
            // own server URL.
            i.url = "file://" + f.getAbsolutePath();
            images.add(i);
        }
    }
}
