/*
 * Checks the place picker a chat opens at place 12. A followed place is sent only after its row's
 * checkbox is ticked and the send bar is pressed. A search result is sent at once from its row's
 * own button. Both paths finish the picker with result code 102 and put the place in the result
 * intent. The setup writes the follow of place 13 straight into the store and loads place 12's
 * detail before opening the picker.
 */
package com.talvitro.locsay.ui.conversation;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a place card for a chat (SendPlaceActivity, the chat's "地盘" action): from the followed places or a search.
 */
@RunWith(RobolectricTestRunner.class)
public class SendPlaceActivityTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();
    private SendPlaceActivity picker;

    /** Alice follows 中国国家博物馆 and chats at 天安门, whose place the chat has loaded. */
    @Before
    public void openedFromAChatAtTiananmen() {
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        // Place 13 is the only follow, so the followed list the picker fetches is expected to hold
        // one row.
        server.store().accounts.get(alice.id).follows.add(13);
        // The chat's place detail is fetched and awaited before opening, matching the state a chat
        // leaves behind.
        PlaceService.placeInfo(app, "12");
        server.await(BusEvent.Type.PLACE_DETAIL_SUCCESS);
        picker = ChatViews.open(SendPlaceActivity.class, new Intent(app, SendPlaceActivity.class).putExtra("place_id", 12));
    }

    @After
    public void closeScreens() throws InterruptedException {
        ChatViews.closeAll();
    }

    @Test
    public void aFollowedPlaceIsSentOnceChosen() {
        // Pressing send with nothing ticked shows a toast and keeps the picker open.
        ChatViews.tap(picker, "发送");
        assertEquals("请选择要发送的地盘", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // The followed tab shows its list and hides the nearby list.
        ChatViews.tap(picker, "我的关注");
        ListView followed = picker.findViewById(R.id.send_place_attention_list);
        assertEquals(View.VISIBLE, followed.getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.send_place_nearbyhot_list).getVisibility());
        // The followed list fills asynchronously.
        ServerRule.await(() -> followed.getAdapter().getCount() == 1);
        View row = followed.getAdapter().getView(0, null, followed);
        assertEquals("中国国家博物馆", ((TextView) row.findViewById(R.id.sendplace_loc_name)).getText().toString());
        ((CheckBox) row.findViewById(R.id.sendplace_location_choose)).setChecked(true);
        // The checkbox was ticked on the row view built by getView, and send reports that choice
        // as place 13 with its name.
        picker.findViewById(R.id.send_place_send_tv).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(102, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(13, result.getIntExtra("place_id", -1));
        assertEquals("中国国家博物馆", result.getStringExtra("place_name"));
    }

    @Test
    public void aSearchedPlaceIsSentAtOnce() {
        // An Enter press, key down then key up, on the field runs the search.
        EditText field = picker.findViewById(R.id.send_place_content_et);
        field.setText("王府井");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = picker.findViewById(R.id.send_place_search_result_list);
        ServerRule.await(() -> results.getAdapter().getCount() > 0);
        // While search results are shown, the current-place block is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.send_place_now_rl).getVisibility());
        View row = results.getAdapter().getView(0, null, results);
        // The name is read from the first row, so the test accepts whatever the server ranks first
        // and only requires that it contains the keyword.
        String name = ((TextView) row.findViewById(R.id.sendplace_locsearch_loc_name)).getText().toString();
        assertTrue(name.contains("王府井"));
        // The row's own button sends the place at once, with no checkbox or send bar involved.
        row.findViewById(R.id.sendplace_locsearch_init_session).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(102, shadowOf(picker).getResultCode());
        assertEquals(name, shadowOf(picker).getResultIntent().getStringExtra("place_name"));
    }
}
