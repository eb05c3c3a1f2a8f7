/*
 * Observer for pages that turns any stream error into a toast via RxErrorHandler. It also hands
 * each Disposable to the subclass, so the subclass can dispose it along with the page.
 */
package com.android.basiclib.rx;

import android.content.Context;

import com.android.basiclib.uitls.Log.LogUtil;

import io.reactivex.disposables.Disposable;

/**
 * 用于页面中
 */
public abstract class HandleErrorSubscriber<T> extends BaseSubscriber<T> {
    public final RxErrorHandler mRxErrorHandler;
    
    public HandleErrorSubscriber(Context context) {
        // The handler keeps the application context, not the page context passed in, and uses it
        // for toasts and string lookups.
        mRxErrorHandler = new RxErrorHandler(context.getApplicationContext());
    }
    
    @Override
    public void onComplete() {
    
    }
    
    @Override
    public void onError(Throwable e) {
        final BaseException errorData = mRxErrorHandler.toBaseException(e);
        if (errorData == null) {
            e.printStackTrace();
            LogUtil.e("错误信息为空？：" + e.getMessage());
        } else {
            mRxErrorHandler.showToast(errorData);
        }
    }
    
    @Override
    public void onSubscribe(Disposable d) {
        addDisposableToList(d);
    }
    
    public abstract void addDisposableToList(Disposable d);
}
