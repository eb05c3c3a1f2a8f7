/*
 * Wraps a page request in a loading dialog, shown when the subscription starts and dismissed on
 * completion or error. The constructor flag can turn the dialog off.
 */
package com.android.basiclib.rx;

import android.app.Activity;

import com.android.basiclib.view.LoadingDialogManager;

import io.reactivex.disposables.Disposable;

public abstract class LoadingSubcriber<T> extends HandleErrorSubscriber<T> {
    private boolean mIsShowLoading = true;
    private Activity mActivity;
    
    public LoadingSubcriber(Activity context, boolean isShowLoading) {
        super(context);
        this.mActivity = context;
        this.mIsShowLoading = isShowLoading;
    }
    
    //onCompleted和onError是互斥性的，调用了其中一个，就不会再调用另外一个了
    @Override
    public void onComplete() {
        super.onComplete();
        if (mIsShowLoading) {
            LoadingDialogManager.get().dismissLoading();
        }
    }
    
    @Override
    public void onError(Throwable e) {
        // The error toast is shown before the dialog is dismissed. If the stream is disposed
        // early, neither terminal method runs, so no dismissal happens here.
        super.onError(e);
        if (mIsShowLoading) {
            LoadingDialogManager.get().dismissLoading();
        }
    }
    
    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        if (mIsShowLoading) {
            if (isBigLoading()) {
                LoadingDialogManager.get().showBigLoading(mActivity);
            } else {
                LoadingDialogManager.get().showLoading(mActivity);
            }
        }
    }
    
    /**
     * Subclasses override this to return true when they want the big loading dialog.
     */
    protected boolean isBigLoading() {
        return false;
    }
}
