// Stand-in for the DToast library (com.dovar:dtoast), which is not served: make(Context) gives a
// toast shown as an android.widget.Toast with the given view; cancel() cancels the shown toasts.
package com.dovar.dtoast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DToast implements IToast {
    private static final List<Toast> sShown = new ArrayList<>();
    private final Toast mToast;

    private DToast(Context context) {
        mToast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    /** Null for a null context, like the library. */
    public static IToast make(Context context) {
        return context == null ? null : new DToast(context);
    }

    @Override
    public IToast setView(View view) {
        mToast.setView(view);
        return this;
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public void show() {
        synchronized (sShown) {
            sShown.add(mToast);
            if (sShown.size() > 20) sShown.remove(0); // older ones are long gone
        }
        mToast.show();
    }

    public static void cancel() {
        synchronized (sShown) {
            for (Toast toast : sShown) toast.cancel();
            sShown.clear();
        }
    }
}
