/*
 * Tests SearchForSessionActivity under Robolectric against the test server. Screens are opened
 * through ChatViews and closed by the After method, words are sent with Enter, and result rows are
 * built from the adapter and found by place name. One test follows a found place, starts a
 * conversation in it and opens its details. The other reopens the screen to read the saved history
 * tags, runs one of them again and clears them all.
 */
package com.talvitro.locsay.ui.search;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.conversation.ChatViews;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching places to start a conversation (SearchForSessionActivity, from the place conversation screen's search box).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchForSessionActivityTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() throws InterruptedException {
        // Closes the screens opened through ChatViews once each test has ended.
        ChatViews.closeAll();
    }

    private static void enter(EditText field) {
        // Sends both halves of an Enter press, as the search box would get from the keyboard.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static int position(ListView list, String name) {
        // Rows are found by name rather than by position, so the test does not depend on the order
        // of results; it fails when no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.locsearch_loc_name)).getText())) return i;
        }
        throw new AssertionError("no place " + name);
    }

    @Test
    public void aFoundPlaceIsFollowedChattedInOrOpened() {
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        SearchForSessionActivity search = ChatViews.open(SearchForSessionActivity.class, new Intent(app, SearchForSessionActivity.class));
        EditText field = search.findViewById(R.id.search_content_et);
        // Enter on an empty box is refused with a toast before any search is sent.
        enter(field);
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());

        field.setText("天安门");
        enter(field);
        ListView results = search.findViewById(R.id.locate_conversation_result_list);
        server.await(BusEvent.Type.SEARCH_PLACE_SUCCESS);
        // Waits for the server's answer first, then for the adapter to hold its rows.
        ServerRule.await(() -> results.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_panel).getVisibility());

        int at = position(results, "天安门");
        View place = results.getAdapter().getView(at, null, results);
        TextView follow = place.findViewById(R.id.locsearch_loc_attention_icon);
        follow.performClick();
        // The label changes at once on click; a newly built row showing the same proves the follow
        // is kept in the adapter's data, not only in the clicked view.
        assertEquals("已关注", follow.getText().toString());
        // drawn again, the row still shows the follow
        TextView redrawn = results.getAdapter().getView(at, null, results).findViewById(R.id.locsearch_loc_attention_icon);
        assertEquals("已关注", redrawn.getText().toString());
        // The test expects the 天安门 row to be place 12 on the server.
        ServerRule.await(() -> server.store().accounts.get(alice.id).follows.contains(12));

        place.findViewById(R.id.locsearch_init_session).performClick();
        // The chat is started from the application context, so its intent is read from the
        // application's shadow, not the activity's.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(12, chat.getIntExtra("place_id", -1));
        // The chat info carries no id; the place reaches the chat only through place_id.
        assertNull(((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

        // Clicking the row itself, not its buttons, opens the place's detail screen.
        results.performItemClick(place, at, at);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra("place_id", -1));
    }

    @Test
    public void theLastSearchesComeBackAsTagsAndCanBeCleared() {
        server.signUp("13800000001", "Alice", "secret1");
        SearchForSessionActivity search = ChatViews.open(SearchForSessionActivity.class, new Intent(app, SearchForSessionActivity.class));
        EditText field = search.findViewById(R.id.search_content_et);
        field.setText("王府井");
        enter(field);
        field.setText("东单");
        enter(field);

        // A second screen has to load the saved history on its own, which shows both searches were
        // kept.
        search = ChatViews.open(SearchForSessionActivity.class, new Intent(app, SearchForSessionActivity.class));
        TagFlowLayout history = search.findViewById(R.id.search_last_record_label);
        assertEquals(2, history.getChildCount());
        // Tags are newest first, so "东单" comes before "王府井".
        assertEquals("东单", ((TextView) history.getChildAt(0)).getText().toString());
        server.events.clear();
        history.getChildAt(1).performClick();
        // Clicking the older tag runs a new place search with its words.
        server.await(BusEvent.Type.SEARCH_PLACE_SUCCESS);
        assertEquals("王府井", ((EditText) search.findViewById(R.id.search_content_et)).getText().toString());
        ListView results = search.findViewById(R.id.locate_conversation_result_list);
        ServerRule.await(() -> results.getAdapter().getCount() > 0);
        assertTrue(results.getAdapter().getCount() > 0);

        search.findViewById(R.id.search_all_clear_history_tv).performClick();
        // The tag layout is looked up again to check that clearing left no tags.
        assertEquals(0, ((TagFlowLayout) search.findViewById(R.id.search_last_record_label)).getChildCount());
    }
}
