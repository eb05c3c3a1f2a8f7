/*
 * Keeps at most one loading dialog alive across the app through the single shared instance that
 * get() returns. Showing always dismisses and forgets the previous dialog first, then records the
 * new dialog together with the activity that owns it. dismissLoading clears both fields, and the
 * owner overload lets an activity being torn down close only a dialog it opened itself.
 */
package com.android.basiclib.view;

import android.app.Activity;
import android.app.Dialog;

import com.android.basiclib.R;

/** One loading dialog at a time, shown over a given activity; the back key cancels it. */
public class LoadingDialogManager {
    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
    private Dialog mDialog;
    private Activity mOwner;

    public static LoadingDialogManager get() {
        return INSTANCE;
    }

    public void showLoading(Activity activity) {
        show(activity, R.layout.basic_dialog_loading);
    }

    /** A larger dialog with a "Loading..." text. */
    public void showBigLoading(Activity activity) {
        show(activity, R.layout.basic_dialog_loading_big);
    }

    private void show(Activity activity, int layout) {
        // A finishing or destroyed activity gets no dialog, and any previous dialog is left as it
        // is.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        dismissLoading();
        Dialog dialog = new Dialog(activity, R.style.BasicLoadingDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mDialog = dialog;
        mOwner = activity;
    }

    public boolean isShowing() {
        // A dialog closed by the back key stays in mDialog, so this asks the dialog itself rather
        // than only checking for null.
        return mDialog != null && mDialog.isShowing();
    }

    public void dismissLoading() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing() && !mOwner.isDestroyed()) mDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window was already detached
            }
        }
        // Both fields are cleared even when dismiss was skipped or threw, so the next show starts
        // from a clean state.
        mDialog = null;
        mOwner = null;
    }

    /** Dismisses the dialog only if it belongs to this activity (used when the activity is destroyed). */
    public void dismissLoading(Activity owner) {
        if (owner != null && owner == mOwner) dismissLoading();
    }
}
