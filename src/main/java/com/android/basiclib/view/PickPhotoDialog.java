/*
 * A bottom dialog with three buttons: album, camera and cancel. The constructor inflates the
 * layout, pins the window to the bottom at full width with its height fitted to the content, and
 * wires each button. The two choice buttons close the dialog and then report to the single
 * listener set through SetOnChooseClickListener, while cancel only closes it.
 */
package com.android.basiclib.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.android.basiclib.R;

/** Bottom dialog: pick from the album, take a photo, or cancel. Choosing dismisses it. */
public class PickPhotoDialog extends Dialog {

    public interface OnChooseClickListener {
        /** album */
        void chooseXiangce();

        /** camera */
        void chooseXiangji();
    }

    private OnChooseClickListener mListener;

    public PickPhotoDialog(Activity activity) {
        super(activity, R.style.BasicBottomDialog);
        setContentView(R.layout.basic_dialog_pick_photo);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The listener is optional; without one, a choice only closes the dialog.
        findViewById(R.id.basic_pick_album).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.chooseXiangce();
        });
        findViewById(R.id.basic_pick_camera).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.chooseXiangji();
        });
        findViewById(R.id.basic_pick_cancel).setOnClickListener(v -> dismiss());
    }

    public void SetOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }
}
