/*
 * Robolectric tests of the place group chat against the test server: creating it with a first
 * message, the owner's praise, end and forward-to-knowledge steps, a receiver's block, exit,
 * invite and share, and sending place, instruction and @ mentions. Most tests build state directly
 * in the server store, with bobsChat giving a conversation Bob started and Alice follows. The
 * account that signs up last is the one the app runs as, which is why Alice always signs up after
 * Bob. A chat opens either fresh for a place through openPlaceChat, creating the conversation on
 * the first send, or from the conversation list through openListedChat. Screens started for a
 * result are opened by hand and their results fed back with receiveResult.
 */
package com.talvitro.locsay.ui.conversation;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.ui.friend.ChooseFriendActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivityTest;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.instruction.NewInstructionActivity;
import com.talvitro.locsay.widget.LoadingDialog;
import com.talvitro.locsay.widget.TimeUtils2;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.imsdk.Peer;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.server.Store;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place group chat, reached from the WeiYu tab's header place.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceChatTest extends ServerRule.Base {

    /**
     * The map screens opened here leave timers running, so closeAll also idles the main looper
     * long enough for them to answer within this test.
     */
    @After
    public void closeScreens() throws InterruptedException {
        ChatViews.closeAll();
    }
    /**
     * alice and bob are set by bobsChat or by the test itself, so they are null in tests that sign
     * up only one account.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Account bob, alice;

    @Test
    public void firstMessageCreatesTheConversationAndListsIt() {
        Store.Account me = server.signUp("13800000001", "Alice", "secret1");
        // Location permission lets the WeiYu header find the current place, whose name the next
        // lines wait for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = ChatViews.open(MainActivity.class, null);
        TextView placeName = main.findViewById(R.id.weiyu_title_locname);
        ServerRule.await(() -> "王府井大街".equals(placeName.getText().toString()));

        // Tapping the header place starts the place chat; the intent is caught and the activity
        // opened by hand.
        main.findViewById(R.id.weiyu_title_locinfo_rl).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        ChatActivity chat = ChatViews.open(ChatActivity.class, started);
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        chatLayout.getInputLayout().getmTextInput().setText("有人在吗");
        chat.findViewById(R.id.im_send_btn).performClick();
        // No conversation exists until the first message is sent; sending it creates one on the
        // server.
        server.await(BusEvent.Type.CREATE_CONVERSATION);

        Store.Conv conv = server.store().convs.values().iterator().next();
        assertEquals(me.id, conv.owner);
        // The conversation is tied to the header's place, not to any place named in the test.
        assertEquals(14778, conv.placeId);
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, conv.room).getLastMsg();
        assertNotNull(sent);
        assertEquals("有人在吗", ((TIMTextElem) sent.getElement(0)).getText());
        assertEquals(me.accid, sent.getSender());
        // The sent message is the only one in the chat's adapter and wraps the same IM message
        // that the conversation holds last.
        assertEquals(1, chatLayout.getmAdapter().getDataSource().size());
        MessageInfo shown = chatLayout.getmAdapter().getDataSource().get(0);
        assertEquals(sent, shown.getTIMMessage());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, shown.getStatus());

        ListView list = main.findViewById(R.id.weiyu_conversation_list);
        // The WeiYu list refreshes asynchronously; its single row shows the place name and the
        // last message.
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王府井大街", ((TextView) row.findViewById(R.id.conversation_list_name_tv)).getText().toString());
        assertEquals("有人在吗", ((TextView) row.findViewById(R.id.conversation_list_msg_tv)).getText().toString());
    }

    @Test
    public void theFollowButtonDoesNothingBeforeThePlaceHasLoaded() {
        server.signUp("13800000001", "Alice", "secret1");
        // With no active network the place never loads, so the follow tap must not finish the
        // screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChatActivity chat = openPlaceChat(12, "天安门");
        chat.findViewById(R.id.chat_loc_attention).performClick();
        assertFalse(chat.isFinishing());
    }

    /** Opens the chat of a place the way the WeiYu header and the place screens do: no conversation yet. */
    private ChatActivity openPlaceChat(int placeId, String placeName) {
        // No id is set: the conversation does not exist yet, only its name and place.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.Group);
        chatInfo.setChatName(placeName);
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("place_id", placeId);
        return ChatViews.open(ChatActivity.class, intent);
    }

    /** Opens a conversation listed in the WeiYu tab, as a tap on its row does. */
    private ChatActivity openListedChat(Store.Conv conv) {
        ConversationRepo.conversationList(app);
        // Waits until the room is in the local database under the signed-in account, since the
        // chat screen reads it from there.
        ServerRule.await(() -> ConversationRepo.getConversationFromDB(conv.room, SPUtils.getInstance().getString("ACCOUNT")) != null);
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.Group);
        chatInfo.setId(conv.room);
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("place_id", conv.placeId);
        // Marks the conversation as existing, unlike openPlaceChat, so sending does not create a
        // new one.
        intent.putExtra("first_create", false);
        return ChatViews.open(ChatActivity.class, intent);
    }

    private static void send(ChatActivity chat, String text) {
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        chatLayout.getInputLayout().getmTextInput().setText(text);
        chat.findViewById(R.id.im_send_btn).performClick();
        // Runs the posted work of the send on the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bob starts a chat at 天安门 with a first message; Alice, who follows the place, signs in after him. */
    private Store.Conv bobsChat() {
        // Bob signs up first and so is signed in while he creates the place 12 conversation.
        bob = server.signUp("13800000002", "Bob", "secret2");
        ConversationRepo.createConversation(app, "", 12);
        server.await(BusEvent.Type.CREATE_CONVERSATION);
        Store.Conv conv = server.store().convs.values().iterator().next();
        // Bob's first message goes straight into the IM room through Peer, not through a screen.
        Peer.send(bob.accid, TIMConversationType.Group, conv.room, Peer.text("谁在天安门"));
        // Alice signs up after Bob, so the app now runs as her.
        alice = server.signUp("13800000001", "Alice", "secret1");
        // Alice follows place 12 on the server.
        server.store().accounts.get(alice.id).follows.add(12);
        return conv;
    }

    @Test
    public void ownerPraisesARepliersEndsTheChatAndForwardsIt() {
        bob = server.signUp("13800000002", "Bob", "secret2");
        Store.Account carol = server.signUp("13800000003", "Carol", "secret3");
        alice = server.signUp("13800000001", "Alice", "secret1");
        ChatActivity chat = openPlaceChat(12, "天安门");
        // Before any message the chat shows the place tip.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_place_tip).getVisibility());
        send(chat, "有人在吗");
        server.await(BusEvent.Type.CREATE_CONVERSATION);
        // The loading dialog was shown during creation and must be dismissed once the conversation
        // exists.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Store.Conv conv = server.store().convs.values().iterator().next();
        ImageView praise = chat.findViewById(R.id.chat_praise_iv);
        // Alice created the chat, so the owner panel shows, with praise off while there are no
        // replies.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_owner_panel_ll).getVisibility());
        assertFalse(praise.isEnabled());

        // Bob and Carol are added as members straight in the store with join times, so the praise
        // list can show them.
        conv.members.put(bob.id, System.currentTimeMillis());
        conv.members.put(carol.id, System.currentTimeMillis());
        Peer.send(bob.accid, TIMConversationType.Group, conv.room, Peer.text("有"));
        TIMMessage last = Peer.send(bob.accid, TIMConversationType.Group, conv.room, Peer.text("我在"));
        // Praise turns on once someone other than the owner has replied.
        assertTrue(praise.isEnabled());
        praise.performClick();
        Intent praising = shadowOf(chat).getNextStartedActivity();
        assertEquals(PraiseActivity.class.getName(), praising.getComponent().getClassName());
        assertEquals(conv.id, praising.getIntExtra("conversation_id", -1));
        PraiseActivity praiseScreen = ChatViews.open(PraiseActivity.class, praising);
        ListView repliers = praiseScreen.findViewById(R.id.conversation_praise_list);
        // Both members are listed, in the order the rest of this test relies on: Bob first, then
        // Carol.
        ServerRule.await(() -> repliers.getAdapter().getCount() == 2);
        View row = repliers.getAdapter().getView(0, null, repliers), other = repliers.getAdapter().getView(1, null, repliers);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.praise_account_name)).getText().toString());
        // Bob has two replies and Carol none.
        assertEquals("2", ((TextView) row.findViewById(R.id.praise_msg_num)).getText().toString());
        // The IM timestamp is in seconds, and TimeUtils2 takes milliseconds, hence the factor of
        // 1000.
        assertEquals(TimeUtils2.getTimeString(last.timestamp() * 1000), ((TextView) row.findViewById(R.id.praise_msg_time)).getText().toString());
        assertEquals("Carol", ((TextView) other.findViewById(R.id.praise_account_name)).getText().toString());
        assertEquals("0", ((TextView) other.findViewById(R.id.praise_msg_num)).getText().toString());
        // Liking Bob and submitting finishes the praise screen and stores the like on the server.
        row.findViewById(R.id.praise_like).performClick();
        praiseScreen.findViewById(R.id.conversation_praise_finish).performClick();
        ServerRule.await(praiseScreen::isFinishing);
        assertTrue(conv.liked.contains(bob.id));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.chat_close_iv).performClick();
        // The close icon opens a popup menu; its end entry marks the conversation inactive on the
        // server.
        ChatViews.tapMenu("结束");
        ServerRule.await(() -> !conv.active);
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        // An ended chat hides the input and shows the forward panel instead, and the local copy
        // records the ended status.
        ServerRule.await(() -> chatLayout.getInputLayout().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_forward_panel_ll).getVisibility());
        assertFalse(ConversationRepo.getConversationFromDB(conv.room, alice.accid).getConversation_status());

        chat.findViewById(R.id.chat_forward_knowledge_ll).performClick();
        // The counter shows chosen messages out of a maximum of 3 and starts at 0.
        assertEquals("已选择(0/3)", ((TextView) chat.findViewById(R.id.forward_kb_count_tv)).getText().toString());
        // Ticking a message's check box needs multi-choose, which the knowledge forward button
        // just turned on.
        ChatViews.check(chatLayout, "我在");
        assertEquals("已选择(1/3)", ((TextView) chat.findViewById(R.id.forward_kb_count_tv)).getText().toString());
        chat.findViewById(R.id.forward_kb_finish_tv).performClick();
        Intent instruction = shadowOf(chat).getNextStartedActivity();
        assertEquals(NewInstructionActivity.class.getName(), instruction.getComponent().getClassName());
        // The chosen message text is passed to the new instruction screen followed by "\r\n",
        // along with the chat's place id and name.
        assertEquals("我在\r\n", instruction.getStringExtra("text"));
        assertEquals(12, instruction.getIntExtra("place_id", -1));
        assertEquals("天安门", instruction.getStringExtra("place_name"));
    }

    @Test
    public void receiverBlocksTheStarterAndLeavesTheChat() {
        // Alice is a receiver of Bob's chat, so the reception panel shows instead of the owner
        // panel.
        Store.Conv conv = bobsChat();
        ChatActivity chat = openListedChat(conv);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_reception_panel_ll).getVisibility());
        // Opening the chat joins Alice as a member on the server, which is awaited before leaving.
        ServerRule.await(() -> conv.members.containsKey(alice.id));

        chat.findViewById(R.id.chat_shield_iv).performClick();
        // Both the block choice and its confirmation are popup menus, so tapMenu is used twice.
        ChatViews.tapMenu("永久屏蔽");
        ChatViews.tapMenu("确定");
        ServerRule.await(() -> server.store().accounts.get(alice.id).banned.containsKey(bob.id));
        // A permanent block stores Long.MAX_VALUE as the second value of the banned entry.
        assertEquals(Long.MAX_VALUE, server.store().accounts.get(alice.id).banned.get(bob.id)[1]);
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        ServerRule.await(() -> chatLayout.getInputLayout().getVisibility() == View.GONE);

        chat.findViewById(R.id.chat_exit_iv).performClick();
        // Exiting marks Alice as exited and removes her from the members.
        ChatViews.tapMenu("退出");
        ServerRule.await(() -> conv.exited.contains(alice.id));
        ServerRule.await(() -> "已退出该对话".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(conv.members.containsKey(alice.id));
    }

    @Test
    public void receiverInvitesAFriendAndSharesTheChatToWeChat() {
        // Carol signs up before bobsChat, so Alice still signs up last and stays the signed-in
        // account.
        Store.Account carol = server.signUp("13800000003", "Carol", "secret3");
        Store.Conv conv = bobsChat();
        // Carol must be Alice's friend to be invited.
        server.store().accounts.get(alice.id).friends.add(carol.id);
        ChatActivity chat = openListedChat(conv);

        chat.findViewById(R.id.chat_share_iv).performClick();
        ChatViews.tapMenu("邀请好友");
        // The invite entry starts the friend chooser; the test skips that screen and returns a
        // chosen list with request code 101.
        Intent choose = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChooseFriendActivity.class.getName(), choose.getComponent().getClassName());
        Intent chosen = new Intent().putExtra("chooseForwardFriend", new ArrayList<>(Collections.singletonList(carol.id)));
        shadowOf(chat).receiveResult(choose, 101, chosen);
        // The invite reaches the server asynchronously.
        ServerRule.await(() -> conv.invited.contains(carol.id));

        chat.findViewById(R.id.chat_share_iv).performClick();
        ChatViews.tapMenu("分享到微信");
        // This confirmation sits in the activity's window, not in a popup, so tap is used instead
        // of tapMenu.
        ChatViews.tap(chat, "确定");
        // The share is recorded on the server with a title built from the place name and content
        // ending with Bob's first message.
        ServerRule.await(() -> server.store().shares.size() == 1);
        assertEquals("天安门的对话", server.store().shares.get(0).get("title"));
        assertTrue(server.store().shares.get(0).get("content").toString().endsWith("谁在天安门"));
        // The share ends with this toast, since no WeChat app is present under Robolectric.
        ServerRule.await(() -> "用户未安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPlaceCardWithoutATitleShowsInTheChat() {
        Store.Conv conv = bobsChat();
        ChatActivity chat = openListedChat(conv);
        TIMCustomElem elem = new TIMCustomElem();
        // A place card with type "0", place 12 and an empty title.
        elem.setData("{\"type\":\"0\",\"id\":12,\"title\":\"\"}".getBytes(StandardCharsets.UTF_8));
        TIMMessage card = new TIMMessage();
        card.addElement(elem);
        // Bob sends the card through Peer; it arrives in the open chat.
        Peer.send(bob.accid, TIMConversationType.Group, conv.room, card);
        // With no title, the bubble shows this label instead, so rendering the card must not fail
        // on the empty title.
        assertNotNull(ChatViews.shown(chat.findViewById(R.id.chat_layout), "地盘"));
    }

    /** Taps the first view showing the text, or the nearest ancestor that takes a tap. */
    private static void tapShown(View root, String text) {
        // Throws a NullPointerException when no view shows the text.
        View v = ChatViews.shown(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void placeAndInstructionCardsAreSentAndOpenTheirDetail() {
        bob = server.signUp("13800000002", "Bob", "secret2");
        alice = server.signUp("13800000001", "Alice", "secret1");
        // Posts one instruction at place 12, the one the instruction picker is expected to list.
        Store.Instruction noon = InstructionDetailActivityTest.post(server, 12, "午门几点开门", "八点半");
        ChatActivity chat = openPlaceChat(12, "天安门");
        send(chat, "有人在吗");
        server.await(BusEvent.Type.CREATE_CONVERSATION);
        Store.Conv conv = server.store().convs.values().iterator().next();
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);

        // The more button opens the panel whose entries are found by their labels inside the chat
        // layout.
        chat.findViewById(R.id.im_more_btn).performClick();
        tapShown(chatLayout, "地盘");
        Intent pickPlace = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendPlaceActivity.class.getName(), pickPlace.getComponent().getClassName());
        SendPlaceActivity placePicker = ChatViews.open(SendPlaceActivity.class, pickPlace);
        ListView nearby = placePicker.findViewById(R.id.send_place_nearbyhot_list);
        // The nearby list fills asynchronously; the first row is picked and its name kept to find
        // the card later.
        ServerRule.await(() -> nearby.getAdapter().getCount() > 0);
        View first = nearby.getAdapter().getView(0, null, nearby);
        String name = ((TextView) first.findViewById(R.id.sendplace_loc_name)).getText().toString();
        ((CheckBox) first.findViewById(R.id.sendplace_location_choose)).setChecked(true);
        placePicker.findViewById(R.id.send_place_send_tv).performClick();
        assertTrue(placePicker.isFinishing());
        // The picker finishes with result code 102, and the chat is handed that result for the
        // intent it started.
        assertEquals(102, shadowOf(placePicker).getResultCode());
        Intent picked = shadowOf(placePicker).getResultIntent();
        shadowOf(chat).receiveResult(pickPlace, 102, picked);
        shadowOf(Looper.getMainLooper()).idle();

        String card = new String(((TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, conv.room)
                .getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8);
        // The last message is a custom element carrying a place card, with type "0".
        assertTrue(card.contains("\"type\":\"0\""));
        // The local conversation shows a label for the card as its last message instead of the
        // JSON.
        assertEquals("[地盘]", ConversationRepo.getConversationFromDB(conv.room, alice.accid).getLastmsg());
        tapShown(chatLayout, name);
        Intent placeDetail = shadowOf(chat).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), placeDetail.getComponent().getClassName());
        // The defaults differ, -1 and -2, so the check fails if the extra is missing on both
        // intents.
        assertEquals(picked.getIntExtra("place_id", -1), placeDetail.getIntExtra("place_id", -2));

        chat.findViewById(R.id.im_more_btn).performClick();
        tapShown(chatLayout, "知识");
        Intent pickInstruction = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendInstructionActivity.class.getName(), pickInstruction.getComponent().getClassName());
        // The instruction picker is given the chat's place, so it lists that place's instructions.
        assertEquals(12, pickInstruction.getIntExtra("place_id", -1));
        SendInstructionActivity instructionPicker = ChatViews.open(SendInstructionActivity.class, pickInstruction);
        ListView near = instructionPicker.findViewById(R.id.send_instruction_nearby_result_list);
        ServerRule.await(() -> near.getAdapter().getCount() == 1);
        // Each row has its own send button, which finishes the picker with result code 102.
        near.getAdapter().getView(0, null, near).findViewById(R.id.sendinstruction_list_send).performClick();
        assertEquals(102, shadowOf(instructionPicker).getResultCode());
        shadowOf(chat).receiveResult(pickInstruction, 102, shadowOf(instructionPicker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[知识]", ConversationRepo.getConversationFromDB(conv.room, alice.accid).getLastmsg());
        // The instruction card shows its title; tapping it opens the detail of the posted
        // instruction.
        tapShown(chatLayout, "午门几点开门");
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(InstructionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(noon.id, detail.getIntExtra("instruction_id", -1));
    }

    @Test
    public void atPicksSomeoneInTheChatAndMarksTheMessage() {
        Store.Conv conv = bobsChat();
        ChatActivity chat = openListedChat(conv);
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        // Typing "@" makes the chat start the member picker for a result; that start may come
        // later, hence the wait.
        chatLayout.getInputLayout().getmTextInput().setText("@");
        ServerRule.await(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatAtDspActivity.class.getName(), pick.getComponent().getClassName());

        ChatAtDspActivity picker = ChatViews.open(ChatAtDspActivity.class, pick);
        ListView people = picker.findViewById(R.id.chatat_list);
        // Only Bob is listed as someone to mention.
        assertEquals(1, people.getAdapter().getCount());
        View row = people.getAdapter().getView(0, null, people);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.chatat_nickname_tv)).getText().toString());
        people.performItemClick(row, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(102, shadowOf(picker).getResultCode());
        shadowOf(chat).receiveResult(pick, 102, shadowOf(picker).getResultIntent());
        // The chosen name is inserted into the input with a trailing space.
        assertEquals("@Bob ", chatLayout.getInputLayout().getmTextInput().getText().toString());

        chat.findViewById(R.id.im_send_btn).performClick();
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, conv.room).getLastMsg();
        // The offline push description carries the text plus "@" and each mentioned account's id.
        assertEquals("@Bob @" + bob.id, sent.getOfflinePushSettings().getDescr());
    }
}
