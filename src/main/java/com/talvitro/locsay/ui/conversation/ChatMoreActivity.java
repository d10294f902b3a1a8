/*
 * Settings screen for a one-to-one chat that shows the friend in a horizontal list followed by a
 * trailing "add" entry. initData reads friend_id and loads that person from the database. Each
 * onResume runs loadPeopleInfo, which builds a Friend from the person's display name and icon and
 * hands it to refreshFriends. Tapping the last entry opens ChooseFriendActivity with request code
 * 100. The close icon finishes the activity and the message-search row does nothing, and event-bus
 * registration follows onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.FriendListItemAdapter;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.ui.friend.ChooseFriendActivity;
import com.talvitro.locsay.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ChatMoreActivity extends BaseActivity {
    private int friendId;
    private List<Friend> friendList;
    private FriendListItemAdapter adapter;

    private People people;

    @BindView(R.id.chatmore_friend_list)
    HorizontalListView chatmoreFriendList;
    @BindView(R.id.chatmore_msgtip_cb)
    CheckBox chatmoreMsgtipCb;

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chatmore;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // -1 means no friend_id extra; people then stays null and the list keeps only the add
        // entry.
        friendId = getIntent().getIntExtra("friend_id", -1);
        if (friendId != -1) {
            people = FriendApi.getPeopleFromDB(friendId);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        isFastDoubleClick();
    }

    /**
     * Seeds the list with one blank Friend, so the add entry is visible before loadPeopleInfo
     * runs.
     */
    private void isFastDoubleClick() {
        friendList = new ArrayList<>();
        Friend friend = new Friend();
        friendList.add(friend);

        adapter = new FriendListItemAdapter(this, friendList, true, 1);
        chatmoreFriendList.setAdapter(adapter);
        chatmoreFriendList.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The last item is the "add" entry
        if (position == friendList.size() - 1) {
            // Reached only when position equals size - 1; with one friend shown, the size is 2 and
            // only position 1 opens the chooser.
            Intent intent = new Intent(this, ChooseFriendActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void doDestory() {

    }

    private void loadPeopleInfo() {
        // Without a loaded person, the list is left as it is.
        if (people == null) {
            return;
        }
        List<Friend> friends = new ArrayList<>();
        Friend friend = new Friend();

        // The name falls back from reference name to screen name to username; if all three are
        // empty, the Friend's screen name is never set.
        if (!TextUtils.isEmpty(people.getReference_name())) {
            friend.setScreen_name(people.getReference_name());
        } else if (!TextUtils.isEmpty(people.getScreen_name())) {
            friend.setScreen_name(people.getScreen_name());
        } else if (!TextUtils.isEmpty(people.getUsername())) {
            friend.setScreen_name(people.getUsername());
        }

        friend.setIcon(people.getIcon());
        friends.add(friend);
        refreshFriends(friends);
    }

    /**
     * Clears first and always appends a fresh blank Friend, so repeated calls from onResume keep
     * exactly one add entry at the end.
     */
    private void refreshFriends(List<Friend> friends) {
        friendList.clear();
        friendList.addAll(friends);
        Friend f = new Friend();
        friendList.add(f);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the friend entry is rebuilt each time the screen comes back.
        loadPeopleInfo();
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
        BusEvent.Type eventType = event.type;
        BusEvent.Type type = BusEvent.Type.NONE;
    }

    @OnClick({R.id.chatmore_close_iv, R.id.chatmore_msgsearch_rl})
    public void onViewClicked(View view) {
        // Both ids are routed here, but only the close icon has an action.
        switch (view.getId()) {
            case R.id.chatmore_close_iv:
                finish();
                break;
            case R.id.chatmore_msgsearch_rl:
                break;
        }
    }
}
