// Stand-in for the DToast library (com.dovar:dtoast), which is not served: make(Context) gives a
// toast shown as an android.widget.Toast with the given view (shown on the main thread, whichever
// thread calls show()); cancel() cancels the toasts shown so far.
package com.dovar.dtoast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DToast {
    private static final List<Toast> sShown = new ArrayList<>();
    private final Context mContext;
    private View mView;
    private int mGravity = -1, mX, mY;

    private DToast(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Null for a null context, like the library. */
    public static DToast make(Context context) {
        return context == null ? null : new DToast(context);
    }

    public DToast setView(View view) {
        mView = view;
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mX = xOffset;
        mY = yOffset;
        return this;
    }

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_SHORT);
        if (mView != null) toast.setView(mView);
        if (mGravity != -1) toast.setGravity(mGravity, mX, mY);
        synchronized (sShown) {
            sShown.add(toast);
            if (sShown.size() > 20) sShown.remove(0); // older ones are long gone
        }
        toast.show();
    }

    public static void cancel() {
        synchronized (sShown) {
            for (Toast toast : sShown) toast.cancel();
            sShown.clear();
        }
    }
}
