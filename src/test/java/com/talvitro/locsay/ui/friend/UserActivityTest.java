/*
 * Drives the user profile screen against the test server. friendsProfile signs up two accounts,
 * makes them friends in the store, syncs the list and opens one profile, filling zhang and li for
 * the checks; menuItem opens the more menu and returns one of its entries. The tests then check
 * follow and unfollow, the chat and list screens a friend's rows lead to, the remark, card and
 * delete menu entries, an empty remark, one's own profile opened by im id, and an id with no
 * account.
 */
package com.talvitro.locsay.ui.friend;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.conversation.ForwardCardActivity;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;
import com.talvitro.locsay.ui.my.MyBulletinActivity;
import com.talvitro.locsay.ui.my.MyHotActivity;
import com.talvitro.locsay.ui.my.MyInstructionActivity;
import com.talvitro.locsay.ui.my.MyPlaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's profile: what it shows of a friend, a stranger and oneself, following, messaging, the lists it leads to,
 * and its menu (remark, card, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by friendsProfile; tests that don't call it leave both null.
     */
    private Store.Account zhang, li;

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** 张三 and 李四 are friends, 李四 is signed in and has synced the list; 李四 opens 张三's profile. */
    private UserActivity friendsProfile() {
        zhang = server.signUp("13800000001", "张三", "secret1");
        li = server.signUp("13800000002", "李四", "secret2");
        // The friendship is written into both accounts in the store, without the request flow.
        zhang.friends.add(li.id);
        li.friends.add(zhang.id);
        // Syncing fills the local friend table before the profile opens.
        FriendApi.friendList(app);
        server.await(BusEvent.Type.FRIEND_LIST_SUCCESS);
        UserActivity user = Robolectric.buildActivity(UserActivity.class,
                new Intent(app, UserActivity.class).putExtra("friend_id", zhang.id)).setup().get();
        ServerRule.await(() -> text(user.findViewById(R.id.user_alias_tv)).equals("张三"));
        return user;
    }

    private View menuItem(UserActivity user, int id) {
        user.findViewById(R.id.user_more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is a PopupWindow, found as the latest one the app showed.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Each call taps the more icon again, so every menu entry is used from a freshly shown
        // menu.
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void aFriendsProfileFollowsOpensTheChatAndTheirLists() throws InterruptedException {
        UserActivity user = friendsProfile();
        // The id line shows the account's username.
        assertEquals(zhang.username, text(user.findViewById(R.id.user_weiyuid_tv)));
        assertEquals(View.VISIBLE, user.findViewById(R.id.user_send_msg).getVisibility());
        // Unlike the stranger in FriendsTest, a friend gets a message button and no apply button.
        assertEquals(View.GONE, user.findViewById(R.id.user_apply_add_friend).getVisibility());

        TextView follow = user.findViewById(R.id.user_follow_interest);
        follow.performClick();
        // The label updates asynchronously, hence the wait; the toast and the store are checked
        // once it has.
        ServerRule.await(() -> text(follow).equals("已关注ta的见闻"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(li.followAccounts.contains(zhang.id));
        // ClickFilter drops a second tap on the same view within a second (of the machine's clock)
        Thread.sleep(1100);
        follow.performClick();
        ServerRule.await(() -> text(follow).equals("关注ta的见闻"));
        // The second tap unfollows and removes the follow from the store.
        assertFalse(li.followAccounts.contains(zhang.id));

        user.findViewById(R.id.user_send_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(user).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo chatInfo = (ChatInfo) chat.getSerializableExtra("chatInfo");
        // The chat is keyed by the friend's im account id, not by the numeric id.
        assertEquals(zhang.accid, chatInfo.getId());
        assertEquals("张三", chatInfo.getChatName());
        assertEquals(zhang.id, chat.getIntExtra("friend_id", -1));

        // rows and screens pair by index, and each screen gets the profile owner's id as
        // friend_id.
        int[] rows = {R.id.user_bulletin_rl, R.id.user_hot_rl, R.id.user_instruction_rl, R.id.user_owner_rl};
        Class<?>[] screens = {MyBulletinActivity.class, MyHotActivity.class, MyInstructionActivity.class, MyPlaceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            user.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(user).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(zhang.id, next.getIntExtra("friend_id", -1));
        }
    }

    @Test
    public void theMenuSetsARemarkSendsTheCardAndDeletesTheFriend() {
        UserActivity user = friendsProfile();

        menuItem(user, R.id.pop_menu_set_remarks_ll).performClick();
        // The remark entry opens a dialog with an input and a positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_input)).setText("老张");
        dialog.findViewById(R.id.btn_pos).performClick();
        ServerRule.await(() -> text(user.findViewById(R.id.user_alias_tv)).equals("老张"));
        // Once a remark is set it shows as the main name, and the real name moves to the nickname
        // line.
        assertEquals("张三", text(user.findViewById(R.id.user_nickname_tv)));
        assertEquals(View.VISIBLE, user.findViewById(R.id.user_nickname_tv).getVisibility());
        // The remark is stored on 李四's account, keyed by 张三's id.
        assertEquals("老张", li.alias.get(zhang.id));

        menuItem(user, R.id.pop_menu_send_friendcard_ll).performClick();
        Intent card = shadowOf(user).getNextStartedActivity();
        assertEquals(ForwardCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(zhang.id, card.getIntExtra("friend_id", -1));

        menuItem(user, R.id.pop_menu_delete_friend_ll).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        // The delete confirmation is found by its 确定 text within the activity's own window.
        user.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // The profile closes itself once the deletion is done.
        ServerRule.await(user::isFinishing);
        // Both sides lose the friendship in the store, and the signed-in account's local friend
        // list is emptied.
        assertFalse(li.friends.contains(zhang.id));
        assertFalse(zhang.friends.contains(li.id));
        assertTrue(FriendApi.getFriendFromDB(SPUtils.getInstance().getString("ACCOUNT")).isEmpty());
    }

    @Test
    public void anEmptyRemarkIsNotSent() {
        UserActivity user = friendsProfile();

        menuItem(user, R.id.pop_menu_set_remarks_ll).performClick();
        // The positive button is tapped with the input left empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the store and the shown name stays unchanged.
        assertNull(li.alias.get(zhang.id));
        assertEquals("张三", text(user.findViewById(R.id.user_alias_tv)));
    }

    @Test
    public void onesOwnProfileFoundByImIdHasNoActions() {
        Store.Account me = server.signUp("13800000001", "张三", "secret1");
        // The profile is opened by the im_accid of the only account, so it is one's own.
        UserActivity user = Robolectric.buildActivity(UserActivity.class,
                new Intent(app, UserActivity.class).putExtra("im_accid", me.accid)).setup().get();

        ServerRule.await(() -> text(user.findViewById(R.id.user_alias_tv)).equals("张三"));
        // These are INVISIBLE, not GONE, so the panel and the menu icon keep their space while
        // hidden.
        assertEquals(View.INVISIBLE, user.findViewById(R.id.user_func_panel_ll).getVisibility());
        assertEquals(View.INVISIBLE, user.findViewById(R.id.user_more_iv).getVisibility());
    }

    @Test
    public void anUnknownAccountShowsTheServersAnswer() {
        server.signUp("13800000001", "张三", "secret1");
        UserActivity user = Robolectric.buildActivity(UserActivity.class,
                new Intent(app, UserActivity.class).putExtra("friend_id", 999)).setup().get();

        // The toast carries the server's answer; the wait runs until it appears.
        ServerRule.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The name field stays empty when no account comes back.
        assertEquals("", text(user.findViewById(R.id.user_alias_tv)));
    }
}
