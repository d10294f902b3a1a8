/*
 * Runs keyword searches for places, bulletins and instructions as GET requests to one search URL,
 * and reports each outcome through HermesEventBus events instead of a return value. Every request
 * reads the stored access token for a Bearer Authorization header, sends the same platform and
 * version headers, and asks for ten results per page. Bulletin and instruction searches can also
 * send the stored account id. Each callback parses the body as a JSON envelope: result 0 posts the
 * matching SUCCESS event with data as text, and any other result posts the ERROR event and shows
 * msg as a tip.
 */
package com.talvitro.locsay.api;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Holds only static methods and no fields; token and account id are read again from SPUtils on
 * every call, so a changed login applies to the next search.
 */
public class SearchApi {

    /**
     * keywords and pageNumber go unchanged into the keywords and page query parameters; type is
     * fixed to place and no account id is sent.
     */
    public static void searchPlace(Context context, String keywords, int pageNumber) {
        // Without a network the method returns before any request, so neither a SUCCESS nor an
        // ERROR event is posted and a subscriber waiting for one receives nothing.
        if (!NetworkUtils.netAvaiable()) {
            return;
        }

        // The token is read at call time and appended after "Bearer " in the Authorization header
        // below.
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Tagging the request with the caller's context lets OkGo cancel it together with any
        // other request under the same tag.
        OkGo.<String>get(ApiConfig.SEARCH_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("keywords", keywords)
                .params("type", "place")
                .params("page", pageNumber)
                .params("per_page", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response shows a fixed server-error tip but posts no event,
                        // unlike the parse and transport failure paths.
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing or non-numeric result falls back to -1, so only an
                            // explicit result of 0 counts as success.
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            // optString turns the data value into text, so an object or array
                            // reaches the subscriber as its JSON string to parse there.
                            String data = jsonObject.optString("data");
                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_PLACE_SUCCESS, data));
                            } else {
                                // The ERROR event carries no payload; the server's msg is shown to
                                // the user only after the event is posted.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_PLACE_ERROR, null));
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is logged and posts the error event.
                            e.printStackTrace();
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_PLACE_ERROR, null));
                        }
                    }

                    // Transport and HTTP failures arrive here; super keeps OkGo's default error
                    // handling, then the ERROR event is posted with no tip.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_PLACE_ERROR, null));
                    }
                });
    }

    /**
     * withAccount selects one of two requests that differ only in the account_id parameter;
     * replies map to SEARCH_BULLETIN_SUCCESS or SEARCH_BULLETIN_ERROR by the same rules as the
     * place search.
     */
    public static void searchBulletin(Context context, String keywords, int pageNumber, boolean withAccount) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }

        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // This stored id is sent only in the withAccount branch.
        int accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        if (withAccount) {
            // Same headers and paging as the place search, with type bulletin and the stored
            // account id added as account_id.
            OkGo.<String>get(ApiConfig.SEARCH_URL)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + accessToken)
                    .params("keywords", keywords)
                    .params("type", "bulletin")
                    .params("page", pageNumber)
                    .params("per_page", 10)
                    .params("account_id", accountId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A null response only shows the tip; no bulletin event follows.
                            if (response == null) {
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int result = jsonObject.optInt("result", -1);
                                String msg = jsonObject.optString("msg");
                                String data = jsonObject.optString("data");
                                // result 0 delivers the data text in a SEARCH_BULLETIN_SUCCESS
                                // event.
                                if (result == 0) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_BULLETIN_SUCCESS, data));
                                } else {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_BULLETIN_ERROR, null));
                                    TipPopupUtils.showTip(context, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not a JSON object ends as SEARCH_BULLETIN_ERROR
                                // without a tip.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_BULLETIN_ERROR, null));
                            }
                        }

                        // Network or HTTP failure posts SEARCH_BULLETIN_ERROR after OkGo's default
                        // handling, without a tip.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_BULLETIN_ERROR, null));
                        }
                    });
        } else {
            // Without an account the request leaves out account_id entirely rather than sending a
            // default; everything else matches the branch above.
            OkGo.<String>get(ApiConfig.SEARCH_URL)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + accessToken)
                    .params("keywords", keywords)
                    .params("type", "bulletin")
                    .params("page", pageNumber)
                    .params("per_page", 10)
                    .execute(new StringCallback() {
                        // Handles the reply exactly like the account branch: null gives only a
                        // tip, result 0 gives SUCCESS with data, anything else gives ERROR.
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response == null) {
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int result = jsonObject.optInt("result", -1);
                                String msg = jsonObject.optString("msg");
                                String data = jsonObject.optString("data");
                                if (result == 0) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_BULLETIN_SUCCESS, data));
                                } else {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_BULLETIN_ERROR, null));
                                    TipPopupUtils.showTip(context, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_BULLETIN_ERROR, null));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_BULLETIN_ERROR, null));
                        }
                    });
        }
    }

    /**
     * Mirrors searchBulletin with type instruction and the SEARCH_INSTRUCTION event types;
     * withAccount again decides only whether account_id is sent.
     */
    public static void searchInstruction(Context context, String keywords, int pageNumber, boolean withAccount) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }

        // Token and account id are read once here, before the branch, so both requests use the
        // same stored values.
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        int accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        if (withAccount) {
            // The withAccount request adds account_id after per_page; headers, keywords, page and
            // the fixed page size of ten match every other search here.
            OkGo.<String>get(ApiConfig.SEARCH_URL)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + accessToken)
                    .params("keywords", keywords)
                    .params("type", "instruction")
                    .params("page", pageNumber)
                    .params("per_page", 10)
                    .params("account_id", accountId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // No instruction event is posted for a null response; a subscriber
                            // relying on events sees nothing in that case.
                            if (response == null) {
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int result = jsonObject.optInt("result", -1);
                                String msg = jsonObject.optString("msg");
                                String data = jsonObject.optString("data");
                                // Only result 0 reaches this event; the -1 default from optInt
                                // keeps a reply without result on the error path.
                                if (result == 0) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_INSTRUCTION_SUCCESS, data));
                                } else {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_INSTRUCTION_ERROR, null));
                                    TipPopupUtils.showTip(context, msg);
                                }
                            } catch (JSONException e) {
                                // Parse failures are logged and reported by event alone, with no
                                // tip to the user.
                                e.printStackTrace();
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_INSTRUCTION_ERROR, null));
                            }
                        }

                        // OkGo's default error handling runs first, then SEARCH_INSTRUCTION_ERROR
                        // is posted.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_INSTRUCTION_ERROR, null));
                        }
                    });
        } else {
            // The accountless instruction search sends no account_id parameter at all.
            OkGo.<String>get(ApiConfig.SEARCH_URL)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + accessToken)
                    .params("keywords", keywords)
                    .params("type", "instruction")
                    .params("page", pageNumber)
                    .params("per_page", 10)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response == null) {
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int result = jsonObject.optInt("result", -1);
                                String msg = jsonObject.optString("msg");
                                String data = jsonObject.optString("data");
                                // The data field travels as text in SEARCH_INSTRUCTION_SUCCESS,
                                // exactly as in the account branch.
                                if (result == 0) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_INSTRUCTION_SUCCESS, data));
                                } else {
                                    // A non-zero result posts the error event first and then shows
                                    // the server's msg.
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_INSTRUCTION_ERROR, null));
                                    TipPopupUtils.showTip(context, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_INSTRUCTION_ERROR, null));
                            }
                        }

                        // Transport failures here also post SEARCH_INSTRUCTION_ERROR without a
                        // tip.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.SEARCH_INSTRUCTION_ERROR, null));
                        }
                    });
        }
    }
}
