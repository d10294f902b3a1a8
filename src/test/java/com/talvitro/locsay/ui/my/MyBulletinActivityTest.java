/*
 * Exercises the bulletin list for another user and for the signed-in account, and the screens it
 * leads to. In the first test one account posts a bulletin, a second comments on it and forwards
 * it to place 13, then the author signs back in. The test then checks the two badges, the new
 * comments screen opened with type 0, and the new places screen with its links. The second test
 * walks the row actions of the author's own bulletin: share, forward through the place picker,
 * broadcast, search, help page and delete. It ends at the empty tip, which opens the new bulletin
 * screen.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.apidata.BulletinReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.BulletinBroadCastActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.search.SearchActivity;
import com.talvitro.locsay.view.BadgeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.talvitro.locsay.ui.instruction.InstructionDetailActivityTest.sendComment;
import static com.talvitro.locsay.ui.instruction.InstructionDetailActivityTest.withText;
import static com.talvitro.locsay.ui.my.MyInstructionActivityTest.row;
import static com.talvitro.locsay.ui.my.MyInstructionActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My, or a user's, bulletins with the new comments (type 0) and new places they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBulletinActivityTest extends ServerRule.Base {


    /** Posts a bulletin at a place through the app's BulletinService, as the signed-in account. */
    private Store.Bulletin post(int placeId, String content) {
        // Goes through the app's own service, so the bulletin reaches the store as a user's post
        // would; every post uses the same coordinates.
        BulletinReq req = new BulletinReq();
        req.setPlace_id(placeId);
        req.setPoint_x(360);
        req.setPoint_y(360);
        req.setContent(content);
        BulletinService.newBulletins(RuntimeEnvironment.getApplication(), req);
        server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS);
        // Recorded events are cleared so that later checks start from an empty event list.
        server.events.clear();
        // Returns the first bulletin in the store, which is the new post only while the store
        // holds one bulletin, as in both tests here.
        return server.store().bulletins.values().iterator().next();
    }

    private static boolean reached(Store.Bulletin bulletin, int placeId) {
        // Scans the bulletin's reach records for the place id; used as a wait condition after a
        // forward.
        for (Store.Reach reach : bulletin.reach) if (reach.placeId == placeId) return true;
        return false;
    }

    private static MyBulletinActivity open(int friendId) {
        // A friend id of 0 opens the signed-in account's own list; another account's id opens that
        // account's list, as the titles asserted below show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBulletinActivity.class).putExtra("friend_id", friendId);
        return Robolectric.buildActivity(MyBulletinActivity.class, intent).setup().get();
    }

    private static Intent started(android.app.Activity activity, Class<?> screen) {
        // Checks the class of the next started intent and returns it for its extras or to build
        // that screen; each call takes one started activity off Robolectric's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void anotherUsersCommentAndForwardOfMyBulletinShowInMyNewCommentsAndNewPlaces() {
        Store.Account author = server.signUp("13800000031", "作者", "secret1");
        Store.Bulletin bulletin = post(12, "升旗仪式人很多");
        // From here the comment and the forward come from the second account, whose name later
        // appears on the new place row.
        server.signUp("13800000032", "读者", "secret2");

        MyBulletinActivity theirs = open(author.id);
        assertEquals("Ta的见闻", ((TextView) theirs.findViewById(R.id.mybulletin_name_tv)).getText().toString());
        assertEquals(View.GONE, theirs.findViewById(R.id.mybulletin_func_ll).getVisibility());
        ListView list = theirs.findViewById(R.id.mybulletin_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        // On another user's bulletin the delete control is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.bulletin_list_delete_comment).getVisibility());
        row(list, 0).findViewById(R.id.bulletin_list_public_comment).performClick();
        sendComment("几点开始？");
        ServerRule.await(() -> server.store().comments.size() == 1);
        // Forwards to place 13 directly through the service; waiting on reached confirms that the
        // store recorded it.
        BulletinService.forwardBulletins(RuntimeEnvironment.getApplication(), "" + bulletin.id, "13");
        ServerRule.await(() -> reached(bulletin, 13));

        // With the author signed in again, open(0) loads the author's own list, where each badge
        // should read 1.
        signIn(server, "13800000031", "secret1");
        MyBulletinActivity mine = open(0);
        BadgeButton comments = mine.findViewById(R.id.mybulletin_comment_count_tv);
        BadgeButton places = mine.findViewById(R.id.mybulletin_place_count_tv);
        ServerRule.await(() -> comments.getVisibility() == View.VISIBLE && places.getVisibility() == View.VISIBLE);
        assertEquals("1", comments.getText().toString());
        assertEquals("1", places.getText().toString());

        mine.findViewById(R.id.mybulletin_comment_rl).performClick();
        Intent newComments = started(mine, MyNewCommentActivity.class);
        // Type 0 selects bulletin comments; the instruction test expects 1 for the same screen.
        assertEquals(0, newComments.getIntExtra("type", -1));
        MyNewCommentActivity news = Robolectric.buildActivity(MyNewCommentActivity.class, newComments).setup().get();
        ListView commentRows = news.findViewById(R.id.new_comment_result_list);
        ServerRule.await(() -> commentRows.getAdapter().getCount() == 1);
        View comment = row(commentRows, 0);
        assertEquals("几点开始？", ((TextView) comment.findViewById(R.id.newcomment_list_comment_content)).getText().toString());
        assertEquals("升旗仪式人很多", ((TextView) comment.findViewById(R.id.newcomment_list_bulletin_content)).getText().toString());
        commentRows.performItemClick(comment, 0, 0);
        assertEquals(bulletin.id, started(news, BulletinDetailActivity.class).getIntExtra("bulletin_id", 0));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        mine.findViewById(R.id.mybulletin_place_rl).performClick();
        MyBulletinNewPlaceActivity reached = Robolectric.buildActivity(MyBulletinNewPlaceActivity.class,
                started(mine, MyBulletinNewPlaceActivity.class)).setup().get();
        ListView placeRows = reached.findViewById(R.id.new_place_result_list);
        ServerRule.await(() -> placeRows.getAdapter().getCount() == 1);
        View place = row(placeRows, 0);
        assertEquals("读者", ((TextView) place.findViewById(R.id.new_place_list_account_name)).getText().toString());
        assertEquals("中国国家博物馆", ((TextView) place.findViewById(R.id.new_place_list_broad_name)).getText().toString());
        // The place type icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.place_poi_icon, shadowOf(((android.widget.ImageView) place.findViewById(R.id.new_place_list_broad_type))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, place.findViewById(R.id.new_place_list_unread_tv).getVisibility());
        placeRows.performItemClick(place, 0, 0);
        Intent detail = started(reached, BulletinDetailActivity.class);
        assertEquals(bulletin.id, detail.getIntExtra("bulletin_id", 0));
        // A new place row also passes the place the bulletin was forwarded to, here 13.
        assertEquals(13, detail.getIntExtra("to_place_id", 0));
        place.findViewById(R.id.new_place_list_account_icon).performClick();
        // The account icon on this row opens the detail of place 13, not an account.
        assertEquals(13, started(reached, PlaceDetailActivity.class).getIntExtra("place_id", 0));
    }

    @Test
    public void myBulletinRowsShareForwardBroadcastAndDeleteAndTheEmptyListLeadsToANewBulletin() {
        server.signUp("13800000033", "作者", "secret1");
        Store.Bulletin bulletin = post(12, "升旗仪式人很多");
        MyBulletinActivity mine = open(0);
        assertEquals("我的见闻", ((TextView) mine.findViewById(R.id.mybulletin_name_tv)).getText().toString());
        ListView list = mine.findViewById(R.id.mybulletin_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);

        // The first forward picks the first share target of the dialog; the store should then hold
        // one share record.
        row(list, 0).findViewById(R.id.bulletin_list_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_wechat).performClick();
        ServerRule.await(() -> server.store().shares.size() == 1);

        row(list, 0).findViewById(R.id.bulletin_list_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_place).performClick();
        Intent picker = started(mine, PlaceActivity.class);
        // Returns request code 101 with place 13 as if the picker had answered; the forward then
        // runs, and the store and the toast confirm it.
        shadowOf(mine).receiveResult(picker, 101, new Intent().putExtra("place_id", 13).putExtra("place_name", "中国国家博物馆"));
        ServerRule.await(() -> reached(bulletin, 13));
        // The toast is awaited on its own, apart from the store update.
        ServerRule.await(() -> "转发见闻成功".equals(ShadowToast.getTextOfLatestToast()));

        row(list, 0).findViewById(R.id.bulletin_list_broadcast_rl).performClick();
        assertEquals(bulletin.id, started(mine, BulletinBroadCastActivity.class).getIntExtra("bulletin_id", 0));

        shadowOf(android.os.Looper.getMainLooper()).idle();
        mine.findViewById(R.id.mybulletin_search_et).performClick();
        Intent search = started(mine, SearchActivity.class);
        // The search opens restricted to bulletins and to the account's own.
        assertEquals("bulletin", search.getStringExtra("type"));
        assertTrue(search.getBooleanExtra("mine", false));

        mine.findViewById(R.id.mybulletin_question_iv).performClick();
        android.os.Bundle page = started(mine, Html5Activity.class).getBundleExtra("bundle");
        assertTrue(page.getString("url").endsWith("/web/bulletin"));

        row(list, 0).findViewById(R.id.bulletin_list_delete_comment).performClick();
        // Delete asks for confirmation; the OK button is found by its text.
        withText(mine.getWindow().getDecorView(), "确定").performClick();
        ServerRule.await(() -> server.store().bulletins.isEmpty());
        // Both the store and the list must be empty before the toast and the empty tip are
        // checked.
        ServerRule.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除见闻成功", ShadowToast.getTextOfLatestToast());
        TextView empty = mine.findViewById(R.id.mybulletin_result_tip);
        assertEquals(View.VISIBLE, empty.getVisibility());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no bulletins left, the tip itself is clickable and starts the new bulletin screen.
        empty.performClick();
        assertNotNull(started(mine, NewBulletinActivity.class));
    }
}
