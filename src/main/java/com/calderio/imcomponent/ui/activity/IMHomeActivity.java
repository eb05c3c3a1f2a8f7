/*
 * Shows the conversation list by adding ConversationFragment into fl_content on first creation.
 */
package com.calderio.imcomponent.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calderio.imcomponent.R;
import com.calderio.imcomponent.ui.fragment.ConversationFragment;

public class IMHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_home);

        // On recreation the fragment manager restores the existing fragment, so adding only when
        // there is no saved state avoids a second copy; commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        if (savedInstanceState == null) {
            ConversationFragment conversationFragment = new ConversationFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, conversationFragment).commitAllowingStateLoss();
        }

    }


}
