/*
 * Observer for view models. Instead of showing a toast, it converts the error and passes only a
 * message string to onFailedMessage, leaving display to the subclass.
 */
package com.android.basiclib.rx;

import android.content.Context;

import io.reactivex.disposables.Disposable;

/***
 * 再viewmodel中使用
 */
public abstract class HandleErrorVMSubscriber<T> extends BaseSubscriber<T> {
    protected final RxErrorHandler errorHandler;
    
    public HandleErrorVMSubscriber(Context context) {
        errorHandler = new RxErrorHandler(context);
    }
    
    @Override
    public void onComplete() {
    
    }
    
    @Override
    public void onError(Throwable e) {
        final BaseException errorData = errorHandler.toBaseException(e);
        if (errorData != null) {
            // For an ApiException this is the server's own message; otherwise it is the localized
            // text chosen by the error code.
            onFailedMessage(errorData.getMyErrorMessage());
        } else {
            e.printStackTrace();
            onFailedMessage(e.getMessage());
        }
    }
    
    @Override
    public void onSubscribe(Disposable d) {
        addDisposableToList(d);
    }
    
    public abstract void addDisposableToList(Disposable d);
    
    public abstract void onFailedMessage(String message);
}
