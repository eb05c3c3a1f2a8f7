/*
 * Shows a picked image before sending and returns the user's choice to the caller. The path from
 * the incoming "path" extra is loaded with Glide, and the checkbox label shows the file's size.
 * The send button finishes with RESULT_OK carrying "path" and "isOri"; back finishes with no
 * result.
 */
package com.calderio.imcomponent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.basiclib.base.BaseActivity;
import com.android.basiclib.uitls.NetWorkUtil;
import com.bumptech.glide.Glide;
import com.calderio.imcomponent.R;

import java.io.File;

/**
 * 发送前预览图片：可选发送原图，返回"path"和"isOri"
 */
public class ImagePreviewActivity extends BaseActivity {

    private String path;

    @Override
    protected void getIntentData(Intent intent) {
        path = intent.getStringExtra("path");
    }

    @Override
    protected int getLayoutIdRes() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void init() {
        ImageView image = findViewById(R.id.iv_preview_image);
        Glide.with(this).load(path).into(image);
        CheckBox original = findViewById(R.id.cb_preview_original);
        // File.length gives 0 for a missing file, so the label then shows a zero size.
        original.setText(getString(R.string.chat_image_original, Formatter.formatShortFileSize(this, new File(path).length())));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_preview_send).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("path", path);
            // isOri is read when send is tapped, so it reflects the checkbox's final state.
            data.putExtra("isOri", original.isChecked());
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void startObserve() {
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType) {
    }
}
