/*
 * Routes an OPPO push into the right chat screen, waiting for the IM login when needed. initData
 * reads the conversation id, iccid and a string "type" extra. If the Tencent IM manager has no
 * logged-in user, it requests an IM token and stops there; otherwise it calls openChat at once.
 * openChat either requests a conversation detail by numeric place id or opens a stored single
 * chat. The bus callback finishes the job: UPDATE_INFO calls openChat, and CONVERSATION_DETAIL
 * opens the group chat or returns to MainActivity when the conversation has ended, so the
 * registration from onStartBusiness to onStopBusiness must be active for either to arrive.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Description:OPPO推送专用
 *
 */
public class ToOppoChatActivity extends BaseActivity {
    private String conversationId;
    private String userIccid;
    private String chatTypeExtra;
    private int placeId;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        conversationId = getIntent().getStringExtra("push_conversation_id");
        userIccid = getIntent().getStringExtra("user_iccid");
        chatTypeExtra = getIntent().getStringExtra("type");
        LogUtils.d("OPPO:push_conversation_id:" + conversationId + ",user_iccid:" + userIccid + ",type:" + chatTypeExtra);
        // On the no-login path the chat is not opened here; only the UPDATE_INFO branch of event
        // calls openChat afterwards.
        if (TIMManager.getInstance().getLoginUser() == null) {
            LogUtils.e("do user login...");
            AccountApi.getIMToken(this);
        } else {
            LogUtils.e("no need user login...");
            //单聊--群聊
            openChat(conversationId,userIccid);
        }
    }

    private void openChat(String conversationId,String iccid) {
        // The chat type arrives as a string, and only the exact text "true" selects the
        // place-detail path. Values such as "True", "false" or null fall through to the DB lookup
        // by iccid.
        if (!TextUtils.isEmpty(conversationId) && "true".equals(chatTypeExtra)) {
            // placeId is kept in a field because the CONVERSATION_DETAIL handler later reads the
            // conversation by it. A non-numeric id throws NumberFormatException.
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
                    intent.putExtra("friend_id", conversation.getAccount_id());
                    intent.putExtra("from_tochatactivity", true);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    // The activity finishes only after a single conversation was found. With no
                    // stored row or a non-single type, it stays open and nothing is launched.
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
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        // The DB lookup uses the placeId set by openChat; if openChat took the iccid path, placeId
        // is still 0.
        if (busEvent.type == BusEvent.Type.CONVERSATION_DETAIL) {
            //群聊
            String account = SPUtils.getInstance().getString("ACCOUNT");
            Conversation conversation = ConversationRepo.getConversationFromDB(placeId, account);
            if (conversation != null) {
                String place_diff_ground = conversation.getType();
                if (!"single".equals(place_diff_ground)) {
                    // A false status means the place conversation has ended, as the log says, and
                    // sends the user to MainActivity with conversation_over set. A true status
                    // opens ChatActivity as a group chat.
                    boolean conversationStatus = conversation.getConversation_status();
                    if (!conversationStatus) {
                        LogUtils.e("地盘对话已结束");
                        // Unregistering before leaving stops further bus events from reaching this
                        // activity, so a repeated detail event cannot start MainActivity a second
                        // time.
                        HermesEventBus.getDefault().unregister(this);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("conversation_over", true);
                        startActivity(intent);
                    } else {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.Group);
                        chatInfo.setId(conversation.getChat_room_id());
                        chatInfo.setChatName(conversation.getPlace_name());
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("chatInfo", chatInfo);
                        intent.putExtra("place_id", conversation.getPlace_id());
                        intent.putExtra("first_create", false);
                        intent.putExtra("already_detail", true);
                        intent.putExtra("from_tochatactivity", true);

                        // The chat is started through the application context rather than this
                        // activity, which is why FLAG_ACTIVITY_NEW_TASK is set.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    }
                }
                // finish runs whenever the row exists, including single-type rows for which
                // nothing is started. When the row is missing, the activity stays open.
                finish();
            }

        }else if (busEvent.type == BusEvent.Type.UPDATE_INFO) {
            //当IM登录后再根据会话ID进行跳转

            //单聊--群聊
            openChat(conversationId,userIccid);
        }
    }

    @Override
    public void doDestory() {

    }

}
