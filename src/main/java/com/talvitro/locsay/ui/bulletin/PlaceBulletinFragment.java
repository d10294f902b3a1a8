/*
 * Shows a pull-to-refresh list of bulletins read from the local store through BulletinService, and
 * lets the user open, comment on, broadcast or forward each one. Pull gestures start a network
 * fetch, but the result is not handed back directly: the fragment waits for a BusEvent on
 * HermesEventBus, then re-reads the cached list and refills the adapter. The isLoadMore flag, set
 * when a fetch starts, decides which indicator the later success or error event stops. Comment and
 * forward actions store the chosen bulletin in targetId and placeId. The comment dialog and the
 * place-picker result read them afterwards. Events are received only between onStartBusiness and
 * onStopBusiness.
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
import com.talvitro.locsay.widget.TipPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class PlaceBulletinFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    /**
     * Created in initView and released in onDestroyView, after which the three bound view fields
     * are null.
     */
    Unbinder unbinder;


    @BindView(R.id.placebulletin_result_list)
    ListView placebulletinResultList;
    @BindView(R.id.placebulletin_result_ll)
    TwinklingRefreshLayout placebulletinResultLl;

    /**
     * Bulletin id for the pending comment or forward. It is set by onCommentSelected, shareToPlace
     * and shareToWechat, and read later by submitComment and onActivityResult.
     */
    private String targetId;

    /**
     * The same list object is handed to the adapter, so updateList refills it in place rather than
     * replacing it.
     */
    private List<Bulletin> bulletins;

    private BulletinListItemAdapter adapter;

    /**
     * Read from shared preferences in initData and used as the key for every cached-bulletin
     * query.
     */
    private String account;

    /**
     * Set from the second part of the adapter's comment target string. It is passed to the place
     * picker and sent with a new comment.
     */
    private String placeId;
    @BindView(R.id.jianwen_none_tip_rl)
    RelativeLayout jianwenNoneTipRl;

    /**
     * True while a load-more fetch is pending and false for a refresh.
     */
    private boolean isLoadMore = false;

    /**
     * Kept as a field so submitComment and the COLLECT_COMMENTS_DIALOG event can close whichever
     * comment dialog is open.
     */
    private KeyboardDismissDialog commentDialog;

    public PlaceBulletinFragment() {

    }

    public static PlaceBulletinFragment newInstance() {
        // The bundle is empty and nothing reads it back.
        Bundle args = new Bundle();

        PlaceBulletinFragment fragment = new PlaceBulletinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
    }

    /**
     * Uses the list and refresh layout bound by ButterKnife, so it must run after the bind call in
     * initView.
     */
    private void initList() {
        bulletins = new ArrayList<>();
        adapter = new BulletinListItemAdapter(bulletins, getActivity(), false);
        placebulletinResultList.setAdapter(adapter);

        placebulletinResultList.setOnItemClickListener(
                (adapterView, view, position, id) -> {
                    openBulletinDetail(adapterView, view, position, id);
                }
        );
        adapter.setOnItemCommitListener(
                target -> {
                    onCommentSelected(target);
                }
        );
        adapter.setOnItemBroadcastListener(
                target -> {
                    openBroadcast(target);
                }
        );
        adapter.setOnItemForwardListener(
                target -> {
                    forwardBulletin(target);
                }
        );
        // Pulling down reloads from the current time, and pulling up pages back from the oldest
        // cached bulletin.
        placebulletinResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshBulletins();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreBulletins();
            }
        });
        placebulletinResultLl.setEnableRefresh(true);
    }

    private void openBulletinDetail(AdapterView adapterView, View view, int position, long id) {
        // Reads the clicked bulletin from the same backing list the adapter displays.
        Bulletin bulletin = bulletins.get(position);
        Intent in = new Intent(getActivity(), BulletinDetailActivity.class);
        in.putExtra("to_place_id", bulletin.getTo_place_id());
        in.putExtra("bulletin_id", bulletin.getBulletin_id());
        startActivity(in);
    }

    private void onCommentSelected(String target) {
        // The target must look like bulletinId@@placeId. For example, "57@@12" gives targetId "57"
        // and placeId "12". Without "@@", targets[1] is out of range.
        String targets[] = target.split("@@");
        targetId = targets[0];
        placeId = targets[1];
        showCommentDialog();
    }

    private void openBroadcast(int target) {
        Intent in = new Intent(getActivity(), BulletinBroadCastActivity.class);
        in.putExtra("bulletin_id", target);
        startActivity(in);
    }

    private void forwardBulletin(int target) {
        showShareDialog(target);
    }

    /**
     * Bottom sheet with three share choices. Each click handler receives this dialog so it can
     * close it after acting.
     */
    private void showShareDialog(int target) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog2);
        View shareDialog = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog_normal, null);
        dialog.setContentView(shareDialog);
        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) shareDialog.getLayoutParams();
        // Makes the sheet span the full display width in pixels.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        shareDialog.setLayoutParams(layoutParams);
        shareDialog
                .findViewById(R.id.share_dialog_place)
                .setOnClickListener((View v) -> shareToPlace(target, dialog, v));
        shareDialog
                .findViewById(R.id.share_dialog_friend)
                .setOnClickListener((View v) -> shareToFriend(target, dialog, v));
        shareDialog
                .findViewById(R.id.share_dialog_wechat)
                .setOnClickListener((View v) -> shareToWechat(target, dialog, v));

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }

    private void shareToPlace(int target, Dialog dialog, View v) {
        // Stored so onActivityResult can forward this bulletin once a place has been picked.
        targetId = target + "";
        Intent intent = new Intent(getActivity(), PlaceActivity.class);
        intent.putExtra("place_id", placeId);
        // Request code 101 is matched in onActivityResult together with a result code of 101.
        startActivityForResult(intent, 101);
        dialog.dismiss();

    }

    private void shareToFriend(int target, Dialog dialog, View v) {
        Intent intent = new Intent(getActivity(), ChooseConversationActivity.class);
        intent.putExtra("type", "choose");
        intent.putExtra("bulletin_id", target);
        startActivity(intent);
        dialog.dismiss();

    }

    private void shareToWechat(int target, Dialog dialog, View v) {
        // Returns early when ClickFilter.isFastClick flags the tap, so no forward request is sent
        // for it.
        if (ClickFilter.isFastClick(v)) {
            return;
        }
        targetId = target + "";
        BulletinService.bulletinForward(getActivity(), targetId);
        dialog.dismiss();

    }

    private void showCommentDialog() {
        commentDialog = new KeyboardDismissDialog(getActivity(), R.style.BottomDialog, getActivity());
        final View shareDialog = LayoutInflater.from(getActivity()).inflate(R.layout.comment_dialog_normal, null);
        commentDialog.setContentView(shareDialog);
        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) shareDialog.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        shareDialog.setLayoutParams(layoutParams);
        EditText commentContent = shareDialog.findViewById(R.id.all_comment_content);
        // The dialog is given the EditText before it is shown.
        commentDialog.setEditText(commentContent);
        shareDialog
                .findViewById(R.id.all_comment_commit)
                .setOnClickListener((View v) -> submitComment(commentContent, v));


        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.setOnDismissListener(
                (DialogInterface dialog) -> onCommentDialogDismiss(dialog)
        );
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        // Focus is requested only after show, once the field belongs to a visible window.
        commentDialog.show();
        commentContent.setFocusable(true);
        commentContent.setFocusableInTouchMode(true);
        commentContent.requestFocus();

    }

    /**
     * Empty text shows a tip and closes the dialog without sending. Otherwise the comment is sent
     * for targetId and placeId, the field is cleared, the keyboard is hidden and the dialog is
     * closed. The list is redrawn later, when NEW_BULLETINS_COMMENTS_SUCCESS arrives.
     */
    private void submitComment(EditText commentContent, View view) {
        if (ClickFilter.isFastClick(view)) return;
        String content = commentContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            TipPopupUtils.showTip(getActivity(), "评论内容为空");
            commentDialog.dismiss();
            return;
        }
        BulletinService.newBulletinsComments(getActivity(), 0,
                content, targetId, placeId, null);
        commentContent.setText("");
        InputMethodManager inputM = (InputMethodManager) getActivity().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        inputM.hideSoftInputFromWindow(commentContent.getWindowToken(), 0);
        commentDialog.dismiss();

    }

    private void onCommentDialogDismiss(DialogInterface dialog) {
        KeyboardUtils2.hideInput(getActivity());
    }

    /**
     * Requests 10 bulletins, using the current time in milliseconds as the starting timestamp. The
     * outcome arrives as an ALL_BULLETINS_LIST_SUCCESS or ALL_BULLETINS_LIST_ERROR event.
     */
    private void refreshBulletins() {
        isLoadMore = false;
        showLoading();
        BulletinService.allBulletinsList(getActivity(), "10", System.currentTimeMillis() + "", "1", true);
    }

    private void loadMoreBulletins() {
        isLoadMore = true;
        showLoading();
        // Pages from the create time of the last cached bulletin for this account. With nothing
        // cached, it sends the same request as a refresh while isLoadMore stays true, so the
        // load-more indicator is the one stopped.
        Bulletin last = BulletinService.getLastBulletin(account);
        if (last != null) {
            long timestamp = last.getCreate_time();
            BulletinService.allBulletinsList(getActivity(), "10", timestamp + "", "1", false);
        } else {
            BulletinService.allBulletinsList(getActivity(), "10", System.currentTimeMillis() + "", "1", true);

        }
    }

    @Override
    public void initView(Bundle state, View view) {
        FragmentUtils.setBackgroundColor(this, Color.rgb(255, 255, 255));
        unbinder = ButterKnife.bind(this, view);
        initList();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows whatever is cached each time the fragment resumes, without waiting for a fetch.
        showCachedBulletins();
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Paired with the unregister in onStopBusiness, so events posted while stopped are not
        // delivered here.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Both list success and list error stop the indicator chosen by
     * isLoadMore, and only success re-reads the cache. A new comment also triggers a cache
     * re-read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.ALL_BULLETINS_LIST_SUCCESS) {
            hideLoading();
            if (isLoadMore) {
                placebulletinResultLl.finishLoadmore();
            } else {
                placebulletinResultLl.finishRefreshing();
            }
            showCachedBulletins();
        } else if (event.type == BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS) {
            showCachedBulletins();
        } else if (event.type == BusEvent.Type.ALL_BULLETINS_LIST_ERROR) {
            hideLoading();
            if (isLoadMore) {
                placebulletinResultLl.finishLoadmore();
            } else {
                placebulletinResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.CLICK_REFRESH_PLACEBULLETINS) {
            // Starts a refresh and jumps the list back to its first row.
            refreshBulletins();
            placebulletinResultList.setSelection(0);
        } else if (event.type == BusEvent.Type.BULLETIN_LIST_SCROLLTOP) {
            // event.data is cast to int, so for this event type it must hold an Integer. Only the
            // value 1 scrolls to the top.
            if ((int) event.data == 1) {
                placebulletinResultList.setSelection(0);
            }
        } else if (event.type == BusEvent.Type.COLLECT_COMMENTS_DIALOG) {
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. A second call throws, because the binding clears its target
        // on the first.
        unbinder.unbind();
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void doDestory() {
    }

    @Override
    public boolean onBackClick() {
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.placebulletin_fragment;
    }


    private void showCachedBulletins() {
        // A null or empty result shows the jianwenNoneTipRl tip and leaves the rows already in the
        // list untouched.
        List<Bulletin> placeBulletinFromDB = BulletinService.getPlaceBulletinFromDB(account);
        if (placeBulletinFromDB != null && placeBulletinFromDB.size() != 0) {
            jianwenNoneTipRl.setVisibility(View.GONE);
            updateList(placeBulletinFromDB);
        } else {
            jianwenNoneTipRl.setVisibility(View.VISIBLE);
        }
    }

    private void updateList(List<Bulletin> placeBulletinFromDB) {
        // Clears and refills the shared list, then notifies the adapter so the ListView redraws
        // from it.
        bulletins.clear();
        bulletins.addAll(placeBulletinFromDB);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 101. The picked place comes back as an int extra, defaulting to -1
        // when absent, and is sent as a string together with the stored targetId.
        if (resultCode == 101 && requestCode == 101) {
            // This local variable shadows the placeId field, so the field keeps its earlier value.
            int placeId = data.getIntExtra("place_id", -1);
            BulletinService.forwardBulletins(getActivity(), targetId, placeId + "");
        }
    }
}
