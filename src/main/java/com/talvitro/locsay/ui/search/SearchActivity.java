/*
 * Runs a keyword search over places, bulletins and instructions and shows the results in three
 * paged lists. A submit, a tap on a history tag or a tab click reads the keyword and sends a
 * request through SearchApi. Answers come back as BusEvent objects to event(), which appends to or
 * replaces the list data depending on each list's loadingMore flag and page counter. Search
 * history is kept per account in preferences as one string joined by "@@". Rows also open chats,
 * compose screens, comment dialogs and share dialogs, and the place picker's result drives
 * forwarding in onActivityResult.
 */
package com.talvitro.locsay.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.api.SearchApi;
import com.talvitro.locsay.adapter.SearchBulletinListItemAdapter;
import com.talvitro.locsay.adapter.SearchInstructionListItemAdapter;
import com.talvitro.locsay.adapter.SearchPlaceListItemAdapter;
import com.talvitro.locsay.apidata.BulletinListRes;
import com.talvitro.locsay.apidata.InstructionListRes;
import com.talvitro.locsay.apidata.LocatedPlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.ui.bulletin.BulletinBroadCastActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.ChooseConversationActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;
import com.talvitro.locsay.ui.instruction.NewInstructionActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.WxShareHelper;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.tencent.imsdk.TIMConversationType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.search_content_et)
    EditText searchContentEt;
    @BindView(R.id.search_content_clear_iv)
    ImageView searchContentClearIv;
    @BindView(R.id.search_last_record_label)
    TagFlowLayout searchLastRecordLabel;

    @BindView(R.id.search_last_record_rl)
    RelativeLayout searchLastRecordRl;

    @BindView(R.id.search_place_result_list)
    ListView searchPlaceResultList;
    @BindView(R.id.search_bulletin_result_list)
    ListView searchBulletinResultList;
    @BindView(R.id.search_bulletin_result_ll)
    TwinklingRefreshLayout searchBulletinResultLl;
    @BindView(R.id.search_panel)
    LinearLayout searchPanel;
    @BindView(R.id.search_no_result_tip)
    TextView searchNoResultTip;
    @BindView(R.id.search_place_tb)
    TextView searchPlaceTb;
    @BindView(R.id.search_bulletin_tb)
    TextView searchBulletinTb;
    @BindView(R.id.search_instruction_tb)
    TextView searchInstructionTb;
    @BindView(R.id.search_instruction_result_list)
    ListView searchInstructionResultList;
    @BindView(R.id.search_instruction_result_ll)
    TwinklingRefreshLayout searchInstructionResultLl;
    @BindView(R.id.search_place_result_ll)
    TwinklingRefreshLayout searchPlaceResultLl;
    @BindView(R.id.search_choose_type)
    LinearLayout searchChooseType;

    /**
     * Account name read from preferences. It also names the preferences instance that holds the
     * search history, so each account keeps its own history.
     */
    private String account;
    /**
     * Passed with account to ConversationRepo when looking up a place's existing chat.
     */
    private int accountId;

    /**
     * Keyword sent with every request, including refreshes and load-more pages. Submit, history
     * taps and tab clicks overwrite it with the trimmed input.
     */
    private String keyword;

    /**
     * Last keyword actually searched. The text watcher compares the input with it to choose
     * between the history panel and the results panel. While it is null, any input shows history.
     */
    private String submittedKeyword;

    /**
     * Backing lists shared by reference with their adapters. The show*Results methods mutate these
     * same objects and then notify the adapter, so replacing a list would detach it from its
     * adapter.
     */
    private List<LocatedPlace> places;
    private List<BulletinListRes.ListBean> bulletins;
    private List<InstructionListRes.ListBean> instructions;
    private SearchPlaceListItemAdapter placeAdapter;
    private SearchBulletinListItemAdapter bulletinAdapter;
    private SearchInstructionListItemAdapter instructionAdapter;

    /**
     * Each list has a flag and a page number. The flag records whether the pending request is a
     * load-more, which decides in event() whether results are appended and which finish call ends
     * the refresh layout. The page starts at 0 and is decremented again when a load-more fails:
     * page 2 fails, drops back to 1, and the next load-more asks for page 2 again.
     */
    private boolean loadingMorePlaces = false;
    private int placePage = 0;

    private boolean loadingMoreBulletins = false;
    private int bulletinPage = 0;

    private boolean loadingMoreInstructions = false;
    private int instructionPage = 0;

    /**
     * Which search runs. "all" and "place" search places, while "bulletin" and "instruction"
     * search those kinds. Any other value makes doSearch send nothing. Tab clicks overwrite it.
     */
    private String type;

    /**
     * Passed only to bulletin and instruction searches, never to place searches.
     */
    private boolean mine;


    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void doDestory() {

    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        // Falls back to -1 when no place was stored. It is later sent to the place picker.
        lastPlaceId = SPUtils.getInstance().getInt("LAST_PLACE", -1);

        // type decides the first search kind and whether the type chooser is shown. mine defaults
        // to false when the extra is absent.
        type = getIntent().getStringExtra("type");
        mine = getIntent().getBooleanExtra("mine", false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        // Only the "all" entry shows the tab row that lets the user switch kinds. Other entries
        // stay locked to their kind unless a tab click changes type.
        if ("all".equals(type)) {
            searchChooseType.setVisibility(View.VISIBLE);
        } else {
            searchChooseType.setVisibility(View.GONE);
        }

        searchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly while the field has text.
                if (s.length() > 0) {
                    searchContentClearIv.setVisibility(View.VISIBLE);
                } else {
                    searchContentClearIv.setVisibility(View.GONE);
                }

                // Editing away from the searched keyword brings back the history panel, and
                // returning to it restores the results. After searching "cafe", typing "cafes"
                // shows history. Deleting the "s" shows the cafe results again without a new
                // request.
                if (!s.toString().equals(submittedKeyword)) {
                    searchLastRecordRl.setVisibility(View.VISIBLE);
                    searchPanel.setVisibility(View.GONE);
                } else {
                    searchLastRecordRl.setVisibility(View.GONE);
                    searchPanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The search action on the keyboard, together with single-line text input, routes Enter
        // through onSearchAction.
        searchContentEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchContentEt.setInputType(InputType.TYPE_CLASS_TEXT);

        searchContentEt.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

        // Fills the history tag cloud from the saved records.
        isFastDoubleClick();

        // The three lists are built once here. Later searches only refill their data.
        initPlaceList();
        initBulletinList();
        initInstructionList();
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard's search action or a hardware Enter key. Returning true consumes
        // the event so the field does not handle it further, and false lets other actions through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only the key-up of an Enter press submits. The key-down is consumed too, so one
            // press runs a single search. An IME action without a key event submits directly.
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                onSearchSubmit();
                KeyboardUtils.hideSoftInput(this);
            }
            return true;
        }
        return false;
    }

    /**
     * Reloads the saved records and installs a new tag adapter, so calling it after a save or a
     * clear redraws the tag cloud. The adapter and the click listener capture the same records
     * list, so a tag's position maps to the text it shows.
     */
    private void isFastDoubleClick() {
        List<String> records = loadSearchRecords();
        searchLastRecordLabel.setAdapter(new TagAdapter(records) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) View.inflate(SearchActivity.this, R.layout.flowlayout_textview, null);
                tv.setText(records.get(position));
                return tv;
            }
        });

        searchLastRecordLabel.setOnTagClickListener((view, position, parent) -> onLastRecordClick(records, view, position, parent));
    }

    private boolean onLastRecordClick(List records, View view, int position, FlowLayout parent) {
        // submittedKeyword is set before setText, so the text watcher finds a match and keeps the
        // results panel shown instead of switching to history.
        keyword = (String) records.get(position);
        submittedKeyword = keyword;
        searchLastRecordRl.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);
        searchContentEt.setText(keyword);
        // Moves the cursor to the end of the inserted keyword.
        searchContentEt.setSelection(keyword.length());
        KeyboardUtils.hideSoftInput(this);
        // A history tap searches without calling saveSearchRecord, so the tapped record keeps its
        // place in the history order.
        doSearch();
        return true;
    }

    private List<String> loadSearchRecords() {
        List<String> records = new ArrayList<>();
        String recordsStr = SPUtils.getInstance(account).getString("SEARCH_ALL_RECORD");
        if (!TextUtils.isEmpty(recordsStr)) {
            String[] arr = recordsStr.split("@@");
            for (int i = 0; i < arr.length; i++) {
                records.add(i, arr[i]);
            }
        }
        return records;
    }

    private void saveSearchRecord(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        String newRecords = "";
        List<String> records = loadSearchRecords();

        // Only the first equal record is removed, and the loop stops right away, before the
        // shifted indices matter.
        for (int i = 0; i < records.size(); i++) {
            String record = records.get(i);
            if (record.equals(keyword)) {
                records.remove(i);
                break;
            }
        }

        records.add(0, keyword);

        // With 51 entries after the insert, subList(0, 50) drops the last, oldest entry.
        if (records.size() > 50) {
            records = records.subList(0, 50);
        }

        // Each record, the last one included, is followed by "@@". loadSearchRecords relies on
        // this form.
        for (int i = 0; i < records.size(); i++) {
            newRecords += records.get(i) + "@@";
        }

        SPUtils.getInstance(account).put("SEARCH_ALL_RECORD", newRecords);
    }

    /**
     * Row taps open the place detail. Row buttons open a chat, a new bulletin or a new instruction
     * for that place.
     */
    private void initPlaceList() {
        places = new ArrayList<>();
        placeAdapter = new SearchPlaceListItemAdapter(this, places);
        searchPlaceResultList.setAdapter(placeAdapter);

        searchPlaceResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes places directly. This matches the adapter's rows because
                // both use the same list.
                LocatedPlace locatedPlace = places.get(position);
                if (locatedPlace != null) {
                    Intent intent = new Intent(SearchActivity.this, PlaceDetailActivity.class);
                    intent.putExtra("place_id", locatedPlace.getId());
                    startActivity(intent);
                }
            }
        });

        searchPlaceResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshPlaces();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMorePlaces();
            }
        });
        // Pull-down is turned off, so in practice only load-more at the bottom triggers the
        // listener.
        searchPlaceResultLl.setEnableRefresh(false);

        placeAdapter.setOnItemInitSessionListener((placeId, placeName) -> onPlaceChatClick(placeId, placeName));

        placeAdapter.setOnItemInitBulletinListener((int placeId, String placeName) -> onPlaceBulletinClick(placeId, placeName));

        placeAdapter.setOnItemInitInstructionListener((placeId, placeName) -> onPlaceInstructionClick(placeId, placeName));
    }

    private void onPlaceChatClick(int placeId, String placeName) {
        openPlaceChat(placeId, placeName);
    }


    private void onPlaceBulletinClick(int placeId, String placeName) {
        openNewBulletin(placeId, placeName);
    }

    private void onPlaceInstructionClick(int placeId, String placeName) {
        openNewInstruction(placeId, placeName);
    }

    /**
     * Built like the place list, with row actions added. Comment opens the comment dialog,
     * broadcast opens the broadcast screen, and forward opens the share dialog.
     */
    private void initBulletinList() {
        bulletins = new ArrayList<>();

        bulletinAdapter = new SearchBulletinListItemAdapter(bulletins, this);

        searchBulletinResultList.setAdapter(bulletinAdapter);


        searchBulletinResultList.setOnItemClickListener((parent, view, position, id) -> onBulletinItemClick(parent, view, position, id));

        bulletinAdapter.setOnItemCommitListener(param -> onBulletinCommitClick(param));

        bulletinAdapter.setOnItemBroadcastListener(param -> openBulletinBroadcast(param));

        bulletinAdapter.setOnItemForwardListener(param -> onBulletinForwardClick(param));

        searchBulletinResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshBulletins();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreBulletins();
            }
        });

        searchBulletinResultLl.setEnableRefresh(false);
    }

    private void onBulletinItemClick(AdapterView<?> parent, View view, int position, long id) {
        BulletinListRes.ListBean bulletin = bulletins.get(position);
        Intent intent = new Intent(SearchActivity.this, BulletinDetailActivity.class);
        intent.putExtra("bulletin_id", bulletin.getBulletin_id());
        startActivity(intent);
    }

    /**
     * Target of the comment dialog, set from the row before the dialog opens. The share paths also
     * store the id here as a string, for forwarding after the place picker returns.
     */
    private String bulletinId;
    private String bulletinReplyId;

    private void onBulletinCommitClick(String param) {
        // param carries the bulletin id and the reply id joined by "@@". "12@@34" gives bulletinId
        // "12" and bulletinReplyId "34". Both parts must be present.
        String[] arr = param.split("@@");
        bulletinId = arr[0];
        bulletinReplyId = arr[1];
        showBulletinCommentDialog();
    }

    private void openBulletinBroadcast(int bulletinId) {
        Intent intent = new Intent(SearchActivity.this, BulletinBroadCastActivity.class);
        intent.putExtra("bulletin_id", bulletinId);
        startActivity(intent);
    }

    private void onBulletinForwardClick(int bulletinId) {
        showBulletinShareDialog(bulletinId);
    }

    private void initInstructionList() {
        instructions = new ArrayList<>();

        instructionAdapter = new SearchInstructionListItemAdapter(instructions, this);

        searchInstructionResultList.setAdapter(instructionAdapter);


        searchInstructionResultList.setOnItemClickListener((parent, view, position, id) -> onInstructionItemClick(parent, view, position, id));

        instructionAdapter.setOnItemCommitListener(param -> onInstructionCommitClick(param));

        instructionAdapter.setOnItemForwardListener(param -> onInstructionForwardClick(param));

        searchInstructionResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshInstructions();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreInstructions();
            }
        });

        searchInstructionResultLl.setEnableRefresh(false);
    }

    private void onInstructionItemClick(AdapterView<?> parent, View view, int position, long id) {
        InstructionListRes.ListBean instruction = instructions.get(position);
        Intent intent = new Intent(SearchActivity.this, InstructionDetailActivity.class);
        intent.putExtra("instruction_id", instruction.getId());
        startActivity(intent);
    }

    /**
     * Target of the instruction comment dialog and of instruction forwarding. The WeChat share
     * overwrites it.
     */
    private String instructionId;

    private void onInstructionCommitClick(String param) {
        instructionId = param;
        showInstructionCommentDialog();
    }

    private void onInstructionForwardClick(int instructionId) {
        showInstructionShareDialog(instructionId);
    }

    private void onSearchSubmit() {
        // The trimmed input is required. Blank input only shows a tip and leaves the panels and
        // the history unchanged.
        keyword = searchContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            TipPopupUtils.showTip(SearchActivity.this, "搜索内容为空");
            return;
        }
        // The order of steps matters. First the keyword is marked as searched so the watcher shows
        // results. Then it is stored at the top of history, the tags are redrawn, and only then is
        // the request sent.
        submittedKeyword = keyword;
        searchLastRecordRl.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);
        saveSearchRecord(keyword);
        isFastDoubleClick();
        KeyboardUtils.hideSoftInput(this);
        doSearch();
    }

    /**
     * Starts over from page 0 for the current type, sending one request per call. "all" searches
     * places only; bulletins and instructions are fetched through the tab clicks.
     */
    private void doSearch() {
        if ("all".equals(type) || "place".equals(type)) {
            placePage = 0;
            loadingMorePlaces = false;
            // Every success and error branch of event() for the search kinds calls hideLoading to
            // pair with this.
            showLoading();
            SearchApi.searchPlace(this, keyword, placePage);
        } else if ("bulletin".equals(type)) {
            loadingMoreBulletins = false;
            bulletinPage = 0;
            showLoading();
            SearchApi.searchBulletin(this, keyword, bulletinPage, mine);
        } else if ("instruction".equals(type)) {
            loadingMoreInstructions = false;
            instructionPage = 0;
            showLoading();
            SearchApi.searchInstruction(this, keyword, instructionPage, mine);
        }
    }

    /**
     * Resets the page to 0 and clears the load-more flag, so the answer replaces the list rather
     * than extending it. The other refresh methods work the same way.
     */
    private void refreshPlaces() {
        loadingMorePlaces = false;
        placePage = 0;
        showLoading();
        SearchApi.searchPlace(this, keyword, placePage);
    }

    /**
     * Sets the flag before sending so the answer is appended. The page advances before the request
     * and is rolled back in event() if the request fails.
     */
    private void loadMorePlaces() {
        loadingMorePlaces = true;
        placePage++;
        showLoading();
        SearchApi.searchPlace(this, keyword, placePage);
    }

    private void refreshBulletins() {
        loadingMoreBulletins = false;
        bulletinPage = 0;
        showLoading();
        SearchApi.searchBulletin(this, keyword, bulletinPage, mine);
    }

    private void loadMoreBulletins() {
        loadingMoreBulletins = true;
        bulletinPage++;
        showLoading();
        SearchApi.searchBulletin(this, keyword, bulletinPage, mine);
    }

    private void refreshInstructions() {
        loadingMoreInstructions = false;
        instructionPage = 0;
        showLoading();
        SearchApi.searchInstruction(this, keyword, instructionPage, mine);
    }

    private void loadMoreInstructions() {
        loadingMoreInstructions = true;
        instructionPage++;
        showLoading();
        SearchApi.searchInstruction(this, keyword, instructionPage, mine);
    }

    /**
     * Replaces the list on a first page and appends on a load-more. The adapter is notified after
     * the shared list changes.
     */
    private void showPlaceResults(List<LocatedPlace> newPlaces) {
        if (!loadingMorePlaces) {
            places.clear();
        }
        places.addAll(newPlaces);
        placeAdapter.notifyDataSetChanged();
    }

    private void showBulletinResults(List<BulletinListRes.ListBean> newBulletins) {
        if (!loadingMoreBulletins) {
            bulletins.clear();
        }
        bulletins.addAll(newBulletins);
        bulletinAdapter.notifyDataSetChanged();
    }

    private void showInstructionResults(List<InstructionListRes.ListBean> newInstructions) {
        if (!loadingMoreInstructions) {
            instructions.clear();
        }
        instructions.addAll(newInstructions);
        instructionAdapter.notifyDataSetChanged();
    }

    /**
     * An existing conversation for the place opens its chat room by id. Without one, a tourist
     * login is sent to registration. Otherwise a chat without a room id is opened with the place
     * id and name.
     */
    private void openPlaceChat(int placeId, String placeName) {
        Conversation conversation = ConversationRepo.getConversationByPlaceid(placeId, accountId, account);
        if (conversation != null) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.Group);
            chatInfo.setId(conversation.getChat_room_id());
            chatInfo.setChatName(conversation.getPlace_name());

            // The chat starts from the application context rather than this activity. Android
            // requires FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context.
            Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.putExtra("place_id", conversation.getPlace_id());
            // Only the existing-room path passes first_create, as false; the new-room path omits
            // it.
            intent.putExtra("first_create", false);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        } else {
            if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                startActivity(new Intent(this, RegisterByTouristActivity.class));
            } else {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setChatName(placeName);

                Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.putExtra("place_id", placeId);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
        }
    }

    private void openNewBulletin(int placeId, String placeName) {
        // Tourist logins are sent to registration instead of the compose screen. The same check
        // guards openNewInstruction and the new-chat path.
        if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
            startActivity(new Intent(this, RegisterByTouristActivity.class));
        } else {
            Intent intent = new Intent(this, NewBulletinActivity.class);
            intent.putExtra("place_id", placeId);
            intent.putExtra("place_name", placeName);
            startActivity(intent);
        }
    }

    private void openNewInstruction(int placeId, String placeName) {
        if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
            startActivity(new Intent(this, RegisterByTouristActivity.class));
        } else {
            Intent intent = new Intent(this, NewInstructionActivity.class);
            intent.putExtra("place_id", placeId);
            intent.putExtra("place_name", placeName);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Search answers and other events reach event() only while the activity is registered,
        // from here until onStopBusiness.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch views directly. Each search kind has a success
     * branch and an error branch. Both hide the loading indicator and end the refresh layout with
     * finishLoadmore or finishRefreshing, chosen by the request's loadingMore flag. Success
     * branches also show that kind's list and hide the other two.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SEARCH_PLACE_SUCCESS) {
            hideLoading();
            if (loadingMorePlaces) {
                searchPlaceResultLl.finishLoadmore();
            } else {
                searchPlaceResultLl.finishRefreshing();
            }
            try {
                String data = (String) event.data;
                // The place answer is a JSON object whose "list" field holds the array. optString
                // returns "" for a missing field, and Gson returns null for empty input, so in
                // that case the list stays unchanged.
                JSONObject obj = new JSONObject(data);
                String listStr = obj.optString("list");
                if (listStr != null) {
                    Type t = new TypeToken<List<LocatedPlace>>(){}.getType();
                    List<LocatedPlace> newPlaces = new Gson().fromJson(listStr, t);
                    if (newPlaces != null) {
                        showPlaceResults(newPlaces);
                        // The no-result tip shows only for an empty first page. An empty load-more
                        // page keeps the existing rows and hides the tip.
                        if (!loadingMorePlaces && newPlaces.size() == 0) {
                            searchNoResultTip.setVisibility(View.VISIBLE);
                        } else {
                            searchNoResultTip.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These visibility changes run even when parsing threw.
            searchPlaceResultLl.setVisibility(View.VISIBLE);
            searchBulletinResultLl.setVisibility(View.GONE);
            searchInstructionResultLl.setVisibility(View.GONE);
        } else if (event.type == BusEvent.Type.SEARCH_PLACE_ERROR) {
            hideLoading();
            if (loadingMorePlaces) {
                // Undoes the page advance from loadMorePlaces, so the next load-more retries the
                // same page.
                placePage--;
                searchPlaceResultLl.finishLoadmore();
            } else {
                searchPlaceResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.SEARCH_BULLETIN_SUCCESS) {
            hideLoading();
            if (loadingMoreBulletins) {
                searchBulletinResultLl.finishLoadmore();
            } else {
                searchBulletinResultLl.finishRefreshing();
            }
            String data = (String) event.data;
            // Unlike the place answer, the bulletin answer is mapped whole onto BulletinListRes.
            BulletinListRes res = new Gson().fromJson(data, BulletinListRes.class);
            if (res != null) {
                showBulletinResults(res.getList());
                if (!loadingMoreBulletins && res.getList().size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }
            }
            searchPlaceResultLl.setVisibility(View.GONE);
            searchBulletinResultLl.setVisibility(View.VISIBLE);
            searchInstructionResultLl.setVisibility(View.GONE);
        } else if (event.type == BusEvent.Type.SEARCH_BULLETIN_ERROR) {
            hideLoading();
            if (loadingMoreBulletins) {
                bulletinPage--;
                searchBulletinResultLl.finishLoadmore();
            } else {
                searchBulletinResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.SEARCH_INSTRUCTION_SUCCESS) {
            hideLoading();
            if (loadingMoreInstructions) {
                searchInstructionResultLl.finishLoadmore();
            } else {
                searchInstructionResultLl.finishRefreshing();
            }
            String data = (String) event.data;
            InstructionListRes res = new Gson().fromJson(data, InstructionListRes.class);
            if (res != null) {
                showInstructionResults(res.getList());
                if (!loadingMoreInstructions && res.getList().size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }
            }
            searchPlaceResultLl.setVisibility(View.GONE);
            searchBulletinResultLl.setVisibility(View.GONE);
            searchInstructionResultLl.setVisibility(View.VISIBLE);
        } else if (event.type == BusEvent.Type.SEARCH_INSTRUCTION_ERROR) {
            hideLoading();
            if (loadingMoreInstructions) {
                // Same rollback as for places, applied to the instruction page.
                instructionPage--;
                searchInstructionResultLl.finishLoadmore();
            } else {
                searchInstructionResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.FORWARD_BULLETINS_SUCCESS){
            // A forward to a place finished, and only a tip is shown.
            TipPopupUtils.showTip(SearchActivity.this, "转发见闻成功");
        } else if (event.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS
                || event.type == BusEvent.Type.INSTRUCTION_FORWARD_SUCCESS) {
            // Builds a WeChat share from the answer's url, title and content. An empty title falls
            // back to a default. A non-empty bulletin title is wrapped in brackets with a suffix,
            // while an instruction title is used as it is. Empty content falls back to a default
            // description.
            try {
                String data = (String) event.data;
                JSONObject obj = new JSONObject(data);
                String url = obj.optString("url");
                String title = obj.optString("title");
                String content = obj.optString("content");

                if (TextUtils.isEmpty(title)) {
                    title = "来自位语";
                } else {
                    if (event.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS) {
                        title = "[" + title + "]的见闻";
                    }
                }

                if (TextUtils.isEmpty(content)) {
                    content = "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台";
                }


                // The last two arguments are passed as an empty string and 0.
                WxShareHelper.getInstance().shareUrlToWx(url, title, content, "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.type == BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS) {
            // Re-runs the bulletin search from the first page. The answer goes through the
            // SEARCH_BULLETIN_SUCCESS branch and replaces the list.
            refreshBulletins();
        } else if (event.type == BusEvent.Type.FORWARD_INSTRUCTIONS_SUCCESS){
            TipPopupUtils.showTip(SearchActivity.this, "转发知识成功");
        } else if (event.type == BusEvent.Type.PLACE_FOLLOW_SUCCESS) {
            // data is a place id as text. Ids are compared in their string form, so id 42 matches
            // "42". Only the first match is updated, and then the adapter redraws.
            String data = (String) event.data;
            for (int i = 0; i < places.size(); i++) {
                LocatedPlace place = places.get(i);
                if (place != null) {
                    if (data.equals(place.getId() + "")) {
                        place.setFollowed(true);
                        placeAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (event.type == BusEvent.Type.PLACE_UNFOLLOW_SUCCESS) {
            // Mirror of the follow branch, clearing the followed mark on the first matching place.
            String data = (String) event.data;
            for (int i = 0; i < places.size(); i++) {
                LocatedPlace place = places.get(i);
                if (place != null) {
                    if (data.equals(place.getId() + "")) {
                        place.setFollowed(false);
                        placeAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }


    /**
     * A bottom sheet stretched to the screen width, with three actions: forward to a place, send
     * to a chat, or share to WeChat.
     */
    private void showBulletinShareDialog(int bulletinId) {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog2);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mView = inflater.inflate(R.layout.share_dialog_normal, null);
        dialog.setContentView(mView);

        // Read after setContentView. The view was inflated without a parent, so it has no layout
        // params before it is attached.
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mView.setLayoutParams(layoutParams);

        mView.findViewById(R.id.share_dialog_place).setOnClickListener((v) -> onSharePlaceClick(bulletinId, dialog, v));

        mView.findViewById(R.id.share_dialog_friend).setOnClickListener((view) -> onShareFriendClick(bulletinId, dialog, view));

        mView.findViewById(R.id.share_dialog_wechat).setOnClickListener((view) -> onShareWechatClick(bulletinId, dialog, view));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Last place id from preferences, or -1 when unset. It is sent to the place picker as the
     * starting place.
     */
    private int lastPlaceId;

    /**
     * Stores the bulletin id, then opens the place picker with request code 101. onActivityResult
     * forwards the stored bulletin to the chosen place.
     */
    private void onSharePlaceClick(int bulletinId, Dialog dialog, View v) {
        this.bulletinId = bulletinId + "";
        Intent intent = new Intent(SearchActivity.this, PlaceActivity.class);
        intent.putExtra("place_id", lastPlaceId);
        startActivityForResult(intent, 101);
        dialog.dismiss();
    }

    /**
     * Hands the bulletin id to the conversation chooser in "choose" mode. No result is awaited
     * here.
     */
    private void onShareFriendClick(int bulletinId, Dialog dialog, View view) {
        Intent intent = new Intent(SearchActivity.this, ChooseConversationActivity.class);
        intent.putExtra("type", "choose");
        intent.putExtra("bulletin_id", bulletinId);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * ClickFilter drops rapid repeat taps, so one tap sends one forward request. event() turns a
     * BULLETIN_FORWARD_SUCCESS answer into the WeChat share.
     */
    private void onShareWechatClick(int bulletinId, Dialog dialog, View v) {
        if (!ClickFilter.isFastClick(v)) {
            this.bulletinId = bulletinId + "";
            BulletinService.bulletinForward(SearchActivity.this, this.bulletinId);
            dialog.dismiss();
        }
    }

    /**
     * Focus is requested after show, so the input field is live in the shown window. Dismissing
     * the dialog by any path hides the keyboard through the dismiss listener.
     */
    private void showBulletinCommentDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mView = inflater.inflate(R.layout.comment_dialog_normal, null);
        dialog.setContentView(mView);

        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mView.setLayoutParams(layoutParams);

        EditText editText = mView.findViewById(R.id.all_comment_content);
        mView.findViewById(R.id.all_comment_commit).setOnClickListener((v) -> onBulletinCommentCommit(editText, dialog, v));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setOnDismissListener((dialog1 -> onBulletinCommentDismiss(dialog1)));
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Only a completely empty field shows the tip. After posting, the field is cleared and the
     * keyboard hidden before the dialog is dismissed. On NEW_BULLETINS_COMMENTS_SUCCESS, event()
     * re-runs the bulletin search.
     */
    private void onBulletinCommentCommit(EditText editText, Dialog dialog, View v) {
        if (!ClickFilter.isFastClick(v)) {
            String comment = editText.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                TipPopupUtils.showTip(SearchActivity.this, "评论内容为空");
                return;
            }
            BulletinService.newBulletinsComments(SearchActivity.this, 1, comment, bulletinId, bulletinReplyId, null);
            editText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            dialog.dismiss();
        }
    }

    private void onBulletinCommentDismiss(DialogInterface dialog) {
        KeyboardUtils2.hideInput(SearchActivity.this);
    }

    /**
     * The same dialog as the bulletin comment, but it posts an instruction comment for
     * instructionId.
     */
    private void showInstructionCommentDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mView = inflater.inflate(R.layout.comment_dialog_normal, null);
        dialog.setContentView(mView);

        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mView.setLayoutParams(layoutParams);

        EditText editText = mView.findViewById(R.id.all_comment_content);
        mView.findViewById(R.id.all_comment_commit).setOnClickListener((v) -> onInstructionCommentCommit(editText, dialog, v));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setOnDismissListener((dialog1 -> onInstructionCommentDismiss(dialog1)));
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Same checks and cleanup as the bulletin commit, sent through InstructionRepository instead.
     */
    private void onInstructionCommentCommit(EditText editText, Dialog dialog, View v) {
        if (!ClickFilter.isFastClick(v)) {
            String comment = editText.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                TipPopupUtils.showTip(SearchActivity.this, "评论内容为空");
                return;
            }
            InstructionRepository.newInstructionComment(this, instructionId, comment, null);
            editText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            dialog.dismiss();
        }
    }

    private void onInstructionCommentDismiss(DialogInterface dialog) {
        KeyboardUtils2.hideInput(SearchActivity.this);
    }

    /**
     * The same share sheet as for bulletins, with the forward-to-place action hidden.
     */
    private void showInstructionShareDialog(int instructionId) {
        final Dialog dialog = new Dialog(this, R.style.BottomDialog2);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mView = inflater.inflate(R.layout.share_dialog_normal, null);
        dialog.setContentView(mView);

        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mView.setLayoutParams(layoutParams);

        mView.findViewById(R.id.share_dialog_place).setVisibility(View.GONE);

        mView.findViewById(R.id.share_dialog_friend).setOnClickListener((view) -> onInstructionShareFriendClick(instructionId, dialog, view));

        mView.findViewById(R.id.share_dialog_wechat).setOnClickListener((view) -> onInstructionShareWechatClick(instructionId, dialog, view));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Hands the instruction id to the conversation chooser in "choose" mode.
     */
    private void onInstructionShareFriendClick(int instructionId, Dialog dialog, View view) {
        Intent intent = new Intent(SearchActivity.this, ChooseConversationActivity.class);
        intent.putExtra("type", "choose");
        intent.putExtra("instruction_id", instructionId);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * ClickFilter drops rapid repeat taps. event() turns an INSTRUCTION_FORWARD_SUCCESS answer
     * into the WeChat share.
     */
    private void onInstructionShareWechatClick(int instructionId, Dialog dialog, View v) {
        if (!ClickFilter.isFastClick(v)) {
            this.instructionId = instructionId + "";
            InstructionRepository.instructionForward(SearchActivity.this, this.instructionId);
            dialog.dismiss();
        }
    }

    /**
     * Handles the close button, the clear-input button, the three tabs and clearing the history.
     */
    @OnClick({R.id.search_close_iv, R.id.search_content_clear_iv,
            R.id.search_place_tb, R.id.search_bulletin_tb, R.id.search_instruction_tb,
            R.id.search_all_clear_history_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_close_iv:
                KeyboardUtils2.hideInput(SearchActivity.this);
                finish();
                break;
            case R.id.search_content_clear_iv:
                // Clearing the text also fires the watcher, which hides the clear button and shows
                // the history panel.
                searchContentEt.setText("");
                searchContentClearIv.setVisibility(View.GONE);
                break;
            case R.id.search_place_tb:
                if (!ClickFilter.isFastClick(view)) {
                    // type changes before the keyword check in searchPlaceTab, so even with empty
                    // input a later submit searches this kind. The other two tabs do the same.
                    this.type = "place";
                    searchPlaceTab();
                }
                break;
            case R.id.search_bulletin_tb:
                if (!ClickFilter.isFastClick(view)) {
                    this.type = "bulletin";
                    searchBulletinTab();
                }
                break;
            case R.id.search_instruction_tb:
                if (!ClickFilter.isFastClick(view)) {
                    this.type = "instruction";
                    searchInstructionTab();
                }
                break;
            case R.id.search_all_clear_history_tv:
                // Writing an empty string empties the history. The following call redraws an empty
                // tag cloud.
                SPUtils.getInstance(account).put("SEARCH_ALL_RECORD", "");
                isFastDoubleClick();
                break;
            default:
                break;
        }
    }

    private void searchInstructionTab() {
        // Requests only when the trimmed input is non-empty. The tab highlight changes only in
        // that case too. The request starts again from the first page.
        keyword = searchContentEt.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            loadingMoreInstructions = false;
            instructionPage = 0;
            showLoading();
            SearchApi.searchInstruction(this, keyword, instructionPage, mine);

            searchPlaceTb.setBackgroundColor(getResources().getColor(R.color.transparent));
            searchPlaceTb.setTextColor(getResources().getColor(R.color.colorText2));
            searchBulletinTb.setBackgroundColor(getResources().getColor(R.color.transparent));
            searchBulletinTb.setTextColor(getResources().getColor(R.color.colorText2));
            searchInstructionTb.setBackgroundColor(getResources().getColor(R.color.colorBg1));
            searchInstructionTb.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void searchBulletinTab() {
        // Same rule as the instruction tab: no request and no highlight change for empty input. It
        // starts from the first page.
        keyword = searchContentEt.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            loadingMoreBulletins = false;
            bulletinPage = 0;
            showLoading();
            SearchApi.searchBulletin(this, keyword, bulletinPage, mine);

            searchPlaceTb.setBackgroundColor(getResources().getColor(R.color.transparent));
            searchPlaceTb.setTextColor(getResources().getColor(R.color.colorText2));
            searchBulletinTb.setBackgroundColor(getResources().getColor(R.color.colorBg1));
            searchBulletinTb.setTextColor(getResources().getColor(R.color.white));
            searchInstructionTb.setBackgroundColor(getResources().getColor(R.color.transparent));
            searchInstructionTb.setTextColor(getResources().getColor(R.color.colorText2));
        }
    }

    private void searchPlaceTab() {
        // Same rule as the other tabs. It starts from the first page.
        keyword = searchContentEt.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            loadingMorePlaces = false;
            placePage = 0;
            showLoading();
            SearchApi.searchPlace(this, keyword, placePage);

            searchPlaceTb.setBackgroundColor(getResources().getColor(R.color.colorBg1));
            searchPlaceTb.setTextColor(getResources().getColor(R.color.white));
            searchBulletinTb.setBackgroundColor(getResources().getColor(R.color.transparent));
            searchBulletinTb.setTextColor(getResources().getColor(R.color.colorText2));
            searchInstructionTb.setBackgroundColor(getResources().getColor(R.color.transparent));
            searchInstructionTb.setTextColor(getResources().getColor(R.color.colorText2));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 from the picker marks a chosen place. Request 101 forwards the stored
        // bulletin, and 102 the stored instruction. The place id defaults to -1 when the extra is
        // missing.
        if (resultCode == 101 && requestCode == 101) {
            int place_id = data.getIntExtra("place_id", -1);
            BulletinService.forwardBulletins(SearchActivity.this, bulletinId + "", place_id + "");
        } else if (resultCode == 101 && requestCode == 102) {
            int place_id = data.getIntExtra("place_id", -1);
            InstructionRepository.forwardInstruction(SearchActivity.this, this.instructionId, place_id + "");
        }
    }


}
