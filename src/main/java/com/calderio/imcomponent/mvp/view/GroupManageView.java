/*
 * Marker view for group management; it declares no callbacks.
 */
package com.calderio.imcomponent.mvp.view;

public interface GroupManageView {
}
