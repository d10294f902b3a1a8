/*
 * Static client for the account, list, notification and settings HTTP endpoints, plus a local
 * store for the signed-in user and for event buttons. Each network call first checks connectivity
 * and, in most calls, reads the bearer token from preferences. It then sends an OkGo request
 * tagged with the caller's context and parses a JSON reply of result, msg and data in the
 * callback. Results leave the class as TipPopupUtils tips, BusEvent posts on HermesEventBus, and
 * writes to the database, to preferences or to MyApplication's currentUser. Network methods return
 * nothing to their caller. Profile edits always load the stored user, change one field, save it,
 * publish it as currentUser and then post the event.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.apidata.BulletinListRes;
import com.talvitro.locsay.apidata.InstructionListRes;
import com.talvitro.locsay.apidata.UpdateRes;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.EventBtn;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.entity.EntityDaoSession;
import com.talvitro.locsay.entity.EventBtnDao;
import com.talvitro.locsay.entity.UserDao;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Holds no instance state; all members are static. The shared state it touches lives outside the
 * class: the preference keys ACCESS_TOKEN and ACCOUNT, MyApplication.getInstance().currentUser,
 * and the DAO session from DaoSessionManager.
 */
public class ServerApi {

    /**
     * 用户信息
     * @param context
     */
    public static void myUserInfo(final Context context) {
        // Fetches the signed-in account's profile. With no network it returns at once, so no tip
        // and no MY_USERINFO_SUCCESS event follow, and a waiting screen keeps whatever it already
        // shows.
        if(!NetworkUtils.netAvaiable()) return;
        // The token is read from preferences at call time, not cached. A token stored later, for
        // example by accountTourist, is used by every request issued after that point. It goes out
        // as a Bearer Authorization header.
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // The three wy- headers are fixed literals repeated on every request in this class, so
        // changing one means editing each call. Tagging the request with the context lets OkGo
        // cancel all requests of that context by tag.
        OkGo.<String>get(ApiConfig.ACCOUNT_USERINFO_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response only shows a generic server-error tip and stops. No
                        // event is posted, so subscribers waiting for MY_USERINFO_SUCCESS hear
                        // nothing.
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            // The body must be a JSON object holding result, msg and data. Any
                            // other body throws JSONException, which the catch below only prints,
                            // with no tip and no event.
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing result field reads as -1, so only an explicit 0 counts as
                            // success. optString returns a nested data object as its JSON text,
                            // which Gson parses next.
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                Gson gson = new Gson();
                                // Gson maps the data text straight onto User. The null check below
                                // skips every local update when Gson yields no object.
                                User user =  gson.fromJson(data, User.class);
                                if(user != null) {
                                    // currentUser takes the freshly parsed object itself. saveUser
                                    // copies its fields onto any stored row with the same
                                    // account_id, so when such a row exists, currentUser and the
                                    // stored instance are different objects holding the same
                                    // copied values.
                                    MyApplication.getInstance().currentUser = user;
                                    // The event is posted only after both the in-memory and the
                                    // database copies are updated, so a subscriber that rereads
                                    // either one sees the new profile. Its payload is the account
                                    // id taken from the parsed user.
                                    saveUser(user);
                                    //发出通知
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_USERINFO_SUCCESS, user.getAccount_id()));
                                }
                            } else {
                                // A non-zero result shows the server's msg as a tip. This call has
                                // no failure event of its own.
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures go only to StringCallback's default handling, with no
                        // tip or event from this class.
                        super.onError(response);
                    }
                });

    }

    /**
     * 修改隐私设置
     * @param context
     * @param account_id
     * @param open_user_info 是否公开用户信息
     */
    public static void myPlaceInfo(final Context context, final int account_id, final boolean open_user_info) {
        // Changes the privacy setting on the server. Nothing local changes until the server
        // answers with result 0; then the stored user, currentUser and subscribers are updated in
        // that order.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        // The boolean is sent as one of two strings under open_user_info. For example,
        // open_user_info=false produces the body {"open_user_info":"not_open"}, and true produces
        // "open".
        if(open_user_info) {
            params.put("open_user_info", "open");
        } else {
            params.put("open_user_info", "not_open");
        }
        // The HashMap is wrapped in an org.json JSONObject so that upJson can send it as the
        // request body. The explicit Content-Type header marks that body as JSON.
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>put(ApiConfig.ACCOUNT_MY_PLACE_INFO_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // The stored user is looked up by the account_id argument, not by
                                // the ACCOUNT preference, so the caller must pass an id whose row
                                // already exists. Within this class, only myUserInfo inserts a new
                                // user row.
                                User userDB = getUserFromDB(account_id);
                                // Locally the setting is kept as the boolean argument, not as the
                                // open or not_open string sent to the server.
                                userDB.setOpen(open_user_info);
                                // The row is saved before currentUser is replaced and the event is
                                // posted, so MY_USERINFO_SUCCESS subscribers can read the new
                                // value from either place. The payload is the account_id argument.
                                ServerApi.saveUser(userDB);
                                MyApplication.getInstance().currentUser = userDB;
                                //发出通知
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_USERINFO_SUCCESS, account_id));
                            } else {
                                // On a non-zero result, the local row and currentUser stay as they
                                // were, so the device keeps the previous setting.
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 更新头像
     * @param context
     * @param account_id
     * @param uploadKey
     */
    public static void updateUserIcon(final Context context, final int account_id, final String uploadKey) {
        // Sends a new avatar key to the server. On success, the same uploadKey is stored unchanged
        // as the local account_icon.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");

        HashMap<String, Object> params = new HashMap<>();
        // The key travels under the body field icon; no other field is sent.
        params.put("icon", uploadKey);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>put(ApiConfig.ACCOUNT_ICON_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            // Only account_icon changes locally. Every other field of the stored
                            // user is written back exactly as getUserFromDB returned it.
                            if(result == 0) {
                                User userDB = getUserFromDB(account_id);
                                userDB.setAccount_icon(uploadKey);
                                ServerApi.saveUser(userDB);
                                MyApplication.getInstance().currentUser = userDB;
                                //发出通知
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_USERINFO_SUCCESS, account_id));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 更新昵称
     * @param context
     * @param account_id
     * @param screenName
     */
    public static void updateScreenname(final Context context, final int account_id, final String screenName) {
        // Changes the display name on the server. On success, the name goes into the stored user,
        // the SCREEN_NAME preference and currentUser, and then one event is posted.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");

        HashMap<String, Object> params = new HashMap<>();
        // The caller's string is sent as screen_name without trimming or length checks. Any
        // validation is left to the server, whose refusal arrives as a msg tip.
        params.put("screen_name", screenName);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>put(ApiConfig.ACCOUNT_SCREEN_NAME_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                User userDB = getUserFromDB(account_id);
                                // The local row takes the exact string that was sent, not a value
                                // echoed back by the server; the data field of the reply is not
                                // read.
                                userDB.setAccount_screen_name(screenName);
                                ServerApi.saveUser(userDB);
                                // Of the profile edits in this class, this is the only one that
                                // also writes preferences. Code that reads SCREEN_NAME sees the
                                // new name without opening the database.
                                SPUtils.getInstance().put("SCREEN_NAME", screenName);
                                MyApplication.getInstance().currentUser = userDB;
                                //发出通知
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_USERINFO_SUCCESS, account_id));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 修改微语号
     * @param context
     * @param account_id
     * @param username
     */
    public static void modifyWeiyuid(final Context context, final int account_id, final String username) {
        // Changes the account's username on the server, then copies the same value into the stored
        // user and currentUser. A server refusal only produces a msg tip.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        // The body holds the single key username.
        params.put("username", username);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>put(ApiConfig.ACCOUNT_WEIYU_ID_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // The lookup must find a row for account_id, so this call assumes
                                // the profile was loaded and saved locally beforehand.
                                User userDB = getUserFromDB(account_id);
                                userDB.setUsername(username);
                                ServerApi.saveUser(userDB);
                                MyApplication.getInstance().currentUser = userDB;
                                //发出通知
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_USERINFO_SUCCESS, account_id));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 绑定邮箱
     * @param context
     * @param account_id
     * @param email
     * @param verification_code
     */
    public static void bindMailbox(final Context context, final int account_id, final String email, final String verification_code) {
        // Binds an email address using a verification code. Both values go in one JSON body, but
        // only the email is kept locally; the code is not stored anywhere.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        // verification_code is passed through exactly as the caller supplies it; this method does
        // not request or check the code.
        params.put("verification_code", verification_code);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>put(ApiConfig.ACCOUNT_MAILBOX_BIND_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                User userDB = getUserFromDB(account_id);
                                // Only the email field of the stored user changes; the
                                // verification code never reaches the database.
                                userDB.setEmail(email);
                                ServerApi.saveUser(userDB);
                                MyApplication.getInstance().currentUser = userDB;
                                //发出通知
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_USERINFO_SUCCESS, account_id));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 绑定新手机号
     * @param context
     * @param account_id
     * @param phone
     * @param verification_code
     */
    public static void bindNewphone(final Context context, final int account_id, final String phone, final String verification_code) {
        // Binds a new phone number using a verification code. It works like bindMailbox but on a
        // different endpoint and field.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The phone and code are sent together in one request, so a wrong code makes the server
        // refuse the whole change and nothing local is touched.
        params.put("verification_code", verification_code);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>put(ApiConfig.ACCOUNT_PHONE_BIND_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                User userDB = getUserFromDB(account_id);
                                // Only the phone field is updated in the stored user before saving
                                // and publishing it.
                                userDB.setPhone(phone);
                                ServerApi.saveUser(userDB);
                                MyApplication.getInstance().currentUser = userDB;
                                //发出通知
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_USERINFO_SUCCESS, account_id));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 修改密码
     * @param context
     * @param account_id
     * @param old_password
     * @param new_password
     */
    public static void modifyPassword(final Context context, final int account_id, final String old_password, final String new_password) {
        // Changes or sets the password. On success, only a boolean is recorded locally, never the
        // password text.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case the old_password key
        // is left out. For example, ("", "abc") sends {"new_password":"abc"}, while ("x", "abc")
        // sends both keys.
        if(!TextUtils.isEmpty(old_password)) {
            params.put("old_password", old_password);
        }
        // new_password is always added, even when empty; checking its content is left to the
        // server.
        params.put("new_password", new_password);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>put(ApiConfig.ACCOUNT_PASSWORD_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                User userDB = getUserFromDB(account_id);
                                // setPassword receives the constant true. Neither password string
                                // reaches the database or currentUser.
                                userDB.setPassword(true);
                                ServerApi.saveUser(userDB);
                                MyApplication.getInstance().currentUser = userDB;
                                //发出通知
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_USERINFO_SUCCESS, account_id));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取最新版本
     * @param context
     * @param version_code
     */
    public static void checkVersion(final Context context, final int version_code) {
        // Asks the server whether a newer build exists for version_code. A positive answer goes to
        // preferences and an UPDATE_VERSION event; a negative one ends silently.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // version_code and the literal platform value travel as GET query parameters, unlike the
        // JSON bodies of the PUT calls.
        OkGo.<String>get(ApiConfig.APP_VERSION_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("version_code", version_code)
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                Gson gson = new Gson();
                                // The data text is mapped onto UpdateRes; every later step reads
                                // only this object.
                                UpdateRes updateRes =  gson.fromJson(data, UpdateRes.class);
                                // A null parse or isUpdate() false returns without posting
                                // anything and without touching the version keys. Values saved by
                                // an earlier positive check therefore stay in preferences.
                                if(updateRes == null || updateRes.isUpdate() == false) {
                                    return;
                                }
                                // All four version preference keys are written before the event is
                                // posted. A subscriber can therefore read the newest version, its
                                // code, the content text and the app url from preferences as soon
                                // as it receives UPDATE_VERSION.
                                SPUtils.getInstance().put("version_newest_version",
                                        updateRes.getNewest_version());
                                SPUtils.getInstance().put("version_newest_version_code",
                                        updateRes.getNewest_version_code());
                                SPUtils.getInstance().put("version_content", updateRes.getContent());
                                SPUtils.getInstance().put("version_app_url", updateRes.getApp_url());
                                // The event payload is the forced flag itself: isForced_update()
                                // true posts true, and false posts false. Subscribers branch on
                                // that Boolean alone.
                                if(updateRes.isForced_update()) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPDATE_VERSION,
                                            true));
                                } else {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPDATE_VERSION,
                                            false));
                                }
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的发布列表
     * @param context
     * @param page_size
     * @param timestamp
     */
    public static void myBulletinsList(final Context context, final String page_size, final String timestamp) {
        // Loads one page of the signed-in account's bulletins and stores it through
        // BulletinService. Subscribers learn the outcome from USER_BULLETINS_LIST_SUCCESS or
        // USER_BULLETINS_LIST_ERROR.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // The account id is read from preferences before the request is sent and captured for the
        // callback. The reply is filed under the account that was active at call time, even if
        // ACCOUNT changes while the request is in flight.
        final String account_id = SPUtils.getInstance().getString("ACCOUNT");
        // Only page_size and timestamp go as query parameters; both are passed through as strings.
        // No account_id is sent, which is what separates this call from userBulletinsList on the
        // same URL.
        OkGo.<String>get(ApiConfig.ACCOUNT_BULLETINS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("page_size", page_size)
                .params("timestamp", timestamp)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                Gson gson = new Gson();
                                // A parsed page is handed to
                                // BulletinService.updateBulletinListToDb under the captured owner
                                // id. When parsing yields null, the store is skipped but the
                                // success event still fires.
                                BulletinListRes res =  gson.fromJson(data, BulletinListRes.class);
                                if(res != null) {
                                    BulletinService.updateBulletinListToDb(res, account_id);
                                }
                                // The success payload is null, so subscribers must read the list
                                // back from storage rather than from the event.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_BULLETINS_LIST_SUCCESS, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                // Failure reaches subscribers in three ways here: a non-zero
                                // result gives a tip plus the error event, a body that is not JSON
                                // gives the error event only, and a transport error in onError
                                // also gives the error event.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_BULLETINS_LIST_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_BULLETINS_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        //发送错误通知
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_BULLETINS_LIST_ERROR, null));
                        // The error event is posted before the default handling runs. Of the list
                        // methods in this class, only this one reports transport failures to
                        // subscribers.
                        super.onError(response);
                    }
                });
    }

    /**
     * 指定人发布列表
     * @param context
     * @param account_id
     * @param page_size
     * @param timestamp
     */
    public static void userBulletinsList(final Context context, final int account_id, final String page_size, final String timestamp) {
        // Loads one page of another account's bulletins and stores it under that account's id.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Same endpoint as myBulletinsList; the extra account_id query parameter selects whose
        // bulletins come back.
        OkGo.<String>get(ApiConfig.ACCOUNT_BULLETINS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("account_id", account_id)
                .params("page_size", page_size)
                .params("timestamp", timestamp)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                Gson gson = new Gson();
                                BulletinListRes res =  gson.fromJson(data, BulletinListRes.class);
                                if(res != null) {
                                    // The int id is turned into its decimal text to serve as the
                                    // owner key; for example, 42 becomes "42".
                                    BulletinService.updateBulletinListToDb(res, account_id+"");
                                }
                                // Unlike myBulletinsList, this success event carries the raw data
                                // text as its payload while using the same
                                // USER_BULLETINS_LIST_SUCCESS type. Subscribers of that type
                                // therefore receive either null or a string.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_BULLETINS_LIST_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_BULLETINS_LIST_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_BULLETINS_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures here post no USER_BULLETINS_LIST_ERROR; only the
                        // body-level failures above do.
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的指令列表
     * @param context
     * @param page_size
     * @param page_num
     */
    public static void myInstructionsList(final Context context, final String page_size, final int page_num) {
        // Loads one page of the signed-in account's instructions and stores it through
        // InstructionRepository, under the owner id captured from the ACCOUNT preference at call
        // time.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account_id = SPUtils.getInstance().getString("ACCOUNT");
        // These lists page by page_num, an int, plus page_size, a string, instead of the timestamp
        // used by the bulletin lists. Both are sent as query parameters.
        OkGo.<String>get(ApiConfig.ACCOUNT_INSTRUCTIONS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("page_size", page_size)
                .params("page_num", page_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                Gson gson = new Gson();
                                // The parsed page is stored before the event is posted, so a
                                // subscriber that reloads from the database sees it. The success
                                // payload is null.
                                InstructionListRes res =  gson.fromJson(data, InstructionListRes.class);
                                if(res != null) {
                                    InstructionRepository.updateInstructionListToDb(res, account_id);
                                }
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_INSTRUCTIONS_LIST_SUCCESS, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_INSTRUCTIONS_LIST_ERROR, null));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON still ends in USER_INSTRUCTIONS_LIST_ERROR.
                            // Transport failures in onError do not post that event.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_INSTRUCTIONS_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 指定人的指令列表
     * @param context
     * @param account_id
     * @param page_size
     * @param page_num
     */
    public static void userInstructionsList(final Context context, final int account_id, final String page_size, final int page_num) {
        // Loads one page of another account's instructions, selected by the account_id query
        // parameter on the same endpoint as myInstructionsList.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.ACCOUNT_INSTRUCTIONS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("account_id", account_id)
                .params("page_size", page_size)
                .params("page_num", page_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                Gson gson = new Gson();
                                InstructionListRes res =  gson.fromJson(data, InstructionListRes.class);
                                if(res != null) {
                                    // The owner key is the decimal text of the int id, for example
                                    // 7 becomes "7", so these rows sit beside the signed-in
                                    // account's rows and are kept apart by owner.
                                    InstructionRepository.updateInstructionListToDb(res, account_id+"");
                                }
                                // As with userBulletinsList, the success payload is the raw data
                                // text, while the signed-in variant posts null under the same
                                // type.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_INSTRUCTIONS_LIST_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_INSTRUCTIONS_LIST_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.USER_INSTRUCTIONS_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的发布新消息数
     * @param context
     */
    public static void myBulletinsNewCount (final Context context) {
        // Fetches the counts of new items for the signed-in account's bulletins and posts them as
        // one packed string.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.BULLETIN_NOTIFICATION_COUNT_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            // The data text is parsed a second time as its own object. A data
                            // value that is not a JSON object throws JSONException into the catch,
                            // and no event follows.
                            if(result == 0 && data != null) {
                                JSONObject dataJson = new JSONObject(data);
                                // Missing counts read as 0 through optInt. The two numbers are
                                // joined with a double at sign: comment_count 3 and
                                // broadcast_count 5 give "3@@5", which subscribers must split on
                                // "@@".
                                int comment_count = dataJson.optInt("comment_count");
                                int broadcast_count = dataJson.optInt("broadcast_count");
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_BULLETINS_NEW_COUNT, comment_count+"@@" + broadcast_count));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的指令新消息数
     * @param context
     */
    public static void myInstructionsNewCount (final Context context) {
        // Fetches the new-item counts for the signed-in account's instructions. It works like
        // myBulletinsNewCount on a different endpoint.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.INSTRUCTION_NOTIFICATION_COUNT_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0 && data != null) {
                                JSONObject dataJson = new JSONObject(data);
                                int comment_count = dataJson.optInt("comment_count");
                                // Same packing as the bulletin counts, with reference_count in the
                                // second slot: 0 comments and 7 references give "0@@7" on
                                // MY_INSTRUCTIONS_NEW_COUNT.
                                int reference_count = dataJson.optInt("reference_count");
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_INSTRUCTIONS_NEW_COUNT, comment_count+"@@" + reference_count));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的发布的新评论
     * @param context
     * @param page_size
     * @param timestamp
     */
    public static void myBulletinsNewComments(final Context context, final String page_size, final String timestamp) {
        // Fetches a page of new comments on the signed-in account's bulletins, paged by page_size
        // and timestamp. The reply is forwarded without being stored.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.BULLETIN_NOTIFICATION_COMMENTS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("page_size", page_size)
                .params("timestamp", timestamp)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // The data text is posted unparsed, so decoding is left to the
                                // subscriber. This method and myInstructionsNewComments post the
                                // same MY_NEWCOMMENT types, so the event type alone does not tell
                                // which list answered.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_NEWCOMMENT_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_NEWCOMMENT_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_NEWCOMMENT_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的指令的新评论
     * @param context
     * @param page_size
     * @param timestamp
     */
    public static void myInstructionsNewComments(final Context context, final String page_size, final String timestamp) {
        // Fetches a page of new comments on the signed-in account's instructions. Its parameters
        // and event types are the same as those of myBulletinsNewComments.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.INSTRUCTION_NOTIFICATION_COMMENTS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("page_size", page_size)
                .params("timestamp", timestamp)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // The MY_NEWCOMMENT_SUCCESS event here is the same type posted for
                                // bulletin comments; a screen that issues both requests must track
                                // which one it is waiting for.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_NEWCOMMENT_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_NEWCOMMENT_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_NEWCOMMENT_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的热门列表
     * @param context
     * @param page_size
     * @param page_num
     */
    public static void myHotList(final Context context, final String page_size, final int page_num) {
        // Fetches one page of the signed-in account's hot list and forwards the raw data without
        // storing anything.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // page_num and page_size are the only query parameters. The account is the one behind the
        // bearer token.
        OkGo.<String>get(ApiConfig.ACCOUNT_HOT_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("page_size", page_size)
                .params("page_num", page_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // The data text is posted as is; the list is not cached locally.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_HOT_LIST_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_HOT_LIST_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_HOT_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 指定人的热门列表
     * @param context
     * @param account_id
     * @param page_size
     * @param page_num
     */
    public static void userHotList(final Context context, final int account_id ,final String page_size, final int page_num) {
        // Fetches one page of another account's hot list from the same endpoint as myHotList,
        // selected by account_id.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.ACCOUNT_HOT_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("account_id", account_id)
                .params("page_size", page_size)
                .params("page_num", page_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // This call shares the MY_HOT_LIST event types with myHotList, so
                                // a screen showing both lists cannot tell the replies apart by
                                // type.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_HOT_LIST_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_HOT_LIST_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_HOT_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的地点列表
     * @param context
     * @param page_size
     * @param page_num
     */
    public static void myPlaceList(final Context context, final String page_size, final int page_num) {
        // Fetches one page of the signed-in account's place list and forwards the raw data to
        // MY_PLACE_LIST subscribers.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // The endpoint constant used is ACCOUNT_MASTER_URL, the same one userPlaceList uses with
        // an account_id added.
        OkGo.<String>get(ApiConfig.ACCOUNT_MASTER_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("page_size", page_size)
                .params("page_num", page_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // Nothing is written locally; the raw data text is the only
                                // result.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_PLACE_LIST_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_PLACE_LIST_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_PLACE_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 指定人的位置列表
     * @param context
     * @param account_id
     * @param page_size
     * @param page_num
     */
    public static void userPlaceList(final Context context, final int account_id ,final String page_size, final int page_num) {
        // Fetches one page of another account's place list, selected by the account_id query
        // parameter.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.ACCOUNT_MASTER_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("account_id", account_id)
                .params("page_size", page_size)
                .params("page_num", page_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // Posts the same MY_PLACE_LIST types as myPlaceList, so the two
                                // cannot be told apart by event type.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_PLACE_LIST_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_PLACE_LIST_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_PLACE_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 各个列表顶部标识
     * @param context
     * @param type 有四个不同的值 HOT|MASTER|INSTRUCTION|BULLETIN
     */
    public static void topMark (final Context context, String type) {
        // Fetches the explanation shown at the top of one of four lists. The type argument selects
        // the endpoint.
        if(!NetworkUtils.netAvaiable()) return;
        String url = "";
        // Matching is exact and case-sensitive. Calling equals on the literal keeps a null type
        // from throwing.
        if("HOT".equals(type)) {
            url = ApiConfig.EXPLANATION_HOT_URL;
        } else if("MASTER".equals(type)) {
            url = ApiConfig.EXPLANATION_MASTER_URL;
        } else if("INSTRUCTION".equals(type)) {
            url = ApiConfig.EXPLANATION_INSTRUCTION_URL;
        } else if("BULLETIN".equals(type)) {
            url = ApiConfig.EXPLANATION_BULLETIN_URL;
        }
        // Whichever URL was chosen, the request and its handling are the same. The result is
        // posted as MY_TOP_MARK_SUCCESS with raw data, and the event does not say which type it
        // answered.
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_TOP_MARK_SUCCESS, data));
                            } else {
                                // A non-zero result shows msg and posts no event, so a subscriber
                                // keeps whatever top mark it already had.
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的发布的新发现
     * @param context
     * @param page_size
     * @param timestamp
     */
    public static void myBulletinsNewPlace (final Context context, final String page_size, final String timestamp) {
        // Fetches a page of new place items linked to the signed-in account's bulletins, paged by
        // page_size and timestamp. The raw data is forwarded.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.BULLETIN_NOTIFICATION_PLACES_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("page_size", page_size)
                .params("timestamp", timestamp)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // Success and failure use the MY_BULLETINS_NEWPLACE event pair,
                                // and failures post null.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_BULLETINS_NEWPLACE_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_BULLETINS_NEWPLACE_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_BULLETINS_NEWPLACE_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 我的指令新的引用
     * @param context
     * @param page_size
     * @param timestamp
     */
    public static void myInstructionsQuote (final Context context, final String page_size, final String timestamp) {
        // Fetches a page of new references to the signed-in account's instructions, paged by
        // page_size and timestamp.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.INSTRUCTION_NOTIFICATION_REFERENCES_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .params("page_size", page_size)
                .params("timestamp", timestamp)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // The raw data is posted on MY_INSTRUCTIONS_NEWQUOTE_SUCCESS; the
                                // error type follows a non-zero result or a body that is not JSON.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_INSTRUCTIONS_NEWQUOTE_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_INSTRUCTIONS_NEWQUOTE_ERROR, null));
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MY_INSTRUCTIONS_NEWQUOTE_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 上传推送id
     * @param context
     * @param uiid
     */
    public static void getUiid(final Context context, final String uiid) {
        // Registers the push id uiid with the server through a bodyless PUT and reports only
        // success.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Every {} in the URL template is replaced by uiid. A null uiid makes String.replace throw
        // NullPointerException before any request is made.
        OkGo.<String>put(ApiConfig.ACCOUNT_GETUI_URL.replace("{}", uiid))
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Unlike most calls here, a null response ends with no tip, and a non-zero
                        // result is ignored as well. UPLOAD_PUSHID_SUCCESS is the only event this
                        // callback posts.
                        if(response == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPLOAD_PUSHID_SUCCESS, null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    public static void feedBack (final Context context, final String feedback) {
        // Sends free-text feedback as a JSON POST body. The text goes under the key feedback
        // exactly as given.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        params.put("feedback", feedback);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>post(ApiConfig.FEEDBACK_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // The FEEDBACK_SUCCESS payload is the server's msg, so subscribers
                                // receive the server's confirmation text rather than a fixed local
                                // one.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FEEDBACK_SUCCESS, msg));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 通过OkGo获得用户通知
     * @param context
     */
    public static void notifyTabs(final Context context) {
        // Fetches the tab badge counts for notifications and posts them packed into one string.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.NOTIFICATION_TABS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0 && data != null) {
                                JSONObject dataJson = new JSONObject(data);
                                int bulletin = dataJson.optInt("bulletin");
                                // The two counts are joined with a single at sign, not the double
                                // one used by the new-count calls. For example, bulletin 2 and
                                // account 0 give "2@0", and a missing key reads as 0.
                                int account = dataJson.optInt("account");
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NOTIFY_TABS_SUCCESS, bulletin+"@" + account));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    public static void accountProtocol(final Context context) {
        // Sends no Authorization header, so it needs no stored token; only the three fixed headers
        // go out.
        if(!NetworkUtils.netAvaiable()) return;
        OkGo.<String>get(ApiConfig.ACCOUNT_PROTOCOL_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0 && data != null) {
                                JSONObject dataJson = new JSONObject(data);
                                // Only the url field of data is forwarded. A missing url makes
                                // optString return an empty string, which is then posted as the
                                // payload.
                                String url = dataJson.optString("url");
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS, url));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    public static void accountAccusation(final Context context, String type, String id, String accusation_type) {
        // Files a report on an item. The three caller strings become the body keys type, id and
        // accusation_type without any checks.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        params.put("accusation_type", accusation_type);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>post(ApiConfig.ACCOUNT_ACCUSATION_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // Both branches show msg, so the user sees the server's wording
                                // for success and failure alike. Only success also posts
                                // ACCOUNT_ACCUSATION_SUCCESS, with no payload.
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ACCOUNT_ACCUSATION_SUCCESS, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    public static void accountTourist(final Context context) {
        // Opens a tourist session. No Authorization header is sent, and on success whatever
        // ACCESS_TOKEN preferences held is replaced.
        if(!NetworkUtils.netAvaiable()) {
            return;
        }
        OkGo.<String>get(ApiConfig.ACCOUNT_TOURIST_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            if(result == 0) {
                                // access_token is read from the top level of the reply, not from
                                // data as the other calls read their payloads.
                                String access_token = jsonObject.optString("access_token");
                                // The token and the tourist login type are stored before
                                // AccountApi.getIMToken is called. Every request issued afterward
                                // by this class reads the new token from preferences.
                                SPUtils.getInstance().put("ACCESS_TOKEN", access_token);
                                SPUtils.getInstance().put("LOGIN_TYPE", "tourist");
                                AccountApi.getIMToken(context);

                            } else {
                                // Only a non-zero result posts ERROR_LOGIN. A body that is not
                                // JSON or a transport failure leaves login subscribers without any
                                // event.
                                TipPopupUtils.showTip(context, msg);
                                //发送错误通知
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ERROR_LOGIN, null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    public static void accountThirdparty(final Context context) {
        // Queries the third-party account endpoint with the current token. Only success is
        // reported, through ACCOUNT_THIRDPARTY_SUCCESS.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.ACCOUNT_THIRD_PARTY_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // The event carries no payload; the data text is not read.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ACCOUNT_THIRDPARTY_SUCCESS, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 更新第三方推送
     * @param context
     * @param manufacturer
     * @param reg_id
     */
    public static void accountsNotification(final Context context, String manufacturer, String reg_id) {
        // Registers a push registration id for a device manufacturer with the server.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        // The body's platform is always the literal android; manufacturer and reg_id come from the
        // caller unchanged.
        params.put("platform", "android");
        params.put("manufacturer", manufacturer);
        params.put("reg_id", reg_id);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>put(ApiConfig.ACCOUNT_NOTIFICATION_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            // A non-zero result shows no tip and posts nothing, so only success is
                            // visible, through ACCOUNT_NOTIFICATION_SUCCESS.
                            if(result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ACCOUNT_NOTIFICATION_SUCCESS, null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    public static void accountsDelete(final Context context) {
        // Deletes the account behind the current token with a bodyless DELETE on the accounts base
        // URL.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>delete(ApiConfig.ACCOUNTS_BASE_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            // This method clears no token, user row or preference itself; on
                            // result 0 it only posts ACCOUNT_DELETE_SUCCESS.
                            if(result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ACCOUNT_DELETE_SUCCESS, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 游客关注地点
     * @param context
     * @param poi_x
     * @param poi_y
     */
    public static void touristFollowPlace (final Context context,
                                           String poi_x, String poi_y) {
        // Asks the server to follow a place for a tourist at the given coordinates.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        // The coordinates are sent as the caller's strings, with no numeric parsing or range
        // checks.
        params.put("poi_x", poi_x);
        params.put("poi_y", poi_y);
        JSONObject jsonObjectParam = new JSONObject(params);
        OkGo.<String>post(ApiConfig.TOURIST_FOLLOW_PLACE_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObjectParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // Success is only logged. No event is posted, and a non-zero
                                // result shows nothing, so the caller gets no signal either way.
                                LogUtils.d("Tourist follow place success");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 通知页面热门推送增量
     * @param context
     */
    public static void notificationsHotToast(final Context context) {
        // Fetches the increment for the hot-list toast on the notification page. The raw data is
        // forwarded on NOTIFICATIONS_HOT_TOAST.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.HOT_TOAST_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                // A non-zero result shows a tip but posts no event, so subscribers
                                // only ever see successful replies.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NOTIFICATIONS_HOT_TOAST, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 获得活动按钮列表
     * @param context
     */
    public static void accountsEventBtn(final Context context) {
        // Fetches the event button list, replaces the signed-in owner's stored buttons with it,
        // then posts the raw data.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // The owner id is captured before the request so the callback stores buttons under the
        // account active at call time.
        final String account_id = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.EVENT_BUTTON_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0) {
                                //更新活动按钮列表
                                Gson gson = new Gson();
                                // The TypeToken subclass captures the full List<EventBtn> type,
                                // which Gson needs because the generic argument is erased at
                                // runtime. Passing List.class would give a list of maps.
                                Type type = new TypeToken<List<EventBtn>>(){}.getType();
                                List<EventBtn> res =  gson.fromJson(data, type);
                                // Stored buttons are replaced only when parsing yields a list. The
                                // event is posted even when res is null, carrying the raw data
                                // text.
                                if(res != null) {
                                    saveEventBtns(res, account_id);
                                }
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ACCOUNTS_EVENT_BTN, data));

                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Makes the owner's stored buttons match eventBtns exactly. It deletes the owner's rows first,
     * then inserts each non-null entry.
     */
    private static void saveEventBtns(List<EventBtn> eventBtns, String owner_id) {
        // Deleting first means buttons missing from the new list disappear, and an empty list
        // clears the owner's buttons entirely.
        delAllEventBtns(owner_id);
        for (int i = 0; i < eventBtns.size(); i++) {
            EventBtn eventBtn = eventBtns.get(i);
            // Null entries are skipped; for example, [A, null, B] stores A and B.
            if(eventBtn != null) {
                updateEventBtnToDB(eventBtn, owner_id);
            }
        }

    }

    /**
     * Replaces a stored button that has the same to_url under the same owner, then inserts the
     * given one. Within one saveEventBtns run, two buttons sharing a to_url collapse to the later
     * one.
     */
    public static void updateEventBtnToDB(EventBtn eventBtn, String owner_id) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // The lookup pairs to_url with owner_id, so a button with the same to_url under another
        // owner is left alone.
        EventBtn unique = session.queryBuilder(EventBtn.class)
                .where(EventBtnDao.Properties.To_url.eq(eventBtn.getTo_url()), EventBtnDao.Properties.Owner_id.eq(owner_id))
                .build()
                .unique();
        // An existing match is deleted rather than updated, so the inserted object replaces the
        // old row entirely.
        if(unique != null) {
            session.delete(unique);
        }
        // owner_id is written onto the caller's object before the insert, so the EventBtn passed
        // in is changed in place.
        eventBtn.setOwner_id(owner_id);
        session.getEventBtnDao().insert(eventBtn);
    }

    /**
     * @param owner_id 用户id
     * @return
     */
    public static List<EventBtn> getEventBtns(String owner_id) {
        // Returns the owner's buttons ordered by Sort descending; for example, sorts 1, 3 and 2
        // come back as 3, 2, 1.
        return DaoSessionManager.getInstance().getSession().queryBuilder(EventBtn.class).where(EventBtnDao.Properties.Owner_id.eq(owner_id)).orderDesc(EventBtnDao.Properties.Sort).build().list();
    }

    public static void deEventBtns(EventBtn eventBtn) {
        // Deletes one entity through the session. The callers in this class pass rows loaded by
        // getEventBtns.
        DaoSessionManager.getInstance().getSession().delete(eventBtn);
    }

    public static void delAllEventBtns(String owner_id) {
        // Loads the owner's rows and deletes them one at a time. A null or empty result does
        // nothing.
        List<EventBtn> eventBtns = getEventBtns(owner_id);
        if(eventBtns != null && eventBtns.size() > 0) {
            for (EventBtn eventBtn : eventBtns) {
                deEventBtns(eventBtn);
            }
        }
    }

    /**
     * 用户存到数据库
     * @param user
     */
    private static void saveUser(User user) {
        // Chooses between update and insert by looking up account_id. As long as every write goes
        // through here, each account keeps one row.
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        User unique = session.queryBuilder(User.class).where(UserDao.Properties.Account_id.eq(user.getAccount_id())).build().unique();
        if(unique != null) {
            // On update, the listed fields are copied from the incoming user onto the stored row,
            // and that row, with its own key, is written back. Any field not copied keeps its
            // stored value.
            unique.setUsername(user.getUsername());
            unique.setAccount_screen_name(user.getAccount_screen_name());
            unique.setCity(user.getCity());
            unique.setAoi_name(user.getAoi_name());
            unique.setEmail(user.getEmail());
            unique.setPhone(user.getPhone());
            unique.setPassword(user.getPassword());
            unique.setPlace_level(user.getPlace_level());
            unique.setHot_place_id(user.getHot_place_id());
            unique.setHot_place_name(user.getHot_place_name());
            unique.setAccount_icon(user.getAccount_icon());

            // The open flag and the hot, master, bulletin, instruction and friend fields are
            // copied too, so a profile fetched by myUserInfo overwrites all of them at once.
            unique.setOpen(user.getOpen());
            unique.setHot(user.getHot());
            unique.setHot_notifications(user.getHot_notifications());
            unique.setMasters(user.getMasters());
            unique.setMaster_notifications(user.getMaster_notifications());
            unique.setBulletins(user.getBulletins());
            unique.setBulletin_notifications(user.getBulletin_notifications());
            unique.setInstructions(user.getInstructions());
            unique.setInstruction_notifications(user.getInstruction_notifications());
            unique.setFriend_notifications(user.getFriend_notifications());
            // update writes the loaded row, not the incoming object, so the incoming user is never
            // attached to the session on this path.
            session.getUserDao().update(unique);
        } else {
            // With no stored row, the incoming object itself is inserted. In myUserInfo, that is
            // the same object just set as currentUser.
            session.getUserDao().insert(user);
        }
    }

    /**
     * 从本地数据库获取用户信息
     * @param account_id
     */
    public static User getUserFromDB(int account_id) {
        // Returns the single stored row for the id, or null when none exists. saveUser treats a
        // null from the same query as no row yet, while the profile-edit callbacks use the result
        // directly.
        return DaoSessionManager.getInstance().getSession().queryBuilder(User.class).where(UserDao.Properties.Account_id.eq(account_id)).build().unique();
    }

}
