/*
 * Plays voice messages through one MediaPlayer held by a single shared instance, so starting one
 * clip ends the previous one. The player is released on stop, when it completes or after a failed
 * start.
 */
package com.calderio.imcomponent.utils;

import android.media.MediaPlayer;

import com.android.basiclib.uitls.Log.LogUtil;

import java.io.IOException;

/**
 * 语音播放：同一时间只播放一条
 */
public class MediaUtil {

    private static final MediaUtil instance = new MediaUtil();
    private MediaPlayer player;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    /**
     * Stops what is playing and plays the file; stops by itself at the end.
     */
    public void play(String path) {
        stop();
        if (path == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Completion goes through stop, so the finished player is released and the field
            // cleared.
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("play voice failed: " + e.getMessage());
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
            // Clearing the field turns a second stop into a no-op.
            player = null;
        }
    }
}
