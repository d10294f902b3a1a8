/*
 * Wraps four wallet requests made with OkGo; each method returns at once and reports later from
 * OkGo's callback. Every call first returns silently when NetworkUtils reports no network, then
 * sends the same platform, version and bearer-token headers, the token read from the ACCESS_TOKEN
 * preference. A reply with result 0 becomes a BusEvent posted on HermesEventBus, any other result
 * shows the reply's msg through TipPopupUtils, and a null response shows a fixed server-error tip.
 * Callers get results by listening on the bus for the posted event types, not from return values.
 */
package com.talvitro.locsay.api;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvitro.locsay.apidata.WPBonusInfo;
import com.talvitro.locsay.apidata.WPGotMoneyInfo;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 钱包：余额、奖励记录、提现记录与提现。结果通过HermesEventBus发出。
 */
public class MoneyApi {

    /**
     * 钱包概况：可提现、已提现金额与绑定手机，存入SP（WP_GET_MONEY、WP_GOT_MONEY、WP_PHONE）后发出GET_WP
     * @param context
     */
    public static void getWP(final Context context) {
        // Without a network the call returns before building the request, so neither an event nor
        // a tip follows.
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Tagging the request with the context lets OkGo cancel it by that tag.
        OkGo.<String>get(ApiConfig.WALLET_URL)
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
                            // A missing result key counts as -1, so such a reply is treated as a
                            // failure and shows its msg.
                            int result = jsonObject.optInt("result", -1);
                            String msg = jsonObject.optString("msg");
                            JSONObject data = jsonObject.optJSONObject("data");
                            // The three values are stored as strings before GET_WP is posted, so
                            // listeners read them from SPUtils when the event arrives; the event
                            // carries no data. With result 0 but no data object the else branch
                            // runs and shows msg.
                            if(result == 0 && data != null) {
                                SPUtils.getInstance().put("WP_GET_MONEY", data.optString("get_money"));
                                SPUtils.getInstance().put("WP_GOT_MONEY", data.optString("got_money"));
                                SPUtils.getInstance().put("WP_PHONE", data.optString("phone"));
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_WP, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only printed; no tip is shown and no
                            // event is posted.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request goes to the base callback only; nothing is posted and
                        // no tip is shown here.
                        super.onError(response);
                    }
                });
    }

    /**
     * 奖励记录，发出GET_WP_BONUS（WPBonusInfo）
     * @param context
     */
    public static void getWPBonus(final Context context) {
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.WALLET_BONUS_URL)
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
                        // The whole body is mapped to WPBonusInfo and that object is the event's
                        // payload. A body Gson reads as null shows nothing and posts nothing.
                        WPBonusInfo info = new Gson().fromJson(response.body(), WPBonusInfo.class);
                        if(info != null && info.getResult() == 0) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_WP_BONUS, info));
                        } else if(info != null) {
                            TipPopupUtils.showTip(context, info.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 提现记录，发出GET_WP_GOT_MONEY（WPGotMoneyInfo）
     * @param context
     */
    public static void getWPGotMoney(final Context context) {
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(ApiConfig.WALLET_WITHDRAWALS_URL)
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
                        // Same flow as getWPBonus, with WPGotMoneyInfo as the payload.
                        WPGotMoneyInfo info = new Gson().fromJson(response.body(), WPGotMoneyInfo.class);
                        if(info != null && info.getResult() == 0) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_WP_GOT_MONEY, info));
                        } else if(info != null) {
                            TipPopupUtils.showTip(context, info.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 提现：全部余额转入绑定手机的支付宝，成功发出WP_GET_MONEY
     * @param context
     */
    public static void getMoney(final Context context) {
        if(!NetworkUtils.netAvaiable()) return;
        String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // A POST to the same URL the record list reads with GET; nothing is added besides the
        // headers.
        OkGo.<String>post(ApiConfig.WALLET_WITHDRAWALS_URL)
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
                            if(result == 0) {
                                // The event carries no data, and the values stored by getWP are
                                // not updated here.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.WP_GET_MONEY, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike getWP, an unreadable reply here also shows the server-error
                            // tip.
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
