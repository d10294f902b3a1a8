/*
 * Shows the user's conversation list under a title bar for the current place, and opens chats,
 * place pages and the scanner from it. Account, account id and last place id come from SPUtils
 * preferences. ConversationRepo and PlaceService read conversations and places from the local
 * database. Server refreshes and location results come back as HermesEventBus events, and most of
 * them make event() reload the list from the database. Location is requested when the fragment is
 * shown, on resume, on pull-to-refresh and every five minutes. A launch intent carrying a push
 * conversation id shows a blocking loading dialog until a push event or a 5-second timeout
 * dismisses it.
 */
package com.talvitro.locsay.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.ConversationListItemAdapter;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.ConvDetailRes;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.im.chat.ChatManager;
import com.talvitro.locsay.im.chat.ChatSessionManager;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.component.popmenu.ConversationAction;
import com.talvitro.locsay.im.component.popmenu.PopMenuAdapter;
import com.talvitro.locsay.im.utils.PopupWindows;
import com.talvitro.locsay.im.conversation.ConversationLayout;
import com.talvitro.locsay.im.conversation.UnreadManager;
import com.talvitro.locsay.menu.WeiyuPopupMenu;
import com.talvitro.locsay.ui.bulletin.NewIOIActivity;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.conversation.PlaceConversationActivity;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;
import com.talvitro.locsay.ui.my.SaoMaActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.widget.LocationHelper;
import com.talvitro.locsay.widget.LoadingDialog;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * The back callback never consumes the key, and the unread callback forwards the count over the
 * event bus.
 */
public class WeiYuFragment extends BaseFragment implements FragmentUtils.OnBackClickListener,UnreadManager.UnreadListener {

    @BindView(R.id.weiyu_title_avatar)
    ImageView weiyuTitleAvatar;
    @BindView(R.id.weiyu_title_locname)
    TextView weiyuTitleLocname;
    @BindView(R.id.weiyu_title_knowledge)
    TextView weiyuTitleKnowledge;
    @BindView(R.id.weiyu_title_knowledge_iv)
    ImageView weiyuTitleKnowledgeIv;
    @BindView(R.id.weiyu_title_locinfo_rl)
    RelativeLayout weiyuTitleLocinfoRl;
    @BindView(R.id.weiyu_conversation_list_result_ll)
    TwinklingRefreshLayout weiyuConversationListResultLl;
    @BindView(R.id.weiyu_conversation_list)
    ListView weiyuConversationList;

    /**
     * Set in initView and released in doDestory.
     */
    Unbinder unbinder;

    /**
     * Backing list of conversationAdapter; updateConversationList changes it in place with clear
     * and addAll, so the adapter keeps the same reference.
     */
    private List<Conversation> conversations;
    private ConversationListItemAdapter conversationAdapter;

    /**
     * Comes from the LAST_PLACE preference (default -1) or from location events, and is passed to
     * showPlace, PlaceDetailActivity and PlaceConversationActivity.
     */
    private int placeId;
    /**
     * Null until showPlace finds the place in the database; NO_LOCATION_PLACE_DETAIL_SUCCESS is
     * applied only while it is still null.
     */
    private Place place;
    /**
     * Set by showPopActions and dismissed either by an action click or by the 10-second timeout.
     */
    private PopupWindow popupWindow;
    private PopMenuAdapter popMenuAdapter;
    private ListView popMenuList;
    private View rootView;
    private String account;
    private int accountId;
    private Timer refreshTimer;
    /**
     * Created on the first push jump and reused afterwards; several event branches and doDestory
     * dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read from the launch intent and reset to false once the jump has started.
     */
    private boolean pushJump = false;

    /**
     * Permissions the last checkPermissions call found missing; granted ones are removed in
     * onRequestPermissionsResult, and permissionTip shows a tip while any remain.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    /**
     * checkPermissions sends its request with REQUEST_LOCATION_PERMISSION whatever array it is
     * given; onRequestPermissionsResult also branches on REQUEST_CAMERA_PERMISSION.
     */
    public static int REQUEST_LOCATION_PERMISSION = 0x44;
    public static int REQUEST_CAMERA_PERMISSION = 0x11;
    /**
     * Result is read in onActivityResult.
     */
    public static final int REQUEST_SCAN_CODE = 111;
    /**
     * Looked up in initConversationLayout and used by onDeleteAction to drop a conversation from
     * the view.
     */
    ConversationLayout conversationLayout;
    /**
     * Actions listed in the long-press popup; initPopActions fills it.
     */
    private List<ConversationAction> conversationActions = new ArrayList<>();

    /**
     * Both come from the launch intent; a non-empty push id takes the server path in
     * jumpToConversation, otherwise the iccid lookup is used.
     */
    private String pushConversationId;
    private String userIccid;

    /**
     * The arguments Bundle is empty; all start data is read from the host activity's intent in
     * initData.
     */
    public static WeiYuFragment newInstance() {
        Bundle args = new Bundle();
        WeiYuFragment fragment = new WeiYuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Every database lookup in this fragment is keyed by this account string.
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");

        // network defaults to true, so an intent without that extra shows no network tip.
        boolean isOver = getActivity().getIntent().getBooleanExtra("conversation_over", false);
        boolean network = getActivity().getIntent().getBooleanExtra("network", true);
        pushJump = getActivity().getIntent().getBooleanExtra("pushJump", false);
        pushConversationId = getActivity().getIntent().getStringExtra("push_conversation_id");
        userIccid = getActivity().getIntent().getStringExtra("user_iccid");

        // Both tips are posted 800 ms later instead of being shown at once.
        if (!network) {
            new Handler().postDelayed(() -> showNetworkError(), 800);
        }

        if (isOver) {
            new Handler().postDelayed(() -> showConversationEnded(), 800);
        }

        // The Handler is bound to the Looper of the thread that runs initData; the timer's own
        // thread hands work to it as a message with what = 1, which requests the location.
        refreshTimer = new Timer();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        LocationHelper.getInstance().getCurrentLocation();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first run comes after 1000 * 60 * 5 = 300000 ms (5 minutes), and it repeats every 5
        // minutes after that. refreshTimer is cancelled in doDestory.
        refreshTimer.schedule(task, 1000 * 60 * 5, 1000 * 60 * 5);

        // A 5000 ms fallback dismisses the loading dialog in case no push event arrives to close
        // it.
        if (pushJump) {
            pushJump = false;
            jumpToConversation(pushConversationId, userIccid);
            new Handler().postDelayed(() -> dismissLoading(), 5000);
        }

    }

    private void showNetworkError() {
        TipPopupUtils.showTip(getActivity(), "无法获取网络，请检查网络连接");
    }

    private void showConversationEnded() {
        TipPopupUtils.showTip(getActivity(), "对不起，该地对话已结束");
    }

    private void dismissLoading() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * With a push id it blocks the screen and asks the server for that conversation's detail;
     * without one it opens a single chat found locally by userIccid.
     */
    private void jumpToConversation(String pushConversationId, String userIccid) {
        if (!TextUtils.isEmpty(pushConversationId)) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(getActivity(), "正在跳转...", true, LoadingDialog.BLOCK_TYPE);
                // Returning true for the back key consumes it, so the user cannot cancel the
                // dialog with back.
                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            } else {
                loadingDialog.show();
            }
            // A non-numeric id makes parseInt throw NumberFormatException, which is not caught
            // here.
            int conversationId = Integer.parseInt(pushConversationId);
            // event() reacts to the CONVERSATION_PUSH_DETAIL event that carries this detail and
            // opens the group chat.
            ConversationRepo.conversationPushDetail(getActivity(), conversationId);
        } else {
            // Only a conversation of type "single" is opened; a missing one or any other type
            // leads to nothing.
            Conversation conversation = ConversationRepo.getConversationFromDB(userIccid, SPUtils.getInstance().getString("ACCOUNT"));
            if (conversation != null && "single".equals(conversation.getType())) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(conversation.getChat_room_id());
                chatInfo.setChatName(conversation.getAccount_name());

                Intent intent = new Intent(getActivity(), SingleChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.putExtra("friend_id", conversation.getAccount_id());
                intent.putExtra("from_tochatactivity", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        FragmentUtils.setBackgroundColor(this, Color.rgb(0xff, 0xff, 0xff));
        unbinder = ButterKnife.bind(this, v);
        // Both views use this fragment as listener, so their clicks reach onWidgetClick.
        findViewById(R.id.weiyu_title_avatar).setOnClickListener(this);
        findViewById(R.id.weiyu_title_more).setOnClickListener(this);
        initConversationList();
        initConversationLayout(v);
        weiyuTitleLocinfoRl.setOnClickListener(v1 -> onLocInfoClick(v1));

        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setPullDownStr("下拉可以刷新");
        headerView.setRefreshingStr("正在刷新数据中...");
        headerView.setReleaseRefreshStr("松开立即刷新");
        weiyuConversationListResultLl.setHeaderView(headerView);
        // The header is 40 high while refreshing and can be pulled to at most 60.
        weiyuConversationListResultLl.setHeaderHeight(40);
        weiyuConversationListResultLl.setMaxHeadHeight(60);

        LoadingView loadingView = new LoadingView(getActivity());
        weiyuConversationListResultLl.setBottomView(loadingView);

        // Pull-down re-logs into IM and requests a location; the spinner stops only on a
        // REFRESHING_FINISH event, and load-more is turned off below.
        weiyuConversationListResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                reloginAndRequestLocation();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

            }
        });

        weiyuConversationListResultLl.setEnableRefresh(true);
        weiyuConversationListResultLl.setEnableLoadmore(false);
    }

    /**
     * When checkPermissions sends a request it returns true and nothing opens, so the user must
     * tap again after granting. Otherwise an "owner" conversation for the current place opens its
     * existing group chat, a tourist login goes to registration, and any other user gets a group
     * chat for the shown place with no chat room id; with no place shown nothing happens.
     */
    private void onLocInfoClick(View v1) {
        if (checkPermissions(locationPermissions)) {
            return;
        }

        Conversation conversation = ConversationRepo.getConversationByPlaceid(placeId, accountId, account);
        if (conversation != null && "owner".equals(conversation.getType())) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.Group);
            chatInfo.setId(conversation.getChat_room_id());
            chatInfo.setChatName(conversation.getPlace_name());

            Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.putExtra("place_id", conversation.getPlace_id());
            intent.putExtra("first_create", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        } else {
            if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
            } else {
                if (place != null) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.Group);
                    chatInfo.setChatName(place.getName());

                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("place_id", place.getPlace_id());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Called on pull-to-refresh and from refreshData.
     */
    private void reloginAndRequestLocation() {
        AccountApi.checkAndReloginIM(getContext(), "");
        LocationHelper.getInstance().getCurrentLocation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after being hidden, so reload everything.
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * Sets placeId from LAST_PLACE (default -1) and draws the title from it. The list is first
     * drawn from the local database, then ConversationRepo.conversationList asks for a server
     * refresh, whose event makes event() reload the list.
     */
    private void refreshData() {
        reloginAndRequestLocation();
        placeId = SPUtils.getInstance().getInt("LAST_PLACE", -1);
        showPlace(placeId);
        loadConversationsFromDb();
        ConversationRepo.conversationList(getActivity());
    }

    @Override
    public void doBusiness() {
        // Registers this fragment for unread counts, which come back through updateUnread.
        UnreadManager.getInstance().addUnreadWatcher(this);
        // Return values are ignored; the calls only obtain both chat singletons.
        ChatSessionManager.getInstance();
        ChatManager.getInstance();
        refreshData();
        MyApplication.getInstance().isUploading = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountApi.checkAndReloginIM(getContext(), "");
        loadConversationsFromDb();
        ConversationRepo.conversationList(getContext());
        // Location is requested 1000 ms after resume instead of at once.
        new Handler().postDelayed(() -> requestLocation(), 1000);
    }

    private static void requestLocation() {
        LocationHelper.getInstance().getCurrentLocation();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.weiyu_title_avatar:
                // The fragment leaves the event bus before the place page opens; onStartBusiness
                // registers it again.
                HermesEventBus.getDefault().unregister(WeiYuFragment.this);
                Intent placeDetail = new Intent(getActivity(), PlaceDetailActivity.class);
                placeDetail.putExtra("place_id", placeId);
                startActivity(placeDetail);
                break;
            case R.id.weiyu_title_more:
                showMoreMenu(view);
                break;
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Paired with the unregister in onStopBusiness, so event() receives bus events only
        // between these two callbacks.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so every branch may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // event.data is cast to int, so these events must carry an Integer place id.
            placeId = (int) event.data;
            showPlace(placeId);
        } else if (event.type == BusEvent.Type.NO_LOCATION_PLACE_DETAIL_SUCCESS) {
            // Applied only when no place is shown yet, so it never replaces a place already shown.
            if (place == null) {
                placeId = (int) event.data;
                showPlace(placeId);
            }
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_ERROR) {

        } else if (event.type == BusEvent.Type.REFRESH_CONVERSATION_LIST) {
            loadConversationsFromDb();
        } else if (event.type == BusEvent.Type.REFRESHING_FINISH) {
            weiyuConversationListResultLl.finishRefreshing();
        } else if (event.type == BusEvent.Type.CONVERSATION_LIST) {
            loadConversationsFromDb();
        } else if (event.type == BusEvent.Type.CONVERSATION_DETAIL) {
            loadConversationsFromDb();
        } else if (event.type == BusEvent.Type.CONVERSATION_MSG_UPDATE) {
            loadConversationsFromDb();
        } else if (event.type == BusEvent.Type.UPDATE_INFO) {
            loadConversationsFromDb();
        } else if (event.type == BusEvent.Type.CONVERSATION_PUSH_DETAIL) {
            // Null data means the detail request produced nothing; the dialog is closed and
            // nothing opens.
            if (event.data == null) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            ConvDetailRes resStr = (ConvDetailRes) event.data;
            Conversation conversation = new Conversation();
            conversation.setType(resStr.getType());
            conversation.setConversation_status(resStr.isConversation_status());
            conversation.setChat_room_id(resStr.getChat_room_id());
            conversation.setPlace_id(resStr.getPlace_id());
            conversation.setPlace_name(resStr.getPlace_name());

            // Only non-"single" conversations are handled. A closed one dismisses the dialog and
            // shows a tip 800 ms later; an open one starts ChatActivity with already_detail set.
            if (!"single".equals(conversation.getType())) {//群组
                if (!conversation.getConversation_status()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    new Handler().postDelayed(() -> showConversationClosedTip(), 800);
                } else {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.Group);
                    chatInfo.setId(conversation.getChat_room_id());
                    chatInfo.setChatName(conversation.getPlace_name());

                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("place_id", conversation.getPlace_id());
                    intent.putExtra("first_create", false);
                    intent.putExtra("already_detail", true);
                    intent.putExtra("from_tochatactivity", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // A background thread waits 1000 ms after starting the chat before it
                    // dismisses the dialog, so the dialog stays up while the chat screen opens.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }else if (event.type == BusEvent.Type.CONVERSATION_PUSH_DISSMISS) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 显示地对话已结束的信息
     */
    private void showConversationClosedTip() {
        TipPopupUtils.showTip(getActivity(), "对不起，该地对话已结束");
    }

    /**
     * 获取conversation数据
     */
    private void loadConversationsFromDb() {
        // Loads every stored conversation of the current account and hands it to
        // updateConversationList, which filters and fills in names before showing it.
        List<Conversation> conversationList = ConversationRepo.getAllConversationFromDB(account);
        updateConversationList(conversationList);
    }

    /**
     * Draws the title bar from the local place record. The knowledge line shows the bulletin if
     * there is one, else "附近  " plus the nearby name with an icon for type POI, IOI or SQUARE, and
     * the square icon for any other type. With no record in the database it asks PlaceService for
     * place info.
     */
    private void showPlace(int placeId) {
        this.place = PlaceService.getPlaceFromDB(placeId);
        if (this.place != null) {
            MyApplication.getInstance().isUpdateChecked = true;
            String placeName = this.place.getName();
            String placeIcon = this.place.getIcon();
            String type = this.place.getType();
            String nearByName = this.place.getNearby_name();

            weiyuTitleLocname.setText(placeName);

            String bulletinContent = this.place.getBulletin_content();
            if (!TextUtils.isEmpty(bulletinContent)) {
                weiyuTitleKnowledge.setText(bulletinContent);
                weiyuTitleKnowledgeIv.setImageResource(R.drawable.jianwen_unpressed);
            } else {
                weiyuTitleKnowledge.setText("附近  " + nearByName);
                if ("POI".equals(type)) {
                    weiyuTitleKnowledgeIv.setImageResource(R.drawable.place_poi_icon);
                } else if ("IOI".equals(type)) {
                    weiyuTitleKnowledgeIv.setImageResource(R.drawable.place_ioi_icon);
                } else if ("SQUARE".equals(type)) {
                    weiyuTitleKnowledgeIv.setImageResource(R.drawable.place_square_icon);
                } else {
                    weiyuTitleKnowledgeIv.setImageResource(R.drawable.place_square_icon);
                }
            }

            // With no icon URL the avatar is a 65 by 65 rounded rectangle (corner 15, border 3)
            // holding the first character of the name, upper-cased; an empty name leaves the
            // avatar unchanged.
            if (TextUtils.isEmpty(placeIcon)) {
                if (!TextUtils.isEmpty(placeName)) {
                    char text = placeName.charAt(0);
                    TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(text), Color.WHITE, 15);
                    weiyuTitleAvatar.setImageDrawable(drawable);
                }
            } else {
                // The current drawable serves as placeholder, so the old avatar stays visible
                // until the 200 by 200 circular crop arrives.
                Picasso.get().load(placeIcon).resize(200, 200).centerCrop().placeholder(weiyuTitleAvatar.getDrawable()).transform(new CircleTransform()).into(weiyuTitleAvatar);
            }
        } else {
            PlaceService.noLocationPlaceInfo(getContext(), "14778");
        }
    }

    /**
     * The window is dimmed to alpha 0.8 while the menu is open, and restoreBackground sets it back
     * to 1.0 on dismiss.
     */
    private void showMoreMenu(View view) {
        WeiyuPopupMenu menu = new WeiyuPopupMenu(getActivity());
        menu.showLocation(R.id.weiyu_title_more);
        menu.setOnItemClickListener(v1 -> onMenuItemClick(v1));
        menu.setOnDismissListener(() -> restoreBackground());
        TipPopupUtils.backgroundAlpha(getActivity(), 0.8f);
    }

    /**
     * ITEM1 opens the place conversation list and ITEM3 the new IOI screen, both sending tourists
     * to registration instead. ITEM2 does nothing. ITEM4 opens the scanner only when
     * checkAndRequestPermission returns true for the camera.
     */
    private void onMenuItemClick(WeiyuPopupMenu.MENUITEM menuitem) {
        if (menuitem.equals(WeiyuPopupMenu.MENUITEM.ITEM1)) {
            if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
            } else {
                LocationHelper.getInstance().getCurrentLocation();
                Intent placeConversation = new Intent(getActivity(), PlaceConversationActivity.class);
                placeConversation.putExtra("place_id", placeId);
                startActivity(placeConversation);
            }
        } else if (menuitem.equals(WeiyuPopupMenu.MENUITEM.ITEM2)) {

        } else if (menuitem.equals(WeiyuPopupMenu.MENUITEM.ITEM3)) {
            if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
            } else {
                startActivity(new Intent(getActivity(), NewIOIActivity.class));
            }
        } else if (menuitem.equals(WeiyuPopupMenu.MENUITEM.ITEM4)) {
            if (!checkAndRequestPermission(activity, Manifest.permission.CAMERA)) {
                return;
            }
            startActivityForResult(new Intent(getActivity(), SaoMaActivity.class), REQUEST_SCAN_CODE);
        }
    }

    private void restoreBackground() {
        TipPopupUtils.backgroundAlpha(getActivity(), 1.0f);
    }

    private void initConversationList() {
        conversations = new ArrayList<Conversation>();
        conversationAdapter = new ConversationListItemAdapter(conversations, getActivity());
        weiyuConversationList.setAdapter(conversationAdapter);
        // The click handler reads conversations by position, which works because the adapter shows
        // this same list.
        weiyuConversationList.setOnItemClickListener((parent, view, position, id) -> onConversationItemClick(parent, view, position, id));
        // Returning true consumes the long press, so the item click does not also fire.
        weiyuConversationList.setOnItemLongClickListener((parent, view, position, id) -> {
            startPopShow(view, position, conversations.get(position));
            return true;
        });
    }

    /**
     * A "single" conversation opens a one-to-one chat with the friend's account id. Any other type
     * opens a group chat carrying the conversation id, but a place_id of 0 opens nothing.
     */
    private void onConversationItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = conversations.get(position);
        if (conversation != null) {
            if ("single".equals(conversation.getType())) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(conversation.getChat_room_id());
                chatInfo.setChatName(conversation.getAccount_name());

                Intent intent = new Intent(MyApplication.getInstance(), SingleChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.putExtra("friend_id", conversation.getAccount_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                if (conversation.getPlace_id() == 0) {
                    return;
                }
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setId(conversation.getChat_room_id());
                chatInfo.setChatName(conversation.getPlace_name());
                chatInfo.setConversationID(conversation.getConversation_id());

                Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.putExtra("place_id", conversation.getPlace_id());
                intent.putExtra("first_create", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
        }

    }

    /**
     * Changes the given list and then copies it into conversations. Entries named "提示小助手" are
     * removed through the iterator, which allows removal while iterating. Single chats with no
     * name take name, icon and account id from the friend record whose key is the chat room id.
     * For example, three conversations with one of those entries show as two rows.
     */
    private void updateConversationList(List<Conversation> list) {
        Iterator<Conversation> iterator = list.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            if ("提示小助手".equals(conversation.getAccount_name())) {
                iterator.remove();
            } else {
                if ("single".equals(conversation.getType())) {
                    if (conversation.getAccount_name() == null) {
                        Friend friend = FriendApi.getFriendFromDB(conversation.getChat_room_id(), account);
                        if (friend != null) {
                            conversation.setAccount_name(friend.getScreen_name());
                            conversation.setAccount_icon(friend.getIcon());
                            conversation.setAccount_id(friend.getAccount_id());
                        }
                    }
                }
            }
        }

        conversations.clear();
        conversations.addAll(list);
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void doDestory() {
        // The timer is cancelled and nulled so its five-minute task stops firing once the fragment
        // is gone; the dialog and view bindings are released after it.
        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        dismissLoading();
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onBackClick() {
        // Returning false leaves back handling to the host.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码/条码回传
        if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    TipPopupUtils.showTip(getActivity(), "解析结果:" + result);
                } else if (bundle.getInt("result_type") == 2) {
                    TipPopupUtils.showTip(getActivity(), "解析二维码失败");
                }
            }
        }
    }

    private void initConversationLayout(View view) {
        // Kept as the anchor view for the long-press popup.
        rootView = view;
        conversationLayout = rootView.findViewById(R.id.conversation_layout);
        conversationLayout.initDefault();
        initPopActions();
    }

    @Override
    public int bindLayout() {
        return R.layout.weiyu_fragment;
    }

    @Override
    public void updateUnread(int count) {
        try {
            // The count is sent as the text "0@" plus the count, so 5 unread gives "0@5"; a
            // failing post is only printed.
            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.MSG_REDDOT_DISPLAY, "0@" + count));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a list with one delete action. Clearing before addAll keeps repeated calls from
     * adding the action twice.
     */
    private void initPopActions() {
        List<ConversationAction> moreActions = new ArrayList<>();

        ConversationAction deleteAction = new ConversationAction();
        deleteAction.setActionClickListener((position, data) -> onDeleteAction(position, data));

        deleteAction.setActionName("删除聊天");
        moreActions.add(deleteAction);

        conversationActions.clear();
        conversationActions.addAll(moreActions);
    }

    /**
     * Removes the conversation from the conversation layout and the database, then posts
     * CONVERSATION_LIST; event() handles that by reloading the list from the database.
     */
    private void onDeleteAction(int position, Object data) {
        Conversation conversation = (Conversation) data;
        if (conversation != null) {
            conversationLayout.deleteConversation(conversation.getChat_room_id());
            ConversationRepo.delConversationFromDB(conversation.getChat_room_id(), account);
            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CONVERSATION_LIST, null));
        }
    }

    /**
     * Returns without showing anything when there are no actions. A new popup view is built for
     * every long press and closes by itself after 10000 ms.
     */
    private void showPopActions(int position, Conversation o, float x, float y) {
        if (conversationActions == null || conversationActions.size() == 0) {
            return;
        }

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        popMenuList = popView.findViewById(R.id.pop_menu_list);
        popMenuList.setOnItemClickListener((parent, view, index, id) -> onPopActionClick(position, o, parent, view, index, id));
        popMenuAdapter = new PopMenuAdapter();
        popMenuList.setAdapter(popMenuAdapter);
        popMenuAdapter.setDataSource(conversationActions);

        popupWindow = PopupWindows.popupWindow(popView, rootView, (int) x, (int) y);

        rootView.postDelayed(() -> dismissPopWindow(), 10000);
    }

    /**
     * index picks the tapped action, while position and o are the long-pressed row and
     * conversation handed to its listener.
     */
    private void onPopActionClick(int position, Conversation o, AdapterView<?> parent, View view, int index, long id) {
        ConversationAction action = conversationActions.get(index);
        if (action.getActionClickListener() != null) {
            action.getActionClickListener().onActionClick(position, o);
        }
        popupWindow.dismiss();
    }

    private void dismissPopWindow() {
        popupWindow.dismiss();
    }

    public void startPopShow(View view, int position, Conversation conversation) {
        // Anchors the popup at the row's left edge and vertical middle; a row at y 300 with height
        // 120 gives y 360, and an odd height loses its half pixel to integer division.
        showPopActions(position, conversation, view.getX(), view.getY() + view.getHeight() / 2);
    }

    /**
     * Returns true when a request was sent, so the caller must stop; returns false below API 23 or
     * when every permission is already granted.
     */
    private boolean checkPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        pendingPermissions.clear();
        for (String permission : permissions) {
            if (getActivity().checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(permission);
            }
        }
        if (!pendingPermissions.isEmpty()) {
            requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), REQUEST_LOCATION_PERMISSION);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        // A location request is made for every permission result, granted or not.
        LocationHelper.getInstance().getCurrentLocation();

        // Location results drop granted entries from pendingPermissions and then show a tip if any
        // remain; a granted camera result opens the scanner directly.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                for (String permission : locationPermissions) {
                    if (permissions[i].equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        pendingPermissions.remove(permission);
                    }
                }
            }
            permissionTip();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                for (String permission : cameraPermissions) {
                    if (permissions[i].equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        pendingPermissions.remove(permission);
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            startActivityForResult(new Intent(getActivity(), SaoMaActivity.class), REQUEST_SCAN_CODE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the permission tip only while pendingPermissions still holds an entry.
     */
    public void permissionTip() {
        if (!pendingPermissions.isEmpty()) {
            TipPopupUtils.showTip(getActivity(), getString(R.string.open_permission_tip));
        }
    }
}
