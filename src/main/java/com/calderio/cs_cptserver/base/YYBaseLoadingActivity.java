/*
 * Project-level base type for activities built on BaseActivityWithPlaceholder, adding no members.
 */
package com.calderio.cs_cptserver.base;

import com.android.basiclib.base.BaseActivityWithPlaceholder;
import com.android.basiclib.base.BaseViewModel;

public abstract class YYBaseLoadingActivity<VM extends BaseViewModel> extends BaseActivityWithPlaceholder<VM> {
}
