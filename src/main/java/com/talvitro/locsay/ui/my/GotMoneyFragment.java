/*
 * Shows the withdrawal record list on the second page of GetMoneyActivity's pager. It requests the
 * list through MoneyApi when its view is built. It fills the ListView from a GET_WP_GOT_MONEY
 * BusEvent on HermesEventBus, or shows a no-data label for a null or empty result. When a
 * completed entry is tapped, it tells the user where to find the money.
 */
package com.talvitro.locsay.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.MoneyApi;
import com.talvitro.locsay.adapter.WPGotMoneyAdapter;
import com.talvitro.locsay.apidata.WPGotMoneyInfo;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class GotMoneyFragment extends BaseFragment implements FragmentUtils.OnBackClickListener{
    @BindView(R.id.wp_result_nodata)
    TextView wpResultNodata;
    @BindView(R.id.wp_result_list)
    ListView wpResultList;

    Unbinder unbinder;

    @Override
    public int bindLayout() {
        return R.layout.fragment_got_money;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        // The list is requested only here, with no onStart refetch as on the bonus page, so after
        // a withdrawal it is refreshed by the getWPGotMoney call in GetMoneyActivity.event().
        MoneyApi.getWPGotMoney(getContext());
        wpResultNodata.setVisibility(View.GONE);
        wpResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Status 1 is the only value that shows a message, a 1500 ms note that the
                // withdrawal succeeded; taps on other entries do nothing. adapter is the one set
                // by the latest GET_WP_GOT_MONEY result.
                if (adapter.getItem(i).getStatus() == 1){
                    TipPopupUtils.showTipWithTime(getContext(),"提现已成功，请在支付宝账户中查看",1500);
                }
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void doDestory() {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.GET_WP_GOT_MONEY){
            WPGotMoneyInfo wpGotMoneyInfo = (WPGotMoneyInfo) busEvent.data;
            if (wpGotMoneyInfo.getData() == null || wpGotMoneyInfo.getData().size() <= 0){
                wpResultNodata.setVisibility(View.VISIBLE);
                wpResultList.setVisibility(View.GONE);
            } else {
                wpResultNodata.setVisibility(View.GONE);
                wpResultList.setVisibility(View.VISIBLE);
                // A new adapter replaces the old one, and onItemClick reads its row from whichever
                // adapter was set last.
                adapter = new WPGotMoneyAdapter(wpGotMoneyInfo.getData(), getContext());
                wpResultList.setAdapter(adapter);
            }
        }
    }

    @Override
    public boolean onBackClick() {
        return false;
    }


    private WPGotMoneyAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
