/*
 * In-app page viewer. startInstance packs the title and URL into intent extras, and onCreate reads
 * them back. onCreate also wires the title bar, a progress bar driven by load progress, and a
 * WebView with JavaScript enabled. Back presses step through the page history before closing the
 * screen, and onDestroy releases the WebView.
 */
package com.calderio.cs_cptserver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.cs_cptserver.R;
import com.calderio.cs_cptserver.widget.WebViewProgressBar;

/**
 * Shows one page (web or file:///android_asset) under a title bar with a back button.
 */
public class GlobalWebActivity extends AppCompatActivity {

    private WebView mWebView;

    /**
     * The context comes from CommUtils rather than from a calling activity, so
     * FLAG_ACTIVITY_NEW_TASK is added; starting an activity from a non-activity context requires
     * it.
     */
    public static void startInstance(String title, String url) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, GlobalWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_web);
        ((TextView) findViewById(R.id.tv_global_web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_global_web_back).setOnClickListener(v -> onBackPressed());
        WebViewProgressBar progressBar = findViewById(R.id.pb_global_web);
        mWebView = findViewById(R.id.web_view_global);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again for any lower value, so
                // it reappears whenever another page starts loading.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // A missing url extra leaves the page blank instead of passing null to loadUrl.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the WebView are walked back first; the activity closes only once
        // that history is empty.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
