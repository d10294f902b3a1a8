/*
 * Receives Getui push callbacks. Transparent messages are decoded into JSON, and a
 * "notification_count" message of type "bulletin_broadcast_filter_count" is re-posted as a
 * BusEvent through HermesEventBus so other processes can get the count. The client id is forwarded
 * to ServerApi.getUiid; the remaining callbacks only log.
 */
package com.talvitro.locsay.service;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BusEvent;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class IntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage msg) {
        LogUtils.d("push  onReceiveMessageData");
        byte[] payload = msg.getPayload();
        ByteBuffer byteBuffer = ByteBuffer.wrap(payload);
        // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
        CharBuffer charBuffer = Charset.defaultCharset().decode(byteBuffer);
        LogUtils.d("::::---->" + charBuffer.toString());
        try {
            // Expected shape:
            // {"notification_type":"notification_count","data":{"type":"bulletin_broadcast_filter_count","count":3}}.
            // optString turns a nested object into its JSON text, which is parsed again below.
            JSONObject jsonObject = new JSONObject(charBuffer.toString());
            String notificationType = jsonObject.optString("notification_type");//notification_count
            String data = jsonObject.optString("data");
            // Any other notification_type, or any other inner type, is silently ignored.
            if ("notification_count".equals(notificationType)) {
                JSONObject tempJSONOBject = new JSONObject(data);
                String type = tempJSONOBject.optString("type");
                // optInt yields 0 when "count" is missing or not numeric, so a 0 count can be
                // posted.
                int count = tempJSONOBject.optInt("count");
                if ("bulletin_broadcast_filter_count".equals(type)) {
                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.BULLETIN_BROADCAST_FILTER, count));
                }
            }
        } catch (JSONException e) {
            // Malformed payloads end here, including a missing "data" field, because parsing the
            // empty string optString returns throws.
            e.printStackTrace();
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(GTIntentService.class.getSimpleName(), "onReceiveClientId -> " + "clientid = " + clientid);
        // Each client id Getui reports, including a repeated one, is passed to ServerApi.getUiid.
        ServerApi.getUiid(context,clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.d("push  onReceiveOnlineState");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.d("push  onReceiveCommandResult");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtils.d("push  onNotificationMessageArrived");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtils.d("push  onNotificationMessageClicked");
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

}
