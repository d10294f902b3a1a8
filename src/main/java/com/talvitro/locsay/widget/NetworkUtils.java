/*
 * Checks network connectivity and validates account input formats with precompiled patterns. Each
 * validator returns false for null or empty input before any pattern is run.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.talvitro.locsay.MyApplication;

import java.util.regex.Pattern;

/**
 * 网络状态及账号输入格式检查
 */
public class NetworkUtils {
    // 11位手机号，1开头
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    // 6位数字验证码
    private static final Pattern VCODE = Pattern.compile("^\\d{6}$");
    // 6-15位数字、字母组合的密码
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,15}$");

    /**
     * 网络是否可用
     */
    public static boolean netAvaiable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network is checked. With no active network, the result is false.
        return info != null && info.isConnected();
    }

    public static boolean isPhone(String phone) {
        // isEmpty is checked first, so a null phone gives false instead of reaching the matcher.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean checkVcode(String vcode) {
        return !TextUtils.isEmpty(vcode) && VCODE.matcher(vcode).matches();
    }

    public static boolean checkPassword(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }
}
