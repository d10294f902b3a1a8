package com.talvitro.locsay.ui.conversation;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.server.Store;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place group chat, reached from the WeiYu tab's header place.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceChatTest extends ServerRule.Base {

    @Test
    public void firstMessageCreatesTheConversationAndListsIt() {
        Store.Account me = server.signUp("13800000001", "Alice", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView placeName = main.findViewById(R.id.weiyu_title_locname);
        ServerRule.await(() -> "王府井大街".equals(placeName.getText().toString()));

        main.findViewById(R.id.weiyu_title_locinfo_rl).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        ChatLayout chatLayout = chat.findViewById(R.id.chat_layout);
        chatLayout.getInputLayout().getmTextInput().setText("有人在吗");
        chat.findViewById(R.id.im_send_btn).performClick();
        server.await(BusEvent.Type.CREATE_CONVERSATION);

        Store.Conv conv = server.store().convs.values().iterator().next();
        assertEquals(me.id, conv.owner);
        assertEquals(14778, conv.placeId);
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, conv.room).getLastMsg();
        assertNotNull(sent);
        assertEquals("有人在吗", ((TIMTextElem) sent.getElement(0)).getText());
        assertEquals(me.accid, sent.getSender());
        assertEquals(1, chatLayout.getmAdapter().getDataSource().size());
        MessageInfo shown = chatLayout.getmAdapter().getDataSource().get(0);
        assertEquals(sent, shown.getTIMMessage());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, shown.getStatus());

        ListView list = main.findViewById(R.id.weiyu_conversation_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王府井大街", ((TextView) row.findViewById(R.id.conversation_list_name_tv)).getText().toString());
        assertEquals("有人在吗", ((TextView) row.findViewById(R.id.conversation_list_msg_tv)).getText().toString());
    }
}
