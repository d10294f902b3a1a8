/*
 * Exercises the hot places and mastered places screens. Each listing test first posts an
 * instruction at a place through the shared helper. It then checks the row figures, waits for the
 * place name to appear on the map, and follows the links to the place detail and the help page.
 * The hot test also follows the place and waits for the store and a rebuilt row to reflect it. A
 * last test checks the empty tip for an account that never posted.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talvitro.locsay.ui.instruction.InstructionDetailActivityTest.post;
import static com.talvitro.locsay.ui.instruction.InstructionDetailActivityTest.withText;
import static com.talvitro.locsay.ui.my.MyInstructionActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My, or a user's, hot places and mastered places: the lists, the follow button, the map and the links.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesTest extends ServerRule.Base {


    /**
     * Checks the class of the next started intent and returns it; each call takes one started
     * activity off Robolectric's queue.
     */
    private static Intent started(android.app.Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void myHotPlaceIsListedShownOnTheMapFollowedAndLinked() {
        Store.Account me = server.signUp("13800000041", "作者", "secret1");
        // This single post at place 12 gives the account its one hot entry; the figures asserted
        // below follow from it, while the test with no post sees an empty list.
        post(server, 12, "天安门升旗", "日出时分升旗");

        // Built with no intent extras, so the screen lists the signed-in account's hot places.
        MyHotActivity hot = Robolectric.buildActivity(MyHotActivity.class).setup().get();
        assertEquals("我的热度", ((TextView) hot.findViewById(R.id.myhot_name_tv)).getText().toString());
        ListView list = hot.findViewById(R.id.myhot_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("天安门", ((TextView) row.findViewById(R.id.hot_list_place_name)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.hot_list_hot_sum)).getText().toString());
        assertEquals("100%", ((TextView) row.findViewById(R.id.hot_list_rank)).getText().toString());
        View map = hot.findViewById(R.id.myhot_location_map);
        // The map fills after the list, so the test waits until a view with the place name appears
        // inside it.
        ServerRule.await(() -> withText(map, "天安门") != null);

        TextView follow = row.findViewById(R.id.hot_list_place_attention);
        assertTrue(follow.isEnabled());
        follow.performClick();
        // Following is checked twice: the account's follow set gains 12, then a freshly built row
        // shows the button disabled.
        ServerRule.await(() -> me.follows.contains(12));
        ServerRule.await(() -> !row(list, 0).findViewById(R.id.hot_list_place_attention).isEnabled());

        row(list, 0).findViewById(R.id.hot_list_place_icon).performClick();
        assertEquals(12, started(hot, PlaceDetailActivity.class).getIntExtra("place_id", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        hot.findViewById(R.id.myhot_mark_iv).performClick();
        Bundle page = started(hot, Html5Activity.class).getBundleExtra("bundle");
        assertTrue(page.getString("url").endsWith("/web/hot"));
        assertEquals("热度", page.getString("title"));
    }

    @Test
    public void aUsersMasteredPlacesAreListedAndLinked() {
        Store.Account master = server.signUp("13800000042", "地主", "secret1");
        post(server, 13, "国博开放时间", "周一闭馆");
        server.signUp("13800000043", "访客", "secret2");

        // The visitor is signed in, so passing the first account's id opens that account's
        // mastered places.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPlaceActivity.class).putExtra("friend_id", master.id);
        MyPlaceActivity places = Robolectric.buildActivity(MyPlaceActivity.class, intent).setup().get();
        assertEquals("Ta是地主", ((TextView) places.findViewById(R.id.myplace_name_tv)).getText().toString());
        ListView list = places.findViewById(R.id.myplace_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("中国国家博物馆", ((TextView) row.findViewById(R.id.place_list_place_name)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.place_list_hot)).getText().toString());
        View map = places.findViewById(R.id.myplace_location_map);
        ServerRule.await(() -> withText(map, "中国国家博物馆") != null);

        row.findViewById(R.id.place_list_place_icon).performClick();
        assertEquals(13, started(places, PlaceDetailActivity.class).getIntExtra("place_id", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        places.findViewById(R.id.myplace_mark_iv).performClick();
        // The help link for mastered places ends with its own section path.
        assertTrue(started(places, Html5Activity.class).getBundleExtra("bundle").getString("url").endsWith("/web/master"));
    }

    @Test
    public void withoutHotTheEmptyTipShows() {
        server.signUp("13800000044", "新人", "secret1");
        MyHotActivity hot = Robolectric.buildActivity(MyHotActivity.class).setup().get();
        // With no posts the tip shows and the list has no rows.
        ServerRule.await(() -> hot.findViewById(R.id.myhot_result_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) hot.findViewById(R.id.myhot_result_list)).getAdapter().getCount());
    }
}
