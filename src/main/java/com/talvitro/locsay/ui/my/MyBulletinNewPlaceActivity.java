/*
 * Shows the signed-in user's own bulletins as a paged list that grows by pulling up and opens a
 * bulletin's detail screen on tap. Each request goes out through ServerApi with a page size of 10
 * and a time cursor, and the reply comes back later as a BusEvent on HermesEventBus, where Gson
 * parses it into the list behind the adapter. The loadingMore flag, set just before each request,
 * tells the reply handler whether to replace or append and which refresh indicator to stop. The
 * activity listens on the bus only between onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.my;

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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.adapter.BulletinNewPlaceListItemAdapter;
import com.talvitro.locsay.apidata.BulletinNewPlaceRes;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyBulletinNewPlaceActivity extends BaseActivity {
    @BindView(R.id.new_place_result_list)
    ListView newPlaceResultList;
    @BindView(R.id.new_place_result_ll)
    TwinklingRefreshLayout newPlaceResultLl;

    private BulletinNewPlaceListItemAdapter adapter;
    private List<BulletinNewPlaceRes.ListBean> bulletins;

    /**
     * The reply event carries no sign of which request it answers, so this flag, set when a
     * request is sent, is what decides append versus replace.
     */
    private boolean loadingMore = false;
    /**
     * Paging cursor: the create_time of the last item received; 0 means no non-empty page has
     * arrived yet.
     */
    private long lastCreateTime;

    private String account;
    private int accountId;

    @Override
    public int bindLayout() {
        return R.layout.activity_mybulletin_newplace;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
    }

    @Override
    public void initView(final Bundle savedInstanceState, final View contentView) {
        ButterKnife.bind(this);
        initListView();
    }

    private void initListView() {
        newPlaceResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reloadBulletins();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreBulletins();
            }
        });
        // With pull-down refresh off, the gesture only offers load-more; the first page comes from
        // doBusiness instead.
        newPlaceResultLl.setEnableRefresh(false);

        // Tap positions in onBulletinItemClick index into this same list, so items must stay in
        // the order the adapter shows them.
        bulletins = new ArrayList<>();
        adapter = new BulletinNewPlaceListItemAdapter(bulletins, this);
        newPlaceResultList.setAdapter(adapter);
        newPlaceResultList.setOnItemClickListener((parent, view, position, id) -> onBulletinItemClick(parent, view, position, id));
    }

    private void onBulletinItemClick(AdapterView parent, View view, int position, long id) {
        BulletinNewPlaceRes.ListBean bulletin = bulletins.get(position);
        //进入公告详情
        Intent intent = new Intent(MyBulletinNewPlaceActivity.this, BulletinDetailActivity.class);
        intent.putExtra("bulletin_id", bulletin.getBulletin_id());
        intent.putExtra("to_place_id", bulletin.getTo_place_id());
        startActivity(intent);
    }

    @Override
    public void doBusiness() {
        // Initial page, using the current time as the cursor; loadingMore is still false, so the
        // reply replaces the list.
        ServerApi.myBulletinsNewPlace(this, "10", "" + System.currentTimeMillis());//每页10条
    }

    private void reloadBulletins() {
        loadingMore = false;
        showLoading();
        ServerApi.myBulletinsNewPlace(this, "10", "" + System.currentTimeMillis());//每页10条
    }

    private void loadMoreBulletins() {
        loadingMore = true;
        showLoading();
        // Before any non-empty page has arrived, the current time is sent instead, so the first
        // page is appended to an empty list.
        if (lastCreateTime != 0) {
            ServerApi.myBulletinsNewPlace(this, "10", "" + lastCreateTime);//每页10条
        } else {
            ServerApi.myBulletinsNewPlace(this, "10", "" + System.currentTimeMillis());//每页10条
        }
    }

    @Override
    public void doDestory() {

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Pairs with the unregister in onStopBusiness, so replies are delivered only while the
        // activity is started.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * 处理EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.MY_BULLETINS_NEWPLACE_SUCCESS) {
            hideLoading();
            // Stops whichever indicator the pending request started, on both success and error.
            if (loadingMore) {
                newPlaceResultLl.finishLoadmore();
            } else {
                newPlaceResultLl.finishRefreshing();
            }
            String data = (String) busEvent.data;
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, hence the check below.
            BulletinNewPlaceRes bulletinsRes = gson.fromJson(data, BulletinNewPlaceRes.class);
            if (bulletinsRes != null) {
                showBulletins(bulletinsRes.getList());
            }
        } else if (busEvent.type == BusEvent.Type.MY_BULLETINS_NEWPLACE_ERROR) {
            hideLoading();
            if (loadingMore) {
                newPlaceResultLl.finishLoadmore();
            } else {
                newPlaceResultLl.finishRefreshing();
            }
        }
    }

    private void showBulletins(List<BulletinNewPlaceRes.ListBean> bulletinList) {
        // A reload discards earlier pages; a load-more keeps them and appends.
        if (!loadingMore) {
            bulletins.clear();
        }
        bulletins.addAll(bulletinList);
        adapter.notifyDataSetChanged();
        // Example: a page whose last item has create_time 1000 makes the next load-more send
        // "1000". An empty page leaves the cursor as it was, so the next load-more sends the same
        // value.
        if (!bulletinList.isEmpty()) {
            lastCreateTime = bulletinList.get(bulletinList.size() - 1).getCreate_time();
        }
    }

    @Override
    public void onWidgetClick(final View view) {

    }

    @OnClick(R.id.new_place_close_iv)
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.new_place_close_iv) {
            finish();
        }
    }
}
