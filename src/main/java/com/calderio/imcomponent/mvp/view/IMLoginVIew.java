/*
 * IMLoginPresenter calls one of these from its SDK login callback.
 */
package com.calderio.imcomponent.mvp.view;

public interface IMLoginVIew {
    void loginSuccess();
    void loginFailed();
}
