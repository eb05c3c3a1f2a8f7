/*
 * An EditText that reports a release of the back key to a registered listener; the key is seen
 * before the input method handles it.
 */
package com.calderio.cpt_main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class TextEditTextView extends EditText {
//    构造方法

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Package-private and null until setOnKeyBoardHideListener is called.
     */
    OnKeyBoardHideListener keyHideListener;

    public interface OnKeyBoardHideListener{
        void onKeyHide(int code, KeyEvent event);
    }

    @Override
    public boolean onKeyPreIme(int code, KeyEvent event) {
        // Matches only the release of the back key (KeyEvent.ACTION_UP is 1). The listener must be
        // set beforehand. Returning false lets the key still go on to the input method.
        if(code == KeyEvent.KEYCODE_BACK  &&  event.getAction()==1){
            super.onKeyPreIme(code, event);
            keyHideListener.onKeyHide(code, event);
            return false;
        }
        return super.onKeyPreIme(code, event);
    }
    public void setOnKeyBoardHideListener(OnKeyBoardHideListener  keyHideListener){
        this.keyHideListener = keyHideListener;
    }
}
