/*
 * Wraps the app's place-related HTTP calls and keeps the local Place and Nearby tables in step
 * with what they return. Each network method first checks connectivity and reads the bearer token
 * from default preferences, then sends an OkGo request with fixed client headers. In the callback
 * it reads the JSON envelope fields result, msg and data, and on result 0 may cache a parsed
 * place. It then posts a HermesEventBus event whose payload is the raw data string, a place id or
 * a count, so screens react to events rather than return values. The static database helpers scope
 * Place rows to the account stored under ACCOUNT.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.apidata.BulletinListRes;
import com.talvitro.locsay.apidata.InstructionListRes;
import com.talvitro.locsay.apidata.IoiReq;
import com.talvitro.locsay.apidata.LocSquareRes;
import com.talvitro.locsay.apidata.LocatedPlace;
import com.talvitro.locsay.apidata.LocatedPlaces;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.Nearby;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.entity.EntityDaoSession;
import com.talvitro.locsay.entity.NearbyDao;
import com.talvitro.locsay.entity.PlaceDao;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Holds no fields and every member is static, so all shared state lives outside the class: default
 * SPUtils preferences for ACCESS_TOKEN, ACCOUNT and LAST_PLACE, the DAO session from
 * DaoSessionManager, and the square coordinates on MyApplication.
 */
public class PlaceService {

    /**
     * 获取地区广场地点
     *
     * @param context
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     */
    public static void getSquaresPlace(final Context context, String lat1,
                                       String lng1, String lat2, String lng2) {
        // When offline the method returns at once with no tip and no event, so a screen waiting
        // for a success or error event hears nothing.
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // These are plain string comparisons, so only the literal text "0.0" is rejected here;
        // input such as "0" or "0.00" is not caught and moves on to the numeric range check below.
        if ("0.0".equals(lat1) || "0.0".equals(lng1) || "0.0".equals(lat2) || "0.0".equals(lng2)) {
            return;
        }
        // Only lower bounds are tested on the first corner and only upper bounds on the second.
        // For example lat1 "0.5" gives 0.5 < 0.567364 and the request is skipped, while lat1 "10"
        // and lat2 "50" pass. Each coordinate must parse as a double, since parseDouble throws
        // NumberFormatException on other text before any request is sent.
        if (Double.parseDouble(lat1) < 0.567364 || Double.parseDouble(lng1) < 72.001492
                || Double.parseDouble(lat2) > 55.201719 || Double.parseDouble(lng2) > 137.040554 ) {
            return;
        }
        // Logs the four corner values that passed the guards, under the tag GMAP.
        Log.d("GMAP","getSquaresPlace---->"+lat1+"::"+lng1+"::"+lat2+"::"+lng2);

        // The token is read on each call rather than cached, so a token stored after login is
        // picked up by the next request.
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // The context doubles as the OkGo request tag, so pending requests can be cancelled by
        // that tag. The three wy- headers and the Bearer header are repeated with the same values
        // on every request built in this class.
        OkGo.<String>get(ApiConfig.SQUARES_URL).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("lat1", lat1)
                .params("lng1", lng1)
                .params("lat2", lat2)
                .params("lng2", lng2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response shows the generic server-error tip and stops. Nothing is
                        // posted to the bus.
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            // The body is parsed as the common envelope. A missing result yields
                            // -1 and counts as failure. A missing msg or data yields an empty
                            // string.
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                // Gson returns null when data is empty, which is why the result is
                                // null-checked before use.
                                LocSquareRes locRes = new Gson().fromJson(data, LocSquareRes.class);
                                if(locRes!=null){
                                    // squareLocation is built from the first lat/lng pair of the
                                    // area and squareCenter from the second. Both are global
                                    // fields on MyApplication, overwritten on each successful
                                    // parse and left unchanged when the parse yields null.
                                    MyApplication.getInstance().squareLocation = new LatLng(locRes.getLat1_of_area(),locRes.getLng1_of_area());
                                    MyApplication.getInstance().squareCenter = new LatLng(locRes.getLat2_of_area(),locRes.getLng2_of_area());
                                }
                                // Posted on every result 0, even when locRes was null. The payload
                                // is the raw data string, so receivers parse it again themselves.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SQUARES_PLACE_SUCCESS,data));
                            } else {
                                // On a non-zero result the server's own msg text is shown as the
                                // tip, and no event is posted.
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed body only prints the stack trace: no tip and no event
                            // reach the caller.
                            e.printStackTrace();
                        }
                    }

                    // Transport failures go only to the OkGo default handling; no bus event is
                    // posted here.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 推荐地区
     *
     * @param context
     * @param lat(纬度)
     * @param lng(经度)
     */
    public static void initLocRecommend(final Context context, String lat,
                                        String lng) {
        // Offline calls return silently, the same as the square query above.
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // lat and lng are sent exactly as given. Unlike getSquaresPlace, there is no "0.0" check
        // or range check here.
        OkGo.<String>get(ApiConfig.PLACE_RECOMMENDATION_URL).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("lat", lat).params("lng", lng)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {

                                // Receivers of LOCATION_RECOMMEND_SUCCESS get the unparsed data
                                // string; this method caches nothing.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.LOCATION_RECOMMEND_SUCCESS,data));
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
     * 地区广场地点详情
     *
     * @param context
     * @param lat
     * @param lng
     */
    public static void locatedPlace(final Context context, String lat, String lng, final boolean isFlush) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Looks up the square place for a coordinate pair on the same endpoint that the square_id
        // overload below uses. Only this variant reports failures through LOCATED_PLACE_ERROR
        // instead of tips.
        OkGo.<String>get(ApiConfig.SQUARE_LOCATED_PLACE_URL).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("lat", lat).params("lng", lng)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Unlike most methods here, a null response returns without a tip.
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                // A non-null parse is upserted into the Place table first, with
                                // isTmpFollow false, so any existing Tmpfollow timestamp on the
                                // row is kept.
                                LocatedPlace locatedPlace = new Gson().fromJson(data,LocatedPlace.class);
                                if(locatedPlace!=null){
                                    PlaceService.updatePlaceToDB(locatedPlace, false);
                                    if(isFlush){
                                        // With isFlush set, the place id is persisted under
                                        // LAST_PLACE in default preferences. This happens after
                                        // the cache write and before the event is posted.
                                        SPUtils.getInstance().put("LAST_PLACE", locatedPlace.getId());
                                    }
                                    // Posted only after updatePlaceToDB, so a receiver that looks
                                    // the id up with getPlaceFromDB finds the fresh row. The
                                    // payload is the id alone.
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.LOCATED_PLACE_SUCCESS,locatedPlace.getId()));
                                }

                                // Posted for every result 0, even if parsing gave null, and after
                                // LOCATED_PLACE_SUCCESS. The same response therefore also feeds
                                // NEARBY_HOT_SUCCESS with the raw data string.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEARBY_HOT_SUCCESS,data));

                            } else {
                                // A non-zero result posts LOCATED_PLACE_ERROR with a null payload
                                // and shows no tip.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.LOCATED_PLACE_ERROR,null));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is reported the same way as a server
                            // failure, so listeners see one error event for both cases.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.LOCATED_PLACE_ERROR,null));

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
     * 地区广场地点详情
     *
     * @param context
     * @param squareId
     */
    public static void locatedPlace(final Context context, String squareId) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Same endpoint as the coordinate overload, but the square is chosen by square_id.
        // LAST_PLACE is not written, NEARBY_HOT_SUCCESS is not posted, and failures show a tip
        // instead of an error event.
        OkGo.<String>get(ApiConfig.SQUARE_LOCATED_PLACE_URL).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("square_id", squareId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                LocatedPlace locatedPlace = new Gson().fromJson(data,LocatedPlace.class);
                                if(locatedPlace!=null){
                                    // The row is cached before the event, so LOCATED_PLACE_SUCCESS
                                    // receivers can read it by id. A null parse posts nothing.
                                    PlaceService.updatePlaceToDB(locatedPlace, false);
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.LOCATED_PLACE_SUCCESS,locatedPlace.getId()));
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
     * 一键关注
     *
     * @param context
     * @param placeId
     */
    public static void batchAttention(final Context context, final String placeId) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // String.replace swaps every literal "{}" in the template for placeId. placeId must be
        // non-null, or replace throws before any request is sent.
        String url = ApiConfig.PLACE_FOLLOWERS_LIST_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // A POST with no body. The URL comes from the followers-list template filled with the
        // place id.
        OkGo.<String>post(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            // The server msg is shown whether or not the call succeeded, so both
                            // confirmations and errors reach the user.
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                // The payload is the placeId the caller passed, not an id from the
                                // response.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.BATCH_ATTENTION_SUCCESS,placeId));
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
     * 关注
     *
     * @param context
     * @param placeId
     */
    public static void placeFollow(final Context context, final String placeId) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Same placeholder scheme as batchAttention: "{}" in the follow template becomes the place
        // id.
        String url = ApiConfig.PLACE_FOLLOW_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>post(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            // As in batchAttention, the server message is shown before the result
                            // is checked.
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                LocatedPlace locatedPlace = new Gson().fromJson(data,LocatedPlace.class);
                                if(locatedPlace!=null){
                                    // The row is deleted first, so updatePlaceToDB takes its
                                    // insert branch and builds a fresh row. That row gets Ownerid
                                    // set and Tmpfollow set to the current second. Fields that
                                    // updatePlaceToDB does not copy are reset rather than carried
                                    // over.
                                    deletePlaceFromDB(locatedPlace.getId()+"");
                                    PlaceService.updatePlaceToDB(locatedPlace, true);
                                }
                                // Posted on every result 0, even when the body did not parse into
                                // a place. In that case the local row is left as it was.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_FOLLOW_SUCCESS,placeId));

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
     * 取消关注
     *
     * @param context
     * @param placeId
     */
    public static void placeUnfollow(final Context context, final String placeId) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }

        // Unfollowing is an HTTP DELETE on the unfollow template with the place id filled in.
        String url = ApiConfig.PLACE_UNFOLLOW_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>delete(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                // Only the Followed flag is cleared and the row itself stays
                                // cached. getPlaceFollowFromDB then leaves it out, since it
                                // filters on Followed true.
                                PlaceService.updatePlaceFollowInfoToDB(placeId, false);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_UNFOLLOW_SUCCESS,placeId));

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
     * 地点详情
     *
     * @param context
     * @param placeId
     */
    public static void placeInfo(final Context context, final String placeId) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Fetches one place's details by id. Success caches the place and posts its id.
        String url = ApiConfig.PLACE_DETAIL_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                LocatedPlace locPlace = new Gson().fromJson(data,LocatedPlace.class);
                                if(locPlace!=null){
                                    // Cache first, then the event carrying the id, so receivers
                                    // can load the stored row.
                                    PlaceService.updatePlaceToDB(locPlace, false);
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_DETAIL_SUCCESS,locPlace.getId()));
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
     * 无定位时获取地点详情
     *
     * @param context
     * @param placeId
     */
    public static void noLocationPlaceInfo(final Context context, final String placeId) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Same request and caching as placeInfo. Only the event type differs, which lets screens
        // without a location fix tell their responses apart.
        String url = ApiConfig.PLACE_DETAIL_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                LocatedPlace locatedPlace = new Gson().fromJson(data,LocatedPlace.class);
                                if(locatedPlace!=null){
                                    PlaceService.updatePlaceToDB(locatedPlace, false);
                                    // NO_LOCATION_PLACE_DETAIL_SUCCESS carries the id of the place
                                    // just cached, as PLACE_DETAIL_SUCCESS does for placeInfo.
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NO_LOCATION_PLACE_DETAIL_SUCCESS,locatedPlace.getId()));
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
     * 地点关注者列表
     *
     * @param context
     * @param placeId
     */
    public static void placeFollowers(final Context context, final String placeId) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Reads the followers list for a place. Nothing is cached; receivers get the raw data.
        String url = ApiConfig.PLACE_FOLLOWERS_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                // PLACE_FOLLOWERS_SUCCESS carries the unparsed data string.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_FOLLOWERS_SUCCESS,data));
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
     * 获取地点资讯列表
     *
     * @param context
     * @param placeId
     */
    public static void placeBulletins(final Context context, final String placeId,
                                      String pageSize, String timestamp) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // page_size and timestamp are passed through as query parameters without being checked
        // here.
        String url = ApiConfig.PLACE_BULLETINS_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("page_size", pageSize)
                .params("timestamp", timestamp)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                // Here placeId must be a decimal integer string, since
                                // Integer.parseInt turns it into the key used by the bulletin
                                // cache. The bulletin write is skipped when data parses to null.
                                BulletinListRes bulletinListRes = new Gson().fromJson(data,BulletinListRes.class);
                                if(bulletinListRes!=null){
                                    BulletinService.updatePlaceBulletinListToDb(bulletinListRes,Integer.parseInt(placeId));
                                }
                                // Posted on every result 0, after the optional cache write, with
                                // the raw data string.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_BULLETINS_SUCCESS,data));
                            } else {
                                // The error event is posted before the tip, so listeners can stop
                                // loading indicators even while the tip is shown.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_BULLETINS_ERROR,null));
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed body posts the same PLACE_BULLETINS_ERROR as a non-zero
                            // result.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_BULLETINS_ERROR,null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Unlike most methods here, a transport failure also posts
                        // PLACE_BULLETINS_ERROR. Of the failure paths, only a null response and
                        // being offline produce no error event.
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_BULLETINS_ERROR,null));
                    }
                });
    }

    /**
     * 地址留言板
     *
     * @param context
     * @param placeId
     * @param page_size
     * @param page_num
     */
    public static void placeInstructions(final Context context, final String placeId,
                                         String page_size, int page_num) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Reads one page of a place's messages. page_num is sent as an int and page_size as the
        // caller's string.
        String url = ApiConfig.PLACE_INSTRUCTIONS_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("page_size", page_size)
                .params("page_num", page_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                InstructionListRes instList = new Gson().fromJson(data,InstructionListRes.class);
                                if(instList!=null){
                                    // The event is posted only when both the parsed response and
                                    // its list are non-null. A result 0 without a list therefore
                                    // posts neither success nor error.
                                    List<InstructionListRes.ListBean> instructionList = instList.getList();
                                    if(instructionList!=null){
                                        // The whole response is stored under the current ACCOUNT.
                                        // The event payload is just the page's item count, for
                                        // example 20 when twenty entries came back.
                                        InstructionRepository.updateInstructionListToDb(instList,account);
                                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_INSTRUCTIONS_SUCCESS,instructionList.size()));
                                    }
                                }

                            } else {
                                // A non-zero result posts the error event and then shows the
                                // server message.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_INSTRUCTIONS_ERROR,null));
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_INSTRUCTIONS_ERROR,null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport failures post the same PLACE_INSTRUCTIONS_ERROR, so listeners
                        // get an error event for non-zero results, bad JSON and network errors
                        // alike.
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_INSTRUCTIONS_ERROR,null));
                    }
                });
    }


    /**
     * 广场附近热点
     *
     * @param context
     * @param placeId
     * @param place_num
     */
    public static void nearbyHot(final Context context, final String placeId, int place_num) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // place_num is sent as given, and the place id fills the "{}" in the nearby template.
        String url = ApiConfig.SQUARE_NEARBY_PLACES_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(url).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("place_num", place_num)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {

                                // Results go out under NEARBY_HOT_MORE_SUCCESS, distinct from the
                                // NEARBY_HOT_SUCCESS posted by locatedPlace, so the two flows do
                                // not mix.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEARBY_HOT_MORE_SUCCESS,data));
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
     * 获取关注地点列表
     */
    public static void followedPlaces(final Context context) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // The account is captured before the request so the callback writes the flag for the user
        // who started it.
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(ApiConfig.FOLLOWED_PLACES_INFO_URL).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                // The body is parsed into the list wrapper; Gson gives null for an
                                // empty data string.
                                LocatedPlaces locatedPlaceList = new Gson().fromJson(data,LocatedPlaces.class);
                                if(locatedPlaceList!=null){
                                    // Order matters: every cached Place of the account is deleted,
                                    // then the server list is inserted. Swapping the two calls
                                    // would wipe the new rows. Rows cached earlier by detail
                                    // lookups are dropped, and Tmpfollow values are lost because
                                    // the rows are rebuilt with isTmpFollow false.
                                    PlaceService.deleteAllPlace();
                                    PlaceService.saveFollowedPlaces(locatedPlaceList);
                                }
                                // The flag is stored in preferences named by the account, so each
                                // user has their own. It is set on every result 0, even when the
                                // list failed to parse.
                                SPUtils.getInstance(account).put("FOLLOWED_PLACES",true);
                                // The event carries the raw data string and is posted after the
                                // cache rebuild, so getPlaceFollowFromDB reflects the new list by
                                // then.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FOLLOWED_PLACES_SUCCESS,data));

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
     * 地址留言板
     *
     * @param context
     * @param placeId
     * @param page_size
     * @param page_num
     * @param type
     */
    public static void placeNearInstructions(final Context context, final String placeId,
                                             final String page_size, final int page_num, final String type) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }

        // type is optional: when null the parameter is left out entirely rather than sent empty,
        // and otherwise the two requests are the same.
        String url = ApiConfig.PLACE_NEAR_INSTRUCTIONS_URL.replace("{}", placeId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        if (type != null) {
            OkGo.<String>get(url).tag(context).headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + accessToken)
                    .params("page_size", page_size).params("page_num", page_num)
                    .params("type", type)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Both branches send the response to one shared handler, so parsing,
                            // caching and events stay the same whatever the type.
                            PlaceService.handleNearInstructionsResponse(response, context, account);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Transport errors post PLACE_NEAR_INSTRUCTIONS_ERROR, matching what
                            // the shared handler posts for bad results.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_ERROR,null));
                        }
                    });
        } else {
            OkGo.<String>get(url).tag(context).headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + accessToken)
                    .params("page_size", page_size).params("page_num", page_num)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            PlaceService.handleNearInstructionsResponse(response, context, account);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Same error event as the typed branch, so listeners need not know
                            // which branch sent the request.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_ERROR,null));
                        }
                    });
        }
    }

    /**
     * Shared success path for placeNearInstructions. It parses the envelope, caches the
     * instruction list under the given account and posts the raw data. It posts
     * PLACE_NEAR_INSTRUCTIONS_ERROR on a non-zero result or a malformed body, and shows only a tip
     * on a null response.
     */
    private static void handleNearInstructionsResponse(Response<String> response, Context context, String account) {
        if (response == null) {
            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
            return;
        }
        try {
            JSONObject object = new JSONObject(response.body());
            int result = object.optInt("result", -1);
            String msg = object.optString("msg");
            String data = object.optString("data");
            if (result == 0) {
                // The cache write is skipped when parsing gives null. The success event below is
                // still posted on every result 0.
                InstructionListRes instList = new Gson().fromJson(data,InstructionListRes.class);
                if(instList!=null){
                    InstructionRepository.updateInstructionListToDb(instList,account);
                }
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_SUCCESS,data));
            } else {
                // The tip shows the server message, and the error event that follows lets
                // listeners end their loading state.
                TipPopupUtils.showTip(context, msg);
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_ERROR,null));
            }
        } catch (JSONException e) {
            // A malformed body is treated like a server failure: it posts the error event but
            // shows no tip.
            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_ERROR,null));
            e.printStackTrace();
        }
    }

    /**
     * 更新定位地点
     * @param context
     * @param x
     * @param y
     */
    public static void updateLocplace(final Context context, double x, double y) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // The JSON body is built from a map, so x=1.5 and y=2.5 become
        // {"point_x":1.5,"point_y":2.5}. The key order inside the object is not fixed.
        Map<String,Object> map = new HashMap<>();
        map.put("point_x",x);
        map.put("point_y",y);
        JSONObject jsonObject = new JSONObject(map);
        // Posts the body as application/json. This reports the device position and nothing is read
        // back into the cache.
        OkGo.<String>post(ApiConfig.LOCATED_PLACE_SQUARE_URL).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .headers("Content-Type", "application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response is ignored without a tip, and failures post no event, so
                        // only success is observable.
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {

                                // UPDATE_LOCATEPLACE_SUCCESS carries a null payload; receivers
                                // learn only that the call succeeded.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.UPDATE_LOCATEPLACE_SUCCESS,null));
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
     * 创建兴趣点
     * @param context
     * @param ioiReq
     */
    public static void newIoi(final Context context, IoiReq ioiReq) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        // Gson serializes the request object's fields as they are named in IoiReq, and the result
        // is sent as the JSON body.
        String body = new Gson().toJson(ioiReq);
        OkGo.<String>post(ApiConfig.PLACES_URL).tag(context).headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .headers("Content-Type", "application/json")
                .upJson(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int result = object.optInt("result", -1);
                            String msg = object.optString("msg");
                            String data = object.optString("data");
                            if (result == 0) {
                                // The created place is cached with isTmpFollow true, so it gets
                                // the current second as Tmpfollow and sorts first among followed
                                // places if it is marked followed.
                                LocatedPlace locatedPlace = new Gson().fromJson(data,LocatedPlace.class);
                                if(locatedPlace!=null){
                                    PlaceService.updatePlaceToDB(locatedPlace, true);
                                }
                                // Posted on every result 0, even when data did not parse into a
                                // place, with a null payload.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_IOI_SUCCESS,null));
                            } else {
                                // A non-zero result posts the error event and shows the server
                                // message.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_IOI_ERROR,null));
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            // Bad JSON gets the same error event as a non-zero result, but shows
                            // no tip.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_IOI_ERROR,null));
                            e.printStackTrace();
                        }
                    }
                    // A transport failure posts no NEW_IOI_ERROR; only the OkGo default handling
                    // runs.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /* 缓存数据操作 */

    /**
     * 更新关注地点数据
     *
     * @param placeId
     * @param isFollow
     */
    public static void updatePlaceFollowInfoToDB(String placeId, boolean isFollow) {
        // Matches the row by both place id and the current ACCOUNT, so another user's cached copy
        // is never touched.
        String account = SPUtils.getInstance().getString("ACCOUNT");
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        Place place = session.queryBuilder(Place.class)
                .where(PlaceDao.Properties.Place_id.eq(placeId),PlaceDao.Properties.Ownerid.eq(account)).build().unique();
        // When no cached row exists this does nothing; it never creates a row.
        if (place != null) {
            place.setFollowed(isFollow);
            session.getPlaceDao().update(place);
        }
    }

    /**
     * 从本地数据库查询关注地点
     */
    public static List<Place> getPlaceFollowFromDB() {
        String account = SPUtils.getInstance().getString("ACCOUNT");
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Returns the account's followed places, newest Tmpfollow first. With seconds values 200
        // and 100, the row stamped 200 comes first. Rows that never had a temporary follow keep
        // their default value and sort after stamped ones.
        return session.queryBuilder(Place.class)
                .where(PlaceDao.Properties.Ownerid.eq(account),PlaceDao.Properties.Followed.eq(true))
                .orderDesc(PlaceDao.Properties.Tmpfollow).build().list();
    }

    /**
     * 保存关注地点列表到数据库
     *
     * @param locatedPlaceList
     */
    private static void saveFollowedPlaces(LocatedPlaces locatedPlaceList) {
        // A null list is a no-op. Each entry is upserted with isTmpFollow false, so no follow
        // timestamps are set here.
        List<LocatedPlace> list = locatedPlaceList.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                updatePlaceToDB(list.get(i), false);
            }
        }
    }

    /**
     * 存储查询地点到数据库
     */
    public static void updatePlaceToDB(LocatedPlace locPlace, boolean isTmpFollow) {
        // An upsert keyed on place id plus the current ACCOUNT. Each account keeps its own copy of
        // a shared place, and unique() gives null when no row matches.
        String account = SPUtils.getInstance().getString("ACCOUNT");
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        Place place = session.queryBuilder(Place.class)
                .where(PlaceDao.Properties.Place_id.eq(locPlace.getId()),PlaceDao.Properties.Ownerid.eq(account))
                .build().unique();
        // The points list is read once here and used by both the update branch and the insert
        // branch.
        List<LocatedPlace.Point> points = locPlace.getPoints();
        if (place != null) {
            // The square id is overwritten only when the response carries a non-empty one, so a
            // response without it keeps the previously cached value.
            if(!TextUtils.isEmpty(locPlace.getSquare_id())){
                place.setSquare_id(locPlace.getSquare_id());
            }
            place.setName(locPlace.getName());
            place.setType(locPlace.getType());
            place.setIcon(locPlace.getIcon());
            place.setWiki(locPlace.getWiki());
            place.setBulletin_id(locPlace.getBulletin_id());
            place.setBulletin_content(locPlace.getBulletin_content());
            place.setBulletin_count(locPlace.getBulletin_count());
            place.setKnowledge_id(locPlace.getKnowledge_id());
            place.setKnowledge_content(locPlace.getKnowledge_content());
            place.setKnowledge_count(locPlace.getKnowledge_count());
            // The followed flag comes straight from the server copy, replacing any local change
            // made by updatePlaceFollowInfoToDB.
            place.setFollowed(locPlace.isFollowed());
            place.setHot(locPlace.getHot());
            place.setInitial(locPlace.getInitial());
            place.setPoi_x(locPlace.getPoi_x());
            place.setPoi_y(locPlace.getPoi_y());
            // Exactly four points are joined as x,y pairs separated by colons, for example
            // x0,y0:x1,y1:x2,y2:x3,y3. With no colon after the last pair there are three
            // separators. Any other count, or a null list, clears the stored value.
            if (points != null && points.size()==4) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < points.size(); i++) {
                    sb.append(points.get(i).getX() + "," + points.get(i).getY());
                    if (i != points.size()-1) {
                        sb.append(":");
                    }
                }
                place.setPoints(sb.toString());
            }else{
                // Clearing rather than keeping the old value means the stored outline always
                // matches the latest response.
                place.setPoints(null);
            }
            // Tmpfollow is in seconds: 12345678 ms divided by 1000 gives 12345 under integer
            // division. When isTmpFollow is false the existing timestamp is left as is.
            if (isTmpFollow) {
                place.setTmpfollow(System.currentTimeMillis()/1000);
            }
            place.setNearby_name(locPlace.getNearby_place_names());
            // Place_id and Ownerid are not rewritten on update, since they are the lookup key that
            // found this row.
            session.getPlaceDao().update(place);
        } else {
            // Insert path. It copies the same fields as the update path and also sets Place_id and
            // Ownerid so that later lookups by id and account find the row.
            place = new Place();
            place.setPlace_id(locPlace.getId());
            if(!TextUtils.isEmpty(locPlace.getSquare_id())){
                place.setSquare_id(locPlace.getSquare_id());
            }
            place.setName(locPlace.getName());
            place.setIcon(locPlace.getIcon());
            place.setWiki(locPlace.getWiki());
            place.setType(locPlace.getType());
            place.setBulletin_id(locPlace.getBulletin_id());
            place.setBulletin_content(locPlace.getBulletin_content());
            place.setBulletin_count(locPlace.getBulletin_count());
            place.setKnowledge_id(locPlace.getKnowledge_id());
            place.setKnowledge_content(locPlace.getKnowledge_content());
            place.setKnowledge_count(locPlace.getKnowledge_count());
            place.setFollowed(locPlace.isFollowed());
            place.setHot(locPlace.getHot());
            place.setInitial(locPlace.getInitial());
            place.setPoi_x(locPlace.getPoi_x());
            place.setPoi_y(locPlace.getPoi_y());
            // Same four-point encoding as the update branch, so both paths store outlines in one
            // format.
            if (points != null && points.size()==4) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < points.size(); i++) {
                    sb.append(points.get(i).getX() + "," + points.get(i).getY());
                    if (i!= points.size()-1) {
                        sb.append(":");
                    }
                }
                place.setPoints(sb.toString());
            }else {
                place.setPoints(null);
            }
            place.setNearby_name(locPlace.getNearby_place_names());
            // Ownerid is set only here, when the row is created, which ties it to the account
            // active at insert time.
            place.setOwnerid(account);
            // On insert without isTmpFollow, Tmpfollow keeps the entity's default value.
            if (isTmpFollow) {
                place.setTmpfollow(System.currentTimeMillis()/1000);
            }
            session.getPlaceDao().insert(place);
        }
    }

    /**
     * Upserts each non-null nearby entry of the place, using the place's id as the owner. A null
     * list is a no-op, and null entries are skipped.
     */
    public static void updateNearbysToDB(LocatedPlace locPlace) {
        List<LocatedPlace.NearbyPlacesBean> nearbyPlaceList = locPlace.getNearby_places();
        if (nearbyPlaceList != null) {
            for (int i = 0; i < nearbyPlaceList.size(); i++) {
                LocatedPlace.NearbyPlacesBean nearbyPlace = nearbyPlaceList.get(i);
                if (nearbyPlace != null) {
                    updateNearbyToDB(locPlace.getId(),nearbyPlace);
                }
            }
        }
    }

    /**
     * Nearby rows are matched by place_id alone, without an account, so one row exists per nearby
     * place. A later call from a different owner place reassigns own_id to that owner.
     */
    public static void updateNearbyToDB(int ownerId,LocatedPlace.NearbyPlacesBean nearbyPlace) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        Nearby nearby = session.queryBuilder(Nearby.class)
                .where(NearbyDao.Properties.Place_id.eq(nearbyPlace.getPlace_id())).build().unique();
        if (nearby != null) {
            nearby.setSquare_idx(nearbyPlace.getSquare_idx());
            nearby.setType(nearbyPlace.getType());
            nearby.setName(nearbyPlace.getName());
            nearby.setIcon(nearbyPlace.getIcon());
            nearby.setHot(nearbyPlace.getHot());
            // Setting own_id on update moves the row to the most recent place that listed it as
            // nearby.
            nearby.setOwn_id(ownerId);
            session.getNearbyDao().update(nearby);
        } else {
            nearby = new Nearby();
            nearby.setPlace_id(nearbyPlace.getPlace_id());
            nearby.setSquare_idx(nearbyPlace.getSquare_idx());
            nearby.setType(nearbyPlace.getType());
            nearby.setName(nearbyPlace.getName());
            nearby.setIcon(nearbyPlace.getIcon());
            nearby.setHot(nearbyPlace.getHot());
            nearby.setOwn_id(ownerId);
            session.getNearbyDao().insert(nearby);
        }
    }

    /**
     * Reads one cached place for the current ACCOUNT. Returns null when it is absent, for example
     * before any detail or located-place call has cached it.
     */
    public static Place getPlaceFromDB(int placeId) {
        String account = SPUtils.getInstance().getString("ACCOUNT");
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        return session.queryBuilder(Place.class)
                .where(PlaceDao.Properties.Place_id.eq(placeId),PlaceDao.Properties.Ownerid.eq(account)).build().unique();
    }

    /**
     * Deletes only the current account's rows, one by one. Other accounts' cached places and all
     * Nearby rows are left alone.
     */
    public static void deleteAllPlace() {
        String account = SPUtils.getInstance().getString("ACCOUNT");
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Place> placeList = session.queryBuilder(Place.class)
                .where(PlaceDao.Properties.Ownerid.eq(account)).build().list();
        if (placeList != null) {
            for (int i = 0; i < placeList.size(); i++) {
                Place place = placeList.get(i);
                if (place != null) {
                    // Each row is deleted through the session one at a time; nothing here deletes
                    // them in one batch.
                    session.delete(place);
                }
            }
        }
    }

    /**
     * Deletes the current account's row for that place id when it exists, and does nothing
     * otherwise. placeFollow relies on this to force a fresh insert.
     */
    public static void deletePlaceFromDB(String placeId) {
        String account = SPUtils.getInstance().getString("ACCOUNT");
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        Place place = session.queryBuilder(Place.class)
                .where(PlaceDao.Properties.Place_id.eq(placeId),PlaceDao.Properties.Ownerid.eq(account)).build().unique();
        if (place != null) {
            session.delete(place);
        }
    }

}
