/*
 * Shows a list of bulletins, either the signed-in account's own or, when a nonzero friend_id extra
 * is passed, that user's, and lets the user open, comment on, forward, share or delete them. Each
 * resume first paints rows from the local database through BulletinService, then asks ServerApi
 * for the newest page. Replies come back as BusEvent posts on HermesEventBus, which event()
 * handles on the main thread by closing the refresh indicator and repainting from the database.
 * Adapter callbacks open dialogs whose choices are kept in the bulletinId and placeId fields and
 * read later by submitComment, the share handlers and onActivityResult. The bus subscription lasts
 * from onStartBusiness to onStopBusiness.
 */
package com.talvitro.locsay.ui.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.adapter.BulletinListItemAdapter;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.ui.bulletin.BulletinBroadCastActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.ChooseConversationActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.ui.search.SearchActivity;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.SoftKeyboardObserver;
import com.talvitro.locsay.widget.WxShareHelper;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.KeyboardDismissDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyBulletinActivity extends BaseActivity {
    @BindView(R.id.mybulletin_comment_count_tv)
    BadgeButton mybulletinCommentCountTv;
    @BindView(R.id.mybulletin_place_count_tv)
    BadgeButton mybulletinPlaceCountTv;
    @BindView(R.id.mybulletin_comment_expand_iv)
    ImageView mybulletinCommentExpandIv;
    @BindView(R.id.mybulletin_place_expand_iv)
    ImageView mybulletinPlaceExpandIv;
    @BindView(R.id.mybulletin_search_et)
    EditText mybulletinSearchEt;
    @BindView(R.id.mybulletin_result_list)
    ListView mybulletinResultList;
    @BindView(R.id.mybulletin_result_ll)
    TwinklingRefreshLayout mybulletinResultLl;
    @BindView(R.id.mybulletin_name_tv)
    TextView mybulletinNameTv;
    @BindView(R.id.mybulletin_result_tip)
    TextView mybulletinResultTip;
    @BindView(R.id.mybulletin_func_ll)
    LinearLayout mybulletinFuncLl;
    @BindView(R.id.mybulletin_result_tip2)
    TextView mybulletinResultTip2;

    /**
     * Account name and numeric id read from SPUtils in initData; they select rows in the local
     * database.
     */
    private String account;
    private int accountId;
    private BulletinListItemAdapter adapter;
    private List<Bulletin> bulletins;
    /**
     * Set by refreshBulletins and loadMoreBulletins and read when a list result or error arrives,
     * to choose between finishLoadmore and finishRefreshing. The resume fetch does not touch it,
     * so it keeps its last value.
     */
    private boolean loadingMore = false;

    /**
     * Target of the current comment or forward, held as strings. parseCommentTarget sets both, and
     * the place and WeChat share handlers overwrite bulletinId with the tapped id.
     */
    private String placeId;
    private String bulletinId;
    /**
     * Recreated on every comment tap and kept so the keyboard-hide event can dismiss it.
     */
    private KeyboardDismissDialog commentDialog;

    /**
     * 0 means the account's own bulletins. Any other value, taken from the friend_id extra,
     * switches fetches, database reads, the empty tip and the title to that user and makes the
     * share actions do nothing.
     */
    private int friendId;
    private boolean isOwnBulletins = false;
    /**
     * Help page URL from the MY_TOP_MARK_SUCCESS event; it stays null until that event arrives and
     * is what the question icon opens.
     */
    private String topMarkUrl;

    @Override
    public int bindLayout() {
        return R.layout.activity_mybulletin;
    }

    /**
     * Binds the views, then builds the list. On keyboard hide the listener posts
     * COLLECT_COMMENTS_DIALOG, so event() closes an open comment dialog together with the
     * keyboard.
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        initBulletinList();

        mybulletinSearchEt.setOnClickListener((view)->openSearch(view));

        SoftKeyboardObserver.setListener(this, new SoftKeyboardObserver.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.COLLECT_COMMENTS_DIALOG, null));
            }
        });
    }

    /**
     * A tap on the search field opens SearchActivity limited to bulletins with mine=true.
     */
    private void openSearch(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", "bulletin");
        intent.putExtra("mine",true);
        startActivity(intent);
    }

    /**
     * Paints cached rows at once, then requests fresh data; the replies repaint through event().
     */
    @Override
    protected void onResume() {
        super.onResume();

        showLocalBulletins();

        isFastDoubleClick();
    }

    /**
     * Requests a page of 10 bulletins with the current time in milliseconds as the cursor, for the
     * friend or for the account. Only the account case also asks for the new-count badges. Both
     * cases fetch the BULLETIN help mark.
     */
    private void isFastDoubleClick() {
        if(friendId != 0){
            ServerApi.userBulletinsList(this, friendId, "10", ""+System.currentTimeMillis());
        }else{
            ServerApi.myBulletinsNewCount(this);

            ServerApi.myBulletinsList(this, "10", ""+System.currentTimeMillis());
        }

        ServerApi.topMark(this, "BULLETIN");
    }

    /**
     * Reloads rows from the database and shows the empty tip that fits the mode:
     * mybulletinResultTip for own bulletins, whose tap leads to writing one, or
     * mybulletinResultTip2 for a friend's.
     */
    private void showLocalBulletins(){
        List<Bulletin> bulletins;
        if(friendId != 0){
            bulletins = BulletinService.getUserBulletinsFromDB(friendId, account);

            setBulletins(bulletins);

            if(bulletins == null || (bulletins != null && bulletins.size() == 0)){
                mybulletinResultTip2.setVisibility(View.VISIBLE);
            }else{
                mybulletinResultTip2.setVisibility(View.GONE);
            }
        }else{
            bulletins = BulletinService.getMyBulletinsFromDB(accountId, account);

            setBulletins(bulletins);

            if(bulletins == null || (bulletins != null && bulletins.size() == 0)){
                mybulletinResultTip.setVisibility(View.VISIBLE);
            }else{
                mybulletinResultTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears and refills the list object that was handed to the adapter's constructor, rather than
     * replacing it, then notifies the adapter.
     */
    private void setBulletins(List<Bulletin> bulletins) {
        this.bulletins.clear();
        this.bulletins.addAll(bulletins);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads friendId, so it relies on initData having run first. Own mode shows the comment/place
     * bar and tells the adapter that the rows are owned; friend mode hides that bar.
     */
    private void initBulletinList() {
        if(friendId != 0){
            isOwnBulletins = false;
            mybulletinFuncLl.setVisibility(View.GONE);
        }else{
            isOwnBulletins = true;
            mybulletinFuncLl.setVisibility(View.VISIBLE);
        }

        bulletins = new ArrayList<>();
        adapter = new BulletinListItemAdapter(bulletins, this, isOwnBulletins);
        mybulletinResultList.setAdapter(adapter);

        mybulletinResultList.setOnItemClickListener((parent, view, position, id)->openBulletinDetail(parent, view, position, id));

        // A comment tap delivers one string holding the bulletin id and the place id joined by @@;
        // see parseCommentTarget.
        adapter.setOnItemCommitListener((content)->parseCommentTarget(content));

        adapter.setOnItemBroadcastListener((bulletinId)->openBroadcast(bulletinId));

        adapter.setOnItemForwardListener((bulletinId)->forwardBulletin(bulletinId));

        adapter.setOnItemDeleteListener((bulletinId)->confirmDelete(bulletinId));

        mybulletinResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshBulletins();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreBulletins();
            }
        });

        // Turns off pull-down refresh on the layout; onRefresh stays registered.
        mybulletinResultLl.setEnableRefresh(false);

        if(friendId != 0){
            mybulletinNameTv.setText("Ta的见闻");
        }else{
            mybulletinNameTv.setText("我的见闻");
        }
    }

    /**
     * Opens the detail screen with the bulletin id of the tapped row.
     */
    private void openBulletinDetail(AdapterView<?> parent, View view, int position, long id){
        Bulletin bulletin = bulletins.get(position);
        if(bulletin != null){
            Intent intent = new Intent(this, BulletinDetailActivity.class);
            intent.putExtra("bulletin_id", bulletin.getBulletin_id());
            startActivity(intent);
        }
    }

    private void parseCommentTarget(String content){
        String[] fields = content.split("@@");
        bulletinId = fields[0];
        placeId = fields[1];

        showCommentDialog();
    }

    private void openBroadcast(int bulletinId){
        Intent intent = new Intent(this, BulletinBroadCastActivity.class);
        intent.putExtra("bulletin_id", bulletinId);
        startActivity(intent);
    }

    private void forwardBulletin(int bulletinId){
        showShareDialog(bulletinId);
    }

    /**
     * Asks for confirmation in an XPopup dialog; only the confirm action deletes.
     */
    private void confirmDelete(int bulletinId){
        new XPopup.Builder(this)
                .asConfirm("删除见闻", "确认删除该条见闻？",
                        () -> deleteBulletin(bulletinId)
        ).show();
    }

    /**
     * The result arrives as DELETE_BULLETINS_SUCCESS, which shows a tip and repaints from the
     * database.
     */
    private void deleteBulletin(int bulletinId){
        BulletinService.deleteBulletins(this, bulletinId);
    }

    /**
     * Bottom sheet stretched to the full screen width, with three targets: a place, a chat
     * conversation, or WeChat. Each handler acts only in own mode and then dismisses the sheet.
     */
    private void showShareDialog(int bulletinId){
        final Dialog dialog = new Dialog(this, R.style.BottomDialog2);
        View shareDialogContentView = LayoutInflater.from(this).inflate(R.layout.share_dialog_normal, null);

        dialog.setContentView(shareDialogContentView);
        ViewGroup.LayoutParams params = shareDialogContentView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        shareDialogContentView.setLayoutParams(params);

        shareDialogContentView.findViewById(R.id.share_dialog_place)
                .setOnClickListener((View view)-> onSharePlaceClick(bulletinId, dialog, view));
        shareDialogContentView.findViewById(R.id.share_dialog_friend)
                .setOnClickListener((View view)-> onShareFriendClick(bulletinId, dialog, view));
        shareDialogContentView.findViewById(R.id.share_dialog_wechat)
                .setOnClickListener((View view)-> onShareWechatClick(bulletinId, dialog, view));

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        dialog.show();
    }

    /**
     * Stores the id for onActivityResult and opens PlaceActivity under request code 101. The
     * place_id extra is the current placeId, which parseCommentTarget last set.
     */
    private void onSharePlaceClick(int bulletinId, Dialog shareDialog, View view){
        if(friendId == 0){
            this.bulletinId = ""+bulletinId;

            Intent intent = new Intent(this, PlaceActivity.class);
            intent.putExtra("place_id", placeId);
            startActivityForResult(intent, 101);

            shareDialog.dismiss();
        }
    }

    /**
     * Passes the bulletin id to ChooseConversationActivity in choose mode.
     */
    private void onShareFriendClick(int bulletinId, Dialog shareDialog, View view){
        if(friendId == 0){
            Intent intent = new Intent(this, ChooseConversationActivity.class);
            intent.putExtra("type", "choose");
            intent.putExtra("bulletin_id", bulletinId);
            startActivity(intent);

            shareDialog.dismiss();
        }
    }

    /**
     * Filters rapid repeat taps, then asks the server to forward. The WeChat share itself is built
     * in event() when BULLETIN_FORWARD_SUCCESS arrives.
     */
    private void onShareWechatClick(int bulletinId, Dialog shareDialog, View view){
        if(!ClickFilter.isFastClick(view)){
            if(friendId == 0){
                this.bulletinId = ""+bulletinId;
                BulletinService.bulletinForward(this, this.bulletinId);

                shareDialog.dismiss();
            }
        }
    }

    /**
     * Builds a new bottom comment dialog each time, stretches it to screen width, and gives its
     * input focus after show.
     */
    private void showCommentDialog(){
        commentDialog = new KeyboardDismissDialog(this, R.style.BottomDialog, this);
        View commentDialogContentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_normal, null);
        commentDialog.setContentView(commentDialogContentView);

        ViewGroup.LayoutParams params = commentDialogContentView.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        commentDialogContentView.setLayoutParams(params);

        EditText commentInputEt = commentDialogContentView.findViewById(R.id.all_comment_content);
        commentDialog.setEditText(commentInputEt);
        commentDialogContentView.findViewById(R.id.all_comment_commit)
                .setOnClickListener((View view)-> submitComment(commentInputEt, view));

        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dismiss listener hides the keyboard whatever way the dialog closes.
        commentDialog.setOnDismissListener((dialogInterface)-> onCommentDismiss(dialogInterface));
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        commentDialog.show();

        // 响应点击输入框，弹起键盘
        commentInputEt.setFocusable(true);//设置输入框可聚集
        commentInputEt.setFocusableInTouchMode(true);//设置触摸聚焦
        commentInputEt.requestFocus();//请求焦点
    }

    /**
     * Empty text closes the dialog with a tip and posts nothing. Otherwise it posts type 1 to the
     * bulletinId and placeId from parseCommentTarget, clears the field and hides the keyboard
     * before dismissing. NEW_BULLETINS_COMMENTS_SUCCESS then repeats the list and count fetch.
     */
    private void submitComment(EditText commentInputEt, View view){
        if(!ClickFilter.isFastClick(view)){
            String content = commentInputEt.getText().toString();
            if(TextUtils.isEmpty(content)){
                TipPopupUtils.showTip(this, "评论内容为空");
                commentDialog.dismiss();
                return;
            }

            BulletinService.newBulletinsComments(this, 1, content, bulletinId, placeId, null);

            commentInputEt.setText("");

            // 隐藏软键盘
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(commentInputEt.getWindowToken(), 0);
            commentDialog.dismiss();
        }
    }

    private void onCommentDismiss(DialogInterface dialogInterface){
        KeyboardUtils2.hideInput(this);
    }

    private void clearState(){
    }

    /**
     * Reloads the first page of 10 with the current time as the cursor. Setting loadingMore to
     * false makes the reply close the refresh indicator.
     */
    private void refreshBulletins(){
        loadingMore = false;
        clearState();

        if(friendId != 0){
            ServerApi.userBulletinsList(this, friendId, "10", ""+System.currentTimeMillis());
        }else{
            ServerApi.myBulletinsList(this, "10", ""+System.currentTimeMillis());
        }
    }

    /**
     * Pages with the creation time of the last stored bulletin for the account as the cursor; for
     * example create_time 5000 is sent as "5000". With nothing stored it uses the current time, as
     * a refresh does, but the reply still closes the load-more indicator.
     */
    private void loadMoreBulletins(){
        loadingMore = true;
        clearState();

        Bulletin lastBulletin = BulletinService.getLastBulletin(account);
        if(lastBulletin != null){
            long timeStamp = lastBulletin.getCreate_time();
            if(friendId != 0){
                ServerApi.userBulletinsList(this, friendId, "10", ""+timeStamp);
            }else{
                ServerApi.myBulletinsList(this, "10", ""+timeStamp);
            }
        }else{
            if(friendId != 0){
                ServerApi.userBulletinsList(this, friendId, "10", ""+System.currentTimeMillis());
            }else{
                ServerApi.myBulletinsList(this, "10", ""+System.currentTimeMillis());
            }
        }
    }

    /**
     * Subscribes to the bus only while started, so replies that arrive after onStopBusiness are
     * not handled here.
     */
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

    /**
     * Branches on the event type; types not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if(busEvent.type == BusEvent.Type.MY_BULLETINS_NEW_COUNT){
            // Counts arrive as comment@@place. The -1 limit keeps a trailing empty field, so "5@@"
            // yields ["5", ""] and fields[1] exists. A zero or empty count hides the badge and
            // shows the expand arrow, and counts over 999 show "999+", so "1200@@0" gives a "999+"
            // comment badge and no place badge.
            String data = (String)busEvent.data;
            String[] fields = data.split("@@", -1);

            String commentCountStr = fields[0];

            if(TextUtils.isEmpty(commentCountStr) || "0".equals(commentCountStr)){
                mybulletinCommentCountTv.setVisibility(View.GONE);
                mybulletinCommentExpandIv.setVisibility(View.VISIBLE);
            }else{
                mybulletinCommentCountTv.setVisibility(View.VISIBLE);
                if(Integer.parseInt(commentCountStr) > 999){
                    mybulletinCommentCountTv.setBadgeText("999+");
                }else{
                    mybulletinCommentCountTv.setBadgeText(commentCountStr);
                }
                mybulletinCommentExpandIv.setVisibility(View.GONE);
            }

            String placeCountStr = fields[1];

            if(TextUtils.isEmpty(placeCountStr) || "0".equals(placeCountStr)){
                mybulletinPlaceCountTv.setVisibility(View.GONE);
                mybulletinPlaceExpandIv.setVisibility(View.VISIBLE);
            }else{
                mybulletinPlaceCountTv.setVisibility(View.VISIBLE);
                if(Integer.parseInt(placeCountStr) > 999){
                    mybulletinPlaceCountTv.setBadgeText("999+");
                }else{
                    mybulletinPlaceCountTv.setBadgeText(placeCountStr);
                }
                mybulletinPlaceExpandIv.setVisibility(View.GONE);
            }
        }else if(busEvent.type == BusEvent.Type.USER_BULLETINS_LIST_SUCCESS){
            // Closes whichever indicator the last request opened, then repaints from the database
            // rather than from the event data.
            hideLoading();

            if(loadingMore){
                mybulletinResultLl.finishLoadmore();
            }else{
                mybulletinResultLl.finishRefreshing();
            }

            showLocalBulletins();
        }else if(busEvent.type == BusEvent.Type.USER_BULLETINS_LIST_ERROR){
            // On error it only closes the indicator, and the rows on screen stay as they were.
            hideLoading();

            if(loadingMore){
                mybulletinResultLl.finishLoadmore();
            }else{
                mybulletinResultLl.finishRefreshing();
            }
        }else if(busEvent.type == BusEvent.Type.DELETE_BULLETINS_SUCCESS){
            TipPopupUtils.showTip(this, "删除见闻成功");

            showLocalBulletins();
        }else if(busEvent.type == BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS){
            // A new comment changes the counts, so the whole resume fetch runs again.
            isFastDoubleClick();
        }else if(busEvent.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS){
            try {
                // optString returns "" for a missing key, so a missing title or content falls back
                // to fixed app text. A title that is present is put in brackets with a suffix
                // added.
                String data = (String)busEvent.data;

                JSONObject json = new JSONObject(data);
                String url = json.optString("url");
                String info_title = json.optString("title");
                String info_desc = json.optString("content");

                String wx_title;
                String wx_desc;
                if(TextUtils.isEmpty(info_title)){
                    wx_title = "来自位语";
                }else{
                    wx_title = "[" + info_title + "]的见闻";
                }

                if(TextUtils.isEmpty(info_desc)){
                    wx_desc = "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台";
                }else{
                    wx_desc = info_desc;
                }

                WxShareHelper.getInstance().shareUrlToWx(url, wx_title, wx_desc, "", 0);
            } catch (JSONException e) {
                // Malformed JSON is only logged, and no share is made.
                e.printStackTrace();
            }
        }else if(busEvent.type == BusEvent.Type.FORWARD_BULLETINS_SUCCESS){
            TipPopupUtils.showTip(this, "转发见闻成功");
        }else if(busEvent.type == BusEvent.Type.COLLECT_COMMENTS_DIALOG){
            // Posted by the keyboard listener in initView.
            if(commentDialog != null && commentDialog.isShowing()){
                commentDialog.dismiss();
            }
        }else if(busEvent.type == BusEvent.Type.MY_TOP_MARK_SUCCESS){
            // Stores the help URL that the question icon opens.
            String data = (String)busEvent.data;

            try {
                JSONObject json = new JSONObject(data);
                topMarkUrl = json.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound through debounced listeners in MyBulletinActivity_ViewBinding.
     */
    @OnClick({R.id.mybulletin_comment_rl, R.id.mybulletin_place_rl, R.id.mybulletin_result_tip,
            R.id.mybulletin_close_iv, R.id.mybulletin_question_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mybulletin_comment_rl:
                Intent commentIntent = new Intent(this, MyNewCommentActivity.class);
                commentIntent.putExtra("type", 0);
                startActivity(commentIntent);
                break;
            case R.id.mybulletin_place_rl:
                startActivity(new Intent(this, MyBulletinNewPlaceActivity.class));
                break;
            case R.id.mybulletin_result_tip:
                // Tourist logins go to registration before they can write a bulletin.
                if("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))){
                    startActivity(new Intent(this, RegisterByTouristActivity.class));
                }else{
                    startActivity(new Intent(this, NewBulletinActivity.class));
                }
                break;
            case R.id.mybulletin_close_iv:
                // The close icon and the back key both finish with result code 102 and an empty
                // intent.
                setResult(102, new Intent());
                finish();
                break;
            case R.id.mybulletin_question_iv:
                // Opens Html5Activity with the URL inside a nested bundle extra. topMarkUrl may
                // still be null if the mark request has not answered yet.
                Intent intent = new Intent(this, Html5Activity.class);

                Bundle bundle = new Bundle();
                bundle.putString("url", topMarkUrl);
                bundle.putString("title", "见闻");
                intent.putExtra("bundle", bundle);

                startActivity(intent);
                break;
        }
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // friend_id defaults to 0 when absent, which means own mode.
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");

        friendId = getIntent().getIntExtra("friend_id", 0);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void doDestory() {

    }

    /**
     * Completes the place forward started in onSharePlaceClick, which needs request code 101 and a
     * result code that is also 101. place_id defaults to -1 when absent; for example bulletinId
     * "42" and place 7 send forwardBulletins("42", "7").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 101){
            if(requestCode == 101){
                int placeId = data.getIntExtra("place_id", -1);
                BulletinService.forwardBulletins(this, ""+bulletinId, ""+placeId);
            }
        }
    }

    /**
     * Back is consumed here, so it also returns result 102, like the close icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(102, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
