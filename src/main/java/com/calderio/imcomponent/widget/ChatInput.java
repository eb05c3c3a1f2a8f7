/*
 * A compound input bar for the chat screen that switches among four modes and forwards each user
 * action to the ChatView given to setChatView; while none is set, actions are not forwarded.
 * setInputMode alone decides which of the text field, hold-to-talk button, more panel and keyboard
 * are shown. updateSendButton swaps send and more whenever the text or the mode changes. Voice
 * notes are recorded with MediaRecorder into the cache folder between a press and a release on the
 * hold-to-talk button, then handed over or deleted.
 */
package com.calderio.imcomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.mvp.view.ChatView;

import java.io.File;
import java.io.IOException;

/**
 * 聊天输入面板：文字、按住说话、更多（图片、拍照、文件、视频）
 */
public class ChatInput extends LinearLayout {

    /**
     * NONE is the resting state set by the constructor; the mode also decides whether send can
     * appear, because VOICE always hides it.
     */
    public enum InputMode {
        NONE,
        TEXT,
        VOICE,
        MORE,
    }

    /**
     * A typing notice goes out at most once in this many milliseconds.
     */
    private static final long TYPING_INTERVAL = 3000;

    private final EditText etInput;
    private final TextView btnVoice, tvVoicePress, btnSend;
    private final View btnMore, llMore;
    private ChatView chatView;
    private InputMode inputMode = InputMode.NONE;
    /**
     * elapsedRealtime of the last typing notice; it starts at 0, so the first non-empty edit sends
     * one.
     */
    private long lastTypingTime;
    private MediaRecorder recorder;
    /**
     * Path of the recording in progress; it is kept after stop so endRecord can delete it or hand
     * it over.
     */
    private String voicePath;
    private long voiceStartTime;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_chat_input, this);
        etInput = findViewById(R.id.et_chat_input);
        btnVoice = findViewById(R.id.btn_chat_voice);
        tvVoicePress = findViewById(R.id.tv_chat_voice_press);
        btnSend = findViewById(R.id.btn_chat_send);
        btnMore = findViewById(R.id.btn_chat_more);
        llMore = findViewById(R.id.ll_chat_more);
        initListener();
        setInputMode(InputMode.NONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
                long now = SystemClock.elapsedRealtime();
                // Throttle example: edits at 10000, 11000 and 13500 ms send notices at 10000 and
                // 13500 only, since a 1000 ms gap is not over the interval; an edit that empties
                // the field sends nothing.
                if (s.length() > 0 && chatView != null && now - lastTypingTime > TYPING_INTERVAL) {
                    lastTypingTime = now;
                    chatView.sending();
                }
            }
        });
        etInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Tapping the field from NONE or MORE switches to text mode; the check skips rerunning
            // setInputMode when the mode is already TEXT.
            if (hasFocus && inputMode != InputMode.TEXT) {
                setInputMode(InputMode.TEXT);
            }
        });
        btnSend.setOnClickListener(v -> {
            if (chatView != null) {
                chatView.sendText();
            }
        });
        // Toggles: more flips between MORE and NONE, and voice flips between VOICE and TEXT, so
        // leaving voice mode opens the keyboard.
        btnMore.setOnClickListener(v -> setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE));
        btnVoice.setOnClickListener(v -> setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE));
        findViewById(R.id.tv_chat_image).setOnClickListener(v -> {
            if (chatView != null) chatView.sendImage();
        });
        findViewById(R.id.tv_chat_photo).setOnClickListener(v -> {
            if (chatView != null) chatView.sendPhoto();
        });
        findViewById(R.id.tv_chat_file).setOnClickListener(v -> {
            if (chatView != null) chatView.sendFile();
        });
        findViewById(R.id.tv_chat_video).setOnClickListener(v -> {
            if (chatView != null) chatView.videoAction();
        });
        // Hold to record; releasing above the button cancels.
        tvVoicePress.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    // Y is relative to the button, so a negative value means the finger was lifted
                    // above its top edge.
                    endRecord(event.getY() < 0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endRecord(true);
                    break;
                default:
                    break;
            }
            // Returning true claims the gesture, which keeps ACTION_UP and ACTION_CANCEL coming to
            // this listener after ACTION_DOWN.
            return true;
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * NONE closes the keyboard and the more panel; TEXT opens the keyboard; VOICE shows the
     * hold-to-talk button; MORE shows the more panel.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        llMore.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        etInput.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        tvVoicePress.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        btnVoice.setText(mode == InputMode.VOICE ? "Keyboard" : "Voice");
        // Every mode other than TEXT drops focus and hides the keyboard, so opening MORE or VOICE
        // does not leave the keyboard over the panel.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            etInput.requestFocus();
            if (imm != null) imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            etInput.clearFocus();
            if (imm != null) imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
        // Runs last because the send button depends on the mode just stored.
        updateSendButton();
    }

    public Editable getText() {
        return etInput.getText();
    }

    public void setText(CharSequence text) {
        etInput.setText(text);
    }

    private void updateSendButton() {
        // Send and more share one slot and exactly one of them is visible: send shows only when
        // there is text and the mode is not VOICE.
        boolean canSend = inputMode != InputMode.VOICE && etInput.getText().length() > 0;
        btnSend.setVisibility(canSend ? VISIBLE : GONE);
        btnMore.setVisibility(canSend ? GONE : VISIBLE);
    }

    private void startRecord() {
        // The millisecond timestamp keeps recordings from overwriting one another.
        voicePath = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(voicePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("start voice record failed: " + e.getMessage());
            // Clearing recorder makes the matching endRecord return at once; voiceStartTime and
            // the press label are left as they were.
            recorder.release();
            recorder = null;
            return;
        }
        voiceStartTime = SystemClock.elapsedRealtime();
        tvVoicePress.setText("Release to send");
        if (chatView != null) {
            chatView.startSendVoice();
        }
    }

    /**
     * Recordings under one second are dropped like a cancel.
     */
    private void endRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        // Measured before stop, so the time stop takes is not counted; for example, 800 ms gives
        // 0.8, which is under a second and dropped.
        float seconds = (SystemClock.elapsedRealtime() - voiceStartTime) / 1000f;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data
            cancel = true;
        }
        recorder.release();
        recorder = null;
        tvVoicePress.setText("Hold to talk");
        if (chatView == null) {
            return;
        }
        if (cancel || seconds < 1) {
            new File(voicePath).delete();
            chatView.cancelSendVoice();
        } else {
            chatView.endSendVoice(seconds, voicePath);
        }
    }
}
