/*
 * Robolectric tests for the home screen, built on ScreenTest so that every opened activity is
 * closed after each test. openHome opens MainActivity, waits for the tab-notification and
 * hot-popup events, and drains the activities started on opening, so later reads of the
 * started-activity queue see only what the test's own taps start. The tests then check the four
 * tabs through the fragment manager and the badges, the update dialog and download, the hot popups
 * and the side effects of opening: location, push registration, stored user data and receivers.
 * The IM listener is reached by reflection to drive disconnect and forced-offline events.
 */
package com.talvitro.locsay.home;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.fragment.WoFragment;
import com.talvitro.locsay.im.AppContextHolder;
import com.talvitro.locsay.im.base.IMEventListener;
import com.talvitro.locsay.receiver.GpsListenerReceiver;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.view.BadgeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen: its four tabs, the tab badges, the update dialog, the hot popups and what it starts on opening.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest {
    /**
     * Bottom navigation item ids in tab order; index i here matches fragment i in the fragment
     * manager, which is what the tab test relies on.
     */
    private static final int[] TABS = {R.id.navigation_fragment_conversation, R.id.navigation_fragment_knowledge,
            R.id.navigation_fragment_location, R.id.navigation_fragment_my};

    /**
     * Both awaited events come from requests made on opening; waiting for them lets badges and
     * popups settle before the test inspects them.
     */
    private MainActivity openHome() {
        MainActivity main = open(MainActivity.class);
        server.await(BusEvent.Type.NOTIFY_TABS_SUCCESS);
        server.await(BusEvent.Type.NOTIFICATIONS_HOT_TOAST);
        // the location and storage permissions asked for
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private static List<Fragment> tabs(MainActivity main) {
        return main.getSupportFragmentManager().getFragments();
    }

    /**
     * Each navigation item holds its own badge view with the id im_display.
     */
    private static BadgeButton badge(MainActivity main, int tab) {
        return main.findViewById(TABS[tab]).findViewById(R.id.im_display);
    }

    /**
     * The latest popup window shown anywhere in the application, whichever screen showed it.
     */
    private static PopupWindow popup() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theFourTabsOpenAndTheMeTabShowsTheUser() {
        server.signUp("13800000001", "小明", "secret1");
        MainActivity main = openHome();

        for (int i = 0; i < 4; i++) {
            main.findViewById(TABS[i]).performClick();
            idle();
            // After tab i is clicked, only fragment i is visible; for example, for i = 2,
            // fragments 0, 1 and 3 must be hidden.
            for (int j = 0; j < 4; j++) assertEquals("tab " + i + ", fragment " + j, i != j, tabs(main).get(j).isHidden());
        }
        WoFragment wo = (WoFragment) tabs(main).get(3);
        // contentEquals compares the CharSequence from getText directly; the nickname shows once
        // the profile has loaded.
        ServerRule.await(() -> "小明".contentEquals(((TextView) wo.getView().findViewById(R.id.my_nickname_tv)).getText()));
    }

    @Test
    public void jumpType1OpensTheJianwenTab() {
        server.signUp("13800000011", "小明", "secret1");
        // jump_type 1 selects the second tab at creation, so this test uses open directly instead
        // of the openHome waits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jump_type", 1);
        MainActivity main = open(MainActivity.class, intent);

        assertFalse(tabs(main).get(1).isHidden());
        assertTrue(tabs(main).get(0).isHidden());
        assertEquals(R.id.navigation_fragment_knowledge,
                ((BottomNavigationView) main.findViewById(R.id.navigation_fragment)).getSelectedItemId());
    }

    @Test
    public void aTouristsMeTabOpensTheRegistration() {
        server.signUp("13800000002", "小明", "secret1");
        // With the tourist login type, tapping the Me tab starts the registration screen and the
        // Me fragment stays hidden.
        SPUtils.getInstance().put("LOGIN_TYPE", "tourist");
        MainActivity main = openHome();

        main.findViewById(TABS[3]).performClick();
        idle();

        assertEquals(RegisterByTouristActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tabs(main).get(3).isHidden());
    }

    @Test
    public void unreadChatsAndFriendAppliesMarkTheirTabs() {
        Store.Account friend = server.signUp("13800000004", "小红", "secret1");
        // A pending friend application to the signed-in account, which marks the Me tab.
        Store.Apply apply = new Store.Apply();
        apply.from = friend.id;
        apply.to = server.signUp("13800000003", "小明", "secret1").id;
        server.store().applies.add(apply);
        // A stored friend conversation with a last message, which marks the chat tab.
        ConversationRepo.updateFriendConversationLastMsgToDB(friend.accid, SPUtils.getInstance().getString("ACCOUNT"),
                "小红", "你好", "1700000000", 2);

        MainActivity main = openHome();

        assertEquals(View.VISIBLE, badge(main, 0).getVisibility());
        // Nothing is seeded for the second tab, so its badge stays gone.
        assertEquals(View.GONE, badge(main, 1).getVisibility());
        assertEquals(View.VISIBLE, badge(main, 3).getVisibility());
    }

    @Test
    public void theForcedUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        server.signUp("13800000005", "小明", "secret1");
        // The stored package is four bytes, which the installer check compares against the
        // downloaded file's length.
        server.store().packages.put("locsay.apk", new byte[]{'P', 'K', 3, 4});
        server.store().release("2.2.0", 230, 230);
        MainActivity main = openHome();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A non-cancelable progress dialog is how the forced update shows; the positive button
        // starts the download.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs off the main thread, so the test polls until the installer intent
        // appears.
        ServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(4, new File(install.getData().getPath()).length());
    }

    @Test
    public void aMissingPackageEndsTheDownloadWithATip() {
        server.signUp("13800000006", "小明", "secret1");
        server.store().release("2.2.0", 230, 230);
        MainActivity main = openHome();

        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theEventShowsOnTheFirstStartAndTheWaysToEarnHotOnTheNext() {
        server.signUp("13800000007", "小明", "secret1");
        // The first opening shows the event popup with one entry; the second opening shows the
        // list of ways to gain hot instead.
        openHome();
        assertTrue(popup().isShowing());
        ListView events = popup().getContentView().findViewById(R.id.adview_list);
        assertEquals(1, events.getAdapter().getCount());
        popup().dismiss();

        openHome();

        assertTrue(popup().isShowing());
        ListView methods = popup().getContentView().findViewById(R.id.adview_list);
        View first = methods.getAdapter().getView(0, null, methods);
        assertEquals("发见闻", ((TextView) first.findViewById(R.id.growthtip_list_title)).getText().toString());
    }

    @Test
    public void hotGainedAtAPlaceShowsInAPopupThatLeadsToThePlace() {
        Store.Account me = server.signUp("13800000008", "小明", "secret1");
        openHome();
        popup().dismiss();
        Store.Hot hot = new Store.Hot();
        hot.account = me.id;
        hot.placeId = 12;
        hot.amount = 10;
        hot.reason = "发见闻";
        // The hot record is stamped one millisecond ahead of the current time.
        hot.time = System.currentTimeMillis() + 1;
        server.store().hots.add(hot);
        // Clears recorded events so the awaits in openHome wait for this opening's events, not the
        // first opening's.
        server.events.clear();

        MainActivity main = openHome();
        ListView places = popup().getContentView().findViewById(R.id.adview_list);
        View row = places.getAdapter().getView(0, null, places);
        assertEquals("天安门", ((TextView) row.findViewById(R.id.growth_list_place_name)).getText().toString());
        // The reason line joins the reason and the amount, so "发见闻" with 10 gives "发见闻：热度 +10".
        assertEquals("发见闻：热度 +10", ((TextView) row.findViewById(R.id.growth_list_hot_reason)).getText().toString());
        // Tapping a row opens that place's detail screen with its id.
        places.performItemClick(row, 0, 0);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("place_id", 0));
    }

    @Test
    public void openingStartsPushLocationAndTheUsersData() {
        Store.Account me = server.signUp("13800000009", "小明", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        // Location permissions and a last known GPS location are set before opening, so locating
        // can run on creation.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.905);
        fix.setLongitude(116.395);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity main = openHome();
        server.await(BusEvent.Type.LOCATED_PLACE_SUCCESS);
        server.await(BusEvent.Type.FRIEND_LIST_SUCCESS);
        // The push client id is stored on the account only after registration, which happens
        // asynchronously.
        ServerRule.await(() -> me.getui != null);

        // The located place's id is saved as LAST_PLACE.
        assertEquals(1, SPUtils.getInstance().getInt("LAST_PLACE"));
        assertEquals("小明", ServerApi.getUserFromDB(me.id).getAccount_screen_name());
        assertFalse(shadowOf((Application) app).getBoundServiceConnections().isEmpty());
        boolean gps = false;
        // Scans every registered receiver, since several can be registered on opening.
        for (ShadowApplication.Wrapper w : shadowOf((Application) app).getRegisteredReceivers())
            gps |= w.broadcastReceiver instanceof GpsListenerReceiver;
        assertTrue(gps);
    }

    @Test
    public void theImListenerLogsOutWhenForcedOfflineAndFetchesATokenWhenDisconnected() throws Exception {
        server.signUp("13800000012", "小明", "secret1");
        openHome();
        // The IM stand-in has no other device to push the account off: the SDK's signals are given by hand.
        Field field = AppContextHolder.class.getDeclaredField("imEventListener");
        field.setAccessible(true);
        IMEventListener listener = (IMEventListener) field.get(null);

        // Clears recorded events so the TO_MAIN awaited next must come from this disconnect.
        server.events.clear();
        listener.onDisconnected(6014, "disconnected");
        server.await(BusEvent.Type.TO_MAIN);

        // Being forced offline shows a toast, clears the access token, sets FIRST_START to false
        // and broadcasts the logout action.
        listener.onForceOffline();
        assertEquals("帐号在其它终端登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString("ACCESS_TOKEN"));
        assertFalse(SPUtils.getInstance().getBoolean("FIRST_START", true));
        boolean sent = false;
        for (Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents())
            sent |= "com.talvitro.locsay.loginout".equals(intent.getAction());
        assertTrue(sent);
    }
}
