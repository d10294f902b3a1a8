/*
 * Drives the place-conversation screen under Robolectric against the test server from
 * ServerRule.Base. Before each test, Alice signs up, place 14778's detail is fetched and awaited,
 * and the screen is opened with that place id. The first test follows the place, then starts its
 * chat twice: once before any conversation exists there and once after one is created. The second
 * test searches from a followed-place tag, opens a result's place detail, and uses the back key
 * first to leave the result view and then to close the screen.
 */
package com.talvitro.locsay.ui.conversation;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.search.SearchForSessionActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting a place conversation (PlaceConversationActivity, the WeiYu menu's first entry): the shown place, following
 * it, its chat, and finding another place.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceConversationActivityTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Account alice;
    /**
     * Reassigned in the second test, when the screen is reopened so that it picks up the newly
     * followed place.
     */
    private PlaceConversationActivity screen;

    /** The WeiYu tab has shown its header place, which the menu hands on. */
    @Before
    public void openedFromTheWeiYuMenu() {
        // Later follow checks look up this account's id in the store.
        alice = server.signUp("13800000001", "Alice", "secret1");
        // The detail is fetched and awaited before the screen opens, so place 14778 is already
        // loaded, as when the tab hands it on.
        PlaceService.placeInfo(app, "14778");
        server.await(BusEvent.Type.PLACE_DETAIL_SUCCESS);
        screen = ChatViews.open(PlaceConversationActivity.class, new Intent(app, PlaceConversationActivity.class).putExtra("place_id", 14778));
    }

    @After
    public void closeScreens() throws InterruptedException {
        // Closing every screen opened through ChatViews keeps one test's activities from leaking
        // into the next.
        ChatViews.closeAll();
    }

    /**
     * Taps the start-session button and returns the launched intent after checking that it targets
     * ChatActivity for place 14778. getNextStartedActivity consumes the intent, so each call sees
     * only its own launch.
     */
    private Intent startChat() {
        screen.findViewById(R.id.locate_conversation_init_session).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(14778, chat.getIntExtra("place_id", -1));
        return chat;
    }

    @Test
    public void showsThePlaceFollowsItAndStartsOrReopensItsChat() {
        assertEquals("王府井大街", ((TextView) screen.findViewById(R.id.locate_conversation_loc_name)).getText().toString());
        TextView follow = screen.findViewById(R.id.locate_conversation_loc_attention_icon);
        follow.performClick();
        // The follow request completes asynchronously, so the test waits until the button is
        // disabled before checking the store and the button label.
        ServerRule.await(() -> !follow.isEnabled());
        assertTrue(server.store().accounts.get(alice.id).follows.contains(14778));
        assertEquals("已关注", follow.getText().toString());
        TagFlowLayout followed = screen.findViewById(R.id.locate_conversation_myattention_label);
        assertEquals("王府井大街", ((TextView) followed.getChildAt(0)).getText().toString());

        // No conversation exists at the place yet, so the chat info carries no id.
        assertNull(((ChatInfo) startChat().getSerializableExtra("chatInfo")).getId());
        // Creating a conversation at 14778 on the server makes the next start reopen that room.
        ConversationRepo.createConversation(app, "", 14778);
        server.await(BusEvent.Type.CREATE_CONVERSATION);
        Intent again = startChat();
        // The store holds only this one conversation, so its first value is the one just created.
        assertEquals(server.store().convs.values().iterator().next().room, ((ChatInfo) again.getSerializableExtra("chatInfo")).getId());
        // The default of true makes this assert fail if the first_create extra is missing, as well
        // as if it is set.
        assertFalse(again.getBooleanExtra("first_create", true));
    }

    @Test
    public void aFollowedPlaceTagSearchesAndAResultOpensItsPlace() {
        // Searching with an empty field is refused with a toast.
        screen.findViewById(R.id.locate_conversation_search_tv).performClick();
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());
        // The follow is written straight into the store, so the followed places are refetched and
        // the screen is reopened to show the new tag.
        server.store().accounts.get(alice.id).follows.add(12);
        PlaceService.followedPlaces(app);
        server.await(BusEvent.Type.FOLLOWED_PLACES_SUCCESS);
        screen = ChatViews.open(PlaceConversationActivity.class, new Intent(app, PlaceConversationActivity.class).putExtra("place_id", 14778));

        TagFlowLayout followed = screen.findViewById(R.id.locate_conversation_myattention_label);
        // Tapping the first tag runs a search, and its results arrive asynchronously.
        followed.getChildAt(0).performClick();
        ListView results = screen.findViewById(R.id.locate_conversation_result_list);
        ServerRule.await(() -> results.getAdapter().getCount() > 0);
        // While results are listed, the current-place block is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.locate_conversation_now_rl).getVisibility());
        // Every row is scanned for the one named 天安门 rather than relying on its position; if no
        // row matches, found stays -1.
        int found = -1;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if ("天安门".contentEquals(((TextView) results.getAdapter().getView(i, null, results).findViewById(R.id.locsearch_loc_name)).getText())) found = i;
        }
        results.performItemClick(null, found, found);
        Intent place = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), place.getComponent().getClassName());
        // The chosen result opens place 12, the place followed above.
        assertEquals(12, place.getIntExtra("place_id", -1));

        // The first back press leaves the result view and shows the current-place block again
        // instead of closing the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.locate_conversation_now_rl).getVisibility());
        screen.findViewById(R.id.locate_conversation_content_tv).performClick();
        // Tapping the content field opens the separate session search screen.
        assertEquals(SearchForSessionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // With no results showing, a second back press finishes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
