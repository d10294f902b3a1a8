/*
 * Lets the user forward a bulletin or an instruction to chat conversations. Active conversations
 * for the stored account are loaded from the local database when the view is built and again on
 * each resume. Tapping a row opens that chat with the forwarded id attached and closes this
 * screen. Ticking rows builds a selection shown in a horizontal strip, and the finish button
 * returns the selected account ids with result code 101. The more button hands off to the friend
 * list in choose mode instead.
 */
package com.talvitro.locsay.ui.bulletin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.ChooseConversationListItemAdapter;
import com.talvitro.locsay.adapter.ForwardConversationListItemAdapter;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;
import com.talvitro.locsay.ui.friend.FriendListActivity;
import com.talvitro.locsay.widget.HorizontalListView;
import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ChooseConversationActivity extends BaseActivity {

    @BindView(R.id.forwardconversation_list)
    ListView forwardconversationList;
    @BindView(R.id.forwardconversation_choose_list)
    HorizontalListView forwardconversationChooseList;

    private ForwardConversationListItemAdapter conversationAdapter;
    private ChooseConversationListItemAdapter chosenAdapter;

    /**
     * Rows shown in the main list. The list is shared with conversationAdapter and refilled in
     * place.
     */
    List<Conversation> conversations;
    /**
     * Checked rows. The list is shared with chosenAdapter, so the strip shows exactly this list,
     * and onCheckChanged keeps it free of duplicates.
     */
    List<Conversation> selectedConversations;
    /**
     * Filled only when finish is pressed, from the account ids of the selected rows.
     */
    List<Integer> selectedFriendIds;

    private String account;
    private int bulletinId;
    private int instructionId;

    @Override
    public void initData(@Nullable Bundle bundle) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        // -1 means the extra was not sent. Later steps forward at most one of the two ids, and
        // bulletinId wins when both are set.
        bulletinId = getIntent().getIntExtra("bulletin_id", -1);
        instructionId = getIntent().getIntExtra("instruction_id", -1);
    }


    @Override
    public void initView(Bundle bundle, View view) {
        ButterKnife.bind(this);
        isFastDoubleClick();
        reloadConversations();
    }


    @Override
    public void doBusiness() {
        FriendApi.getFriendFromDB(account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up conversations that changed while another screen was on top.
        reloadConversations();
    }

    private void isFastDoubleClick() {
        conversations = new ArrayList<>();
        selectedConversations = new ArrayList<>();
        selectedFriendIds = new ArrayList<>();

        // 会话列表 Adapter
        conversationAdapter = new ForwardConversationListItemAdapter(this, conversations);
        forwardconversationList.setAdapter(conversationAdapter);
        // Checkbox changes come from the adapter by position, and row taps come from the ListView.
        // Checking a row selects it to be returned; tapping a row opens its chat at once.
        conversationAdapter.setOnCheckChangeListener((position, isChecked) -> onCheckChanged(position, isChecked));
        forwardconversationList.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        chosenAdapter = new ChooseConversationListItemAdapter(this, selectedConversations);
        forwardconversationChooseList.setAdapter(chosenAdapter);
    }

    private void onCheckChanged(int position, boolean isChecked) {
        Conversation conversation = conversations.get(position);
        if (conversation != null) {
            // The contains checks, which rely on Conversation equality, make repeat calls
            // harmless: checking a row that is already selected adds nothing, and unchecking one
            // that is not selected removes nothing.
            if (isChecked && !selectedConversations.contains(conversation)) {
                selectedConversations.add(conversation);
            } else if (!isChecked && selectedConversations.contains(conversation)) {
                selectedConversations.remove(conversation);
            }
            // The strip is refreshed even when the selection did not change.
            refreshChosenList();
        }
    }

    private void onItemClick(AdapterView parent, View view, int pos, long id) {
        Conversation conversation = conversations.get(pos);
        if (conversation != null) {
            // The type "single" is a one-to-one C2C chat, whose chat room ID is the friend's IM
            // account ID; any other value is treated as a group chat keyed by chat room ID.
            if ("single".equals(conversation.getType())) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(conversation.getChat_room_id());
                chatInfo.setChatName(conversation.getAccount_name());
                Intent chatIntent = new Intent(MyApplication.getInstance(), SingleChatActivity.class);
                chatIntent.putExtra("chatInfo", chatInfo);
                chatIntent.putExtra("friend_id", conversation.getAccount_id());
                // Only one id is attached: a bulletin id hides any instruction id, and when both
                // are -1 the chat opens with nothing to send.
                if (bulletinId != -1) {
                    chatIntent.putExtra("send_bulletin_id", bulletinId);
                } else if (instructionId != -1) {
                    chatIntent.putExtra("send_instruction_id", instructionId);
                }
                // The intent is built on the application context. The activity finishes right
                // after starting the chat, so pressing back does not return here.
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chatIntent);
                finish();
            } else {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setId(conversation.getChat_room_id());
                chatInfo.setChatName(conversation.getPlace_name());
                Intent chatIntent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                chatIntent.putExtra("chatInfo", chatInfo);
                chatIntent.putExtra("place_id", conversation.getPlace_id());
                chatIntent.putExtra("first_create", false);
                chatIntent.putExtra("already_detail", true);
                if (bulletinId != -1) {
                    chatIntent.putExtra("send_bulletin_id", bulletinId);
                } else if (instructionId != -1) {
                    chatIntent.putExtra("send_instruction_id", instructionId);
                }
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chatIntent);
                finish();
            }
        }
    }

    private void reloadConversations() {
        conversations.clear();
        // The query is keyed by the account read in initData, so account must already be set when
        // this runs.
        List<Conversation> conversationList = ConversationRepo.getAllActiveConversationFromDB(account);
        conversations.addAll(conversationList);
        conversationAdapter.notifyDataSetChanged();
    }

    private void refreshChosenList() {
        // No copying is needed, because chosenAdapter was built over selectedConversations itself.
        chosenAdapter.notifyDataSetChanged();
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
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.NONE) {
        }
    }

    @Override
    public void doDestory() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chooseconversation;
    }

    @OnClick({R.id.forwardconversation_close_iv, R.id.forwardconversation_finish, R.id.forwardconversation_more_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forwardconversation_close_iv:
                finish();
                break;
            case R.id.forwardconversation_more_rl: {
                Intent intent = new Intent(this, FriendListActivity.class);
                // The friend list gets type choose and the same single forwarded id. This screen
                // then closes, so this path returns no result.
                intent.putExtra("type", "choose");
                if (bulletinId != -1) {
                    intent.putExtra("bulletin_id", bulletinId);
                } else if (instructionId != -1) {
                    intent.putExtra("instruction_id", instructionId);
                }
                startActivity(intent);
                finish();
            }
            break;
            case R.id.forwardconversation_finish: {
                // Null entries are skipped. For example, two selected rows with account ids 7 and
                // 9 give the result list [7, 9], in selection order.
                for (int i = 0; i < selectedConversations.size(); i++) {
                    Conversation conversation = selectedConversations.get(i);
                    if (conversation != null) {
                        selectedFriendIds.add(conversation.getAccount_id());
                    }
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The list is sent as a Serializable under chooseForwardFriend, so the caller must
                // read that key and check result code 101.
                bundle.putSerializable("chooseForwardFriend", (Serializable) selectedFriendIds);
                intent.putExtras(bundle);
                setResult(101, intent);
                finish();

            }
            default:
        }
    }
}
