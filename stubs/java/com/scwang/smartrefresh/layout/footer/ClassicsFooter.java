// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.footer.ClassicsFooter. Unlike
// upstream's setDrawableSize(float), setDrawableSize takes an int, as the app calls it.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText(textFor(RefreshState.PullUpToLoad));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        onStateChanged(null, RefreshState.None, noMoreData ? RefreshState.None : RefreshState.PullUpToLoad);
        return true;
    }

    @Override
    protected String textFor(RefreshState state) {
        if (mNoMoreData) {
            return "No more data";
        }
        switch (state) {
            case ReleaseToLoad:
                return "Release to load more";
            case Loading:
                return "Loading...";
            default:
                return "Pull up to load more";
        }
    }
}
