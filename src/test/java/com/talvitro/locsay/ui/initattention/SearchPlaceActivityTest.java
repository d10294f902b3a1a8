/*
 * Drives the place search screen against the test server. openSearch launches it with the places
 * already followed, and search types a keyword, submits it by button or by keyboard and waits for
 * the server's success event. result and tags read rows from the result list and from the history
 * tag container. One test checks that keywords are stored per account newest first, that clearing
 * the field brings back the history tags, that a tag runs its search again, and that clearing the
 * history removes the tags. The other checks that a blank keyword is refused on the device and
 * that an unmatched one shows the no-result tip.
 */
package com.talvitro.locsay.ui.initattention;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.home.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Searching places to follow: the keyword history kept per account, places already in the list, and the searches
 * that find nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPlaceActivityTest extends ScreenTest {

    /**
     * The varargs become the "allPlaceList" extra, which marks those place ids as already followed
     * in the results; with no arguments the list is empty.
     */
    private SearchPlaceActivity openSearch(String... listed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPlaceActivity.class);
        intent.putExtra("allPlaceList", new ArrayList<>(Arrays.asList(listed)));
        return open(SearchPlaceActivity.class, intent);
    }

    /** Searches with the search button, or with the keyboard's search key (the button takes one tap a second). */
    private void search(SearchPlaceActivity activity, String keyword, boolean byKeyboard) {
        // Clearing the recorded events first makes the await below match this search's success
        // event, not one left over from an earlier search.
        server.events.clear();
        type(activity, R.id.search_place_content_et, keyword);
        if (byKeyboard) {
            ((EditText) activity.findViewById(R.id.search_place_content_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            click(activity.findViewById(R.id.search_place_search_tv));
        }
        // The success event can arrive before the main looper has drawn the response, so idle()
        // runs that posted work before any assertion reads the list.
        server.await(BusEvent.Type.SEARCH_PLACE_SUCCESS);
        idle();
    }

    private static View result(SearchPlaceActivity activity, int position) {
        ListView results = activity.findViewById(R.id.search_place_result_list);
        // Passing a null convertView makes the adapter build a fresh row from its current data, so
        // a row can be read without the list being laid out.
        return results.getAdapter().getView(position, null, results);
    }

    private static ViewGroup tags(SearchPlaceActivity activity) {
        return activity.findViewById(R.id.search_place_history_label);
    }

    @Test
    public void keywordsAreKeptNewestFirstAndATagSearchesAgain() {
        server.signUp("13800000041", "小明", "secret1");
        SearchPlaceActivity activity = openSearch("12");

        // The first result is expected to carry the followed label, because openSearch listed "12"
        // as already followed.
        search(activity, "城楼", false);
        assertEquals("天安门", text(result(activity, 0), R.id.locsearch_loc_name));
        assertEquals("已关注", text(result(activity, 0), R.id.locsearch_loc_attention_icon));
        search(activity, "故宫", true);
        // The history is kept in a preferences file named by the current "ACCOUNT" value, with
        // each keyword followed by "@@" and the newest first: searching "城楼" and then "故宫" gives
        // "故宫@@城楼@@".
        assertEquals("故宫@@城楼@@", SPUtils.getInstance(SPUtils.getInstance().getString("ACCOUNT")).getString("SEARCH_PLACE_LABEL"));

        click(activity.findViewById(R.id.search_place_content_clear_iv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_place_history_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_place_result_ll).getVisibility());
        // There is one tag per stored keyword, in stored order, so the tag at index 1 is the older
        // keyword, "城楼".
        assertEquals(2, tags(activity).getChildCount());
        // A tap on a tag searches without going through search(), so the events are cleared here
        // by hand before waiting.
        server.events.clear();
        click(tags(activity).getChildAt(1));
        server.await(BusEvent.Type.SEARCH_PLACE_SUCCESS);
        idle();
        assertEquals("城楼", text(activity.getWindow().getDecorView(), R.id.search_place_content_et));
        assertEquals("天安门", text(result(activity, 0), R.id.locsearch_loc_name));

        click(activity.findViewById(R.id.search_place_clear_history_tv));
        assertEquals(0, tags(activity).getChildCount());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndAnUnknownPlaceSaysSo() {
        server.signUp("13800000042", "小明", "secret1");
        SearchPlaceActivity activity = openSearch();

        // Two spaces count as empty: the screen shows a toast and sends no request, so no success
        // event is recorded.
        type(activity, R.id.search_place_content_et, "  ");
        click(activity.findViewById(R.id.search_place_search_tv));
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.find(BusEvent.Type.SEARCH_PLACE_SUCCESS));

        search(activity, "火星", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_no_result_tip).getVisibility());
        // An unmatched keyword still succeeds on the server, but it leaves the adapter empty and
        // shows the no-result tip.
        assertEquals(0, ((ListView) activity.findViewById(R.id.search_place_result_list)).getAdapter().getCount());
    }
}
