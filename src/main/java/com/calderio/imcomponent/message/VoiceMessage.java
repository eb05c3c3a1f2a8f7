/*
 * Wraps a single sound element, built from a recorded file and its length or from a received
 * message. It is shown as a tappable length label that hands the element's path to MediaUtil for
 * playback.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.utils.MediaUtil;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/**
 * 语音消息：点击气泡播放
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param duration 时长（秒）
     */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    private TIMSoundElem elem() {
        // Casts element 0, which is valid because MessageFactory creates this class only for Sound
        // elements.
        return (TIMSoundElem) message.getElement(0);
    }

    @Override
    public void showContent(ViewGroup bubble, Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, isSelf() ? R.color.white : R.color.black));
        textView.setText(context.getString(R.string.chat_voice_length, elem().getDuration()));
        // elem() runs again on each tap, not when the bubble is drawn.
        textView.setOnClickListener(v -> MediaUtil.getInstance().play(elem().getPath()));
        bubble.addView(textView);
    }

    @Override
    public String getSummary() {
        return CommUtils.getString(R.string.chat_voice);
    }

    /**
     * 语音不提供保存
     */
    @Override
    public void save() {
    }
}
