package com.android.basiclib.base;

/** Activity base for screens with a placeholder while content loads; it adds nothing to BaseActivity yet. */
public abstract class BaseActivityWithPlaceholder<VM extends BaseViewModel> extends BaseActivity<VM> {
}
