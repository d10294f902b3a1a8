/*
 * Connects the app to the Tencent IM SDK. It supplies the application context, logs an IM account
 * in and out through TIMManager, and passes incoming IM messages to one app-wide IMEventListener.
 * On success, login pushes the saved SCREEN_NAME as the IM nickname and tells the listener it is
 * connected, and only then reports success to the caller. setIMEventListener may be called many
 * times: only its first call registers with the SDK, and later calls just swap the listener that
 * the registered callback reads.
 */
package com.talvitro.locsay.im;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.im.base.IMEventListener;
import com.talvitro.locsay.im.base.IMLoginCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.util.HashMap;

/**
 * The app's way into IM: its context, logging in and out, and the app-wide IM event listener.
 */
public class AppContextHolder {

    /**
     * Passed as the module name to IMLoginCallback.onError so the caller can tell which part
     * failed.
     */
    private static final String MODULE = "AppContextHolder";

    private static IMEventListener imEventListener;
    /**
     * Set once the SDK message listener has been added, so repeated setIMEventListener calls do
     * not add it twice.
     */
    private static boolean listening;

    public static Context getAppContext() {
        return MyApplication.getInstance();
    }

    /**
     * userid is the IM account (accid) and usersig its IM token. On success the user's IM nickname
     * becomes the saved SCREEN_NAME.
     */
    public static void login(String userid, String usersig, final IMLoginCallback callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE, code, desc);
            }

            @Override
            public void onSuccess() {
                HashMap<String, Object> profile = new HashMap<>();
                // The nickname update does not block login: its result is ignored, and
                // callback.onSuccess follows straight away.
                profile.put(TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK, SPUtils.getInstance().getString("SCREEN_NAME"));
                TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                if (imEventListener != null) {
                    imEventListener.onConnected();
                }
                callback.onSuccess(null);
            }
        });
    }

    public static void logout(final IMLoginCallback callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE, code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * The listener hears every new message, and group tips among them.
     */
    public static synchronized void setIMEventListener(IMEventListener listener) {
        imEventListener = listener;
        if (!listening) {
            listening = true;
            TIMManager.getInstance().addMessageListener(msgs -> {
                // Read once into a local, so that a concurrent setIMEventListener cannot swap or
                // clear the listener partway through one batch.
                IMEventListener current = imEventListener;
                if (current != null) {
                    current.onNewMessages(msgs);
                    for (TIMMessage msg : msgs) {
                        // A message can hold several elements, and each group tips element is
                        // passed on separately; e.g. a message with one text element and one tips
                        // element gives one onGroupTipsEvent call.
                        for (int i = 0; i < msg.getElementCount(); i++) {
                            TIMElem elem = msg.getElement(i);
                            if (elem instanceof TIMGroupTipsElem) {
                                current.onGroupTipsEvent((TIMGroupTipsElem) elem);
                            }
                        }
                    }
                }
                // Returning false lets the SDK pass the same messages on to its other message
                // listeners, such as ChatManager.
                return false;
            });
        }
    }
}
