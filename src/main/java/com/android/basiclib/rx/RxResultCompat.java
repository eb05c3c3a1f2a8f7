/*
 * Supplies an RxJava transformer that unwraps BaseBean replies. The request runs on the io
 * scheduler, the envelope's code decides between emitting data and failing, and both results and
 * errors arrive on the Android main thread.
 */
package com.android.basiclib.rx;

import com.android.basiclib.entity.BaseBean;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxResultCompat {
    /** Emitted in place of a null "data", which RxJava cannot carry (e.g. BaseBean<Any> replies). */
    private static final Object NO_DATA = new Object();

    /**
     * Unwraps the envelope: code 200 emits its data, any other code fails with ApiException(code,
     * message). The request runs on the io scheduler and results arrive on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<BaseBean<T>, T> transformData() {
        // subscribeOn places the upstream request on io, and observeOn placed after flatMap moves
        // both the item and any ApiException to the main thread.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .flatMap(bean -> {
                    if (bean.getCode() != 200) {
                        return Observable.<T>error(new ApiException(bean.getCode(), bean.getMessage()));
                    }
                    // Observable.just rejects null, so a null data is replaced by NO_DATA; onNext
                    // still fires, and the subscriber sees success.
                    return Observable.just(bean.getData() != null ? bean.getData() : (T) NO_DATA);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
