/*
 * Shows the members of a conversation so one can be picked for an @-mention, and returns the
 * choice to the caller. initData reads conversation_id, and initView binds views and wires an
 * empty list into the adapter through isFastDoubleClick. doBusiness passes this activity and the
 * id to ConversationRepo.conversationAt. refreshList replaces the list contents without the
 * current account. Tapping a row ends the activity with result code 102 and the member's id and
 * name. Event-bus registration follows onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.ChatAtListItemAdapter;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.apidata.ConvAtRes;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class ChatAtActivity extends BaseActivity {
    @BindView(R.id.chatat_list)
    ListViewForScrollView chatatList;
    private List<ConvAtRes> atList;
    private ChatAtListItemAdapter adapter;
    private int conversationId;

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chatat;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // -1 is the default when the extra is absent, and it is treated as having no conversation
        // to load.
        conversationId = getIntent().getIntExtra("conversation_id", -1);
        if (conversationId == -1) {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        isFastDoubleClick();
    }

    /**
     * The adapter is built on atList itself, so refreshList can change that same list and only
     * needs notifyDataSetChanged to redraw.
     */
    private void isFastDoubleClick() {
        atList = new ArrayList<>();
        adapter = new ChatAtListItemAdapter(atList, this);
        chatatList.setAdapter(adapter);
        chatatList.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // position indexes atList directly because the adapter shows exactly that list in order.
        ConvAtRes atRes = atList.get(position);
        if (atRes != null) {
            Intent intent = new Intent();
            intent.putExtra("choose_at_id", atRes.getAccount_id());
            intent.putExtra("choose_at_name", atRes.getAccount_name());
            // The caller receives code 102 with choose_at_id and choose_at_name as extras.
            setResult(102, intent);
            finish();
        }
    }

    @Override
    public void doBusiness() {
        ConversationRepo.conversationAt(this, conversationId);
    }

    @Override
    public void doDestory() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
    }

    // Fills the list with the given members, leaving out the current account
    private void refreshList(List<ConvAtRes> atRes) {
        atList.clear();
        // The signed-in account's id comes from shared preferences under ACCOUNT_ID and is
        // compared against each member's id.
        int myid = SPUtils.getInstance().getInt("ACCOUNT_ID");
        // Removes matches through the iterator, which changes the passed-in list itself and avoids
        // a concurrent modification error. For ids 5, 7, 9 with myid 7, the screen shows 5 and 9.
        for (Iterator<ConvAtRes> it = atRes.iterator(); it.hasNext(); ) {
            ConvAtRes res = it.next();
            if (myid == res.getAccount_id()) {
                it.remove();
            }
        }
        atList.addAll(atRes);
        // Clearing before the removal loop means an empty input leaves an empty, redrawn list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Registration here and unregistration in onStopBusiness are kept as a pair, so the activity
     * is subscribed only between those two calls.
     */
    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        //EventBus
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        //EventBus
        HermesEventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.chatat_close_iv)
    public void onViewClicked(View view) {
        // Only the close icon is routed here, and it simply ends the activity without setting a
        // result.
        switch (view.getId()) {
            case R.id.chatat_close_iv:
                finish();
                break;
        }
    }

}
