/*
 * Gives fragments the same view model and load-state wiring as BaseActivity. onAttach records the
 * host activity, onCreate builds the view model, onCreateView inflates the layout, and
 * onViewCreated runs the hooks and starts observing. The connectivity listener is added and
 * removed with the fragment's view.
 */
package com.android.basiclib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.basiclib.receiver.ConnectivityReceiver;
import com.android.basiclib.uitls.NetWorkUtil;

/**
 * Fragment base: the view model is created in onCreate, getLayoutId() is inflated in onCreateView,
 * and onViewCreated calls the init hooks (initView, setupViews, initViewsAndData), then initView2,
 * then maps the view model's load state to onStartLoading / onLoadSuccess / onLoadError.
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment
        implements ConnectivityReceiver.ConnectivityReceiverListener {
    protected VM mViewModel;
    protected Activity mActivity;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mActivity is already set here. The owner is the
        // fragment, so each fragment keeps its own view model rather than sharing the activity's.
        mViewModel = VMFactory.create(this, getClass(), mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setupViews();
        initViewsAndData();
        initView2();
        // getViewLifecycleOwner() drops the observer in onDestroyView, so a view rebuilt from the
        // back stack observes once, not twice. LiveData then replays the last state to the new
        // observer.
        mViewModel.mLoadState.observe(getViewLifecycleOwner(), state -> {
            if (state == null) return;
            if (state.state == BaseViewModel.LOAD_START) onStartLoading(state.message);
            else if (state.state == BaseViewModel.LOAD_SUCCESS) onLoadSuccess();
            else onLoadError(state.message);
        });
        ConnectivityReceiver.addListener(this);
    }

    @Override
    public void onDestroyView() {
        ConnectivityReceiver.removeListener(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    @Override
    public abstract void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType);

    protected void initView() {
    }

    protected void setupViews() {
    }

    protected void initViewsAndData() {
    }

    /** Called after the init hooks; subclasses observe their LiveData here. */
    protected void initView2() {
    }

    protected void onStartLoading(String msg) {
    }

    protected void onLoadSuccess() {
    }

    protected void onLoadError(String msg) {
    }

    protected void onLoadNoData() {
    }
}
