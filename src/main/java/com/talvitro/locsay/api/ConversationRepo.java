/*
 * Sends conversation requests to the server and mirrors the results into local Conversation and
 * Member rows, keyed by chat room id plus the owner account read from the "ACCOUNT" preference.
 * Each network method checks connectivity, reads the bearer token from preferences, and sends the
 * request asynchronously through OkGo. It then reads the JSON envelope (result, msg, data), writes
 * to the database through the static DB helpers below, and posts a HermesEventBus event so screens
 * can reload. Messages from the IM SDK enter through getLastMsgFromTIM, which builds a preview
 * string from the newest group message and passes it to updatePlaceConversationLastMsgToDB. That
 * helper also keeps unread counts in ConversationStore. Because every row is scoped by owner id,
 * the same chat room can exist once for each account that has used the device.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.apidata.ConvPraiseReq;
import com.talvitro.locsay.apidata.CreateConversationMsgRes;
import com.talvitro.locsay.apidata.ShareFriendReq;
import com.talvitro.locsay.apidata.ShareWechatReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.ConvDetailRes;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.data.Member;
import com.talvitro.locsay.entity.ConversationDao;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.entity.EntityDaoSession;
import com.talvitro.locsay.entity.MemberDao;
import com.talvitro.locsay.widget.ConversationStore;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Holds only static methods and declares no fields. All shared state lives outside the class:
 * preferences, the DAO session, ConversationStore and MyApplication.extraParams.
 */
public class ConversationRepo {

    /**
     * Asks the server to open a conversation at a place. On result 0 the returned conversation is
     * stored as type "owner" and CREATE_CONVERSATION is posted. Its payload joins the place id,
     * the given content and the chat room id with ":@:", so place 12, content "hi" and room "abc"
     * give "12:@:hi:@:abc". The content is never sent to the server; it travels only in that event
     * string.
     */
    public static void createConversation(final Context mContext, final String content, final int place_id) {
        // Without a network the method returns before the loading event, so no loading state is
        // started that would need ending.
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        // Posted only after the network check passes. From here on, onSuccess and onError each
        // post CREATE_CONVERSATION_REQUEST_END, so a loading indicator always gets an end signal
        // once the request completes.
        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CREATE_CONVERSATION_LOADING, ""));
        // Both values are read now and captured as finals, so the callback stores the row under
        // the account that was current when the request was sent.
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String accountId = SPUtils.getInstance().getString("ACCOUNT");

        HashMap<String, String> postParams = new HashMap<>();
        // The id is sent as a JSON string, so place 12 becomes {"place_id":"12"} rather than a
        // number.
        postParams.put("place_id", place_id+"");

        JSONObject jsonObject = new JSONObject(postParams);
        // Tagging with the context lets OkGo cancel this request together with the other requests
        // of the same screen. The headers match those of every other call in this class.
        OkGo.<String>post(ApiConfig.CONVERSATIONS_URL)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .headers("Content-Type","application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Sent before the body is parsed, so it fires even when the body turns out
                        // unusable. A JSON parse failure posts it a second time from the catch
                        // block.
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CREATE_CONVERSATION_REQUEST_END, ""));
                        if(response == null){
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing or non-numeric "result" falls back to -1, so only an
                            // explicit 0 counts as success.
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0){
                                Gson gson = new Gson();
                                // optString gives "" when "data" is absent, and Gson yields null
                                // for empty input, which is why the null check follows.
                                Conversation conversation = gson.fromJson(data, Conversation.class);
                                if (conversation != null) {
                                    // Whatever type and place the server returned are overwritten
                                    // with "owner" and the requested place before saving.
                                    conversation.setType("owner");
                                    conversation.setPlace_id(place_id);
                                    // onlyUpRef is true here, so the server's rank_time is copied
                                    // and the new conversation sorts by the server's value.
                                    ConversationRepo.updateConversationToDB(conversation, accountId, true);
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CREATE_CONVERSATION, ""+place_id+":@:"+content+":@:"+conversation.getChat_room_id()));
                                }
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CREATE_CONVERSATION_REQUEST_END, ""));
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CREATE_CONVERSATION_REQUEST_END, ""));
                    }
                });
    }

    /**
     * Ends a conversation on the server by its numeric id. On result 0 the local row found by
     * conversation_id is marked ended, OVER_CONVERSATION is posted with the int id, and the server
     * message is shown for 1500 ms. Any other result shows the message with the default timing.
     * Transport errors change nothing locally.
     */
    public static void overConversation(final Context mContext, final int conversationId) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String accountId = SPUtils.getInstance().getString("ACCOUNT");

        HashMap<String, String> postParams = new HashMap<>();
        // The id is sent as a JSON string here, e.g. {"conversation_id":"42"}, unlike
        // exitConversation, which sends a number.
        postParams.put("conversation_id", "" + conversationId);
        JSONObject jsonObject = new JSONObject(postParams);

        OkGo.<String>put(ApiConfig.CONVERSATIONS_CREATE_URL)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Content-Type","application/json")
                .headers("Authorization", "Bearer "+accessToken)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response gets the generic server-error tip, and nothing is
                        // written.
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0){
                                // The database is updated before the event, so subscribers that
                                // re-query see conversation_status false.
                                overConversationToDB(conversationId, accountId);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.OVER_CONVERSATION, conversationId));
                                TipPopupUtils.showTipWithTime(mContext, msg, 1500);
                            }else {
                                TipPopupUtils.showTip(mContext, msg);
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
     * Downloads the account's conversation list and syncs it into the database. That sync upserts
     * each row, ends local group rows the server no longer lists, and starts IM preview fetches
     * for rows without a preview. CONVERSATION_LIST is then posted with the raw "data" JSON
     * string.
     */
    public static void conversationList(final Context mContext) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String accountId = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.CONVERSATIONS_LIST_URL)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if(result == 0){
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<Conversation>>(){}.getType();

                                List<Conversation> conversationAllList = gson.fromJson(data, listType);

                                if(conversationAllList != null){
                                    // onlyUpRef is false, so local rank_time values are kept and
                                    // the list keeps its local ordering. The sync includes a 200
                                    // ms sleep on whichever thread delivers this callback, and the
                                    // event below waits for it.
                                    updateConversationListToDB(conversationAllList, accountId, false);
                                }

                                // Posted on every result 0, even when the data parsed to null and
                                // nothing was synced.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_LIST, data));
                            }else {
                                TipPopupUtils.showTip(mContext, msg);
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
     * Fetches one conversation's full detail and upserts it, together with its members. A null
     * context is allowed: the request then gets a random tag and no tips are shown.
     * CONVERSATION_DETAIL carries only the id, so listeners must re-read the row from the
     * database.
     */
    public static void conversationDetail(final Context mContext, final int conversationId) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        // A context tag ties the request to that screen's cancellation. Otherwise a fresh random
        // Double gives the request a tag no screen shares.
        Object tag = mContext;
        if(mContext == null){
            tag = Math.random();
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String accountId = SPUtils.getInstance().getString("ACCOUNT");
        // Every "{}" in the template is replaced by the id, so 42 puts "42" in its place.
        String url = ApiConfig.CONVERSATION_DETAIL_URL.replace("{}", ""+conversationId);

        OkGo.<String>get(url)
                .tag(tag)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            if(mContext != null) {
                                TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            }
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if(result == 0){
                                Gson gson = new Gson();

                                ConvDetailRes convDetailRes = gson.fromJson(data, ConvDetailRes.class);
                                if(convDetailRes != null){
                                    // updateConvDetailToDB skips the write when the server reports
                                    // the conversation ended and no local row exists.
                                    updateConvDetailToDB(convDetailRes, accountId);
                                }

                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_DETAIL, conversationId));
                            }else {
                                // ToastUtils needs no context, so failures are reported even when
                                // mContext is null.
                                ToastUtils.showShort(msg);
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
     * Sends the same detail request as conversationDetail, but CONVERSATION_PUSH_DETAIL carries
     * the parsed ConvDetailRes itself. A failure result, a parse error or onError posts null
     * instead. A missing network or a null response posts nothing, so a waiting subscriber hears
     * nothing in those cases.
     */
    public static void conversationPushDetail(final Context mContext, final int conversationId) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        Object tag = mContext;
        if(mContext == null){
            tag = Math.random();
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String accountId = SPUtils.getInstance().getString("ACCOUNT");
        String url = ApiConfig.CONVERSATION_DETAIL_URL.replace("{}", ""+conversationId);

        OkGo.<String>get(url)
                .tag(tag)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            if(mContext != null) {
                                TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            }
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if(result == 0){
                                Gson gson = new Gson();

                                ConvDetailRes convDetailRes = gson.fromJson(data, ConvDetailRes.class);
                                if(convDetailRes != null){
                                    updateConvDetailToDB(convDetailRes, accountId);
                                }

                                // The payload is null when Gson produced no object, which matches
                                // how the failure paths report.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_PUSH_DETAIL, convDetailRes));
                            }else {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_PUSH_DETAIL, null));
                                ToastUtils.showShort(msg);
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_PUSH_DETAIL, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if(mContext != null) {
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                        }
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_PUSH_DETAIL, null));
                    }
                });
    }

    /**
     * Tells the server that a room has been read. The server id comes from the local row for the
     * current account, so rooms not cached locally are skipped. The reply is parsed but does not
     * affect anything: no event is posted and no row changes. Local unread counts are reset
     * separately, through updateUnreadMsgToDB.
     */
    public static void clearConversationUnread(final String chatRoomId) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        Conversation currConversation = ConversationRepo.getConversationFromDB(chatRoomId, SPUtils.getInstance().getString("ACCOUNT"));
        if(currConversation == null){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // The URL uses the numeric conversation_id of the cached row, not the chat room id passed
        // in.
        String url = ApiConfig.CONVERSATION_UNREAD_URL.replace("{}", ""+currConversation.getConversation_id());

        OkGo.<String>put(url)
                .tag(Math.random())
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .headers("Content-Type","application/json")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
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
     * Serializes the request object with Gson as the POST body. On result 0 it posts
     * CONVERSATION_PRAISE without a payload; otherwise it shows the server message.
     */
    public static void overConvPraise(final Context mContext, final ConvPraiseReq req) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        Gson gson = new Gson();
        String data = gson.toJson(req);
        OkGo.<String>post(ApiConfig.CONVERSATIONS_LIKE_ACCOUNTS_URL)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .headers("Content-Type","application/json")
                .upJson(data)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0){
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_PRAISE, null));
                            }else {
                                TipPopupUtils.showTip(mContext, msg);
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
     * Bans an account in a conversation. Type 0 maps to "ONE_DAY" and every other value maps to
     * "ALL_DATE", so both 1 and -1 send "ALL_DATE". The server message is shown whatever the
     * result, and BANNED_ACCOUNT follows only on result 0.
     */
    public static void bannedAccount(final Context mContext, final int conversationId, final int type) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        String url = ApiConfig.CONVERSATION_BANNED_ACCOUNT_URL.replace("{}", ""+conversationId);

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("type", type==0?"ONE_DAY":"ALL_DATE");
        JSONObject jsonObject = new JSONObject(postParams);
        OkGo.<String>post(url)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .headers("Content-Type","application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            TipPopupUtils.showTip(mContext, msg);
                            if(result == 0){
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.BANNED_ACCOUNT, null));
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
     * Sends the serialized invite request with PUT. On result 0 a fixed success tip is shown and
     * SHARE_FRIEND is posted; otherwise the server message is shown.
     */
    public static void shareFriend(final Context mContext, final ShareFriendReq req) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        Gson gson = new Gson();
        String data = gson.toJson(req);
        OkGo.<String>put(ApiConfig.CONVERSATIONS_FRIENDS_URL)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .headers("Content-Type","application/json")
                .upJson(data)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0){
                                TipPopupUtils.showTip(mContext, "成功邀请给好友加入");
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SHARE_FRIEND, null));
                            }else {
                                TipPopupUtils.showTip(mContext, msg);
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
     * Posts the whole list as one JSON array to the forward URL for the conversation. On result 0
     * SHARE_WECHAT carries the raw "data" string back to subscribers.
     */
    public static void shareWechat(final Context mContext, final int conversationId, List<ShareWechatReq> list) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        String url = ApiConfig.CONVERSATION_FORWARD_URL.replace("{}", ""+conversationId);

        Gson gson = new Gson();
        String data = gson.toJson(list);
        OkGo.<String>post(url)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .headers("Content-Type","application/json")
                .upJson(data)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0){
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SHARE_WECHAT, data));
                            }else {
                                TipPopupUtils.showTip(mContext, msg);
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
     * Leaves a conversation on the server. Nothing in the local database changes here; subscribers
     * to EXIT_CONVERSATION must act on it themselves. The server message is shown for success and
     * failure alike.
     */
    public static void exitConversation(final Context mContext, final int conversationId) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // An Integer map makes conversation_id a JSON number, so 42 is sent as
        // {"conversation_id":42}.
        HashMap<String, Integer> postParams = new HashMap<>();
        postParams.put("conversation_id", conversationId);
        JSONObject jsonObject = new JSONObject(postParams);
        OkGo.<String>put(ApiConfig.CONVERSATIONS_ACCOUNTS_URL)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .headers("Content-Type","application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            TipPopupUtils.showTip(mContext, msg);
                            if(result == 0){
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.EXIT_CONVERSATION, null));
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
     * Fetches the list of accounts that liked the conversation. The raw "data" JSON is passed
     * through in CONVERSATION_PRAISE_LIST without any parsing or storage here.
     */
    public static void conversationPraise(final Context mContext, final int conversationId) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        String url = ApiConfig.CONVERSATION_LIKE_ACCOUNTS_URL.replace("{}", ""+conversationId);
        OkGo.<String>get(url)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0){
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_PRAISE_LIST, data));
                            }else {
                                TipPopupUtils.showTip(mContext, msg);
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
     * Fetches the accounts mentioned in the conversation, and passes the raw "data" JSON through
     * CONVERSATION_AT_LIST unparsed and unstored.
     */
    public static void conversationAt(final Context mContext, final int conversationId) {
        if(!NetworkUtils.netAvaiable()){
            return;
        }
        final String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        String url = ApiConfig.CONVERSATION_AT_ACCOUNTS_URL.replace("{}", ""+conversationId);
        OkGo.<String>get(url)
                .tag(mContext)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer "+accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response == null){
                            TipPopupUtils.showTip(mContext, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            if(result == 0){
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_AT_LIST, data));
                            }else {
                                TipPopupUtils.showTip(mContext, msg);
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
     * Upserts a conversation from a detail response. The row is found by chat room id plus owner,
     * every detail field is copied over, members are upserted, and then the row is inserted or
     * updated. Chat room id and owner are written only on insert, because an existing row already
     * matched on them.
     */
    public static void updateConvDetailToDB(ConvDetailRes convDetailRes, String accountId){
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation conversation = (Conversation)daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(convDetailRes.getChat_room_id()),
                        ConversationDao.Properties.Owner_id.eq(accountId)).build().unique();
        // An ended conversation with no local row is not created. An ended one that exists locally
        // is still updated, which is how its status becomes false.
        if(!convDetailRes.isConversation_status()){
            if(conversation == null){
                return;
            }
        }
        boolean newAdd = false;
        if(conversation == null) {
            newAdd = true;
            conversation = new Conversation();
        }
        conversation.setConversation_id(convDetailRes.getConversation_id());
        conversation.setPlace_id(convDetailRes.getPlace_id());
        conversation.setPoint_x(convDetailRes.getPoint_x());
        conversation.setPoint_y(convDetailRes.getPoint_y());
        conversation.setConversation_status(convDetailRes.isConversation_status());
        conversation.setCreatetime(convDetailRes.getCreatetime());
        conversation.setPlace_name(convDetailRes.getPlace_name());
        conversation.setPlace_icon(convDetailRes.getPlace_icon());
        conversation.setPlace_level(convDetailRes.getPlace_level());
        conversation.setPlace_type(convDetailRes.getPlace_type());
        conversation.setAccount_id(convDetailRes.getAccount_id());
        conversation.setAccount_name(convDetailRes.getAccount_name());
        conversation.setAccount_icon(convDetailRes.getAccount_icon());
        conversation.setIm_accid(convDetailRes.getIm_accid());
        conversation.setScreened_account(convDetailRes.isScreened_account());
        conversation.setReception_cause(convDetailRes.getReception_cause());
        conversation.setReply(convDetailRes.isReply());
        conversation.setType(convDetailRes.getType());
        conversation.setLike(convDetailRes.isLike());
        conversation.setLiked(convDetailRes.isLiked());
        conversation.setFollowed(convDetailRes.isFollowed());
        conversation.setRank_time(convDetailRes.getRank_time());
        // The last-message time is seeded only when empty, in whole seconds as a string, so
        // 1700000000123 ms gives "1700000000". Existing previews keep their time.
        if(conversation.getLastime() == null){
            conversation.setLastime(""+ (System.currentTimeMillis()/1000));
        }
        conversation.setReply_account_count(convDetailRes.getReply_account_count());

        // Members are written before the conversation row, with the detail's member list passed as
        // is.
        updateMembersInfoToDB(convDetailRes.getMembers_info());

        if(newAdd){
            conversation.setChat_room_id(convDetailRes.getChat_room_id());
            conversation.setOwner_id(accountId);
            daoSession.getConversationDao().insert(conversation);
        }else {
            daoSession.getConversationDao().update(conversation);
        }
    }

    /**
     * Upserts members keyed by account_id alone, so one Member row is shared by every conversation
     * and every owner. Null entries are skipped. An existing member has its level, name, icon and
     * IM id overwritten with the latest values.
     */
    public static void updateMembersInfoToDB(List<ConvDetailRes.MembersInfoBean> membersInfo){
        for (int i = 0; i < membersInfo.size(); i++) {
            ConvDetailRes.MembersInfoBean membersInfoBean = membersInfo.get(i);
            if(membersInfoBean == null){
                continue;
            }
            EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
            // unique() expects at most one row per account_id, which the insert-if-missing logic
            // below keeps true.
            Member member = (Member)daoSession.queryBuilder(Member.class)
                    .where(MemberDao.Properties.Account_id.eq(membersInfoBean.getAccount_id())
                    ).build().unique();
            boolean newAdd = false;
            if (member == null) {
                newAdd = true;
                member = new Member();
                member.setAccount_id(membersInfoBean.getAccount_id());
            }
            member.setPlace_level(membersInfoBean.getPlace_level());
            member.setAccount_name(membersInfoBean.getAccount_name());
            member.setAccount_icon(membersInfoBean.getAccount_icon());
            member.setIm_accid(membersInfoBean.getIm_accid());
            if (newAdd) {
                daoSession.getMemberDao().insert(member);
            } else {
                daoSession.getMemberDao().update(member);
            }
        }
    }

    /**
     * Resolves a member by IM account id, for example a message sender. It returns null when no
     * detail response has stored that member yet.
     */
    public static Member getMemberFromDB(String imInfo){
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Member member = (Member)daoSession.queryBuilder(Member.class)
                .where(MemberDao.Properties.Im_accid.eq(imInfo)
                ).build().unique();

        return member;
    }

    /**
     * Syncs a server list into the database. Every server row is upserted and its chat room id
     * collected. Then, for each local row that is not "single", rooms the server omitted are
     * marked ended. Listed rooms without a preview get one fetched from the IM SDK. For example,
     * with server rooms A and B, and local rooms A, B, C (group) and D (single), C is ended and D
     * is left alone.
     */
    public static void updateConversationListToDB(List<Conversation> conversationAllList, String owner_id, boolean onlyUpRef) {
        Set<String> chatList = new HashSet<>();

        List<Conversation> currConversationList = getAllConversationFromDB(owner_id);

        // A null or empty list leaves chatList empty, so every non-single local room with a chat
        // room id is then marked ended.
        if (conversationAllList != null && conversationAllList.size() > 0) {
            for (int i = 0; i < conversationAllList.size(); i++) {
                Conversation conversation = conversationAllList.get(i);
                ConversationRepo.updateConversationToDB(conversation, owner_id, onlyUpRef);
                chatList.add(conversation.getChat_room_id());
            }
        }
        // 短暂等待后重新读取本地对话，结束不在服务器列表中的非单聊对话
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Re-read after the upserts, so rows inserted above are checked too. They are in the
        // server set and are never ended.
        List<Conversation> currConversation = getAllConversationFromDB(owner_id);
        int currSize = currConversation.size();
        for(int i = 0;i < currSize;i++){
            Conversation conv = currConversation.get(i);
            if(conv == null){
                continue;
            }
            if(!"single".equals(conv.getType())){
                if(!chatList.contains(conv.getChat_room_id())){
                    // overConversationFromDB matches on chat room id, so rows without one cannot
                    // be targeted. It also uses the "ACCOUNT" preference rather than owner_id.
                    if (conv.getChat_room_id() != null) {
                        overConversationFromDB(conv.getChat_room_id());
                    }
                }else{
                    String lastMsg = conv.getLastmsg();
                    if(TextUtils.isEmpty(lastMsg)){
                        // needPush false makes getLastMsgFromTIM always query recent messages,
                        // rather than trusting the SDK's cached last message.
                        getLastMsgFromTIM(conv.getChat_room_id(), false);
                    }
                }
            }
        }
    }

    /**
     * Builds a preview for a group chat from IM history and writes it to the local row. With
     * needPush false it always fetches; with needPush true it fetches only when the SDK has no
     * cached last message. So needPush true with a cached message does nothing. The result is
     * written asynchronously in the callback, and CONVERSATION_MSG_UPDATE is posted only when the
     * stored name, text or time changed.
     */
    public static void getLastMsgFromTIM(String conversationId, boolean needPush) {
        final TIMConversation tmpConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, conversationId);
        TIMMessage message = tmpConversation.getLastMsg();
        if(!needPush || (needPush && message == null)) {
            // Requests up to 20 messages with no anchor message. The callback treats index 0 as
            // the newest.
            tmpConversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
                // Failures are ignored, so the row keeps its current preview.
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    // An empty history leaves the database untouched.
                    if(timMessages.size() > 0) {
                        TIMMessage lastMsg = timMessages.get(0);
                        if (lastMsg != null) {
                            String lastName = lastMsg.getSender();
                            // The IM timestamp is stored as a string;
                            // updatePlaceConversationLastMsgToDB multiplies it by 1000 for
                            // rank_time.
                            String lastTime = ""+lastMsg.timestamp();
                            String lastMsgStr = "";
                            // Only the first element is read, so a message with several elements
                            // is previewed by its first one.
                            TIMElem elem = lastMsg.getElement(0);
                            boolean extra = false;
                            if (elem != null) {
                                final TIMElemType elemType = elem.getType();
                                if (elemType == TIMElemType.Custom) {
                                    //获取自定义消息
                                    TIMCustomElem customElem = (TIMCustomElem) elem;
                                    // Decoded with the platform default charset, which is UTF-8 on
                                    // Android.
                                    String customStr = new String(customElem.getData());
                                    // Group system payloads leave the preview as "". Any other
                                    // custom data must be JSON: field "type" equal to "0", "1" or "2"
                                    // picks a label, any other value gets the generic label, and
                                    // unparseable data leaves "".
                                    if(customStr.equals("group_create") ||
                                            customStr.equals("group_delete") ||
                                            customStr.equals("group_tip") ||
                                            customStr.equals("group_notification") ||
                                            customStr.equals("group_media")) {
                                    }else {
                                        try {
                                            JSONObject customJson = new JSONObject(customStr);
                                            String customType = customJson.optString("type");
                                            if("0".equals(customType)){
                                                lastMsgStr = "[地盘]";
                                            }else if("1".equals(customType)){
                                                lastMsgStr = "[知识]";
                                            }else if("2".equals(customType)){
                                                lastMsgStr = "[见闻]";
                                            }else{
                                                lastMsgStr = "[自定义消息]";
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (elemType == TIMElemType.Text) {
                                    //处理文本消息
                                    TIMTextElem e = (TIMTextElem) elem;
                                    // Text messages are previewed by their full text, with no
                                    // truncation here.
                                    lastMsgStr = e.getText();
                                }else if (elemType == TIMElemType.Face) {
                                    //处理表情消息
                                    lastMsgStr = "[自定义表情]";
                                }else if (elemType == TIMElemType.Sound) {
                                    //处理语音消息
                                    lastMsgStr = "[语音]";
                                }else if (elemType == TIMElemType.Image) {
                                    //处理图片消息
                                    lastMsgStr = "[图片]";
                                }else if (elemType == TIMElemType.Video) {
                                    //处理视频消息
                                    lastMsgStr = "[视频]";
                                }else if (elemType == TIMElemType.File) {
                                    // Element types not listed above leave the preview as "".
                                    lastMsgStr = "[文件]";
                                }
                                // Row ownership uses the "ACCOUNT" string preference, while the
                                // mention check below uses the separate "ACCOUNT_ID" int
                                // preference.
                                String owner = SPUtils.getInstance().getString("ACCOUNT");

                                // The offline push description is split on "@", and a piece equal
                                // to the current account id marks a mention. For example,
                                // "hello@15@27" with ACCOUNT_ID 27 splits into "hello", "15" and
                                // "27", so extra becomes true.
                                TIMMessageOfflinePushSettings setting = lastMsg.getOfflinePushSettings();
                                if (setting != null) {
                                    String pushContent = setting.getDescr();
                                    String[] splits = pushContent.split("@");
                                    int accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
                                    for (int i = 0; i < splits.length; i++) {
                                        if (splits[i].equals("" + accountId)) {
                                            extra = true;
                                            break;
                                        }
                                    }
                                }

                                // The two calls differ only in the extra flag. The return value
                                // reports whether name, text or time changed, and only then is an
                                // update event posted.
                                boolean needBus;
                                if(extra) {
                                    // getPeer is the group id, which is the chat room id stored on
                                    // the row. The SDK's unread count is narrowed to int.
                                    needBus = updatePlaceConversationLastMsgToDB(tmpConversation.getPeer(), owner, lastName, lastMsgStr, lastTime, (int) tmpConversation.getUnreadMessageNum(), true);
                                }else {
                                    needBus = updatePlaceConversationLastMsgToDB(tmpConversation.getPeer(), owner, lastName, lastMsgStr, lastTime, (int) tmpConversation.getUnreadMessageNum(), false);
                                }
                                if(needBus) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_MSG_UPDATE, null));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Upserts a row from a server Conversation. A new row starts active, with an empty preview and
     * the current time in seconds. Server profile fields and unread count are copied every time.
     * An existing row keeps its conversation_status, so this method never reopens an ended
     * conversation.
     */
    public static void updateConversationToDB(Conversation conversation, String owner, boolean onlyUpRef) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation currConv = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(conversation.getChat_room_id()),
                        ConversationDao.Properties.Owner_id.eq(owner)
                ).build().unique();
        boolean newAdd = false;

        if (currConv == null) {
            currConv = new Conversation();
            currConv.setConversation_status(true);
            currConv.setOwner_id(owner);
            newAdd = true;
            currConv.setChat_room_id(conversation.getChat_room_id());
            currConv.setLastname("");
            currConv.setLastmsg("");
            currConv.setLastime(""+ (System.currentTimeMillis()/1000));
        }
        currConv.setConversation_id(conversation.getConversation_id());
        currConv.setPlace_id(conversation.getPlace_id());
        currConv.setCreatetime(conversation.getCreatetime());
        currConv.setLike(conversation.getLike());
        currConv.setPlace_name(conversation.getPlace_name());
        currConv.setPlace_level(conversation.getPlace_level());
        currConv.setPlace_icon(conversation.getPlace_icon());
        currConv.setPlace_type(conversation.getPlace_type());
        currConv.setFollowed(conversation.getFollowed());
        currConv.setAccount_id(conversation.getAccount_id());
        currConv.setAccount_name(conversation.getAccount_name());
        currConv.setAccount_icon(conversation.getAccount_icon());
        currConv.setIm_accid(conversation.getIm_accid());
        currConv.setReception_cause(conversation.getReception_cause());
        currConv.setReply(conversation.getReply());
        currConv.setType(conversation.getType());
        currConv.setReply_account_count(conversation.getReply_account_count());
        currConv.setLiked(conversation.getLiked());
        // The server's unread_count replaces the local unread value on every sync.
        currConv.setUnread(conversation.getUnread_count());
        // The preview is taken from the server only when it is non-empty and not a join notice.
        // For example, a server lastmsg of "3位当地人加入对话" keeps the local preview. This stops a sync
        // from blanking or overwriting a real last message.
        if(conversation.getLastmsg() != null && !conversation.getLastmsg().equals("") &&
                conversation.getLastmsg().indexOf("位当地人加入对话") == -1){
            currConv.setLastname(conversation.getLastname());
            currConv.setLastmsg(conversation.getLastmsg());
            currConv.setLastime(conversation.getLastime());
        }
        // rank_time is copied only when asked, so list syncs keep local ordering while a newly
        // created conversation takes the server's value.
        if(onlyUpRef){
            currConv.setRank_time(conversation.getRank_time());
        }

        if (newAdd) {
            daoSession.getConversationDao().insert(currConv);
        } else {
            daoSession.getConversationDao().update(currConv);
        }
    }

    /**
     * Stores a conversation announced by a create-message payload, and does nothing without a chat
     * room id. A new row gets ids, place, creator and create time. An existing row has only ids,
     * creator and place refreshed, keeping its create time and preview.
     */
    public static void createConversationToDB(CreateConversationMsgRes.DataBean createConversationMsgRes, String owner_id) {
        if(createConversationMsgRes.getChat_room_id() == null){
            return;
        }
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation currConv = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(createConversationMsgRes.getChat_room_id()),
                        ConversationDao.Properties.Owner_id.eq(owner_id)
                ).build().unique();

        if (currConv == null) {
            currConv = new Conversation();
            currConv.setOwner_id(owner_id);
            currConv.setConversation_id(createConversationMsgRes.getConversation_id());
            currConv.setChat_room_id(createConversationMsgRes.getChat_room_id());
            currConv.setPlace_id(createConversationMsgRes.getPlace_id());
            currConv.setPlace_name(createConversationMsgRes.getPlace_name());
            currConv.setAccount_id(createConversationMsgRes.getAccount_id());
            currConv.setAccount_name(createConversationMsgRes.getAccount_name());
            currConv.setCreatetime(createConversationMsgRes.getTime());
            daoSession.getConversationDao().insert(currConv);
        } else {
            currConv.setConversation_id(createConversationMsgRes.getConversation_id());
            currConv.setAccount_id(createConversationMsgRes.getAccount_id());
            currConv.setAccount_name(createConversationMsgRes.getAccount_name());

            currConv.setPlace_id(createConversationMsgRes.getPlace_id());
            currConv.setPlace_name(createConversationMsgRes.getPlace_name());
            daoSession.getConversationDao().update(currConv);
        }
    }

    /**
     * Applies a newly seen group message to the row for this room and owner, and returns whether
     * name, text or time differ from what was stored. An existing row gets unread, mention, reply,
     * preview, time and status updates. A missing row is created, and the method returns true and
     * posts REFRESH_CONVERSATION_LIST. lastTime must be a decimal seconds string, since it is
     * parsed for rank_time: "1700000000" gives 1700000000000.
     */
    public static boolean updatePlaceConversationLastMsgToDB(String conversationId, String ownerId, String lastName, String lastMsg, String lastTime, int unread, boolean extra) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation currConv = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(conversationId),
                        ConversationDao.Properties.Owner_id.eq(ownerId)
                ).build().unique();

        if (currConv != null) {
            // Snapshot of the stored values, taken before any change, for the comparison at the
            // end.
            String currLastName = currConv.getLastname();
            String currLastMsg = currConv.getLastmsg();
            String currLastTime = currConv.getLastime();
            // A zero count never clears an existing unread value. Only a non-zero count overwrites
            // it and is mirrored into ConversationStore.
            if(unread != 0) {
                currConv.setUnread(unread);
                ConversationStore.setValue(conversationId, unread);
            }
            // The mention flag is only ever raised here; lowering it goes through
            // updateConversationAt.
            if(!currConv.getUnreadat() && extra) {
                currConv.setUnreadat(true);
            }
            // A sender equal to this constant is not used for the preview. Instead, a row with no
            // stored preview is filled from MyApplication.extraParams for the room.
            if(!"e4da3b7fbbce2345d7772b0674a318d5".equals(lastName)) {
                // A changed text from someone other than the owner forces unread to 1, replacing a
                // count set just above. For example, an unread of 5 with a new text from another
                // sender ends at 1.
                if (!lastMsg.equals(currConv.getLastmsg()) && !ownerId.equals(lastName)) {
                    currConv.setUnread(1);
                    ConversationStore.setValue(conversationId, 1);
                }
                // A message from the owner marks the conversation as replied to.
                if(ownerId.equals(lastName)){
                    currConv.setReply(true);
                }
                currConv.setLastmsg(lastMsg);
                currConv.setLastname(lastName);
                // The two ending texts update the preview but not its time or rank, so an ended
                // conversation keeps its place in the list.
                if(!"对话已结束".equals(lastMsg) && !"对话已结束，已转发为当地见闻".equals(lastMsg)) {
                    currConv.setLastime(lastTime);
                    currConv.setRank_time(Long.parseLong(lastTime) * 1000);
                }
            }else if(TextUtils.isEmpty(currLastMsg)){
                // The fallback reads JSON with "content", "accid" and "time" keys. The stored time
                // comes from that JSON, while rank_time is still computed from the lastTime
                // argument.
                String extraParams = MyApplication.getInstance().extraParams.get(conversationId);
                if(!TextUtils.isEmpty(extraParams)){
                    try {
                        JSONObject jsonObject = new JSONObject(extraParams);
                        String content = jsonObject.optString("content");
                        String accid = jsonObject.optString("accid");
                        String time = jsonObject.optString("time");
                        currConv.setLastname(accid);
                        currConv.setLastmsg(content);
                        currConv.setLastime(time);
                        currConv.setRank_time(Long.parseLong(lastTime) * 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Any text other than this exact ending text sets the row active again. This includes
            // the longer text that starts the same way.
            if(!"对话已结束".equals(lastMsg)){
                currConv.setConversation_status(true);
            }
            // Join-notice previews are not saved: the method returns false before update. Unread
            // values already written to ConversationStore above remain.
            if(currConv.getLastmsg().contains("位当地人加入对话")){
                return false;
            }
            daoSession.getConversationDao().update(currConv);
            // Posted on every saved update while the flag is set, not only when it is first
            // raised.
            if(currConv.getUnreadat()) {
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.REFRESH_CONVERSATION_AT, conversationId));
            }

            boolean changed;
            // Empty incoming values never count as a change. For example, stored "u1", "hi", "100"
            // against incoming "u1", "hi", "100" gives false, and a new time "101" gives true.
            if((!TextUtils.isEmpty(lastName) && !lastName.equals(currLastName))
                    || (!TextUtils.isEmpty(lastMsg) && !lastMsg.equals(currLastMsg))
                    || (!TextUtils.isEmpty(lastTime) && !lastTime.equals(currLastTime))){
                changed = true;
            }else {
                changed = false;
            }

            return changed;
        } else {
            //缓存新对话入库
            Conversation newConv = new Conversation();
            // A row first seen through a message starts active, with no server id or place fields
            // until a list or detail sync fills them.
            newConv.setConversation_status(true);
            newConv.setChat_room_id(conversationId);
            newConv.setOwner_id(ownerId);
            if(unread != 0) {
                newConv.setUnread(unread);
                ConversationStore.setValue(conversationId, unread);
            }
            if(extra) {
                newConv.setUnreadat(true);
            }
            if(!"e4da3b7fbbce2345d7772b0674a318d5".equals(lastName)) {
                newConv.setLastname(lastName);
                newConv.setLastmsg(lastMsg);
            }else{
                // This branch reads the same extraParams JSON as the update branch, but takes only
                // accid and content.
                String extraParams = MyApplication.getInstance().extraParams.get(conversationId);
                if(!TextUtils.isEmpty(extraParams)){
                    try {
                        JSONObject jsonObject = new JSONObject(extraParams);
                        String name = jsonObject.optString("name");
                        String content = jsonObject.optString("content");
                        String accid = jsonObject.optString("accid");
                        String time = jsonObject.optString("time");
                        newConv.setLastname(accid);
                        newConv.setLastmsg(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            String msgStr = newConv.getLastmsg();
            // Any sender other than the owner makes the new row unread 1, replacing the passed
            // count. For owner "u9" and sender "u9", the passed count, if non-zero, is kept.
            if(!ownerId.equals(lastName)){
                newConv.setUnread(1);
                ConversationStore.setValue(conversationId, 1);
            }
            // New rows always take the message time, with rank_time in milliseconds, so they sort
            // by when the message arrived.
            newConv.setLastime(lastTime);
            System.out.println(newConv.getLastmsg());
            newConv.setRank_time(Long.parseLong(lastTime) * 1000);
            daoSession.getConversationDao().insert(newConv);
            if(newConv.getUnreadat()) {
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.REFRESH_CONVERSATION_AT, conversationId));
            }
            // Always posted for new rows, which is why this branch always returns true.
            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.REFRESH_CONVERSATION_LIST, null));
            return true;
        }
    }

    /**
     * Upserts a one-to-one friend chat row from a message and the friend's profile. Preview, time,
     * rank and unread are overwritten with the arguments every time, and the friend's id, name,
     * icon and IM id are copied each call. The "single" type keeps these rows out of the ending
     * step in updateConversationListToDB.
     */
    public static void updateFriendConversationLastMsgToDB(final Friend friend, String conversationId, String ownerId, String lastName, String lastMsg, String lastTime, int unread) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation currConv = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(conversationId),
                        ConversationDao.Properties.Owner_id.eq(ownerId)
                ).build().unique();
        boolean newAdd = false;

        if (currConv == null) {
            //缓存新对话入库
            newAdd = true;
            currConv = new Conversation();
            // A new friend row uses the friend's account id as its conversation_id.
            currConv.setConversation_id(friend.getAccount_id());
            currConv.setChat_room_id(conversationId);
            currConv.setOwner_id(ownerId);
            currConv.setConversation_status(true);
            // Creation time is stored in milliseconds, while lastime stays in seconds.
            currConv.setCreatetime(System.currentTimeMillis());
        }
        currConv.setLastname(lastName);
        currConv.setLastmsg(lastMsg);
        currConv.setLastime(lastTime);
        currConv.setRank_time(Long.parseLong(lastTime) * 1000);
        currConv.setUnread(unread);
        currConv.setAccount_id(friend.getAccount_id());
        currConv.setAccount_name(friend.getScreen_name());
        currConv.setAccount_icon(friend.getIcon());
        currConv.setIm_accid(friend.getIm_accid());
        currConv.setReception_cause("好友");
        // The same place id is written by both friend overloads.
        currConv.setPlace_id(-8888);
        currConv.setType("single");

        if (newAdd) {
            daoSession.getConversationDao().insert(currConv);
        } else {
            daoSession.getConversationDao().update(currConv);
        }
    }

    /**
     * Upserts a friend chat row without a Friend object. The profile is looked up from the friend
     * table only when the row is created. Unlike the other overload, it never sets rank_time,
     * im_accid or conversation_id, so an existing row keeps those values.
     */
    public static void updateFriendConversationLastMsgToDB(String conversationId, String ownerId, String lastName, String lastMsg, String lastTime, int unread) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation currConv = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(conversationId),
                        ConversationDao.Properties.Owner_id.eq(ownerId)
                ).build().unique();
        boolean newAdd = false;

        if (currConv == null) {
            //缓存新对话入库
            newAdd = true;
            currConv = new Conversation();
            currConv.setChat_room_id(conversationId);
            currConv.setOwner_id(ownerId);
            currConv.setConversation_status(true);
            currConv.setCreatetime(System.currentTimeMillis());

            Friend friend = FriendApi.getFriendFromDB(conversationId, ownerId);
            if(friend != null){
                currConv.setAccount_id(friend.getAccount_id());
                currConv.setAccount_name(friend.getScreen_name());
                currConv.setAccount_icon(friend.getIcon());
            }
        }
        currConv.setLastname(lastName);
        currConv.setLastmsg(lastMsg);
        currConv.setLastime(lastTime);
        currConv.setUnread(unread);
        currConv.setReception_cause("好友");
        currConv.setPlace_id(-8888);
        currConv.setType("single");

        if (newAdd) {
            daoSession.getConversationDao().insert(currConv);
        } else {
            daoSession.getConversationDao().update(currConv);
        }
    }

    /**
     * Uses list() rather than unique(), so duplicate rows for the same room and owner are all
     * deleted.
     */
    public static void delConversationFromDB(String conversationId, String ownerId) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        List<Conversation> list = (List<Conversation>) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(conversationId),
                        ConversationDao.Properties.Owner_id.eq(ownerId)
                        ).build().list();
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                Conversation conversation = list.get(i);
                if (conversation != null) {
                    daoSession.delete(conversation);
                }
            }
        }
    }

    /**
     * Marks a room ended for the account in the "ACCOUNT" preference. It does nothing when that
     * preference is empty, the row is missing, or the row is already ended, so repeated calls
     * write at most once.
     */
    public static void overConversationFromDB(String conversationId) {
        String accountId = SPUtils.getInstance().getString("ACCOUNT");
        if(TextUtils.isEmpty(accountId)){
            return;
        }
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation conversation = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(conversationId),
                        ConversationDao.Properties.Owner_id.eq(accountId)
                ).build().unique();
        if(conversation != null && !conversation.getConversation_status()){
            return;
        }
        if (conversation != null) {
            conversation.setConversation_status(false);
            daoSession.getConversationDao().update(conversation);
        }
    }

    /**
     * Looks up by chat room id. The int overload below matches conversation_id instead, so "42"
     * and 42 search different columns.
     */
    public static Conversation getConversationFromDB(String conversationId, String accountId) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation conversation = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(conversationId),
                        ConversationDao.Properties.Owner_id.eq(accountId))
                .build().unique();

        return conversation;
    }

    /**
     * Looks up by the server's numeric conversation_id for this owner, as used when ending a
     * conversation by id.
     */
    public static Conversation getConversationFromDB(int conversationId, String accountId) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation conversation = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Conversation_id.eq(conversationId),
                        ConversationDao.Properties.Owner_id.eq(accountId))
                .build().unique();

        return conversation;
    }

    /**
     * Finds the active conversation at a place that was started by a given account, for this
     * owner. Ended rows are excluded.
     */
    public static Conversation getConversationByPlaceid(int place_id, int account_id, String accountId) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation conversation = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Place_id.eq(place_id),
                        ConversationDao.Properties.Account_id.eq(account_id),
                        ConversationDao.Properties.Owner_id.eq(accountId),
                        ConversationDao.Properties.Conversation_status.eq(true))
                .build().unique();

        return conversation;
    }

    /**
     * Returns every row for the owner, including ended ones, with the highest rank_time first.
     */
    public static List<Conversation> getAllConversationFromDB(String accountId) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        List<Conversation> conversationList = (List<Conversation>) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Owner_id.eq(accountId))
                .orderDesc(ConversationDao.Properties.Rank_time)
                .build().list();
        return conversationList;
    }

    /**
     * Same ordering as getAllConversationFromDB, but only rows whose status is active.
     */
    public static List<Conversation> getAllActiveConversationFromDB(String accountId) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        List<Conversation> conversationList = (List<Conversation>) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Owner_id.eq(accountId),
                        ConversationDao.Properties.Conversation_status.eq(true))
                .orderDesc(ConversationDao.Properties.Rank_time)
                .build().list();
        return conversationList;
    }

    /**
     * Ends the row matched by numeric conversation_id. A missing row is ignored.
     */
    public static void overConversationToDB(int conversationId, String accountId) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation conversation = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Conversation_id.eq(conversationId),
                        ConversationDao.Properties.Owner_id.eq(accountId)
                ).build().unique();

        if (conversation != null) {
            conversation.setConversation_status(false);
            daoSession.getConversationDao().update(conversation);
        }
    }

    /**
     * Sets the row's unread count to zero. The ConversationStore entry is cleared only when killed
     * is true, and otherwise keeps its value.
     */
    public static void updateUnreadMsgToDB(boolean killed, String chat_room_id, String accountId) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation currConv = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(chat_room_id),
                        ConversationDao.Properties.Owner_id.eq(accountId)).build().unique();

        if (currConv != null) {
            currConv.setUnread(0);
            daoSession.getConversationDao().update(currConv);
            if(killed) {
                ConversationStore.clearValue(currConv.getChat_room_id());
            }
        }
    }

    /**
     * The mention flag takes the argument's value as is: true raises it and false clears it. A
     * missing row is ignored.
     */
    public static void updateConversationAt(String chat_room_id, String accountId, boolean clear) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Conversation currConv = (Conversation) daoSession.queryBuilder(Conversation.class)
                .where(ConversationDao.Properties.Chat_room_id.eq(chat_room_id),
                        ConversationDao.Properties.Owner_id.eq(accountId)).build().unique();

        if (currConv != null) {
            currConv.setUnreadat(clear);
            daoSession.getConversationDao().update(currConv);
        }
    }
}
