/*
 * Lets the user pick an instruction to send for a place, then hands the choice back to the caller
 * as an activity result. Three lists are shown: keyword search results, instructions near the
 * place, and the user's own instructions. Each list has its own backing list, adapter, page
 * counter and load-more flag. Requests go out through the API helpers, and replies come back as
 * BusEvents on the main thread through HermesEventBus, which is registered only between
 * onStartBusiness and onStopBusiness. The event handler reads the load-more flag set just before
 * the request to decide whether to append or replace, and which finish call the refresh layout
 * gets.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.api.SearchApi;
import com.talvitro.locsay.adapter.SendInstructionMyListItemAdapter;
import com.talvitro.locsay.adapter.SendInstructionNearbyListItemAdapter;
import com.talvitro.locsay.apidata.InstructionListRes;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SendInstructionActivity extends BaseActivity {


    /**
     * Result code given to setResult when an instruction is picked; the caller has to compare
     * against the same value, 102, to tell a pick from other results.
     */
    private static final int INSTRUCTION_SELECTED = 102;
    @BindView(R.id.send_instruction_content_et)
    EditText sendInstructionContentEt;
    @BindView(R.id.send_instruction_content_clear_iv)
    ImageView sendInstructionContentClearIv;
    @BindView(R.id.send_instruction_nearby_tab)
    TextView sendInstructionNearbyTab;
    @BindView(R.id.send_instruction_nearby_result_list)
    ListView sendInstructionNearbyResultList;
    @BindView(R.id.send_instruction_nearby_result_ll)
    TwinklingRefreshLayout sendInstructionNearbyResultLl;
    @BindView(R.id.send_instruction_now_rl)
    RelativeLayout sendInstructionNowRl;
    @BindView(R.id.send_instruction_my_tab)
    TextView sendInstructionMyTab;
    @BindView(R.id.send_instruction_my_result_list)
    ListView sendInstructionMyResultList;
    @BindView(R.id.send_instruction_my_result_ll)
    TwinklingRefreshLayout sendInstructionMyResultLl;
    @BindView(R.id.send_instruction_search_result_list)
    ListView sendInstructionSearchResultList;
    @BindView(R.id.send_instruction_search_result_ll)
    TwinklingRefreshLayout sendInstructionSearchResultLl;
    @BindView(R.id.search_no_result_tip)
    TextView searchNoResultTip;
    @BindView(R.id.send_instruction_no_result_tip1)
    TextView sendInstructionNoResultTip1;
    @BindView(R.id.send_instruction_nearby_result_rl)
    RelativeLayout sendInstructionNearbyResultRl;
    @BindView(R.id.send_instruction_no_result_tip2)
    TextView sendInstructionNoResultTip2;
    @BindView(R.id.send_instruction_my_result_rl)
    RelativeLayout sendInstructionMyResultRl;
    /**
     * Comes from the "place_id" extra and is 0 when that extra is missing; doBusiness then sends
     * no first requests at all.
     */
    private int placeId;
    /**
     * The code clears and refills these three lists in place rather than replacing them, then
     * calls notifyDataSetChanged on the adapter that was built with the same list object.
     */
    private List<InstructionListRes.ListBean> searchResults;
    private List<InstructionListRes.ListBean> nearbyResults;
    private List<Instruction> myInstructions;
    private SendInstructionNearbyListItemAdapter searchAdapter;
    private SendInstructionNearbyListItemAdapter nearbyAdapter;
    private SendInstructionMyListItemAdapter myAdapter;

    /**
     * Set only by submitSearch, after trimming and an empty check; refreshSearch and
     * loadMoreSearch reuse it unchanged.
     */
    private String keyword;//搜索关键字
    /**
     * Update time of the last item in the most recent non-empty nearby reply; it stays 0 until
     * such a reply arrives.
     */
    private long lastNearbyUpdateTime;
    /**
     * Read from SPUtils in initData together with accountId; after a successful list request, both
     * are used to load my instructions from the local database.
     */
    private String account;
    private int accountId;
    /**
     * Passed to SearchApi.searchInstruction, so the search scope follows the tab that is selected
     * when the search is sent; it starts false and changes only in onViewClicked.
     */
    private boolean isMyTab;//当前是否是我的tab
    private boolean isSearchLoadMore = false;//搜索结果是否为加载更多
    /**
     * Pages start at 0 and load-more increments before the request. A nearby or my load-more error
     * decrements the page again, so a retry asks for the same page: nearbyPage 2 becomes 3, the
     * request fails, and it is back to 2.
     */
    private int searchPage = 0;
    private int myPage = 0;
    private int nearbyPage = 0;
    /**
     * Written just before a result is sent back.
     */
    private int selectedInstructionId = -1;//已经选中的指令的id，默认值-1
    private boolean isNearbyLoadMore = false;//附近指令是否为加载更多
    private boolean isMyLoadMore = false;//我的指令是否为加载更多


    @Override
    public int bindLayout() {
        return R.layout.activity_send_instruction;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        Intent intent = getIntent();
        // A missing extra gives 0, which doBusiness treats as no place.
        placeId = intent.getIntExtra("place_id", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // The clear button tracks the text length after each change, so it shows only while the
        // field holds at least one character.
        sendInstructionContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //加入清空按钮
                if (s.length() > 0) {
                    sendInstructionContentClearIv.setVisibility(View.VISIBLE);
                } else {
                    sendInstructionContentClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Search action plus plain single-line text makes the keyboard offer a search key, which
        // reaches handleEditorAction as IME_ACTION_SEARCH.
        sendInstructionContentEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        sendInstructionContentEt.setInputType(InputType.TYPE_CLASS_TEXT);
        sendInstructionContentEt.setOnEditorActionListener(this::handleEditorAction);
        //初始化三处List
        initSearchList();
        initNearbyList();
        initMyList();
    }

    /**
     * Handles both the keyboard search action and a hardware Enter. With a key event, the search
     * runs only on ACTION_UP, so a key press that sends DOWN then UP starts one search rather than
     * two. It still returns true for both halves, so the DOWN is consumed too. With a null event
     * (the IME action), the search runs at once.
     */
    private boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean result = false;
        // && binds tighter than ||, so this reads: search action, or a non-null event whose key is
        // Enter.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                //提交搜索
                submitSearch();
                //隐藏键盘
                KeyboardUtils.hideSoftInput(this);
            }
            result = true;
        }
        return result;
    }


    /**
     * 初始化搜索列表
     */
    private void initSearchList() {
        // Search results use the same adapter class as the nearby list, because both show
        // InstructionListRes.ListBean items.
        searchResults = new ArrayList<>();
        searchAdapter = new SendInstructionNearbyListItemAdapter(searchResults, this);
        sendInstructionSearchResultList.setAdapter(searchAdapter);
        searchAdapter.setOnItemSendListener((instructionId, title, icon, placeType, placeName) -> returnSearchSelection(instructionId, title, icon, placeType, placeName));
        sendInstructionSearchResultLl.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                //刷新 暂不需要
                refreshSearch();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreSearch();
            }
        });
        // Pull-down refresh is turned off here, so the bottom load-more gesture is the path that
        // drives this list.
        sendInstructionSearchResultLl.setEnableRefresh(false);
    }

    /**
     * Puts the chosen item into the extras "instruction_id", "title", "icon", "place_type" and
     * "place_name", sets INSTRUCTION_SELECTED and closes. The three return methods write the same
     * keys, so the caller reads one shape whichever list the pick came from.
     */
    private void returnSearchSelection(int instructionId, String title, String icon, String placeType, String placeName) {
        selectedInstructionId = instructionId;
        Intent intent = new Intent();
        intent.putExtra("instruction_id", instructionId);
        intent.putExtra("title", title);
        intent.putExtra("icon", icon);
        intent.putExtra("place_type", placeType);
        intent.putExtra("place_name", placeName);
        setResult(INSTRUCTION_SELECTED, intent);
        finish();
    }

    /**
     * 初始化附近指令列表
     */
    private void initNearbyList() {
        nearbyResults = new ArrayList<>();
        nearbyAdapter = new SendInstructionNearbyListItemAdapter(nearbyResults, this);
        sendInstructionNearbyResultList.setAdapter(nearbyAdapter);
        // A send tap in a nearby row ends the activity through returnNearbySelection, with the
        // same extras as a search pick.
        nearbyAdapter.setOnItemSendListener((instructionId, title, icon, placeType, placeName) -> returnNearbySelection(instructionId, title, icon, placeType, placeName));
        sendInstructionNearbyResultLl.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshNearby();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreNearby();
            }
        });
        sendInstructionNearbyResultLl.setEnableRefresh(false);
    }

    private void returnNearbySelection(int instructionId, String title, String icon, String placeType, String placeName) {
        selectedInstructionId = instructionId;
        Intent intent = new Intent();
        intent.putExtra("instruction_id", instructionId);
        intent.putExtra("title", title);
        intent.putExtra("icon", icon);
        intent.putExtra("place_type", placeType);
        intent.putExtra("place_name", placeName);
        setResult(INSTRUCTION_SELECTED, intent);
        finish();
    }


    /**
     * 初始化我的指令列表
     */
    private void initMyList() {
        sendInstructionMyResultLl.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshMy();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreMy();
            }
        });
        // Only load-more is reachable by gesture; pull-down refresh is disabled like the other two
        // lists.
        sendInstructionMyResultLl.setEnableRefresh(false);
        myInstructions = new ArrayList<>();
        myAdapter = new SendInstructionMyListItemAdapter(myInstructions, this);
        sendInstructionMyResultList.setAdapter(myAdapter);
        // A send tap in a row of my instructions returns that instruction the same way as the
        // other lists.
        myAdapter.setOnItemSendListener((instructionId, title, icon, placeType, placeName) -> returnMySelection(instructionId, title, icon, placeType, placeName));
    }


    private void returnMySelection(int instructionId, String title, String icon, String placeType, String placeName) {
        selectedInstructionId = instructionId;
        Intent intent = new Intent();
        intent.putExtra("instruction_id", instructionId);
        intent.putExtra("title", title);
        intent.putExtra("icon", icon);
        intent.putExtra("place_type", placeType);
        intent.putExtra("place_name", placeName);
        setResult(INSTRUCTION_SELECTED, intent);
        finish();
    }

    /**
     * Restarts at page 0 with the current keyword and tab; the cleared flag makes the event
     * handler replace the results and call finishRefreshing.
     */
    private void refreshSearch() {
        isSearchLoadMore = false;
        searchPage = 0;
        showLoading();
        SearchApi.searchInstruction(this, keyword, searchPage, isMyTab);
    }

    /**
     * Asks for the next page of the same keyword; the set flag makes the handler append the reply
     * and call finishLoadmore.
     */
    private void loadMoreSearch() {
        isSearchLoadMore = true;
        searchPage++;
        showLoading();
        SearchApi.searchInstruction(this, keyword, searchPage, isMyTab);
    }

    /**
     * First load for a valid place: nearby page 0 and my page 0, each asking for "10" items; both
     * replies are handled in event.
     */
    @Override
    public void doBusiness() {
        //首次进入获取我的指令和附近指令
        if (placeId != 0) {
            PlaceService.placeNearInstructions(this, placeId + "", "10", nearbyPage, "1");
            ServerApi.myInstructionsList(this, "10", myPage);
        }
    }

    /**
     * Starts the nearby list again from page 0, so the reply replaces what is shown.
     */
    private void refreshNearby() {
        isNearbyLoadMore = false;
        nearbyPage = 0;
        showLoading();
        PlaceService.placeNearInstructions(this, placeId + "", "10", nearbyPage, "1");

    }

    /**
     * Moves to the next nearby page; both branches send the same request.
     */
    private void loadMoreNearby() {
        isNearbyLoadMore = true;
        nearbyPage++;
        showLoading();
        if (lastNearbyUpdateTime != 0) {
            PlaceService.placeNearInstructions(this, placeId + "", "10", nearbyPage, "1");
        } else {
            PlaceService.placeNearInstructions(this, placeId + "", "10", nearbyPage, "1");
        }
    }

    /**
     * Keeps myPage as it is rather than resetting it; what is shown after success comes from the
     * local database, not from the reply.
     */
    private void refreshMy() {
        isMyLoadMore = false;
        showLoading();
        ServerApi.myInstructionsList(this, "10", myPage);
    }

    /**
     * Requests the next page of my instructions; if that request reports an error, event steps
     * myPage back by one.
     */
    private void loadMoreMy() {
        isMyLoadMore = true;
        myPage++;
        showLoading();
        ServerApi.myInstructionsList(this, "10", myPage);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registered while started and unregistered in onStopBusiness, so replies reach event only
        // while the activity is started; the two calls must stay paired.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread and dispatches on event.type. Each branch calls hideLoading to match
     * the showLoading done before the request, and ends the pending refresh or load-more on the
     * matching layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SEARCH_INSTRUCTION_SUCCESS) {
            hideLoading();
            String data = (String) event.data;
            // event.data carries the JSON text of the reply; Gson returns null for null input, and
            // that case skips the list update but still ends the layout's pending state below.
            InstructionListRes instructionListRes = new Gson().fromJson(data, InstructionListRes.class);
            if (instructionListRes != null) {
                List<InstructionListRes.ListBean> list = instructionListRes.getList();
                updateSearchResults(list);
                // The empty tip shows only for a fresh search with zero hits; an empty load-more
                // page keeps the earlier results and hides the tip.
                if (isSearchLoadMore == false && list.size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }
            }

            if (isSearchLoadMore) {
                sendInstructionSearchResultLl.finishLoadmore();
            } else {
                sendInstructionSearchResultLl.finishRefreshing();
            }
            // Any search reply swaps the default layout for the search results layout, even when
            // there are no hits.
            sendInstructionSearchResultLl.setVisibility(View.VISIBLE);
            sendInstructionNowRl.setVisibility(View.GONE);
        } else if (event.type == BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_SUCCESS) {
            hideLoading();
            String data = (String) event.data;
            InstructionListRes instructionListRes = new Gson().fromJson(data, InstructionListRes.class);
            if (isNearbyLoadMore) {
                sendInstructionNearbyResultLl.finishLoadmore();
            } else {
                sendInstructionNearbyResultLl.finishRefreshing();
            }
            if (instructionListRes != null) {
                List<InstructionListRes.ListBean> list = instructionListRes.getList();

                // Records the update time of the last item on this page; an empty page leaves the
                // earlier value in place.
                if (list.size() > 0) {
                    InstructionListRes.ListBean listBean = list.get(list.size() - 1);
                    if (listBean != null) {
                        lastNearbyUpdateTime = listBean.getUpdate_time();
                    }
                }
                updateNearbyResults(list);
            }

        } else if (event.type == BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_ERROR) {
            hideLoading();
            if (isNearbyLoadMore) {
                sendInstructionNearbyResultLl.finishLoadmore();
                // The failed page was never added, so the counter goes back to the last page that
                // loaded.
                nearbyPage--;
            } else {
                sendInstructionNearbyResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.USER_INSTRUCTIONS_LIST_ERROR) {
            hideLoading();
            if (isMyLoadMore) {
                sendInstructionMyResultLl.finishLoadmore();
                myPage--;
            } else {
                sendInstructionMyResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.USER_INSTRUCTIONS_LIST_SUCCESS) {
            hideLoading();
            if (isMyLoadMore) {
                sendInstructionMyResultLl.finishLoadmore();
            } else {
                sendInstructionMyResultLl.finishRefreshing();
            }
            // The shown list is read again from the local database for this account, and
            // event.data is not used. The local name hides the field, and updateMyResults copies
            // its contents into the field's list.
            List<Instruction> myInstructions = InstructionRepository.getMyInstructionsFromDB(accountId, account);
            updateMyResults(myInstructions);
        } else if (event.type == BusEvent.Type.USER_INSTRUCTIONS_LIST_ERROR) {
            hideLoading();
            if (isMyLoadMore) {
                sendInstructionMyResultLl.finishLoadmore();
            } else {
                sendInstructionMyResultLl.finishRefreshing();
            }
        }
    }


    /**
     * A fresh search replaces the results, and a load-more appends to them: page 0 with 10 items,
     * then a load-more with 4, shows 14.
     */
    private void updateSearchResults(List<InstructionListRes.ListBean> list) {
        if (!isSearchLoadMore) {
            searchResults.clear();
        }
        searchResults.addAll(list);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Same replace-or-append rule as the search results; the empty tip is based on the total after
     * merging, so an empty load-more page over earlier items keeps the tip hidden.
     */
    private void updateNearbyResults(List<InstructionListRes.ListBean> list) {
        //加入当前列表
        if (!isNearbyLoadMore) {
            nearbyResults.clear();
        }
        nearbyResults.addAll(list);
        //notify
        nearbyAdapter.notifyDataSetChanged();
        if (nearbyResults.size() == 0) {
            sendInstructionNoResultTip1.setVisibility(View.VISIBLE);
        } else {
            sendInstructionNoResultTip1.setVisibility(View.GONE);
        }

    }

    /**
     * Always replaces the whole list, because the source is the full local copy rather than one
     * page.
     */
    private void updateMyResults(List<Instruction> list) {
        myInstructions.clear();
        myInstructions.addAll(list);
        //notify
        myAdapter.notifyDataSetChanged();
        if (myInstructions.size() == 0) {
            sendInstructionNoResultTip2.setVisibility(View.VISIBLE);
        } else {
            sendInstructionNoResultTip2.setVisibility(View.GONE);
        }
    }


    /**
     * An empty or all-blank field shows a tip and sends no request, so keyword keeps its last sent
     * value.
     */
    private void submitSearch() {
        keyword = sendInstructionContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            TipPopupUtils.showTip(SendInstructionActivity.this, "搜索内容为空");
            return;
        }
        //隐藏键盘
        KeyboardUtils.hideSoftInput(SendInstructionActivity.this);
        runSearch();
    }

    /**
     * Same effect as refreshSearch: page 0, replace mode, current tab as scope.
     */
    private void runSearch() {
        searchPage = 0;
        isSearchLoadMore = false;
        showLoading();
        SearchApi.searchInstruction(this, keyword, searchPage, isMyTab);
    }


    @Override
    public void onWidgetClick(View view) {

    }



    /**
     * Clearing also hides the search results and the no-result tip and shows the default layout
     * again. The tab cases swap which list area is visible and the tab colors. isMyTab changes
     * only the scope of later searches; results already shown are not requested again.
     */
    @OnClick({R.id.send_instruction_close_iv, R.id.send_instruction_content_clear_iv, R.id.send_instruction_nearby_tab, R.id.send_instruction_my_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_instruction_close_iv:
                finish();
                break;
            case R.id.send_instruction_content_clear_iv:
                //清空文字
                sendInstructionContentEt.setText("");
                //清空按钮消失
                sendInstructionContentClearIv.setVisibility(View.GONE);
                //隐藏搜索结果，显示默认布局
                sendInstructionSearchResultLl.setVisibility(View.GONE);
                sendInstructionNowRl.setVisibility(View.VISIBLE);
                searchNoResultTip.setVisibility(View.GONE);
                break;

            case R.id.send_instruction_nearby_tab:
                isMyTab = false;
                //显示附近指令tab下的布局
                sendInstructionNearbyResultRl.setVisibility(View.VISIBLE);
                //关闭我的指令tab下的布局
                sendInstructionMyResultRl.setVisibility(View.GONE);
                sendInstructionNearbyTab.setBackgroundColor(getResources().getColor(R.color.colorBasic));
                sendInstructionMyTab.setBackgroundColor(getResources().getColor(R.color.textSubBody));
                break;
            case R.id.send_instruction_my_tab:
                isMyTab = true;
                //显示我的指令tab下的布局
                sendInstructionNearbyResultRl.setVisibility(View.GONE);
                //关闭附近指令tab下的布局
                sendInstructionMyResultRl.setVisibility(View.VISIBLE);
                sendInstructionNearbyTab.setBackgroundColor(getResources().getColor(R.color.textSubBody));
                sendInstructionMyTab.setBackgroundColor(getResources().getColor(R.color.colorBasic));
                break;
        }
    }

    @Override
    public void doDestory() {

    }
}
