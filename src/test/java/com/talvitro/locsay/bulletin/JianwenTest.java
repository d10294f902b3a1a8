/*
 * Drives the second tab of MainActivity against the test server: the feed of all bulletins and the
 * separate list of on-site ones, their pages and refreshes, what each row's buttons open, the
 * count bar of bulletins awaiting a decision, and the title menu. One test posts two pictures and
 * follows them from the upload through the feed row, the detail and the picture viewer, down to
 * the file the viewer saves. Where two accounts sign up, the later one is the account the screens
 * show as acting. Every tab opening goes through openTab, which waits for the tab's first requests
 * to be answered before any assertion.
 */
package com.talvitro.locsay.bulletin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.BulletinBroadCastActivity;
import com.talvitro.locsay.ui.bulletin.BulletinBroadTipActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.ChooseConversationActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.bulletin.NewIOIActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.my.SaoMaActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.ui.reglog.Screens;
import com.talvitro.locsay.widget.wninegridview.MultiPictureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.talvitro.locsay.bulletin.BulletinFixture.drag;
import static com.talvitro.locsay.bulletin.BulletinFixture.row;
import static com.talvitro.locsay.bulletin.BulletinFixture.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Jianwen tab (MainActivity's tab 1): the feed of all bulletins and of those sent on-site, its paging and
 * refreshes, what each row offers, the broadcast count bar and the menu; and the picture viewer a row's pictures
 * open, saving the picture shown.
 */
@RunWith(RobolectricTestRunner.class)
public class JianwenTest extends ServerRule.Base {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openTab() throws InterruptedException {
        // Opens a fresh MainActivity through the screens rule and switches it to the tab.
        return openTab(screens.open(MainActivity.class, new Intent(app, MainActivity.class)));
    }

    private MainActivity openTab(MainActivity main) throws InterruptedException {
        Screens.click(main, R.id.navigation_fragment_knowledge);
        // The 600 ms on the app clock lets delayed work from the tab switch run; settle then idles
        // until no bus event has come for 300 ms, so the feed's first answers are in before rows
        // are read.
        BulletinFixture.wait(600);
        BulletinFixture.settle(server);
        return main;
    }

    private static ListView awaitRows(MainActivity main, int count) {
        ListView list = main.findViewById(R.id.allbulletin_result_list);
        // A count that is never reached fails the await rather than returning a shorter list.
        ServerRule.await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void bulletinPostedFromTheMenuShowsInTheListAndInItsDetailWithItsComment() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        // Built by hand rather than through the screens rule so the test can pause, stop, restart
        // and resume it around the compose screen, as happens when one activity covers another.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = openTab(home.get());
        main.findViewById(R.id.jianwen_title_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_newbulletin_ll).performClick();
        // The compose screen is started for a result, and delivering that result is what puts the
        // new bulletin into the feed.
        Intent compose = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewBulletinActivity.class.getName(), compose.getComponent().getClassName());

        home.pause().stop();
        NewBulletinActivity post = screens.open(NewBulletinActivity.class, compose);
        Screens.type(post, R.id.newbulletin_content_et, "王府井的糖葫芦");
        Screens.click(post, R.id.newbulletin_locate_rl);
        // Answers the locate request with result code 101 and the place's id, name and point.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), 101,
                new Intent().putExtra("place_id", 18).putExtra("place_name", "王府井步行街").putExtra("point_x", 116.4095).putExtra("point_y", 39.913));
        Screens.click(post, R.id.newbulletin_create);
        server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS);
        // The compose screen finishes on a delay after the success, so the app clock runs 1.1 s on
        // before it is checked.
        BulletinFixture.wait(1100);
        assertTrue(post.isFinishing());
        // Main comes back, receives the compose screen's own result code and data, then resumes;
        // the new row shows the place name after an @, then the text.
        home.restart();
        shadowOf(main).receiveResult(compose, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        home.resume();
        ListView list = awaitRows(main, 1);
        assertEquals("@王府井步行街 王府井的糖葫芦", text(row(list, 0), R.id.bulletin_list_placename_content));

        server.events.clear();
        // A downward drag on the list's container refreshes; the count stays at one, so the
        // refresh replaced the rows instead of appending to them.
        drag(main.findViewById(R.id.allbulletin_result_ll), 400);
        server.await(BusEvent.Type.ALL_BULLETINS_LIST_SUCCESS);
        View row = row(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("@王府井步行街 王府井的糖葫芦", text(row, R.id.bulletin_list_placename_content));
        row.findViewById(R.id.bulletin_list_public_comment).performClick();
        server.events.clear();
        // The row's comment box sends for this bulletin, and the row then shows the commenter's
        // name before the text.
        BulletinFixture.sendComment("好甜");
        server.await(BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS);
        assertEquals("Alice: 好甜", text(row(list, 0), R.id.bulletin_list_comments_tv1));

        list.performItemClick(row(list, 0), 0, 0);
        // Main is paused and stopped so the detail it started can be followed as the screen in
        // front.
        home.pause().stop();
        BulletinDetailActivity detail = screens.follow(main, BulletinDetailActivity.class);
        ListView comments = detail.findViewById(R.id.bulletindetail_commit_list);
        ServerRule.await(() -> comments.getAdapter().getCount() == 1);
        assertEquals("@王府井步行街 王府井的糖葫芦", text(detail, R.id.bulletindetail_placename_content));
        assertEquals("评论(1)", text(detail, R.id.bulletindetail_commit_num));
        assertEquals("好甜", text(row(comments, 0), R.id.comment_list_content));
        home.destroy();
    }

    @Test
    public void listsTheFeedNewestFirstLoadsOlderPagesRefreshesAndShowsOnSiteBulletinsApart() throws Exception {
        // Twelve bulletins by one account: eleven without a point, then one posted from a real
        // point, which is the newest and the only on-site one.
        server.signUp("13800000002", "Bob", "secret2");
        for (int i = 1; i <= 11; i++) BulletinFixture.post(server, 18, "见闻" + i);
        int onSite = BulletinFixture.postAt(server, 18, 116.4095, 39.913, "现场见闻");
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        alice.follows.add(18);

        MainActivity main = openTab();
        // Newest first: the on-site bulletin tops the first page of ten, credited to the account
        // that posted it.
        ListView list = awaitRows(main, 10);
        assertEquals("@王府井步行街 现场见闻", text(row(list, 0), R.id.bulletin_list_placename_content));
        assertEquals("Bob", text(row(list, 0), R.id.bulletin_list_account_name));

        list.setSelection(9);
        row(list, 9);
        // Showing the last of the ten rows and dragging up loads the next page; its two rows make
        // twelve, and the last is the first bulletin posted.
        drag(main.findViewById(R.id.allbulletin_result_ll), -400);
        awaitRows(main, 12);
        list.setSelection(11);
        assertEquals("@王府井步行街 见闻1", text(row(list, 11), R.id.bulletin_list_placename_content));

        // a comment made elsewhere shows once a double tap on the tab refreshes the list
        BulletinFixture.comment(server, onSite, 18, "顶");
        TabLayout.Tab all = ((TabLayout) main.findViewById(R.id.jianwen_tablayout)).getTabAt(0);
        all.select();
        all.select();
        server.await(BusEvent.Type.ALL_BULLETINS_LIST_SUCCESS);
        // The top row's comments area turns visible only once the refreshed list carries the
        // comment made above.
        ServerRule.await(() -> row(list, 0).findViewById(R.id.bulletin_list_comments_rl).getVisibility() == View.VISIBLE);
        assertEquals("Alice: 顶", text(row(list, 0), R.id.bulletin_list_comments_tv1));

        ((ViewPager) main.findViewById(R.id.jianwen_viewpager)).setCurrentItem(1);
        // Page 1 of the pager holds the on-site list; only the bulletin posted from a point shows
        // there, with the on-site label.
        ListView onSiteList = main.findViewById(R.id.placebulletin_result_list);
        ServerRule.await(() -> onSiteList.getAdapter().getCount() == 1);
        assertEquals("现场", text(row(onSiteList, 0), R.id.bulletin_list_send_type));
    }

    @Test
    public void rowsOpenTheAuthorTheReachMapAndShareToAPlaceAFriendOrWeChat() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        int id = BulletinFixture.post(server, 18, "故宫下雪了");
        MainActivity main = openTab();
        ListView list = awaitRows(main, 1);

        // These clicks start activities without a result, read back with getNextStartedActivity;
        // the reach screen gets the bulletin's id as an int.
        row(list, 0).findViewById(R.id.bulletin_list_account_icon).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(list, 0).findViewById(R.id.bulletin_list_broadcast_rl).performClick();
        Intent reach = shadowOf(main).getNextStartedActivity();
        assertEquals(BulletinBroadCastActivity.class.getName(), reach.getComponent().getClassName());
        assertEquals(id, reach.getIntExtra("bulletin_id", 0));

        // The share button opens a dialog of three targets; the place target starts the place
        // picker for a result, and answering it with place 19 forwards the bulletin there on the
        // server.
        row(list, 0).findViewById(R.id.bulletin_list_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_place).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PlaceActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(main).receiveResult(picker, 101, new Intent().putExtra("place_id", 19).putExtra("place_name", "王府井天主堂"));
        server.await(BusEvent.Type.FORWARD_BULLETINS_SUCCESS);
        assertTrue(BulletinFixture.reached(server, id, 19));

        row(list, 0).findViewById(R.id.bulletin_list_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_friend).performClick();
        Intent friend = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseConversationActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(id, friend.getIntExtra("bulletin_id", 0));

        row(list, 0).findViewById(R.id.bulletin_list_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_wechat).performClick();
        // The share is reported to the server, and the toast then tells that WeChat is not
        // installed, as on the test device.
        server.await(BusEvent.Type.BULLETIN_FORWARD_SUCCESS);
        ServerRule.await(() -> "用户未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        BulletinFixture.post(server, 18, "天安门升旗");
        MainActivity main = openTab();
        ListView list = awaitRows(main, 1);
        row(list, 0).findViewById(R.id.bulletin_list_public_comment).performClick();
        // An empty box closes the dialog with a toast and sends nothing, so the store still holds
        // no comment after half a second of app time.
        BulletinFixture.sendComment("");
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BulletinFixture.wait(500);
        assertTrue(server.store().comments.isEmpty());
    }

    @Test
    public void aFollowerOfAPlaceABulletinIsSentToDecidesOnItsBroadcastAndTheCountBarLeadsToTheNotifications() throws Exception {
        server.signUp("13800000002", "Bob", "secret2");
        // Posted by one account at 18 and sent on to 19; the second account follows 19, so the
        // bulletin awaits its decision there.
        int id = BulletinFixture.post(server, 18, "步行街快闪", 19);
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        alice.follows.add(19);

        MainActivity main = openTab();
        // The count bar shows once the tab's requests are answered, counting this one bulletin.
        ServerRule.await(() -> main.findViewById(R.id.jianwen_tip_rl).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.jianwen_tip_count_tv));
        ListView list = awaitRows(main, 1);
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bulletin_list_review_rl).getVisibility());
        assertEquals("王府井天主堂", text(row, R.id.bulletin_list_review_placename));
        // Showing the row marks the follower's action at 19 as REVIEWED on the server, keyed by
        // account id and place as id@place.
        ServerRule.await(() -> "REVIEWED".equals(server.store().bulletins.get(id).actions.get(alice.id + "@19")));

        server.events.clear();
        // Confirming asks again in a dialog; its positive button sends the approval, after which
        // the row shows the broadcast label and its cancel button is disabled.
        row.findViewById(R.id.bulletin_list_review_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        server.await(BusEvent.Type.BULLETINS_REVIEWS_SUCCESS);
        assertEquals("APPROVED", server.store().bulletins.get(id).actions.get(alice.id + "@19"));
        assertEquals("广播", text(row(list, 0), R.id.bulletin_list_review_tip2));
        assertFalse(row(list, 0).findViewById(R.id.bulletin_list_review_cancel).isEnabled());

        Screens.click(main, R.id.jianwen_tip_rl);
        assertEquals(BulletinBroadTipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuStartsPostingAnInterestPointOrTheScannerAndSendsTouristsToRegister() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        MainActivity main = openTab();
        String[] expected = {NewBulletinActivity.class.getName(), NewIOIActivity.class.getName(), SaoMaActivity.class.getName()};
        int[] items = {R.id.pop_menu_newbulletin_ll, R.id.pop_menu_newinterest_ll, R.id.pop_menu_saoma_ll};
        // Granted before the loop so the scanner item is tried with the camera allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Each item must hide the menu and start the screen at the same index in expected.
        for (int i = 0; i < items.length; i++) {
            Screens.click(main, R.id.jianwen_title_more);
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            menu.getContentView().findViewById(items[i]).performClick();
            assertFalse(menu.isShowing());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(expected[i], next.getComponent().getClassName());
        }

        // With the stored login type set to tourist, the first two items, posting a bulletin and
        // posting an interest point, start registration instead.
        SPUtils.getInstance().put("LOGIN_TYPE", "tourist");
        for (int i = 0; i < 2; i++) {
            Screens.click(main, R.id.jianwen_title_more);
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(items[i]).performClick();
            assertEquals(RegisterByTouristActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void twoPostedPicturesShowInTheRowAndTheDetailAndTheViewerSavesTheOneSwipedTo() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        // Granted up front for the viewer's save at the end.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewBulletinActivity post = screens.open(NewBulletinActivity.class, new Intent(app, NewBulletinActivity.class));
        // The compose screen asks for a key on opening, and the pictures are picked only after
        // that answer has come.
        server.await(BusEvent.Type.TX_COSKEY_SUCCESS);
        RecyclerView grid = post.findViewById(R.id.newbulletin_recycler);
        // Laid out at full width so the grid's first cell exists to be clicked; that click starts
        // the picture picker.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.getChildAt(0).performClick();
        // Blank squares of 8 and 16 px written as PNG, so the two files' bytes differ and the
        // checks below can tell them apart.
        File first = picture("a.png", 8), second = picture("b.png", 16);
        Intent picked = new Intent();
        // Both pictures come back in the ClipData of one result, as a multi-pick does.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(first)));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(second)));
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, picked);
        Screens.click(post, R.id.newbulletin_locate_rl);
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), 101,
                new Intent().putExtra("place_id", 18).putExtra("place_name", "王府井步行街"));
        Screens.click(post, R.id.newbulletin_create);
        server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS);
        // The one stored bulletin's image URLs are fetched back and must equal the picked files
        // byte for byte, in pick order.
        List<String> images = server.store().bulletins.values().iterator().next().images;
        assertArrayEquals(Files.readAllBytes(first.toPath()), new URL(images.get(0)).openStream().readAllBytes());
        assertArrayEquals(Files.readAllBytes(second.toPath()), new URL(images.get(1)).openStream().readAllBytes());

        MainActivity main = openTab();
        ListView list = awaitRows(main, 1);
        ViewGroup cells = row(list, 0).findViewById(R.id.bulletin_list_nineimage);
        // Both cells of the row's picture grid must reach the loaded picture, not just the loading
        // one.
        ServerRule.await(() -> shown(cells.getChildAt(0)) && shown(cells.getChildAt(1)));
        list.performItemClick(row(list, 0), 0, 0);
        BulletinDetailActivity detail = screens.follow(main, BulletinDetailActivity.class);
        ViewGroup detailCells = detail.findViewById(R.id.bulletin_list_nineimage);
        // The detail must hold exactly two cells, both loaded.
        ServerRule.await(() -> detailCells.getChildCount() == 2 && shown(detailCells.getChildAt(0)) && shown(detailCells.getChildAt(1)));
        detail.finish();

        // The viewer opened at the first picture saves the second once swiped to it.
        cells.getChildAt(0).performClick();
        MultiPictureActivity viewer = screens.follow(main, MultiPictureActivity.class);
        ((ViewPager) viewer.findViewById(R.id.iv_photo)).setCurrentItem(1);
        // Files already in the picture folder are noted so the one the save adds can be singled
        // out.
        File folder = new File(ApiConfig.PICTURE_DIR);
        List<File> before = folder.exists() ? Arrays.asList(folder.listFiles()) : Collections.emptyList();
        Screens.click(viewer, R.id.iv_save_tv);
        ArrayList<View> confirm = new ArrayList<>();
        // The save asks for confirmation, and its button is found by its text.
        viewer.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        ServerRule.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one new file, holding the second picture's bytes, shows the viewer saved the
        // page swiped to, not the one it opened at.
        File[] saved = folder.listFiles(f -> f.isFile() && !before.contains(f));
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(saved[0].toPath()));
        // Each page's 300 ms loading-dialog timer runs out in this test, not in the next one's set-up.
        Thread.sleep(500);
        BulletinFixture.wait(0);
    }

    /** Whether the cell shows its loaded picture (cut to 200 px) rather than the 24 px loading one. */
    private static boolean shown(View cell) {
        Drawable picture = ((ImageView) cell).getDrawable();
        return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == 200;
    }

    private File picture(String name, int size) throws IOException {
        // Writes a blank square bitmap of the given side as PNG into the app's cache dir and
        // returns that file.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
