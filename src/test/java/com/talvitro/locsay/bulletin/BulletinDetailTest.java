/*
 * Opens the bulletin detail screen against the server replacement, acting as one account on a
 * bulletin another posted, and checks each action both on screen and in the server's store. It
 * covers comments, a reply, and a like with its undo, plus the review, report and share offered
 * when the screen is opened for a place the viewer follows. It also covers the links to the
 * picture, place, author and reach screens, and the push entry, which counts a view and closes
 * back to MainActivity.
 */
package com.talvitro.locsay.bulletin;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.BulletinBroadCastActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.Screens;
import com.talvitro.locsay.widget.wninegridview.MultiPictureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static com.talvitro.locsay.bulletin.BulletinFixture.row;
import static com.talvitro.locsay.bulletin.BulletinFixture.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A bulletin's detail: its comments, replies and likes, the review a follower of a place it was sent to makes,
 * the report, the shares and links, and the way back when a push opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletinDetailTest extends ServerRule.Base {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Passes the bulletin and the place it is viewed for as extras, and returns only once the
     * author's name is filled, meaning the server's answer has been shown; callers can assert on
     * the screen straight away.
     */
    private BulletinDetailActivity open(int bulletinId, int toPlaceId) {
        Intent intent = new Intent(app, BulletinDetailActivity.class).putExtra("bulletin_id", bulletinId).putExtra("to_place_id", toPlaceId);
        BulletinDetailActivity detail = screens.open(BulletinDetailActivity.class, intent);
        ServerRule.await(() -> text(detail, R.id.bulletindetail_account_name).length() > 0);
        return detail;
    }

    @Test
    public void commentsRepliesAndLikesShowUnderTheBulletin() throws Exception {
        server.signUp("13800000002", "Bob", "secret2");
        int id = BulletinFixture.post(server, 18, "王府井书店签售");
        // Bob signs up first, so the bulletin is his; Alice's signUp then leaves her logged in as
        // the viewer.
        server.signUp("13800000001", "Alice", "secret1");
        BulletinDetailActivity detail = open(id, 18);
        assertEquals("Bob", text(detail, R.id.bulletindetail_account_name));
        assertEquals("@王府井步行街 王府井书店签售", text(detail, R.id.bulletindetail_placename_content));
        // With no comments yet the empty-comments tip is shown; it is hidden once one arrives.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bulletindetail_commit_tip).getVisibility());

        Screens.click(detail, R.id.bulletindetail_public_comment);
        BulletinFixture.sendComment("几点开始？");
        ListView comments = detail.findViewById(R.id.bulletindetail_commit_list);
        ServerRule.await(() -> comments.getAdapter().getCount() == 1);
        assertEquals("评论(1)", text(detail, R.id.bulletindetail_commit_num));
        assertEquals(View.GONE, detail.findViewById(R.id.bulletindetail_commit_tip).getVisibility());
        // Only one comment exists at this point, so the first value of the store's map is that
        // comment.
        Store.Comment first = server.store().comments.values().iterator().next();
        assertEquals("几点开始？", first.content);
        assertEquals(18, first.placeId);

        // The reply button of that row makes the next comment sent a reply to it, which the store
        // records through parent.
        row(comments, 0).findViewById(R.id.comment_list_public_comment).performClick();
        // Clearing first makes the await below match this reply's event, not the earlier
        // comment's.
        server.events.clear();
        BulletinFixture.sendComment("下午三点");
        server.await(BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS);
        ServerRule.await(() -> row(comments, 0).findViewById(R.id.comment_list_replycomments_rl).getVisibility() == View.VISIBLE);
        ListView replies = row(comments, 0).findViewById(R.id.comment_list_replycomments_more);
        assertEquals("Alice: 下午三点", text(row(replies, 0), R.id.replycomment_list_content));
        assertTrue(server.store().comments.values().stream().anyMatch(c -> c.parent == first.id && c.content.equals("下午三点")));

        server.events.clear();
        row(comments, 0).findViewById(R.id.comment_list_like_comment).performClick();
        server.await(BusEvent.Type.COMMENT_PRAISE_SUCCESS);
        // The like is checked in the store as Alice's account id in the comment's likes.
        assertTrue(first.likes.contains(server.store().byIdentity("13800000001").id));
        assertEquals("1", text(row(comments, 0), R.id.comment_list_like_count));
        server.events.clear();
        Thread.sleep(1100); // a second tap on the same icon within a second is taken for a double tap (ClickFilter)
        row(comments, 0).findViewById(R.id.comment_list_like_comment).performClick();
        // Without the pause the second click is dropped, and this wait times out after ten
        // seconds.
        server.await(BusEvent.Type.COMMENT_UNPRAISE_SUCCESS);
        assertTrue(first.likes.isEmpty());
        // At zero likes the count is hidden rather than showing 0.
        assertEquals(View.INVISIBLE, row(comments, 0).findViewById(R.id.comment_list_like_count).getVisibility());
    }

    @Test
    public void aFollowerOfThePlaceItWasSentToStopsItsBroadcastReportsItAndSharesIt() throws Exception {
        server.signUp("13800000002", "Bob", "secret2");
        int id = BulletinFixture.post(server, 18, "免费领气球", 19);
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        alice.follows.add(19);
        // Alice follows place 19 and the detail is opened for that place, which is what brings up
        // the review bar.
        BulletinDetailActivity detail = open(id, 19);
        ServerRule.await(() -> detail.findViewById(R.id.bulletindetail_review_rl).getVisibility() == View.VISIBLE);
        assertEquals("王府井天主堂", text(detail, R.id.bulletindetail_review_placename));

        Screens.click(detail, R.id.bulletindetail_review_cancel);
        server.events.clear();
        // Cancelling asks for confirmation, and the positive button sends the review.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        server.await(BusEvent.Type.BULLETINS_REVIEWS_SUCCESS);
        // Review actions are keyed as accountId@placeId, so the decision is Alice's for place 19
        // only.
        assertEquals("REJECTED", server.store().bulletins.get(id).actions.get(alice.id + "@19"));
        assertEquals("停播", text(detail, R.id.bulletindetail_review_tip2));
        // After the decision the bar shows the stopped wording and its confirm button is disabled,
        // so no second decision can be sent.
        assertFalse(detail.findViewById(R.id.bulletindetail_review_confirm).isEnabled());

        Screens.click(detail, R.id.bulletindetail_more_iv);
        Dialog report = ShadowDialog.getLatestDialog();
        ListView reasons = BulletinFixture.find(report.getWindow().getDecorView(), ListView.class);
        // Position 2, the third reason, is sent as accusation_type "3", as the check below shows.
        reasons.performItemClick(row(reasons, 2), 2, 2);
        BulletinFixture.withText(report, "确定").performClick();
        // The wait is on the store's accusations rather than on a bus event.
        ServerRule.await(() -> !server.store().accusations.isEmpty());
        Map<?, ?> accusation = (Map<?, ?>) server.store().accusations.get(0);
        assertEquals("bulletin", accusation.get("type"));
        assertEquals(id, ((Number) accusation.get("id")).intValue());
        assertEquals("3", accusation.get("accusation_type"));

        Screens.click(detail, R.id.bulletindetail_forward_comment);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_place).performClick();
        // Sharing to a place opens the place picker for a result; the test answers it as the
        // picker would, with place 20.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PlaceActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(detail).receiveResult(picker, 101, new Intent().putExtra("place_id", 20).putExtra("place_name", "灯市口地铁站"));
        server.await(BusEvent.Type.FORWARD_BULLETINS_SUCCESS);
        assertTrue(BulletinFixture.reached(server, id, 20));
        assertEquals("转发见闻成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlaceTheAuthorThePictureAndTheReachOpenTheirScreens() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        int id = BulletinFixture.post(server, 18, "夜景");
        // The images are put in the store before the screen opens, so the detail reads them along
        // with the bulletin.
        server.store().bulletins.get(id).images = Arrays.asList("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg");
        BulletinDetailActivity detail = open(id, 18);
        View grid = detail.findViewById(R.id.bulletin_list_nineimage);
        ServerRule.await(() -> grid.getVisibility() == View.VISIBLE);

        ((android.view.ViewGroup) grid).getChildAt(1).performClick();
        // Tapping the second cell passes position 1 together with every picture URL, in order.
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(MultiPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(1, picture.getIntExtra("position", 0));
        assertArrayEquals(new String[]{"http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg"}, picture.getStringArrayExtra("picarray"));

        TextView toPlace = detail.findViewById(R.id.bulletindetail_to_place_name);
        ((Spanned) toPlace.getText()).getSpans(0, toPlace.length(), ClickableSpan.class)[0].onClick(toPlace);
        // The place name in the to-place text is a clickable span; clicking it opens the detail of
        // place 18.
        Intent place = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(18, place.getIntExtra("place_id", 0));

        detail.findViewById(R.id.bulletindetail_account_icon).performClick();
        Intent user = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        // The author's icon opens the user screen for Alice, who posted this bulletin.
        assertEquals(server.store().byIdentity("13800000001").id, user.getIntExtra("friend_id", 0));
        Screens.click(detail, R.id.bulletindetail_broadcast_rl);
        Intent reach = shadowOf(detail).getNextStartedActivity();
        assertEquals(BulletinBroadCastActivity.class.getName(), reach.getComponent().getClassName());
        assertEquals(id, reach.getIntExtra("bulletin_id", 0));
    }

    @Test
    public void openedFromAPushItCountsTheViewAndClosesToTheBulletinTab() throws Exception {
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        int id = BulletinFixture.post(server, 18, "推送来的见闻");
        Intent push = new Intent(app, BulletinDetailActivity.class).putExtra("push_bulletin_id", "" + id)
                .putExtra("push_to_place_id", "18").putExtra("from_tobulletindetail_activity", "1");
        // A push passes the ids as strings under their own keys.
        BulletinDetailActivity detail = screens.open(BulletinDetailActivity.class, push);
        // The view is recorded per place: the store's views map place 18 to the accounts that saw
        // it, and Alice must be among them.
        ServerRule.await(() -> server.store().bulletins.get(id).views.getOrDefault(18, java.util.Collections.emptySet()).contains(alice.id));
        ServerRule.await(() -> text(detail, R.id.bulletindetail_placename_content).contains("推送来的见闻"));

        Screens.click(detail, R.id.bulletindetail_close_iv);
        Intent main = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Closing a screen opened this way starts MainActivity with jump_type 1 and finishes the
        // detail.
        assertEquals(1, main.getIntExtra("jump_type", 0));
        assertTrue(detail.isFinishing());
    }
}
