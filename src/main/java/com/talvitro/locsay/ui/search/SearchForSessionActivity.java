/*
 * Runs a place search screen where the user types a query or picks a past one, the query is saved
 * to a per-account history, and a paged place search is sent through SearchApi. Results do not
 * come back from that call but arrive later as SEARCH_PLACE_SUCCESS or SEARCH_PLACE_ERROR events
 * on HermesEventBus. The activity receives those events only between onStartBusiness and
 * onStopBusiness. keyword, page and isLoadingMore are shared between the request methods and the
 * event handler, which uses them to decide whether to replace or append results and which
 * animation to finish. Typing switches between the history panel and the results panel by
 * comparing the text with currentQuery.
 */
package com.talvitro.locsay.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.SearchApi;
import com.talvitro.locsay.adapter.LocSearchInitSessionListItemAdapter;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SearchForSessionActivity extends BaseActivity {

    @BindView(R.id.locate_conversation_result_list)
    ListView locateConversationResultList;
    @BindView(R.id.locate_conversation_result_ll)
    TwinklingRefreshLayout locateConversationResultLl;
    @BindView(R.id.search_content_clear_iv)
    ImageView searchContentClearIv;
    @BindView(R.id.search_content_et)
    EditText searchContentEt;
    @BindView(R.id.search_last_record_label)
    TagFlowLayout searchLastRecordLabel;
    @BindView(R.id.search_last_record_rl)
    RelativeLayout searchLastRecordRl;
    @BindView(R.id.search_no_result_tip)
    TextView searchNoResultTip;
    @BindView(R.id.search_panel)
    LinearLayout searchPanel;

    /**
     * Query whose results the panel shows; the text watcher keeps the results visible only while
     * the field text equals it, so it must be set before the text is changed in code.
     */
    private String currentQuery;
    /**
     * Query sent with every page request, including load-more, so later pages stay on the same
     * search even after the field text changes.
     */
    private String keyword;

    /**
     * Names the preferences store that holds this account's search history; every history read and
     * write below goes through it.
     */
    private String account;


    /**
     * Backing list shared with resultAdapter; showResults changes it in place and notifies the
     * adapter, never swapping the instance.
     */
    private List<LocSearch.ListBean> results;
    private LocSearchInitSessionListItemAdapter resultAdapter;


    /**
     * True while a load-more request is pending; the event handler reads it to append instead of
     * replace and to finish the matching animation, so each request method sets it before calling
     * SearchApi.
     */
    private boolean isLoadingMore = false;

    /**
     * Zero-based page of the last request; raised before a load-more and rolled back if that
     * request fails.
     */
    private int page = 0;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_searchforsession;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        ButterKnife.bind(this);

        searchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    searchContentClearIv.setVisibility(View.VISIBLE);
                } else {
                    searchContentClearIv.setVisibility(View.GONE);
                }


                // Any edit away from the searched text brings back the history tags. For example,
                // after searching "cafe", deleting one letter shows history and retyping "cafe"
                // shows the results again. currentQuery starts null, so before the first search
                // the history panel is always shown.
                if (!s.toString().equals(currentQuery)) {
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

        // A search key on the keyboard plus plain single-line text lets Enter act as submit.
        searchContentEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchContentEt.setInputType(InputType.TYPE_CLASS_TEXT);
        searchContentEt.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

        locateConversationResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshResults();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreResults();
            }
        });
        // Pull-down refresh is turned off; new searches go through restartSearch instead, and this
        // layout serves the load-more gesture.
        locateConversationResultLl.setEnableRefresh(false);

        initLastRecordTags();
        initResultList();
    }

    /**
     * Returning true consumes the search action or Enter so the field does not also handle the
     * key; other actions return false and keep their default handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            // Enter arrives as both a down and an up event, and acting only on the up submits once
            // per press. The keyboard's search action arrives with no event.
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                /* 处理事件 */
                submitSearch();

                KeyboardUtils.hideSoftInput(this);

            }

            return true;
        }
        return false;
    }

    /**
     * The adapter wraps the same list as results, so item-click positions index straight into
     * results.
     */
    private void initResultList() {
        results = new ArrayList<>();
        resultAdapter = new LocSearchInitSessionListItemAdapter(results, this);
        locateConversationResultList.setAdapter(resultAdapter);
        locateConversationResultList.setOnItemClickListener((parent, view, position, id) -> onResultItemClick(parent, view
                , position, id));
    }

    private void onResultItemClick(AdapterView parent, View view, int position, long id) {
        // A null entry is skipped; otherwise the place id is passed to the detail screen under
        // "place_id".
        LocSearch.ListBean list = results.get(position);
        if (list != null) {

            Intent intent = new Intent(this, PlaceDetailActivity.class);
            intent.putExtra("place_id", list.getId());
            startActivity(intent);
        }
    }

    private void refreshResults() {
        isLoadingMore = false;
        page = 0;
        showLoading();
        SearchApi.searchPlace(this, keyword, page);
    }

    /**
     * The page is raised before the request; if it fails, the error branch of event lowers it
     * again so the next load-more asks for the same page.
     */
    private void loadMoreResults() {
        isLoadingMore = true;
        page++;
        showLoading();
        SearchApi.searchPlace(this, keyword, page);
    }

    private void showResults(List<LocSearch.ListBean> searchResults) {
        // A new search replaces the rows while a load-more appends them; for example, page 0 with
        // 10 rows then page 1 with 10 rows leaves 20.
        if (!isLoadingMore) {
            results.clear();
        }
        results.addAll(searchResults);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new adapter around a freshly loaded history list each time, so calling it again
     * after saving or clearing is how the tags are redrawn; the click listener captures the same
     * list, keeping tag positions and entries in step.
     */
    private void initLastRecordTags() {
        List<String> history = loadSearchHistory();
        searchLastRecordLabel.setAdapter(new TagAdapter(history) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) View.inflate(SearchForSessionActivity.this, R.layout.flowlayout_textview, null);
                tv.setText(history.get(position));
                return tv;
            }
        });
        searchLastRecordLabel.setOnTagClickListener((view, position, parent) -> onLastRecordTagClick(history, view,
                position, parent));
    }

    /**
     * currentQuery is set before setText because the text watcher fires during setText and would
     * otherwise switch back to the history panel. A picked tag is searched again without being
     * moved to the front of the saved history.
     */
    private boolean onLastRecordTagClick(List history, View view, int position, FlowLayout parent) {
        keyword = (String) history.get(position);
        currentQuery = keyword;
        searchLastRecordRl.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);

        searchContentEt.setText(keyword);
        searchContentEt.setSelection(keyword.length());

        KeyboardUtils.hideSoftInput(this);

        restartSearch();
        return true;
    }

    private List<String> loadSearchHistory() {
        List<String> history = new ArrayList<>();
        String record = SPUtils.getInstance(account).getString("SEARCH_ALL_RECORD");
        if (!TextUtils.isEmpty(record)) {
            String[] split = record.split("@@");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                history.add(i, s);
            }
        }

        return history;
    }

    private void saveSearchHistory(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String saveStr = "";
        List<String> history = loadSearchHistory();
        for (int i = 0; i < history.size(); i++) {
            String h = history.get(i);
            if (h.equals(query)) {
                history.remove(i);
                break;
            }
        }

        history.add(0, query);

        if (history.size() > 50) {
            history = history.subList(0, 50);
        }

        for (int i = 0; i < history.size(); i++) {
            String s = history.get(i);
            saveStr += s + "@@";
        }
        SPUtils.getInstance(account).put("SEARCH_ALL_RECORD", saveStr);
    }

    private void submitSearch() {
        // Trimmed, so input of only spaces counts as empty: a tip is shown and nothing is saved or
        // requested.
        keyword = searchContentEt.getText().toString().trim();


        if (TextUtils.isEmpty(keyword)) {
            TipPopupUtils.showTip(this, "搜索内容为空");
            return;
        }

        // Set before the panels change and before the request, so the text watcher keeps the
        // results panel shown.
        currentQuery = keyword;
        searchLastRecordRl.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);

        // Saving comes before rebuilding the tags so the new query is listed first when the
        // history panel returns.
        saveSearchHistory(keyword);
        initLastRecordTags();


        KeyboardUtils.hideSoftInput(this);
        restartSearch();
    }

    /**
     * Shared start for typed and tag-picked searches: returns to page 0 in replace mode, then
     * sends the request whose outcome arrives in event.
     */
    private void restartSearch() {
        page = 0;
        isLoadingMore = false;
        showLoading();

        SearchApi.searchPlace(this, keyword, page);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registering here means search results are delivered only between onStartBusiness and
        // onStopBusiness.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets this handler update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SEARCH_PLACE_SUCCESS) {

            // Both branches hide the loading indicator and finish either the load-more or the
            // refresh animation, chosen by isLoadingMore.
            hideLoading();

            if (isLoadingMore) {
                locateConversationResultLl.finishLoadmore();
            } else {
                locateConversationResultLl.finishRefreshing();
            }

            String data = (String) event.data;
            // The event payload is read as a JSON string of a LocSearch response.
            LocSearch locSearch = new Gson().fromJson(data, LocSearch.class);
            if (locSearch != null) {
                List<LocSearch.ListBean> list = locSearch.getList();

                showResults(list);

                // The no-result tip appears only when a first page comes back empty; an empty
                // load-more page hides it and leaves the existing rows.
                if (!isLoadingMore && list.size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }

            }
            locateConversationResultLl.setVisibility(View.VISIBLE);
        } else if (event.type == BusEvent.Type.SEARCH_PLACE_ERROR) {

            hideLoading();

            if (isLoadingMore) {
                // Undoes the increment from loadMoreResults so a retry asks for the same page.
                page--;
                locateConversationResultLl.finishLoadmore();
            } else {
                locateConversationResultLl.finishRefreshing();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.search_close_iv, R.id.search_content_clear_iv, R.id.search_all_clear_history_tv})
    public void onViewClicked(View view) {
        // The three ids handled here are the click targets wired up by the view binding.
        switch (view.getId()) {
            case R.id.search_close_iv:
                KeyboardUtils2.hideInput(this);
                finish();
                break;
            case R.id.search_content_clear_iv:
                // setText also runs the text watcher, which hides this button and shows the
                // history panel whenever the empty text differs from currentQuery.
                searchContentEt.setText("");
                searchContentClearIv.setVisibility(View.GONE);
                break;
            case R.id.search_all_clear_history_tv:
                // An empty string reads back as no history, and rebuilding the tags removes them
                // from the screen at once.
                SPUtils.getInstance(account).put("SEARCH_ALL_RECORD", "");
                initLastRecordTags();
                break;
        }
    }

    @Override
    public void doDestory() {

    }
}
