/*
 * Lets the user pick friends from a pinyin-sorted, sticky-header list and returns their account
 * ids to the caller. loadFriends reads the friends of the stored ACCOUNT from the local DB, sorts
 * them by the pinyin of their screen names, and turns them into ContactItem rows in friendItems,
 * which FriendAdapter displays. It runs in initView and again on every onResume. Checkbox changes
 * reported by the adapter add or remove items in selectedFriends, which backs the horizontal strip
 * of chosen friends. The finish button turns the selection into account ids and returns them with
 * result code 101. isFastDoubleClick must run before loadFriends, because it creates the adapter
 * that loadFriends notifies.
 */
package com.talvitro.locsay.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.FriendAdapter;
import com.talvitro.locsay.adapter.FriendBeanListItemAdapter;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.ui.friend.util.ContactItem;
import com.talvitro.locsay.ui.friend.util.ContactUtils;
import com.talvitro.locsay.ui.friend.util.QuickIndexBar;
import com.talvitro.locsay.ui.friend.util.StickyHeaderDecoration;
import com.talvitro.locsay.widget.HorizontalListView;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ChooseFriendActivity extends BaseActivity {
    @BindView(R.id.forwardfriend_choose_list)
    HorizontalListView forwardfriendChooseList;
    @BindView(R.id.forwardfriend_list_rv)
    RecyclerView forwardfriendListRv;
    @BindView(R.id.forwardfriend_list_qib)
    QuickIndexBar forwardfriendListQib;
    private FriendAdapter friendAdapter;
    private FriendBeanListItemAdapter chooseAdapter;
    private String account;

    /**
     * friendItems is the list instance FriendAdapter was built with, so it is cleared and refilled
     * in place rather than replaced. sectionItems is cleared on each load and handed to
     * ContactUtils.getContactData.
     */
    ArrayList<ContactItem> friendItems = new ArrayList();
    ArrayList<ContactItem> sectionItems = new ArrayList();
    /**
     * selectedFriends is shared with chooseAdapter, so changes to it appear in the chosen-friends
     * strip once refreshChosen notifies that adapter.
     */
    List<ContactItem> selectedFriends;
    List<Integer> selectedFriendIds;
    private LinearLayoutManager layoutManager;
    private StickyHeaderDecoration headerDecoration;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_forwardfriend;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        isFastDoubleClick();
        loadFriends();
    }

    @Override
    public void doBusiness() {
        FriendApi.getFriendFromDB(account);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onResume() {

        super.onResume();
        loadFriends();
    }

    /**
     * Creates both selection lists and both adapters, and gives the RecyclerView a
     * LinearLayoutManager and a sticky header decoration built on the same FriendAdapter. It then
     * installs the index-bar listener and the checkbox listener.
     */
    private void isFastDoubleClick() {
        selectedFriendIds = new ArrayList<>();
        selectedFriends = new ArrayList<>();

        chooseAdapter = new FriendBeanListItemAdapter(this, selectedFriends);
        forwardfriendChooseList.setAdapter(chooseAdapter);

        layoutManager = new LinearLayoutManager(this);
        forwardfriendListRv.setLayoutManager(layoutManager);
        forwardfriendListRv.setHasFixedSize(true);

        friendAdapter = new FriendAdapter(this, friendItems, true);
        headerDecoration = new StickyHeaderDecoration(friendAdapter);
        forwardfriendListRv.setAdapter(friendAdapter);
        forwardfriendListRv.addItemDecoration(headerDecoration);


        forwardfriendListQib.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onLetterChange(String letter) {
                // The soft keyboard is hidden before the list jumps to the chosen letter.
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(ChooseFriendActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                // The scan stops at the first item whose pinyin initial equals the touched letter
                // and asks the adapter where that section starts. For example, touching "L"
                // scrolls so the first L friend sits at the top with offset 0. If no friend
                // matches, or the adapter returns -1, the list does not move.
                for (int i = 0; i < friendItems.size(); i++) {
                    if (letter.equals(friendItems.get(i).getPinyinFirst() + "")) {
                        int position = friendAdapter.getPositionForSection(friendItems.get(i).getPinyinFirst().charAt(0));
                        if (position != -1) {
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        break;
                    }
                }
            }
        });

        friendAdapter.setOnClickListener(new FriendAdapter.ItemActionListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onChooseChange(int position, boolean isChecked) {

                // The adapter position is used directly as an index into friendItems.
                ContactItem contactItem = friendItems.get(position);
                if (contactItem == null) return;
                // The contains checks keep selectedFriends free of duplicates and make a repeated
                // check or uncheck a no-op; List.contains and remove match items by equals.
                if (isChecked && !selectedFriends.contains(contactItem)) {
                    selectedFriends.add(contactItem);
                } else if (!isChecked && selectedFriends.contains(contactItem)) {
                    selectedFriends.remove(contactItem);
                }
                refreshChosen();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });

    }

    private void loadFriends() {

        friendItems.clear();
        sectionItems.clear();
        List<Friend> friendFromDB = FriendApi.getFriendFromDB(SPUtils.getInstance().getString("ACCOUNT"));
        // The list returned from the DB is sorted in place, so it must be mutable.
        Collections.sort(friendFromDB, (friend, t1) -> {
            return compareByPinyin(friend, t1);
        });
        List<ContactItem> friendList = ContactUtils.getContactData(friendFromDB, sectionItems);

        friendItems.addAll(friendList);
        friendAdapter.notifyDataSetChanged();

    }

    /**
     * Each name is converted to pinyin with an empty separator and the results are compared by a
     * Chinese-locale Collator. A name whose pinyin is "lili" therefore sorts before one whose
     * pinyin is "liming", since "l" precedes "m" at the third letter.
     */
    private static int compareByPinyin(Friend o1, Friend o2) {

        // 注意：使用Collator进行中文排序
        Collator instance = Collator.getInstance(java.util.Locale.CHINA);
        return instance.compare(Pinyin.toPinyin(o1.getScreen_name(), ""), Pinyin.toPinyin(o2.getScreen_name(), ""));

    }

    private void refreshChosen() {
        chooseAdapter.notifyDataSetChanged();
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
        if (busEvent.type == BusEvent.Type.NONE) {

        }
    }

    @Override
    public void doDestory() {

    }


    @OnClick({R.id.forwardfriend_close_iv, R.id.forwardfriend_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closing finishes without calling setResult, so the caller receives RESULT_CANCELED
            // and no data.
            case R.id.forwardfriend_close_iv:
                finish();
                break;
            case R.id.forwardfriend_finish:
                //选受邀人
                for (int i = 0; i < selectedFriends.size(); i++) {
                    ContactItem contactItem = selectedFriends.get(i);
                    if (contactItem != null) {
                        selectedFriendIds.add(contactItem.getAccount_id());
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The ArrayList is cast to Serializable so it fits in the bundle. A caller must
                // match result code 101 and the key "chooseForwardFriend" to read it.
                bundle.putSerializable("chooseForwardFriend", (Serializable) selectedFriendIds);
                intent.putExtras(bundle);
                this.setResult(101, intent);
                finish();
                break;
        }
    }
}
