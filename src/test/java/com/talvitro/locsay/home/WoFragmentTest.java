/*
 * Drives the Me tab of the home screen against a test server. Each test signs an account up,
 * shapes its data in the server's store, opens the tab through meTab, then checks the shown
 * profile, counters and badges or the screen a tap starts. meTab clears the recorded server events
 * before the tap, so the three awaited events belong to this opening. It also drains the queue of
 * started screens, so later checks see only starts made by the test's own taps. Each test sets the
 * field me before calling hot, since hot reads its id.
 */
package com.talvitro.locsay.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.friend.FriendListActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.my.Html5Activity;
import com.talvitro.locsay.ui.my.MyBulletinActivity;
import com.talvitro.locsay.ui.my.MyHotActivity;
import com.talvitro.locsay.ui.my.MyInstructionActivity;
import com.talvitro.locsay.ui.my.MyPlaceActivity;
import com.talvitro.locsay.ui.my.MyinfoActivity;
import com.talvitro.locsay.ui.my.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab: the profile and its counters, the privacy toggle, the friend strip, the banners, the avatar viewer and
 * the links to the Me screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WoFragmentTest extends ScreenTest {
    /**
     * The signed-up user whose tab is shown; each test assigns it first, because hot and the
     * assertions read its id, username and open flag.
     */
    private Store.Account me;

    /** The home screen on its Me tab, once the profile has come in. */
    private View meTab(MainActivity main) {
        // Clearing first keeps an event left from an earlier load from satisfying the awaits
        // below.
        server.events.clear();
        click(main.findViewById(R.id.navigation_fragment_my));
        // The tab is checked only once its profile, its button state and its friend list have each
        // arrived; each await blocks in turn until its event type is recorded.
        server.await(BusEvent.Type.MY_USERINFO_SUCCESS);
        server.await(BusEvent.Type.ACCOUNTS_EVENT_BTN);
        server.await(BusEvent.Type.FRIEND_LIST_SUCCESS);
        // Runs pending main-thread work so the views are filled. The loop after it then drains
        // every screen started while loading, so a test's started or getNextStartedActivity check
        // sees only what its own tap began.
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Index 3 of the activity's fragment list is taken as the Me tab's fragment; its root view
        // is where every test looks up ids.
        return main.getSupportFragmentManager().getFragments().get(3).getView();
    }

    private View meTab() {
        return meTab(open(MainActivity.class));
    }

    /**
     * Adds a hot record for me at the given place with the given amount to the server store,
     * before the tab loads. The first test adds one record of amount 12 and expects the count "12"
     * with an unread badge of "1".
     */
    private Store.Hot hot(int placeId, int amount) {
        Store.Hot hot = new Store.Hot();
        hot.account = me.id;
        hot.placeId = placeId;
        hot.amount = amount;
        hot.reason = "发见闻";
        hot.time = System.currentTimeMillis();
        server.store().hots.add(hot);
        return hot;
    }

    @Test
    public void theProfileAndCountersAreTheUsersAndTheHotBadgeClearsOnTheWayToTheHotList() {
        me = server.signUp("13800000021", "小明", "secret1");
        hot(12, 12);
        View tab = meTab();

        assertEquals("小明", text(tab, R.id.my_nickname_tv));
        assertEquals("ID:" + me.username, text(tab, R.id.my_weiyuid_tv));
        assertEquals("最懂这里：天安门", text(tab, R.id.my_place_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_info_level_iv).getVisibility());
        assertEquals("12", text(tab, R.id.my_hot_count));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_hot_unread).getVisibility());
        assertEquals("1", text(tab, R.id.my_hot_unread));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.my_bulletin_unread).getVisibility());
        assertEquals("公开", text(tab, R.id.my_info_status_tv));

        MainActivity main = (MainActivity) tab.getContext();
        // Tapping the hot row must hide the unread badge and start the hot list, which the two
        // checks after it confirm.
        click(tab.findViewById(R.id.my_hot_rl));

        assertEquals(View.INVISIBLE, tab.findViewById(R.id.my_hot_unread).getVisibility());
        assertEquals(MyHotActivity.class.getName(), started(main));
    }

    @Test
    public void thePrivacyToggleSwitchesTheServersSetting() {
        me = server.signUp("13800000022", "小明", "secret1");
        View tab = meTab();

        // Tapping the status label flips it from 公开 to 私密. The await polls until the label
        // changes, and only then is the server's own account record checked for open being false.
        click(tab.findViewById(R.id.my_info_status_tv));
        ServerRule.await(() -> "私密".equals(text(tab, R.id.my_info_status_tv)));
        assertFalse(me.open);
    }

    @Test
    public void theFriendStripLeadsToAFriendAndToTheWholeList() {
        Store.Account friend = server.signUp("13800000023", "小红", "secret1");
        me = server.signUp("13800000024", "小明", "secret1");
        // Friendship is written on both sides directly in the store, so the friend list the tab
        // fetches carries the friend.
        me.friends.add(friend.id);
        friend.friends.add(me.id);
        View tab = meTab();
        MainActivity main = (MainActivity) tab.getContext();
        AdapterView<?> strip = tab.findViewById(R.id.my_friend_list);

        assertEquals("(1)", text(tab, R.id.my_friend_count));
        // The strip holds one entry per friend plus one more, so one friend gives a count of 2.
        // Position 0 opens that friend's user screen with the friend's id and IM account id;
        // position 1 opens the whole friend list.
        assertEquals(2, strip.getAdapter().getCount());
        strip.performItemClick(null, 0, 0);
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(friend.id, user.getIntExtra("friend_id", 0));
        assertEquals(friend.accid, user.getStringExtra("im_accid"));

        strip.performItemClick(null, 1, 1);
        assertEquals(FriendListActivity.class.getName(), started(main));
    }

    @Test
    public void aBannerOpensItsPage() {
        me = server.signUp("13800000025", "小明", "secret1");
        View tab = meTab();
        MainActivity main = (MainActivity) tab.getContext();
        ListView banners = tab.findViewById(R.id.my_banner_list);

        // Two banners are expected. The first opens the web page screen, whose title and url
        // travel inside a Bundle extra named bundle rather than as plain extras.
        assertEquals(2, banners.getAdapter().getCount());
        banners.performItemClick(null, 0, 0);

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        Bundle bundle = page.getBundleExtra("bundle");
        assertEquals("如何成为地主", bundle.getString("title"));
        assertTrue(bundle.getString("url").endsWith("/web/master"));
    }

    @Test
    public void theAvatarOpensTheViewerAndBackClosesIt() {
        me = server.signUp("13800000026", "小明", "secret1");
        View tab = meTab();
        MainActivity main = (MainActivity) tab.getContext();

        click(tab.findViewById(R.id.my_avatar_iv));
        // The avatar attaches the application's loading popup to a parent. The back key must then
        // leave that field null and start no screen.
        assertNotNull(MyApplication.getInstance().loadingPopup.getParent());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(MyApplication.getInstance().loadingPopup);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theLinksOpenTheMeScreensAndAChangedBulletinListRefreshesTheCounts() {
        me = server.signUp("13800000027", "小明", "secret1");
        View tab = meTab();
        MainActivity main = (MainActivity) tab.getContext();
        ShadowActivity shadow = shadowOf(main);

        // Each link is tapped in turn and checked against the next queued start. The instruction
        // and bulletin rows start their screens for a result, so those two are read from the
        // for-result queue instead.
        click(tab.findViewById(R.id.my_bar_set));
        assertEquals(SettingActivity.class.getName(), started(main));
        click(tab.findViewById(R.id.my_info_edit));
        assertEquals(MyinfoActivity.class.getName(), started(main));
        click(tab.findViewById(R.id.my_owner_rl));
        assertEquals(MyPlaceActivity.class.getName(), started(main));
        click(tab.findViewById(R.id.my_instruction_rl));
        assertEquals(MyInstructionActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(tab.findViewById(R.id.my_bulletin_rl));
        ShadowActivity.IntentForResult bulletins = shadow.getNextStartedActivityForResult();
        assertEquals(MyBulletinActivity.class.getName(), bulletins.intent.getComponent().getClassName());

        // A bulletin by me is put in the store while the bulletin screen is open, then result code
        // 102 is delivered back against its intent. The tab must fetch again and show a bulletin
        // count of 1.
        Store.Bulletin posted = new Store.Bulletin();
        posted.id = 9001;
        posted.author = me.id;
        posted.placeId = 12;
        posted.content = "今天人很多";
        server.store().bulletins.put(posted.id, posted);
        shadow.receiveResult(bulletins.intent, 102, null);

        ServerRule.await(() -> "1".equals(text(tab, R.id.my_bulletin_count)));
    }
}
