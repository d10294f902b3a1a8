/*
 * Shows one instruction in detail (author, place, images, text and counts, plus a comment list)
 * and lets the user comment, reply, like, share, forward to a place and report it. initData reads
 * instructionId from the intent, and every later repository call uses it. initView first paints
 * from the local database copy and sets up an empty comment list. doBusiness then asks
 * InstructionRepository to fetch the detail and comments. event() reacts to BusEvents by
 * re-binding, re-reading comments from the database or fetching again, and it only receives them
 * between onStartBusiness and onStopBusiness. replyCommentId is shared state: the reply and like
 * taps set it, and the next submitted comment reads it.
 */
package com.talvitro.locsay.ui.instruction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.adapter.ICommentListItemAdapter;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.IComment;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.ui.bulletin.ChooseConversationActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.ScrollInListView;
import com.talvitro.locsay.widget.SoftKeyboardObserver;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.ListViewUtils;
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

public class InstructionDetailActivity extends BaseActivity {
    private static final String TAG = "InstructionDetailActivity";

    @BindView(R.id.instructiondetail_account_icon)
    ImageView instructiondetailAccountIcon;
    @BindView(R.id.instructiondetail_account_name)
    TextView instructiondetailAccountName;
    @BindView(R.id.instructiondetail_place_level_iv)
    ImageView instructiondetailPlaceLevelIv;
    @BindView(R.id.instructiondetail_to_place_name)
    TextView instructiondetailToPlaceName;
    @BindView(R.id.instructiondetail_create_time)
    TextView instructiondetailCreateTime;
    @BindView(R.id.instructiondetail_place_type)
    ImageView instructiondetailPlaceType;
    @BindView(R.id.instruction_list_nineimage)
    NineGridlayout instructionListNineimage;
    @BindView(R.id.instructiondetail_placename_content)
    TextView instructiondetailPlacenameContent;
    @BindView(R.id.instructiondetail_reception_type)
    TextView instructiondetailReceptionType;
    @BindView(R.id.instructiondetail_ref_count)
    TextView instructiondetailRefCount;
    @BindView(R.id.instructiondetail_commit_num)
    TextView instructiondetailCommitNum;
    @BindView(R.id.instructiondetail_commit_list)
    ScrollInListView instructiondetailCommitList;
    @BindView(R.id.instructiondetail_commit_tip)
    TextView instructiondetailCommitTip;
    @BindView(R.id.instructiondetail_title)
    TextView instructiondetailTitle;
    /**
     * The report-dialog row highlighted now, kept so that its highlight can be cleared when
     * another row is tapped.
     */
    private View selectedReasonView;
    /**
     * Zero-based position in the report reasons; submitReport sends it plus one.
     */
    private int selectedReasonIndex;
    private Instruction instruction;
    /**
     * -1 when the intent carries no "instruction_id" extra.
     */
    private int instructionId;
    private int lastPlace;
    private KeyboardDismissDialog commentDialog;
    /**
     * Null for a top-level comment, since the public-comment button clears it. Otherwise it holds
     * the id of the comment being answered. togglePraise also writes it.
     */
    private String replyCommentId;
    private ICommentListItemAdapter commentAdapter;
    /**
     * The same list instance the adapter holds, so refreshComments changes it in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<IComment> comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_instructiondetail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // -1 when nothing is stored under "LAST_PLACE".
        lastPlace = SPUtils.getInstance().getInt("LAST_PLACE", -1);
        instructionId = getIntent().getIntExtra("instruction_id", -1);
        // Without an id there is nothing to load, so the screen closes.
        if (instructionId == -1) {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // The @BindView fields must be bound before bindInstruction and setupCommentList touch
        // them.
        ButterKnife.bind(this);
        bindInstruction();
        setupCommentList();

        // When the soft keyboard hides, COLLECT_COMMENTS_DIALOG is posted. event() handles it by
        // dismissing an open comment dialog, so closing the keyboard also closes the comment box.
        SoftKeyboardObserver.setListener(this, new SoftKeyboardObserver.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyboardHeight) {
            }

            @Override
            public void keyBoardHide(int keyboardHeight) {
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.COLLECT_COMMENTS_DIALOG, null));
            }
        });
    }

    @Override
    public void doBusiness() {
        InstructionRepository.getInstructionDetail(this, instructionId + "", false);

        // The last argument is the current time in whole seconds as a string: for example 5500 ms
        // becomes "5". The same call is repeated after likes and new comments.
        InstructionRepository.getInstructionsComment(this, instructionId, "10", (System.currentTimeMillis() / 1000) + "");
    }

    @Override
    public void doDestory() {

    }


    @Override
    protected void onResume() {
        // Re-reads comments from the database on every return to the screen, not only after a
        // fetch event.
        super.onResume();
        //从数据库刷新评论列表
        loadComments();
    }

    /**
     * Sets the comment header to the number of comments stored locally, for example 3 rows gives
     * "评论(3)". This replaces the server count that bindInstruction showed.
     */
    private void isFastDoubleClick() {
        List<IComment> commentFromDB = InstructionRepository.getCommentListFromDB(instructionId);

        instructiondetailCommitNum.setText("评论(" + commentFromDB.size() + ")");
    }


    /**
     * Reads the instruction from the local database and does nothing if none is stored yet.
     * event() calls it again after GET_INSTRUCTIONS_DETAIL_SUCCESS, so it must be safe to run
     * twice over the same views.
     */
    private void bindInstruction() {
        instruction = InstructionRepository.getInstructionFromDB(instructionId);
        if (instruction != null) {
            if (!TextUtils.isEmpty(instruction.getAccount_icon())) {
                // Uses the current drawable as placeholder so a re-bind does not flash blank; a
                // failed load falls back to the default avatar.
                Picasso.get().load(instruction.getAccount_icon())
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(instructiondetailAccountIcon.getDrawable())
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(instructiondetailAccountIcon);
            } else {
                Picasso.get().load(R.drawable.avatar_default)
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(instructiondetailAccountIcon.getDrawable())
                        .transform(new CircleTransform2())
                        .into(instructiondetailAccountIcon);
            }
            instructiondetailAccountName.setText(instruction.getAccount_name());
            UserLevelHelper.levelDisplay(instruction.getPlace_level(), instructiondetailPlaceLevelIv);

            // getUpdate_time() is handed to Date, which takes milliseconds since the epoch.
            instructiondetailCreateTime.setText(TimeFormatter.getTimeFormatText(new Date(instruction.getUpdate_time())));
            // Shows "关注" or "未关注" in parentheses, depending on getFollowed().
            instructiondetailReceptionType.setText("(" + (instruction.getFollowed() ? "关注" : "未关注") + ")");

            String locate_place_name = instruction.getPlace_name();

            // The whole place name becomes one clickable span that opens PlaceDetailActivity with
            // the instruction's place_id. An empty name leaves the view's previous text unchanged.
            if (!TextUtils.isEmpty(locate_place_name)) {
                ClickableSpan msp = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(InstructionDetailActivity.this, PlaceDetailActivity.class);
                        intent.putExtra("place_id", instruction.getPlace_id());
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);//去除点击下划线
                    }
                };

                SpannableString sp = new SpannableString(locate_place_name);

                sp.setSpan(msp, 0, locate_place_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                instructiondetailToPlaceName.setMovementMethod(LinkMovementMethod.getInstance());//必须有这个，不然点击事件无效
                instructiondetailToPlaceName.setText(sp);
            }

            String place_type = instruction.getPlace_type();

            // The icon is always shown. "POI", "IOI" and "SQUARE" pick their icons, and any other
            // value, including null, gets the square icon.
            instructiondetailPlaceType.setVisibility(View.VISIBLE);
            if ("POI".equals(place_type)) {
                instructiondetailPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(place_type)) {
                instructiondetailPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(place_type)) {
                instructiondetailPlaceType.setImageResource(R.drawable.place_square_icon);
            } else {
                instructiondetailPlaceType.setImageResource(R.drawable.place_square_icon);
            }

            instructiondetailAccountName.setText(instruction.getAccount_name());

            String images = instruction.getImages();
            // Splits the comma-joined list, for example "a.jpg,b.jpg" gives two entries. An empty
            // string splits to a single "" element, so the check on strImgs[0] hides the grid.
            String[] strImgs = images.split(",");
            if (!TextUtils.isEmpty(strImgs[0])) {
                List<String> tu_pics = new ArrayList<>();
                for (int i = 0; i < strImgs.length; i++)
                    tu_pics.add(strImgs[i]);

                instructionListNineimage.setImagesData(tu_pics);
                instructionListNineimage.setVisibility(View.VISIBLE);
            } else {
                instructionListNineimage.setVisibility(View.GONE);
            }
            // An empty name hides the title; otherwise it is wrapped in 【】.
            if (TextUtils.isEmpty(instruction.getName())) {
                instructiondetailTitle.setVisibility(View.GONE);
            } else {
                instructiondetailTitle.setVisibility(View.VISIBLE);
                instructiondetailTitle.setText("【" + instruction.getName() + "】");
            }
            String content;
            // Null content is shown as an empty string.
            if (instruction.getContent() == null) {
                content = "";
            } else {
                content = instruction.getContent();
            }
            String blockQuote = "";//指令无引用属性
            if (!TextUtils.isEmpty(blockQuote)) {
                String newestTopicContent = "@ " + content;
                SpannableString sps = new SpannableString(newestTopicContent);
                sps.setSpan(new ForegroundColorSpan(Color.parseColor("#536A8A")), 0, blockQuote.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                instructiondetailPlacenameContent.setText(sps);
            } else {
                instructiondetailPlacenameContent.setText(content);
            }

            int commentCount = instruction.getRefer_count();
            // Shown as "引用 " followed by the reference count.
            instructiondetailRefCount.setText("引用 " + commentCount);

            int commentCount1 = instruction.getComment_count();
            instructiondetailCommitNum.setText("评论(" + commentCount1 + ")");
            // With zero comments the tip replaces the list. loadComments shows the list again once
            // the database returns any rows.
            if (commentCount1 == 0) {
                instructiondetailCommitTip.setVisibility(View.VISIBLE);
                instructiondetailCommitList.setVisibility(View.GONE);
            } else {
                instructiondetailCommitTip.setVisibility(View.GONE);
                instructiondetailCommitList.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * The adapter's callbacks pass a string of "@@"-separated fields, read by startReply and
     * togglePraise. The forward callback opens the same share dialog as the forward button.
     */
    private void setupCommentList() {
        comments = new ArrayList<>();
        commentAdapter = new ICommentListItemAdapter(comments, this);
        instructiondetailCommitList.setAdapter(commentAdapter);
        ListViewUtils.setListViewHeightBasedOnChildren(instructiondetailCommitList);
        //listview的回复更改
        commentAdapter.setOnItemCommitListener((info) -> {//   position  commentsId  content
            startReply(info);
        });
        commentAdapter.setOnItemPraiseListener((View, info) -> {// position commentsId
            togglePraise(View, info);
        });
        commentAdapter.setOnItemForwardListener(info -> showShareDialog());
    }

    private void startReply(String info) {
        String[] split = info.split("@@");
        // split[1] is the comment id, for example "2@@57@@hi" gives "57". It becomes the parent of
        // the next submitted comment.
        replyCommentId = split[1];

        showCommentDialog();
    }

    private void togglePraise(View v, String info) {
        // Ignores rapid repeat taps on the same view.
        if (ClickFilter.isFastClick(v)) return;
        String[] split = info.split("@@");
        // split[0] indexes the local comments list, for example "2@@57" picks the third entry.
        int position = Integer.parseInt(split[0]);
        replyCommentId = split[1];

        IComment comment = comments.get(position);
        if (comment != null) {
            // Toggles according to the comment's current like state. An unliked comment is
            // praised, a liked one is unpraised. Either success event refetches the comments.
            if (!comment.getLike()) {
                InstructionRepository.instructionPraise(this, instructionId + "", replyCommentId);
            } else {
                InstructionRepository.instructionUnPraise(this, instructionId + "", replyCommentId);
            }
        }
    }


    /**
     * Builds a new dialog on every call, and commentDialog keeps the latest one for submitComment
     * and the COLLECT_COMMENTS_DIALOG dismissal.
     */
    private void showCommentDialog() {
        commentDialog = new KeyboardDismissDialog(this, R.style.BottomDialog, this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_normal, null);
        commentDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the content to the full screen width so the bottom sheet spans the display.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        EditText allCommentContent = contentView.findViewById(R.id.all_comment_content);
        commentDialog.setEditText(allCommentContent);
        contentView.findViewById(R.id.all_comment_commit).setOnClickListener(v -> {
            submitComment(allCommentContent, v);
        });

        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Dismissing the dialog in any way also hides the keyboard.
        commentDialog.setOnDismissListener(dialog -> onCommentDialogDismiss(dialog));
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        commentDialog.show();
        //弹出键盘
        allCommentContent.setFocusable(true);
        allCommentContent.setFocusableInTouchMode(true);
        allCommentContent.requestFocus();
    }

    /**
     * Empty text shows the tip "评论内容为空" and closes the dialog without sending. Otherwise the text
     * is sent with replyCommentId (null means top-level). The field is then cleared, the keyboard
     * hidden and the dialog closed. NEW_INSTRUCTION_COMMENTS_SUCCESS later triggers a refetch.
     */
    private void submitComment(EditText etDynamicComment, View v) {
        if (ClickFilter.isFastClick(v)) return;
        String comment_content = etDynamicComment.getText().toString();
        if (TextUtils.isEmpty(comment_content)) {
            TipPopupUtils.showTip(this, "评论内容为空");
            commentDialog.dismiss();
            return;
        }
        //提交评论
        InstructionRepository.newInstructionComment(this, instructionId + "", comment_content, replyCommentId);

        etDynamicComment.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etDynamicComment.getWindowToken(), 0);
        commentDialog.dismiss();
    }

    private void onCommentDialogDismiss(DialogInterface dialog) {
        KeyboardUtils2.hideInput(this);
    }


    /**
     * A bottom sheet with three actions: forward to a place, send to a conversation, or share
     * through WeChat. Each action closes the sheet.
     */
    private void showShareDialog() {
        Dialog normalDialog = new Dialog(this, R.style.BottomDialog2);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_dialog_normal, null);
        normalDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        // The place row opens the place picker; onActivityResult forwards to the chosen place.
        contentView.findViewById(R.id.share_dialog_place).setOnClickListener(v -> forwardToPlace(normalDialog, v));
        contentView.findViewById(R.id.share_dialog_friend).setOnClickListener(v -> shareToFriend(normalDialog, v));
        contentView.findViewById(R.id.share_dialog_wechat).setOnClickListener(v -> forwardInstruction(normalDialog, v));

        normalDialog.getWindow().setGravity(Gravity.BOTTOM);
        normalDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        normalDialog.show();
    }

    private void forwardToPlace(Dialog normalDialog, View v) {
        Intent intent = new Intent(this, PlaceActivity.class);
        if (instruction != null) {
            intent.putExtra("place_id", instruction.getPlace_id());
        }
        // Request code 102 is matched in onActivityResult together with result code 101.
        startActivityForResult(intent, 102);
        normalDialog.dismiss();
    }

    private void shareToFriend(Dialog normalDialog, View v) {
        Intent intent = new Intent(this, ChooseConversationActivity.class);
        // Opens the conversation chooser in "choose" mode with this instruction's id.
        intent.putExtra("type", "choose");
        intent.putExtra("instruction_id", instructionId);
        startActivity(intent);
        normalDialog.dismiss();
    }

    private void forwardInstruction(Dialog normalDialog, View v) {
        // The WeChat share only requests a forward here. The link arrives later with
        // INSTRUCTION_FORWARD_SUCCESS and is shared in event().
        if (ClickFilter.isFastClick(v)) return;

        InstructionRepository.instructionForward(this, "" + instructionId);

        normalDialog.dismiss();
    }


    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration is paired with the unregister in onStopBusiness, so events are missed while
        // the screen is stopped. onResume's database reload covers comments that changed
        // meanwhile.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Runs on the main thread, so every branch may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.GET_INSTRUCTIONS_COMMENTS_SUCCESS) {
            // Refills the list from the database, then sets the header count to the same database
            // size.
            loadComments();
            isFastDoubleClick();
        } else if (event.type == BusEvent.Type.INSTRUCTION_PRAISE_SUCCESS
                || event.type == BusEvent.Type.INSTRUCTION_UNPRAISE_SUCCESS) {
            InstructionRepository.getInstructionsComment(this, instructionId, "10", (System.currentTimeMillis() / 1000) + "");

        } else if (event.type == BusEvent.Type.NEW_INSTRUCTION_COMMENTS_SUCCESS) {
            InstructionRepository.getInstructionsComment(this, instructionId, "10", (System.currentTimeMillis() / 1000) + "");
        } else if (event.type == BusEvent.Type.INSTRUCTION_FORWARD_SUCCESS) {
            try {
                // event.data must be a JSON string holding url, title and content. Missing or
                // empty title and content get fixed default texts, and a parse failure is printed
                // and skipped.
                String str = (String) event.data;
                JSONObject data = new JSONObject(str);
                String url = data.optString("url");
                String title = data.optString("title");
                String content = data.optString("content");
                if (TextUtils.isEmpty(title)) title = "来自位语";
                if (TextUtils.isEmpty(content)) content = "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台";
                WxShareHelper.getInstance().shareUrlToWx(url,
                        title,
                        content,
                        "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.type == BusEvent.Type.GET_INSTRUCTIONS_DETAIL_SUCCESS) {
            bindInstruction();
        } else if (event.type == BusEvent.Type.FORWARD_INSTRUCTIONS_SUCCESS) {
            TipPopupUtils.showTip(this, "转发知识成功");
        } else if (event.type == BusEvent.Type.COLLECT_COMMENTS_DIALOG) {
            // Dismisses only a dialog that exists and is showing, since the keyboard can hide with
            // no comment dialog open.
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }

        }
    }


    /**
     * Shows the list when the database has any comments. An empty result leaves visibility as
     * bindInstruction set it, but the adapter is still emptied.
     */
    private void loadComments() {
        List<IComment> commentFromDB = InstructionRepository.getCommentListFromDB(instructionId);
        if (commentFromDB.size() > 0) {
            instructiondetailCommitTip.setVisibility(View.GONE);
            instructiondetailCommitList.setVisibility(View.VISIBLE);
        }
        refreshComments(commentFromDB);
    }

    /**
     * Clears and refills the list the adapter holds, then notifies it so the rows redraw.
     */
    private void refreshComments(List<IComment> newComments) {
        comments.clear();
        comments.addAll(newComments);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);

        // Only a place picked from the request-102 picker, returned with result code 101, is
        // forwarded. A missing place_id is sent as "-1".
        if (resultCode == 101 && requestCode == 102) {
            int place_id = arg2.getIntExtra("place_id", -1);
            InstructionRepository.forwardInstruction(this, "" + instructionId, "" + place_id);
        }
    }


    @OnClick({R.id.instructiondetail_close_iv, R.id.instructiondetail_public_comment,
            R.id.instructiondetail_forward_comment, R.id.instructiondetail_more_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.instructiondetail_close_iv:
                finish();
                break;
            case R.id.instructiondetail_public_comment:
                // Clearing the reply target makes the next comment top-level.
                replyCommentId = null;
                showCommentDialog();
                break;
            case R.id.instructiondetail_forward_comment:
                //弹出分享/转发对话框
                showShareDialog();
                break;
            case R.id.instructiondetail_more_iv:
                //弹出举报
                showAccusationDialog();
                break;
        }
    }

    private void showAccusationDialog() {
        // Seven fixed reasons. The position chosen, plus one, is the reason code sent, for example
        // the third item "人身攻击" sends "3".
        String[] mItems = new String[]{"欺诈信息", "垃圾营销", "人身攻击", "侵权信息", "敏感时政", "涉黄信息", "违法犯罪"};
        new CircleDialog.Builder()
                .configDialog(param -> styleAccusationDialog(param))
                .setTitle("举报")
                .setItems(mItems, (parent, view, position, id) -> selectReason(parent, view, position, id))
                .setPositive("确定", view -> submitReport(view))
                .show(getSupportFragmentManager());

    }

    private static void styleAccusationDialog(DialogParams params) {
        params.animStyle = R.style.dialogWindowAnim;
    }

    /**
     * Removes the previous row's highlight before highlighting the tapped row, so only one row
     * looks selected, and records its position for submitReport.
     */
    private boolean selectReason(AdapterView<?> adapterView, View view, int i, long l) {
        if (selectedReasonView != null) {
            selectedReasonView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        view.setBackgroundColor(getResources().getColor(R.color.colorChooseBg));
        selectedReasonView = view;

        selectedReasonIndex = i;

        return false;
    }

    /**
     * Sends the report as type "instruction" with a one-based reason code built from
     * selectedReasonIndex.
     */
    private void submitReport(View view) {
        //提交举报
        ServerApi.accountAccusation(this, "instruction", instructionId + "", "" + (selectedReasonIndex + 1));
    }
}
