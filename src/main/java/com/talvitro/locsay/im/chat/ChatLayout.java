package com.talvitro.locsay.im.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.chat.layout.input.InputLayout;
import com.talvitro.locsay.im.chat.layout.message.MessageLayout;
import com.talvitro.locsay.im.chat.layout.message.MessageListAdapter;
import com.talvitro.locsay.im.message.MessageInfo;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: the message list above the input.
 */
public class ChatLayout extends LinearLayout {

    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    private MessageListAdapter mAdapter;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the list and the input; must run before anything else.
     */
    public void initDefault() {
        messageLayout = new MessageLayout(getContext());
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(getContext());
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter = new MessageListAdapter(messageLayout);
        messageLayout.setAdapter(mAdapter);
        messageLayout.setOnLoadMoreHandler(() -> loadChatMessages(mAdapter.getItem(1)));
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    /**
     * Opens the conversation: the list shows its latest messages.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        inputLayout.setChatInfo(chatInfo);
        getChatManager().setCurrentChatInfo(chatInfo, messageLayout, mAdapter);
        mAdapter.clear();
        loadChatMessages(null);
    }

    /**
     * Loads the messages before lastMessage, or the latest ones when it is null.
     */
    public void loadChatMessages(MessageInfo lastMessage) {
        getChatManager().loadChatMessages(lastMessage);
    }

    /**
     * The first message of a place chat that has no conversation yet asks the server to create
     * it. The message waits in MyApplication.imGroupInfo; CREATE_CONVERSATION brings the room id
     * and the chat screen then sends it again.
     */
    public void sendMessage(MessageInfo msg, boolean retry) {
        if (chatInfo.getType() == TIMConversationType.Group && TextUtils.isEmpty(chatInfo.getId())) {
            msg.setStatus(MessageInfo.MSG_STATUS_SENDING);
            MyApplication.getInstance().imGroupInfo = msg;
            mAdapter.addMessage(msg);
            messageLayout.scrollToEnd();
            ConversationRepo.createConversation(getContext(), textOf(msg), placeId());
            return;
        }
        getChatManager().sendMessage(msg, retry);
    }

    /**
     * A snapshot of the shown messages, oldest first; show turns the check boxes on or off and
     * clears every check.
     */
    public List<MessageInfo> forwardContent(boolean show) {
        for (MessageInfo msg : mAdapter.getDataSource()) {
            msg.setIsshow(show);
            msg.setIscheck(false);
        }
        mAdapter.notifyDataSetChanged();
        return new ArrayList<>(mAdapter.getDataSource());
    }

    public void exitChat() {
        getChatManager().exitChat();
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public MessageListAdapter getmAdapter() {
        return mAdapter;
    }

    public ChatManager getChatManager() {
        return ChatManager.getInstance();
    }

    private static String textOf(MessageInfo msg) {
        TIMElem elem = msg.getTIMMessage().getElement(0);
        return elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText() : "";
    }

    /**
     * The place of the chat screen, from its "place_id" extra.
     */
    private int placeId() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? ((Activity) context).getIntent().getIntExtra("place_id", -1) : -1;
    }
}
