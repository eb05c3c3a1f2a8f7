// Stand-in for SonnyJack DragView com.sonnyjack.widget.dragview.SonnyJackDragView: puts a view into
// the activity's content FrameLayout as a floating overlay at (left, top) that can be dragged around;
// a touch that does not move is a click. With needNearEdge it snaps to the nearer side on release.
package com.sonnyjack.widget.dragview;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SonnyJackDragView implements View.OnTouchListener {
    private final View mView;
    private final boolean mNeedNearEdge;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mStartLeft, mStartTop;
    private boolean mDragging;

    private SonnyJackDragView(Builder builder) {
        mView = builder.view;
        mNeedNearEdge = builder.needNearEdge;
        mTouchSlop = ViewConfiguration.get(builder.activity).getScaledTouchSlop();
        FrameLayout content = builder.activity.findViewById(android.R.id.content);
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        lp.leftMargin = builder.left;
        lp.topMargin = builder.top;
        content.addView(mView, lp);
        mView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartLeft = lp.leftMargin;
                mStartTop = lp.topMargin;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
                mDragging = mDragging || Math.hypot(dx, dy) > mTouchSlop;
                if (mDragging) {
                    View parent = (View) v.getParent();
                    lp.leftMargin = clamp(mStartLeft + (int) dx, parent.getWidth() - v.getWidth());
                    lp.topMargin = clamp(mStartTop + (int) dy, parent.getHeight() - v.getHeight());
                    v.setLayoutParams(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    v.performClick();
                } else if (mNeedNearEdge) {
                    int room = ((View) v.getParent()).getWidth() - v.getWidth();
                    lp.leftMargin = lp.leftMargin < room / 2 ? 0 : Math.max(room, 0);
                    v.setLayoutParams(lp);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(max, 0)));
    }

    public static class Builder {
        private Activity activity;
        private View view;
        private int left;
        private int top;
        private boolean needNearEdge;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setDefaultTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
