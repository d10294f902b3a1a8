/*
 * Implements the OPPO push SDK callback interface c. Only registration does real work: the
 * registration id is stored in PushTokenManager and then sent to TIM, in the same order the Huawei
 * and Vivo handlers use. Every other callback only logs its integer arguments under a tag naming
 * the callback.
 */
package com.talvitro.locsay.service;

import com.blankj.utilcode.util.LogUtils;
import com.heytap.mcssdk.c.c;
import com.heytap.mcssdk.d.i;

import java.util.List;

public class OppoPushListener implements c {
    @Override
    public void onRegister(int i, String s) {
        // s is the registration id; unlike HuaweiMessageService, it is forwarded without an empty
        // check.
        LogUtils.d("OPPO-PUSH", "regId: " + s);
        // The token is stored before setPushTokenToTIM is called.
        PushTokenManager.getInstance().setThirdPushToken(s);
        PushTokenManager.getInstance().setPushTokenToTIM();
    }

    @Override
    public void onUnRegister( int i) {
        LogUtils.d("OPPO-PUSH:onUnRegister", "i: " + i);
    }

    @Override
    public void onSetPushTime( int i, String s) {
        LogUtils.d("OPPO-PUSH:onSetPushTime", "i: " + i+",s:"+s);
    }

    @Override
    public void onGetPushStatus( int i, int i1) {
        // Both integer arguments are logged together.
        LogUtils.d("OPPO-PUSH:onGetPushStatus", "i: " + i+",i1:"+i1);
    }

    @Override
    public void onGetNotificationStatus( int i, int i1) {
        LogUtils.d("OPPO-PUSH:onGetNotificationStatus", "i: " + i+",i1:"+i1);
    }

    @Override
    public void onGetAliases( int i, List<i> list) {
        // The list argument is not read; only the first integer is logged.
        LogUtils.d("OPPO-PUSH:onGetAliases", "i: " + i);
    }

    @Override
    public void onSetAliases( int i, List<i> list) {
        // As in the other list callbacks here, the list is ignored.
        LogUtils.d("OPPO-PUSH:onSetAliases", "i: " + i);
    }

    @Override
    public void onUnsetAliases( int i, List<i> list) {
        LogUtils.d("OPPO-PUSH:onUnsetAliases", "i: " + i);
    }

    @Override
    public void onSetUserAccounts( int i, List<i> list) {
        // Account callbacks log only the integer argument.
        LogUtils.d("OPPO-PUSH:onSetUserAccounts", "i: " + i);
    }

    @Override
    public void onUnsetUserAccounts( int i, List<i> list) {
        LogUtils.d("OPPO-PUSH:onUnsetUserAccounts", "i: " + i);

    }

    @Override
    public void onGetUserAccounts( int i, List<i> list) {
        LogUtils.d("OPPO-PUSH:onGetUserAccounts", "i: " + i);

    }

    @Override
    public void onSetTags( int i, List<i> list) {
        // Tag callbacks log only the integer argument as well.
        LogUtils.d("OPPO-PUSH:onSetTags", "i: " + i);

    }

    @Override
    public void onUnsetTags( int i, List<i> list) {
        LogUtils.d("OPPO-PUSH:onUnsetTags", "i: " + i);
    }

    @Override
    public void onGetTags( int i, List<i> list) {
        LogUtils.d("OPPO-PUSH:onGetTags", "i: " + i);

    }
}
