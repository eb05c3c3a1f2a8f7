/*
 * Shows a six-box one-time-code entry screen for the email passed in the "email" extra. The six
 * visible EditTexts only display characters. All typing goes into one hidden EditText, and
 * onTextChanged copies its text into the boxes and highlights the box for the next character. When
 * the hidden text reaches six characters, the keyboard is hidden and the code is sent to
 * verifyEmailOTP. A true result on mVerifyOTPLiveData opens the reset-password screen with the
 * same email and code. Touching any box sends focus back to the hidden field, and the delete key
 * trims the hidden text one character at a time.
 */
package com.calderio.cpt_main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.android.basiclib.base.BaseActivity;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.mvvm.vm.VerifyOTPViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class VerifyOTPActivity extends BaseActivity<VerifyOTPViewModel> implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    private String mEmailStr;
    /**
     * Set only once the sixth character is typed. It is handed to the reset-password screen
     * together with mEmailStr.
     */
    private String mCodeStr;

    private TextView mSubmitTv;
    private TextView mDesTv;
    private TextView mResendCodeTv;

    /**
     * Frames around the six boxes. Only their backgrounds change, to mark the box that takes the
     * next character.
     */
    private FrameLayout firstCodeFrame;
    private FrameLayout secondCodeFrame;
    private FrameLayout thirdCodeFrame;
    private FrameLayout fourthCodeFrame;
    private FrameLayout fifthCodeFrame;
    private FrameLayout sixthCodeFrame;

    private EditText firstCode;
    private EditText secondCode;
    private EditText thirdCode;
    private EditText fourthCode;
    private EditText fifthCode;
    private EditText sixthCode;
    /**
     * The only field the user actually types into. Its full text is the code, and the six boxes
     * above mirror it.
     */
    private EditText hiddenEt;

    /**
     * Starts the screen from the context CommUtils returns rather than from an Activity.
     * FLAG_ACTIVITY_NEW_TASK is what lets startActivity run from a context that is not an
     * Activity.
     */
    public static void startInstance(String emailStr) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, VerifyOTPActivity.class);
        intent.putExtra("email", emailStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_otp;
    }

    @Override
    protected void observeData() {
        mViewModel.mVerifyOTPLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean verify) {
                if (verify) {
                    ForgotPasswordResetPasswordActivity.Companion.startInstance(mEmailStr, mCodeStr);
                }
            }
        });

        mViewModel.mResendOTPLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean verify) {

            }
        });
    }

    @Override
    protected void onInitView() {

        // Read before bindViews and initListener, so the email is already set when the first
        // resend click or completed code uses it.
        mEmailStr = getIntent().getStringExtra("email");

        bindViews();

        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst lets only the first click in any one-second window through, so a quick
        // double tap sends one resend request, not two.
        RxView.clicks(mResendCodeTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mViewModel.forgotPasswordSendEmail(mEmailStr);
                    }
                });

        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });

        // Only the hidden field gets a text watcher, because the boxes are filled in code and
        // never typed into directly.
        hiddenEt.addTextChangedListener(this);
        firstCode.setOnFocusChangeListener(this);
        secondCode.setOnFocusChangeListener(this);
        thirdCode.setOnFocusChangeListener(this);
        fourthCode.setOnFocusChangeListener(this);
        fifthCode.setOnFocusChangeListener(this);
        sixthCode.setOnFocusChangeListener(this);

        firstCode.setOnKeyListener(this);
        secondCode.setOnKeyListener(this);
        thirdCode.setOnKeyListener(this);
        fourthCode.setOnKeyListener(this);
        fifthCode.setOnKeyListener(this);
        sixthCode.setOnKeyListener(this);
        // The hidden field needs the key listener because delete presses arrive there. The boxes
        // get it too, but onKey acts only on the hidden field's id.
        hiddenEt.setOnKeyListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType) {

    }

    private void bindViews() {
        mSubmitTv = findViewById(R.id.tv_verify_otp_submit);
        mDesTv = findViewById(R.id.tv_verify_otp_des);
        mResendCodeTv = findViewById(R.id.tv_verify_otp_resend_code);

        firstCodeFrame = findViewById(R.id.frame_first_code);
        secondCodeFrame = findViewById(R.id.frame_second_code);
        thirdCodeFrame = findViewById(R.id.frame_third_code);
        fourthCodeFrame = findViewById(R.id.frame_fourth_code);
        fifthCodeFrame = findViewById(R.id.frame_fifth_code);
        sixthCodeFrame = findViewById(R.id.frame_sixth_code);

        firstCode = findViewById(R.id.edit_text_first_code);
        secondCode = findViewById(R.id.edit_text_second_code);
        thirdCode = findViewById(R.id.edit_text_third_code);
        fourthCode = findViewById(R.id.edit_text_fourth_code);
        fifthCode = findViewById(R.id.edit_text_fifth_code);
        sixthCode = findViewById(R.id.edit_text_sixth_code);
        hiddenEt = findViewById(R.id.edit_text_hidden);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Redraws all six boxes from the hidden text s on every change. Every frame is reset to the
     * default first, then the frame for the next character is highlighted. For example, with s =
     * "1234" the first four boxes show 1, 2, 3 and 4, the fifth frame is highlighted, and boxes
     * five and six are emptied. Lengths other than zero to six match no branch, so only the reset
     * above applies.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        setDefaultBackground(firstCodeFrame);
        setDefaultBackground(secondCodeFrame);
        setDefaultBackground(thirdCodeFrame);
        setDefaultBackground(fourthCodeFrame);
        setDefaultBackground(fifthCodeFrame);
        setDefaultBackground(sixthCodeFrame);

        if (s.length() == 0) {
            setFocusedBackground(firstCodeFrame);
            setDefaultBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);
            firstCode.setText("");
        } else if (s.length() == 1) {
            setFocusedBackground(secondCodeFrame);
            setDefaultBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);

            // Each shorter length also clears every box past the typed text. This is needed when
            // the text shrinks, so a deleted character does not stay on screen.
            firstCode.setText("" + s.charAt(0));
            secondCode.setText("");
            thirdCode.setText("");
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (s.length() == 2) {
            setFocusedBackground(thirdCodeFrame);
            setDefaultBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);

            firstCode.setText("" + s.charAt(0));
            secondCode.setText("" + s.charAt(1));
            thirdCode.setText("");
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (s.length() == 3) {
            setFocusedBackground(fourthCodeFrame);
            setDefaultBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);

            firstCode.setText("" + s.charAt(0));
            secondCode.setText("" + s.charAt(1));
            thirdCode.setText("" + s.charAt(2));
            fourthCode.setText("");
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (s.length() == 4) {
            setFocusedBackground(fifthCodeFrame);
            setDefaultBackground(sixthCodeFrame);

            firstCode.setText("" + s.charAt(0));
            secondCode.setText("" + s.charAt(1));
            thirdCode.setText("" + s.charAt(2));
            fourthCode.setText("" + s.charAt(3));
            fifthCode.setText("");
            sixthCode.setText("");
        } else if (s.length() == 5) {
            setFocusedBackground(sixthCodeFrame);

            firstCode.setText("" + s.charAt(0));
            secondCode.setText("" + s.charAt(1));
            thirdCode.setText("" + s.charAt(2));
            fourthCode.setText("" + s.charAt(3));
            fifthCode.setText("" + s.charAt(4));
            sixthCode.setText("");
        } else if (s.length() == 6) {
            // At six characters no later box exists, so the sixth frame stays highlighted.
            setFocusedBackground(sixthCodeFrame);

            firstCode.setText("" + s.charAt(0));
            secondCode.setText("" + s.charAt(1));
            thirdCode.setText("" + s.charAt(2));
            fourthCode.setText("" + s.charAt(3));
            fifthCode.setText("" + s.charAt(4));
            sixthCode.setText("" + s.charAt(5));

            KeyboardUtils.hideSoftkeyboard(this);

            // Read back from hiddenEt, which holds the same text as s at this point. The empty
            // check only guards the request, because at length six the text cannot be empty.
            mCodeStr = hiddenEt.getText().toString();
            if (!TextUtils.isEmpty(mCodeStr)) {
                mViewModel.verifyEmailOTP(mEmailStr, mCodeStr);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Any box gaining focus hands focus straight to the hidden field and opens the keyboard, so
     * taps on a box still type into the hidden text. Only the first box also highlights its own
     * frame. The other frames are left as onTextChanged last drew them.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edit_text_first_code) {
            if (hasFocus) {
                setFocusedBackground(firstCodeFrame);
                setFocus(hiddenEt);
                KeyboardUtils.showKeyboard(mContext);
            }
        } else if (v.getId() == R.id.edit_text_second_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                KeyboardUtils.showKeyboard(mContext);
            }
        } else if (v.getId() == R.id.edit_text_third_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                KeyboardUtils.showKeyboard(mContext);
            }
        } else if (v.getId() == R.id.edit_text_fourth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                KeyboardUtils.showKeyboard(mContext);
            }
        } else if (v.getId() == R.id.edit_text_fifth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                KeyboardUtils.showKeyboard(mContext);
            }
        } else if (v.getId() == R.id.edit_text_sixth_code) {
            if (hasFocus) {
                setFocus(hiddenEt);
                KeyboardUtils.showKeyboard(mContext);
            }
        }
    }

    /**
     * Makes the field focusable in case the layout turned that off, then puts the cursor at the
     * end so new characters append instead of landing in the middle.
     */
    private void setFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    private void setDefaultBackground(FrameLayout frameLayout) {
        setViewBackground(frameLayout, R.drawable.shape_gray_input_bg);
    }

    private void setFocusedBackground(FrameLayout frameLayout) {
        setViewBackground(frameLayout, R.drawable.shape_gray_with_red_border_5conner);
    }

    /**
     * A null frame or a zero resource id is ignored. setBackground exists only from API 16 (Jelly
     * Bean), so older versions fall back to setBackgroundResource.
     */
    private void setViewBackground(FrameLayout frameLayout, int resId) {
        if (frameLayout == null || resId == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            frameLayout.setBackground(ContextCompat.getDrawable(mContext, resId));
        } else {
            frameLayout.setBackgroundResource(resId);
        }
    }

    /**
     * On delete key-down in the hidden field, the box that shows the last character is cleared and
     * the hidden text is cut by one character. Cutting the text fires onTextChanged, which redraws
     * the boxes. For example, with "123456" the sixth box is cleared, the text becomes "12345",
     * and the redraw highlights the sixth frame again. Returning true consumes the press so the
     * field's own delete handling does not remove a second character. Key-up and other keys return
     * false and go through unchanged.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //判断是否是删除键且按键是处于按下状态
        if ((KeyEvent.ACTION_DOWN == event.getAction()) && (v.getId() == R.id.edit_text_hidden) && (keyCode == KeyEvent.KEYCODE_DEL)) {
            if (hiddenEt.getText().length() == 6) {
                sixthCode.setText("");
            } else if (hiddenEt.getText().length() == 5) {
                fifthCode.setText("");
            } else if (hiddenEt.getText().length() == 4) {
                fourthCode.setText("");
            } else if (hiddenEt.getText().length() == 3) {
                thirdCode.setText("");
            } else if (hiddenEt.getText().length() == 2) {
                secondCode.setText("");
            } else if (hiddenEt.getText().length() == 1) {
                firstCode.setText("");
            }

            // Skipped when the text is already empty, since subSequence(0, -1) would throw. The
            // press is still consumed.
            if (hiddenEt.length() > 0) {
                hiddenEt.setText((hiddenEt.getText().subSequence(0, hiddenEt.length() - 1)));
                // Setting new text would otherwise leave the cursor away from the end, so it is
                // moved back there for the next character.
                hiddenEt.setSelection(hiddenEt.getText().length());
            }
            return true;
        }
        return false;
    }
}
