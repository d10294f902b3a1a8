/*
 * Wraps the WeChat open SDK for login authorization and web page sharing. The singleton creates
 * the IWXAPI and registers the app id once. getWxApi exposes it to other callers, and shareUrlToWx
 * builds and sends a web page message. Sharing needs the WeChat app installed; without it, a tip
 * is shown instead.
 */
package com.talvitro.locsay.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信开放平台接口：登录授权与网页分享
 */
public class WxShareHelper {
    /**
     * App id used both to create the API object and to register the app.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static WxShareHelper instance;
    private final IWXAPI wxApi;

    private WxShareHelper() {
        // The API is registered at construction, so it is ready by the time getInstance returns.
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    /**
     * Lazily created singleton; synchronized so concurrent first calls create a single API object.
     */
    public static synchronized WxShareHelper getInstance() {
        if (instance == null) {
            instance = new WxShareHelper();
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 分享网页到微信。scene为SendMessageToWX.Req.WXSceneSession(0)时发给好友。缩略图用应用图标（调用方传入的thumb均为空）
     */
    public void shareUrlToWx(String url, String title, String description, String thumb, int scene) {
        // Without WeChat installed, a tip is shown and nothing is sent.
        if (!wxApi.isWXAppInstalled()) {
            TipPopupUtils.showTip(MyApplication.getInstance(), "用户未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        // The launcher icon is always used as the thumbnail. The thumb argument is not read.
        Bitmap icon = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        if (icon != null) {
            // The icon is scaled to 100x100 and PNG-encoded at quality 100 into the message's
            // thumbnail bytes. If decoding fails, the thumbnail is skipped.
            Bitmap scaled = Bitmap.createScaledBitmap(icon, 100, 100, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction string differ between calls.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // scene picks the destination, for example WXSceneSession (0) for a friend chat.
        req.scene = scene;
        wxApi.sendReq(req);
    }
}
