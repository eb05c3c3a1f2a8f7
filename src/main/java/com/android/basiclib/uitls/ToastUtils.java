/*
 * Shows custom-layout toasts through DToast. The show methods inflate a layout, write text into
 * its tv_content view and show it either near the bottom or centred. The fail variants also place
 * an icon above the text, and exitToast cancels through DToast without a context.
 */
package com.android.basiclib.uitls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.R;
import com.dovar.dtoast.DToast;

public class ToastUtils {
    public static final int LENGTH_SHORT = 0;

    public static void makeText(Context context, String text) {
        // A null context or null or empty text shows nothing.
        if (context != null && !TextUtils.isEmpty(text)) {
            View toastView = View.inflate(context, R.layout.custom_toast_normal_view, null);
            TextView mToastContent = toastView.findViewById(R.id.tv_content);
            mToastContent.setText(text);
            // Gravity 81 is BOTTOM (80) combined with CENTER_HORIZONTAL (1). The y offset raises
            // the toast 60 dp above the bottom edge, converted to pixels for the device density.
            DToast.make(context).setView(toastView).setGravity(81, 0, WindowUtils.dpToPxInt(context, 60)).show();
        }
    }

    /**
     * Takes a string resource id instead of text and has no empty check, so the id must resolve or
     * setText throws.
     */
    public static void makeText(Context context, int resource) {
        if (context != null) {
            View toastView = View.inflate(context, R.layout.custom_toast_normal_view, null);
            TextView mToastContent = toastView.findViewById(R.id.tv_content);
            mToastContent.setText(resource);
            DToast.make(context).setView(toastView).setGravity(81, 0, WindowUtils.dpToPxInt(context, 60)).show();
        }
    }

    public static void exitToast() {
        // Needs no context; which toasts are dismissed is decided inside DToast.
        DToast.cancel();
    }

    public static void showToastCenter(Context context, String tips) {
        if (context == null) {
            return;
        }
        View toastView = View.inflate(context, R.layout.custom_toast_bg_view, null);
        TextView mToastContent = toastView.findViewById(R.id.tv_content);
        // Clears any compound drawables so the centred tip shows text only.
        mToastContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mToastContent.setText(tips);
        DToast.make(context).setView(toastView).setGravity(Gravity.CENTER, 0, 0).show();
    }

    public static void showSuccessText(Context context, String content) {
        if (context == null) {
            return;
        }
        View toastView = View.inflate(context, R.layout.custom_toast_bg_view, null);
        TextView mToastContent = toastView.findViewById(R.id.tv_content);
        // If the layout lacks tv_content, the toast is still shown, just without this text.
        if (mToastContent != null)
            mToastContent.setText(content);
        DToast.make(context).setView(toastView).setGravity(Gravity.CENTER, 0, 0).show();
    }

    public static void showSuccessText(Context context, int id) {
        if (context == null) {
            return;
        }
        View toastView = View.inflate(context, R.layout.custom_toast_bg_view, null);
        TextView mToastContent = toastView.findViewById(R.id.tv_content);
        if (mToastContent != null)
            mToastContent.setText(id);
        DToast.make(context).setView(toastView).setGravity(Gravity.CENTER, 0, 0).show();
    }

    public static void showFailText(Context context, String content) {
        if (context == null) {
            return;
        }
        View toastView = View.inflate(context, R.layout.custom_toast_bg_view, null);
        TextView mToastContent = toastView.findViewById(R.id.tv_content);
        // The icon is placed in the top compound-drawable slot, so it appears above the message.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_shibai);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mToastContent.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mToastContent.setText(content);
        DToast.make(context).setView(toastView).setGravity(Gravity.CENTER, 0, 0).show();
    }

    /**
     * Resource-id form of the method above, with the same layout, icon and centred position.
     */
    public static void showFailText(Context context, int id) {
        if (context == null) {
            return;
        }
        View toastView = View.inflate(context, R.layout.custom_toast_bg_view, null);
        TextView mToastContent = toastView.findViewById(R.id.tv_content);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_shibai);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mToastContent.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mToastContent.setText(id);
        DToast.make(context).setView(toastView).setGravity(Gravity.CENTER, 0, 0).show();
    }
}
