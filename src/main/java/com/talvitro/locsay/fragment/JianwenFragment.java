package com.talvitro.locsay.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.menu.JianwenPopupMenu;
import com.talvitro.locsay.ui.bulletin.AllBulletinFragment;
import com.talvitro.locsay.ui.bulletin.BulletinBroadTipActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.bulletin.NewIOIActivity;
import com.talvitro.locsay.ui.bulletin.PlaceBulletinFragment;
import com.talvitro.locsay.ui.my.SaoMaActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.SoftKeyboardObserver;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.WxShareHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

// 见闻  显示所有用户投稿信息
public class JianwenFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.jianwen_tablayout)
    TabLayout jianwenTablayout;
    @BindView(R.id.jianwen_tip_count_tv)
    BadgeButton jianwenTipCountTv;
    @BindView(R.id.jianwen_tip_rl)
    RelativeLayout jianwenTipRl;
    @BindView(R.id.jianwen_viewpager)
    ViewPager jianwenViewpager;
    /**
     * Index order is the tab order: 0 is AllBulletinFragment, 1 is PlaceBulletinFragment. The
     * page-selection and double-tap code both rely on these positions.
     */
    private List<Fragment> fragments;
    /**
     * True after one reselect tap on the current tab while it waits for a second tap within 500
     * ms. Selecting a different tab clears it.
     */
    private boolean tabTapPending;
    private long lastTabTapTime;
    private int selectedTab;
    private FragmentsAdapter pagerAdapter;
    /**
     * There is one title per entry of fragments, in the same order. getPageTitle indexes this
     * array by pager position, so both must keep the same length.
     */
    private String[] tabTitles = new String[]{"全部", "现场"};
    /**
     * This is the last page reported by the ViewPager, and it is sent along with the scroll-to-top
     * event.
     */
    private int currentPage = 0;

    Unbinder unbinder;

    public static JianwenFragment newInstance() {
        Bundle args = new Bundle();
        JianwenFragment fragment = new JianwenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackClick() {return false;}

    @Override
    public void doDestory() {
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        isFastDoubleClick();
    }

    private void isFastDoubleClick() {}

    @Override
    public void onWidgetClick(View v){}

    @Override
    public int bindLayout() {
        return R.layout.jianwen_fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        FragmentUtils.setBackgroundColor(this, Color.rgb(255, 255, 255));
        // Binding must come before any bound view is touched below. The returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        jianwenTipRl.setVisibility(View.GONE);

        fragments = new ArrayList<>();
        fragments.add(new AllBulletinFragment());
        fragments.add(new PlaceBulletinFragment());

        // The pages live in this fragment's child manager, so they follow this fragment's lifecycle.
        pagerAdapter = new FragmentsAdapter(getChildFragmentManager());
        jianwenViewpager.setAdapter(pagerAdapter);
        jianwenViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // 首次切换到现场时加载现场见闻
                if( (currentPage == 1) && !(MyApplication.getInstance().isLoggedIn) ){
                    // The application-wide isLoggedIn flag is set right after this request, so the
                    // place list is requested only on the first switch to page 1. Later selections
                    // skip it while the flag stays true, even if this fragment is recreated.
                    BulletinService.allBulletinsList(getActivity(), "10", System.currentTimeMillis()+"", "1", true);
                    MyApplication.getInstance().isLoggedIn = true;
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        jianwenTablayout.setupWithViewPager(jianwenViewpager);
        jianwenTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A newly selected tab starts a fresh double-tap sequence, because only reselects
                // count as taps.
                tabTapPending = false;
                selectedTab = tab.getPosition();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 之前显示的Tab变成不可选中的状态调用
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 已经选中的Tab被重新选中调用
                int selected = tab.getPosition();
                // selectedTab is set only in onTabSelected and starts at 0.
                if (selected != selectedTab ) return;
                long now = System.currentTimeMillis();
                // Two reselects at most 500 ms apart count as a double tap. Taps at 1000 and 1400
                // ms post a refresh, and a third tap at 1600 ms only starts a new pending tap.
                if (tabTapPending && now - lastTabTapTime <= 500) {
                    tabTapPending = false;
                    if (selected == 0) {
                        // 双击全部菜单，执行刷新所有见闻
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CLICK_REFRESH_ALLBULLETINS, null));
                    } else if (selected == 1) {
                        // 双击现场
                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CLICK_REFRESH_PLACEBULLETINS, null));
                    }
                } else {
                    tabTapPending = true;
                    lastTabTapTime = now;
                }
            }
        });

        //实时监听键盘收起
        SoftKeyboardObserver.setListener(getActivity(), new SoftKeyboardObserver.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }
            @Override
            public void keyBoardHide(int height) {
                // This is posted on every keyboard hide, whatever view has focus.
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.COLLECT_COMMENTS_DIALOG, null));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The unread notification count is fetched again each time the fragment is shown.
            BulletinService.bulletinNotifCount(getActivity());
            if(!MyApplication.getInstance().isLocationReady){
               // isLocationReady is set at once, so the first-refresh event is posted only once
               // while the flag stays true. The post itself runs 500 ms later.
               new Handler().postDelayed(() -> postFirstRefresh(), 500);
               MyApplication.getInstance().isLocationReady =  true;
            }
        }
    }

    /**
     * 首次刷新全部见闻
     */
    private static void postFirstRefresh() {
        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FIRST_REFRESH_ALLBULLETINS, null));
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Bus events arrive only between onStartBusiness and onStopBusiness. Each register must
        // stay paired with the unregister below.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Handlers here touch views and show tips, so they are delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS) {
            try {
                // data must be a JSON string. Missing keys become "" through optString and fall
                // back to the defaults, e.g. title "Park" gives "[Park]的见闻". Malformed JSON is
                // only printed.
                String string = (String) busEvent.data;
                JSONObject jsonObject = new JSONObject(string);
                String url = jsonObject.optString("url");
                String bulletinTitle = jsonObject.optString("title");
                String bulletinContent = jsonObject.optString("content");
                String shareTitle = TextUtils.isEmpty(bulletinTitle) ? "来自位语" : "[" + bulletinTitle + "]的见闻";
                String shareContent = TextUtils.isEmpty(bulletinContent) ? "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台" : bulletinContent;
                WxShareHelper.getInstance().shareUrlToWx(url, shareTitle, shareContent, "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (busEvent.type == BusEvent.Type.BULLETIN_BROADCAST_FILTER) {
            // 重新获取未读消息数
            BulletinService.bulletinNotifCount(getActivity());
        } else if (busEvent.type == BusEvent.Type.BULLETIN_NOTIF_COUNT_SUCCESS) {
            int count = (int) busEvent.data;
            jianwenTipCountTv.setBadgeText(count > 999 ? "999+" : "" + count);
            jianwenTipRl.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } else if (busEvent.type == BusEvent.Type.FORWARD_BULLETINS_SUCCESS) {
            TipPopupUtils.showTip(getActivity(), "转发见闻成功");
        }
    }

    /**解绑Fragment中的ButterKnife*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a second time throws IllegalStateException, so this must run once per binding
        // made in initView.
        unbinder.unbind();
    }

    @OnClick({R.id.jianwen_tip_rl, R.id.jianwen_title_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jianwen_tip_rl:
                startActivity(new Intent(getActivity(), BulletinBroadTipActivity.class));
                break;
            case R.id.jianwen_title_more:
                showMorePopup(view);
                break;
        }
    }
    /**
     * 弹出  弹出对话框
     */
    private void showMorePopup(final View v) {
        JianwenPopupMenu menu = new JianwenPopupMenu(getActivity());
        menu.showLocation(R.id.jianwen_title_more);
        menu.setOnItemClickListener(menuitem -> handleMenuItem(menuitem));
        // The dim applied below is undone only by this dismiss listener, so keep both together.
        menu.setOnDismissListener(() -> resetBackgroundAlpha());
        // 弹出后控件效果设置
        TipPopupUtils.backgroundAlpha(getActivity(), 0.8f);
    }

    /**
     * 控制PopMenu列表
     *
     * @param menuitem
     */
    private void handleMenuItem(JianwenPopupMenu.MENUITEM menuitem) {
        if (menuitem.equals(JianwenPopupMenu.MENUITEM.ITEM1)) {
            //1、发见闻
            if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
            } else {
                // Request code 103 is matched in onActivityResult together with result code 101.
                startActivityForResult(new Intent(getActivity(), NewBulletinActivity.class), 103);
            }
        } else if (menuitem.equals(JianwenPopupMenu.MENUITEM.ITEM2)) {
            //2、发提醒
            if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
            } else {
                startActivity(new Intent(getActivity(), NewIOIActivity.class));
            }
        } else if (menuitem.equals(JianwenPopupMenu.MENUITEM.ITEM3)) {
            //3、扫一扫--------动态申请相机权限------------
            if (checkAndRequestPermission(activity,Manifest.permission.CAMERA)) {
                startActivity(new Intent(getActivity(), SaoMaActivity.class));
            }
        }
    }

    private void resetBackgroundAlpha() {
        // 恢复控件效果弹出
        TipPopupUtils.backgroundAlpha(getActivity(), 1.0f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 101 && requestCode == 103){
            // After a bulletin is published, the list on the current page scrolls to the top 500
            // ms later.
            new Handler().postDelayed(()->{
                scrollListToTop();
            }, 500);
        }
    }

    private void scrollListToTop() {
        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.BULLETIN_LIST_SCROLLTOP,currentPage));
    }

    //------------动态权限------------------
    public static int cameraRequestCode = 17;
    /**
     * Granted permissions are removed from this list.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    private String[] cameraPermissions = {Manifest.permission.CAMERA};

    // 权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runtime permission results exist only from API 23.
        if (Build.VERSION.SDK_INT < 23) return;
        if (requestCode == cameraRequestCode) {
            // 到达这里时，表示每个权限的请求回调已经得到处理，各个权限是否已申请到，可以查看 grantResults 了
            for (int i = 0; i < grantResults.length; i++) {
                for (String permission : cameraPermissions) {
                    if (permissions[i].equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        pendingPermissions.remove(permission);
                        if(Manifest.permission.CAMERA.equals(permission)){
                             startActivity(new Intent(getActivity(), SaoMaActivity.class));
                        }
                    }
                }
            }
        }
    }

    /**
     * Page count and titles come from the outer fields, so tabTitles must cover every position in
     * fragments.
     */
    class FragmentsAdapter extends FragmentPagerAdapter {
        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
