package com.android.basiclib.base;

/** Fragment base for screens with a loading state; it adds nothing to BaseFragment yet. */
public abstract class BaseLoadingFragment<VM extends BaseViewModel> extends BaseFragment<VM> {
}
