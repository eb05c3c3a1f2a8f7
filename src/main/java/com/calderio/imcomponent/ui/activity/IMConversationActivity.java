/*
 * Shows the conversation list as a standalone screen by adding ConversationFragment into
 * fl_content with its "type" argument set to "hide"; the observer and network callbacks do
 * nothing.
 */
package com.calderio.imcomponent.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.basiclib.base.BaseActivity;
import com.android.basiclib.uitls.NetWorkUtil;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.ui.fragment.ConversationFragment;

/**
 * 独立成会话列表的Activity
 */
public class IMConversationActivity extends BaseActivity {

    @Override
    protected int getLayoutIdRes() {
        return R.layout.activity_conversation_farme;
    }

    @Override
    protected void init() {
        // The arguments are attached before the fragment is added, so the fragment can read them
        // once it is created.
        Bundle bundle = new Bundle();
        bundle.putString("type", "hide");
        Fragment newFragment = new ConversationFragment();
        newFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, newFragment).commit();
    }

    @Override
    protected void startObserve() {

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType) {

    }
}
