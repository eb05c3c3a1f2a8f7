/*
 * Posts a callback to the view's message queue so it runs after work already queued there, a
 * common way to read a view's size once layout has had a chance to happen.
 */
package com.android.basiclib.uitls;

import android.view.View;

public class SizeUtils {
    private static SizeUtils.onGetSizeListener mListener;

    public SizeUtils() {
    }

    public static void forceGetViewSize(final View view, final SizeUtils.onGetSizeListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // A null listener makes the posted task do nothing.
                if (listener != null) {
                    listener.onGetSize(view);
                }

            }
        });
    }

    public static void setListener(SizeUtils.onGetSizeListener listener) {
        mListener = listener;
    }

    public interface onGetSizeListener {
        void onGetSize(View view);
    }
}
