package com.talvitro.locsay.ui.conversation;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.tencent.imsdk.Peer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forwarding a place's or a friend's card (ForwardCardActivity, opened from the place screen's and the profile's
 * menus) into a conversation of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardCardActivityTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Account bob, carol, alice;
    private Store.Conv conv;

    @Before
    public void conversations() throws ReflectiveOperationException {
        Peer.forgetAll();
        bob = server.signUp("13800000002", "Bob", "secret2");
        carol = server.signUp("13800000003", "Carol", "secret3");
        alice = server.signUp("13800000001", "Alice", "secret1");
        server.store().accounts.get(alice.id).friends.add(bob.id);
        server.store().accounts.get(bob.id).friends.add(alice.id);
        FriendApi.friendList(app);
        server.await(BusEvent.Type.FRIEND_LIST_SUCCESS);
        Peer.send(bob.accid, TIMConversationType.C2C, alice.accid, Peer.text("在吗"));
        ConversationRepo.createConversation(app, "", 12);
        server.await(BusEvent.Type.CREATE_CONVERSATION);
        conv = server.store().convs.values().iterator().next();
    }

    @After
    public void closeScreens() throws InterruptedException {
        ChatViews.closeAll();
    }

    /** The card last sent in the conversation, as JSON. */
    private static JSONObject lastCard(TIMConversationType type, String peer) throws JSONException {
        TIMCustomElem elem = (TIMCustomElem) TIMManager.getInstance().getConversation(type, peer).getLastMsg().getElement(0);
        return new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8));
    }

    /** Picks the listed conversation whose name shows this text. */
    private static Intent pick(ForwardCardActivity forward, String name) {
        ListView list = forward.findViewById(R.id.chooseconversation_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.chooseconversation_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                return shadowOf(app()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no conversation " + name);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void placeCardGoesIntoAPlaceChatAndOpensThatPlace() throws JSONException {
        PlaceService.placeInfo(app, "13");
        server.await(BusEvent.Type.PLACE_DETAIL_SUCCESS);
        ForwardCardActivity forward = ChatViews.open(ForwardCardActivity.class, new Intent(app, ForwardCardActivity.class).putExtra("place_id", 13));
        assertEquals(2, ((ListView) forward.findViewById(R.id.chooseconversation_list)).getAdapter().getCount());

        // A row names the account that started the conversation: Alice's own chat at 天安门.
        Intent chat = pick(forward, "Alice");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conv.room, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertEquals(13, chat.getIntExtra("send_place_id", -1));
        ChatActivity placeChat = ChatViews.open(ChatActivity.class, chat);
        JSONObject card = lastCard(TIMConversationType.Group, conv.room);
        assertEquals("0", card.getString("type"));
        assertEquals(13, card.getInt("id"));
        assertEquals("中国国家博物馆", card.getString("title"));

        View shown = ChatViews.shown(placeChat.findViewById(R.id.chat_layout), "中国国家博物馆");
        while (!shown.isClickable()) shown = (View) shown.getParent();
        shown.performClick();
        Intent detail = shadowOf(placeChat).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(13, detail.getIntExtra("place_id", -1));
    }

    @Test
    public void friendCardGoesIntoAOneToOneChatAndOpensTheProfile() throws JSONException {
        FriendApi.peopleInfo(app, "" + carol.id, "-1");
        server.await(BusEvent.Type.ACCOUNT_INFO_SUCCESS);
        ForwardCardActivity forward = ChatViews.open(ForwardCardActivity.class, new Intent(app, ForwardCardActivity.class).putExtra("friend_id", carol.id));

        Intent chat = pick(forward, "Bob");
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.accid, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertEquals(carol.id, chat.getIntExtra("send_friend_id", -1));
        SingleChatActivity single = ChatViews.open(SingleChatActivity.class, chat);
        JSONObject card = lastCard(TIMConversationType.C2C, bob.accid);
        assertEquals("3", card.getString("type"));
        assertEquals(carol.id, card.getInt("id"));
        assertEquals("Carol", card.getString("title"));

        ChatLayout chatLayout = single.findViewById(R.id.singlechat_layout);
        View shown = ChatViews.shown(chatLayout, "Carol");
        while (!shown.isClickable()) shown = (View) shown.getParent();
        shown.performClick();
        Intent profile = shadowOf(single).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(carol.id, profile.getIntExtra("friend_id", -1));
    }
}
