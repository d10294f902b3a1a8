/*
 * Shows one bulletin read from the local store with its comment list, and lets the user comment,
 * reply, like comments and share the bulletin. initData reads the bulletin id, place id and place
 * name from the launching Intent. initView fills the header and sets up an adapter over a list
 * that is refilled from the local store on resume and on each GET_BULLETINS_COMMENTS_SUCCESS
 * event. Network actions go through BulletinService, and their results come back as BusEvents on
 * the main thread. A successful like or new comment starts a fresh fetch, and that fetch's success
 * triggers the reload. The commentId field carries the reply or like target from the adapter
 * callbacks to the service calls.
 */
package com.talvitro.locsay.ui.bulletin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.adapter.CommentListItemAdapter;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.data.Comment;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.widget.ScrollInListView;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.SoftKeyboardObserver;
import com.talvitro.locsay.widget.WxShareHelper;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.KeyboardDismissDialog;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class PlaceBulletinCommentActivity extends BaseActivity {

    private static final String TAG = "PlaceBulletinCommentActivity";

    @BindView(R.id.placebulletincomment_type_iv)
    ImageView placebulletincommentTypeIv;
    @BindView(R.id.placebulletincomment_name_tv)
    TextView placebulletincommentNameTv;
    @BindView(R.id.placebulletincomment_account_icon)
    ImageView placebulletincommentAccountIcon;
    @BindView(R.id.placebulletincomment_account_name)
    TextView placebulletincommentAccountName;
    @BindView(R.id.placebulletincomment_create_time)
    TextView placebulletincommentCreateTime;
    @BindView(R.id.placebulletincomment_place_type)
    ImageView placebulletincommentPlaceType;
    @BindView(R.id.placebulletincomment_to_place_name)
    TextView placebulletincommentToPlaceName;
    @BindView(R.id.placebulletincomment_reception_type)
    TextView placebulletincommentReceptionType;
    @BindView(R.id.placebulletincomment_send_type)
    TextView placebulletincommentSendType;
    @BindView(R.id.bulletin_list_nineimage)
    NineGridlayout bulletinListNineimage;
    @BindView(R.id.placebulletincomment_content)
    TextView placebulletincommentContent;
    @BindView(R.id.placebulletincomment_commit_num)
    TextView placebulletincommentCommitNum;
    @BindView(R.id.placebulletincomment_commit_list)
    ScrollInListView placebulletincommentCommitList;
    @BindView(R.id.placebulletincomment_commit_tip)
    TextView placebulletincommentCommitTip;
    /**
     * bulletinId is -1 when the Intent has no such extra. placeId can later be replaced by
     * replyToComment.
     */
    private int bulletinId;
    private String placeId;
    private String placeName;
    private Bulletin bulletin;

    private List<Comment> commentList;
    private CommentListItemAdapter commentAdapter;
    /**
     * Target of a reply or like. It is null for a top-level comment posted from the public comment
     * button.
     */
    private String commentId;
    /**
     * Holds the most recently built comment dialog, so that the keyboard-hide event can dismiss
     * it.
     */
    private KeyboardDismissDialog commentDialog;
    @Override
    public int bindLayout() {
        return R.layout.activity_placebulletincomment;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // -1 is the default when the extra is missing and is treated as no bulletin.
        bulletinId = getIntent().getIntExtra("bulletin_id", -1);
        placeId = getIntent().getStringExtra("place_id");
        placeName = getIntent().getStringExtra("place_name");
        // With no bulletin id there is nothing to show, so the screen is closed.
        if(bulletinId == -1){
            this.finish();
        }
    }


    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because the calls below write into the bound view fields, which
        // are null until bind runs.
        ButterKnife.bind(this);
        bindBulletinInfo();
        refreshCommentCount();
        // loadCommentsFromDb and setComments rely on the commentList and commentAdapter created
        // here.
        initCommentAdapter();

        // When the soft keyboard closes, an event is posted instead of acting directly. The
        // handler in event() then dismisses an open comment dialog, so hiding the keyboard also
        // closes the input sheet.
        SoftKeyboardObserver.setListener(PlaceBulletinCommentActivity.this, new SoftKeyboardObserver.OnSoftKeyBoardChangeListener() {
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
     * Starts a network fetch. Results arrive later as GET_BULLETINS_COMMENTS_SUCCESS, which
     * rebuilds the list and the count from the local store.
     */
    @Override
    public void doBusiness() {
        // fetch comments
        BulletinService.getBulletinsComments(PlaceBulletinCommentActivity.this, bulletinId + "", placeId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows whatever comments are already stored locally, so the list has content while the
        // fetch is still running.
        loadCommentsFromDb();
    }

    /**
     * Reads the stored comments into a local list that shadows the field, then sets the count
     * label and visibility. With 0 comments the list is hidden and the tip shown. With 3 comments
     * the label ends in (3) and the list is visible.
     */
    private void refreshCommentCount() {
        List<Comment> commentList = BulletinService.getCommentListFromDB(bulletinId, placeId);
        placebulletincommentCommitNum.setText("评论" + "(" + commentList.size() + ")");
        if (commentList.size() == 0) {
            placebulletincommentCommitList.setVisibility(View.GONE);
            placebulletincommentCommitTip.setVisibility(View.VISIBLE);
        } else {
            placebulletincommentCommitList.setVisibility(View.VISIBLE);
            placebulletincommentCommitTip.setVisibility(View.GONE);
        }
    }

    private void bindBulletinInfo() {

        // Header data comes only from the local store. If the bulletin is not stored, the header
        // keeps its layout defaults.
        bulletin = BulletinService.getBulletinFromDB(bulletinId);

        if (bulletin == null) {
            return;
        }

        // POI and IOI each have their own icon. SQUARE and any other or null type fall back to the
        // square icon.
        String to_place_type = bulletin.getTo_place_type();

        if ("POI".equals(to_place_type)) {
            placebulletincommentTypeIv.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(to_place_type)) {
            placebulletincommentTypeIv.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(to_place_type)) {
            placebulletincommentTypeIv.setImageResource(R.drawable.place_square_icon);
        } else {
            placebulletincommentTypeIv.setImageResource(R.drawable.place_square_icon);
        }

        // The title shows the place name taken from the Intent, not one taken from the bulletin.
        placebulletincommentNameTv.setText(placeName);
        // Picasso scales the avatar to 200x200, crops it to the centre and cuts it to a circle. It
        // keeps the current drawable while loading and shows the default avatar on failure.
        if (!TextUtils.isEmpty(bulletin.getAccount_icon())) {
            // load icon
            Picasso.get().load(bulletin.getAccount_icon())
                    .resize(200, 200)
                    .centerCrop()
                    .placeholder(placebulletincommentAccountIcon.getDrawable())
                    .error(R.drawable.avatar_default)
                    .transform(new CircleTransform2())
                    .into(placebulletincommentAccountIcon);
        } else {
            // With no avatar URL, the default avatar goes through the same resize and circle
            // transform, so both cases look alike.
            Picasso.get().load(R.drawable.avatar_default)
                    .resize(200, 200)
                    .centerCrop()
                    .placeholder(placebulletincommentAccountIcon.getDrawable())
                    .transform(new CircleTransform2())
                    .into(placebulletincommentAccountIcon);
        }

        placebulletincommentAccountName.setText(bulletin.getAccount_name());
        // create_time is passed to Date, so it is read as milliseconds since the epoch.
        placebulletincommentCreateTime.setText(TimeFormatter.getTimeFormatText(new Date(bulletin.getCreate_time())));

        String reception_type = bulletin.getReception_type();
        // An empty or "filter" reception type clears both labels and hides the target place icon.
        // Any other value is shown in parentheses, so "x" becomes "(x)".
        if (TextUtils.isEmpty(reception_type) || "filter".equals(reception_type)) {
            placebulletincommentReceptionType.setText("");
            placebulletincommentToPlaceName.setText("");
            placebulletincommentPlaceType.setVisibility(View.GONE);
        } else {
            placebulletincommentReceptionType.setText("(" + reception_type+ ")");
            String to_place_name = bulletin.getTo_place_name();
            // If the target place name is empty, the label keeps whatever text it already had.
            if (!TextUtils.isEmpty(to_place_name)) {
                placebulletincommentToPlaceName.setText(to_place_name);
            }
            placebulletincommentPlaceType.setVisibility(View.VISIBLE);

            // Uses the same type-to-icon mapping as the header icon above.
            if ("POI".equals(to_place_type)) {
                placebulletincommentPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(to_place_type)) {
                placebulletincommentPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(to_place_type)) {
                placebulletincommentPlaceType.setImageResource(R.drawable.place_square_icon);
            } else {
                placebulletincommentPlaceType.setImageResource(R.drawable.place_square_icon);
            }
        }

        placebulletincommentAccountName.setText(bulletin.getAccount_name());

        // 现场类型 "1"
        if ("1".equals(bulletin.getSend_type())) {
            placebulletincommentSendType.setVisibility(View.VISIBLE);
            placebulletincommentSendType.setText("现场");
        } else {
            placebulletincommentSendType.setVisibility(View.GONE);
            placebulletincommentSendType.setText("");
        }

        // The images field is a comma-separated list. Splitting a blank field still yields one
        // empty element, so checking the first element detects that there are no images. For
        // example, "a,b" shows two grid images, while "" or ",a" hides the grid.
        String[] images = bulletin.getImages().split(",");
        if (!TextUtils.isEmpty(images[0])) {
            List<String> imageList = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                imageList.add(images[i]);
            }
            bulletinListNineimage.setImagesData(imageList);
            bulletinListNineimage.setVisibility(View.VISIBLE);
        } else {
            bulletinListNineimage.setVisibility(View.GONE);
        }

        // A null content is shown as empty text.
        String content = bulletin.getContent() == null ? "" : bulletin.getContent();

        placebulletincommentContent.setText(content);
    }

    /**
     * init comment adapter
     */
    private void initCommentAdapter() {
        // setComments clears and refills this same list object and then notifies the adapter; it
        // never assigns a new list.
        commentList = new ArrayList<>();
        commentAdapter = new CommentListItemAdapter(commentList, this);
        placebulletincommentCommitList.setAdapter(commentAdapter);

        // Each adapter callback (reply, forward and like) is routed to one of the methods below.
        commentAdapter.setOnItemCommitListener(this::replyToComment);
        commentAdapter.setOnItemForwardListener(this::onItemForward);
        commentAdapter.setOnItemPraiseListener(this::togglePraise);
    }

    // the value holds two parts separated by "@@"
    private void replyToComment(String val) {
        // The first part replaces placeId for the rest of the screen, so later loads, fetches,
        // submissions and place shares all use it. The second part becomes the reply target. For
        // example, "p1@@c9" sets placeId to p1 and commentId to c9. A value without "@@" yields a
        // one-element array, and reading splits[1] then throws.
        String[] splits = val.split("@@");
        placeId = splits[0];
        commentId = splits[1];
        showCommentDialog();
    }


    private void onItemForward(String val) {
        // The forwarded value is not read; forwarding always shares the whole bulletin.
        showShareDialog();
    }

    private void togglePraise(View view, String commentId) {
        // Returns early when ClickFilter reports a fast click on this view, so a double tap does
        // not send two requests.
        if (ClickFilter.isFastClick(view)) {
            return;
        }
        this.commentId = commentId;
        // The stored like state decides the direction: a liked comment is unliked and any other is
        // liked. If the comment is not in the local store, no request is sent.
        Comment comment = BulletinService.getCommentFromDB(bulletinId, this.commentId + "");
        if (comment != null) {
            if (comment.getLike()) {
                BulletinService.commentUnpraise(PlaceBulletinCommentActivity.this, bulletinId, this.commentId + "");
            } else {
                BulletinService.commentPraise(PlaceBulletinCommentActivity.this, bulletinId, this.commentId + "");
            }
        }
    }

    /**
     * 评论位语动态
     */
    private void showCommentDialog() {
        // A new dialog is built on every call, and the field keeps only the latest one.
        this.commentDialog = new KeyboardDismissDialog(this, R.style.BottomDialog, this);
        View contentView = LayoutInflater.from(PlaceBulletinCommentActivity.this).inflate(R.layout.comment_dialog_normal, null);
        commentDialog.setContentView(contentView);
        // Layout params are read after setContentView, which attaches the view and gives it
        // params. The width is then set to the full screen width so the bottom sheet spans the
        // display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        final EditText commentContent = contentView.findViewById(R.id.all_comment_content);
        commentDialog.setEditText(commentContent);

        contentView.findViewById(R.id.all_comment_commit).setOnClickListener((v)->{
            submitComment(commentContent, v);
        });

        // 设置Dialog从窗体底部弹出
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Dismissing the dialog, by any path, hides the soft keyboard.
        commentDialog.setOnDismissListener((d)->{
            onCommentDialogDismiss(d);
        });
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        commentDialog.show();

        // Focus is requested after show so the text field takes input once the dialog is on
        // screen.
        commentContent.setFocusable(true);
        commentContent.setFocusableInTouchMode(true);
        commentContent.requestFocus();
    }

    private void submitComment(final EditText commentContent, View v) {
        if (ClickFilter.isFastClick(v)) {
            return;
        }

        // Empty text shows a tip and closes the dialog without sending anything. Otherwise the
        // comment is sent with commentId as the reply target, which is null for a top-level
        // comment.
        String content = commentContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            TipPopupUtils.showTip(PlaceBulletinCommentActivity.this, "评论内容为空");
            this.commentDialog.dismiss();
            return;
        } else {
            BulletinService.newBulletinsComments(PlaceBulletinCommentActivity.this, 1, content, bulletinId + "", this.placeId + "", commentId);
        }
        // The field is cleared and the keyboard hidden before dismiss. The dismiss listener then
        // hides the keyboard again through KeyboardUtils2.
        commentContent.setText("");

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(commentContent.getWindowToken(), 0);
        commentDialog.dismiss();
    }

    // 对话框关闭时隐藏软键盘
    private void onCommentDialogDismiss(DialogInterface d) {
        KeyboardUtils2.hideInput(PlaceBulletinCommentActivity.this);
    }

    /**
     * 转发位语
     */
    private void showShareDialog() {
        // Bottom sheet offering three share targets: a place, a friend's conversation, or WeChat.
        // Each target closes the sheet after acting.
        Dialog dialog = new Dialog(this, R.style.BottomDialog2);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_dialog_normal, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        contentView.findViewById(R.id.share_dialog_place).setOnClickListener((v)->{
            onSharePlaceClick(dialog, v);
        });

        contentView.findViewById(R.id.share_dialog_friend).setOnClickListener((v)->{
            onShareFriendClick(dialog, v);
        });

        contentView.findViewById(R.id.share_dialog_wechat).setOnClickListener((v)->{
            onShareWechatClick(dialog, v);
        });

        // 设置Dialog从窗体底部弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    // share to place
    private void onSharePlaceClick(Dialog dialog, View view) {
        // Opens the place screen for the current placeId, with request code 101.
        Intent intent = new Intent(PlaceBulletinCommentActivity.this, PlaceActivity.class);
        intent.putExtra("place_id", placeId);
        startActivityForResult(intent, 101);
        dialog.dismiss();
    }

    private void onShareFriendClick(Dialog dialog, View view) {
        // Hands the bulletin id to the conversation picker and closes the sheet.
        Intent intent = new Intent(PlaceBulletinCommentActivity.this, ChooseConversationActivity.class);
        intent.putExtra("type", "choose");
        intent.putExtra("bulletin_id", bulletinId);
        startActivity(intent);
        dialog.dismiss();
    }

    private void onShareWechatClick(Dialog dialog, View view) {
        if (ClickFilter.isFastClick(view)) {
            return;
        }
        // Only requests share data. The WeChat share itself runs when BULLETIN_FORWARD_SUCCESS
        // arrives in event().
        BulletinService.bulletinForward(PlaceBulletinCommentActivity.this, bulletinId + "");
        dialog.dismiss();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Bus events are received only between this call and onStopBusiness. The reload in
        // onResume picks up stored changes made while unregistered.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handlers below can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // Fetched comments are already stored by then, so both the list and the count are rebuilt
        // from the local store.
        if (event.type == BusEvent.Type.GET_BULLETINS_COMMENTS_SUCCESS) {
            loadCommentsFromDb();
            refreshCommentCount();
        } else if (event.type == BusEvent.Type.COMMENT_PRAISE_SUCCESS) {
            // refresh comments
            BulletinService.getBulletinsComments(PlaceBulletinCommentActivity.this, bulletinId + "", placeId);
        } else if (event.type == BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS) {
            //refresh news comments
            BulletinService.getBulletinsComments(PlaceBulletinCommentActivity.this, bulletinId + "", placeId);
        } else if (event.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS) {
            try {
                // event.data is read as a JSON string holding url, title and content. optString
                // returns "" for a missing key, so each text falls back to a default.
                String appUrl = (String) event.data;

                JSONObject jsonObune = new JSONObject(appUrl);
                String url = jsonObune.optString("url");
                String title = jsonObune.optString("title");
                String content = jsonObune.optString("content");

                String _title = "来自位语";
                if (!TextUtils.isEmpty(title)) {
                    // A title t becomes "[t]" followed by a fixed suffix.
                    _title = "[" + title + "]" + "的见闻";
                }
                String _cotent = "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台";
                if (!TextUtils.isEmpty(content)) {
                    _cotent = content;
                }

                WxShareHelper.getInstance().shareUrlToWx(url, _title, _cotent, "", 0);
            } catch (JSONException e) {
                // Malformed JSON only prints the stack trace, and nothing is shared.
                e.printStackTrace();
            }
        } else if (event.type == BusEvent.Type.COLLECT_COMMENTS_DIALOG) {
            // Posted when the keyboard hides. It dismisses the comment dialog only if one exists
            // and is showing.
            if (this.commentDialog != null && this.commentDialog.isShowing()) {
                this.commentDialog.dismiss();
            }
        }
    }

    private void loadCommentsFromDb() {
        // Rebuilds the list from the local store using the current bulletinId and placeId.
        setComments(BulletinService.getCommentListFromDB(bulletinId, placeId));
    }

    private void setComments(List<Comment> commentList) {
        // Refills the existing list object instead of replacing it, then notifies the adapter so
        // the list redraws.
        this.commentList.clear();
        this.commentList.addAll(commentList);
        commentAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.placebulletincomment_close_iv, R.id.placebulletincomment_public_comment, R.id.placebulletincomment_forward_comment})
    public void onViewClicked(View view) {
        // Close finishes the screen. Public comment first clears commentId so the new comment is
        // top-level rather than a reply to the last comment tapped. Forward shares the whole
        // bulletin.
        switch (view.getId()) {
            case R.id.placebulletincomment_close_iv:
                finish();
                break;
            case R.id.placebulletincomment_public_comment:
                this.commentId = null;
                showCommentDialog();
                break;
            case R.id.placebulletincomment_forward_comment:
                showShareDialog();
                break;
        }
    }
}
