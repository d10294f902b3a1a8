/*
 * Lets the user pick an existing conversation to forward a place or a friend card into. initData
 * reads the account from preferences and the optional place_id and friend_id extras. initView
 * builds an empty list and adapter, and each onResume reloads that account's conversations from
 * the database, keeping only those with a non-zero place id. Tapping a "single" conversation opens
 * SingleChatActivity, and any other type opens ChatActivity. Either way the chat gets a ChatInfo
 * and a send_place_id or send_friend_id extra. Event-bus registration follows onStartBusiness and
 * onStopBusiness.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.ChooseConversationList1ItemAdapter;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ForwardCardActivity extends BaseActivity {
    @BindView(R.id.chooseconversation_list)
    ListView chooseconversationList;
    @BindView(R.id.chooseconversation_search_et)
    EditText chooseconversationSearchEt;

    private List<Conversation> conversations;
    private ChooseConversationList1ItemAdapter adapter;

    private String account;
    private int placeId;
    private int friendId;

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_forwardcard;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The stored account string selects which conversations are loaded from the database.
        account = SPUtils.getInstance().getString("ACCOUNT");
        // A place_id or friend_id of -1 means that kind of card was not passed in.
        placeId = getIntent().getIntExtra("place_id", -1);
        friendId = getIntent().getIntExtra("friend_id", -1);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        initList();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void doDestory() {

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so the list reflects the database each time the screen comes
        // back.
        isFastDoubleClick();
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        //EventBus
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        //EventBus
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.NEW_FRIEND_APPLY_NUM) {
            int num = (Integer) event.data;
        }
    }

    @OnClick({R.id.chooseconversation_close_iv, R.id.chooseconversation_search_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chooseconversation_close_iv:
                finish();
                break;
            case R.id.chooseconversation_search_et:
                break;
        }
    }

    private void isFastDoubleClick() {
        // The list returned here is filtered in place by refreshConversations before it is copied.
        List<Conversation> cons = ConversationRepo.getAllConversationFromDB(account);
        refreshConversations(cons);
    }

    /**
     * refreshConversations depends on this list and adapter, so this setup has to run before the
     * first reload in onResume.
     */
    private void initList() {
        conversations = new ArrayList<>();
        adapter = new ChooseConversationList1ItemAdapter(conversations, this);
        chooseconversationList.setAdapter(adapter);
        chooseconversationList.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter displays.
        Conversation conversation = conversations.get(position);
        if (conversation != null) {
            // Only the exact string "single" picks the one-to-one path; any other value, including
            // null, takes the group path.
            if ("single".equals(conversation.getType())) {
                ChatInfo chatInfo = new ChatInfo();
                // C2C marks a one-to-one chat in the Tencent IM SDK, and the conversation's chat
                // room id serves as the chat id.
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(conversation.getChat_room_id());
                chatInfo.setChatName(conversation.getAccount_name());

                Intent intent2 = new Intent(MyApplication.getInstance(), SingleChatActivity.class);
                intent2.putExtra("chatInfo", chatInfo);
                intent2.putExtra("friend_id", conversation.getAccount_id());
                // A place id takes precedence: with place 12 and friend 30, only send_place_id=12
                // is sent. send_friend_id goes only when the place id is -1.
                if (placeId != -1) {
                    intent2.putExtra("send_place_id", placeId);
                } else if (friendId != -1) {
                    intent2.putExtra("send_friend_id", friendId);
                }
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);

            } else {
                ChatInfo chatInfo = new ChatInfo();
                // Group chats are named after the conversation's place rather than an account.
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setId(conversation.getChat_room_id());
                chatInfo.setChatName(conversation.getPlace_name());

                Intent intent2 = new Intent(MyApplication.getInstance(), ChatActivity.class);
                intent2.putExtra("chatInfo", chatInfo);
                intent2.putExtra("place_id", conversation.getPlace_id());
                // first_create is false because the group conversation already exists.
                intent2.putExtra("first_create", false);
                if (placeId != -1) {
                    intent2.putExtra("send_place_id", placeId);
                } else if (friendId != -1) {
                    intent2.putExtra("send_friend_id", friendId);
                }
                // The intent is started through the application context, which requires the
                // new-task flag.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent2);
            }
        }
    }

    // Shows the given conversations, leaving out those without a place
    private void refreshConversations(List<Conversation> conversations) {
        // Removes entries whose place id is 0 through the iterator. For place ids 0, 4, 0, 9, the
        // screen shows the conversations with 4 and 9.
        for (Iterator<Conversation> it = conversations.iterator(); it.hasNext(); ) {
            Conversation conversation = it.next();
            if (conversation.getPlace_id() == 0) {
                it.remove();
            }
        }
        // Clears and refills the same list object the adapter holds rather than replacing it, so
        // notifyDataSetChanged picks up the new rows.
        this.conversations.clear();
        this.conversations.addAll(conversations);

        this.adapter.notifyDataSetChanged();
    }
}
