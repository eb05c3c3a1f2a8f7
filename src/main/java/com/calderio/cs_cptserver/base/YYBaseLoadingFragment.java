/*
 * Project-level base type for fragments built on BaseLoadingFragment, adding no members.
 */
package com.calderio.cs_cptserver.base;

import com.android.basiclib.base.BaseLoadingFragment;
import com.android.basiclib.base.BaseViewModel;

public abstract class YYBaseLoadingFragment<VM extends BaseViewModel> extends BaseLoadingFragment<VM> {
}
