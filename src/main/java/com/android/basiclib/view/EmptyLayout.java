/*
 * Shows one of three states (loading, load error, no data) over a list, or hides itself so the
 * content shows. It inflates its own children once in the constructor. After that, setErrorType is
 * the single place that changes which child is visible, and what the image and text show.
 */
package com.android.basiclib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.basiclib.R;

/**
 * State view over a list: 1 = load error, 2 = loading, 3 = no data, 4 = hidden (content shown).
 */
public class EmptyLayout extends FrameLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mProgress;
    private final ImageView mImage;
    private final TextView mText;
    /**
     * Records the last value passed to setErrorType, including values outside the constants.
     */
    private int mErrorType = NETWORK_LOADING;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this makes the inflated children direct content of the frame.
        LayoutInflater.from(context).inflate(R.layout.basic_empty_layout, this, true);
        mProgress = findViewById(R.id.basic_empty_progress);
        mImage = findViewById(R.id.basic_empty_image);
        mText = findViewById(R.id.basic_empty_text);
        // A new view starts in the loading state.
        setErrorType(NETWORK_LOADING);
    }

    public int getErrorType() {
        return mErrorType;
    }

    public void setErrorType(int type) {
        mErrorType = type;
        // Hiding leaves the children as they were, so the next visible state resets them.
        if (type == HIDE_LAYOUT) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Only the loading state shows the progress bar; every other visible state shows the image
        // in its place.
        boolean loading = type == NETWORK_LOADING;
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mImage.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (type == NETWORK_ERROR) {
            mImage.setImageResource(R.drawable.basic_empty_error);
            mText.setText(R.string.basic_empty_error);
        } else if (type == NODATA) {
            mImage.setImageResource(R.drawable.basic_empty_no_data);
            mText.setText(R.string.basic_empty_no_data);
        } else {
            mText.setText(R.string.basic_loading);
        }
    }
}
