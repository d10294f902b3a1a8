/*
 * Callbacks the app overrides to hear IM events. Each has an empty default, so a subclass
 * overrides only what it needs. AppContextHolder calls onConnected, onNewMessages and
 * onGroupTipsEvent.
 */
package com.talvitro.locsay.im.base;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * IM events for the app, registered through AppContextHolder.setIMEventListener. Every method
 * does nothing unless overridden.
 */
public abstract class IMEventListener {

    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onWifiNeedAuth(String name) {
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }

    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
    }
}
