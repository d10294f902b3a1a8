/*
 * Shows a paged list of new replies to the user's instructions. Requests go out through ServerApi,
 * and the results come back as BusEvent messages on HermesEventBus. doBusiness asks for the first
 * page of 10 using the current time as the cursor, and a pull-up load-more asks for the next page
 * using lastCreateTime. event() parses the JSON with Gson and passes the list to showQuotes, which
 * either replaces or appends depending on the loadingMore flag that the last request set. Events
 * are received only between onStartBusiness and onStopBusiness, and tapping a row opens
 * InstructionDetailActivity.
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
import com.talvitro.locsay.adapter.InstructionNewQuoteListItemAdapter;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.apidata.InstructionNewQouteRes;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 我的指令新回复列表
 */
public class MyInstructionNewQuoteActivity extends BaseActivity {

    private String account;
    private int accountId;

    /**
     * Set by whichever request started last; event() uses it to pick which pull indicator to
     * finish, and showQuotes uses it to choose between append and replace, so a newer request
     * decides how any pending response is treated.
     */
    private boolean loadingMore = false;
    /**
     * The same list instance is handed to quoteAdapter, so changing it and calling
     * notifyDataSetChanged is all the ListView needs.
     */
    private List<InstructionNewQouteRes.ListBean> quoteList;
    private InstructionNewQuoteListItemAdapter quoteAdapter;
    /**
     * Paging cursor: the create_time of the last item of the most recent non-empty page, or 0
     * until one arrives.
     */
    private long lastCreateTime;

    /**
     * Assigned by ButterKnife.bind in initView; null before that call.
     */
    @BindView(R.id.new_quote_result_list)
    ListView newQuoteResultList;
    @BindView(R.id.new_quote_result_ll)
    TwinklingRefreshLayout newQuoteResultLl;

    public int bindLayout() {
        return R.layout.activity_myinstruction_newquote;
    }

    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
   }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must run before isFastDoubleClick, which dereferences both bound views.
        ButterKnife.bind(this);

        isFastDoubleClick();

    }

    /**
     * Wires the pull listener, the adapter and row clicks.
     */
    private void isFastDoubleClick() {
        newQuoteResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshQuotes();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreQuotes();
            }
        });
        // With pull-down refresh turned off, the user gesture that remains is pull-up load-more.
        newQuoteResultLl.setEnableRefresh(false);

        quoteList = new ArrayList<>();
        quoteAdapter = new InstructionNewQuoteListItemAdapter(quoteList, this);
        newQuoteResultList.setAdapter(quoteAdapter);

        newQuoteResultList.setOnItemClickListener((parent, view, position, id) -> {
            openDetail(parent, view, position,id);
        });
    }
    /**
     * position indexes quoteList directly, which matches the adapter rows because both share one
     * list.
     */
    private void openDetail(AdapterView parent, View view, int position, long id) {
        InstructionNewQouteRes.ListBean bean = quoteList.get(position);
        if (bean != null) {
            Intent intent = new Intent(this, InstructionDetailActivity.class);
            // The detail screen gets the instruction the reply belongs to, not an id of the reply
            // itself.
            intent.putExtra("instruction_id",bean.getInstruction_id());
            startActivity(intent);
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness() {
       // Same request as refreshQuotes but without showLoading; loadingMore is still false, so the
       // response fills the list from empty.
       ServerApi.myInstructionsQuote(this, "10", System.currentTimeMillis() + "");
    }
    /***
     * 刷新
     */
    private void refreshQuotes() {
        // Cleared before the request so the response replaces the list instead of appending.
        loadingMore = false;
        showLoading();
        ServerApi.myInstructionsQuote(this, "10", System.currentTimeMillis() + "");
    }

    /***
     * 加载更多
     */
    private void loadMoreQuotes() {
        loadingMore = true;
        showLoading();
        // E.g. if the last item received had create_time 1500, the next request sends "1500"; with
        // no page yet it falls back to the current time, like a refresh.
        if (lastCreateTime != 0) {
            ServerApi.myInstructionsQuote(this, "10", lastCreateTime + "");
        } else {
            ServerApi.myInstructionsQuote(this, "10", System.currentTimeMillis() + "");
        }
    }
    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Paired with the unregister in onStopBusiness so the activity receives responses only
        // while started.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void doDestory() {

    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // 新回复 获取成功
        if (event.type == BusEvent.Type.MY_INSTRUCTIONS_NEWQUOTE_SUCCESS) {
            // Success and error both stop the loading dialog and finish the pull indicator that
            // matches the pending request.
            hideLoading();

            if (loadingMore) {
                newQuoteResultLl.finishLoadmore();
            } else {
                newQuoteResultLl.finishRefreshing();
            }

            String result = (String) event.data;
            // Gson returns null for empty input, so the list is left untouched in that case.
            InstructionNewQouteRes res = new Gson().fromJson(result, InstructionNewQouteRes.class);
            if (res != null) {
                showQuotes(res.getList());
            }
        }
        // 新回复 获取失败
        else if (event.type == BusEvent.Type.MY_INSTRUCTIONS_NEWQUOTE_ERROR) {
            hideLoading();

            if (loadingMore) {
                newQuoteResultLl.finishLoadmore();
            } else {
                newQuoteResultLl.finishRefreshing();
            }
        }
    }
    /***
     * 展示新的回复
     */
    private void showQuotes(List<InstructionNewQouteRes.ListBean> list) {
        // E.g. a refresh returning 10 items leaves 10 rows; a following load-more returning 10
        // more leaves 20.
        if (!loadingMore) {
            quoteList.clear();
        }
        quoteList.addAll(list);
        quoteAdapter.notifyDataSetChanged();

        // An empty page leaves the cursor unchanged, so the next load-more sends the same value
        // again.
        if (list.size() > 0) {
            lastCreateTime = list.get(list.size() - 1).getCreate_time();
        }
    }

    @OnClick({R.id.new_quote_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_quote_close_iv:
                // The close icon just ends the activity.
                finish();
                break;
        }
    }
}
