package com.talvitro.locsay.im;

import android.content.Intent;
import android.view.View;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A one-to-one chat: text typed and sent through the chat layout reaches the IM conversation and
 * shows in the message list as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest extends ServerRule.Base {

    @Test
    public void typedTextIsSentToTheConversationAndListed() {
        String me = server.signUp("13800000001", "Alice", "secret1").accid;
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId("bob");
        chatInfo.setChatName("Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("friend_id", 2);
        SingleChatActivity activity = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        ChatLayout chatLayout = activity.findViewById(R.id.singlechat_layout);

        chatLayout.getInputLayout().getmTextInput().setText("hello bob");
        activity.findViewById(R.id.im_send_btn).performClick();
        shadowOf(getMainLooper()).idle();

        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "bob").getLastMsg();
        assertEquals("hello bob", ((TIMTextElem) sent.getElement(0)).getText());
        assertEquals(me, sent.getSender());
        assertEquals("", chatLayout.getInputLayout().getmTextInput().getText().toString());

        MessageInfo row = chatLayout.getmAdapter().getItem(chatLayout.getmAdapter().getItemCount() - 1);
        assertEquals(sent, row.getTIMMessage());
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, row.getStatus());
        View list = chatLayout.getMessageLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        ArrayList<View> shown = new ArrayList<>();
        list.findViewsWithText(shown, "hello bob", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals(R.id.im_msg_body_tv, shown.get(0).getId());
    }
}
