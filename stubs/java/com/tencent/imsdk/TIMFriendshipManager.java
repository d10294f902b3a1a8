// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62): the only served build holds Android-native libraries alone, which no JVM can load; this one keeps users, conversations and messages in memory, with no network.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles of every user who has logged in during this process, with what each set for himself.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /**
     * Answers with one profile per id, in the order asked, or with an error when an id is unknown.
     */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> result = new ArrayList<>();
        synchronized (this) {
            for (String identifier : identifiers) {
                TIMUserProfile profile = profiles.get(identifier);
                if (profile == null) {
                    callBack.onError(70107, "user not exist: " + identifier);
                    return;
                }
                result.add(profile);
            }
        }
        callBack.onSuccess(result);
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        callBack.onSuccess(profileOf(user));
    }

    /**
     * Keys are TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK and TIM_PROFILE_TYPE_KEY_FACEURL.
     */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        TIMUserProfile profile = profileOf(user);
        Object nick = profileMap.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK);
        if (nick != null) {
            profile.nickName = nick.toString();
        }
        Object face = profileMap.get(TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL);
        if (face != null) {
            profile.faceUrl = face.toString();
        }
        callBack.onSuccess();
    }

    synchronized TIMUserProfile profileOf(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }
}
