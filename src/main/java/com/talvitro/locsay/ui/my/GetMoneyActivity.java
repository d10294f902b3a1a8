/*
 * Shows the user's withdrawable and withdrawn amounts, the bound phone and two paged history
 * lists, and drives the withdrawal flow. MoneyApi requests go out when the view is set up, on each
 * resume and after a withdrawal, and their results come back as BusEvents on HermesEventBus.
 * event() turns those results into label and button state read from SPUtils. The withdraw button
 * either opens BindPhoneActivity or, after an amount check and a confirm popup, calls
 * MoneyApi.getMoney. The tab strip and pager share one TitlePagerAdapter over two fragments, and a
 * double tap on the selected tab posts a refresh event for that tab's position.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.MoneyApi;
import com.talvitro.locsay.adapter.WPGetMoneyAdapter;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class GetMoneyActivity extends BaseActivity {
    @BindView(R.id.my_get_money_num)
    TextView myGetMoney;
    @BindView(R.id.my_got_money_num)
    TextView myGotMoney;
    @BindView(R.id.my_get_money_phone)
    TextView myGetMoneyPhone;
    @BindView(R.id.binded_phone_remind)
    TextView bindedPhoneRemind;
    @BindView(R.id.bind_phone_remind)
    TextView bindPhoneRemind;
    @BindView(R.id.wp_change_phone)
    TextView wpChangePhone;
    @BindView(R.id.my_get_money_check_btn)
    Button myGetMoneyCheckBtn;
    @BindView(R.id.wp_result_list)
    ListView wpResultList;

    private WPGetMoneyAdapter wpAdapter;

    @BindView(R.id.wp_tablayout)
    TabLayout tablayout;
    @BindView(R.id.wp_viewpager)
    ViewPager wpViewpager;

    private TitlePagerAdapter pagerAdapter;

    private List<Fragment> fragments;
    /**
     * Tab titles indexed by pager position; they must keep the same order as fragments, and at
     * least as many entries, or getPageTitle mislabels a page or indexes past the end.
     */
    private String[] titles = new String[]{"奖励记录", "提现记录"};

    @Override
    public int bindLayout() {
        return R.layout.activity_get_money;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound before initTablayout runs, because it dereferences wpViewpager and
        // tablayout.
        ButterKnife.bind(this);
        MoneyApi.getWP(this);
        initTablayout();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }


    public void initTablayout() {
        // The fragment order fixes the position numbers: 0 is the bonus list and 1 is the
        // withdrawal list, and onTabReselected relies on this when it chooses which refresh event
        // to post.
        fragments = new ArrayList<Fragment>();
        fragments.add(new GetMoneyFragment());
        fragments.add(new GotMoneyFragment());
        pagerAdapter = new TitlePagerAdapter(getSupportFragmentManager());
        wpViewpager.setAdapter(pagerAdapter);
        wpViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab taps and
        // page swipes in step, so it has to follow setAdapter.
        tablayout.setupWithViewPager(wpViewpager);
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new selection disarms any half-finished double tap and records the position
                // that onTabReselected compares against.
                tabClickArmed = false;
                lastTabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Two taps on the selected tab within 500 ms post a refresh event for that tab
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int currentPosition = tab.getPosition();
                // Reselections count only on the tab last reported by onTabSelected;
                // lastTabPosition defaults to 0, which matches the first page before any selection
                // has fired.
                if (currentPosition != lastTabPosition) return;
                long now = System.currentTimeMillis();
                // Example: a first tap at t=1000 arms the check and stores 1000. A second tap at
                // 1300 is 300 ms later, so it passes and posts the event. A second tap at 1700 is
                // 700 ms later, so it only re-arms, with 1700 as the new start.
                if (!tabClickArmed || now - lastTabClickTime > 500) {
                    tabClickArmed = true;
                    lastTabClickTime = now;
                    return;
                }
                // Disarm before posting so that a third quick tap starts a new pair instead of
                // firing again.
                tabClickArmed = false;
                if (currentPosition == 0) {
                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CLICK_REFRESH_ALLBULLETINS, null));
                } else if (currentPosition == 1) {
                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CLICK_REFRESH_PLACEBULLETINS, null));
                }
            }
        });
    }

    /**
     * Double-tap state shared by the two tab listeners above and written only by them.
     */
    private boolean tabClickArmed;
    private int lastTabPosition;
    private long lastTabClickTime;

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the summary each time the screen comes back to the foreground, for example
        // after BindPhoneActivity, so the phone and amounts shown are current.
        MoneyApi.getWP(this);
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Registers on HermesEventBus so event() receives the BusEvents posted there;
        // unregisterEventBus undoes this.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        // GET_WP refreshes the summary from values in SPUtils, not from busEvent.data. A non-empty
        // WP_PHONE selects the bound state: phone shown, change link visible and the button
        // labelled for withdrawal. Otherwise the screen shows the bind-phone prompt and the button
        // is labelled for binding.
        if (busEvent.type == BusEvent.Type.GET_WP) {
            String getMoney = SPUtils.getInstance().getString("WP_GET_MONEY");
            String gotMoney = SPUtils.getInstance().getString("WP_GOT_MONEY");
            String phone = SPUtils.getInstance().getString("WP_PHONE");
            if (phone != null && phone.length() > 0) {
                wpChangePhone.setVisibility(View.VISIBLE);
                myGetMoneyPhone.setVisibility(View.VISIBLE);
                bindedPhoneRemind.setVisibility(View.VISIBLE);
                bindPhoneRemind.setVisibility(View.GONE);
                myGetMoneyPhone.setText(phone);
                myGetMoneyCheckBtn.setText("提现");
            } else {
                wpChangePhone.setVisibility(View.GONE);
                myGetMoneyPhone.setVisibility(View.GONE);
                bindedPhoneRemind.setVisibility(View.GONE);
                bindPhoneRemind.setVisibility(View.VISIBLE);
                myGetMoneyCheckBtn.setText("绑定手机");
            }
            myGetMoney.setText(getMoney + "元");
            myGotMoney.setText(gotMoney + "元");
        } else if (busEvent.type == BusEvent.Type.WP_GET_MONEY) {
            MoneyApi.getWP(this);
            MoneyApi.getWPBonus(this);
            MoneyApi.getWPGotMoney(this);
            TipPopupUtils.showTipWithTime(this, "提现申请已提交，请等待转账，可在[提现记录]中查看进度", 1500);
        }
    }

    @OnClick({R.id.my_get_money_close_iv, R.id.my_get_money_check_btn, R.id.wp_change_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_get_money_close_iv:
                finish();
                break;
            case R.id.my_get_money_check_btn:
                // The button acts on the same WP_PHONE value that event() used to label it, so the
                // label and the action agree as long as SPUtils has not changed between the two
                // reads.
                String phone = SPUtils.getInstance().getString("WP_PHONE");
                if (phone != null && phone.length() > 0) {
                    String money =SPUtils.getInstance().getString("WP_GET_MONEY");
                    try {
                        // Amount check: "0" or "-1" shows a tip and stops, while "12.5" goes on to
                        // the confirm popup. A value Double.valueOf cannot parse, including null,
                        // lands in the catch, and the click ends with no message.
                        if (Double.valueOf(money) <= 0) {
                            TipPopupUtils.showTipWithTime(this, "无可提现金额",1500);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Captures the activity for the confirm lambda, so withdraw runs only when the
                    // user confirms; the popup text reads WP_PHONE again.
                    GetMoneyActivity activity = this;
                    new XPopup.Builder(this)
                            .asConfirm("提现确认", "请确认" + SPUtils.getInstance().getString("WP_PHONE") + "为您的支付宝绑定手机号，提现将转入该支付宝账号中。",
                                    () -> {
                                        activity.withdraw();
                                    }).show();
                } else {
                    // Without a bound phone the same button opens BindPhoneActivity, and onResume
                    // refreshes the state when the user comes back.
                    Intent intent = new Intent(GetMoneyActivity.this, BindPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.wp_change_phone:
                Intent intent = new Intent(GetMoneyActivity.this, BindPhoneActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void withdraw() {
        // Only submits the request; the screen is refreshed by the WP_GET_MONEY branch of event(),
        // not here.
        MoneyApi.getMoney(this);
    }

    @Override
    public void doDestory() {

    }

    /**
     * A non-static inner class, so it can read the activity's fragments and titles; getCount comes
     * from fragments, so titles must have at least that many entries.
     */
    class TitlePagerAdapter extends FragmentPagerAdapter {

        public TitlePagerAdapter(FragmentManager fm) {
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
            return titles[position];
        }
    }
}
