/*
 * Exercises the one-to-one chat between Alice and Bob, who are made mutual friends in the store
 * before each test, with Alice signed up last. Each chat opens with a C2C ChatInfo keyed by Bob's
 * IM account, plus his numeric friend id. Typed text goes out through the send button. Peer.send
 * injects Bob's replies as incoming IM messages. Other tests cover the settings screen's friend
 * strip and its add entry, and multi-select of messages, which are forwarded to a new bulletin or
 * shared out.
 */
package com.talvitro.locsay.ui.conversation;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.friend.ChooseFriendActivity;
import com.talvitro.locsay.widget.HorizontalListView;
import com.tencent.imsdk.Peer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-to-one chat (SingleChatActivity + SingleChatFragment) with a friend, and its settings (ChatMoreActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest extends ServerRule.Base {

    @After
    public void closeScreens() throws InterruptedException {
        ChatViews.closeAll();
    }
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bob signs up first and Alice last, and the sent message's sender is asserted to be Alice's
     * IM account.
     */
    private Store.Account bob, alice;

    @Before
    public void friends() {
        bob = server.signUp("13800000002", "Bob", "secret2");
        alice = server.signUp("13800000001", "Alice", "secret1");
        // The friendship is written in both directions directly in the store.
        server.store().accounts.get(alice.id).friends.add(bob.id);
        server.store().accounts.get(bob.id).friends.add(alice.id);
    }

    /**
     * The chat uses Bob's IM account as the ChatInfo id for messaging, and the numeric friend_id,
     * which is handed on to the settings screen.
     */
    private SingleChatActivity openChatWithBob() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(bob.accid);
        chatInfo.setChatName("Bob");
        Intent intent = new Intent(app, SingleChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("friend_id", bob.id);
        return ChatViews.open(SingleChatActivity.class, intent);
    }

    /**
     * Fills the input and presses send, then idles the main looper so the send callback and list
     * update run before the caller checks anything.
     */
    private static void type(SingleChatActivity chat, String text) {
        ChatLayout chatLayout = chat.findViewById(R.id.singlechat_layout);
        chatLayout.getInputLayout().getmTextInput().setText(text);
        chat.findViewById(R.id.im_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextReachesTheFriendAndTheReplyShows() {
        SingleChatActivity chat = openChatWithBob();
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.singlechat_name_tv)).getText().toString());
        // Opening the chat stores a conversation row looked up by Bob's and Alice's IM accounts.
        // It is typed single and points at Bob's numeric id.
        Conversation row = ConversationRepo.getConversationFromDB(bob.accid, alice.accid);
        assertEquals("single", row.getType());
        assertEquals(bob.id, row.getAccount_id());

        ChatLayout chatLayout = chat.findViewById(R.id.singlechat_layout);
        type(chat, "hello bob");
        // The SDK conversation's last message is the one just sent.
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, bob.accid).getLastMsg();
        assertEquals("hello bob", ((TIMTextElem) sent.getElement(0)).getText());
        assertEquals(alice.accid, sent.getSender());
        // A successful send clears the input.
        assertEquals("", chatLayout.getInputLayout().getmTextInput().getText().toString());
        // Index 0 is the first and only message in the list at this point.
        MessageInfo shown = chatLayout.getmAdapter().getDataSource().get(0);
        assertEquals(sent, shown.getTIMMessage());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, shown.getStatus());
        // The sent text is shown in the message body view.
        assertEquals(R.id.im_msg_body_tv, ChatViews.shown(chatLayout, "hello bob").getId());

        // Injects a message from Bob to Alice, arriving as if from the other side.
        Peer.send(bob.accid, TIMConversationType.C2C, alice.accid, Peer.text("hi alice"));
        assertNotNull(ChatViews.shown(chatLayout, "hi alice"));
        // The chat is open when the reply arrives, so it leaves no unread count.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, bob.accid).getUnreadMessageNum());
    }

    @Test
    public void settingsShowTheFriendAndAddOpensTheFriendPicker() {
        SingleChatActivity chat = openChatWithBob();
        // Bob's account info is awaited before settings are opened, and the settings strip is then
        // expected to show him.
        server.await(BusEvent.Type.ACCOUNT_INFO_SUCCESS);
        chat.findViewById(R.id.singlechat_more_iv).performClick();
        Intent more = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(bob.id, more.getIntExtra("friend_id", -1));

        ChatMoreActivity settings = ChatViews.open(ChatMoreActivity.class, more);
        HorizontalListView strip = settings.findViewById(R.id.chatmore_friend_list);
        ListAdapter adapter = strip.getAdapter();
        // The strip holds Bob followed by an add entry, so there are two items and the add entry
        // is at position 1.
        assertEquals(2, adapter.getCount());
        assertEquals("Bob", ((Friend) adapter.getItem(0)).getScreen_name());
        strip.performItemClick(null, 1, 1);
        assertEquals(ChooseFriendActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.chatmore_close_iv).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsOpenedWithoutAFriendShowOnlyTheAddEntry() {
        // Opened without friend_id, the strip holds only the add entry, which is at position 0.
        ChatMoreActivity settings = ChatViews.open(ChatMoreActivity.class, new Intent(app, ChatMoreActivity.class));
        HorizontalListView strip = settings.findViewById(R.id.chatmore_friend_list);
        assertEquals(1, strip.getAdapter().getCount());
        strip.performItemClick(null, 0, 0);
        assertEquals(ChooseFriendActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenMessagesGoToANewBulletinOrToWeChat() {
        SingleChatActivity chat = openChatWithBob();
        ChatLayout chatLayout = chat.findViewById(R.id.singlechat_layout);
        type(chat, "第一句");
        type(chat, "第二句");

        // Long-pressing a message and choosing multi-select hides the input and shows the forward
        // bar.
        ChatViews.longPress(chatLayout, "第二句");
        ChatViews.tapMenu("多选");
        assertEquals(View.GONE, chatLayout.getInputLayout().getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.forward_kb_tap_ll).getVisibility());
        // Tapping bulletin with nothing checked shows a toast instead of opening anything.
        chat.findViewById(R.id.singlechat_bulletin_tap).performClick();
        assertEquals("请选择需要转发的内容", ShadowToast.getTextOfLatestToast());
        ChatViews.check(chatLayout, "第一句");
        // Checked messages are joined in list order, each followed by CRLF, so the two lines give
        // 第一句\r\n第二句\r\n.
        ChatViews.check(chatLayout, "第二句");
        chat.findViewById(R.id.singlechat_bulletin_tap).performClick();
        Intent bulletin = shadowOf(chat).getNextStartedActivity();
        assertEquals(NewBulletinActivity.class.getName(), bulletin.getComponent().getClassName());
        assertEquals("第一句\r\n第二句\r\n", bulletin.getStringExtra("text"));

        // The forward action asks for confirmation, then records one share on the server with a
        // title naming the friend.
        chat.findViewById(R.id.singlechat_forward_tap).performClick();
        ChatViews.tap(chat, "确定");
        ServerRule.await(() -> server.store().shares.size() == 1);
        Map<String, Object> share = server.store().shares.get(0);
        assertEquals("与Bob的聊天", share.get("title"));
        // (?s) lets . match across line breaks, so the content only needs the two texts in order,
        // with a newline after the first.
        assertTrue(share.get("content").toString().matches("(?s).*第一句\n.*第二句"));
        server.await(BusEvent.Type.SHARE_WECHAT);
        // After the share, a toast reports that the app is missing, and multi-select is left, so
        // the input shows again.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, chatLayout.getInputLayout().getVisibility());

        ChatViews.longPress(chatLayout, "第一句");
        ChatViews.tapMenu("多选");
        // In multi-select, the first back press only leaves that mode; the next one finishes the
        // chat.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, chatLayout.getInputLayout().getVisibility());
        assertFalse(chat.isFinishing());
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chat.isFinishing());
    }
}
