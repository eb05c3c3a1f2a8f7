/*
 * Chat-module contract that launches conversation and chat screens, builds a Fragment for an order
 * number and reports whether the app is in the foreground.
 */
package com.calderio.cs_router.im;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IMComponentService {

    void startConversationActivity(Context context);

    void startIMChatActivity(Context context, String conversationType, String targerId);

    Fragment obtainConversationFragment(String orderNo);

    boolean appIsForeground();
}
