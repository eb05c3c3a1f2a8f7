/*
 * Sends the current user's nickname and avatar URL to the IM server as a single self-profile
 * change. The SDK reports the outcome asynchronously, and it is then forwarded to the caller's
 * callback as plain success or failure.
 */
package com.calderio.imcomponent.business;

import com.calderio.cs_router.im.callback.IMUploadCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;

import java.util.HashMap;

public class UploadBusiness {

    private UploadBusiness(){}

    public static void upload(String nick, String url, IMUploadCallback callback){

        HashMap<String, Object> profile = new HashMap<>();
        // The keys are the SDK's profile tag names, and both values go in the same request.
        profile.put("Tag_Profile_IM_Nick", nick);
        profile.put("Tag_Profile_IM_Image", url);
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // The error code and text are not passed on, so callers learn only that the change
                // failed.
                callback.uploadFailed();
            }

            @Override
            public void onSuccess() {
                callback.uploadSuccess();
            }
        });
    }

}
