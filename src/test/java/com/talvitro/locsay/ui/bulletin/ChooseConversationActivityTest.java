package com.talvitro.locsay.ui.bulletin;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.conversation.ChatViews;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;
import com.talvitro.locsay.ui.friend.FriendListActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivityTest;
import com.tencent.imsdk.Peer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing an instruction (or a bulletin) with a conversation: ChooseConversationActivity lists the active ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseConversationActivityTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Account bob, alice;
    private Store.Conv conv;
    private Store.Instruction noon;
    private ChooseConversationActivity choose;
    private ListView list;

    @Before
    public void aPlaceChatAndAFriendChat() throws ReflectiveOperationException {
        Peer.forgetAll();
        bob = server.signUp("13800000002", "Bob", "secret2");
        alice = server.signUp("13800000001", "Alice", "secret1");
        server.store().accounts.get(alice.id).friends.add(bob.id);
        server.store().accounts.get(bob.id).friends.add(alice.id);
        FriendApi.friendList(app);
        server.await(BusEvent.Type.FRIEND_LIST_SUCCESS);
        noon = InstructionDetailActivityTest.post(server, 12, "午门几点开门", "八点半");
        ConversationRepo.createConversation(app, "", 12);
        server.await(BusEvent.Type.CREATE_CONVERSATION);
        conv = server.store().convs.values().iterator().next();
        Peer.send(bob.accid, TIMConversationType.C2C, alice.accid, Peer.text("在吗"));
        choose = ChatViews.open(ChooseConversationActivity.class,
                new Intent(app, ChooseConversationActivity.class).putExtra("type", "choose").putExtra("instruction_id", noon.id));
        list = choose.findViewById(R.id.forwardconversation_list);
    }

    @After
    public void closeScreens() throws InterruptedException {
        ChatViews.closeAll();
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The position of the row whose name shows this text. */
    private int rowNamed(String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) row(i).findViewById(R.id.forwardconversation_name_tv)).getText().toString().contains(name)) return i;
        }
        throw new AssertionError("no conversation " + name);
    }

    @Test
    public void aPlaceChatGetsTheInstructionCard() throws Exception {
        assertEquals(2, list.getAdapter().getCount());
        int place = rowNamed("天安门");
        list.performItemClick(row(place), place, place);
        assertTrue(choose.isFinishing());
        Intent chat = shadowOf(choose).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conv.room, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertEquals(noon.id, chat.getIntExtra("send_instruction_id", -1));

        ChatViews.open(ChatActivity.class, chat);
        ServerRule.await(() -> TIMManager.getInstance().getConversation(TIMConversationType.Group, conv.room).getLastMsg() != null);
        TIMCustomElem elem = (TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, conv.room).getLastMsg().getElement(0);
        JSONObject card = new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8));
        assertEquals("1", card.getString("type"));
        assertEquals(noon.id, card.getInt("id"));
        assertEquals("午门几点开门", card.getString("title"));
    }

    @Test
    public void aFriendChatOpensWithTheFriend() {
        int friend = rowNamed("Bob");
        list.performItemClick(row(friend), friend, friend);
        Intent chat = shadowOf(choose).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.accid, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertEquals(bob.id, chat.getIntExtra("friend_id", -1));
        assertEquals(noon.id, chat.getIntExtra("send_instruction_id", -1));
    }

    @Test
    public void checkedConversationsAreReturnedAndMoreOpensTheFriendPicker() {
        ((CheckBox) row(rowNamed("Bob")).findViewById(R.id.forwardconversation_choose_cb)).setChecked(true);
        ((CheckBox) row(rowNamed("天安门")).findViewById(R.id.forwardconversation_choose_cb)).setChecked(true);
        choose.findViewById(R.id.forwardconversation_finish).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(101, shadowOf(choose).getResultCode());
        List<?> ids = (List<?>) shadowOf(choose).getResultIntent().getSerializableExtra("chooseForwardFriend");
        assertEquals(Arrays.asList(bob.id, alice.id), ids);

        ChooseConversationActivity again = ChatViews.open(ChooseConversationActivity.class,
                new Intent(app, ChooseConversationActivity.class).putExtra("type", "choose").putExtra("instruction_id", noon.id));
        again.findViewById(R.id.forwardconversation_more_rl).performClick();
        Intent friends = shadowOf(again).getNextStartedActivity();
        assertEquals(FriendListActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals("choose", friends.getStringExtra("type"));
        assertEquals(noon.id, friends.getIntExtra("instruction_id", -1));
    }
}
