/*
 * Shows another account's profile. initData reads the signed-in account id from shared preferences
 * and the friend id, place id and IM account id from the launching intent. doBusiness asks
 * FriendApi to fetch the person by friend id, or else by IM account, and refreshUserInfo repaints
 * every view from the People record cached in the local database. refreshUserInfo runs on each
 * onResume and again when ACCOUNT_INFO_SUCCESS or MODIFY_ALIAS_SUCCESS arrives on the
 * HermesEventBus. Follow, alias, friend-request and delete actions go out through FriendApi, and
 * their results come back as bus events that patch the cached record and the buttons.
 */
package com.talvitro.locsay.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.mylhyl.circledialog.CircleDialog;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.menu.UserInfoPopupMenu;
import com.talvitro.locsay.ui.conversation.ForwardCardActivity;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;
import com.talvitro.locsay.ui.my.MyBulletinActivity;
import com.talvitro.locsay.ui.my.MyHotActivity;
import com.talvitro.locsay.ui.my.MyInstructionActivity;
import com.talvitro.locsay.ui.my.MyPlaceActivity;
import com.talvitro.locsay.widget.GlideImageLoader;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.CustomAlertDialog;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class UserActivity extends BaseActivity {

    @BindView(R.id.user_avatar_iv)
    ImageView userAvatarIv;
    @BindView(R.id.user_alias_tv)
    TextView userAliasTv;
    @BindView(R.id.user_nickname_tip)
    TextView userNicknameTip;
    @BindView(R.id.user_nickname_tv)
    TextView userNicknameTv;
    @BindView(R.id.user_weiyuid_tv)
    TextView userWeiyuidTv;
    @BindView(R.id.user_place_tv)
    TextView userPlaceTv;
    @BindView(R.id.user_hot_count)
    TextView userHotCount;
    @BindView(R.id.user_owner_count)
    TextView userOwnerCount;
    @BindView(R.id.user_bulletin_count)
    TextView userBulletinCount;
    @BindView(R.id.user_instruction_count)
    TextView userInstructionCount;
    @BindView(R.id.user_place_type_iv)
    ImageView userPlaceTypeIv;
    @BindView(R.id.user_place_name_tv)
    TextView userPlaceNameTv;
    @BindView(R.id.user_place_panel_ll)
    LinearLayout userPlacePanelLl;
    @BindView(R.id.user_follow_interest)
    TextView userFollowInterest;
    @BindView(R.id.user_apply_add_friend)
    TextView userApplyAddFriend;
    @BindView(R.id.user_send_msg)
    TextView userSendMsg;
    @BindView(R.id.user_func_panel_ll)
    LinearLayout userFuncPanelLl;
    @BindView(R.id.user_more_iv)
    ImageView userMoreIv;
    @BindView(R.id.user_place_level_iv)
    ImageView userPlaceLevelIv;
    /**
     * Signed-in user's id; compared with the shown person's account id so the action buttons are
     * hidden on one's own profile.
     */
    private int accountId;
    /**
     * -1 means not known; when the screen is opened by IM account, refreshUserInfo fills it from
     * the cached record. It also keys the APPLYED_FRIEND_ preference and is passed to every
     * sub-screen.
     */
    private int friendId;
    private int placeId;
    /**
     * Cached record of the shown person; stays null until a database lookup finds it, and the
     * click and event handlers read it afterwards.
     */
    private People people;
    private Place place;
    /**
     * IM account id, taken from the intent or back-filled from the cached record; it becomes the
     * chat id in openSingleChat.
     */
    private String imAccid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        friendId = getIntent().getIntExtra("friend_id", -1);
        placeId = getIntent().getIntExtra("place_id", -1);
        // The place is loaded only here, once per launch; later refreshes reuse this object and
        // never reload it.
        place = PlaceService.getPlaceFromDB(placeId);
        imAccid = getIntent().getStringExtra("im_accid");
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this);
    }

    @Override
    public void doBusiness() {
        // The friend id wins when both keys are present; "-1" fills the slot of the unused key.
        // With neither key no fetch is made and only cached data can be shown.
        if (friendId!=-1){
            FriendApi.peopleInfo(this, ""+friendId,"-1");
        }else if(imAccid!=null){
            FriendApi.peopleInfo(this, "-1", imAccid);
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repainting on every resume lets changes made on other screens show up when the user
        // comes back.
        refreshUserInfo();
    }

    /**
     * Looks up the cached person by friend id and back-fills imAccid, or by IM account and
     * back-fills friendId, so later actions have both keys. When no record is found every view
     * keeps its current content.
     */
    private void refreshUserInfo(){
        if (friendId!=-1){
            people = FriendApi.getPeopleFromDB(friendId);
            if (people!=null){
                imAccid = people.getIm_accid();
            }
        }else if(imAccid!=null){
            people = FriendApi.getPeopleFromDB(imAccid);
            if (people!=null){
                friendId = people.getAccount_id();
            }
        }
        if (people!=null) {
            String alias = people.getReference_name();// 好友备注，不为空时优先显示
            String nickname = people.getScreen_name();// 用户昵称
            // A non-empty alias becomes the title and the nickname moves to the secondary row;
            // otherwise the nickname is the title and that row is hidden.
            if (!TextUtils.isEmpty(alias)) {
                userAliasTv.setText(alias);
                userNicknameTip.setVisibility(View.VISIBLE);
                userNicknameTv.setVisibility(View.VISIBLE);
                userNicknameTv.setText(nickname);
            } else {
                userAliasTv.setText(nickname);
                userNicknameTip.setVisibility(View.GONE);
                userNicknameTv.setVisibility(View.GONE);
            }
            userWeiyuidTv.setText(people.getUsername());
            userPlaceTv.setText(people.getPlace_name());
            int level =people.getPlace_level();
            UserLevelHelper.levelDisplay(level, userPlaceLevelIv);
            if (!TextUtils.isEmpty(people.getIcon())) {
                // Loads the icon URL as a 200x200 centre-cropped circle. The current drawable is
                // the placeholder, so the old avatar stays on screen while a resume reloads it,
                // and the default avatar appears if loading fails.
                Picasso.get().load(people.getIcon() ).resize(200, 200).centerCrop().
                        placeholder(userAvatarIv.getDrawable()).error(R.drawable.avatar_default).
                        transform(new CircleTransform2()).into(userAvatarIv);
            } else {
                // Without an icon URL the default avatar still goes through the same resize and
                // circle transform, so both cases look alike.
                Picasso.get().load(R.drawable.avatar_default).
                        resize(200, 200).centerCrop().
                        placeholder(userAvatarIv.getDrawable())
                        .transform(new CircleTransform2()).into(userAvatarIv);
            }
            // Joining with an empty string turns each count into text before it reaches setText.
            userHotCount.setText(""+people.getHot());
            userOwnerCount.setText(""+people.getMaster());
            userBulletinCount.setText(""+people.getBulletin_num());
            userInstructionCount.setText(""+people.getInstruction_num());

            // The place panel is shown only when the place has both a type and a name; with no
            // place the panel keeps whatever visibility it already has.
            if (place!=null){
                String type = place.getType();
                String placeName = place.getName();
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(placeName)) {
                    userPlacePanelLl.setVisibility(View.VISIBLE);
                    userPlaceNameTv.setText(placeName);
                    // POI, IOI and SQUARE each map to their own icon; any other type falls back to
                    // the square icon.
                    if ("POI".equals(type)){
                        userPlaceTypeIv.setImageResource(R.drawable.place_poi_icon);
                    }else if("IOI".equals(type)){
                        userPlaceTypeIv.setImageResource(R.drawable.place_ioi_icon);
                    }else if("SQUARE".equals(type)){
                        userPlaceTypeIv.setImageResource(R.drawable.place_square_icon);
                    }else{
                        userPlaceTypeIv.setImageResource(R.drawable.place_square_icon);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the panel's space in the layout.
                    userPlacePanelLl.setVisibility(View.INVISIBLE);
                }
            }
            // Follow and friend buttons only make sense for someone else. On one's own profile the
            // place panel, action panel and more button are made INVISIBLE, so they keep their
            // layout space.
            if (accountId != people.getAccount_id()) {
                // The follow label and its grey or orange background follow the cached follow
                // flag; the follow events below set the same pairs.
                if (people.getFollow()) {
                    userFollowInterest.setText("已关注ta的见闻");
                    userFollowInterest.setBackgroundResource(R.drawable.info_grey_bg_20);
                } else {
                    userFollowInterest.setText("关注ta的见闻");
                    userFollowInterest.setBackgroundResource(R.drawable.info_orange_bg_20);
                }
                if (people.getFriend()) {
                    // Once the person is a friend the pending-request flag is cleared, so after a
                    // later delete the request button starts fresh; the message button needs an IM
                    // account.
                    SPUtils.getInstance().put("APPLYED_FRIEND_"+friendId, false);
                    userApplyAddFriend.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(people.getIm_accid())) {
                        userSendMsg.setVisibility(View.VISIBLE);
                    } else {
                        userSendMsg.setVisibility(View.GONE);
                    }
                } else {
                    userApplyAddFriend.setVisibility(View.VISIBLE);
                    userSendMsg.setVisibility(View.GONE);
                    // Not yet a friend: the flag set by FRIEND_VERIFY_SUCCESS chooses the grey
                    // sent state or the orange request state. For friend id 42 the key is
                    // APPLYED_FRIEND_42.
                    if(SPUtils.getInstance().getBoolean("APPLYED_FRIEND_"+friendId,false)){
                        userApplyAddFriend.setText("已发送好友申请");
                        userApplyAddFriend.setBackgroundResource(R.drawable.info_grey_bg_20);
                        userApplyAddFriend.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        userApplyAddFriend.setText("申请加为好友");
                        userApplyAddFriend.setBackgroundResource(R.drawable.info_orange_bg_20);
                        userApplyAddFriend.setTextColor(getResources().getColor(R.color.colorText1));
                    }
                }
            } else {
                userPlacePanelLl.setVisibility(View.INVISIBLE);
                userFuncPanelLl.setVisibility(View.INVISIBLE);
                userMoreIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onRegisterEvents() {
        super.onRegisterEvents();
        // Registration here is paired with the unregister in onUnregisterEvents, so events stop
        // reaching this screen once it is unregistered.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onUnregisterEvents() {
        super.onUnregisterEvents();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be touched directly. Follow and unfollow results
     * update the label and also save the flag to the database, so the next refreshUserInfo agrees
     * with the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.FRIEND_DELETE_SUCCESS) {
            finish();
        } else if (busEvent.type == BusEvent.Type.FRIEND_FOLLOW_SUCCESS) {
            userFollowInterest.setText("已关注ta的见闻");
            people.setFollow(true);
            FriendApi.updatePeopleToDB(people);
            userFollowInterest.setBackgroundResource(R.drawable.info_grey_bg_20);
        } else if (busEvent.type == BusEvent.Type.FRIEND_UNFOLLOW_SUCCESS) {
            userFollowInterest.setText("关注ta的见闻");
            people.setFollow(false);
            FriendApi.updatePeopleToDB(people);
            userFollowInterest.setBackgroundResource(R.drawable.info_orange_bg_20);
        } else if (busEvent.type == BusEvent.Type.MODIFY_ALIAS_SUCCESS) {
            // The new alias is saved to the database before refreshUserInfo, which rereads the
            // record from there, so the title picks it up.
            String alias = (String) busEvent.data;
            if (people != null) {
                people.setReference_name(alias);
                FriendApi.updatePeopleToDB(people);
            }
            refreshUserInfo();
        } else if (busEvent.type == BusEvent.Type.ACCOUNT_INFO_SUCCESS){
            refreshUserInfo();
        } else if (busEvent.type == BusEvent.Type.FRIEND_VERIFY_SUCCESS){
            // Marks the request as sent; the stored flag keeps this state across refreshes until
            // the person shows up as a friend.
            userApplyAddFriend.setText("已发送好友申请");
            userApplyAddFriend.setBackgroundResource(R.drawable.info_grey_bg_20);
            SPUtils.getInstance().put("APPLYED_FRIEND_"+friendId, true);
        }
    }

    /**
     * One handler serves every clickable id; UserActivity_ViewBinding attaches it to each view.
     */
    @OnClick({R.id.user_apply_add_friend, R.id.user_bulletin_rl, R.id.user_close_iv, R.id.user_follow_interest,
            R.id.user_hot_rl, R.id.user_instruction_rl, R.id.user_more_iv, R.id.user_owner_rl,
            R.id.user_send_msg, R.id.user_avatar_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_avatar_iv:
                // The viewer opens from the avatar view and shows the icon URL, or the default
                // avatar when there is no URL or no record.
                if (people != null && !TextUtils.isEmpty(people.getIcon())) {
                    new XPopup.Builder(this).asImageViewer(userAvatarIv, people.getIcon(), true, -1, -1, 0,
                            false, new GlideImageLoader()).show();
                } else {
                    new XPopup.Builder(this).asImageViewer(userAvatarIv, R.drawable.avatar_default,
                            true, -1, -1, 0, false, new GlideImageLoader()).show();
                }
                break;
            case R.id.user_apply_add_friend: // 申请加为好友
                if (people != null) {
                    showAddFriendDialog();
                }
                break;
            case R.id.user_bulletin_rl: // 见闻
                Intent intent = new Intent(UserActivity.this, MyBulletinActivity.class);
                intent.putExtra("friend_id", friendId);
                startActivity(intent);
                break;
            case R.id.user_close_iv: // 关闭
                finish();
                break;
            case R.id.user_follow_interest: // 关注ta的见闻
                // ClickFilter drops rapid repeat taps. The cached follow flag chooses unfollow or
                // follow, and the button only changes when the matching success event arrives.
                if (!ClickFilter.isFastClick(view) && people != null) {
                    if (people.getFollow()) {
                        FriendApi.friendUnfollow(this, "" + friendId);
                    } else {
                        FriendApi.friendFollow(this, "" + friendId);
                    }
                }
                break;
            case R.id.user_hot_rl: // 热度
                Intent intent1 = new Intent(UserActivity.this, MyHotActivity.class);
                intent1.putExtra("friend_id", friendId);
                startActivity(intent1);
                break;
            case R.id.user_instruction_rl: //  见闻指令
                Intent intent2 = new Intent(UserActivity.this, MyInstructionActivity.class);
                intent2.putExtra("friend_id", friendId);
                startActivity(intent2);
                break;
            case R.id.user_more_iv: // 更多
                showMoreMenu(view);
                break;
            case R.id.user_owner_rl:
                Intent intent3 = new Intent(UserActivity.this, MyPlaceActivity.class);
                intent3.putExtra("friend_id", friendId);
                startActivity(intent3);
                break;
            case R.id.user_send_msg: // 发消息
                openSingleChat();
                break;
        }
    }

    /**
     * Opens an input dialog pre-filled with a greeting. Confirming sends a friend request with the
     * typed text; empty text still sends a request with an empty message but returns false to
     * CircleDialog instead of true. The sent state appears through FRIEND_VERIFY_SUCCESS.
     */
    private void showAddFriendDialog() {
        new CircleDialog.Builder().setCanceledOnTouchOutside(false).
                setCancelable(true).setTitle("请输入好友验证申请").setInputText("我是").
                setInputHeight(150).setInputShowKeyboard(true).
                configInput(params -> {
                }).setNegative("取消", null).
                setPositiveInput("确定", (text, v) -> {
                    if (TextUtils.isEmpty(text)) {
                        FriendApi.friendApply(UserActivity.this, "" + people.getAccount_id(), "");
                        return false;
                    }
                    FriendApi.friendApply(UserActivity.this, "" + people.getAccount_id(), text);
                    return true;
                }).show(getSupportFragmentManager());
    }

    /**
     * Builds a one-to-one chat keyed by imAccid and reads people without a null check, so it
     * relies on a loaded record. The title prefers the alias, then the nickname, then the
     * username, and falls back to the IM id; for example, with an empty alias and nickname "Ann"
     * the chat is titled "Ann".
     */
    private void openSingleChat() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(imAccid);
        String chatName = imAccid;
        if (!TextUtils.isEmpty(people.getReference_name())) {
            chatName = people.getReference_name();
        } else if (!TextUtils.isEmpty(people.getScreen_name())) {
            chatName = people.getScreen_name();
        } else if (!TextUtils.isEmpty(people.getUsername())) {
            chatName = people.getUsername();
        }
        chatInfo.setChatName(chatName);
        Intent intent = new Intent(UserActivity.this, SingleChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("friend_id", friendId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Dims the window to 0.8 alpha while the menu shows, and the dismiss listener restores 1.0.
     * The first item asks for an alias, the second opens the card-forwarding screen with this
     * friend id, and the third asks for confirmation before deleting the friend.
     */
    private void showMoreMenu(View view) {
        UserInfoPopupMenu infoPopupMenu = new UserInfoPopupMenu(this);
        infoPopupMenu.showLocation(R.id.user_more_iv);
        infoPopupMenu.setOnItemClickListener(menuitem -> {
            if (menuitem.equals(UserInfoPopupMenu.MENUITEM.ITEM1)) { // 备注
                new CustomAlertDialog(this).init().setTitle("设置备注").showInput()
                        .setPositiveButton("确认", text -> saveAlias(text))
                        .setNegativeButton("取消", v -> onAliasCancel(v))
                        .setCancelable(false).show();
            } else if (menuitem.equals(UserInfoPopupMenu.MENUITEM.ITEM2)) { // 推荐给好友
                Intent intent = new Intent(UserActivity.this, ForwardCardActivity.class);
                intent.putExtra("friend_id", friendId);
                startActivity(intent);
            } else if (menuitem.equals(UserInfoPopupMenu.MENUITEM.ITEM3)) { // 解除关系
                new XPopup.Builder(this).asConfirm("删除好友", "确认删除该好友？",
                        () -> deleteFriend()).show();
            }
        });
        infoPopupMenu.setOnDismissListener(() -> restoreWindowAlpha());
        TipPopupUtils.backgroundAlpha(this, 0.8f);
    }

    /**
     * Empty input only shows a tip and sends nothing; otherwise the alias request goes out, and
     * the screen updates when MODIFY_ALIAS_SUCCESS comes back.
     */
    private void saveAlias(String text) {
        if (TextUtils.isEmpty(text)) {
            TipPopupUtils.showTip(this, "请输入备注");
            return;
        }
        FriendApi.modifyAlias(this, "" + friendId, text);
    }

    private static void onAliasCancel(View v) {

    }

    /**
     * The screen closes only when FRIEND_DELETE_SUCCESS comes back on the bus, not right after
     * this call.
     */
    private void deleteFriend() {
        FriendApi.friendDelete(this, friendId);
    }

    private void restoreWindowAlpha() {
        TipPopupUtils.backgroundAlpha(this, 1.0f);
    }

    @Override
    public void doDestory() {

    }

}
