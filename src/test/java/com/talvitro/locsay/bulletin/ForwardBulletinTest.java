/*
 * Drives the picker that chooses where a new bulletin is sent on to. The picker opens with the
 * caller's choices as three comma-joined extras, adds places from a place search or from where the
 * device is, and on confirm finishes with the checked places joined the same way. The second test
 * covers the refusals: more than five, a place already listed, none checked and a blank search,
 * each shown as a toast while the picker stays open.
 */
package com.talvitro.locsay.bulletin;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.ForwardBulletinActivity;
import com.talvitro.locsay.ui.place.MapFixture;
import com.talvitro.locsay.ui.reglog.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.talvitro.locsay.bulletin.BulletinFixture.row;
import static com.talvitro.locsay.bulletin.BulletinFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the places a new bulletin is sent on to: from the search or the place the device is at, one to five,
 * handed back as three comma-joined lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardBulletinTest extends ServerRule.Base {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The three lists must line up by position; one entry in each gives one starting row, five
     * give five.
     */
    private ForwardBulletinActivity open(String ids, String names, String types) {
        Intent intent = new Intent(app, ForwardBulletinActivity.class).putExtra("place_id", 18)
                .putExtra("place_id_list", ids).putExtra("place_name_list", names).putExtra("place_type_list", types);
        return screens.open(ForwardBulletinActivity.class, intent);
    }

    private void search(ForwardBulletinActivity picker, String words) {
        // Clearing first means the await can only match the answer to this search.
        server.events.clear();
        Screens.type(picker, R.id.forward_bulletin_content_et, words);
        Screens.click(picker, R.id.forward_bulletin_search_tv);
        server.await(BusEvent.Type.SEARCH_PLACE_SUCCESS);
    }

    /** Types and presses the keyboard's Enter key instead of the search button. */
    private static void enter(ForwardBulletinActivity picker, String words) {
        // Unlike search, this awaits nothing, since a blank entry sends no request; callers
        // expecting results await the search themselves.
        Screens.type(picker, R.id.forward_bulletin_content_et, words);
        View box = picker.findViewById(R.id.forward_bulletin_content_et);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void placesChosenFromTheSearchAndWhereTheDeviceIsGoBackAsLists() throws Exception {
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        // The place named at the top comes from this position, and is the one the add icon later
        // brings into the list.
        MapFixture.deviceAt(39.9155, 116.4093);
        ForwardBulletinActivity picker = open("15", "东方广场", "POI");
        ServerRule.await(() -> "王府井天主堂".equals(text(picker, R.id.forward_bulletin_loc_name)));
        ListView chosen = picker.findViewById(R.id.forward_bulletin_publish_list);
        assertEquals(1, chosen.getAdapter().getCount());

        search(picker, "王府井");
        ListView results = picker.findViewById(R.id.forward_bulletin_result_list);
        assertTrue(picker.findViewById(R.id.forward_bulletin_result_ll).isShown());
        assertEquals("王府井", text(row(results, 0), R.id.locsearch_bulletin_loc_name));
        // Following the first result and choosing it are separate actions; the follow reaches the
        // server as place 5, the same id that comes back in the result lists.
        row(results, 0).findViewById(R.id.locsearch_bulletin_loc_add_icon).performClick();
        server.await(BusEvent.Type.PLACE_FOLLOW_SUCCESS);
        assertTrue(alice.follows.contains(5));
        row(results, 0).findViewById(R.id.locsearch_bulletin_loc_chooseplace).performClick();
        assertTrue(picker.findViewById(R.id.forward_bulletin_panel_rl).isShown());
        Screens.click(picker, R.id.forward_bulletin_loc_add_icon);
        // One place passed in, one from the search and one from the device's position make three
        // rows.
        assertEquals(3, chosen.getAdapter().getCount());
        ((CheckBox) row(chosen, 2).findViewById(R.id.loc_publish_choose)).setChecked(false);

        // The unchecked row is left out: 15, passed in at open, is missing from the result, while
        // 19 and 5 go back with their names and types at matching positions.
        Screens.click(picker, R.id.forward_bulletin_begin);
        assertTrue(picker.isFinishing());
        assertEquals(102, shadowOf(picker).getResultCode());
        Intent lists = shadowOf(picker).getResultIntent();
        assertEquals("19,5", lists.getStringExtra("place_id_list"));
        assertEquals("王府井天主堂,王府井", lists.getStringExtra("place_name_list"));
        assertEquals("POI,SQUARE", lists.getStringExtra("place_type_list"));
    }

    @Test
    public void takesOneToFiveDifferentPlacesAndANonEmptySearch() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        ForwardBulletinActivity picker = open("11,12,13,14,15", "人民英雄纪念碑,天安门,中国国家博物馆,北京饭店,东方广场", "POI,POI,POI,POI,POI");
        // Five places are already chosen, so the result chosen next makes a sixth and confirming
        // is refused.
        search(picker, "王府井天主堂");
        ListView results = picker.findViewById(R.id.forward_bulletin_result_list);
        row(results, 0).findViewById(R.id.locsearch_bulletin_loc_chooseplace).performClick();
        Screens.click(picker, R.id.forward_bulletin_begin);
        assertEquals("最多可选5个位置", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        server.events.clear();
        enter(picker, "东方广场");
        server.await(BusEvent.Type.SEARCH_PLACE_SUCCESS);
        // The result is place 15, already in the list, so choosing it adds no row and only raises
        // a toast.
        row(results, 0).findViewById(R.id.locsearch_bulletin_loc_chooseplace).performClick();
        assertEquals("已经添加关注列表", ShadowToast.getTextOfLatestToast());

        ListView chosen = picker.findViewById(R.id.forward_bulletin_publish_list);
        // With every row unchecked, confirming is refused for having none, however many rows the
        // list holds.
        for (int i = 0; i < chosen.getAdapter().getCount(); i++) {
            ((CheckBox) row(chosen, i).findViewById(R.id.loc_publish_choose)).setChecked(false);
        }
        Screens.click(picker, R.id.forward_bulletin_begin);
        assertEquals("至少选择1个位置", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // A single space is refused just like an empty search.
        enter(picker, " ");
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());
    }
}
