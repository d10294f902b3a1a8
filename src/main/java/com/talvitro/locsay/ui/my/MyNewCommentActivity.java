/*
 * Shows a paged list of new comments on either the user's bulletins or their instructions, chosen
 * by the intent extra "type": 0 is bulletins, 1 is instructions, and any other value sends no
 * request and opens nothing. Each onResume reloads the first page of 10 using the current time as
 * the cursor, and a pull-up load-more continues from lastCreateTime. Both request kinds answer
 * with the same MY_NEWCOMMENT events on HermesEventBus, and showComments either replaces or
 * appends according to loadingMore. Tapping a row opens the bulletin or instruction detail for
 * that row's id.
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
import com.talvitro.locsay.adapter.NewCommentListItemAdapter;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.apidata.NewCommentRes;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 我的新评论列表
 */
public class MyNewCommentActivity extends BaseActivity {

    private String account;
    private int accountId;

    /**
     * Set by whichever request started last; decides which pull indicator event() finishes and
     * whether showComments appends or replaces.
     */
    private boolean loadingMore = false;
    /**
     * Shared with commentAdapter, so changes to it show after notifyDataSetChanged.
     */
    private List<NewCommentRes.ListBean> commentList;
    private NewCommentListItemAdapter commentAdapter;
    /**
     * Cursor for load-more: create_time of the last item of the latest non-empty page, 0 before
     * any.
     */
    private long lastCreateTime;
    /**
     * Chooses both the API call and the detail screen: 0 bulletins, 1 instructions.
     */
    private int type;
    @BindView(R.id.new_comment_result_list)
    ListView newCommentResultList;
    @BindView(R.id.new_comment_result_ll)
    TwinklingRefreshLayout newCommentResultLl;

    public int bindLayout() {
        return R.layout.activity_my_newcomment;
    }

    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");

        // Defaults to -1 when the extra is missing, which matches neither branch anywhere below.
        type = getIntent().getIntExtra("type", -1);

        if (type == -1) {
            return;

        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must precede isFastDoubleClick, which uses the bound views.
        ButterKnife.bind(this);

        isFastDoubleClick();

    }


    private void isFastDoubleClick() {
        newCommentResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshComments();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreComments();
            }
        });
        // Pull-down refresh is off, so the user gesture that remains is pull-up load-more.
        newCommentResultLl.setEnableRefresh(false);

        commentList = new ArrayList<>();
        commentAdapter = new NewCommentListItemAdapter(commentList, this);
        newCommentResultList.setAdapter(commentAdapter);

        newCommentResultList.setOnItemClickListener((parent, view, position, id) -> {
            openDetail(parent, view, position, id);
        });

    }

    /**
     * position indexes commentList directly, which lines up with the adapter because they share
     * one list.
     */
    private void openDetail(AdapterView parent, View view, int position, long id) {
        NewCommentRes.ListBean bean = commentList.get(position);
        if (bean != null) {

            // The same bean.getId() is sent as bulletin_id or instruction_id depending on type.
            if (type == 0) {
                Intent intent = new Intent(this, BulletinDetailActivity.class);
                intent.putExtra("bulletin_id", bean.getId());
                startActivity(intent);

            } else if (type == 1) {
                Intent intent = new Intent(this, InstructionDetailActivity.class);
                intent.putExtra("instruction_id", bean.getId());
                startActivity(intent);
            }
        }
    }


    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so the reloaded first page replaces the list, even if a load-more was still
        // pending; this runs on every resume, so the list is refetched each time the screen
        // returns.
        loadingMore = false;
        if (type == 0) {
            ServerApi.myBulletinsNewComments(this, "10", System.currentTimeMillis() + "");
        } else if (type == 1) {
            ServerApi.myInstructionsNewComments(this, "10", System.currentTimeMillis() + "");
        }
    }

    /**
     * Empty because the first load is done in onResume instead.
     */
    @Override
    public void doBusiness() {

    }

    /***
     * 刷新
     */
    private void refreshComments() {
        // Cleared before the request so the response replaces the list.
        loadingMore = false;
        showLoading();
        if (type == 0) {
            ServerApi.myBulletinsNewComments(this, "10", System.currentTimeMillis() + "");
        } else if (type == 1) {
            ServerApi.myInstructionsNewComments(this, "10", System.currentTimeMillis() + "");
        }
    }

    /***
     * 加载更多
     */
    private void loadMoreComments() {
        loadingMore = true;
        showLoading();
        // E.g. after a page whose last item has create_time 1500, type 1 sends "1500" to
        // myInstructionsNewComments; with no page yet the current time is used, like a refresh.
        if (lastCreateTime != 0) {

            if (type == 0) {
                ServerApi.myBulletinsNewComments(this, "10", lastCreateTime + "");
            } else if (type == 1) {
                ServerApi.myInstructionsNewComments(this, "10", lastCreateTime + "");
            }
        } else {
            if (type == 0) {
                ServerApi.myBulletinsNewComments(this, "10", System.currentTimeMillis() + "");
            } else if (type == 1) {
                ServerApi.myInstructionsNewComments(this, "10", System.currentTimeMillis() + "");
            }
        }

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Paired with the unregister in onStopBusiness, limiting delivery to the started period.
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
     * Delivered on the main thread so views can be updated in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // 新评论 获取成功
        if (event.type == BusEvent.Type.MY_NEWCOMMENT_SUCCESS) {
            // Both outcomes close the loading dialog and finish the indicator that matches
            // loadingMore.
            hideLoading();

            if (loadingMore) {
                newCommentResultLl.finishLoadmore();
            } else {
                newCommentResultLl.finishRefreshing();
            }

            String result = (String) event.data;
            // Gson yields null for empty input, which skips showComments.
            NewCommentRes res = new Gson().fromJson(result, NewCommentRes.class);
            if (res != null) {
                showComments(res.getList());
            }
        }
        // 新评论 获取失败
        else if (event.type == BusEvent.Type.MY_NEWCOMMENT_ERROR) {
            hideLoading();

            if (loadingMore) {
                newCommentResultLl.finishLoadmore();
            } else {
                newCommentResultLl.finishRefreshing();
            }
        }
    }

    /***
     * 展示新的评论
     */
    private void showComments(List<NewCommentRes.ListBean> list) {
        // E.g. a reload of 10 items leaves 10 rows, and a load-more of 10 then makes 20.
        if (!loadingMore) {
            commentList.clear();
        }
        commentList.addAll(list);
        commentAdapter.notifyDataSetChanged();
        // An empty page keeps the old cursor, so a further load-more repeats the same request.
        if (list.size() > 0) {
            lastCreateTime = list.get(list.size() - 1).getCreate_time();

        }
    }

    @OnClick({R.id.new_comment_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_comment_close_iv:
                // The close icon simply ends the activity.
                finish();
                break;
        }
    }
}
