/*
 * A title bar view whose look is taken from process-wide static settings at the moment each bar is
 * built. Builder setters write those statics, so they need to run before any bar inflates; bars
 * already on screen keep the values they read. The constructor inflates the layout into this view,
 * applies the statics, then the XML title and back flag, and wires the back button to finish
 * whatever activity wraps the view's context. Text menu items are appended to the right-hand
 * layout later through addRightText.
 */
package com.android.basiclib.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.basiclib.R;

/**
 * Title bar: a back button that finishes the host activity, a centred title, a right-hand menu area
 * and a bottom line. App-wide defaults come from {@link #init()}; XML gives the title
 * (android:title) and whether the back button shows (app:Easy_showBack, default true).
 */
public class EasyTitleBar extends RelativeLayout {

    /** App-wide look, set once at start (from any thread) through {@link EasyTitleBar#init()}. */
    public static class Builder {
        /**
         * Zero means no custom icon, so the layout's own back image is kept.
         */
        static volatile int sBackIconRes;
        static volatile int sBackground = 0xFFFFFFFF;
        static volatile int sTitleSizeSp = 18;
        static volatile int sTitleColor = 0xFF000000;
        static volatile boolean sShowLine = true;
        static volatile int sLineHeightDp = 1;
        static volatile int sLineColor = 0xFFE0E0E0;
        static volatile int sMenuTextSizeSp = 15;
        static volatile int sMenuTextColor = 0xFF000000;
        static volatile int sTitleBarHeightDp = 48;

        /**
         * Every setter writes a static field and returns the same builder for chaining; the
         * builder object itself holds no state.
         */
        public Builder backIconRes(int res) {
            sBackIconRes = res;
            return this;
        }

        public Builder backgroud(int color) {
            sBackground = color;
            return this;
        }

        public Builder titleSize(int sp) {
            sTitleSizeSp = sp;
            return this;
        }

        public Builder titleColor(int color) {
            sTitleColor = color;
            return this;
        }

        public Builder showLine(boolean show) {
            sShowLine = show;
            return this;
        }

        public Builder lineHeight(int dp) {
            sLineHeightDp = dp;
            return this;
        }

        public Builder lineColor(int color) {
            sLineColor = color;
            return this;
        }

        /** No image menus are added here (only addRightText), so the size has nothing to apply to. */
        public Builder menuImgSize(int dp) {
            return this;
        }

        public Builder menuTextSize(int sp) {
            sMenuTextSizeSp = sp;
            return this;
        }

        public Builder menuTextColor(int color) {
            sMenuTextColor = color;
            return this;
        }

        public Builder titleBarHeight(int dp) {
            sTitleBarHeightDp = dp;
            return this;
        }
    }

    /**
     * Holds only the click callback interface that addRightText takes.
     */
    public static class MenuBuilder {
        public interface OnMenuClickListener {
            void OnMenuEvent();
        }
    }

    private final ImageView mBack;
    private final TextView mTitle;
    private final LinearLayout mRightLayout;

    public EasyTitleBar(Context context) {
        this(context, null);
    }

    public EasyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.basic_easy_title_bar, this, true);
        mBack = findViewById(R.id.basic_title_back);
        mTitle = findViewById(R.id.basic_title_text);
        mRightLayout = findViewById(R.id.basic_title_right);
        View line = findViewById(R.id.basic_title_line);

        setBackgroundColor(Builder.sBackground);
        // The dp value becomes pixels through dp(); for example, 48 dp at density 2.75 gives 132
        // px.
        findViewById(R.id.basic_title_content).getLayoutParams().height = dp(Builder.sTitleBarHeightDp);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Builder.sTitleSizeSp);
        mTitle.setTextColor(Builder.sTitleColor);
        if (Builder.sBackIconRes != 0) mBack.setImageResource(Builder.sBackIconRes);
        line.setVisibility(Builder.sShowLine ? VISIBLE : GONE);
        // Because dp() rounds, a 1 dp line at density 1.5 becomes 2 px.
        line.getLayoutParams().height = dp(Builder.sLineHeightDp);
        line.setBackgroundColor(Builder.sLineColor);

        // When the view is built from code, attrs is null, so the title stays empty and the back
        // button shows by its default of true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyTitleBar);
        mTitle.setText(a.getString(R.styleable.EasyTitleBar_android_title));
        mBack.setVisibility(a.getBoolean(R.styleable.EasyTitleBar_Easy_showBack, true) ? VISIBLE : GONE);
        // The TypedArray goes back to the pool once both values are read, and must not be used
        // after this.
        a.recycle();

        // The activity is looked up at click time, walking through any ContextWrapper layers; if
        // none is found, the tap does nothing.
        mBack.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) activity.finish();
        });
    }

    /**
     * Returns a new Builder each time, but all builders write the same static settings, so the
     * last call to a given setter wins.
     */
    public static Builder init() {
        return new Builder();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Gives callers the container so they can add their own views next to the text items.
     */
    public ViewGroup getRightLayout() {
        return mRightLayout;
    }

    /** Adds a text menu item at the right end; a tap calls the listener. */
    public void addRightText(String text, MenuBuilder.OnMenuClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        // The menu text size and colour are read now, so changing them later does not restyle
        // existing items.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, Builder.sMenuTextSizeSp);
        item.setTextColor(Builder.sMenuTextColor);
        item.setGravity(android.view.Gravity.CENTER);
        item.setPadding(dp(8), 0, dp(8), 0);
        item.setOnClickListener(v -> {
            if (listener != null) listener.OnMenuEvent();
        });
        // Each item is appended after the existing ones, fills the layout's height, and is as wide
        // as its text plus 8 dp of padding on each side.
        mRightLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int dp) {
        // Scales by the screen density and rounds to the nearest pixel; for example, 15 dp at
        // density 3 gives 45 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private static Activity findActivity(Context context) {
        // Walks down through wrapper contexts until one is an Activity; a chain that ends in a
        // plain Context yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
