/*
 * Shows the bonus record list on the first page of GetMoneyActivity's pager. It requests the list
 * through MoneyApi when its view is built and again on each start. It fills the ListView when a
 * GET_WP_BONUS BusEvent arrives on HermesEventBus, and shows a no-data label instead when the list
 * is null or empty.
 */
package com.talvitro.locsay.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.MoneyApi;
import com.talvitro.locsay.adapter.WPGetMoneyAdapter;
import com.talvitro.locsay.apidata.WPBonusInfo;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.base.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class GetMoneyFragment extends BaseFragment implements FragmentUtils.OnBackClickListener{
    @BindView(R.id.wp_result_nodata)
    TextView wpResultNodata;
    @BindView(R.id.wp_result_list)
    ListView wpResultList;

    Unbinder unbinder;
    @Override
    public int bindLayout() {
        return R.layout.fragment_get_money;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Keeps the Unbinder so that onDestroyView can release the views; the bound fields are
        // null after that.
        unbinder = ButterKnife.bind(this, contentView);
        MoneyApi.getWPBonus(getContext());
        // The no-data label starts hidden and is shown only once a result proves the list empty.
        wpResultNodata.setVisibility(View.GONE);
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
    public void onStart() {
        super.onStart();
        // Fetches again each time the fragment starts, in addition to the request made in
        // initView.
        MoneyApi.getWPBonus(getContext());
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
        if (busEvent.type == BusEvent.Type.GET_WP_BONUS){
            // busEvent.data is cast to WPBonusInfo, so this branch depends on every GET_WP_BONUS
            // event carrying that payload.
            WPBonusInfo wpBonusInfo = (WPBonusInfo) busEvent.data;
            if (wpBonusInfo.getData() == null || wpBonusInfo.getData().size() <= 0){
                wpResultNodata.setVisibility(View.VISIBLE);
                wpResultList.setVisibility(View.GONE);
            } else {
                wpResultNodata.setVisibility(View.GONE);
                wpResultList.setVisibility(View.VISIBLE);
                // A new adapter for each result replaces the list contents as a whole instead of
                // updating the old adapter.
                adapter = new WPGetMoneyAdapter(wpBonusInfo.getData(), getContext());
                wpResultList.setAdapter(adapter);
            }
        }
    }

    @Override
    public boolean onBackClick() {
        // Returning false leaves the back press unhandled here, so it goes on to normal handling.
        return false;
    }


    private WPGetMoneyAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
