/*
 * Delays a fragment's first data load until the fragment is resumed, and hides a placeholder once
 * loading ends. onCreateView stacks the subclass layout and a placeholder in one FrameLayout.
 * onViewCreated hands the content view to initView and starts observing the view model, onResume
 * calls initData once, and any finished load state hides the placeholder.
 */
package com.android.basiclib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.basiclib.R;
import com.android.basiclib.receiver.ConnectivityReceiver;
import com.android.basiclib.uitls.NetWorkUtil;

/**
 * Fragment that shows a loading placeholder over its content until showContentView(), and calls
 * initData() once, the first time it is resumed (a pager resumes only its current page).
 */
public abstract class BasicLazzyLoadingFragment<VM extends BaseViewModel> extends Fragment
        implements ConnectivityReceiver.ConnectivityReceiverListener {
    protected VM mViewModel;
    protected Activity mActivity;
    protected Context mContext;
    private View mPlaceholder;
    /**
     * A fragment field, not tied to the view, so initData is not repeated when the view is
     * destroyed and rebuilt from the back stack.
     */
    private boolean mDataLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = VMFactory.create(this, getClass(), mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The content goes in first and the placeholder second, so the placeholder draws on top
        // and the content is child 0 for onViewCreated.
        root.addView(inflater.inflate(getLayoutId(), root, false));
        mPlaceholder = inflater.inflate(R.layout.basic_layout_placeholder, root, false);
        root.addView(mPlaceholder);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(((ViewGroup) view).getChildAt(0));
        observeActionLiveData();
        ConnectivityReceiver.addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mDataLoaded) {
            mDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        ConnectivityReceiver.removeListener(this);
        mPlaceholder = null;
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    @Override
    public abstract void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType);

    /** Gets the inflated content view (without the placeholder). */
    protected void initView(View root) {
    }

    /** Subclasses call super: the base shows the content once the view model's load ends. */
    protected void observeActionLiveData() {
        // Both LOAD_SUCCESS and LOAD_ERROR hide the placeholder. On a rebuilt view LiveData
        // replays the last state, so a load that has already ended hides the new placeholder too.
        mViewModel.mLoadState.observe(getViewLifecycleOwner(), state -> {
            if (state != null && state.state != BaseViewModel.LOAD_START) showContentView();
        });
    }

    /** The first load; called once. */
    protected void initData() {
    }

    protected void showContentView() {
        // mPlaceholder is null after onDestroyView, so a late call does nothing.
        if (mPlaceholder != null) mPlaceholder.setVisibility(View.GONE);
    }
}
