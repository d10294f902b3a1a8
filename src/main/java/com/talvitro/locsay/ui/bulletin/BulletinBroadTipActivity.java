/*
 * Lists bulletin notifications fetched through BulletinService and opens a bulletin's detail
 * screen when a row is tapped. initView binds the views and builds the adapter over one list;
 * doBusiness starts the request, and the answer arrives later as a BusEvent on the main thread.
 * The event only reaches the activity while it is registered, between onStartBusiness and
 * onStopBusiness. The JSON in a success event is parsed with Gson and copied into the shared list,
 * and then the adapter is told to redraw.
 */
package com.talvitro.locsay.ui.bulletin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.BulletinBroadTipAdapter;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.apidata.NotificationBulletinRes;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class BulletinBroadTipActivity extends BaseActivity {

    @BindView(R.id.bulletin_broadtip_result_list)
    ListView bulletinBroadtipResultList;

    /**
     * Backing list shared with the adapter. It is refilled in place and never replaced, so the
     * adapter always sees the current rows.
     */
    private List<NotificationBulletinRes.ListBean> bulletins;
    private BulletinBroadTipAdapter adapter;

    private String account;
    private int accountId;

    @Override
    public void initData(@Nullable Bundle bundle) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
    }

    @Override
    public void initView(Bundle bundle, View view) {
        ButterKnife.bind(this);
        isFastDoubleClick();
    }

    /**
     * Must run before any success event is handled, because showBulletins and openBulletinDetail
     * both use the list and adapter created here.
     */
    private void isFastDoubleClick() {

        bulletins = new ArrayList<>();
        adapter = new BulletinBroadTipAdapter(bulletins, this);
        bulletinBroadtipResultList.setAdapter(adapter);
        bulletinBroadtipResultList.setOnItemClickListener((parent, view1, position, id) -> openBulletinDetail(parent, view1, position, id));
    }

    private void openBulletinDetail(AdapterView parent, View view1, int position, long id) {
        // The position indexes the same list the adapter draws from, so tapping row 0 reads
        // bulletins.get(0).
        NotificationBulletinRes.ListBean bulletin = bulletins.get(position);
        if (bulletin != null) {
            Intent intent = new Intent(this, BulletinDetailActivity.class);
            // The detail screen gets the place id and the bulletin id as extras under these two
            // keys.
            intent.putExtra("to_place_id", bulletin.getTo_place_id());
            intent.putExtra("bulletin_id", bulletin.getBulletin_id());
            startActivity(intent);
        }
    }

    @Override
    public void doBusiness() {
        BulletinService.notificationsBulletins(this);
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Events posted while the activity is stopped are not delivered here, so a response that
        // lands then leaves the list as it was.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.NOTIFICATIONS_BULLETINS_SUCCESS) {
            hideLoading();
            // A success event carries the raw response body as a String.
            String responseJSON = (String) event.data;
            NotificationBulletinRes notificationBulletinRes = new Gson().fromJson(responseJSON, NotificationBulletinRes.class);
            // Gson yields null for an empty body, and in that case the rows already shown are
            // kept.
            if (notificationBulletinRes != null) {
                showBulletins(notificationBulletinRes.getList());
            }
        }
    }

    private void showBulletins(List<NotificationBulletinRes.ListBean> list) {
        // Clearing first means the list ends up holding only the latest response, not rows added
        // up across responses.
        bulletins.clear();
        bulletins.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void doDestory() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bulletin_broadtip;
    }

    @OnClick(R.id.bulletin_broadtip_close_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bulletin_broadtip_close_iv:
                finish();
                break;
            default:
        }
    }
}
