/*
 * Covers the place detail screen using fake-server data built through the app's own services. The
 * data is either a friend who follows place 18 and has posted a bulletin there and instructions at
 * 18 and 19, or a bare account. open builds the screen for a place id and waits for its name, and
 * detail then holds the screen for text and the view lookups. Tests check the counts, the
 * bulletin, instruction and nearby lists with their paging, comments, following, the two menu
 * entries and the result code on close. Lists are polled because each load answers asynchronously.
 */
package com.talvitro.locsay.ui.place;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.BulletinReq;
import com.talvitro.locsay.apidata.InstructionReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.conversation.ForwardCardActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.widget.MyListView;
import com.talvitro.locsay.widget.MyScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A place's detail: its info and followers, its bulletins and instructions, following, posting, and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActivityTest extends ServerRule.Base {
    /**
     * Set by open, or built directly by a test, and read by text.
     */
    private PlaceDetailActivity detail;

    /** A friend who follows 王府井步行街 (18) and has posted a bulletin and an instruction there; then me. */
    private Store.Account placeWithAFriend() {
        // The follow, bulletin and instructions below are made while the friend is the latest
        // account signed up; the follower and friend counts later rely on them.
        Store.Account friend = server.signUp("13800000031", "老王", "secret1");
        PlaceService.placeFollow(RuntimeEnvironment.getApplication(), "18");
        server.await(BusEvent.Type.PLACE_FOLLOW_SUCCESS);
        BulletinReq bulletin = new BulletinReq();
        bulletin.setPlace_id(18);
        bulletin.setPoint_x(116.4095);
        bulletin.setPoint_y(39.9130);
        bulletin.setContent("步行街今晚有灯会");
        // Empty image and forward lists are passed rather than left unset.
        bulletin.setImages(new ArrayList<>());
        bulletin.setForward_places(new ArrayList<>());
        BulletinService.newBulletins(RuntimeEnvironment.getApplication(), bulletin);
        server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS);
        instruction(18, "步行街怎么走");
        // And one at 王府井天主堂, 280 m away.
        instruction(19, "教堂开放时间");
        Store.Account me = server.signUp("13800000032", "小李", "secret1");
        // The friendship is written straight into the store, in both directions, without any
        // request.
        me.friends.add(friend.id);
        friend.friends.add(me.id);
        return me;
    }

    private void instruction(int placeId, String name) {
        // Events are cleared first, so the await below matches only this instruction's success and
        // not an earlier one.
        server.events.clear();
        InstructionReq instruction = new InstructionReq();
        instruction.setPlace_id(placeId);
        instruction.setName(name);
        instruction.setContent(name + "，详见内容");
        instruction.setImages(new ArrayList<>());
        InstructionRepository.newInstruction(RuntimeEnvironment.getApplication(), instruction);
        server.await(BusEvent.Type.NEW_INSTRUCTION_SUCCESS);
    }

    private PlaceDetailActivity open(int placeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailActivity.class);
        intent.putExtra("place_id", placeId);
        detail = Robolectric.buildActivity(PlaceDetailActivity.class, intent).setup().get();
        // A non-empty name shows that the place's info has loaded.
        ServerRule.await(() -> text(R.id.placedetail_loc_name).length() > 0);
        return detail;
    }

    /** Comments 谢谢指路 on the first of the place's own instructions. */
    private static void commentOnFirst(MyListView instructions) {
        // Only child 0 is used, so the list must already hold a laid-out row.
        instructions.getChildAt(0).findViewById(R.id.placeinstruction_list_comment).performClick();
        // The comment box is the latest dialog, the one the click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.all_comment_content)).setText("谢谢指路");
        dialog.findViewById(R.id.all_comment_commit).performClick();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlaceItsFollowersBulletinsAndInstructionsAndFollowsIt() {
        Store.Account me = placeWithAFriend();
        open(18);
        assertEquals("王府井步行街", text(R.id.placedetail_loc_name));
        assertEquals("北京有名的商业步行街。", text(R.id.placedetail_baike_content));
        // The friend count reaches 1 through the two-way friendship set up above, and the follower
        // count of 1 is the friend's follow.
        ServerRule.await(() -> "好友(1)".equals(text(R.id.placedetail_friend_count)));
        assertEquals("(1)", text(R.id.placedetail_follower_count));
        MyListView bulletins = detail.findViewById(R.id.placedetail_bulletin_result_list);
        ServerRule.await(() -> bulletins.getChildCount() == 1);
        assertEquals("(1)", text(R.id.placedetail_bulletin_count));

        // The instructions tab lists the place's own instruction, then those of the places near it.
        detail.findViewById(R.id.placedetail_instruction_ll).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.placedetail_instruction_view).getVisibility());
        MyListView instructions = detail.findViewById(R.id.placedetail_instruction_result_list);
        // The own list holds only the instruction at 18, and the nearby list holds the one at 19.
        ServerRule.await(() -> instructions.getChildCount() == 1);
        MyListView near = detail.findViewById(R.id.placedetail_instruction_more_result_list);
        ServerRule.await(() -> near.getChildCount() == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.placedetail_instruction_more_result_ll).getVisibility());
        // A comment on it reaches the server.
        commentOnFirst(instructions);
        // The store is polled for a comment with this text that is flagged as being on an
        // instruction.
        ServerRule.await(() -> server.store().comments.values().stream().anyMatch(c -> "谢谢指路".equals(c.content) && c.onInstruction));

        // The friend's avatar opens the friend.
        android.widget.AdapterView<?> friends = detail.findViewById(R.id.placedetail_friend_list);
        // performItemClick is given a fresh row from the adapter at position 0.
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        Intent user = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());

        // The main looper is idled before the follow button is pressed, so queued work from the
        // earlier taps has run.
        idle();
        detail.findViewById(R.id.placedetail_loc_attention).performClick();
        ServerRule.await(() -> me.follows.contains(18));
        // Both the store's follow list and the button's label are polled, because each changes
        // only once the reply arrives.
        ServerRule.await(() -> "已关注".equals(text(R.id.placedetail_loc_attention)));
    }

    @Test
    public void aBulletinPostedFromTheDetailJoinsItsListAndTheMenuOpensTheQrAndTheCard() {
        server.signUp("13800000033", "小张", "secret1");
        open(18);
        MyListView bulletins = detail.findViewById(R.id.placedetail_bulletin_result_list);
        // A place without bulletins shows the empty tip, and that text shows the first load has
        // finished.
        ServerRule.await(() -> "这里还没有见闻".equals(text(R.id.placedetail_bulletin_more_tip)));
        detail.findViewById(R.id.placedetail_init_bulletin).performClick();
        Intent post = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewBulletinActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(18, post.getIntExtra("place_id", 0));

        // NewBulletin posts and hands the new bulletin back.
        BulletinReq req = new BulletinReq();
        req.setPlace_id(18);
        req.setPoint_x(116.4095);
        req.setPoint_y(39.9130);
        req.setContent("新开了一家书店");
        req.setImages(new ArrayList<>());
        req.setForward_places(new ArrayList<>());
        BulletinService.newBulletins(RuntimeEnvironment.getApplication(), req);
        // The bulletin is posted through the service, and its success payload, the created
        // bulletin as a string, is handed back as the post screen's result with code 101.
        String created = (String) server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS);
        shadowOf(detail).receiveResult(post, 101, new Intent().putExtra("result", created));
        // The returned bulletin joins the list during receiveResult, without any server reply
        // being awaited.
        assertEquals(1, bulletins.getChildCount());

        // The looper is idled before each menu tap, so the previous popup or started activity has
        // been handled.
        idle();
        detail.findViewById(R.id.placedetail_more_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_menu_placeerweima_ll).performClick();
        Intent qr = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceErweimaActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(18, qr.getIntExtra("place_id", 0));
        idle();
        detail.findViewById(R.id.placedetail_more_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_menu_sendplacecard_ll).performClick();
        assertEquals(ForwardCardActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingAnUnfollowedPlaceTellsTheCallerAndAnEmptyCommentIsNotSent() {
        placeWithAFriend();
        open(18);
        MyListView bulletins = detail.findViewById(R.id.placedetail_bulletin_result_list);
        ServerRule.await(() -> bulletins.getChildCount() == 1);
        // The count is taken before the empty commit, so any new comment would show as a
        // difference.
        int comments = server.store().comments.size();
        bulletins.getChildAt(0).findViewById(R.id.bulletin_list_public_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.all_comment_commit).performClick();
        // An empty comment is refused with a toast, and nothing reaches the store.
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, server.store().comments.size());

        idle();
        detail.findViewById(R.id.placedetail_close_iv).performClick();
        assertTrue(detail.isFinishing());
        // Closing a place that the signed-in account does not follow gives result 102.
        assertEquals(102, shadowOf(detail).getResultCode());
    }

    @Test
    public void aFailedLoadMoreOfBulletinsIsAskedForAgainOnTheNextScroll() {
        server.signUp("13800000034", "小李", "secret1");
        // Ten bulletins are posted, and all ten are listed before the scroll asks for more.
        for (int i = 0; i < 10; i++) {
            server.events.clear();
            BulletinReq bulletin = new BulletinReq();
            bulletin.setPlace_id(18);
            bulletin.setPoint_x(360);
            bulletin.setPoint_y(360);
            bulletin.setContent("步行街第" + i + "条");
            bulletin.setImages(new ArrayList<>());
            bulletin.setForward_places(new ArrayList<>());
            BulletinService.newBulletins(RuntimeEnvironment.getApplication(), bulletin);
            server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS);
        }
        open(18);
        MyListView bulletins = detail.findViewById(R.id.placedetail_bulletin_result_list);
        ServerRule.await(() -> bulletins.getChildCount() == 10);
        // The place is gone from the server while the next page is asked for, then back.
        Store.Place place = server.store().places.remove(18);
        server.events.clear();
        MyScrollView scroll = detail.findViewById(R.id.placedetail_scrollview);
        // Scrolling to the bottom asks for the next page, which fails while the place is missing.
        scroll.scrollTo(0, 100000);
        server.await(BusEvent.Type.PLACE_BULLETINS_ERROR);
        server.store().places.put(18, place);
        // Scrolling to the top and back to the bottom asks again, and the success shows the failed
        // page is requested once more.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        server.await(BusEvent.Type.PLACE_BULLETINS_SUCCESS);
    }

    @Test
    public void aCommentAfterTheSecondNearbyPageListsEachNearbyInstructionOnce() {
        server.signUp("13800000036", "小李", "secret1");
        instruction(18, "步行街怎么走");
        // Eleven instructions at 19 spread the nearby list over two pages: 10 on the first, and 11
        // after the scroll.
        for (int i = 0; i < 11; i++) {
            instruction(19, "教堂第" + i + "问");
        }
        open(18);
        detail.findViewById(R.id.placedetail_instruction_ll).performClick();
        MyListView instructions = detail.findViewById(R.id.placedetail_instruction_result_list);
        MyListView near = detail.findViewById(R.id.placedetail_instruction_more_result_list);
        ServerRule.await(() -> instructions.getChildCount() == 1 && near.getChildCount() == 10);
        ((MyScrollView) detail.findViewById(R.id.placedetail_scrollview)).scrollTo(0, 100000);
        ServerRule.await(() -> near.getChildCount() == 11);

        server.events.clear();
        // Commenting reloads the nearby instructions, and the success event is awaited before the
        // list is counted.
        commentOnFirst(instructions);
        server.await(BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_SUCCESS);
        idle();
        // After that reload the nearby list holds 10, the first page afresh, rather than 11 plus
        // repeats.
        assertEquals(10, near.getChildCount());
    }

    @Test
    public void leftBeforeThePlaceHasLoadedItClosesWithoutAResult() {
        server.signUp("13800000035", "小李", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the place never loads before the back key is pressed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        detail = Robolectric.buildActivity(PlaceDetailActivity.class, new Intent(app, PlaceDetailActivity.class).putExtra("place_id", 18)).setup().get();
        // The follow button is tapped while nothing has loaded.
        detail.findViewById(R.id.placedetail_loc_attention).performClick();
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        // The screen closes with RESULT_CANCELED, which is the result an activity has when none is
        // set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
