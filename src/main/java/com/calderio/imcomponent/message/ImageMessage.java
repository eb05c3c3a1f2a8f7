/*
 * Wraps a single image element and chooses a local file or an uploaded URL through source(). The
 * bubble loads the thumbnail-type choice with Glide into a fixed square, and save asks for the
 * original-type choice and hands it to Message.saveFile.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.basiclib.uitls.CommUtils;
import com.bumptech.glide.Glide;
import com.calderio.imcomponent.R;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * 图片消息
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param isOri 是否发送原图；否则发送压缩图
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    private TIMImageElem elem() {
        return (TIMImageElem) message.getElement(0);
    }

    /**
     * The local file when it is still there (own messages), else the uploaded image of the given
     * type, else any uploaded size.
     */
    private String source(TIMImageType type) {
        TIMImageElem elem = elem();
        if (elem.getPath() != null && new File(elem.getPath()).exists()) {
            return elem.getPath();
        }
        String url = null;
        // The first image's URL is the fallback, and a later image of the wanted type replaces it.
        // For [Original, Thumb, Large], asking for Thumb gives Thumb's URL, and asking for a type
        // absent from the list gives Original's. An empty list returns null.
        for (TIMImage image : elem.getImageList()) {
            if (url == null || image.getType() == type) {
                url = image.getUrl();
            }
        }
        return url;
    }

    @Override
    public void showContent(ViewGroup bubble, Context context) {
        ImageView imageView = new ImageView(context);
        // 120 dp converted to pixels for both sides; CENTER_CROP fills the square whatever the
        // image's aspect ratio.
        int size = CommUtils.dip2px(120);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(source(TIMImageType.Thumb)).placeholder(R.drawable.im_default_head).into(imageView);
        bubble.addView(imageView);
    }

    @Override
    public String getSummary() {
        return CommUtils.getString(R.string.chat_image);
    }

    @Override
    public void save() {
        String source = source(TIMImageType.Original);
        if (source != null && source.startsWith("file://")) {
            source = source.substring("file://".length());
        }
        saveFile(source, null);
    }
}
