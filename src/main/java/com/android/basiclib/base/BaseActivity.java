/*
 * Runs every screen's start-up in a fixed sequence and connects it to shared services. onCreate
 * registers the activity with ActivityManage, gets the view model through VMFactory and runs the
 * hook phases. It then observes mLoadState to show or hide the loading dialog and adds itself as a
 * ConnectivityReceiver listener. onDestroy undoes each registration. A subclass overrides
 * whichever hook names it uses and must implement onNetworkConnectionChanged.
 */
package com.android.basiclib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.basiclib.receiver.ConnectivityReceiver;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.view.LoadingDialogManager;

/**
 * Activity base. Subclasses use different names for the same step, so every name is a protected
 * hook with an empty default, and onCreate calls them in this order: view model, intent hooks,
 * content view, init hooks, observe hooks; then the view model's load state drives the loading
 * dialog and the network listener is registered.
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener {
    protected VM mViewModel;
    protected Activity mActivity;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        ActivityManage.addActivity(this);
        // getClass() is the concrete subclass, so its generic argument picks the view model class.
        // The activity is the store owner, so the same instance comes back after a configuration
        // change recreates the activity.
        mViewModel = VMFactory.create(this, getClass(), this);

        Intent intent = getIntent();
        // All thirteen intent hooks get the same getIntent() value, in this order, before
        // setContentView, so they can read extras but cannot look up views yet.
        initIntent(intent);
        initParams(intent);
        initParam(intent);
        getIntentData(intent);
        parseIntent(intent);
        readIntentData(intent);
        handleIntent(intent);
        initIntentData(intent);
        readIntentExtras(intent);
        parseIntentExtras(intent);
        loadIntentData(intent);
        getDataFromIntent(intent);
        parseIntentData(intent);

        // Example: getLayoutId() returns 0 and getLayoutIdRes() returns a layout id, so that id is
        // set. If all three return 0, setContentView is never called here and the subclass must
        // set its own view.
        int layoutId = getLayoutId();
        if (layoutId == 0) layoutId = getLayoutIdRes();
        if (layoutId == 0) layoutId = getLayoutResId();
        if (layoutId != 0) setContentView(layoutId);

        init();
        initWidget();
        onInitView();
        initViewAndData();
        initViewsAndData();
        initContent();
        initPage();
        setupPage();
        setupViews();
        initParams();
        initUi();
        initComponents();
        onInitData();

        startObserve();
        initObserver();
        observeLiveData();
        observeData();
        dataObserver();
        observeViewModel();
        observeLiveEvents();
        onInitDone();

        // Observed with the activity as lifecycle owner, so the observer is removed on destroy.
        // LOAD_START shows the dialog, LOAD_SUCCESS hides it, and any other state, such as
        // LOAD_ERROR, goes to hideLoading with its message.
        mViewModel.mLoadState.observe(this, state -> {
            if (state == null) return;
            if (state.state == BaseViewModel.LOAD_START) showLoading(state.message);
            else if (state.state == BaseViewModel.LOAD_SUCCESS) hideLoadingDialog();
            else hideLoading(state.message);
        });
        ConnectivityReceiver.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // releaseResources runs before any listener or registration is removed, so subclass
        // cleanup still finds the activity registered.
        releaseResources();
        ConnectivityReceiver.removeListener(this);
        ActivityManage.removeActivity(this);
        LoadingDialogManager.get().dismissLoading(this);
        super.onDestroy();
    }

    public VM getViewModel() {
        return mViewModel;
    }

    protected void setStatusBarColor(@ColorInt int color) {
        getWindow().setStatusBarColor(color);
    }

    @Override
    public abstract void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType);

    // ---- layout: the first non-zero one is used
    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutIdRes() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    // ---- intent hooks, called with getIntent() before the content view is set
    protected void initIntent(Intent intent) {
    }

    /**
     * Not the same hook as the no-argument initParams(). This overload gets the intent before the
     * content view exists; the other one runs after it, with the init hooks.
     */
    protected void initParams(Intent intent) {
    }

    protected void initParam(Intent intent) {
    }

    protected void getIntentData(Intent intent) {
    }

    protected void parseIntent(Intent intent) {
    }

    protected void readIntentData(Intent intent) {
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initIntentData(Intent intent) {
    }

    protected void readIntentExtras(Intent intent) {
    }

    protected void parseIntentExtras(Intent intent) {
    }

    protected void loadIntentData(Intent intent) {
    }

    protected void getDataFromIntent(Intent intent) {
    }

    protected void parseIntentData(Intent intent) {
    }

    // ---- init hooks, called after setContentView
    protected void init() {
    }

    protected void initWidget() {
    }

    protected void onInitView() {
    }

    protected void initViewAndData() {
    }

    protected void initViewsAndData() {
    }

    protected void initContent() {
    }

    protected void initPage() {
    }

    protected void setupPage() {
    }

    protected void setupViews() {
    }

    protected void initParams() {
    }

    protected void initUi() {
    }

    protected void initComponents() {
    }

    protected void onInitData() {
    }

    // ---- observe hooks, called after the init hooks
    protected void startObserve() {
    }

    protected void initObserver() {
    }

    protected void observeLiveData() {
    }

    protected void observeData() {
    }

    protected void dataObserver() {
    }

    protected void observeViewModel() {
    }

    protected void observeLiveEvents() {
    }

    protected void onInitDone() {
    }

    // ---- loading UI driven by the view model's load state
    protected void showLoading(String message) {
        // The base ignores message and shows the dialog for mActivity; override to display the
        // message.
        LoadingDialogManager.get().showLoading(mActivity);
    }

    protected void hideLoading(String message) {
        LoadingDialogManager.get().dismissLoading();
    }

    protected void hideLoadingDialog() {
        LoadingDialogManager.get().dismissLoading();
    }

    /** Called first in onDestroy. */
    protected void releaseResources() {
    }
}
