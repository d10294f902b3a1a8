package com.talvitro.locsay.ui.conversation;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.server.Store;
import com.tencent.imsdk.Peer;
import com.tencent.imsdk.TIMConversationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat message from someone else raises a notification (NotificationReceiver); tapping it goes through
 * ToChatActivity and the WeiYu tab's push jump into the chat. ToOppoChatActivity routes an OPPO push.
 */
@RunWith(RobolectricTestRunner.class)
public class ToChatActivityTest extends ServerRule.Base {

    @Before
    public void forgetChats() throws ReflectiveOperationException {
        Peer.forgetAll();
    }

    @After
    public void closeScreens() throws InterruptedException {
        ChatViews.closeAll();
    }
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.Account bob, alice;
    private Store.Conv conv;

    /** Bob starts a chat at 天安门, which Alice follows; Alice is logged in and her list is loaded. */
    private MainActivity bobsChatAndAlicesList() {
        bob = server.signUp("13800000002", "Bob", "secret2");
        ConversationRepo.createConversation(app, "", 12);
        server.await(BusEvent.Type.CREATE_CONVERSATION);
        conv = server.store().convs.values().iterator().next();
        alice = server.signUp("13800000001", "Alice", "secret1");
        server.store().accounts.get(alice.id).follows.add(12);
        server.store().accounts.get(alice.id).friends.add(bob.id);
        server.store().accounts.get(bob.id).friends.add(alice.id);
        MainActivity main = ChatViews.open(MainActivity.class, null);
        ServerRule.await(() -> ConversationRepo.getConversationFromDB(conv.room, alice.accid) != null);
        return main;
    }

    private Notification latestNotification() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    @Test
    public void placeMessageNotificationOpensThePlaceChat() {
        bobsChatAndAlicesList();
        Peer.send(bob.accid, TIMConversationType.Group, conv.room, Peer.text("有人在吗"));
        Notification notification = latestNotification();
        assertEquals("地盘对话", notification.extras.getString(Notification.EXTRA_TITLE));
        // The sender's name comes from the members a conversation detail stored, none yet: the IM account stands in.
        assertEquals(bob.accid + "(天安门):有人在吗", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ToChatActivity.class.getName(), tapped.getComponent().getClassName());
        ToChatActivity toChat = ChatViews.open(ToChatActivity.class, tapped);
        assertTrue(toChat.isFinishing());
        Intent toMain = shadowOf(toChat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(toMain.getBooleanExtra("pushJump", false));

        MainActivity main = ChatViews.open(MainActivity.class, toMain);
        ServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conv.room, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertEquals(12, chat.getIntExtra("place_id", -1));
        assertTrue(chat.getBooleanExtra("already_detail", false));
    }

    @Test
    public void friendMessageNotificationOpensTheOneToOneChat() {
        MainActivity main = bobsChatAndAlicesList();
        ServerRule.await(() -> server.find(BusEvent.Type.CONVERSATION_LIST) != null);
        Peer.send(bob.accid, TIMConversationType.C2C, alice.accid, Peer.text("在吗"));
        Notification notification = latestNotification();
        assertEquals("Bob:在吗", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ToChatActivity toChat = ChatViews.open(ToChatActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        MainActivity pushed = ChatViews.open(MainActivity.class, shadowOf(toChat).getNextStartedActivity());
        Intent chat = shadowOf(pushed).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.accid, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertEquals(bob.id, chat.getIntExtra("friend_id", -1));
    }

    @Test
    public void oppoPushOpensTheChatOrTellsThatItEnded() {
        bobsChatAndAlicesList();
        Intent push = new Intent("com.talvitro.locsay.ui.conversation.ToOppoChatActivity");
        push.setPackage(app.getPackageName());
        push.putExtra("push_conversation_id", "" + conv.id);
        push.putExtra("type", "true");
        assertEquals(ToOppoChatActivity.class.getName(), app.getPackageManager().resolveActivity(push, 0).activityInfo.name);
        push.setClassName(app, ToOppoChatActivity.class.getName());

        ToOppoChatActivity oppo = ChatViews.open(ToOppoChatActivity.class, push);
        ServerRule.await(oppo::isFinishing);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conv.room, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        assertTrue(chat.getBooleanExtra("from_tochatactivity", false));

        conv.active = false;
        ToOppoChatActivity ended = ChatViews.open(ToOppoChatActivity.class, push);
        ServerRule.await(ended::isFinishing);
        Intent toMain = shadowOf(ended).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        ChatViews.open(MainActivity.class, toMain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("对不起，该地对话已结束", ShadowToast.getTextOfLatestToast());
    }
}
