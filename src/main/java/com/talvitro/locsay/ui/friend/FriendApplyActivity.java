/*
 * Shows the stored friend applications and opens the applicant's profile when one is tapped.
 * doBusiness asks FriendApi for the application list. onResume and the FRIENDAPPLY_LIST_SUCCESS
 * event both reload it from the local DB for the saved ACCOUNT, refilling the applies list in
 * place so the adapter holding it sees the change. After a FRIEND_CONFIRM_SUCCESS event, both the
 * friend list and the application list are requested again. Events arrive only between
 * onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.FriendApplyListItemAdapter;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.FriendApply;
import com.talvitro.locsay.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FriendApplyActivity extends BaseActivity {
    @BindView(R.id.friendapply_list)
    ListViewForScrollView friendapplyList;
    private List<FriendApply> applies;
    private FriendApplyListItemAdapter applyAdapter;
    private String account;
    private int accountId;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_friendapply;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        ButterKnife.bind(this);
        isFastDoubleClick();

    }

    @Override
    public void doBusiness() {
        FriendApi.friendApplylist(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onResume() {

        super.onResume();

        loadApplies();
    }

    /**
     * Creates applies and the adapter over it. loadApplies uses both, so this has to run before
     * the first load.
     */
    private void isFastDoubleClick() {
        applies = new ArrayList();
        applyAdapter = new FriendApplyListItemAdapter(applies, this);
        friendapplyList.setAdapter(applyAdapter);

        // The listener passes the position on unchanged, and onApplyItemClick uses it directly as
        // an index into applies.
        friendapplyList.setOnItemClickListener((parent, view, position, id) -> onApplyItemClick(parent, view, position, id));
    }

    private void onApplyItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendApply apply = applies.get(position);
        // Null entries are skipped. Otherwise UserActivity opens with the applicant's friend_id;
        // it is started from this activity, although the intent is built against the application
        // context.
        if (apply != null) {
            Intent intent = new Intent(MyApplication.getInstance(), UserActivity.class);
            intent.putExtra("friend_id",apply.getFriend_id());
            startActivity(intent);
        }
    }

    private void loadApplies() {

        showApplies(FriendApi.getFriendApplyFromDB(account));
    }

    /**
     * Clearing and refilling keeps the same list object the adapter holds, and an empty result
     * empties the screen.
     */
    private void showApplies(List<FriendApply> newMessages) {

        applies.clear();
        applies.addAll(newMessages);
        applyAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.FRIENDAPPLY_LIST_SUCCESS) {
            loadApplies();
        } else if (busEvent.type == BusEvent.Type.FRIEND_CONFIRM_SUCCESS) {
            // Confirming an application changes both the friend list and the pending applications,
            // so both are requested, and the later list-success event reloads the screen.
            FriendApi.friendList(this);
            FriendApi.friendApplylist(this);
        }
    }

    @Override
    public void doDestory() {

    }


    @OnClick(R.id.friendapply_close_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.friendapply_close_iv:
                finish();
                break;
        }
    }
}
