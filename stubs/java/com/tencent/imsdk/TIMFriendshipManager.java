// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Profiles per identifier; callers get copies. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    private synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) {
            profiles.put(id, p = new TIMUserProfile());
            p.setIdentifier(id);
        }
        return p;
    }

    public int getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String user = TIMManager.getInstance().user;
        if (user == null) {
            TIMManager.fail(cb, 6014);
            return 6014;
        }
        TIMManager.done(cb, profile(user).copy());
        return 0;
    }

    /**
     * forceUpdate is ignored here. In the real SDK, true fetches profiles from the server.
     */
    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (TIMManager.getInstance().user == null || ids == null || ids.isEmpty()) {
            TIMManager.fail(cb, TIMManager.getInstance().user == null ? 6014 : 6017);
            return;
        }
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : ids) list.add(profile(id).copy());
        TIMManager.done(cb, list);
    }

    /** Keys: TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK and TIM_PROFILE_TYPE_KEY_FACEURL. */
    public void modifySelfProfile(HashMap<String, Object> values, TIMCallBack cb) {
        String user = TIMManager.getInstance().user;
        int code = user == null ? 6014 : values == null || values.isEmpty() ? 6017 : 0;
        // Only nick and face URL are accepted here. The real SDK also takes keys such as gender.
        if (code == 0) for (String k : values.keySet())
            if (!TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK.equals(k) && !TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL.equals(k)) code = 6017;
        if (code != 0) {
            TIMManager.fail(cb, code);
            return;
        }
        TIMUserProfile p = profile(user);
        synchronized (this) {
            for (Map.Entry<String, Object> e : values.entrySet()) p.set(e.getKey(), e.getValue());
        }
        TIMManager.done(cb);
    }
}
