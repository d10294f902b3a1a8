/*
 * Shows a list of instructions that belong either to the signed-in account or, when a nonzero
 * "friend_id" extra is passed, to that other user, and lets the viewer open, delete, edit,
 * refresh, comment on and forward them. Data arrives in two steps: onResume first fills the list
 * from the local database through InstructionRepository, then sends server requests through
 * ServerApi whose outcomes come back later as BusEvent messages on HermesEventBus. The event
 * handler reloads the database list, updates the count badges, stores the help URL or starts a
 * WeChat share. The instructions list is shared by the adapter and every per-row handler, which
 * look rows up by position. Bus registration lasts from onStartBusiness to onStopBusiness, so the
 * handler only receives events delivered in that span.
 */
package com.talvitro.locsay.ui.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.adapter.InstructionListItemAdapter;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.ui.bulletin.ChooseConversationActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;
import com.talvitro.locsay.ui.instruction.NewInstructionActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.ui.search.SearchActivity;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.WxShareHelper;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.KeyboardDismissDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyInstructionActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_myinstruction;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Account name and id come from shared preferences and together key the database query for
        // the user's own list in loadLocalInstructions.
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        // A missing extra yields 0, and every branch in this class treats friendId 0 as "own list"
        // and any other value as "another user's list".
        friendId = getIntent().getIntExtra("friend_id", 0);
        lastPlaceId = SPUtils.getInstance().getInt("LAST_PLACE", -1);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binding has to happen before initViews, which reads the bound views; the generated
        // binding class also wires the onViewClicked handlers here.
        ButterKnife.bind(this);

        initViews();

        // The search field is used as a button; it always opens SearchActivity with "mine" set to
        // true, whichever list is being shown.
        myinstructionSearchEt.setOnClickListener(v -> onSearchClick(v));
    }

    private void onSearchClick(View view) {
        Intent intent = new Intent(MyInstructionActivity.this, SearchActivity.class);
        intent.putExtra("type", "instruction");
        intent.putExtra("mine", true);
        startActivity(intent);
    }

    /**
     * The page size goes to the server as the string "10". Only the own-list branch also asks for
     * new comment and forward counts, answered as MY_INSTRUCTIONS_NEW_COUNT. Both branches request
     * the help URL, answered as MY_TOP_MARK_SUCCESS.
     */
    private void requestInstructions() {
        if (friendId != 0) {
            ServerApi.userInstructionsList(this, friendId, "" + 10, page);
        } else {
            //获取我的知识新评论和新转发数量
            ServerApi.myInstructionsNewCount(this);
            //获取我的知识列表
            ServerApi.myInstructionsList(this, "" + 10, page);
        }

        //获取知识置顶帮助
        ServerApi.topMark(this, "INSTRUCTION");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading from the database first shows stored rows at once; the server reply later
        // triggers a second database load. Because this runs on every resume, returning from the
        // editor or detail screen redraws the list.
        loadLocalInstructions();
        requestInstructions();
    }

    @Override
    public void doBusiness() {

    }

    /**
     * The friend list is queried with friendId as both the numeric and the string key, the own
     * list with accountId and account. Each mode has its own empty-state view:
     * myinstructionResultTip, which also opens the creation screen when clicked, for the own list
     * and myinstructionResultTip2 for a friend's list.
     */
    private void loadLocalInstructions() {
        if (friendId != 0) {
            List<Instruction> instrcutions = InstructionRepository.getMyInstructionsFromDB(friendId, "" + friendId);
            updateList(instrcutions);

            if (instrcutions == null || instrcutions.size() == 0) {
                myinstructionResultTip2.setVisibility(View.VISIBLE);
            } else {
                myinstructionResultTip2.setVisibility(View.GONE);
            }
        } else {
            List<Instruction> instructions = InstructionRepository.getMyInstructionsFromDB(accountId, account);
            updateList(instructions);

            if (instructions == null || instructions.size() == 0) {
                myinstructionResultTip.setVisibility(View.VISIBLE);
            } else {
                myinstructionResultTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The same list object is cleared and refilled because the adapter keeps the reference it
     * received in initViews; assigning a new list here would leave the adapter drawing the old
     * rows.
     */
    private void updateList(List<Instruction> instructions) {
        this.instructions.clear();
        this.instructions.addAll(instructions);
        instructionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * The mode is fixed once here: isOwnList is passed to the adapter at construction, and the
     * function bar with the comment and forward badges is shown only for the own list.
     */
    private void initViews() {
        if (friendId != 0) {
            isOwnList = false;
            myinstructionFuncLl.setVisibility(View.GONE);
        } else {
            isOwnList = true;
            myinstructionFuncLl.setVisibility(View.VISIBLE);
        }

        instructions = new ArrayList<>();
        instructionAdapter = new InstructionListItemAdapter(instructions, this, isOwnList);
        myinstructionResultList.setAdapter(instructionAdapter);

        // Every row callback below receives a row position, and each handler looks that position
        // up in the instructions list shared with the adapter.
        myinstructionResultList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onInstructionClick(parent, view, position, id));

        instructionAdapter.setOnItemDeleteListener(position -> confirmDelete(position));

        instructionAdapter.setOnItemEditListener(position -> openEditInstruction(position));

        instructionAdapter.setOnItemRefreshListener(position -> refreshInstruction(position));

        instructionAdapter.setOnItemCommentListener(position -> onCommentClick(position));

        instructionAdapter.setOnItemForwardListener(position -> onForwardClick(position));

        instructionAdapter.setOnItemPlaceClickListener(position -> openPlaceDetail(position));

        myinstructionResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refreshLayout) {
                onRefresh2();
            }

            @Override
            public void onLoadMore(com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refreshLayout) {
                onLoadMore2();
            }
        });
        // Pull-down refresh is switched off, so within the shown code the refresh layout sends new
        // requests only through load-more.
        myinstructionResultLl.setEnableRefresh(false);

        if (friendId != 0) {
            myinstructionNameIv.setText("Ta的知识");
        } else {
            myinstructionNameIv.setText("我的知识");
        }
    }

    /**
     * Opens the detail screen with only the instruction id; the detail screen gets nothing else
     * from this list.
     */
    private void onInstructionClick(AdapterView<?> parent, View view, int position, long id) {
        Instruction instruction = instructions.get(position);
        if (instruction != null) {
            Intent intent = new Intent(MyInstructionActivity.this, InstructionDetailActivity.class);
            intent.putExtra("instruction_id", instruction.getInstruction_id());
            startActivity(intent);
        }
    }

    /**
     * The delete request is sent only after the user confirms; success comes back as
     * DELETE_INSTRUCTION_SUCCESS, which shows a tip and reloads the list from the database.
     */
    private void confirmDelete(int position) {
        new XPopup.Builder(MyInstructionActivity.this).asConfirm("删除知识", "确认删除该条知识？", () -> deleteInstruction(position))
                .show();
    }

    private void deleteInstruction(int position) {
        Instruction instruction = instructions.get(position);
        if (instruction != null) {
            InstructionRepository.deleteInstruction(this, instruction.getInstruction_id());
        }
    }

    /**
     * Users whose stored login type is "tourist" are sent to registration instead of the editor.
     * Otherwise the editor opens in edit mode, with the instruction's id, place, name and text
     * passed as extras.
     */
    private void openEditInstruction(int position) {
        String loginType = SPUtils.getInstance().getString("LOGIN_TYPE");
        if ("tourist".equals(loginType)) {
            startActivity(new Intent(this, RegisterByTouristActivity.class));
        } else {
            Instruction instruction = instructions.get(position);
            if (instruction != null) {
                Intent intent = new Intent(MyInstructionActivity.this, NewInstructionActivity.class);
                intent.putExtra("instruction_id", instruction.getInstruction_id());
                intent.putExtra("place_id", instruction.getPlace_id());
                intent.putExtra("place_name", instruction.getPlace_name());
                intent.putExtra("name", instruction.getName());
                intent.putExtra("text", instruction.getContent());
                intent.putExtra("edit", true);

                String image = instruction.getImages();
                List<String> tempImages = new ArrayList<>();
                // The images field is a comma-separated string. For example "a.jpg,b.jpg" gives
                // two entries and "a.jpg" gives one, while "" splits to a single empty element,
                // fails the check below, and leaves the "images" extra out entirely.
                String[] imageArr = image.split(",");
                if (imageArr.length != 1 || !TextUtils.isEmpty(imageArr[0])) {
                    for (int i = 0; i < imageArr.length; i++) {
                        tempImages.add(imageArr[i]);
                    }
                    // The list is passed as Serializable; ArrayList implements that interface, so
                    // the cast holds.
                    intent.putExtra("images", (Serializable) tempImages);
                }

                startActivity(intent);
            }
        }
    }

    /**
     * The server call takes the id as a string; a REFRESH_INSTRUCTION_SUCCESS reply re-runs
     * requestInstructions.
     */
    private void refreshInstruction(int position) {
        Instruction instruction = instructions.get(position);
        if (instruction != null) {
            InstructionRepository.refreshInstruction(this, instruction.getInstruction_id() + "");
        }
    }

    /**
     * The target id is saved in a field before the dialog opens, because submitComment runs later
     * from the dialog's button and reads it from there.
     */
    private void onCommentClick(int position) {
        Instruction instruction = instructions.get(position);
        if (instruction != null) {
            commentInstructionId = instruction.getInstruction_id();
            showCommentDialog();
        }
    }

    private void onForwardClick(int position) {
        Instruction instruction = instructions.get(position);
        if (instruction != null) {
            showShareDialog(instruction.getInstruction_id());
        }
    }

    /**
     * The integer from the adapter's place callback is forwarded unchanged as the "place_id"
     * extra.
     */
    private void openPlaceDetail(int placeId) {
        Intent intent = new Intent(MyInstructionActivity.this, PlaceDetailActivity.class);
        intent.putExtra("place_id", placeId);
        startActivity(intent);
    }

    /**
     * A new dialog is built on each call and stored in commentDialog, which submitComment
     * dismisses. The content view is stretched to the full screen width and the window is anchored
     * at the bottom.
     */
    private void showCommentDialog() {
        commentDialog = new KeyboardDismissDialog(this, R.style.BottomDialog, this);

        View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_normal, null);
        commentDialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        EditText et = view.findViewById(R.id.all_comment_content);
        // The dialog receives the edit field, which it is given so it can handle the keyboard for
        // that field.
        commentDialog.setEditText(et);

        view.findViewById(R.id.all_comment_commit).setOnClickListener(v -> submitComment(et, v));


        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.setOnDismissListener(dialog -> onCommentDismiss(dialog));
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        commentDialog.show();

        // Focus is requested after show() so that it lands on the field in the window that is now
        // visible.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
    }

    /**
     * ClickFilter drops rapid repeat taps, so one comment is not sent twice. Empty text shows a
     * tip and closes the dialog without a request. Otherwise the comment is sent, the field is
     * cleared, the keyboard is hidden and the dialog is closed; the server reply
     * NEW_INSTRUCTION_COMMENTS_SUCCESS re-requests the current page.
     */
    private void submitComment(EditText et, View v) {
        if (!ClickFilter.isFastClick(v)) {
            String content = et.getText().toString();
            if (TextUtils.isEmpty(content)) {
                TipPopupUtils.showTip(MyInstructionActivity.this, "评论内容为空");
                commentDialog.dismiss();
                return;
            }

            InstructionRepository.newInstructionComment(this, commentInstructionId + "", content, null);

            et.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0); //强制隐藏键盘

            commentDialog.dismiss();
        }
    }

    /**
     * Hiding the input again on dismiss covers every way the dialog can close, including back and
     * an outside tap, and not only the submit path.
     */
    private void onCommentDismiss(DialogInterface dialog) {
        KeyboardUtils2.hideInput(MyInstructionActivity.this);
    }

    /**
     * The place option is hidden, which leaves two targets: a chat conversation and WeChat.
     */
    private void showShareDialog(int instructionId) {
        Dialog dialog = new Dialog(this, R.style.BottomDialog2);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog_normal, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        view.findViewById(R.id.share_dialog_place).setVisibility(View.GONE);

        view.findViewById(R.id.share_dialog_friend).setOnClickListener(v -> {
            onShareFriendClick(instructionId, dialog, v);
        });

        view.findViewById(R.id.share_dialog_wechat).setOnClickListener(v -> {
            onShareWechatClick(instructionId, dialog, v);
        });

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * The conversation picker opens in "choose" mode with the instruction id, and the sheet is
     * closed right away.
     */
    private void onShareFriendClick(int instructionId, Dialog dialog, View v) {
        Intent intent = new Intent(this, ChooseConversationActivity.class);
        intent.putExtra("type", "choose");
        intent.putExtra("instruction_id", instructionId);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * No share happens here; the server is asked for a forward link, and the WeChat share starts
     * only when INSTRUCTION_FORWARD_SUCCESS arrives.
     */
    private void onShareWechatClick(int instructionId, Dialog dialog, View v) {
        if (!ClickFilter.isFastClick(v)) {
            InstructionRepository.instructionForward(this, instructionId + "");
            dialog.dismiss();
        }
    }

    @Override
    public void doDestory() {

    }

    /**
     * Clearing loadingMore tells the event handler to end the refresh animation and to keep page
     * unchanged if the request fails.
     */
    private void onRefresh2() {
        loadingMore = false;

        showLoading();

        requestInstructions();
    }

    /**
     * The page is advanced before the request. The event handler steps it back on failure, so a
     * retry asks for the same page again.
     */
    private void onLoadMore2() {
        loadingMore = true;
        page++;

        showLoading();
        requestInstructions();
    }


    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // The event method below receives events only between this call and the unregister in
        // onStopBusiness.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // The data is "comments@@quotes". The split limit of -1 keeps empty trailing fields, so
        // "5@@" gives ["5", ""] and the quote badge is hidden. Each count over 999 shows "999+".
        // For example "1200@@0" shows a "999+" comment badge, hides the quote badge and shows the
        // quote arrow. Each badge and its arrow are mutually exclusive.
        if (event.type == BusEvent.Type.MY_INSTRUCTIONS_NEW_COUNT) {
            String data = (String) event.data;
            String[] countArr = data.split("@@", -1);
            String commentCount = countArr[0];
            if (TextUtils.isEmpty(commentCount) || "0".equals(commentCount)) {
                myinstructionCommentCountTv.setVisibility(View.GONE);
                myinstructionCommentExpandIv.setVisibility(View.VISIBLE);
            } else {
                myinstructionCommentCountTv.setVisibility(View.VISIBLE);
                if (Integer.parseInt(commentCount) > 999) {
                    myinstructionCommentCountTv.setBadgeText("999+");
                } else {
                    myinstructionCommentCountTv.setBadgeText(commentCount);
                }
                myinstructionCommentExpandIv.setVisibility(View.GONE);

            }

            String quoteCount = countArr[1];
            if (TextUtils.isEmpty(quoteCount) || "0".equals(quoteCount)) {
                myinstructionQuoteCountTv.setVisibility(View.GONE);
                myinstructionQuoteExpandIv.setVisibility(View.VISIBLE);
            } else {
                myinstructionQuoteCountTv.setVisibility(View.VISIBLE);
                if (Integer.parseInt(quoteCount) > 999) {
                    myinstructionQuoteCountTv.setBadgeText("999+");
                } else {
                    myinstructionQuoteCountTv.setBadgeText(quoteCount);
                }
                myinstructionQuoteExpandIv.setVisibility(View.GONE);

            }

        } else if (event.type == BusEvent.Type.USER_INSTRUCTIONS_LIST_SUCCESS) {
            // The animation that matches the request kind is ended, then the rows are reloaded
            // from the database; the list shown never comes from the event data itself.
            hideLoading();
            if (loadingMore) {
                myinstructionResultLl.finishLoadmore();
            } else {
                myinstructionResultLl.finishRefreshing();
            }


            loadLocalInstructions();
        } else if (event.type == BusEvent.Type.USER_INSTRUCTIONS_LIST_ERROR) {
            // A failed load-more undoes the increment. For example, if page 2 fails, page returns
            // to 1 and the next load-more asks for 2 again.
            hideLoading();
            if (loadingMore) {
                myinstructionResultLl.finishLoadmore();
                page--;
            } else {
                myinstructionResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.GET_INSTRUCTIONS_COMMENTS_SUCCESS) {
            // New comments only cause a reload when the own list is shown.
            if (friendId == 0) {
                loadLocalInstructions();
            }
        } else if (event.type == BusEvent.Type.DELETE_INSTRUCTION_SUCCESS) {
            TipPopupUtils.showTip(this, "删除知识成功");

            loadLocalInstructions();
        } else if (event.type == BusEvent.Type.REFRESH_INSTRUCTION_SUCCESS) {
            // This re-requests the whole set, so for the own list the counts and help URL are
            // fetched again as well.
            requestInstructions();
        } else if (event.type == BusEvent.Type.INSTRUCTION_FORWARD_SUCCESS) {
            try {
                String data = (String) event.data;
                // optString returns "" for a missing key, so an empty title or content is replaced
                // by fixed fallback text, while the URL is passed on as received. If the JSON is
                // malformed, the exception is logged and nothing is shared.
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                if (TextUtils.isEmpty(title)) {
                    title = "来自位语";
                }
                if (TextUtils.isEmpty(content)) {
                    content = "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台";
                }
                WxShareHelper.getInstance().shareUrlToWx(url, title, content, "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (event.type == BusEvent.Type.FORWARD_INSTRUCTIONS_SUCCESS) {
            TipPopupUtils.showTip(this, "转发知识成功");

        } else if (event.type == BusEvent.Type.MY_TOP_MARK_SUCCESS) {
            String data = (String) event.data;
            try {
                JSONObject jsonObject = new JSONObject(data);
                // This is the only place questionUrl gets a value; until this event arrives, the
                // help icon opens Html5Activity with a null URL.
                questionUrl = jsonObject.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (event.type == BusEvent.Type.NEW_INSTRUCTION_COMMENTS_SUCCESS){
            // Re-requests the shown list with the current page.
            if (friendId != 0) {
                // Unlike requestInstructions, this path does not request the counts or the help
                // URL again.
                ServerApi.userInstructionsList(this, friendId, "" + 10, page);
            } else {
                ServerApi.myInstructionsList(this, "" + 10, page);
            }

        }
    }

    /**
     * Written by the MY_TOP_MARK_SUCCESS branch of event() and read when the help icon is clicked.
     */
    private String questionUrl;

    /**
     * The generated binding class attaches these handlers through debouncing click listeners.
     */
    @OnClick({R.id.myinstruction_quote_rl, R.id.myinstruction_comment_rl, R.id.myinstruction_result_tip, R.id.myinstruction_question_iv, R.id.myinstruction_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myinstruction_quote_rl:
                startActivity(new Intent(MyInstructionActivity.this, MyInstructionNewQuoteActivity.class));
                break;
            case R.id.myinstruction_comment_rl:
                Intent intent = new Intent(this, MyNewCommentActivity.class);
                // The comment screen opens with type 1; the forward screen above takes no extras.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            // The empty-state tip doubles as a create button, with the same
            // tourist-to-registration redirect as editing.
            case R.id.myinstruction_result_tip:
                String loginType = SPUtils.getInstance().getString("LOGIN_TYPE");
                if ("tourist".equals(loginType)) {
                    startActivity(new Intent(MyInstructionActivity.this, RegisterByTouristActivity.class));
                } else {
                    startActivity(new Intent(MyInstructionActivity.this, NewInstructionActivity.class));
                }
                break;
            case R.id.myinstruction_question_iv:
                Intent intent2 = new Intent(this, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", questionUrl);
                bundle.putString("title", "知识");
                intent2.putExtra("bundle", bundle);
                startActivity(intent2);
                break;
            case R.id.myinstruction_close_iv:
                // The close icon and key code 4 in onKeyDown both finish with result 102 and an
                // empty intent, so the caller receives the same result either way.
                setResult(102, new Intent());
                MyInstructionActivity.this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is consumed here by returning true, so the superclass never handles it.
        if (keyCode == 4) {
            setResult(102, new Intent());
            MyInstructionActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaced on every showCommentDialog call; the most recently opened dialog is the one that
     * submitComment dismisses.
     */
    private KeyboardDismissDialog commentDialog;
    /**
     * Created in initViews and shared with the adapter; updateList only ever clears and refills
     * it.
     */
    private List<Instruction> instructions;
    private InstructionListItemAdapter instructionAdapter;

    private String account;
    private int friendId;
    private int accountId;
    /**
     * The page starts at 0. It is increased by each load-more and stepped back when one fails.
     */
    private int page = 0;
    private int lastPlaceId;
    private boolean isOwnList = false;
    /**
     * Set by onCommentClick just before the dialog opens and sent with the comment in
     * submitComment.
     */
    private int commentInstructionId;
    @BindView(R.id.myinstruction_comment_count_tv)
    BadgeButton myinstructionCommentCountTv;
    @BindView(R.id.myinstruction_quote_count_tv)
    BadgeButton myinstructionQuoteCountTv;
    @BindView(R.id.myinstruction_search_et)
    EditText myinstructionSearchEt;
    @BindView(R.id.myinstruction_result_list)
    ListView myinstructionResultList;
    @BindView(R.id.myinstruction_result_ll)
    TwinklingRefreshLayout myinstructionResultLl;
    @BindView(R.id.myinstruction_comment_expand_iv)
    ImageView myinstructionCommentExpandIv;
    @BindView(R.id.myinstruction_quote_expand_iv)
    ImageView myinstructionQuoteExpandIv;
    @BindView(R.id.myinstruction_name_iv)
    TextView myinstructionNameIv;
    @BindView(R.id.myinstruction_result_tip)
    TextView myinstructionResultTip;
    @BindView(R.id.myinstruction_func_ll)
    LinearLayout myinstructionFuncLl;
    @BindView(R.id.myinstruction_result_tip2)
    TextView myinstructionResultTip2;

    /**
     * Set by onRefresh2 and onLoadMore2 and read when a list result arrives, to choose which
     * animation to end and whether to step the page back.
     */
    private boolean loadingMore = false;
}
