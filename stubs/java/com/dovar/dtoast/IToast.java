// Stand-in for the DToast library (com.dovar:dtoast), which is not served: the toast interface
// with the members the project calls.
package com.dovar.dtoast;

import android.view.View;

public interface IToast {
    IToast setView(View view);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    void show();
}
