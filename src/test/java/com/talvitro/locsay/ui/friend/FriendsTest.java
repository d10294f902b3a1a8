/*
 * Runs two signed-up accounts through a friend request end to end against the test server: the
 * applicant's profile sends a note, the other account signs in, sees the unread count and accepts
 * on the requests screen, and then both friend lists are checked. logIn switches accounts between
 * steps, and activities are stopped or destroyed before each switch. A second test seeds two
 * requests straight into the store and recycles one request row for another to check what an
 * accepted row keeps.
 */
package com.talvitro.locsay.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.FriendApply;
import com.talvitro.locsay.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two accounts become friends: one applies from the other's profile, the other accepts in its requests, and each then
 * finds the other in its friend list.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends ServerRule.Base {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Signs an account made earlier in again through the app, as the login screen does. */
    private void logIn(String phone, String password) {
        // Clearing before login lets the wait match only this login's TO_MAIN; clearing after
        // keeps later waits from matching login-time events.
        server.events.clear();
        // The account name goes as the phone with _1 appended and the password as its lowercase
        // MD5 hex digest.
        AccountApi.login(RuntimeEnvironment.getApplication(), phone + "_1", EncryptUtils.encryptMD5ToString(password).toLowerCase());
        server.await(BusEvent.Type.TO_MAIN);
        server.events.clear();
    }

    /** The names the friend list shows, in order. */
    private static List<String> names(FriendListActivity activity) {
        // Uses the same fixed 1080 by 1600 layout as FriendListActivityTest.rows, so the bound
        // rows can be read.
        RecyclerView list = activity.findViewById(R.id.friend_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i).findViewById(R.id.friend_name_tv)));
        return names;
    }

    @Test
    public void anApplicationAcceptedMakesTwoAccountsFriends() {
        Context app = RuntimeEnvironment.getApplication();
        Store.Account zhang = server.signUp("13800000001", "张三", "secret1");
        Store.Account li = server.signUp("13800000002", "李四", "secret2");

        // 李四 opens 张三's profile and applies with a note
        ActivityController<UserActivity> profile = Robolectric.buildActivity(UserActivity.class,
                new Intent(app, UserActivity.class).putExtra("friend_id", zhang.id)).setup();
        UserActivity user = profile.get();
        // The profile loads from the server, so the tap waits until the name shows.
        ServerRule.await(() -> text(user.findViewById(R.id.user_alias_tv)).equals("张三"));
        user.findViewById(R.id.user_apply_add_friend).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) user.getSupportFragmentManager().findFragmentByTag("circleDialog");
        ArrayList<View> found = new ArrayList<>();
        dialog.getView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The note field is the dialog root's second child and starts prefilled with 我是.
        EditText note = (EditText) ((ViewGroup) dialog.getView()).getChildAt(1);
        assertEquals("我是", note.getText().toString());
        note.setText("我是李四");
        // found holds the 确定 button collected above; clicking it sends the request with the edited
        // note.
        found.get(0).performClick();
        ServerRule.await(() -> text(user.findViewById(R.id.user_apply_add_friend)).equals("已发送好友申请"));
        // The store keeps the note as the first apply's reference.
        assertEquals("我是李四", server.store().applies.get(0).reference);
        // The profile is torn down before logIn switches to 张三.
        profile.pause().stop().destroy();

        // 张三 sees the request counted, opens the requests and accepts
        logIn("13800000001", "secret1");
        ActivityController<FriendListActivity> listController = Robolectric.buildActivity(FriendListActivity.class).setup();
        FriendListActivity friends = listController.get();
        // The unread count arrives from the server after the screen opens.
        ServerRule.await(() -> text(friends.findViewById(R.id.friend_newapply_unread_tv)).equals("1"));
        assertEquals(View.VISIBLE, friends.findViewById(R.id.friend_newapply_unread_tv).getVisibility());
        // There are no friends yet, so the list has no rows.
        assertTrue(names(friends).isEmpty());
        friends.findViewById(R.id.friend_newapply_rl).performClick();
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(FriendApplyActivity.class.getName(), next.getComponent().getClassName());
        // The list is only paused and stopped, so it can be restarted after the accept.
        listController.pause().stop();

        ActivityController<FriendApplyActivity> applyController = Robolectric.buildActivity(FriendApplyActivity.class, next).setup();
        FriendApplyActivity applies = applyController.get();
        ListView rows = applies.findViewById(R.id.friendapply_list);
        ServerRule.await(() -> rows.getAdapter().getCount() == 1);
        // A null convertView builds a fresh row for position 0.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("李四", text(row.findViewById(R.id.friendapply_nickname_tv)));
        assertEquals("我是李四", text(row.findViewById(R.id.friendapply_reason_tv)));
        row.findViewById(R.id.friendapply_confirm_tv).performClick();
        // Accepting ends in a friend list sync, and its event marks when the store can be checked.
        server.await(BusEvent.Type.FRIEND_LIST_SUCCESS);
        assertTrue(server.store().accounts.get(zhang.id).friends.contains(li.id));
        // The row drawn earlier is stale, so row 0 is drawn again until its button reads 已通过.
        ServerRule.await(() -> text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.friendapply_confirm_tv)).equals("已通过"));
        // Tapping the item opens the applicant's profile with 李四's id.
        rows.performItemClick(row, 0, 0);
        Intent profileOfLi = shadowOf(applies).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profileOfLi.getComponent().getClassName());
        assertEquals(li.id, profileOfLi.getIntExtra("friend_id", -1));
        applyController.pause().stop().destroy();

        // Coming back from stopped, the list shows 李四 without a new setup, so it reloads on
        // return.
        listController.restart().resume();
        assertEquals(List.of("李四"), names(friends));
        listController.pause().stop().destroy();

        // 李四's list, synced at the start of the home screen, holds 张三
        logIn("13800000002", "secret2");
        // The sync fills 李四's local friends before the list opens.
        FriendApi.friendList(app);
        server.await(BusEvent.Type.FRIEND_LIST_SUCCESS);
        FriendListActivity liFriends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        assertEquals(List.of("张三"), names(liFriends));
    }

    @Test
    public void aRowDrawnAgainForAnAcceptedRequestConfirmsNoOther() {
        Store.Account li = server.signUp("13800000002", "李四", "secret2");
        Store.Account wang = server.signUp("13800000003", "王五", "secret3");
        Store.Account zhang = server.signUp("13800000001", "张三", "secret1");
        for (Store.Account from : List.of(li, wang)) {
            Store.Apply apply = new Store.Apply();
            apply.from = from.id;
            apply.to = zhang.id;
            // 王五's request gets status 3 and 李四's gets 1; the labels asserted below show 3 drawn
            // as accepted.
            apply.status = from == wang ? 3 : 1;
            server.store().applies.add(apply);
        }
        ActivityController<FriendApplyActivity> controller = Robolectric.buildActivity(FriendApplyActivity.class).setup();
        ListView rows = controller.get().findViewById(R.id.friendapply_list);
        ServerRule.await(() -> rows.getAdapter().getCount() == 2);
        // The adapter's order is not assumed: pending is 李四's index and 1 - pending is 王五's.
        int pending = "李四".equals(((FriendApply) rows.getAdapter().getItem(0)).getFriend_name()) ? 0 : 1;
        // The row drawn for 李四's pending request is drawn again for 王五's accepted one.
        View row = rows.getAdapter().getView(pending, null, rows);
        // Passing row as convertView makes the adapter rebind the same view for 王五.
        rows.getAdapter().getView(1 - pending, row, rows);
        assertEquals("王五", text(row.findViewById(R.id.friendapply_nickname_tv)));
        assertEquals("已通过", text(row.findViewById(R.id.friendapply_confirm_tv)));
        // performClick returns false when no click listener is set, so the rebound 已通过 button
        // carries none over from 李四's pending row.
        assertFalse(row.findViewById(R.id.friendapply_confirm_tv).performClick());
        controller.pause().stop().destroy();
    }
}
