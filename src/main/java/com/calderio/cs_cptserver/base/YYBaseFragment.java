/*
 * Empty subclass of BaseFragment, giving app fragments a project-level base type.
 */
package com.calderio.cs_cptserver.base;

import com.android.basiclib.base.BaseFragment;
import com.android.basiclib.base.BaseViewModel;

public abstract class YYBaseFragment<VM extends BaseViewModel> extends BaseFragment<VM> {
}
