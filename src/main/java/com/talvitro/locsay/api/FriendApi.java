/*
 * Wraps the friend-related HTTP endpoints and mirrors their results into the local DAO database.
 * Each network method checks connectivity, then sends an OkGo request with the stored bearer token
 * and fixed client headers, and parses a JSON envelope of result, msg and data. A result of 0 runs
 * any local storage work and posts a BusEvent on HermesEventBus; any other result shows msg as a
 * tip. Friend and FriendApply rows are keyed by the other person's id plus the owner account read
 * from the "ACCOUNT" preference, so several local accounts can share those tables. The static DB
 * getters read the stored rows back.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvitro.locsay.apidata.FriendRes;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.data.FriendApply;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.entity.EntityDaoSession;
import com.talvitro.locsay.entity.FriendApplyDao;
import com.talvitro.locsay.entity.FriendDao;
import com.talvitro.locsay.entity.PeopleDao;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Has no fields. Every method reads the session, token or account afresh, so nothing is cached
 * between calls.
 */
public class FriendApi {

    /**
     * Fetches one user's profile and upserts it into the People table. account_id and im_accid
     * fill the two placeholders of the URL template. On success ACCOUNT_INFO_SUCCESS is posted
     * without a payload, so the profile is only reachable afterwards through getPeopleFromDB.
     */
    public static void peopleInfo(final Context context, final String account_id, final String im_accid) {

        // Returns silently when offline, with no tip and no event, so a screen waiting for the
        // success event sees nothing happen.
        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        // Both ids must be non-null, since String.replace throws on a null replacement.
        String url = ApiConfig.ACCOUNT_USERINFO_IM_URL.replace("{account_id}", account_id).replace("{im_accid}", im_accid);
        // Read on every call so a token stored elsewhere is picked up; when nothing is stored
        // SPUtils yields an empty string and the header is just the "Bearer " prefix.
        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");

        // Tagging with the context lets OkGo cancel by tag every request started from that screen;
        // the version headers are the same fixed strings in every call of this class.
        OkGo.<String>get(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response gets a fixed server-error tip and nothing else.
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            // Only this constructor can throw JSONException here. The opt reads
                            // fall back to -1 or an empty string, so a missing result counts as
                            // failure and shows an empty tip.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            // optString returns a nested object or array as its JSON text, which
                            // is what Gson parses below.
                            String data = jsonObject.optString("data");

                            if (result == 0) {

                                // Gson returns null for an empty data string, hence the check
                                // before storing.
                                People people = new Gson().fromJson(data, People.class);
                                if(people != null) {
                                    // Example: peopleInfo(ctx, "42", "-1") keeps the im_accid the
                                    // server sent, while im_accid "abc" overwrites it with "abc"
                                    // before the upsert.
                                    if(!TextUtils.isEmpty(im_accid) && !"-1".equals(im_accid)) {
                                        people.setIm_accid(im_accid);
                                    }
                                    updatePeopleToDB(people);
                                }

                                // Posted even when data parsed to null, so the event means the
                                // request succeeded, not that a row was written.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ACCOUNT_INFO_SUCCESS, null));
                            }
                            else {
                                // Any non-zero result, including the -1 default, shows the server
                                // message as a tip.
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
                            // Malformed JSON is only logged; no tip and no event follow.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport errors get only the OkGo default handling: no tip is shown and
                        // no event is posted.
                        super.onError(response);
                    }
                });

    }
    
    /**
     * Sends a friend request to friend_id with the body {"reference": reference}. Success posts
     * FRIEND_VERIFY_SUCCESS without a payload and stores nothing locally; the stored applications
     * change only through friendApplylist.
     */
    public static void friendApply(final Context context, final String friend_id, final String reference) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        String url = ApiConfig.FRIEND_DETAIL_URL.replace("{}", friend_id);
        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");

        final Map<String, String> params = new HashMap<>();
        params.put("reference", reference);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .headers("Content-Type", "application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FRIEND_VERIFY_SUCCESS, null));
                            }
                            else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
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
     * Accepts the pending request from friend_id with a bodiless PUT. The success event carries
     * friend_id as its payload; the local FriendApply and Friend tables stay untouched until
     * friendApplylist or friendList run again.
     */
    public static void friendConfirm(final Context context, final String friend_id) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        String url = ApiConfig.FRIEND_CONFIRM_URL.replace("{}", friend_id);
        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>put(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FRIEND_CONFIRM_SUCCESS, friend_id));
                            }
                            else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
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
     * Asks how many new friend applications are pending and posts the count as the Integer payload
     * of NEW_FRIEND_APPLY_NUM; nothing is stored.
     */
    public static void newFriendCount(final Context context) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        String url = ApiConfig.FRIEND_NOTIFICATION_COUNT_URL;
        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>get(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {
                                // data must itself be a JSON object; if it is empty or not an
                                // object this constructor throws, the catch below logs it, and no
                                // count is posted.
                                JSONObject contentJson = new JSONObject(data);
                                // Example: data {"new_friend_apply_num":3} posts 3. A missing key
                                // makes get throw JSONException into the same catch.
                                int apply_num = (Integer) contentJson.get("new_friend_apply_num");
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_FRIEND_APPLY_NUM, apply_num));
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
     * Removes the friendship with friend_id on the server. On success it deletes the matching
     * local Friend row for the current account and then posts FRIEND_DELETE_SUCCESS.
     */
    public static void friendDelete(final Context context, final int friend_id) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        // Concatenation turns the int into its decimal text, so friend_id 17 replaces "{}" with
        // "17".
        String url = ApiConfig.FRIEND_DELETE_URL.replace("{}", "" + friend_id);
        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Read before the request, so the local delete targets the account that was signed in when
        // the call started, even if the preference changes before the response arrives.
        final String account = SPUtils.getInstance().getString("ACCOUNT");

        OkGo.<String>delete(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {

                                // Runs before the event is posted, so the Friend table is already
                                // updated when listeners react.
                                delFriendFromDB(friend_id, account);

                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FRIEND_DELETE_SUCCESS, null));
                            }
                            else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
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
     * Downloads the whole friend list, makes the current account's Friend rows match it through
     * syncFriends, then posts FRIEND_LIST_SUCCESS.
     */
    public static void friendList(final Context context) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");

        OkGo.<String>get(ApiConfig.FRIENDS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {

                                // A null parse skips syncing and leaves the local rows as they
                                // were. An object with an empty or missing list makes syncFriends
                                // delete every local friend of this account.
                                FriendRes friendRes = new Gson().fromJson(data, FriendRes.class);
                                if(friendRes != null) {
                                    syncFriends(friendRes, account);
                                }

                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FRIEND_LIST_SUCCESS, null));
                            }
                            else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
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
     * Downloads friend applications as a JSON array and upserts each into FriendApply for the
     * current account; applications absent from the reply remain stored.
     */
    public static void friendApplylist(final Context context) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");

        OkGo.<String>get(ApiConfig.FRIEND_APPLY_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {

                                // A TypeToken carries the element type, which List.class cannot
                                // express; without it Gson would not know to build FriendApply
                                // objects.
                                Type listType = new TypeToken<List<FriendApply>>(){}.getType();
                                List<FriendApply> friendApplies = new Gson().fromJson(data, listType);
                                if(friendApplies != null) {
                                    syncFriendApplies(friendApplies, account);
                                }

                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FRIENDAPPLY_LIST_SUCCESS, null));
                            }
                            else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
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
     * Sets the alias shown for friend_id by sending {"account_alias": alias}. On success the
     * server message is shown and the new alias travels as the event payload; no local row is
     * updated here.
     */
    public static void modifyAlias(final Context context, final String friend_id, final String alias) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        String url = ApiConfig.ACCOUNT_ALIAS_URL.replace("{}", friend_id);
        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");

        final Map<String, String> params = new HashMap<>();
        params.put("account_alias", alias);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .headers("Content-Type", "application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {
                                // Both branches show msg, so the user sees the server's wording on
                                // success too.
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MODIFY_ALIAS_SUCCESS, alias));
                            }
                            else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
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
     * Follows followed_account_id by POSTing it as JSON. Success shows the server message and
     * posts FRIEND_FOLLOW_SUCCESS; the People table's follow value is not changed here.
     */
    public static void friendFollow(final Context context, final String followed_account_id) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");

        final Map<String, String> params = new HashMap<>();
        params.put("followed_account_id", followed_account_id);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>post(ApiConfig.ACCOUNT_FOLLOWER_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .headers("Content-Type", "application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FRIEND_FOLLOW_SUCCESS, null));
                            }
                            else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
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
     * Reverses friendFollow with a DELETE to a separate endpoint carrying the same JSON body;
     * success likewise shows msg and posts FRIEND_UNFOLLOW_SUCCESS only.
     */
    public static void friendUnfollow(final Context context, final String followed_account_id) {

        if(NetworkUtils.netAvaiable() == false) {
            return;
        }

        String access_token = SPUtils.getInstance().getString("ACCESS_TOKEN");

        final Map<String, String> params = new HashMap<>();
        params.put("followed_account_id", followed_account_id);
        JSONObject jsonObject = new JSONObject(params);

        OkGo.<String>delete(ApiConfig.ACCOUNT_FOLLOWER_ALT_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + access_token)
                .headers("Content-Type", "application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");

                            if (result == 0) {
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FRIEND_UNFOLLOW_SUCCESS, null));
                            }
                            else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e) {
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
     * Upserts a profile keyed by account_id. An existing row is updated field by field, so its own
     * key and any column not copied below keep their stored values; otherwise the parsed object
     * itself is inserted. No owner is recorded, so every local account shares a People row.
     */
    public static void updatePeopleToDB(People people) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();

        // unique() returns null when no row matches; the lookup expects at most one row per
        // account_id.
        People entity = daoSession.queryBuilder(People.class).where(PeopleDao.Properties.Account_id.eq(people.getAccount_id())).build().unique();

        if (entity != null) {
            entity.setScreen_name(people.getScreen_name());
            entity.setIcon(people.getIcon());
            entity.setUsername(people.getUsername());
            entity.setIm_accid(people.getIm_accid());
            entity.setReference_name(people.getReference_name());
            entity.setHot(people.getHot());
            entity.setBulletin_num(people.getBulletin_num());
            entity.setInstruction_num(people.getInstruction_num());
            entity.setMaster(people.getMaster());
            entity.setOpen_hot_place(people.getOpen_hot_place());
            entity.setCity(people.getCity());
            entity.setAoi(people.getAoi());
            entity.setPlace_id(people.getPlace_id());
            entity.setPlace_level(people.getPlace_level());
            entity.setPlace_name(people.getPlace_name());
            entity.setFriend(people.getFriend());
            entity.setFollow(people.getFollow());
            daoSession.getPeopleDao().update(entity);
        } else {
            daoSession.getPeopleDao().insert(people);
        }
    }

    /**
     * Looks up a stored profile by numeric account id; null when that profile was never stored.
     */
    public static People getPeopleFromDB(int account_id) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        return daoSession.queryBuilder(People.class).where(PeopleDao.Properties.Account_id.eq(account_id)).build().unique();
    }

    /**
     * Same lookup keyed by IM account id, the value peopleInfo stores when it is given a usable
     * im_accid.
     */
    public static People getPeopleFromDB(String im_accid) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        return daoSession.queryBuilder(People.class).where(PeopleDao.Properties.Im_accid.eq(im_accid)).build().unique();
    }
    
    // Stores the server's friends and removes local ones no longer listed
    private static void syncFriends(FriendRes friendRes, String owner_id) {

        // Collects the account ids the server still lists; any local friend of owner_id outside
        // this set is deleted below.
        Set<Integer> existSet = new HashSet<>();

        List<FriendRes.ListBean> datalist = friendRes.getList();
        if (datalist != null && datalist.size() > 0) {
            // Walks the server list backwards. If row ids grow with each insert, the first listed
            // new friend gets the largest id, so the descending-id order of getFriendFromDB
            // returns new friends in server order.
            for (int i = datalist.size()-1; i >= 0; i--) {
                FriendRes.ListBean passedFriend = datalist.get(i);
                // Null entries are skipped and never enter existSet, so a local row matching only
                // a null entry is deleted.
                if(passedFriend != null) {
                    updateFriendToDB(passedFriend, owner_id);
                    existSet.add(passedFriend.getAccount_id());
                }
            }
        }

        // Read after the upserts, so the list holds both kept and new rows and only those missing
        // from existSet are removed. Example: server lists 3 and 5, local rows are 3, 5 and 7, so
        // 7 is deleted.
        List<Friend> dbFriendList = getFriendFromDB(owner_id);

        for (int i = 0; i < dbFriendList.size(); i++) {
            Friend existFriend = dbFriendList.get(i);
            if(!existSet.contains(existFriend.getAccount_id())) {
                delFriendFromDB(existFriend.getAccount_id(), owner_id);
            }
        }

    }

    /**
     * Upserts one friend for owner_id, matching on account id and owner together so the same
     * person can be a friend of several local accounts. An existing row gets only its icon, screen
     * name and IM account id refreshed.
     */
    public static void updateFriendToDB(FriendRes.ListBean friend, String owner_id) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();

        Friend entity = daoSession.queryBuilder(Friend.class).where(FriendDao.Properties.Account_id.eq(friend.getAccount_id()), FriendDao.Properties.Owner_id.eq(owner_id)).build().unique();

        if (entity != null) {
            entity.setIcon(friend.getIcon());
            entity.setScreen_name(friend.getScreen_name());
            entity.setIm_accid(friend.getIm_accid());
            daoSession.getFriendDao().update(entity);
        } else {
            Friend newFriend = new Friend();
            newFriend.setAccount_id(friend.getAccount_id());
            newFriend.setOwner_id(owner_id);
            newFriend.setIcon(friend.getIcon());
            newFriend.setScreen_name(friend.getScreen_name());
            newFriend.setIm_accid(friend.getIm_accid());
            daoSession.getFriendDao().insert(newFriend);
        }

    }

    /**
     * Lists every friend of owner_id, highest row id first; the result is an empty list, not null,
     * when there are none.
     */
    public static List<Friend> getFriendFromDB(String owner_id) {

        List<Friend> list;

        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();

        list = daoSession.queryBuilder(Friend.class).where(FriendDao.Properties.Owner_id.eq(owner_id)).orderDesc(FriendDao.Properties.Id).build().list();

        return list;

    }

    /**
     * Deletes the one Friend row for this account id and owner; when no row matches nothing
     * happens, so a second call for the same id does nothing.
     */
    public static void delFriendFromDB(int account_id, String owner_id) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        Friend deletedEntity = daoSession.queryBuilder(Friend.class).where(FriendDao.Properties.Account_id.eq(account_id), FriendDao.Properties.Owner_id.eq(owner_id)).build().unique();
        if (deletedEntity != null) {
            daoSession.delete(deletedEntity);
        }

    }

    /**
     * Finds the friend of owner_id with the given IM account id; null when none matches.
     */
    public static Friend getFriendFromDB(String im_accid, String owner_id) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        return daoSession.queryBuilder(Friend.class).where(FriendDao.Properties.Im_accid.eq(im_accid), FriendDao.Properties.Owner_id.eq(owner_id)).build().unique();
    }

    /**
     * Upserts each application in server order. Unlike syncFriends it removes nothing, so
     * applications the server no longer returns stay stored.
     */
    private static void syncFriendApplies(List<FriendApply> friendApplies, String owner_id) {

        for (int i = 0; i < friendApplies.size(); i++) {

            FriendApply friendApply = friendApplies.get(i);
            if(friendApply != null) {
                updateFriendApplyToDB(friendApply, owner_id);
            }
        }
    }

    /**
     * Upserts one application keyed by friend id and owner. An update copies the listed fields
     * onto the stored row; an insert writes owner_id onto the passed object itself, so the
     * caller's object is changed.
     */
    public static void updateFriendApplyToDB(FriendApply friendApply, String owner_id) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();

        FriendApply entity = daoSession.queryBuilder(FriendApply.class).where(FriendApplyDao.Properties.Friend_id.eq(friendApply.getFriend_id()), FriendApplyDao.Properties.Owner_id.eq(owner_id)).build().unique();

        if (entity != null) {
            entity.setFriend_icon(friendApply.getFriend_icon());
            entity.setFriend_name(friendApply.getFriend_name());
            entity.setReference(friendApply.getReference());
            entity.setCreatetime(friendApply.getCreatetime());
            entity.setType(friendApply.getType());
            entity.setStatus(friendApply.getStatus());
            entity.setOwner_id(owner_id);
            daoSession.getFriendApplyDao().update(entity);
        } else {
            friendApply.setOwner_id(owner_id);
            daoSession.getFriendApplyDao().insert(friendApply);
        }

    }

    /**
     * Lists owner_id's applications with the largest createtime first.
     */
    public static List<FriendApply> getFriendApplyFromDB(String owner_id) {

        List<FriendApply> list;

        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();

        list = daoSession.queryBuilder(FriendApply.class).where(FriendApplyDao.Properties.Owner_id.eq(owner_id)).orderDesc(FriendApplyDao.Properties.Createtime).build().list();

        return list;

    }

    /**
     * Fetches one application by friend id and owner, or null when none matches.
     */
    public static FriendApply getFriendApplyFromDB(String friend_id, String owner_id) {
        EntityDaoSession daoSession = DaoSessionManager.getInstance().getSession();
        return daoSession.queryBuilder(FriendApply.class).where(FriendApplyDao.Properties.Friend_id.eq(friend_id), FriendApplyDao.Properties.Owner_id.eq(owner_id)).build().unique();
    }

}
