/*
 * Wraps the account HTTP endpoints for sign-up, login and password recovery, and keeps the
 * resulting session state on the device. Each public request method checks connectivity and sends
 * an OkGo call with the same client headers. It then parses the reply's result, msg and data
 * fields and reports the outcome by showing a tip and posting a BusEvent on HermesEventBus, never
 * by returning a value. The shared state is SPUtils preferences (ACCESS_TOKEN, LOGIN_TYPE and the
 * IM token fields) plus database rows for IM tokens and storage credentials, written through the
 * upsert helpers. login must run before getIMToken, because the IM token request authenticates
 * with the ACCESS_TOKEN that login stores.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.huawei.hms.aaid.HmsInstanceId;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.apidata.IMToken;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.CosToken;
import com.talvitro.locsay.entity.CosTokenDao;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.entity.EntityDaoSession;
import com.talvitro.locsay.entity.IMTokenDao;
import com.talvitro.locsay.im.AppContextHolder;
import com.talvitro.locsay.im.base.IMLoginCallback;
import com.talvitro.locsay.service.OppoPushListener;
import com.talvitro.locsay.service.PushTokenManager;
import com.talvitro.locsay.widget.DateUtils;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.utils.IMFunc;
import com.vivo.push.PushClient;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class AccountApi {
    /**
     * Values sent as the type parameter of the code requests. verifyEcode and setPassword branch
     * on TYPE_FIND_PASSWORD, and sendVcodeRegAndLogin starts with TYPE_LOGUP and falls back to
     * TYPE_LOGIN.
     */
    public static final String TYPE_LOGUP= "logup";//注册
    public static final String TYPE_CHANGE_BINDING= "changBinding";//更换绑定账号
    public static final String TYPE_FIND_PASSWORD= "findPassword";//取回密码
    public static final String TYPE_BIND_NEW= "bindNew";//绑定新账号
    public static final String TYPE_LOGIN= "login";//登录


    /**
     * Asks the server to text a verification code to phoneNum for the given purpose. The JSON body
     * is built from a map of phone and type. The outcome arrives only through the callback, which
     * shows the server's msg whatever the result and posts SEND_VCODE_SUCCESS carrying the phone
     * number when result is 0.
     */
    public static void sendVcode(Context context, String phoneNum, String type ){
        // With no network the method returns at once, with no request, no tip and no event.
        if(!NetworkUtils.netAvaiable()) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phoneNum);
        params.put("type", type);
        JSONObject jsonObject =new JSONObject(params);
        // tag(context) lets OkGo cancel this request by that tag. The wy- headers identify the
        // client platform and build, and every request in this class sends them.
        OkGo.<String>post(ApiConfig.ACCOUNT_MSGS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Content-Type","application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response shows the generic server-error tip and stops before any
                        // parsing.
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            // A reply without a result field reads as -1, so it is handled like
                            // any other non-zero failure.
                            int result = jobj.optInt("result",-1);
                            String message = jobj.optString("msg");
                            TipPopupUtils.showTip(context, message);
                            if (result == 0)
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEND_VCODE_SUCCESS, phoneNum));
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure only gets the default callback handling, so this
                        // method shows no tip and posts no event for it.
                        super.onError(response);
                    }
                });

    }


    /**
     * Sends a code for the combined register-or-login screen. It first asks with TYPE_LOGUP, and
     * if the server answers 10104 it re-sends with TYPE_LOGIN. The posted
     * SEND_VCODE_REGLOG_SUCCESS data tells the listener which request succeeded: for a phone p it
     * is p@0 after the registration request and p@1 after the login retry. Unlike sendVcode, a
     * successful reply shows no tip.
     */
    public static void sendVcodeRegAndLogin(Context context, String phoneNum ){
        if(!NetworkUtils.netAvaiable()) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phoneNum);
        params.put("type", TYPE_LOGUP);
        JSONObject jsonObject =new JSONObject(params);
        OkGo.<String>post(ApiConfig.ACCOUNT_MSGS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Content-Type","application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            int result = jobj.optInt("result",-1);
                            String message = jobj.optString("msg");
                            // Result 0 on the first request means the code went out under the
                            // registration type, marked by the @0 suffix.
                            if (result == 0)
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEND_VCODE_REGLOG_SUCCESS, phoneNum + "@0"));
                            else if(result == 10104 ){//返回10104时改用login类型重新发送验证码
                                // The params map from the enclosing method is overwritten in
                                // place, so only type changes and phone stays as first sent.
                                params.put("type", TYPE_LOGIN);
                                // This local shadows the outer jsonObject and is built from the
                                // map after type was changed.
                                JSONObject jsonObject =new JSONObject(params);
                                OkGo.<String>post(ApiConfig.ACCOUNT_MSGS_URL)
                                        .tag(context)
                                        .headers("wy-platform", "android")
                                        .headers("wy-version", "2.1.1")
                                        .headers("wy-version-code", "220")
                                        .headers("Content-Type","application/json")
                                        .upJson(jsonObject)
                                        .execute(new StringCallback() {

                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                if(response==null){
                                                    TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                                    return;
                                                }
                                                try{
                                                    JSONObject jobj = new JSONObject(response.body());
                                                    int result = jobj.optInt("result",-1);
                                                    String message = jobj.optString("msg");
                                                    // Only this retry posts the @1 suffix. Any other
                                                    // result shows the server message and stops, with no
                                                    // further fallback.
                                                    if (result == 0)
                                                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEND_VCODE_REGLOG_SUCCESS, phoneNum + "@1"));
                                                    else
                                                        TipPopupUtils.showTip(context, message);
                                                }catch (JSONException e){
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                            }
                                        });
                            }else{
                                // Any result other than 0 or 10104 ends the flow with the server
                                // message.
                                TipPopupUtils.showTip(context, message);
                            }
                        }catch (JSONException e){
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
     * Checks a phone code with a GET to the phones endpoint, sending phone, code and type as query
     * parameters. When result is 0 and data is JSON null, the code is simply accepted. When data
     * holds an object, it is parsed as a CosToken, stored, and the session is switched to a user
     * login before the event is posted.
     */
    public static void verifyVcode(Context context, String phoneNum, String verifyCode, String type  ){
        if(!NetworkUtils.netAvaiable()) return;
        OkGo.<String>get(ApiConfig.ACCOUNT_PHONES_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Content-Type","application/x-www-form-urlencoded")
                .params("phone", phoneNum)//手机号码
                .params("verification_code", verifyCode)//验证码
                .params("type", type)//类型
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            int result = jobj.optInt("result",-1);
                            String message = jobj.optString("msg");
                            // optString turns a JSON null data value into the text null, which the
                            // check below relies on. A missing data key gives an empty string
                            // instead.
                            String data = jobj.optString("data");
                            TipPopupUtils.showTip(context, message);
                            if (result == 0){//成功回调
                               // Example: {result:0,data:null} posts VERIFY_VCODE_SUCCESS with the
                               // code at once, while {result:0,data:{...}} first stores the
                               // credentials.
                               if( "null".equals(data))
                                   HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.VERIFY_VCODE_SUCCESS, verifyCode));
                               else{
                                   // An empty data string parses to null here, so that case posts
                                   // no event even though result was 0.
                                   CosToken cosToken = new Gson().fromJson(data, CosToken.class);
                                   if(cosToken!=null){
                                       // The row is keyed by the phone number, which is what a
                                       // later getCosTokenFromDB call must be given to find it.
                                       cosToken.setAccount(phoneNum);
                                       updateCosTokenToDB(cosToken);
                                       // The access token and login type are saved before the
                                       // event below, so listeners reacting to
                                       // VERIFY_VCODE_SUCCESS already see the new session.
                                       SPUtils.getInstance().put("ACCESS_TOKEN", cosToken.getAccess_token());
                                       SPUtils.getInstance().put("LOGIN_TYPE","user");
                                       HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.VERIFY_VCODE_SUCCESS,verifyCode));
                                   }
                               }
                            }
                        }catch (JSONException e){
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
     * Resets a password with a phone code. A request is sent only when type is TYPE_FIND_PASSWORD
     * and newPsd is not null; any other call returns with no request and no event. The code check
     * and the new password travel in one GET to the same phones endpoint that verifyVcode uses,
     * with password as an extra parameter.
     */
    public static void setPassword(Context context, String phoneNum, String verifyCode, String type, String newPsd  ){
        if(!NetworkUtils.netAvaiable()) return;
        if(TYPE_FIND_PASSWORD.equals(type) && null!=newPsd){
            OkGo.<String>get(ApiConfig.ACCOUNT_PHONES_URL)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Content-Type","application/x-www-form-urlencoded")
                    .params("phone", phoneNum)//手机号码
                    .params("verification_code", verifyCode)//验证码
                    .params("type", type)//类型 findPassword
                    .params("password", newPsd)//密码
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            if(response==null){
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try{
                                JSONObject jobj = new JSONObject(response.body());
                                int result = jobj.optInt("result",-1);
                                String message = jobj.optString("msg");
                                TipPopupUtils.showTip(context, message);
                                // Success posts VERIFY_VCODE_SUCCESS with null data instead of the
                                // code that verifyVcode passes.
                                if (result == 0)
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.VERIFY_VCODE_SUCCESS, null));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }


    /**
     * Email counterpart of sendVcode. It posts email and type as JSON to the emails endpoint,
     * always shows the server message, and posts SEND_ECODE_SUCCESS with the address on result 0.
     */
    public static void sendEcode(Context context, String mailBox, String type ){
        if(!NetworkUtils.netAvaiable()) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", mailBox);
        params.put("type", type);
        JSONObject jsonObject =new JSONObject(params);
        OkGo.<String>post(ApiConfig.ACCOUNT_EMAILS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Content-Type","application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            int result = jobj.optInt("result",-1);
                            String message = jobj.optString("msg");
                            TipPopupUtils.showTip(context, message);
                            if (result == 0)
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEND_ECODE_SUCCESS, mailBox));
                        }catch (JSONException e){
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
     * Checks an email code against the mailboxes endpoint. For TYPE_FIND_PASSWORD with a non-null
     * newPsd, it also sets the password and posts VERIFY_ECODE_SUCCESS with null data. Every other
     * call, including findPassword with a null password, takes the plain verify branch, which
     * behaves like verifyVcode but keys stored credentials by the email address.
     */
    public static void verifyEcode(Context context, String mailBox, String verifyCode, String type, String newPsd  ){
        if(!NetworkUtils.netAvaiable()) return;
        if(TYPE_FIND_PASSWORD.equals(type) && null!=newPsd){
            OkGo.<String>get(ApiConfig.ACCOUNT_MAILBOXES_URL)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Content-Type","application/x-www-form-urlencoded")
                    .params("email", mailBox)//邮箱
                    .params("verification_code", verifyCode)//验证码
                    .params("type", type)//类型 findPassword
                    .params("password", newPsd)//密码
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            if(response==null){
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try{
                                JSONObject jobj = new JSONObject(response.body());
                                int result = jobj.optInt("result",-1);
                                String message = jobj.optString("msg");
                                TipPopupUtils.showTip(context, message);
                                if (result == 0)
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.VERIFY_ECODE_SUCCESS, null));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }else{
            // Plain verification branch: the same parameters, without password.
            OkGo.<String>get(ApiConfig.ACCOUNT_MAILBOXES_URL)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Content-Type","application/x-www-form-urlencoded")
                    .params("email", mailBox)//邮箱
                    .params("verification_code", verifyCode)//验证码
                    .params("type", type)//类型
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            if(response==null){
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try{
                                JSONObject jobj = new JSONObject(response.body());
                                int result = jobj.optInt("result",-1);
                                String message = jobj.optString("msg");
                                String data = jobj.optString("data");
                                TipPopupUtils.showTip(context, message);
                                if (result == 0){
                                    // As in verifyVcode, the text null marks a reply with no
                                    // session data, and an object in data is stored as the login
                                    // credentials.
                                    if( "null".equals(data))
                                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.VERIFY_ECODE_SUCCESS, verifyCode));
                                    else{
                                        CosToken cosToken = new Gson().fromJson(data, CosToken.class);
                                        if(cosToken!=null){
                                            // Keyed by the email address here, so a lookup must
                                            // use the same address.
                                            cosToken.setAccount(mailBox);
                                            updateCosTokenToDB(cosToken);
                                            SPUtils.getInstance().put("ACCESS_TOKEN", cosToken.getAccess_token());
                                            SPUtils.getInstance().put("LOGIN_TYPE","user");
                                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.VERIFY_ECODE_SUCCESS, verifyCode));
                                        }
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }

    }


    /**
     * Creates an account from an email code. The request carries the stored ACCESS_TOKEN as a
     * bearer token, read when the call is made. The body fields are sent as given. On success the
     * new account is not logged in here; listeners only get REGISTER_SUCCESS with the address.
     */
    public static void registerByEmail(Context context, String password, String icon, String screenName, String email, String verification_code){
        if(!NetworkUtils.netAvaiable()) return;
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", password);
        params.put("icon", icon);
        params.put("email", email);
        params.put("screen_name", screenName);
        params.put("verification_code", verification_code);
        JSONObject jsonObject =new JSONObject(params);
        OkGo.<String>post(ApiConfig.ACCOUNTS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .upJson(jsonObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            int result = jobj.optInt("result",-1);
                            String message = jobj.optString("msg");
                            TipPopupUtils.showTip(context, message);
                            if (result == 0){
                                // A guest session is discarded on success. All preferences are
                                // wiped, FIRST_START is written back as false after the wipe, and
                                // the application's params and database are torn down before
                                // REGISTER_SUCCESS goes out.
                                if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                                    SPUtils.getInstance().clear();
                                    SPUtils.getInstance().put("FIRST_START",false);
                                    MyApplication.getInstance().uninitParams();
                                    MyApplication.getInstance().uninitDB();
                                }
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.REGISTER_SUCCESS, email));
                            }
                        }catch (JSONException e){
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
     * Phone counterpart of registerByEmail. The password key is left out when password is null,
     * and a null icon is sent as an empty string. The guest cleanup and the REGISTER_SUCCESS event
     * match the email flow, with the phone as data.
     */
    public static void registerByPhone(Context context, String password, String icon, String screenName, String phone, String verification_code){
        if(!NetworkUtils.netAvaiable()) return;
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        if(password!=null)//password为null时不传该参数
        params.put("password", password);
        params.put("icon", icon==null?"":icon);
        params.put("phone", phone);
        params.put("screen_name", screenName);
        params.put("verification_code", verification_code);
        JSONObject jsonObject =new JSONObject(params);
        OkGo.<String>post(ApiConfig.ACCOUNTS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .upJson(jsonObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            int result = jobj.optInt("result",-1);
                            String message = jobj.optString("msg");
                            TipPopupUtils.showTip(context, message);
                            if (result == 0){
                                if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                                    SPUtils.getInstance().clear();
                                    SPUtils.getInstance().put("FIRST_START",false);
                                    MyApplication.getInstance().uninitParams();
                                    MyApplication.getInstance().uninitDB();
                                }
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.REGISTER_SUCCESS, phone));
                            }
                        }catch (JSONException e){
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
     * On result 0 this replaces any guest session, saves the returned access_token and marks the
     * login as user. It then chains straight into getIMToken, so the rest of the login outcome
     * arrives as the TO_MAIN and UPDATE_INFO events posted there.
     */
    public static void login(Context context, String username, String password){
        if(!NetworkUtils.netAvaiable()) return;
        // OAuth password grant. Client credentials go in the Authorization header and the user's
        // credentials go as form parameters. A non-zero result, a malformed body or a failed
        // request posts ERROR_LOGIN.
        OkGo.<String>post(ApiConfig.OAUTH_TOKEN_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", ApiConfig.CLIENT_CREDENTIALS)
                .params("username", username)
                .params("password", password)
                .params("grant_type", "password")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            int result = jobj.optInt("result", -1);
                            String message = jobj.optString("msg");
                            if (result == 0){
                                // The guest wipe must run before the new token is saved below;
                                // otherwise SPUtils clear would erase it.
                                if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                                    SPUtils.getInstance().clear();
                                    SPUtils.getInstance().put("FIRST_START",false);
                                    MyApplication.getInstance().uninitParams();
                                    MyApplication.getInstance().uninitDB();
                                }
                                // access_token is read from the top level of the reply, not from
                                // data as in the other calls.
                                String access_token = jobj.optString("access_token");
                                SPUtils.getInstance().put("ACCESS_TOKEN", access_token);
                                SPUtils.getInstance().put("LOGIN_TYPE", "user");
                                // getIMToken reads ACCESS_TOKEN from preferences, so it must be
                                // called after the put above.
                                getIMToken(context);
                            }else{
                                TipPopupUtils.showTip(context, message);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ERROR_LOGIN, null));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ERROR_LOGIN, null));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ERROR_LOGIN, null));
                    }
                });
    }

    /**
     * Makes sure the IM SDK has a logged-in user. It returns true when one already exists.
     * Otherwise it starts an asynchronous re-login and returns false at once, before that login
     * finishes, so the boolean only says whether a user was already logged in. The re-login result
     * comes back as events.
     */
    public static boolean checkAndReloginIM(Context context, String source){
        //判断用户是否已登录
        if (TIMManager.getInstance().getLoginUser() == null) {
            LogUtils.e("do user login...");
            // A missing key reads as SPUtils' default instead of a real save time.
            long createTime = SPUtils.getInstance().getLong("IM_TOKEN_CREATETIME");
            //超过25天重新拉新的im_token登录，否则使用token登录
            if(DateUtils.differentDays(new Date(createTime),new Date())>25){
                getIMToken(context);
            } else{
                String account = SPUtils.getInstance().getString("ACCOUNT");
                String imToken = SPUtils.getInstance().getString("IM_TOKEN");
                // Reuses the credentials that getIMToken saved under ACCOUNT and IM_TOKEN.
                AppContextHolder.login(account,imToken,new IMLoginCallback(){

                    @Override
                    public void onSuccess(Object data) {
                        LogUtils.d("tm login succ");
                        // source picks the event: exactly push yields LOGIN_TO_PUSH, and any other
                        // value yields UPDATE_INFO. This path does not register push channels;
                        // only the fresh-token path in getIMToken does.
                        if(source.equals("push"))HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.LOGIN_TO_PUSH,null));
                        else HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPDATE_INFO,null));
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // If the saved token is rejected, the flow falls back to fetching a new
                        // one, which then logs in again.
                        getIMToken(context);
                    }
                });
            }
            return false;
        }else{
            LogUtils.d("no need user login...");
            return true;
        }
    }

    /**
     * Fetches the IM credentials for the current access token, saves them to preferences and the
     * database, then logs in to IM. The order is: preferences written, TO_MAIN posted, database
     * upserted, IM login started, and push channels registered once that login succeeds.
     * UPDATE_INFO is posted after the IM login succeeds or fails, on a non-zero result, and on a
     * failed request.
     */
    public static void getIMToken(Context context) {
        if(!NetworkUtils.netAvaiable()) return;
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.IM_TOKEN_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            int result = jobj.optInt("result",-1);
                            String message = jobj.optString("msg");
                            String data = jobj.optString("data");
                            if (result == 0){
                                // An empty data string parses to null, which leaves preferences
                                // untouched and posts nothing.
                                IMToken imToken = new Gson().fromJson(data,IMToken.class);
                                if(imToken!=null){
                                    //将重要字段保存在SP中
                                    SPUtils.getInstance().put("IS_REGISTRATION", imToken.getRegistration());
                                    SPUtils.getInstance().put("ACCOUNT_ID", imToken.getAccount_id());
                                    SPUtils.getInstance().put("ACCOUNT", imToken.getAccid());
                                    SPUtils.getInstance().put("SCREEN_NAME",imToken.getScreen_name());
                                    SPUtils.getInstance().put("IM_TOKEN", imToken.getIm_token());
                                    // This save time is what checkAndReloginIM compares against
                                    // its 25-day limit.
                                    SPUtils.getInstance().put("IM_TOKEN_CREATETIME",System.currentTimeMillis());
                                    // TO_MAIN goes out before the IM login below finishes, so
                                    // listeners act on it without waiting for IM.
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.TO_MAIN,null));

                                    // The database row is written before the login call, so it
                                    // exists even if the login fails.
                                    saveIMTokenToDB(imToken);
                                    //登录
                                    AppContextHolder.login(imToken.getAccid(), imToken.getIm_token(),new IMLoginCallback(){

                                        @Override
                                        public void onSuccess(Object data) {
                                            LogUtils.d("tm login succ");
                                            // Push channels are registered here, only after a
                                            // successful IM login.
                                            initPushChannels(context);
                                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPDATE_INFO,null));
                                        }

                                        @Override
                                        public void onError(String module, int errCode, String errMsg) {
                                            // A failed IM login shows the SDK's message and still
                                            // posts UPDATE_INFO, the same event as success.
                                            TipPopupUtils.showTip(context, errMsg);
                                            LogUtils.d("tm login failed. code: " + errCode + " errmsg: " + errMsg);
                                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPDATE_INFO,null));
                                        }
                                    });
                                }
                            }else{
                                TipPopupUtils.showTip(context, message);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPDATE_INFO,null));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.d("get imtoken failed");
                        // A failed request is not re-issued here; the UI is informed as for a
                        // non-zero result, and a later checkAndReloginIM can fetch a new token.
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPDATE_INFO,null));
                    }
                });
    }

    /**
     * Upserts an IMToken row keyed by account_id. An existing row receives each listed field from
     * the new token and is updated, keeping its own identity; otherwise the new object is inserted
     * as is.
     */
    private static void saveIMTokenToDB(IMToken imToken) {
        EntityDaoSession mSession = DaoSessionManager.getInstance().getSession();
        IMToken exist = mSession
                .queryBuilder(IMToken.class)
                .where(IMTokenDao.Properties.accountIdProperty.eq(imToken.getAccount_id()))
                .build()
                .unique();
        if(exist != null){
            exist.setUsername(imToken.getUsername());
            exist.setScreen_name(imToken.getScreen_name());
            exist.setIcon(imToken.getIcon());
            exist.setRegistration(imToken.getRegistration());
            exist.setOpen_userinfo(imToken.getOpen_userinfo());
            exist.setCity(imToken.getCity());
            exist.setAoi(imToken.getAoi());
            exist.setPlace_id(imToken.getPlace_id());
            exist.setPlace_level(imToken.getPlace_level());
            exist.setPlace_name(imToken.getPlace_name());
            exist.setAccid(imToken.getAccid());
            exist.setPassword(imToken.getPassword());
            exist.setIm_token(imToken.getIm_token());
            mSession.getIMTokenDao().update(exist);
        }else{
            mSession.getIMTokenDao().insert(imToken);
        }
    }

    /**
     * Looks up the IMToken row for account_id, the same key that saveIMTokenToDB matches on.
     */
    public static IMToken getIMTokenFromDB(int account_id) {
        EntityDaoSession mSession = DaoSessionManager.getInstance().getSession();
        IMToken imToken = mSession
                .queryBuilder(IMToken.class)
                .where(IMTokenDao.Properties.accountIdProperty.eq(account_id))
                .build()
                .unique();
        return imToken;
    }

    /**
     * Requests temporary object-storage credentials for the bucket named by type, in the fixed
     * region ap-beijing, authenticated with the stored access token. On result 0 the credentials
     * are saved and TX_COSKEY_SUCCESS is posted. Any other result shows no tip and posts no event.
     */
    public static void getTxcosKey(Context context, String type){
        if(!NetworkUtils.netAvaiable()) return;
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        HashMap<String, Object> params = new HashMap<>();
        params.put("bucket_name", type);
        params.put("region", "ap-beijing");
        JSONObject jsonObject =new JSONObject(params);
        OkGo.<String>post(ApiConfig.TXCOS_KEY_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .headers("Content-Type","application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null){
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try{
                            JSONObject jobj = new JSONObject(response.body());
                            int result = jobj.optInt("result",-1);
                            String message = jobj.optString("msg");
                            String data = jobj.optString("data");
                            if (result == 0){
                                CosToken cosToken = new Gson().fromJson(data, CosToken.class);
                                if(cosToken!=null){
                                    // Keyed by the ACCOUNT preference, which getIMToken fills from
                                    // getAccid, so a later lookup must pass that same value.
                                    cosToken.setAccount(SPUtils.getInstance().getString("ACCOUNT"));
                                    updateCosTokenToDB(cosToken);
                                    // The event is posted only after the row is written, so a
                                    // listener can read it back with getCosTokenFromDB.
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.TX_COSKEY_SUCCESS,null));
                                }
                            }
                        }catch (JSONException e){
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
     * Upserts a CosToken row keyed by its account. On a match, only the seven credential and time
     * fields are copied over and updated; otherwise the given object is inserted. The caller must
     * set account first, as each caller in this class does, because the lookup uses it.
     */
    public static void updateCosTokenToDB(CosToken cosToken) {
        EntityDaoSession mSession = DaoSessionManager.getInstance().getSession();
        CosToken exist = mSession
                .queryBuilder(CosToken.class)
                .where(CosTokenDao.Properties.accountProperty.eq(cosToken.getAccount()))
                .build()
                .unique();
        if(exist != null){
            exist.setTmp_secret_id(cosToken.getTmp_secret_id());
            exist.setTmp_secret_key(cosToken.getTmp_secret_key());
            exist.setSession_token(cosToken.getSession_token());
            exist.setRequest_id(cosToken.getRequest_id());
            exist.setStart_time(cosToken.getStart_time());
            exist.setServer_time(cosToken.getServer_time());
            exist.setExpired_time(cosToken.getExpired_time());
            mSession.getCosTokenDao().update(exist);
        }else{
            mSession.getCosTokenDao().insert(cosToken);
        }
    }

    /**
     * Returns the row that updateCosTokenToDB stored for account. The caller must pass the same
     * identifier the saving call used: the phone, the email, or the ACCOUNT value.
     */
    public static CosToken getCosTokenFromDB(String account) {
        EntityDaoSession mSession = DaoSessionManager.getInstance().getSession();
        CosToken cosToken = mSession
                .queryBuilder(CosToken.class)
                .where(CosTokenDao.Properties.accountProperty.eq(account))
                .build()
                .unique();
        return cosToken;
    }

    /**
     * Clears the local session by wiping all preferences and writing FIRST_START back as false.
     * Unlike the guest cleanup in login and register, it does not tear down the application params
     * or database.
     */
    public static void clearUserInfo(){
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("FIRST_START",false);
    }



    /**
     * Registers the device for offline push after an IM login. It runs only in the main process,
     * and the brand checks are independent if statements, so every matching branch runs. A token
     * obtained in the threaded branch is handed to PushTokenManager and passed on through
     * setPushTokenToTIM.
     */
    private static void initPushChannels(final Context context){
        // Other processes skip registration, so it is not repeated in each of them.
        if(SessionWrapper.isMainProcess(context)){
            if(IMFunc.isBrandXiaoMi()){
                //小米离线推送
                com.xiaomi.mipush.sdk.MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
            if(IMFunc.isBrandHuawei()){
                //华为离线推送，异步获取token
                new Thread(){
                    @Override
                    public void run(){
                        try{
                            String appId = "YOUR_HMS_APP_ID";
                            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                            // An empty token is ignored and nothing is forwarded, and any
                            // exception, including a failed token request, is only logged.
                            if(!TextUtils.isEmpty(token)){
                                PushTokenManager.getInstance().setThirdPushToken(token);
                                PushTokenManager.getInstance().setPushTokenToTIM();
                            }
                        }catch(Exception e){
                            LogUtils.e("HMS", "getToken failed.", e);
                        }
                    }
                }.start();
            }
            if(IMFunc.isBrandVivo()){
                //vivo离线推送
                PushClient.getInstance(context).initialize();
                PushClient.getInstance(context).turnOnPush(i -> handleVivoPushResult(i));
            }
            if(IMFunc.isBrandOppo()){
                // register is given an OppoPushListener to receive its callbacks, and getRegister
                // is called straight after it.
                com.heytap.mcssdk.PushManager.getInstance().register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new OppoPushListener());
                com.heytap.mcssdk.PushManager.getInstance().getRegister();
            }
        }
    }

    /**
     * Takes the status code that the turnOnPush callback in initPushChannels passes in.
     */
    private static void handleVivoPushResult(int result) {
    }
}
