/*
 * Checks push wiring against the test server, reading SDK internals through reflection.
 * Initializing Getui must upload a client id to the account. A transmitted JSON payload whose
 * nested data has type bulletin_broadcast_filter_count must post its count as an event, while any
 * other type posts nothing. Huawei's new-token callback, and the login on a phone whose
 * manufacturer is set to vivo, must both hand a token to the IM manager's pushTokens map under the
 * account's IM id.
 */
package com.talvitro.locsay.service;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.vivo.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the Getui client id reaches the server and a count pushed through Getui reaches the bulletin tab; a phone
 * maker's push token reaches the IM service's offline push, from the maker's service and from the channels
 * registered after the IM login.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The offline push token the IM service holds for an account. */
    private static TIMOfflinePushToken imPushToken(String accid) {
        // Reads the IM manager's private pushTokens map by reflection, keyed by IM account id; the
        // lookup gives null when no token was stored for that account.
        Map<String, TIMOfflinePushToken> tokens = ReflectionHelpers.getField(TIMManager.getInstance(), "pushTokens");
        return tokens.get(accid);
    }

    @Test
    public void theGetuiClientIdIsSentToTheServer() {
        Store.Account me = server.signUp("13800000001", "张三", "secret1");

        // Initializing with both service classes starts the client id registration. The await
        // blocks until the upload event, after which the server holds the id on the account.
        PushManager.getInstance().initialize(app, WyPushService.class);
        PushManager.getInstance().registerPushIntentService(app, IntentService.class);

        server.await(BusEvent.Type.UPLOAD_PUSHID_SUCCESS);
        assertNotNull(me.getui);
    }

    @Test
    public void aPushedBulletinCountIsPostedForTheBulletinTab() {
        // The data field is itself a JSON string, hence the double escaping; the handler must read
        // its type and its count of 3.
        String payload = "{\"notification_type\":\"notification_count\","
                + "\"data\":\"{\\\"type\\\":\\\"bulletin_broadcast_filter_count\\\",\\\"count\\\":3}\"}";

        new IntentService().onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));

        assertEquals(3, server.find(BusEvent.Type.BULLETIN_BROADCAST_FILTER).data);
    }

    @Test
    public void otherPushedCountsAreIgnored() {
        String payload = "{\"notification_type\":\"notification_count\","
                + "\"data\":\"{\\\"type\\\":\\\"friend_apply_count\\\",\\\"count\\\":3}\"}";

        new IntentService().onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));

        assertNull(server.find(BusEvent.Type.BULLETIN_BROADCAST_FILTER));
    }

    @Test
    public void aHuaweiTokenGoesToTheImOfflinePush() {
        Store.Account me = server.signUp("13800000001", "张三", "secret1");

        // The token is read back under the signed-up account's IM id, so the service must hand it
        // over for the logged-in user.
        new HuaweiMessageService().onNewToken("huawei-token");

        assertEquals("huawei-token", imPushToken(me.accid).getToken());
    }

    @Test
    public void onAVivoPhoneTheLoginRegistersItsPushAndHandsTheTokenToIm() {
        // The manufacturer is changed before signing up because the channel registration follows
        // the IM login. The idle lets that registration finish, and the IM token must then equal
        // the push client's own regId.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");

        Store.Account me = server.signUp("13800000001", "张三", "secret1");
        shadowOf(Looper.getMainLooper()).idle();

        String regId = ReflectionHelpers.getField(PushClient.getInstance(app), "regId");
        assertEquals(regId, imPushToken(me.accid).getToken());
    }
}
