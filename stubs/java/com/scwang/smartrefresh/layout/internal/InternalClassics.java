// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.internal.InternalClassics: the
// classic header/footer, a progress drawable next to a text that follows the refresh state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The drawable is an Android ProgressBar here, and no arrow image is shown, whereas the library's
 * classic views draw their own progress and arrow images that turn while pulling.
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout implements RefreshInternal {
    protected final ProgressBar mProgressView;
    protected final TextView mTitleText;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = dp(20);
        setPadding(0, pad, 0, pad);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(View.GONE);
        mTitleText = new TextView(context);
        addView(mProgressView, new LayoutParams(dp(20), dp(20)));
        addView(mTitleText);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Size of the progress drawable, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(int dp) {
        LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
        lp.width = lp.height = dp(dp);
        mProgressView.setLayoutParams(lp);
        return (T) this;
    }

    protected abstract String textFor(RefreshState state);

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        mProgressView.setVisibility(newState == RefreshState.Refreshing || newState == RefreshState.Loading
                ? View.VISIBLE : View.GONE);
        mTitleText.setText(textFor(newState));
    }
}
