/*
 * Acts as a pass-through entry point for push messages. initData copies the conversation id,
 * iccid, chat-type flag and splash flag from the launching intent and asks AccountApi to check and
 * re-log the IM session. It then hands the id and iccid to MainActivity with a pushJump flag and
 * finishes at once. openChat holds a second routing path: a numeric id with the single-chat flag
 * requests a conversation detail, and otherwise a locally stored single conversation opens
 * SingleChatActivity directly. The activity listens on the cross-process event bus only between
 * onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.tencent.imsdk.TIMConversationType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Description:用于接收推送消息
 *
 */
public class ToChatActivity extends BaseActivity {
    private String conversationId;
    private String userIccid;
    public boolean showSplash;
    ImageView imageView;


    private boolean isSingleChat;
    private boolean chatOpened;
    private int placeId;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        chatOpened = false;
        // A missing extra leaves the string fields null and the boolean fields false, and these
        // values are forwarded as they are.
        conversationId = getIntent().getStringExtra("push_conversation_id");
        userIccid = getIntent().getStringExtra("user_iccid");
        isSingleChat = getIntent().getBooleanExtra("type",false);
        showSplash = getIntent().getBooleanExtra("show_splas",false);
        // The IM re-login check starts before MainActivity is launched, with an empty string as
        // its second argument.
        AccountApi.checkAndReloginIM(ToChatActivity.this,"");

        // Only the conversation id and iccid go on to MainActivity. isSingleChat and showSplash
        // stay in this activity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("push_conversation_id",conversationId);
        intent.putExtra("user_iccid",userIccid);
        intent.putExtra("pushJump",true);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.push_enter_anim,R.anim.push_exit_anim);
        // Finishing right after the launch keeps this activity out of the back stack beneath
        // MainActivity, and the custom transition replaces the default animation.
        finish();
    }

    /**
     * With a non-empty id and isSingleChat true, the id is treated as a place id and a detail
     * request is sent. Otherwise the conversation is looked up in the local DB by iccid and the
     * stored ACCOUNT. Only a stored row of type "single" opens SingleChatActivity. A missing row
     * or any other type leaves the activity open with nothing launched.
     */
    private void openChat(String conversationId,String iccid) {

        //群聊&单聊
        if (!TextUtils.isEmpty(conversationId) && isSingleChat) {
            // The id must be numeric: "42" gives placeId 42, while a value such as "12a" makes
            // Integer.parseInt throw NumberFormatException.
            placeId = Integer.parseInt(conversationId);
            ConversationRepo.conversationDetail(this, placeId);
        } else {
            Conversation conversation = ConversationRepo.getConversationFromDB(iccid,
                    SPUtils.getInstance().getString("ACCOUNT"));
            if (conversation != null) {
                String conversationType = conversation.getType();
                if ("single".equals(conversationType)) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.C2C);
                    chatInfo.setId(conversation.getChat_room_id());
                    chatInfo.setChatName(conversation.getAccount_name());
                    Intent intent = new Intent(this, SingleChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("friend_id",conversation.getAccount_id());
                    intent.putExtra("from_tochatactivity",true);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // chatOpened records that a chat screen was launched; initData resets it to
                    // false.
                    chatOpened = true;

                    finish();
                }

            }
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_tochat;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration lasts from onStartBusiness to onStopBusiness, and the event method below
        // ignores every BusEvent it receives.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
    }

    @Override
    public void doDestory() {

    }

}
