/*
 * Calls the app's api helpers directly, with no screen, against the server replacement that
 * ServerRule starts. Each call is followed by a wait on the bus event the helper posts. The
 * results are checked on both sides: in the server's store, and in what the app kept in
 * preferences, its database and MyApplication.
 */
package com.talvitro.locsay.api;

import android.content.Context;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.apidata.BulletinListRes;
import com.talvitro.locsay.apidata.BulletinReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The api helpers against the server replacement: an account is made, logged in and read back; a refused call shows
 * the server's message and stores nothing; a list read by its timestamp cursor goes on where the last page ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends ServerRule.Base {
    private static final String PHONE = "13800000001";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same list object as the rule's, so clearing it here clears what find and await
     * look through.
     */
    private final List<BusEvent> events = server.events;

    /**
     * Returns the first event of that type posted since the last clear, so a loop that repeats a
     * call must clear the list first or it would read the earlier answer.
     */
    private BusEvent find(BusEvent.Type type) {
        return server.find(type);
    }

    private Object await(BusEvent.Type type) {
        return server.await(type);
    }

    @Test
    public void registersByPhoneLogsInAndReadsTheUser() {
        String password = EncryptUtils.encryptMD5ToString("secret1").toLowerCase();
        AccountApi.sendVcode(context, PHONE, AccountApi.TYPE_LOGUP);
        await(BusEvent.Type.SEND_VCODE_SUCCESS);
        // The code is read straight from the server's store instead of from a message.
        String code = server.store().code(PHONE);
        AccountApi.verifyVcode(context, PHONE, code, AccountApi.TYPE_LOGUP);
        await(BusEvent.Type.VERIFY_VCODE_SUCCESS);
        AccountApi.registerByPhone(context, password, null, "小明", PHONE, code);
        await(BusEvent.Type.REGISTER_SUCCESS);

        // The login name is the phone with "_1" appended, the same form ServerRule.signUp passes.
        AccountApi.login(context, PHONE + "_1", password);
        await(BusEvent.Type.TO_MAIN);
        ServerApi.myUserInfo(context);
        // The event's data is the account id the server returned, boxed as an Integer.
        int id = (Integer) await(BusEvent.Type.MY_USERINFO_SUCCESS);

        Store.Account account = server.store().byIdentity(PHONE);
        assertEquals(account.id, id);
        assertEquals(account.accid, SPUtils.getInstance().getString("ACCOUNT"));
        assertEquals("user", SPUtils.getInstance().getString("LOGIN_TYPE"));
        assertEquals(account.accid, AccountApi.getIMTokenFromDB(id).getAccid());
        User user = ServerApi.getUserFromDB(id);
        assertEquals("小明", user.getAccount_screen_name());
        assertEquals(PHONE, user.getPhone());
        assertTrue(user.getPassword());
        assertEquals(id, MyApplication.getInstance().currentUser.getAccount_id());
    }

    @Test
    public void aRefusedCallShowsTheServersMessageAndStoresNothing() {
        // Any token the server never issued makes it refuse the user-info call.
        SPUtils.getInstance().put("ACCESS_TOKEN", "a token the server never issued");
        ServerApi.myUserInfo(context);
        // A refused call brings no success event, so the wait is on the toast instead.
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(find(BusEvent.Type.MY_USERINFO_SUCCESS));
        assertNull(MyApplication.getInstance().currentUser);
        assertTrue(DaoSessionManager.getInstance().getSession().loadAll(User.class).isEmpty());
    }

    @Test
    public void placeBulletinsPageOnFromTheLastOnesTimeWithoutRepeats() {
        ServerApi.accountTourist(context);
        await(BusEvent.Type.TO_MAIN);
        List<Integer> posted = new ArrayList<>();
        for (String text : Arrays.asList("one", "two", "three")) {
            BulletinReq req = new BulletinReq();
            req.setPlace_id(18);
            req.setPoint_x(360);
            req.setPoint_y(360);
            req.setContent(text);
            events.clear();
            BulletinService.newBulletins(context, req);
            // Inserting at the front leaves posted newest first (the ids for three, two, one),
            // which is the order the pages are expected to list them in.
            posted.add(0, new Gson().fromJson((String) await(BusEvent.Type.NEW_BULLETINS_SUCCESS), BulletinListRes.ListBean.class)
                    .getBulletin_id());
        }

        List<Integer> listed = new ArrayList<>();
        // The first cursor lies a second past now, so the first page can include the bulletins
        // just posted.
        String cursor = String.valueOf(System.currentTimeMillis() + 1000);
        for (int page = 0; page < 3; page++) {
            events.clear();
            PlaceService.placeBulletins(context, "18", "2", cursor);
            BulletinListRes res = new Gson().fromJson((String) await(BusEvent.Type.PLACE_BULLETINS_SUCCESS), BulletinListRes.class);
            for (BulletinListRes.ListBean bean : res.getList()) {
                listed.add(bean.getBulletin_id());
                // Each bulletin's create_time replaces the cursor, so the next page starts after
                // the last row read. Because listed must equal posted exactly, a repeated or
                // skipped bulletin fails the test.
                cursor = String.valueOf(bean.getCreate_time());
            }
        }

        assertEquals(posted, listed);
        // The listed bulletins must also have been kept in the app's database under place 18.
        assertEquals(3, BulletinService.getPlaceBulletinsFromDB(18).size());
    }
}
