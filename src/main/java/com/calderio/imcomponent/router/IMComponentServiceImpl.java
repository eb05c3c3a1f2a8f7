/*
 * Lets other modules reach the IM screens through a service provider. It reports whether the app
 * is in the foreground using the Foreground tracker. It builds a conversation fragment whose type
 * key is stored in its arguments under "type". It also starts either the conversation list or a
 * chat screen with a target and an opening message.
 */
package com.calderio.imcomponent.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calderio.cs_router.im.IMComponentService;
import com.calderio.imcomponent.ui.activity.IMChatActivity;
import com.calderio.imcomponent.ui.activity.IMConversationActivity;
import com.calderio.imcomponent.ui.fragment.ConversationFragment;
import com.calderio.imcomponent.utils.Foreground;

import io.github.prototypez.appjoint.core.ServiceProvider;

@ServiceProvider
public class IMComponentServiceImpl implements IMComponentService {
    @Override
    public boolean appIsForeground() {
        return Foreground.get().isForeground();
    }

    @Override
    public Fragment obtainConversationFragment(String typeKey) {
        Bundle bundle = new Bundle();
        bundle.putString("type", typeKey);
        ConversationFragment fragment =new ConversationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void startConversationActivity(Context context) {
        Intent intent = new Intent(context, IMConversationActivity.class);
        // Starting an activity from a Context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startIMChatActivity(Context context, String identify, String first_message) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra keys are passed exactly as written, so a receiver must read the same strings.
        intent.putExtra("identify",identify);
        intent.putExtra("firstMessage",first_message);
        context.startActivity(intent);
    }
}
