/*
 * Shows a pull-to-refresh list of bulletins read from a local store, and lets the user open,
 * comment on, broadcast or share each one. Requests go out through BulletinService and their
 * results are not returned directly. Instead the fragment listens on HermesEventBus between
 * onStartBusiness and onStopBusiness, and after a success event it redraws from
 * BulletinService.getBulletinsFromDB. The loadingMore flag, set by whichever request started last,
 * decides whether the refresh layout ends its load-more state or its refresh state. The comment
 * and share actions pass ids through the bulletinId and placeId fields, so a later submit or
 * activity result uses whatever the latest action stored there.
 */
package com.talvitro.locsay.ui.bulletin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.talvitro.locsay.adapter.BulletinListItemAdapter;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.KeyboardDismissDialog;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.LoadingDialog;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class AllBulletinFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    /**
     * Same list instance is handed to the adapter in setupList; updateBulletinList refills it in
     * place instead of replacing the field.
     */
    private List<Bulletin> bulletins;
    private BulletinListItemAdapter bulletinAdapter;
    private EditText commentEditText;
    /**
     * Key used to read cached bulletins and the last bulletin from the local store.
     */
    private String accountId;
    /**
     * Set from the "@@" id string before a comment, then read when the comment is sent and when a
     * bulletin is forwarded to a place.
     */
    private String placeId;
    @BindView(R.id.jianwen_none_tip_rl)
    RelativeLayout jianwenNoneTipRl;
    @BindView(R.id.allbulletin_result_list)
    ListView allbulletinResultList;
    /**
     * Written by the comment path as a string id and by the share paths from the adapter's int
     * value, then read by commitComment and onActivityResult.
     */
    private String bulletinId;
    Unbinder unbinder;
    private KeyboardDismissDialog commentDialog;
    private LoadingDialog shareDialog;
    @BindView(R.id.allbulletin_result_ll)
    TwinklingRefreshLayout allbulletinResultLl;
    /**
     * True only while a load-more request started most recently; event() reads it to finish the
     * right indicator on success or error.
     */
    private boolean loadingMore = false;


    public static AllBulletinFragment newInstance() {
        Bundle args = new Bundle();
        AllBulletinFragment fragment = new AllBulletinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.allbulletin_fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        accountId = SPUtils.getInstance().getString("ACCOUNT");
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Needs the ButterKnife-bound views, so initView calls it only after bind.
     */
    private void setupList() {
        bulletins = new ArrayList<>();
        bulletinAdapter = new BulletinListItemAdapter(bulletins, getActivity(), false);
        allbulletinResultList.setAdapter(bulletinAdapter);

        allbulletinResultList.setOnItemClickListener(this::onBulletinItemClick);
        bulletinAdapter.setOnItemCommitListener(this::setIdsAndShowCommentDialog);

        bulletinAdapter.setOnItemBroadcastListener(this::openBroadcast);
        bulletinAdapter.setOnItemForwardListener(this::onForwardClick);



        // Pull-down starts a fresh page from the current time, and pull-up pages from the oldest
        // cached bulletin.
        allbulletinResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshBulletins();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreBulletins();
            }
        });
        allbulletinResultLl.setEnableRefresh(true);
    }




    /**
     * Opens the detail screen with the tapped row's to_place_id and bulletin_id.
     */
    private void onBulletinItemClick(AdapterView parent, View view, int position, long id) {
        Bulletin bulletin = bulletins.get(position);
        Intent intent = new Intent(getActivity(), BulletinDetailActivity.class);
        intent.putExtra("to_place_id", bulletin.getTo_place_id());
        intent.putExtra("bulletin_id", bulletin.getBulletin_id());
        startActivity(intent);
    }

    // ids arrive as "<bulletinId>@@<placeId>"
    private void setIdsAndShowCommentDialog(String ids) {
        // For "12@@34" this gives bulletinId "12" and placeId "34"; a string without "@@" leaves
        // array with one element, so reading array[1] throws ArrayIndexOutOfBoundsException.
        String[] array = ids.split("@@");
        bulletinId = array[0];
        placeId = array[1];
        showCommentDialog();

    }



    private void openBroadcast(int position) {
        Intent intent = new Intent(getActivity(), BulletinBroadCastActivity.class);
        // Passes the int the adapter reports under the "bulletin_id" key as an int extra.
        intent.putExtra("bulletin_id", position);
        startActivity(intent);
    }


    private void onForwardClick(int position) {
        showShareDialog(position);
    }



    private void showShareDialog(int position) {
        // This local Dialog hides the LoadingDialog field of the same name; the lambdas below
        // capture the local so each option can dismiss it.
        Dialog shareDialog = new Dialog(getActivity(), R.style.BottomDialog2);
        View shareContentView = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog_normal, null);
        shareDialog.setContentView(shareContentView);
        ViewGroup.LayoutParams params = shareContentView.getLayoutParams();
        // Stretches the bottom sheet to the full screen width in pixels.
        params.width = getResources().getDisplayMetrics().widthPixels;
        shareContentView.setLayoutParams(params);
        shareContentView.findViewById(R.id.share_dialog_place).setOnClickListener(v -> shareToPlace(position, shareDialog, v));
        shareContentView.findViewById(R.id.share_dialog_friend).setOnClickListener(v -> shareToFriend(position, shareDialog, v));
        shareContentView.findViewById(R.id.share_dialog_wechat).setOnClickListener(v -> shareToWechat(position, shareDialog, v));

        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        shareDialog.show();

    }

    private void shareToPlace(int position, Dialog shareDialog, View v) {
        // Stores the value so onActivityResult can forward this bulletin once a place is picked.
        bulletinId = position + "";
        Intent intent = new Intent(getActivity(), PlaceActivity.class);
        intent.putExtra("place_id", placeId);
        // onActivityResult acts only when both the request code and the result code equal 101.
        startActivityForResult(intent, 101);
        shareDialog.dismiss();

    }


    private void shareToFriend(int position, Dialog shareDialog, View v) {
        Intent intent = new Intent(getActivity(), ChooseConversationActivity.class);
        intent.putExtra("type", "choose");
        intent.putExtra("bulletin_id", position);
        startActivity(intent);
        shareDialog.dismiss();
    }


    private void shareToWechat(int position, Dialog shareDialog, View v) {
        // Drops rapid repeat taps so one share does not send two forward requests.
        if (ClickFilter.isFastClick(v))
            return;

        bulletinId = position + "";
        BulletinService.bulletinForward(getActivity(), bulletinId);
        shareDialog.dismiss();

    }

    private void showCommentDialog() {

        // A new dialog is built on every call and replaces the previous commentDialog reference,
        // which the COLLECT_COMMENTS_DIALOG event later dismisses.
        commentDialog = new KeyboardDismissDialog(getActivity(), R.style.BottomDialog, getActivity());
        View commentContentView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_normal, null);
        commentDialog.setContentView(commentContentView);
        ViewGroup.LayoutParams params = commentContentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        commentContentView.setLayoutParams(params);
        commentEditText = commentContentView.findViewById(R.id.all_comment_content);
        commentDialog.setEditText(commentEditText);

        commentContentView.findViewById(R.id.all_comment_commit).setOnClickListener(this::commitComment);

        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.setOnDismissListener( this::onCommentDialogDismiss);
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        commentDialog.show();

        // Focus is requested after show() because the dialog's window exists only once it is
        // shown.
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
    }

    private void commitComment(View v) {
        if (ClickFilter.isFastClick(v))
            return;

        // An empty entry shows a tip and closes the dialog without calling the service.
        String textValue = commentEditText.getText().toString();
        if (TextUtils.isEmpty(textValue)) {
            TipPopupUtils.showTip(getActivity(), "评论内容为空");
            commentDialog.dismiss();
            return;
        }
        // Uses the bulletinId and placeId stored by the last setIdsAndShowCommentDialog call; the
        // list redraws when NEW_BULLETINS_COMMENTS_SUCCESS arrives.
        BulletinService.newBulletinsComments(getActivity(), 0, textValue, bulletinId, placeId, null);
        commentEditText.setText("");

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        // Dismissing also runs onCommentDialogDismiss, which hides the keyboard once more.
        commentDialog.dismiss();
    }

    private void onCommentDialogDismiss(DialogInterface dialog) {
        KeyboardUtils2.hideInput(getActivity());
    }

    private void refreshBulletins() {
        // Cleared so the success or error event finishes the refresh indicator, not the load-more
        // one.
        loadingMore = false;
        showLoading();

        BulletinService.allBulletinsList(getActivity(), "10", System.currentTimeMillis() + "", "0", true);
    }

    private void loadMoreBulletins() {
        loadingMore = true;

        // Pages from the create_time of the last cached bulletin; if nothing is cached it falls
        // back to the same call refreshBulletins makes.
        Bulletin lastBulletin = BulletinService.getLastBulletin(accountId);
        if (lastBulletin != null) {

            long create_time = lastBulletin.getCreate_time();
            BulletinService.allBulletinsList(getActivity(), "10", create_time + "", "0", false);
        } else {
            BulletinService.allBulletinsList(getActivity(), "10", System.currentTimeMillis() + "", "0", true);
        }


    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        FragmentUtils.setBackgroundColor(this, Color.rgb(255, 255, 255));

        // Binding must come before setupList, which reads the bound list and refresh layout.
        unbinder = ButterKnife.bind(this, view);
        setupList();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Shows cached rows first, and only if the list is still empty after that does it ask the
        // server.
        if (bulletinAdapter == null || bulletinAdapter.getCount() <= 0) {
            showCachedBulletins();
        }

        if (bulletinAdapter == null || bulletinAdapter.getCount() <= 0) {
            noDataRefresh();
        }

        return;
    }

    /**
     * Makes the same request as refreshBulletins; onResume calls it when neither the adapter nor
     * the cache has rows.
     */
    public void noDataRefresh() {
        loadingMore = false;
        showLoading();
        BulletinService.allBulletinsList(getActivity(), "10", System.currentTimeMillis() + "", "0", true);
    }


    @Override
    public void onWidgetClick(View view) {
        System.out.println("");
    }

    @Override
    public void doDestory() {
        System.out.println("");
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration here and removal in onStopBusiness bound the window in which event()
        // receives results.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch views directly; list-success and comment-success
     * events both redraw from the local store rather than from event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.ALL_BULLETINS_LIST_SUCCESS) {
            hideLoading();
            if (loadingMore)
                allbulletinResultLl.finishLoadmore();
            else
                allbulletinResultLl.finishRefreshing();
            showCachedBulletins();

        } else if (event.type == BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS) {
            showCachedBulletins();
        } else if (event.type == BusEvent.Type.ALL_BULLETINS_LIST_ERROR) {
            hideLoading();
            if (loadingMore) {
                allbulletinResultLl.finishLoadmore();
            } else {
                allbulletinResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.FIRST_REFRESH_ALLBULLETINS) {
            refreshBulletins();
        } else if (event.type == BusEvent.Type.CLICK_REFRESH_ALLBULLETINS) {
            refreshBulletins();
            allbulletinResultList.setSelection(0);
        } else if (event.type == BusEvent.Type.BULLETIN_LIST_SCROLLTOP) {

            // Unboxes event.data as an Integer, so a null or non-Integer payload throws; only 0
            // scrolls the list to the top.
            int scrollPosition = (int) event.data;
            if (scrollPosition == 0)
                allbulletinResultList.setSelection(0);
        } else if (event.type == BusEvent.Type.COLLECT_COMMENTS_DIALOG) {

            // Closes an open comment dialog when this event arrives.
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }
        }


    }

    /**
     * Returning false leaves the back press unhandled by this fragment.
     */
    @Override
    public boolean onBackClick() {

        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a second call throws IllegalStateException from the binding's
        // unbind.
        unbinder.unbind();
    }

    private void showCachedBulletins() {

        List<Bulletin> bulletins = BulletinService.getBulletinsFromDB(accountId);
        // A null or empty cache shows the empty-state tip and leaves the current rows as they are.
        if (bulletins == null || bulletins.size() == 0) {
            jianwenNoneTipRl.setVisibility(View.VISIBLE);
            return;
        }
        jianwenNoneTipRl.setVisibility(View.GONE);
        updateBulletinList(bulletins);
    }


    private void updateBulletinList(List<Bulletin> bulletins) {
        // Either branch ends with the backing list holding exactly the given rows before the
        // adapter is notified.
        if (this.bulletins.size() <= 0) {
            this.bulletins.addAll(bulletins);
            bulletinAdapter.notifyDataSetChanged();
            return;
        }
        this.bulletins.clear();
        this.bulletins.addAll(bulletins);
        bulletinAdapter.notifyDataSetChanged();
    }


    // whether the given list position lies within the currently visible rows
    private boolean isItemVisible(int lastPosition) {
        int itemCount = allbulletinResultList.getChildCount();
        int realIndex = allbulletinResultList.getLastVisiblePosition();
        // With 5 child rows and last visible position 12 the range is 8 to 12, so 8 returns true
        // and 7 returns false.
        if (lastPosition <= realIndex && lastPosition > (realIndex - itemCount)) {
            return true;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && requestCode == 101) {
            // The extra defaults to -1 when absent, which is sent as "-1"; a null data intent with
            // matching codes throws NullPointerException.
            int place_id = data.getIntExtra("place_id", -1);

            //将简闻帖子发送到指定的地点
            BulletinService.forwardBulletins(getActivity(), bulletinId, place_id + "");

        }

    }
}
