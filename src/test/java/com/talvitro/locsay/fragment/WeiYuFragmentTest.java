package com.talvitro.locsay.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.NewIOIActivity;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.conversation.ChatViews;
import com.talvitro.locsay.ui.conversation.PlaceConversationActivity;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;
import com.talvitro.locsay.ui.my.SaoMaActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.view.BadgeButton;
import com.tencent.imsdk.Peer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeiYu tab (MainActivity's first tab): the conversations from the server and IM, opening them, deleting one and
 * the "more" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiYuFragmentTest extends ServerRule.Base {

    @Before
    public void forgetChats() throws ReflectiveOperationException {
        Peer.forgetAll();
    }

    @After
    public void closeScreens() throws InterruptedException {
        ChatViews.closeAll();
    }
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void placeConversationIsListedWithItsUnreadMessageAndOpens() {
        Store.Account bob = server.signUp("13800000002", "Bob", "secret2");
        ConversationRepo.createConversation(app, "", 12);
        server.await(BusEvent.Type.CREATE_CONVERSATION);
        Store.Conv conv = server.store().convs.values().iterator().next();
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        server.store().accounts.get(alice.id).follows.add(12);
        MainActivity main = ChatViews.open(MainActivity.class, null);
        ListView list = main.findViewById(R.id.weiyu_conversation_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        Peer.send(bob.accid, TIMConversationType.Group, conv.room, Peer.text("谁在天安门"));
        ServerRule.await(() -> "谁在天安门".equals(text(row(list, 0), R.id.conversation_list_msg_tv)));
        View row = row(list, 0);
        assertEquals("天安门", text(row, R.id.conversation_list_name_tv));
        BadgeButton unread = row.findViewById(R.id.conversation_list_unread_tv);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());

        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(conv.room, ((ChatInfo) started.getSerializableExtra("chatInfo")).getId());
        assertEquals(12, started.getIntExtra("place_id", -1));
        ChatActivity chat = ChatViews.open(ChatActivity.class, started);
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        ServerRule.await(() -> conv.members.containsKey(alice.id));
        assertEquals("谁在天安门", ((TIMTextElem) chatLayout.getmAdapter().getDataSource().get(0).getTIMMessage().getElement(0)).getText());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_reception_panel_ll).getVisibility());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.Group, conv.room).getUnreadMessageNum());
    }

    @Test
    public void friendChatIsListedOpensAndIsDeletedByALongPress() {
        Store.Account bob = server.signUp("13800000002", "Bob", "secret2");
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        server.store().accounts.get(alice.id).friends.add(bob.id);
        server.store().accounts.get(bob.id).friends.add(alice.id);
        MainActivity main = ChatViews.open(MainActivity.class, null);
        ServerRule.await(() -> server.find(BusEvent.Type.CONVERSATION_LIST) != null);
        Peer.send(bob.accid, TIMConversationType.C2C, alice.accid, Peer.text("晚上一起吃饭"));

        ListView list = main.findViewById(R.id.weiyu_conversation_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("Bob", text(row, R.id.conversation_list_name_tv));
        assertEquals("晚上一起吃饭", text(row, R.id.conversation_list_msg_tv));

        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), started.getComponent().getClassName());
        ChatInfo chatInfo = (ChatInfo) started.getSerializableExtra("chatInfo");
        assertEquals(TIMConversationType.C2C, chatInfo.getType());
        assertEquals(bob.accid, chatInfo.getId());
        assertEquals(bob.id, started.getIntExtra("friend_id", -1));

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView actions = popup.getContentView().findViewById(R.id.pop_menu_list);
        assertEquals("删除聊天", ((TextView) actions.getAdapter().getView(0, null, actions)).getText().toString());
        actions.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(0, list.getAdapter().getCount());
        assertNull(ConversationRepo.getConversationFromDB(bob.accid, alice.accid));
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
    }

    @Test
    public void moreMenuStartsANewPlaceChatAnInterestPointOrTheScanner() {
        server.signUp("13800000001", "Alice", "secret1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = ChatViews.open(MainActivity.class, null);
        TextView placeName = main.findViewById(R.id.weiyu_title_locname);
        ServerRule.await(() -> "王府井大街".equals(placeName.getText().toString()));

        Intent started = openMenuAndTap(main, R.id.pop_menu_newmsg_ll);
        assertEquals(PlaceConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(14778, started.getIntExtra("place_id", -1));
        assertEquals(NewIOIActivity.class.getName(), openMenuAndTap(main, R.id.pop_menu_newinterest_ll).getComponent().getClassName());
        assertEquals(SaoMaActivity.class.getName(), openMenuAndTap(main, R.id.pop_menu_saoma_ll).getComponent().getClassName());
    }

    private Intent openMenuAndTap(MainActivity main, int item) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.findViewById(R.id.weiyu_title_more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheLastPlaceAndOpensIt() {
        server.signUp("13800000001", "Alice", "secret1");
        PlaceService.placeInfo(app, "12");
        server.await(BusEvent.Type.PLACE_DETAIL_SUCCESS);
        SPUtils.getInstance().put("LAST_PLACE", 12);
        MainActivity main = ChatViews.open(MainActivity.class, null);
        assertEquals("天安门", ((TextView) main.findViewById(R.id.weiyu_title_locname)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.weiyu_title_avatar).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra("place_id", -1));
    }
}
