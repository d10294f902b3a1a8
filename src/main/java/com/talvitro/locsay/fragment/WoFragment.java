/*
 * Shows the signed-in user's profile screen: nickname, ID, level, public/private status, avatar,
 * four counters with unread badges, a strip of up to six friends and a list of event banners. Data
 * is read from local storage via ServerApi and FriendApi, first in initView and again whenever a
 * BusEvent reports that a server refresh succeeded. Becoming visible (onHiddenChanged with false)
 * fires those server requests, so the usual path is: show fragment, request, event arrives on the
 * main thread, re-read storage, redraw. The friend and banner adapters wrap the fragment's own
 * lists, so those lists must exist before any load method runs.
 */
package com.talvitro.locsay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.adapter.BannerListItemAdapter;
import com.talvitro.locsay.adapter.FriendListItemAdapter;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.EventBtn;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.ui.friend.FriendListActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.my.Html5Activity;
import com.talvitro.locsay.ui.my.MyBulletinActivity;
import com.talvitro.locsay.ui.my.MyHotActivity;
import com.talvitro.locsay.ui.my.MyInstructionActivity;
import com.talvitro.locsay.ui.my.MyPlaceActivity;
import com.talvitro.locsay.ui.my.MyinfoActivity;
import com.talvitro.locsay.ui.my.SettingActivity;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.GlideImageLoader;
import com.talvitro.locsay.widget.HorizontalListView;
import com.talvitro.locsay.widget.ListViewForScrollView;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 我
 * Use the {@link WoFragment#newInstance} factory method to create an instance of this fragment.
 */

public class WoFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView; it is only set once
     * initView has run.
     */
    Unbinder unbinder;
    @BindView(R.id.my_avatar_iv)
    ImageView myAvatarIv;
    @BindView(R.id.my_nickname_tv)
    TextView myNicknameTv;
    @BindView(R.id.my_weiyuid_tv)
    TextView myWeiyuidTv;
    @BindView(R.id.my_place_tv)
    TextView myPlaceTv;
    @BindView(R.id.my_info_level_iv)
    ImageView myInfoLevelIv;
    @BindView(R.id.my_info_status_tv)
    TextView myInfoStatusTv;
    @BindView(R.id.my_hot_count)
    TextView myHotCount;
    @BindView(R.id.my_hot_unread)
    BadgeButton myHotUnread;
    @BindView(R.id.my_owner_count)
    TextView myOwnerCount;
    @BindView(R.id.my_owner_unread)
    BadgeButton myOwnerUnread;
    @BindView(R.id.my_bulletin_count)
    TextView myBulletinCount;
    @BindView(R.id.my_bulletin_unread)
    BadgeButton myBulletinUnread;
    @BindView(R.id.my_instruction_count)
    TextView myInstructionCount;
    @BindView(R.id.my_instruction_unread)
    BadgeButton myInstructionUnread;
    @BindView(R.id.my_friend_count)
    TextView myFriendCount;
    @BindView(R.id.my_friend_list)
    HorizontalListView myFriendList;
    @BindView(R.id.my_dynamic_list)
    ListViewForScrollView myDynamicList;
    @BindView(R.id.my_banner_list)
    ListViewForScrollView myBannerList;

    /**
     * Backing list of friendAdapter; after any load its last element is an empty Friend used as
     * the "see all friends" entry, so its size is never zero.
     */
    private List<Friend> friends;
    private FriendListItemAdapter friendAdapter;

    /**
     * Backing list of bannerAdapter, replaced wholesale by showBanners.
     */
    private List<EventBtn> banners;
    private BannerListItemAdapter bannerAdapter;

    /**
     * Account name and numeric id read from SPUtils in initData; account keys the friend and
     * banner lookups, accountId the profile lookup and the privacy toggle.
     */
    private String account;
    private int accountId;

    /**
     * Profile last read by showUser; stays null until a stored user exists, and the avatar and
     * status click handlers check it for that reason.
     */
    private User user;


    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads the
     * arguments back.
     */
    public static WoFragment newInstance() {
        Bundle args = new Bundle();
        WoFragment fragment = new WoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        //设置背景
        FragmentUtils.setBackgroundColor(this, Color.rgb(255, 255, 255));
        // Views must be bound before showUser, which writes to them straight away.
        unbinder = ButterKnife.bind(this, rootView);
        // Runs before friendAdapter exists, which is why showUser checks the adapter for null
        // before passing it the friend badge count.
        showUser(accountId);
        isFastDoubleClick();

        // Both list setups must precede loadFriends and loadBanners, since the show methods clear
        // and refill the lists these calls create.
        initBannerList();
        loadFriends();
        loadBanners();

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration here and unregistration in onStopBusiness bound the window in which event()
        // receives BusEvents.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void doDestory() {

    }


    @Override
    public boolean onBackClick() {
        return false;
    }


    /**
     * Creates the friend list with one empty Friend so the strip shows the "see all" entry even
     * before any friends load, and wires item clicks.
     */
    private void isFastDoubleClick() {
        friends = new ArrayList<>();
        friends.add(new Friend());
        friendAdapter = new FriendListItemAdapter(getActivity(), friends, true, 0);
        myFriendList.setAdapter(friendAdapter);

        myFriendList.setOnItemClickListener((parent, view, position, id) -> {
            // The last position is always the empty trailing Friend, so it opens the full friend
            // list; e.g. with 6 friends shown the list holds 7 items and position 6 opens
            // FriendListActivity.
            if (position == friends.size() - 1) {
                Intent intent = new Intent(getActivity(), FriendListActivity.class);
                startActivity(intent);
            } else {
                Friend friend = friends.get(position);
                if (friend != null) {
                    // Any other position opens that friend's profile, passing the account id and
                    // IM account id as extras.
                    Intent intent = new Intent(MyApplication.getInstance(), UserActivity.class);
                    intent.putExtra("friend_id", friend.getAccount_id());
                    intent.putExtra("im_accid", friend.getIm_accid());
                    startActivity(intent);
                }
            }
        });

    }


    private void initBannerList() {

        banners = new ArrayList<>();
        bannerAdapter = new BannerListItemAdapter(getActivity(), banners);
        myBannerList.setAdapter(bannerAdapter);

        myBannerList.setOnItemClickListener((parent, view, position, id) -> {
            // Opens the banner's target page in Html5Activity; url and title travel inside a
            // nested bundle under the key "bundle".
            EventBtn btn = banners.get(position);
            if (btn != null) {
                Intent intent = new Intent(getActivity(), Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", btn.getTo_url());
                bundle.putString("title", btn.getTop_title());
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void loadFriends() {
        // Reads friends from local storage only; the server request that updates it is sent from
        // onHiddenChanged.
        List<Friend> friendResp = FriendApi.getFriendFromDB(account);
        showFriends(friendResp);
    }

    private void showFriends(List<Friend> friendResp) {
        // The count shows the full total, while the strip is capped at six entries plus the
        // trailing placeholder; e.g. 10 stored friends show "(10)" and a 7-item strip.
        myFriendCount.setText("(" + friendResp.size() + ")");
        friends.clear();
        if (friendResp.size() > 6) {
            for (int i = 0; i < 6; i++) {
                friends.add(friendResp.get(i));
            }
        } else {
            friends.addAll(friendResp);
        }
        // Re-adds the placeholder after the real friends, keeping the last-position rule in the
        // click listener true.
        friends.add(new Friend());
        friendAdapter.notifyDataSetChanged();
    }

    private void loadBanners() {
        // Reads banners from local storage under the current account; the refresh request is sent
        // from onHiddenChanged.
        List<EventBtn> bannersResp = ServerApi.getEventBtns(account);
        showBanners(bannersResp);
    }

    private void showBanners(List<EventBtn> bannersResp) {
        // Clears then copies, so the adapter keeps the same list object and only needs
        // notifyDataSetChanged.
        banners.clear();
        banners.addAll(bannersResp);
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // Each event type only re-reads local storage and redraws; no network call is made here,
        // so no request loop can start from this handler.
        if (event.type == BusEvent.Type.FRIEND_LIST_SUCCESS) {
            loadFriends();
        } else if (event.type == BusEvent.Type.ACCOUNTS_EVENT_BTN) {
            loadBanners();
        } else if (event.type == BusEvent.Type.MY_USERINFO_SUCCESS) {
            // The profile event carries the account id in event.data, which is unboxed to int
            // here.
            int id = (int) event.data;
            showUser(id);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible: asks the server for a fresh profile, friend list and banners.
        if (!hidden) {
            ServerApi.myUserInfo(getActivity());
            FriendApi.friendList(getActivity());
            ServerApi.accountsEventBtn(getActivity());
        }
    }

    private void showUser(int accountId) {
        // Returns null when nothing is stored for this id; in that case no view is touched and
        // earlier values stay on screen.
        this.user = ServerApi.getUserFromDB(accountId);
        if (this.user != null) {
            myNicknameTv.setText(this.user.getAccount_screen_name());
            myWeiyuidTv.setText("ID:" + this.user.getUsername());
            myPlaceTv.setText("最懂这里：" + this.user.getHot_place_name());
            //设置级别
            UserLevelHelper.levelDisplay(this.user.getPlace_level(), myInfoLevelIv);

            // The open flag picks both the label and its border drawable, and onViewClicked sends
            // its inverse when the status label is tapped.
            if (this.user.getOpen()) {
                myInfoStatusTv.setText("公开");
                myInfoStatusTv.setBackground(getResources().getDrawable(R.drawable.info_open_border));
            } else {
                myInfoStatusTv.setText("私密");
                myInfoStatusTv.setBackground(getResources().getDrawable(R.drawable.info_notopen_border));
            }

            // An empty icon URL falls back to the default avatar; a URL that fails to load also
            // shows it via error(), and both paths are cropped by CircleTransform2.
            if (!TextUtils.isEmpty(this.user.getAccount_icon())) {
                Picasso.get().load(this.user.getAccount_icon())
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(myAvatarIv);
            } else {
                Picasso.get().load(R.drawable.avatar_default).transform(new CircleTransform2()).into(myAvatarIv);
            }

            myHotCount.setText(this.user.getHot() + "");
            // Badge rule used for all four counters: zero or less hides the badge (INVISIBLE keeps
            // its layout space) and resets the text to "0"; 1 to 999 show the number; e.g. 45
            // shows "45", 1200 shows "999+".
            if (this.user.getHot_notifications() > 0) {
                myHotUnread.setVisibility(View.VISIBLE);
                if (this.user.getHot_notifications() > 999) {
                    myHotUnread.setBadgeText("999+");
                } else {
                    myHotUnread.setBadgeText(this.user.getHot_notifications() + "");
                }
            } else {
                myHotUnread.setVisibility(View.INVISIBLE);
                myHotUnread.setBadgeText("0");
            }

            // Owner counter and badge, same 999+ rule as the hot counter.
            myOwnerCount.setText(this.user.getMasters() + "");
            if (this.user.getMaster_notifications() > 0) {
                myOwnerUnread.setVisibility(View.VISIBLE);
                if (this.user.getMaster_notifications() > 999) {
                    myOwnerUnread.setBadgeText("999+");
                } else {
                    myOwnerUnread.setBadgeText(this.user.getMaster_notifications() + "");
                }
            } else {
                myOwnerUnread.setVisibility(View.INVISIBLE);
                myOwnerUnread.setBadgeText("0");
            }

            // Bulletin counter and badge, same rule.
            myBulletinCount.setText(this.user.getBulletins() + "");
            if (this.user.getBulletin_notifications() > 0) {
                myBulletinUnread.setVisibility(View.VISIBLE);
                if (this.user.getBulletin_notifications() > 999) {
                    myBulletinUnread.setBadgeText("999+");
                } else {
                    myBulletinUnread.setBadgeText(this.user.getBulletin_notifications() + "");
                }
            } else {
                myBulletinUnread.setVisibility(View.INVISIBLE);
                myBulletinUnread.setBadgeText("0");
            }

            // Instruction counter and badge, same rule.
            myInstructionCount.setText(this.user.getInstructions() + "");
            if (this.user.getInstruction_notifications() > 0) {
                myInstructionUnread.setVisibility(View.VISIBLE);
                if (this.user.getInstruction_notifications() > 999) {
                    myInstructionUnread.setBadgeText("999+");
                } else {
                    myInstructionUnread.setBadgeText(this.user.getInstruction_notifications() + "");
                }
            } else {
                myInstructionUnread.setVisibility(View.INVISIBLE);
                myInstructionUnread.setBadgeText("0");
            }

            int friend_notify_num = this.user.getFriend_notifications();

            // The friend badge count lives in the adapter, so it is applied only after
            // isFastDoubleClick has created it.
            if (friendAdapter != null) {
                friendAdapter.setNotifyNum(friend_notify_num);
                friendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.wo_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and detaches the click listeners set at bind time.
        unbinder.unbind();
    }

    @OnClick({R.id.my_avatar_iv, R.id.my_bar_set, R.id.my_info_edit, R.id.my_info_status_tv, R.id.my_hot_rl, R.id.my_owner_rl, R.id.my_bulletin_rl, R.id.my_instruction_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_avatar_iv:
                // user is null until the profile has been loaded
                if (user != null) {
                    // The viewer popup is kept on MyApplication.loadingPopup, so the application
                    // holds a reference to it after show().
                    MyApplication.getInstance().loadingPopup = new XPopup.Builder(getContext())
                            .asImageViewer(myAvatarIv, user.getAccount_icon(), true, -1, -1, 0, false, new GlideImageLoader())
                            .show();
                }
                break;
            case R.id.my_bar_set:
                Intent mSetIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(mSetIntent);
                break;
            case R.id.my_info_edit:
                Intent infoIntent = new Intent(getActivity(), MyinfoActivity.class);
                startActivity(infoIntent);
                break;
            case R.id.my_info_status_tv:
                //用户信息公开设置
                if (user != null && !ClickFilter.isFastClick(view)) {
                    // Asks the server to flip the public flag to the opposite of the stored value;
                    // skipped while no profile is loaded or ClickFilter reports a fast click.
                    ServerApi.myPlaceInfo(getActivity(), accountId, !user.getOpen());
                }
                break;
            case R.id.my_hot_rl:
                // Hot and owner badges are cleared locally before navigating; bulletin and
                // instruction badges instead refresh through onActivityResult.
                myHotUnread.setVisibility(View.INVISIBLE);
                myHotUnread.setBadgeText("0");
                Intent hotIntent = new Intent(getActivity(), MyHotActivity.class);
                startActivity(hotIntent);
                break;
            case R.id.my_owner_rl:
                myOwnerUnread.setVisibility(View.INVISIBLE);
                myOwnerUnread.setBadgeText("0");
                Intent ownerIntent = new Intent(getActivity(), MyPlaceActivity.class);
                startActivity(ownerIntent);
                break;
            case R.id.my_bulletin_rl:

                Intent mIntent = new Intent(getActivity(), MyBulletinActivity.class);
                // Bulletin and instruction screens share request code 101, so onActivityResult
                // treats a return from either one alike.
                startActivityForResult(mIntent, 101);
                break;
            case R.id.my_instruction_rl:

                Intent editIntent = new Intent(getActivity(), MyInstructionActivity.class);
                startActivityForResult(editIntent, 101);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 102 for request 101 triggers a profile reload from the server, whose
        // success event then redraws the counters and badges via showUser.
        if (resultCode == 102) {
            if (requestCode == 101) {
                ServerApi.myUserInfo(getActivity());
            }
        }
    }

}
