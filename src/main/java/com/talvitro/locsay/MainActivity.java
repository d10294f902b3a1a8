package com.talvitro.locsay;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.adapter.EventInfoListItemAdapter;
import com.talvitro.locsay.adapter.GrowthListItemAdapter;
import com.talvitro.locsay.adapter.GrowthTipListItemAdapter;
import com.talvitro.locsay.apidata.HotToastRes;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.fragment.DipanFragment;
import com.talvitro.locsay.fragment.JianwenFragment;
import com.talvitro.locsay.fragment.WeiYuFragment;
import com.talvitro.locsay.fragment.WoFragment;
import com.talvitro.locsay.im.AppContextHolder;
import com.talvitro.locsay.im.base.IMEventListener;
import com.talvitro.locsay.im.utils.TimeFormatter;
import com.talvitro.locsay.receiver.GpsListenerReceiver;
import com.talvitro.locsay.service.IntentService;
import com.talvitro.locsay.service.LocateService;
import com.talvitro.locsay.service.WyPushService;
import com.talvitro.locsay.ui.initattention.InitChooseAttentionActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.LoginByPasswordActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.transform.ImageTransform;
import com.talvitro.locsay.widget.ad.AdView;
import com.talvitro.locsay.widget.ad.DpUtil;
import com.talvitro.locsay.widget.ConversationStore;
import com.talvitro.locsay.widget.LocationHelper;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ApkDownloadTask;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 首页，底部导航包含四个页面
 */

public class MainActivity extends BaseActivity {

    private Fragment[] fragments = new Fragment[4];
    // 当前选中的index
    private int currentIndex;

    private GpsListenerReceiver gpsReceiver;

    private BottomNavigationView bottomNavigation;

    private BadgeButton[] badgeButtons;

    private AdView adView;
    private PopupWindow popupWindow;
    private View rootView;

    private int jumpType;


    @Override
    public int bindLayout() {
        return R.layout.main_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("curIndex");
        }
        bottomNavigation = findViewById(R.id.navigation_fragment);
        // 取消BottomNavigationView对icon的默认着色
        bottomNavigation.setItemIconTintList(null);

        bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        fragments[0] = WeiYuFragment.newInstance();
        fragments[1] = JianwenFragment.newInstance();
        fragments[2] = DipanFragment.newInstance();
        fragments[3] = WoFragment.newInstance();
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fragment_container, currentIndex);
        scaleNavIcons(bottomNavigation);

        this.rootView = v;
    }


    /**
     * 展示热门活动消息
     * @param headUrl
     * @param backgroundColor
     * @param eventInfosBeans
     */
    private void showEventPopup(final String headUrl, final String backgroundColor, final List<HotToastRes.EventInfoBean.EventInfosBean> eventInfosBeans) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.hotmsg_popup_menu, null);
        // 声明一个弹出框
        popupWindow = new PopupWindow(contentView);
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int popupWidth = widthPixels - DpUtil.dip2px(this, 88);
        // 设置弹出框的宽高
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.alpha = 0.4f; // 0.0-1.0
        getWindow().setAttributes(windowLayoutParams);
        // 设置消失监听
        popupWindow.setOnDismissListener(this::onEventPopupDismissed);
        // 点击外部不消失
        popupWindow.setOutsideTouchable(false);
        // 声明一个弹出框是否能获得焦点
        popupWindow.setFocusable(true);
        GradientDrawable drawable = (GradientDrawable) contentView.getBackground();
        String colorInt = backgroundColor.substring(2);
        int i = Color.parseColor("#" + colorInt);
        drawable.setStroke(DensityUtil.dp2px(this, 1), i);//描边宽度1dp,描边颜色为背景色
        drawable.setColor(i);//背景颜色
        contentView.setBackground(drawable);
        popupWindow.update();
        // PopupWindow 的显示位置
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // 头图部分
        ImageView headImage = contentView.findViewById(R.id.adview_title_iv);
        if (!TextUtils.isEmpty(headUrl)) {
            Picasso.get().load(headUrl).transform(new ImageTransform()).into(headImage);
        }
        ListView listView = contentView.findViewById(R.id.adview_list);
        listView.setAdapter(new EventInfoListItemAdapter(eventInfosBeans, this));
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id)-> {
            onEventItemClick(eventInfosBeans, parent, view, position, id);
        });
    }

    private void onEventPopupDismissed() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1f;
        this.getWindow().setAttributes(lp);
    }

    private static void onEventItemClick(List<HotToastRes.EventInfoBean.EventInfosBean> eventInfosBeans,AdapterView<?> parent, View view, int position, long id) {
        HotToastRes.EventInfoBean.EventInfosBean eventInfosBean = eventInfosBeans.get(position);

    }

    /**
     * 展示热门地点或热门方法弹窗
     * @param places
     * @param methods
     */

    private void showHotToast(List<HotToastRes.PlacesBean> places, List<HotToastRes.MethodsBean> methods) {
        View contentView = null;
        if (places != null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.hottoast_popup_menu, null);
            // 声明一个弹出框
            popupWindow = new PopupWindow(contentView);
        } else if (methods != null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.hottoasttip_popup_menu, null);
            // 声明一个弹出框
            popupWindow = new PopupWindow(contentView);
        }
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int popupWidth = widthPixels - DpUtil.dip2px(this, 88);
        // 设置弹出框的宽高
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.alpha = 0.4f; // 0.0-1.0
        getWindow().setAttributes(windowLayoutParams);
        // 设置消失监听
        popupWindow.setOnDismissListener(this::onHotToastDismissed);
        // 点击外部不消失
        popupWindow.setOutsideTouchable(false);
        // 声明一个弹出框是否能获得焦点
        popupWindow.setFocusable(true);
        GradientDrawable drawable = (GradientDrawable) contentView.getBackground();
        int i = Color.parseColor("#420185");//转化为int类型
        drawable.setStroke(DensityUtil.dp2px(this, 1), i);//描边宽度1dp,描边颜色为背景色
        drawable.setColor(i);//背景颜色
        contentView.setBackground(drawable);
        // PopupWindow 的显示位置
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // 头图部分
        if (places!= null) {
            ImageView headImage = contentView.findViewById(R.id.adview_title_iv);
            Picasso.get().load(R.drawable.growth_head_chart).transform(new ImageTransform()).into(headImage);
            // 热门地点列表
            ListView listView = contentView.findViewById(R.id.adview_list);
            listView.setAdapter(new GrowthListItemAdapter(places, this));
            listView.setOnItemClickListener( (parent, view, position, id)-> {
                this.onPlaceItemClick(places, parent, view, position, id);
            });
        } else if (methods != null) {
            ImageView headImage = contentView.findViewById(R.id.adview_title_iv);
            Picasso.get().load(R.drawable.growthtip_head_chart).transform(new ImageTransform()).into(headImage);
            ListView listView = contentView.findViewById(R.id.adview_list);
            listView.setAdapter(new GrowthTipListItemAdapter(methods, this));
            listView.setOnItemClickListener( (parent, view, position, id)-> {
                this.onMethodItemClick(methods, parent, view, position, id);
            });
        }
    }

    private void onHotToastDismissed() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1f;
        this.getWindow().setAttributes(lp);
    }

    private void onPlaceItemClick(List<HotToastRes.PlacesBean> places, AdapterView<?> parent, View view, int position, long id) {
        HotToastRes.PlacesBean placesBean =places.get(position);
        if (placesBean != null) {
            Intent intent = new Intent(this, PlaceDetailActivity.class);
            intent.putExtra("place_id", placesBean.getPlace_id());
            startActivity(intent);
        }
    }

    private static void onMethodItemClick(List<HotToastRes.MethodsBean> methods, AdapterView<?> parent, View view, int position, long id) {
        HotToastRes.MethodsBean methodsBean = methods.get(position);
    }



    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }


    @Override
    public void doBusiness() {
        // 注册事件发送及监听
        HermesEventBus.getDefault().register(this);
        checkAppVersion();
        registerGpsReceiver();
        setImListener();
        initBadgeButtons();
        checkAndRequestPermissions();
        initPush();
        startLocating();
        loadUserData();
        bindLocateService();
        ServerApi.notificationsHotToast(this);
    }

    private void initPush() {
        PushManager.getInstance().initialize(this, WyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, IntentService.class);
    }

    private void loadUserData() {
        ServerApi.myUserInfo(this);
        FriendApi.friendList(this);
    }

    private void bindLocateService() {
        Intent bindIntent = new Intent(this, LocateService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    private void startLocating() {
        LatLng currentLatLng = MyApplication.getInstance().mapCenter;
        if (currentLatLng.latitude == 0 || currentLatLng.longitude == 0) {
            LocationHelper.getInstance().getCurrentLocation();
        }else{
            // 获取最新位置之前先使用原来的位置数据定位
            PlaceService.locatedPlace(this, currentLatLng.latitude+"", currentLatLng.longitude+"", true);
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {
        unregisterGpsReceiver();
        if (serviceConnection!= null && locateBinder != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Called when an item in the bottomNavigation menu is selected.
     *
     * @param item The selected item
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            (MenuItem item) -> onNavItemSelected(item);


    private boolean onNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_fragment_conversation:
                showFragment(0);
                return true;
            case R.id.navigation_fragment_knowledge:
                showFragment(1);
                return true;
            case R.id.navigation_fragment_location:
                showFragment(2);
                return true;
            case R.id.navigation_fragment_my:
                String loginType = SPUtils.getInstance().getString("LOGIN_TYPE");
                if ("tourist".equals(loginType)) {
                    startActivity(new Intent(this, RegisterByTouristActivity.class));
                } else {
                    showFragment(3);
                }
                return true;
        }
        return false;
    }

    /**
     * 显示指定index的fragment
     * @param index
     */
    private void showFragment(int index) {
        currentIndex = index;
        FragmentUtils.showHide(index, fragments);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("curIndex", currentIndex);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MyApplication.getInstance().loadingPopup != null) {
                MyApplication.getInstance().loadingPopup.dismiss();
                MyApplication.getInstance().loadingPopup = null;
            } else {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServerApi.notifyTabs(this);
        refreshUnreadBadge();
        Intent intent = getIntent();
        this.jumpType = intent.getIntExtra("jump_type", -1);
        if (jumpType==1) {
            // 跳转到第二个标签页
            showFragment(1);
            bottomNavigation.getMenu().getItem(1).setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HermesEventBus.getDefault().unregister(this);
    }

    private void checkAppVersion() {
        String app_version_name = AppUtils.getAppVersionName();
        int app_version_code = AppUtils.getAppVersionCode();
        ServerApi.checkVersion(this, app_version_code);
    }

    /**
     * 处理事件总线上的消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.TO_LOGIN) {
            startActivity(new Intent(this, LoginByPasswordActivity.class));
            finish();
        } else if (event.type == BusEvent.Type.MSG_REDDOT_DISPLAY) {
            String eventData = (String)event.data;
            String[] tabs = eventData.split("@");
            int moments_unrc = Integer.parseInt(tabs[0]);
            int timeline_type = Integer.parseInt(tabs[1]);
            refreshUnreadBadge();
        } else if (event.type == BusEvent.Type.UPDATE_INFO) {
            boolean isRegistration = SPUtils.getInstance().getBoolean("IS_REGISTRATION");
            if (!isRegistration) {
                startActivity(new Intent(this, InitChooseAttentionActivity.class));
            }
        } else if (event.type == BusEvent.Type.BULLETIN_BROADCAST_FILTER) {
            int unread = (Integer) event.data;
        } else if (event.type == BusEvent.Type.CLEAR_UNREAD_BULLETIN_COUNT) {
            updateBadge(1, 0, false);
        } else if (event.type == BusEvent.Type.NOTIFICATIONS_HOT_TOAST) {
            String data = (String) event.data;
            Gson gson = new Gson();
            final HotToastRes hotToastRes = gson.fromJson(data, HotToastRes.class);
            if (hotToastRes != null) {
                boolean event_ = hotToastRes.isEvent();
                if (event_) {
                    // 展示热门活动
                    final HotToastRes.EventInfoBean event_info = hotToastRes.getEvent_info();
                    if (event_info != null) {
                        String head_url = event_info.getHead_url();
                        String background_color = event_info.getBackground_color();
                        List<HotToastRes.EventInfoBean.EventInfosBean> event_infos = event_info.getEvent_infos();
                        showEventPopup(head_url, background_color, event_infos);
                    }
                } else {
                    /**
                     * 热门地点/热门方法
                     */
                    boolean hot_toast = hotToastRes.isHot_toast();
                    boolean add_hot_method = hotToastRes.isAdd_hot_method();
                    if (hot_toast) {
                        List<HotToastRes.PlacesBean> places = hotToastRes.getPlaces();
                        showHotToast(places,null);
                    }
                    if (add_hot_method) {
                        List<HotToastRes.MethodsBean> methods = hotToastRes.getMethods();
                        showHotToast(null, methods);
                    }
                }
            }
        } else if (event.type == BusEvent.Type.NOTIFY_TABS_SUCCESS) {
            String eventData = (String)event.data;
            String[] tabs = eventData.split("@");
            String unrc = tabs[0];
            updateBadge(1, Integer.parseInt(unrc), false);
            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.BULLETIN_NOTIF_COUNT_SUCCESS,Integer.parseInt(unrc)));
            String timeline_type = tabs[1];
            updateBadge(3, Integer.parseInt(timeline_type), true);
        } else if (event.type == BusEvent.Type.UPDATE_VERSION) {
            final String loginKey = "checkversion-"+ TimeFormatter.getDateTime();
            boolean isChecked =  SPUtils.getInstance().getBoolean(loginKey);
            if (!isChecked) {
                boolean isForced = (Boolean) event.data;
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                // 强制更新时不允许取消
                progressDialog.setCancelable(!isForced);//设置是否可退出
                progressDialog.setMessage("有新版本可以使用，请点击下载安装");
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,"下载", this::startUpdateDownload);
                if (!isForced) {
                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface dialogInterface, int which)->{
                        dismissDialog(progressDialog, dialogInterface, which);
                    });
                }
                progressDialog.show();
                progressDialog.setProgress(0);
                SPUtils.getInstance().put(loginKey, true);
            }
        }
    }

    private void startUpdateDownload(DialogInterface dialog, int which) {
        ApkDownloadTask apkDownloadTask = new ApkDownloadTask(this);
        apkDownloadTask.execute();
    }

    private static void dismissDialog(ProgressDialog progressDialog, DialogInterface dialog, int which) {
        progressDialog.dismiss();
    }

    /**
     * 检查当前账号的会话是否有未读消息，并更新第一个标签的角标
     */
    private void refreshUnreadBadge() {
        int allUnreadMsg = 0;
        String account = SPUtils.getInstance().getString("ACCOUNT");
        Conversation conversation;
        List<Conversation> conversations = ConversationRepo.getAllConversationFromDB(account);
        for (int i = 0; i < conversations.size(); i++) {
            conversation = conversations.get(i);
            if (conversation != null) {
                String c_type = conversation.getType();
                if ("single".equals(c_type)) {
                    String conversation_id = conversation.getChat_room_id();
                    if ( !"19ca14e7ea6328a42e0eb13d585e4c22".equals(conversation_id)) {
                        allUnreadMsg = conversation.getUnread();
                    }
                } else {
                    String groupChatroomId = conversation.getChat_room_id();
                    allUnreadMsg = ConversationStore.getValue(groupChatroomId);
                }
                if (allUnreadMsg > 0) {
                    break;
                }
            }
        }
        updateBadge(0, allUnreadMsg, true);
    }

    private void updateBadge(int index, int unreadCount, boolean isDot) {
        if (unreadCount > 0) {
            if (isDot) {
                showBadge(index, "");
            } else {
                if (unreadCount >= 1000) {
                    showBadge(index, "999+");
                } else {
                    showBadge(index, "" + unreadCount);
                }
            }
        } else {
            hideBadge(index, "0");
        }

    }

    /**
     * 注册gps消息接收
     */
    private void registerGpsReceiver() {
        gpsReceiver = new GpsListenerReceiver();
        IntentFilter locationfilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(gpsReceiver, locationfilter);
    }

    private void unregisterGpsReceiver() {
        if (gpsReceiver != null) {
            unregisterReceiver(gpsReceiver);
        }
    }

    private void setImListener() {
        AppContextHolder.setIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {
                TipPopupUtils.showTip(MainActivity.this, "帐号在其它终端登录");
                SPUtils.getInstance().clear();
                SPUtils.getInstance().put("FIRST_START", false);

                Intent intent = new Intent("com.talvitro.locsay.loginout");
                MainActivity.this.sendBroadcast(intent);
            }

            @Override
            public void onDisconnected(int code, String desc) {
                AccountApi.getIMToken(MainActivity.this);
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
            }

            @Override
            public void onConnected() {
                super.onConnected();
            }

            @Override
            public void onWifiNeedAuth(String name) {
                super.onWifiNeedAuth(name);
            }


            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                super.onRefreshConversation(conversations);
            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                super.onNewMessages(msgs);
            }

            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                super.onGroupTipsEvent(elem);
            }


        });
    }

    /**
     * 在指定的bottomnavigation的badge上显示未读消息
     * @param index
     * @param content
     */
    private void showBadge(int index, String content) {
        this.badgeButtons[index].setBadgeText(content);
        this.badgeButtons[index].setVisibility(View.VISIBLE);
    }

    private void hideBadge(int index, String content) {
        this.badgeButtons[index].setBadgeText(content);
        this.badgeButtons[index].setVisibility(View.GONE);
    }

    private void initBadgeButtons() {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView)bottomNavigation.getChildAt(0);
        this.badgeButtons = new BadgeButton[menuView.getChildCount()];
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i=0;i<menuView.getChildCount();i++) {
            final BottomNavigationItemView itemView = (BottomNavigationItemView)menuView.getChildAt(i);
            final View badgeView = inflater.inflate(R.layout.im_badge, menuView, false);
            itemView.addView(badgeView);
            BadgeButton badgeButton = badgeView.findViewById(R.id.im_display);
            this.badgeButtons[i] = badgeButton;
        }
    }

    /**
     * bottomNav一般模式创建icon后，把icon的大小改成自己定义的大小
     * @param navigation
     */
    private void scaleNavIcons(BottomNavigationView navigation) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        //获取底部菜单item的个数
        int count = menuView.getChildCount();
        //遍历修改Item
        for (int i = 0; i < count; i++) {
            View itemicon = menuView.getChildAt(i);
            View iconView = itemicon.findViewById(R.id.icon);//获取item中icon
            ViewGroup.LayoutParams icons = iconView.getLayoutParams();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            //修改icon的大小为20dp
            icons.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            icons.width= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            iconView.setLayoutParams(icons);
        }
    }


    // 权限获取
    private String[] requiredPermissions = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private List<String> deniedPermissions = new ArrayList<String>();

    public static int permissionRequestCode = 17;

    private boolean checkAndRequestPermissions() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : requiredPermissions) {
                if (checkPermission(permission, Process.myPid(), Process.myUid()) 	!= PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }

            if (!deniedPermissions.isEmpty()) {
                requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), permissionRequestCode);
                return true;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        if (requestCode == permissionRequestCode) {
            for (int i=0; i<grantResults.length; i++){
                for (String permission : requiredPermissions) {
                    if (permissions[i].equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.remove(permission);
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                            startLocating();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            locateBinder = (LocateService.LocateBinder) service;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static LocateService.LocateBinder locateBinder;
}
