/*
 * Lets a screen's view model report loading progress and own its Rx subscriptions. Subclasses call
 * loadStartLoading, loadSuccess or loadError around a request, which posts a LoadState to
 * mLoadState. They add each Disposable to mDisposables so that onCleared disposes it when the
 * owner is gone.
 */
package com.android.basiclib.base;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.basiclib.cache.SPUtils;
import com.android.basiclib.uitls.CommUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * View model base: keeps the subscriptions to dispose in onCleared and publishes a load state that
 * BaseActivity / BaseFragment turn into loading UI. The state is posted, so any thread may set it.
 */
public class BaseViewModel extends ViewModel {
    public static final int LOAD_START = 1;
    public static final int LOAD_SUCCESS = 2;
    public static final int LOAD_ERROR = 3;

    /** Load state: {@link #LOAD_START}, {@link #LOAD_SUCCESS} or {@link #LOAD_ERROR} with its message. */
    public static class LoadState {
        public final int state;
        public final String message;

        LoadState(int state, String message) {
            this.state = state;
            this.message = message;
        }
    }

    protected Activity mActivity;
    /**
     * Each add and remove locks the list; iteration still needs the explicit lock taken in
     * onCleared.
     */
    protected final List<Disposable> mDisposables = Collections.synchronizedList(new ArrayList<Disposable>());
    public final MutableLiveData<LoadState> mLoadState = new MutableLiveData<>();

    public BaseViewModel() {
    }

    public BaseViewModel(Activity activity) {
        mActivity = activity;
    }

    /**
     * The Authorization value for the stored login token ("user_token_v1"): "bearer" + token, or ""
     * when nobody is logged in, so callers skip their request on an empty result.
     */
    public String checkTokenAndStutus() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v1", "");
        return token == null || token.isEmpty() ? "" : "bearer" + token;
    }

    protected void loadStartLoading() {
        // postValue delivers on the main thread. If several posts arrive before it runs, observers
        // see only the last one.
        mLoadState.postValue(new LoadState(LOAD_START, null));
    }

    protected void loadSuccess() {
        mLoadState.postValue(new LoadState(LOAD_SUCCESS, null));
    }

    protected void loadError(String msg) {
        mLoadState.postValue(new LoadState(LOAD_ERROR, msg));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Iterating a synchronized list needs the list's own lock held, or a concurrent add could
        // break the loop. Null and already disposed entries are skipped.
        synchronized (mDisposables) {
            for (Disposable d : mDisposables) {
                if (d != null && !d.isDisposed()) d.dispose();
            }
            mDisposables.clear();
        }
    }
}
