/*
 * Wraps a single video element. The building constructor derives the format from the file
 * extension and stores the duration. When a cover is given, it also records the cover's pixel size
 * as a snapshot. The bubble shows the duration as minutes and seconds, and save copies the local
 * video path.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.imcomponent.R;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;

import java.io.File;

/**
 * 小视频消息
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 只有视频路径，没有封面与时长
     */
    public VideoMessage(String videoPath) {
        // Duration 0 and no cover, so the bubble shows a zero length.
        this(videoPath, null, 0);
    }

    /**
     * @param duration 时长（秒）
     */
    public VideoMessage(String videoPath, String coverPath, long duration) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        TIMVideo video = new TIMVideo();
        String name = videoPath == null ? "" : new File(videoPath).getName();
        // Text after the last dot is the type: "clip.MOV" gives "MOV" and "a.b.mp4" gives "mp4". A
        // name without a dot, or a null path, falls back to "mp4".
        video.setType(name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "mp4");
        video.setDuaration(duration);
        elem.setVideo(video);
        if (coverPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so outWidth and outHeight receive the cover's size
            // without its pixels being loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(coverPath, options);
            TIMSnapshot snapshot = new TIMSnapshot();
            snapshot.setType("jpg");
            snapshot.setWidth(options.outWidth);
            snapshot.setHeight(options.outHeight);
            elem.setSnapshotPath(coverPath);
            elem.setSnapshot(snapshot);
        }
        message.addElement(elem);
    }

    private TIMVideoElem elem() {
        return (TIMVideoElem) message.getElement(0);
    }

    @Override
    public void showContent(ViewGroup bubble, Context context) {
        // Missing video info reads as 0 seconds rather than failing.
        long seconds = elem().getVideoInfo() == null ? 0 : elem().getVideoInfo().getDuaration();
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, isSelf() ? R.color.white : R.color.black));
        // 125 seconds passes 2 and 5 to the format string.
        textView.setText(context.getString(R.string.chat_video_length, seconds / 60, seconds % 60));
        bubble.addView(textView);
    }

    @Override
    public String getSummary() {
        return CommUtils.getString(R.string.chat_video);
    }

    @Override
    public void save() {
        // When the local video path is null or the file is absent, saveFile only shows the
        // not-exist toast.
        saveFile(elem().getVideoPath(), null);
    }
}
