/*
 * Shows one bulletin with its author, place links, images, forwarded chat summary, review panel,
 * counters and comments, and lets the user comment, reply, like comments, forward, review and
 * report. initData resolves the bulletin and place ids from the launching Intent. onResume either
 * asks BulletinService to fetch fresh detail and comments or, when offline, binds straight from
 * the local database. BusEvent success messages arrive on HermesEventBus only while it is
 * registered between onStartBusiness and onStopBusiness, and the handler re-reads the database
 * through bindBulletinView and refreshCommentList. The fields bulletinId, selectedCommentId and
 * pendingPlaceId carry state from clicks into the dialogs that later send requests.
 */
package com.talvitro.locsay.ui.bulletin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.mylhyl.circledialog.CircleDialog;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.adapter.BulletinListItemAdapter;
import com.talvitro.locsay.adapter.CommentListItemAdapter;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.data.BulletinMsg;
import com.talvitro.locsay.data.Comment;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.component.face.EmojiHandler;
import com.talvitro.locsay.ui.common.PlayVideoActivity;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.widget.ScrollInListView;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.ListViewUtils;
import com.talvitro.locsay.widget.SoftKeyboardObserver;
import com.talvitro.locsay.widget.TimeUtils2;
import com.talvitro.locsay.widget.WxShareHelper;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.CustomAlertDialog;
import com.talvitro.locsay.widget.CenteredImageSpan;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.KeyboardDismissDialog;
import com.talvitro.locsay.widget.wninegridview.MultiPictureActivity;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class BulletinDetailActivity extends BaseActivity {

    @BindView(R.id.bulletindetail_account_icon)
    ImageView bulletindetailAccountIcon;
    @BindView(R.id.bulletindetail_account_name)
    TextView bulletindetailAccountName;
    @BindView(R.id.bulletindetail_place_level_iv)
    ImageView bulletindetailPlaceLevelIv;
    @BindView(R.id.bulletindetail_create_time)
    TextView bulletindetailCreateTime;
    @BindView(R.id.bulletindetail_reception_type)
    TextView bulletindetailReceptionType;
    @BindView(R.id.bulletindetail_send_type)
    TextView bulletindetailSendType;
    @BindView(R.id.bulletindetail_placename_content)
    TextView bulletindetailPlacenameContent;
    @BindView(R.id.bulletindetail_review_rl)
    LinearLayout bulletindetailReviewRl;
    @BindView(R.id.bulletindetail_account_num)
    TextView bulletindetailAccountNum;
    @BindView(R.id.bulletindetail_hot_num)
    TextView bulletindetailHotNum;
    @BindView(R.id.bulletindetail_place_num)
    TextView bulletindetailPlaceNum;
    @BindView(R.id.bulletindetail_commit_num)
    TextView bulletindetailCommitNum;
    @BindView(R.id.bulletindetail_commit_tip)
    TextView bulletindetailCommitTip;
    @BindView(R.id.bulletindetail_commit_list)
    ScrollInListView bulletindetailCommitList;
    @BindView(R.id.bulletindetail_to_place_name)
    TextView bulletindetailToPlaceName;
    @BindView(R.id.bulletindetail_place_type)
    ImageView bulletindetailPlaceType;
    @BindView(R.id.bulletindetail_forward_comment)
    ImageView bulletindetailForwardComment;
    @BindView(R.id.bulletindetail_public_comment)
    ImageView bulletindetailPublicComment;
    @BindView(R.id.bulletin_list_forward_conversation_content)
    TextView bulletinListForwardConversationContent;
    @BindView(R.id.bulletin_list_forward_conversation_createtime)
    TextView bulletinListForwardConversationCreatetime;
    @BindView(R.id.bulletin_list_nineimage)
    NineGridlayout bulletinListNineimage;
    @BindView(R.id.bulletindetail_review_placename)
    TextView bulletindetailReviewPlacename;
    @BindView(R.id.bulletindetail_review_placetype)
    ImageView bulletindetailReviewPlacetype;
    @BindView(R.id.bulletindetail_review_cancel)
    ImageView bulletindetailReviewCancel;
    @BindView(R.id.bulletindetail_review_confirm)
    ImageView bulletindetailReviewConfirm;
    @BindView(R.id.bulletindetail_review_tip1)
    TextView bulletindetailReviewTip1;
    @BindView(R.id.bulletindetail_review_tip2)
    TextView bulletindetailReviewTip2;
    @BindView(R.id.bulletindetail_review_count)
    TextView bulletindetailReviewCount;
    /**
     * Last copy read from the database by bindBulletinView. The click handlers, the review dialogs
     * and submitComment read it, so it stays null until a bind finds a stored row.
     */
    private Bulletin bulletin;
    /**
     * Raw string form of the place id from a push-style launch; when non-empty it overrides the
     * int extra in initData.
     */
    private String pushPlaceId;
    private String pushBulletinId;
    /**
     * -1 means no place id was given, which makes onResume use the detail request overload without
     * a place argument.
     */
    private int placeId;
    /**
     * Key for every database read and server request on this screen; -1 after initData makes the
     * activity finish.
     */
    private int bulletinId;
    private String pendingPlaceId;
    /**
     * A null value makes submitComment post a top-level comment on the bulletin. The value is
     * overwritten by replies and likes, and cleared by the public comment button.
     */
    private String selectedCommentId;//被选中Comment 的ID 为回复别人的评论和给别人的评论点赞做准备
    /**
     * Non-null only when the launcher supplied this extra. Its presence decides the statistics
     * call and whether closing returns to MainActivity.
     */
    private String sourceActivity;
    private List<Comment> commentList;
    private CommentListItemAdapter commentAdapter;
    /**
     * The current reply dialog; the keyboard-hide listener and submitComment dismiss it. A new
     * instance replaces it on each showCommentDialog call.
     */
    private KeyboardDismissDialog commentDialog;
    /**
     * Index of the last tapped report reason. It is 0 until a row is tapped, so confirming without
     * a choice sends reason "1".
     */
    private int selectedPosition;
    /**
     * Row currently highlighted in the report list; its background is reset when another row is
     * picked.
     */
    private View selectedView;
    private static final String TAG = "BulletinDetailActivity";
    @Override
    public int bindLayout() {
        return R.layout.activity_bulletindetail;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Normal launches pass ints; -1 is the "missing" marker for both ids.
        placeId = getIntent().getIntExtra("to_place_id", -1);
        bulletinId = getIntent().getIntExtra("bulletin_id", -1);

        pushPlaceId = getIntent().getStringExtra("push_to_place_id");
        pushBulletinId = getIntent().getStringExtra("push_bulletin_id");

        sourceActivity = getIntent().getStringExtra("from_tobulletindetail_activity");

        // Push launches pass string ids that replace the int extras. Integer.parseInt throws
        // NumberFormatException on a non-numeric value, e.g. "12a".
        if (!TextUtils.isEmpty(pushPlaceId)) {
            placeId = Integer.parseInt(pushPlaceId);
        }
        if (!TextUtils.isEmpty(pushBulletinId)) {
            bulletinId = Integer.parseInt(pushBulletinId);
        }

        // Without a bulletin id nothing can be loaded, so the screen closes.
        if (bulletinId == -1) {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // Dismisses the reply dialog whenever the soft keyboard hides, so the bottom sheet closes
        // together with the keyboard instead of being left open without it.
        SoftKeyboardObserver.setListener(this, new SoftKeyboardObserver.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.dismiss();
                }
            }
        });

        // Binds whatever is already stored so the screen is filled before any network reply
        // arrives; the comment list starts empty.
        bindBulletinView();
        initCommentList();
    }


    @Override
    public void doBusiness() {
        // The statistics call is made only for launches that carry the source extra; an empty
        // string counts as absent here.
        if (!TextUtils.isEmpty(sourceActivity)) {
            BulletinService.notificationsStatistics(this, "" + bulletinId, "" + placeId);
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Online: request fresh data and let the bus events rebind. Offline: show only what the
        // database holds.
        if (NetworkUtils.netAvaiable() ) {
            // The two overloads differ only in whether the place id is sent; placeId is -1 when
            // neither extra supplied one.
            if (placeId == -1) {
                BulletinService.getBulletinsDetail(this, "" + bulletinId, false);
            } else {
                BulletinService.getBulletinsDetail(this, "" + bulletinId, placeId, false);
            }
            // refreshCommentList shows only database rows, so the stored comments are cleared
            // first and the list rebuilt on GET_BULLETINS_COMMENTS_SUCCESS reflects the new fetch.
            BulletinService.deleteCommentListFromDB(bulletinId);
            BulletinService.getBulletinsComments(this, "" + bulletinId, null);
        } else {
            // Offline path: refreshes the comments from storage before rebinding the header, with
            // no request sent.
            refreshCommentList();
            bindBulletinView();
        }
    }

    private void bindBulletinView() {
        // Called on create, on resume when offline, and after detail or new-comment success
        // events. Each call re-reads the row and overwrites every view, so it must stay free of
        // one-time setup. A missing row leaves the views untouched.
        bulletin = BulletinService.getBulletinFromDB(bulletinId);
        if (bulletin != null) {
            if (!TextUtils.isEmpty(bulletin.getAccount_icon())) {
                // Uses the current avatar drawable as placeholder so a rebind keeps the old
                // picture until the new load finishes. 200×200 center-crop feeds the circular
                // transform a square bitmap.
                Picasso.get().load(bulletin.getAccount_icon()).resize(200, 200).centerCrop().placeholder(bulletindetailAccountIcon.getDrawable()).error(R.drawable.avatar_default).transform(new CircleTransform2()).into(bulletindetailAccountIcon);
            } else {
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().placeholder(bulletindetailAccountIcon.getDrawable()).transform(new CircleTransform2()).into(bulletindetailAccountIcon);
            }
            // Opens the author's profile through openUserProfile, which reads the bulletin field
            // at click time.
            bulletindetailAccountIcon.setOnClickListener(view -> openUserProfile(view));

            // The level icon comes from the bulletin's place level, not from the author account.
            UserLevelHelper.levelDisplay(bulletin.getPlace_level(), bulletindetailPlaceLevelIv);
            bulletindetailAccountName.setText(bulletin.getAccount_name());
            // create_time is passed to Date(long), so it is read as epoch milliseconds.
            bulletindetailCreateTime.setText(TimeFormatter.getTimeFormatText(new Date(bulletin.getCreate_time())));

            final String to_place_name = bulletin.getTo_place_name();
            if (!TextUtils.isEmpty(to_place_name)) {
                // The target place name becomes one link to PlaceDetailActivity with no underline.
                // It is only rebuilt when the name is non-empty, so an empty name keeps the
                // previous text.
                ClickableSpan placeSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(BulletinDetailActivity.this, PlaceDetailActivity.class);
                        intent.putExtra("place_id", bulletin.getTo_place_id());
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);//去掉下划线
                    }
                };

                SpannableString locsay = new SpannableString(to_place_name);
                final int length = to_place_name.length();
                // The span covers the whole name, e.g. "Library" is 7 characters, giving span
                // 0..7.
                locsay.setSpan(placeSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
                bulletindetailToPlaceName.setMovementMethod(LinkMovementMethod.getInstance());
                bulletindetailToPlaceName.setText(locsay);
            }

            final String to_place_type = bulletin.getTo_place_type();
            // Maps the place type to its icon; any value other than POI or IOI, including null,
            // shows the square icon.
            if ("POI".equals(to_place_type)) {
                bulletindetailPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(to_place_type)) {
                bulletindetailPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(to_place_type)) {
                bulletindetailPlaceType.setImageResource(R.drawable.place_square_icon);
            } else { //其他类型的也先用广场标识显示
                bulletindetailPlaceType.setImageResource(R.drawable.place_square_icon);
            }

            String reception_type = bulletin.getReception_type();
            // "filter" and empty values hide the label; any other value is shown in parentheses,
            // e.g. "friends" becomes "(friends)".
            if (!TextUtils.isEmpty(reception_type) && !"filter".equals(reception_type)) {
                bulletindetailReceptionType.setText("(" + reception_type + ")");
            } else {
                bulletindetailReceptionType.setText("");
            }

            String send_type = bulletin.getSend_type();
            // Only send_type "1" shows the label; every other value, including null, hides it.
            if ("1".equals(send_type)) { //send_type为1时显示"现场"标识
                bulletindetailSendType.setVisibility(View.VISIBLE);
                bulletindetailSendType.setText("现场");
            } else {
                bulletindetailSendType.setVisibility(View.GONE);
                bulletindetailSendType.setText("");
            }

            final String images = bulletin.getImages();
            // The image field is a comma-separated URL list. "a.jpg,b.jpg" gives two grid items,
            // and an empty string splits into a single empty element, which hides the grid.
            String[] imageUri = images.split(",");
            if (!TextUtils.isEmpty(imageUri[0])) {
                List<String> list = new ArrayList<String>();
                for (int j = 0; j < imageUri.length; j++) {
                    list.add(imageUri[j]);
                }
                bulletinListNineimage.setImagesData(list);
                bulletinListNineimage.setVisibility(View.VISIBLE);
            } else {
                bulletinListNineimage.setVisibility(View.GONE);
            }

            final String place_name = bulletin.getPlace_name();
            final String place_content;
            // A null body becomes "" so the concatenation below never prints "null".
            if (bulletin.getContent() == null) {
                place_content = "";
            } else {
                place_content = bulletin.getContent();
            }
            if (!TextUtils.isEmpty(place_name)) {
                // For place "Cafe" and content "hi" the text is "@Cafe hi". The link and the color
                // cover 0..5, which is "@" plus the four name characters, leaving the space and
                // body plain.
                SpannableString ss = new SpannableString("@" + place_name + " " + place_content);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(place_name)) {
                            Intent intent = new Intent(BulletinDetailActivity.this, PlaceDetailActivity.class);
                            intent.putExtra("place_id", bulletin.getPlace_id());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);//去掉下划线
                    }
                }, 0, place_name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Same range as the link span, colored so the "@place" prefix stands out from the
                // body.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#536A8A")), 0, place_name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bulletindetailPlacenameContent.setMovementMethod(LinkMovementMethod.getInstance());
                bulletindetailPlacenameContent.setText(ss);
            } else {
                // Without a place name the body is shown as plain text with no link.
                bulletindetailPlacenameContent.setText(place_content);
            }

            // The chat summary block appears only for bulletins forwarded from a place
            // conversation; for all others both views are hidden.
            if (bulletin.getForwardType() != null && bulletin.getForwardType().equals("CONVERSATION_FORWARD")) { //聊天群转发得来的
                bulletinListForwardConversationContent.setVisibility(View.VISIBLE);
                bulletinListForwardConversationCreatetime.setVisibility(View.VISIBLE);
                // Long.valueOf needs the conversation creation time to be a numeric string; any
                // other value throws NumberFormatException.
                SpannableString forwardSpan = new SpannableString("图来自当地对话，创建于  "
                        + TimeUtils2.getDetailTimeString(Long.valueOf(bulletin.getConversation_createtime())));

                // The arrow is set to 35×35 px and drawn over the first character of the caption,
                // range 0..1, in place of that character.
                Drawable img_arrow = getResources().getDrawable(R.drawable.white_arrow); //设置drawable图片
                img_arrow.setBounds(0, 0, 35, 35);  //图片的宽高
                forwardSpan.setSpan(new CenteredImageSpan(img_arrow), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bulletinListForwardConversationCreatetime.setText(forwardSpan);

                // Messages stored for this bulletin build the summary. When none are stored, the
                // block stays visible with whatever it showed before and gets no click listener.
                List<BulletinMsg> bulletinMsgs = BulletinService.getBulletinMsgFromDB(bulletin.getBulletin_id());
                if (bulletinMsgs != null && bulletinMsgs.size() > 0) {
                    final List<BulletinListItemAdapter.SpanInfo> spanInfos = new ArrayList<>();
                    StringBuilder summaryBuilder = new StringBuilder();

                    // Tapping the caption opens the place's group chat. Owners go straight to
                    // their chat room, tourists are sent to registration, and everyone else opens
                    // ChatActivity with only the place id.
                    bulletinListForwardConversationCreatetime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The conversation is looked up by place and by the logged-in account
                            // id and name stored in SPUtils.
                            Conversation con = ConversationRepo.getConversationByPlaceid(bulletin.getPlace_id(),
                                    SPUtils.getInstance().getInt("ACCOUNT_ID"), SPUtils.getInstance().getString("ACCOUNT"));
                            // Only an "owner" conversation supplies a chat room id for ChatInfo;
                            // the other branch opens the chat without one.
                            if (con != null && "owner".equals(con.getType())) {
                                //直接进入该地的聊天
                                ChatInfo info = new ChatInfo();
                                info.setType(TIMConversationType.Group);
                                info.setId(con.getChat_room_id());//聊天室ID
                                info.setChatName(con.getPlace_name());

                                // Started from the application context, which is why
                                // FLAG_ACTIVITY_NEW_TASK is added; a non-activity context needs
                                // that flag to start an activity.
                                Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                                intent.putExtra("chatInfo", info);
                                intent.putExtra("place_id", con.getPlace_id());
                                intent.putExtra("first_create", false);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(intent);

                            } else {

                                String login_type = SPUtils.getInstance().getString("LOGIN_TYPE");
                                if("tourist".equals(login_type)) {//访客先进入注册页
                                    startActivity(new Intent(BulletinDetailActivity.this, RegisterByTouristActivity.class));
                                }else {
                                    ChatInfo info = new ChatInfo();
                                    info.setType(TIMConversationType.Group);
                                    info.setChatName(bulletin.getPlace_name());

                                    Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                                    intent.putExtra("chatInfo", info);
                                    intent.putExtra("place_id", bulletin.getPlace_id());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApplication.getInstance().startActivity(intent);
                                }
                            }
                        }
                    });


                    // Separate 1-based counters number pictures, videos and voices, so a mix gives
                    // labels such as picture 1, video 1, picture 2.
                    int voiceIndex = 1;
                    int picIndex = 1;
                    int videoIndex = 1;
                    for (final BulletinMsg bulletinMsg : bulletinMsgs) {
                        // Each sender name links to that user's profile; the click does nothing
                        // when the bulletin has no place name.
                        ClickableSpan nameSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (!TextUtils.isEmpty(place_name)) {
                                    Intent intent = new Intent(BulletinDetailActivity.this, UserActivity.class);
                                    intent.putExtra("friend_id", bulletinMsg.getAccount_id());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);//去掉下划线
                            }
                        };

                        // Offset where this message's line starts in the summary; every span below
                        // is relative to the text built so far.
                        final int start = summaryBuilder.toString().length();
                        //account_name的span
                        BulletinListItemAdapter.SpanInfo nameSpanInfo = new BulletinListItemAdapter.SpanInfo();
                        nameSpanInfo.setStart(start);
                        // The name span includes the following full-width colon, hence +1: name
                        // "Ann" at start 0 gives 0..4.
                        nameSpanInfo.setEnd(start + bulletinMsg.getAccount_name().length() + 1);
                        nameSpanInfo.setColor("#536A8A");
                        nameSpanInfo.setClickableSpan(nameSpan);
                        spanInfos.add(nameSpanInfo);

                        //content部分的span
                        BulletinListItemAdapter.SpanInfo contentSpanInfo = new BulletinListItemAdapter.SpanInfo();
                        // The content span starts right after the colon. It is only added for
                        // media messages, because text messages never get a clickable span.
                        contentSpanInfo.setStart(start + bulletinMsg.getAccount_name().length() + 1);
                        contentSpanInfo.setColor("#72CEC4");


                        ClickableSpan contentSpan = null;
                        if (bulletinMsg.getMsg_type().equals("PICTURE")) {
                            summaryBuilder.append(bulletinMsg.getAccount_name() + "：[点击查看图片" + picIndex + "]");
                            picIndex++;

                            // The bracketed label is 7 characters before the number plus 1 closing
                            // bracket, hence 8 plus the digit count. For "Ann", picture 1 and
                            // start 0: end = 0+3+1+8+1 = 13, which is the full line length.
                            // picIndex was already incremented, so picIndex - 1 is the number
                            // printed.
                            contentSpanInfo.setEnd(start + bulletinMsg.getAccount_name().length() + 1 + 8 + String.valueOf(picIndex - 1).length());
                            contentSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (!TextUtils.isEmpty(place_name)) {
                                        // The viewer gets a one-element array holding this
                                        // message's image, opened at position 0.
                                        String[] iamgges = new String[]{bulletinMsg.getImg_url()};
                                        Intent intent = new Intent(BulletinDetailActivity.this, MultiPictureActivity.class);
                                        intent.putExtra("position", 0);
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArray("picarray", iamgges);
                                        intent.putExtras(bundle);

                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);//去掉下划线
                                }
                            };
                        } else if (bulletinMsg.getMsg_type().equals("VIDEO")) {
                            summaryBuilder.append(bulletinMsg.getAccount_name() + "：[点击播放视频" + videoIndex + "]");
                            // The title is built before the increment so it carries the same
                            // number as the label.
                            final String videoTitle = "[视频" + videoIndex + "]";
                            videoIndex++;

                            // Same length formula as pictures: the label has 7 characters before
                            // the number and a closing bracket, and videoIndex - 1 is the printed
                            // number.
                            contentSpanInfo.setEnd(start + bulletinMsg.getAccount_name().length() + 1 + 8 + String.valueOf(videoIndex - 1).length());
                            contentSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (!TextUtils.isEmpty(place_name)) {
                                        Intent intent = new Intent(BulletinDetailActivity.this, PlayVideoActivity.class);
                                        intent.putExtra("video_title", videoTitle);
                                        intent.putExtra("video_url", bulletinMsg.getVideo_url());
                                        intent.putExtra("type", "video");
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);//去掉下划线
                                }
                            };
                        } else if (bulletinMsg.getMsg_type().equals("VOICE")) {
                            summaryBuilder.append(bulletinMsg.getAccount_name() + "：[点击播放语音" + voiceIndex + "]");
                            // Voice computes the end before incrementing, so voiceIndex itself is
                            // the printed number; the result matches the other two branches.
                            contentSpanInfo.setEnd(start + bulletinMsg.getAccount_name().length() + 1 + 8 + String.valueOf(voiceIndex).length());

                            final String voiceTitle = "[音频" + voiceIndex + "]";
                            voiceIndex++;

                            contentSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (!TextUtils.isEmpty(place_name)) {
                                        // Voice clips reuse PlayVideoActivity and are told apart
                                        // by type "voice"; the URL comes from the message's video
                                        // url field.
                                        Intent intent = new Intent(BulletinDetailActivity.this, PlayVideoActivity.class);
                                        intent.putExtra("video_title", voiceTitle);
                                        intent.putExtra("video_url", bulletinMsg.getVideo_url());
                                        intent.putExtra("type", "voice");
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);//去掉下划线
                                }
                            };

                        } else {
                            // Plain text is appended as-is. Its content span end is computed but
                            // never applied, because contentSpan stays null.
                            summaryBuilder.append(bulletinMsg.getAccount_name() + "：" + bulletinMsg.getContent());
                            contentSpanInfo.setEnd(start + bulletinMsg.getAccount_name().length() + 1 + bulletinMsg.getContent().length());
                        }

                        if (contentSpan != null) {
                            contentSpanInfo.setClickableSpan(contentSpan);
                            spanInfos.add(contentSpanInfo);
                        }

                        // Each message ends with a newline, so the next start offset counts it and
                        // spans never reach across lines.
                        summaryBuilder.append("\n");
                    }

                    SpannableString locsay = new SpannableString(summaryBuilder.toString());
                    for (BulletinListItemAdapter.SpanInfo spanInfo : spanInfos) {
                        // Every stored span gets both the click handler and a color over the same
                        // range.
                        locsay.setSpan(spanInfo.getClickableSpan(), spanInfo.getStart(), spanInfo.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        locsay.setSpan(new ForegroundColorSpan(Color.parseColor(spanInfo.getColor())), spanInfo.getStart(), spanInfo.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Emoji replacement runs on the already-spanned text, so the link and color
                    // spans must be set before this call.
                    SpannableString emojiSpan = EmojiHandler.handlerEmojiTextForBulletin(summaryBuilder.toString(), locsay);//用来支持表情

                    bulletinListForwardConversationContent.setMovementMethod(LinkMovementMethod.getInstance());
                    bulletinListForwardConversationContent.setText(emojiSpan);

                }
            } else {
                bulletinListForwardConversationContent.setVisibility(View.GONE);
                bulletinListForwardConversationCreatetime.setVisibility(View.GONE);
            }


            // The review panel is shown only for bulletins flagged as needing review.
            if (bulletin.getNeed_review()) {
                bulletindetailReviewRl.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(to_place_name)) {
                    bulletindetailReviewPlacename.setText(to_place_name);
                }
                if ("POI".equals(to_place_type)) {
                    bulletindetailReviewPlacetype.setImageResource(R.drawable.place_poi_icon);
                } else if ("IOI".equals(to_place_type)) {
                    bulletindetailReviewPlacetype.setImageResource(R.drawable.place_ioi_icon);
                } else if ("SQUARE".equals(to_place_type)) {
                    bulletindetailReviewPlacetype.setImageResource(R.drawable.place_square_icon);
                } else { //其他类型的也先用广场标识显示
                    bulletindetailReviewPlacetype.setImageResource(R.drawable.place_square_icon);
                }

                String action = bulletin.getAction(); //"SENT", "REVIEWED", "APPROVED", "REJECTED"
                // Pending states keep both buttons enabled with neutral icons, and the count line
                // shows how many other local users share the decision.
                if ("SENT".equals(action) || "REVIEWED".equals(action)) {
                    bulletindetailReviewConfirm.setImageResource(R.drawable.review_confirm);
                    bulletindetailReviewCancel.setImageResource(R.drawable.review_cancel);
                    bulletindetailReviewConfirm.setEnabled(true);
                    bulletindetailReviewCancel.setEnabled(true);

                    int reviewer_count = bulletin.getReviewer_count();
                    bulletindetailReviewTip1.setText("是否在");
                    bulletindetailReviewTip2.setText("广播？");
                    bulletindetailReviewCount.setText("由您和" + reviewer_count + "位该地用户共同决定");
                    bulletindetailReviewCount.setTextColor(getResources().getColor(R.color.colorBroadText2));
                } else if ("REJECTED".equals(action)) {//拒绝,停播
                    bulletindetailReviewConfirm.setImageResource(R.drawable.review_confirm);
                    bulletindetailReviewCancel.setImageResource(R.drawable.review_cancel1);
                    bulletindetailReviewConfirm.setEnabled(false);
                    bulletindetailReviewCancel.setEnabled(false);

                    bulletindetailReviewTip1.setText("已选择在");
                    bulletindetailReviewTip2.setText("停播");
                    bulletindetailReviewCount.setText("降低见闻在该地的传播性，类似见闻会更少的发送给您");
                    bulletindetailReviewCount.setTextColor(getResources().getColor(R.color.colorBroadText2));
                } else if ("APPROVED".equals(action)) {//同意，广播
                    bulletindetailReviewConfirm.setImageResource(R.drawable.review_confirm1);
                    bulletindetailReviewCancel.setImageResource(R.drawable.review_cancel);
                    bulletindetailReviewConfirm.setEnabled(false);
                    bulletindetailReviewCancel.setEnabled(false);

                    bulletindetailReviewTip1.setText("已选择在");
                    bulletindetailReviewTip2.setText("广播");
                    bulletindetailReviewCount.setText("提高见闻在该地的传播性，类似见闻会更多的发送给您");
                    bulletindetailReviewCount.setTextColor(getResources().getColor(R.color.colorBroadText1));
                }

            } else {
                bulletindetailReviewRl.setVisibility(View.GONE);
            }

            // Counters are prefixed with "" to turn the ints into strings for setText.
            bulletindetailAccountNum.setText("" + bulletin.getBroadcast_account_count());
            bulletindetailHotNum.setText("" + bulletin.getHot_sum());
            bulletindetailPlaceNum.setText("" + bulletin.getBroadcast_place_count());

            int comment_count = bulletin.getComment_count();
            bulletindetailCommitNum.setText("评论(" + comment_count + ")");
            // Zero comments shows the empty tip instead of the list. This relies on the stored
            // count and can disagree with the rows refreshCommentList loads.
            if (comment_count == 0) {
                bulletindetailCommitTip.setVisibility(View.VISIBLE);
                bulletindetailCommitList.setVisibility(View.GONE);
            } else {
                bulletindetailCommitTip.setVisibility(View.GONE);
                bulletindetailCommitList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the bulletin field when tapped, so it opens the profile of the bulletin bound most
     * recently.
     */
    private void openUserProfile(View view) {
        Intent intent=new Intent(this, UserActivity.class);
        intent.putExtra("friend_id", bulletin.getAccount_id());
        startActivity(intent);
    }

    /**
     * The adapter keeps a reference to commentList, so updateComments changes that same list in
     * place rather than replacing it.
     */
    private void initCommentList() {
        commentList = new ArrayList<>();
        commentAdapter = new CommentListItemAdapter(commentList, this);
        bulletindetailCommitList.setAdapter(commentAdapter);
        ListViewUtils.setListViewHeightBasedOnChildren(bulletindetailCommitList);

        // Reply callbacks deliver a "placeId@@commentId" key that replyToComment splits.
        commentAdapter.setOnItemCommitListener(commentPlaceId -> replyToComment(commentPlaceId));

        commentAdapter.setOnItemForwardListener(placeId -> onForwardClick(placeId));

        // Like callbacks deliver the tapped view and the comment id.
        commentAdapter.setOnItemPraiseListener((v, pId) -> toggleCommentPraise(v, pId));
    }

    private void replyToComment(String commentPlaceId) {
        // For "12@@345", pendingPlaceId becomes "12" and selectedCommentId becomes "345". A key
        // without "@@" throws ArrayIndexOutOfBoundsException on splits[1].
        String[] splits = commentPlaceId.split("@@");
        pendingPlaceId = splits[0];
        selectedCommentId = splits[1];
        showCommentDialog();
    }

    /**
     * The key argument is ignored; the share dialog uses whatever pendingPlaceId and bulletinId
     * already hold.
     */
    private void onForwardClick(String commentPlaceId) {
        showShareDialog();
    }

    /**
     * The parameter holds a comment id, stored as selectedCommentId. Repeated fast taps on the
     * same view are dropped by ClickFilter.
     */
    private void toggleCommentPraise(View view, String placeId) {
        if (ClickFilter.isFastClick(view)) {
            return;
        }
        selectedCommentId = placeId;
        // The stored like flag decides the direction: a liked comment sends unpraise, otherwise
        // praise. The list refreshes on the matching success event, and an unknown id sends
        // nothing.
        Comment selectedComment = BulletinService.getCommentFromDB(bulletinId, "" + selectedCommentId);
        if (selectedComment != null) {
            boolean isPraised = selectedComment.getLike();
            if (isPraised) {
                BulletinService.commentUnpraise(this, bulletinId, "" + selectedCommentId);
            } else {
                BulletinService.commentPraise(this, bulletinId, "" + selectedCommentId);
            }
        }

    }

    private void showCommentDialog() {
        // A new dialog is built on every call, so text typed into an earlier dialog is not kept.
        commentDialog = new KeyboardDismissDialog(this, R.style.BottomDialog, this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_normal, null);

        commentDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Forces the sheet to the full screen width; the dialog style alone would not make it span
        // the screen.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        EditText editText = contentView.findViewById(R.id.all_comment_content);
        // The dialog is handed its EditText, presumably so it can manage focus and the keyboard
        // for that field.
        commentDialog.setEditText(editText);
        contentView.findViewById(R.id.all_comment_commit).setOnClickListener(view -> submitComment(editText, view));

        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Every dismissal, whether from submit, the keyboard listener or a tap outside, also hides
        // the input method.
        commentDialog.setOnDismissListener(dialog -> onCommentDialogDismiss(dialog));
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        commentDialog.show();
        // Focus is requested after show() so the field is attached to a window when it takes
        // focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void submitComment(EditText editText, View v) {
        // Repeated fast taps are dropped so one comment is not posted twice.
        if (ClickFilter.isFastClick(v)) {
            return;
        }

        String content = editText.getText().toString();
        // Empty text closes the dialog with a tip instead of posting.
        if (TextUtils.isEmpty(content)) {
            TipPopupUtils.showTip(this, "评论内容为空");
            commentDialog.dismiss();
            return;
        }

        // selectedCommentId decides whether this is a reply (an id) or a top-level comment (null).
        // The bulletin id and target place come from the bound bulletin. On
        // NEW_BULLETINS_COMMENTS_SUCCESS both the header count and the list are refreshed.
        BulletinService.newBulletinsComments(this, 0, content, "" + bulletin.getBulletin_id(), "" + bulletin.getTo_place_id(), selectedCommentId);
        editText.setText("");
        // Hides the keyboard explicitly before dismissing, in addition to the dismiss listener's
        // hideInput.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        commentDialog.dismiss();

    }

    private void onCommentDialogDismiss(DialogInterface dialog) {
        KeyboardUtils2.hideInput(BulletinDetailActivity.this);
    }


    /**
     * Bottom sheet with three forward targets: a place, a conversation, or an external share link.
     */
    private void showShareDialog() {
        Dialog shareDialog = new Dialog(this, R.style.BottomDialog2);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_dialog_normal, null);

        shareDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        contentView.findViewById(R.id.share_dialog_place).setOnClickListener(view -> onSharePlaceClick(shareDialog, view));
        contentView.findViewById(R.id.share_dialog_friend).setOnClickListener(view -> onShareFriendClick(shareDialog, view));
        contentView.findViewById(R.id.share_dialog_wechat).setOnClickListener(view -> onShareWechatClick(shareDialog, view));

        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        shareDialog.show();
    }

    private void onSharePlaceClick(Dialog dialog, View view) {
        Intent intent = new Intent(this, PlaceActivity.class);
        intent.putExtra("place_id", pendingPlaceId);
        // PlaceActivity must return resultCode 101 for the forward to happen, matching the check
        // in onActivityResult.
        startActivityForResult(intent, 101);
        dialog.dismiss();
    }

    private void onShareFriendClick(Dialog dialog, View view) {
        // The conversation picker receives the bulletin id and is started without waiting for a
        // result.
        Intent intent = new Intent(this, ChooseConversationActivity.class);
        intent.putExtra("type", "choose");
        intent.putExtra("bulletin_id", bulletinId);
        startActivity(intent);
        dialog.dismiss();
    }

    private void onShareWechatClick(Dialog dialog, View view) {
        if (ClickFilter.isFastClick(view)) {
            return;
        }
        // Asks the server for a share link; the actual share happens when BULLETIN_FORWARD_SUCCESS
        // delivers the JSON.
        BulletinService.bulletinForward(this, "" + bulletinId);
        dialog.dismiss();
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Events are received only while registered, so results that arrive after onStopBusiness
        // are missed until the next resume fetches again.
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
     * Runs on the main thread, so the view updates below are allowed. Each success type maps to a
     * re-read of the database or a direct UI update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.GET_BULLETINS_COMMENTS_SUCCESS) {
            refreshCommentList();
        } else if (busEvent.type == BusEvent.Type.GET_BULLETINS_DETAIL_SUCCESS) {
            bindBulletinView();
        } else if (busEvent.type == BusEvent.Type.COMMENT_PRAISE_SUCCESS) {
            refreshCommentList();
        } else if (busEvent.type == BusEvent.Type.COMMENT_UNPRAISE_SUCCESS) {
            refreshCommentList();
        } else if (busEvent.type == BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS) {
            // A new comment changes the stored comment count, so the header is rebound as well as
            // the list.
            bindBulletinView();
            refreshCommentList();
        } else if (busEvent.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS) {
            try {
                // The payload is a JSON string; optString returns "" for missing keys, which
                // triggers the fallbacks below.
                String forwardData = (String) busEvent.data;
                JSONObject jsonObject = new JSONObject(forwardData);
                String url = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");

                // A blank title falls back to a fixed caption, and a non-blank one becomes
                // "[title]" plus a suffix; a blank content falls back to a fixed description.
                String descTitle = TextUtils.isEmpty(title) ? "来自位语" : "[" + title + "]的见闻";
                String descContent = TextUtils.isEmpty(content) ? "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台" : content;
                WxShareHelper.getInstance().shareUrlToWx(url, descTitle, descContent, "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (busEvent.type == BusEvent.Type.BULLETINS_REVIEWS_SUCCESS) {
            // The payload is the action just sent. The panel updates directly, without a rebind,
            // using the same states as bindBulletinView.
            String action = (String) busEvent.data;
            if ("APPROVED".equals(action)) { //同意，广播
                bulletindetailReviewConfirm.setImageResource(R.drawable.review_confirm1);
                bulletindetailReviewCancel.setImageResource(R.drawable.review_cancel);
                bulletindetailReviewConfirm.setEnabled(false);
                bulletindetailReviewCancel.setEnabled(false);

                bulletindetailReviewTip1.setText("已选择在");
                bulletindetailReviewTip2.setText("广播");
                bulletindetailReviewCount.setText("提高见闻在该地的传播性，类似见闻会更多的发送给您");
                bulletindetailReviewCount.setTextColor(getResources().getColor(R.color.colorBroadText1));
            } else if ("REJECTED".equals(action)) {//拒绝,停播
                bulletindetailReviewConfirm.setImageResource(R.drawable.review_confirm);
                bulletindetailReviewCancel.setImageResource(R.drawable.review_cancel1);
                bulletindetailReviewConfirm.setEnabled(false);
                bulletindetailReviewCancel.setEnabled(false);

                bulletindetailReviewTip1.setText("已选择在");
                bulletindetailReviewTip2.setText("停播");
                bulletindetailReviewCount.setText("降低见闻在该地的传播性，类似见闻会更少的发送给您");
                bulletindetailReviewCount.setTextColor(getResources().getColor(R.color.colorBroadText2));
            }
        } else if (busEvent.type == BusEvent.Type.FORWARD_BULLETINS_SUCCESS) {
            TipPopupUtils.showTip(this, "转发见闻成功");
        }
    }

    private void refreshCommentList() {
        // Shows the list when rows exist but never hides it, so an empty result leaves the
        // visibility chosen by bindBulletinView.
        List<Comment> comments = BulletinService.getCommentListFromDB(bulletinId);
        if (comments.size() > 0) {
            bulletindetailCommitTip.setVisibility(View.GONE);
            bulletindetailCommitList.setVisibility(View.VISIBLE);
        }

        updateComments(comments);
    }

    private void updateComments(List<Comment> comments) {
        // Clears and refills the adapter's own list, then notifies, so the adapter and this field
        // stay the same object.
        commentList.clear();
        commentList.addAll(comments);
        commentAdapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 101, so a cancelled pick sends nothing. A returned place_id missing
        // from the data gives -1, which is still sent to forwardBulletins.
        if (resultCode == 101 && requestCode == 101) {
            final int place_id = data.getIntExtra("place_id", -1);
            BulletinService.forwardBulletins(this, "" + bulletinId, "" + place_id);
        }
    }

    /**
     * Single click handler for the header and review buttons bound through ButterKnife.
     */
    @OnClick({R.id.bulletindetail_more_iv, R.id.bulletindetail_close_iv, R.id.bulletindetail_public_comment, R.id.bulletindetail_forward_comment, R.id.bulletindetail_broadcast_rl, R.id.bulletindetail_review_confirm, R.id.bulletindetail_review_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bulletindetail_more_iv:
                showReportDialog();
                break;
            case R.id.bulletindetail_close_iv:
                // Launches that carry the source extra go back to MainActivity with jump_type 1
                // before finishing, so the user lands in the main screen rather than leaving the
                // app.
                if (sourceActivity != null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("jump_type", 1);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.bulletindetail_public_comment:   //给见闻发表评论,selectedCommentId置为null
                selectedCommentId = null;
                showCommentDialog();
                break;
            case R.id.bulletindetail_forward_comment:  //转发见闻
                showShareDialog();
                break;
            case R.id.bulletindetail_broadcast_rl:  //跳转到广播详情
                // Broadcast details are looked up by bulletin id alone.
                Intent intent = new Intent(this, BulletinBroadCastActivity.class);
                intent.putExtra("bulletin_id", bulletinId);
                startActivity(intent);
                break;
            case R.id.bulletindetail_review_confirm:
                // The message HTML embeds the place icon as an img whose src is a drawable
                // resource id, which loadDrawableImageGetter turns back into a drawable. Confirm
                // sends the review, and the buttons change on BULLETINS_REVIEWS_SUCCESS.
                new CustomAlertDialog(this).init().setPicMsg(Html.fromHtml(buildReviewText("APPROVED", bulletin.getTo_place_type(), bulletin.getTo_place_name()), loadDrawableImageGetter(), null))
                        .setPositiveButton("确认", s -> approveReview(s))
                        .setNegativeButton("取消", v -> ignoreClickFirst(v))
                        .setCancelable(false).show();
                break;
            case R.id.bulletindetail_review_cancel:
                new CustomAlertDialog(this).init().setPicMsg(Html.fromHtml(buildReviewText("REJECTED", bulletin.getTo_place_type(), bulletin.getTo_place_name()), loadDrawableImageGetter(), null))
                        .setPositiveButton("确认", s -> rejectReview(s))
                        .setNegativeButton("取消", v -> ignoreClickSecond(v))
                        .setCancelable(false).show();
                break;
        }
    }

    private void approveReview(String s) {
        // The action string must be "APPROVED" or "REJECTED" to match the event handler's
        // branches.
        BulletinService.bulletinsReviews(this, bulletin.getBulletin_id(), "APPROVED");
    }

    private void rejectReview(String s) {
        BulletinService.bulletinsReviews(this, bulletin.getBulletin_id(), "REJECTED");
    }

    /**
     * Cancel handler that does nothing itself; whether the dialog closes is up to
     * CustomAlertDialog.
     */
    private static final void ignoreClickFirst(View v) {
        return;
    }

    private static final void ignoreClickSecond(View v) {
        return;
    }

    private Html.ImageGetter loadDrawableImageGetter() {
        // Html.fromHtml calls this for each img tag with its src text.
        return source -> loadDrawableById(source);
    }

    private Drawable loadDrawableById(String id) {
        // The src must be a decimal resource id string, as built by buildReviewText; anything else
        // makes parseInt throw. The bounds shrink the icon to two thirds, e.g. 60×60 px intrinsic
        // becomes 40×40.
        Drawable drawable = getResources().getDrawable(Integer.parseInt(id));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
        return drawable;
    }

    private String buildReviewText(String operation, String placeType, String placeName) {
        // Defaults to the square icon, so any type other than POI or IOI uses it, matching
        // bindBulletinView.
        int drawableId = R.drawable.place_square_icon;
        if ("POI".equals(placeType)) {
            drawableId = R.drawable.place_poi_icon;
        } else if ("IOI".equals(placeType)) {
            drawableId = R.drawable.place_ioi_icon;
        } else if ("SQUARE".equals(placeType)) {
            drawableId = R.drawable.place_square_icon;
        }

        // Only "APPROVED" and "REJECTED" produce text; any other operation returns null.
        String dialogContent = null;
        if ("APPROVED".equals(operation)) {
            // The img src carries the numeric resource id read back by loadDrawableById, and the
            // place name is colored by a font tag.
            dialogContent = "提高见闻在<img src='" + drawableId + "'/>  <font color= '#3DBEB0'>" + placeName + "</font> 的传播性，类似见闻会更多的发送给您";
        } else if ("REJECTED".equals(operation)) {
            dialogContent = "降低见闻在<img src='" + drawableId + "'/>  <font color= '#FF2626'>" + placeName + "</font> 的传播性，类似见闻会更少的发送给您";
        }

        return dialogContent;
    }

    private void showReportDialog() {
        // Reason positions 0–6 are sent as codes 1–7 by reportAccount.
        String[] items = new String[]{"欺诈信息", "垃圾营销", "人身攻击", "侵权信息", "敏感时政", "涉黄信息", "违法犯罪"};
        new CircleDialog.Builder()
                .configDialog(params -> {
                    params.animStyle = R.style.dialogWindowAnim;
                })
                .setTitle("举报")
                .setItems(items, (parent, v, position, id) -> onReportItemSelected(parent, v, position, id))
                .setPositive("确定", v -> reportAccount(v))
                .show(getSupportFragmentManager());
    }

    private boolean onReportItemSelected(AdapterView parent, View view, int position, long id) {
        // Single-choice highlighting: the previous row's background is cleared before the new row
        // is marked.
        if (selectedView != null) {
            selectedView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        view.setBackgroundColor(getResources().getColor(R.color.colorChooseBg));
        selectedView = view;
        selectedPosition = position;
        return false;
    }

    private void reportAccount(View view) {
        // The reason code is the position plus one, e.g. the third item (position 2) sends "3".
        ServerApi.accountAccusation(this, "bulletin", "" + bulletinId, "" + (selectedPosition + 1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same path as the close button, and returning true stops the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sourceActivity != null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("jump_type", 1);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
