// Stand-in for OPPO push's callback interface, under the obfuscated name the vendor jar gives it (the OPPO push SDK is not served and needs the OPPO ROM's service).
package com.heytap.mcssdk.c;

import com.heytap.mcssdk.d.i;

import java.util.List;

public interface c {
    void onRegister(int code, String regId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String pushTime);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onGetAliases(int code, List<i> list);

    void onSetAliases(int code, List<i> list);

    void onUnsetAliases(int code, List<i> list);

    void onSetUserAccounts(int code, List<i> list);

    void onUnsetUserAccounts(int code, List<i> list);

    void onGetUserAccounts(int code, List<i> list);

    void onSetTags(int code, List<i> list);

    void onUnsetTags(int code, List<i> list);

    void onGetTags(int code, List<i> list);
}
