/*
 * Empty subclass of BaseActivity, giving app activities a project-level base type.
 */
package com.calderio.cs_cptserver.base;

import com.android.basiclib.base.BaseActivity;
import com.android.basiclib.base.BaseViewModel;

public abstract class YYBaseActivity<VM extends BaseViewModel> extends BaseActivity<VM> {
}
