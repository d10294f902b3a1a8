/*
 * Drives the reach screen and the per-place comment screen of one bulletin against the test
 * server. The first test builds a bulletin that reached eleven places, one of them commented on
 * twice. It then checks paging by ten, the switch to the most-commented order, the map marker
 * following the chosen row, and the two screens a row opens. The second test checks that the
 * comment screen lists only the comments made at its own place and sends a new one there.
 */
package com.talvitro.locsay.bulletin;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.BulletinBroadCastActivity;
import com.talvitro.locsay.ui.bulletin.PlaceBulletinCommentActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.talvitro.locsay.bulletin.BulletinFixture.drag;
import static com.talvitro.locsay.bulletin.BulletinFixture.row;
import static com.talvitro.locsay.bulletin.BulletinFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The places a bulletin reached, sorted and paged over the map, and the comments made at one of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's height: below the header and the map, the list has room
public class BulletinReachTest extends ServerRule.Base {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches by case-insensitive containment, so a
     * marker label that merely includes the name also counts as shown.
     */
    private static boolean mapShows(View map, String text) {
        ArrayList<View> found = new ArrayList<>();
        map.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void listsTheReachedPlacesBySortAndPageAndLeadsToEachPlaceAndItsComments() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        // Posted at place 18 and sent on to five more, so six places have been reached after this
        // line.
        int id = BulletinFixture.post(server, 18, "灯会", 19, 20, 11, 12, 13);
        // Five further forwards make 18 plus ten others, eleven places in all. That is why the
        // count below reads 11 and the list needs a second page after its first ten rows.
        for (int place : new int[]{14, 15, 16, 17, 1}) {
            // Clearing before each call keeps the await from matching the success event of the
            // previous forward.
            server.events.clear();
            BulletinService.forwardBulletins(app, "" + id, "" + place);
            server.await(BusEvent.Type.FORWARD_BULLETINS_SUCCESS);
        }
        // Both comments go to place 20, so it alone has two comments and leads the most-commented
        // order.
        BulletinFixture.comment(server, id, 20, "人很多");
        BulletinFixture.comment(server, id, 20, "排队一小时");

        Intent intent = new Intent(app, BulletinBroadCastActivity.class).putExtra("bulletin_id", id);
        BulletinBroadCastActivity reach = screens.open(BulletinBroadCastActivity.class, intent);
        ListView list = reach.findViewById(R.id.bulletinbroadcast_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 10);
        assertEquals("Alice", text(reach, R.id.bulletinbroadcast_account_name));
        ServerRule.await(() -> "11".equals(text(reach, R.id.bulletinbroadcast_place_num))); // the stored copy shows first
        assertEquals("天安门广场", text(row(list, 0), R.id.bulletinbroadcast_list_place_name));
        assertEquals("转发至", text(row(list, 0), R.id.bulletinbroadcast_list_seize));

        // Selecting the last row and laying the list out puts row 9 on screen, so the upward drag
        // reaches the list's end and asks for the next page; eleven rows means that page held the
        // one place left.
        list.setSelection(9);
        row(list, 9);
        drag(reach.findViewById(R.id.bulletinbroadcast_result_ll), -400);
        ServerRule.await(() -> list.getAdapter().getCount() == 11);

        // Switching the order reloads from the first page, so the count drops back to ten and
        // place 20 comes first, with a label unlike the one the first order's top row showed.
        Screens.click(reach, R.id.bulletinbroadcast_panel_commentmost);
        ServerRule.await(() -> list.getAdapter().getCount() == 10 && "灯市口地铁站".equals(text(row(list, 0), R.id.bulletinbroadcast_list_place_name)));
        assertEquals("2", text(row(list, 0), R.id.bulletinbroadcast_list_comment_num));
        assertEquals("广播至", text(row(list, 0), R.id.bulletinbroadcast_list_seize));
        View map = reach.findViewById(R.id.bulletin_broadcast_map);
        // Each check runs the app clock 600 ms on before looking, giving the map's delayed work
        // time to add the marker.
        ServerRule.await(() -> {
            BulletinFixture.wait(600);
            return mapShows(map, "灯市口地铁站");
        });

        list.performItemClick(row(list, 1), 1, 1);
        // Read after the click from the same row, so the wait below follows whichever place sits
        // second in this order.
        String second = text(row(list, 1), R.id.bulletinbroadcast_list_place_name);
        ServerRule.await(() -> {
            BulletinFixture.wait(600);
            return mapShows(map, second);
        });
        // Chosen again after another, the place shows again.
        list.performItemClick(row(list, 0), 0, 0);
        ServerRule.await(() -> {
            BulletinFixture.wait(600);
            return mapShows(map, "灯市口地铁站");
        });
        list.performItemClick(row(list, 1), 1, 1);
        ServerRule.await(() -> {
            BulletinFixture.wait(600);
            return mapShows(map, second);
        });

        // The icon passes place_id as an int, while the comment link below passes it as a String,
        // so the two extras are read with different getters.
        row(list, 0).findViewById(R.id.bulletinbroadcast_list_account_icon).performClick();
        Intent place = shadowOf(reach).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(20, place.getIntExtra("place_id", 0));
        row(list, 0).findViewById(R.id.bulletinbroadcast_list_local_comment).performClick();
        Intent comments = shadowOf(reach).getNextStartedActivity();
        assertEquals(PlaceBulletinCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(id, comments.getIntExtra("bulletin_id", 0));
        assertEquals("20", comments.getStringExtra("place_id"));
        assertEquals("灯市口地铁站", comments.getStringExtra("place_name"));

        // In the new order, a load-more takes its second page.
        list.setSelection(9);
        row(list, 9);
        drag(reach.findViewById(R.id.bulletinbroadcast_result_ll), -400);
        ServerRule.await(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void showsAndTakesTheCommentsMadeAtOnePlace() throws Exception {
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        // Sent from 18 on to 20 with one comment at each place, so the screen for place 20 must
        // show one row, not two.
        int id = BulletinFixture.post(server, 18, "庙会", 20);
        BulletinFixture.comment(server, id, 18, "在步行街看到了");
        BulletinFixture.comment(server, id, 20, "地铁站也有");
        Intent intent = new Intent(app, PlaceBulletinCommentActivity.class).putExtra("bulletin_id", id)
                .putExtra("place_id", "20").putExtra("place_name", "灯市口地铁站");
        PlaceBulletinCommentActivity here = screens.open(PlaceBulletinCommentActivity.class, intent);
        ListView list = here.findViewById(R.id.placebulletincomment_commit_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("灯市口地铁站", text(here, R.id.placebulletincomment_name_tv));
        assertEquals("评论(1)", text(here, R.id.placebulletincomment_commit_num));
        assertEquals("地铁站也有", text(row(list, 0), R.id.comment_list_content));

        Screens.click(here, R.id.placebulletincomment_public_comment);
        // An empty send only raises the toast; the row count and the label stay at one until the
        // next send.
        BulletinFixture.sendComment("");
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        Screens.click(here, R.id.placebulletincomment_public_comment);
        BulletinFixture.sendComment("出口B人少");
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("评论(2)", text(here, R.id.placebulletincomment_commit_num));
        // The stored comment must carry place 20 from the intent and the signed-up account as its
        // author.
        assertTrue(server.store().comments.values().stream().anyMatch(c -> c.content.equals("出口B人少") && c.placeId == 20 && c.author == alice.id));
    }
}
