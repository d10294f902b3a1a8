/*
 * Handles the logout broadcast by closing all activities in ActivityStack, starting the IM logout
 * through AppContextHolder, opening SplashActivity, and then clearing the app parameters and
 * database through MyApplication. The IM logout reports back through a callback that logs success
 * and drops errors, so the rest of the cleanup never waits for it.
 */
package com.talvitro.locsay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.im.AppContextHolder;
import com.talvitro.locsay.im.base.IMLoginCallback;
import com.talvitro.locsay.ui.start.SplashActivity;
import com.talvitro.locsay.widget.ActivityStack;

public class LoginOutBroadcastReceiver extends BroadcastReceiver {
    /**
     * Action string that senders put on the intent; onReceive never checks the action, so any
     * intent delivered to this receiver runs the full logout.
     */
    public static final String ACTION_LOGIN_OUT = "com.talvitro.locsay.loginout";

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityStack.finishAll();
        AppContextHolder.logout(new IMLoginCallback() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.d("Tim logout success");
            }
            @Override
            public void onError(String s, int i, String s1) {
            }
        });
        // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to start
        // the splash screen from here.
        context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        MyApplication.getInstance().uninitParams();//清除参数
        MyApplication.getInstance().uninitDB();
    }
}
