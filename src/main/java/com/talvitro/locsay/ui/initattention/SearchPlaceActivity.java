/*
 * Drives a place-search screen: the user submits a keyword by typing it or tapping a history tag,
 * and the results fill a list that pages in more entries on pull-up. Submitted keywords are stored
 * per account in SPUtils under "SEARCH_PLACE_LABEL", newest first, as one string with "@@" after
 * each entry and at most 15 entries. SearchApi.searchPlace is called with the keyword and a
 * zero-based page, and the reply is handled when a SEARCH_PLACE_SUCCESS or SEARCH_PLACE_ERROR
 * BusEvent arrives. Events are received only between onStartBusiness and onStopBusiness. The
 * shared fields keyword, pageIndex and loadingMore connect each request to its reply. Leaving
 * through close or back returns the adapter's attention list with result code 101.
 */
package com.talvitro.locsay.ui.initattention;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.talvitro.locsay.adapter.LocSearchListItemAdapter;
import com.talvitro.locsay.api.SearchApi;
import com.talvitro.locsay.apidata.LocAttention;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SearchPlaceActivity extends BaseActivity {

	@BindView(R.id.search_place_content_clear_iv)
	ImageView searchPlaceContentClearIv;
	@BindView(R.id.search_place_history_label)
	TagFlowLayout searchPlaceHistoryLabel;
	@BindView(R.id.search_place_result_list)
	ListView searchPlaceResultList;
	@BindView(R.id.search_place_result_ll)
	TwinklingRefreshLayout searchPlaceResultLl;
	@BindView(R.id.search_place_content_et)
	EditText searchPlaceContentEt;
	@BindView(R.id.search_place_clear_history_tv)
	TextView searchPlaceClearHistoryTv;
	@BindView(R.id.search_no_result_tip)
	TextView searchNoResultTip;
	@BindView(R.id.search_place_history_rl)
	RelativeLayout searchPlaceHistoryRl;
	/**
	 * The same ListView as searchPlaceResultList, looked up again with findViewById in
	 * initResultList.
	 */
	private ListView resultListView;

	private LocSearchListItemAdapter adapter;
	/**
	 * Backing list owned by the adapter; it is changed in place, so notifyDataSetChanged is enough
	 * to show new rows.
	 */
	private List<LocSearch.ListBean> searchResults;

	/**
	 * Names the per-account SPUtils store that holds the search history.
	 */
	private String account;
	private List<String> allPlaces;
	private List<LocAttention.ListBean> attentionList;
	/**
	 * True while the outstanding request is a later page, so the reply is appended and the
	 * load-more spinner is closed; false for a first-page search.
	 */
	private boolean loadingMore = false;
	/**
	 * Zero-based page of the latest request, for example 0 for a new search and 1 after the first
	 * load more.
	 */
	private int pageIndex = 0;

	/**
	 * Last submitted keyword, reused by refreshSearch and loadMoreSearch so later pages query the
	 * same text.
	 */
	private String keyword;
	private Context context;


	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		// Unchecked cast; getSerializableExtra returns null when the caller put no "allPlaceList"
		// extra, and the adapter then receives null.
		allPlaces = (List<String>) this.getIntent().getSerializableExtra("allPlaceList");
		account = SPUtils.getInstance().getString("ACCOUNT");
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_search_place;
	}

	@Override
	public void initView(Bundle savedInstanceState, View contentView) {
		ButterKnife.bind(this);
		context = this;
		// Toggles the soft keyboard when the screen opens so the user can type straight away.
		KeyboardUtils.toggleSoftInput();
		searchPlaceContentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear icon for any non-empty text and hides it when the text is empty.
				if (s.length() > 0) {
					searchPlaceContentClearIv.setVisibility(View.VISIBLE);
				} else {
					searchPlaceContentClearIv.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchPlaceContentEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// A single-line text input type lets the keyboard show the search action set just above.
		searchPlaceContentEt.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		searchPlaceContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either the keyboard's search action or a hardware Enter key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// A hardware Enter sends both a down and an up event, so only ACTION_UP
					// searches; otherwise one press would search twice. The IME action arrives
					// with a null event and searches at once.
					if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
						doSearch();
						KeyboardUtils.hideSoftInput(SearchPlaceActivity.this);
					}
					// Both events are consumed so that Enter does not also reach the EditText.
					return true;
				}
				return false;
			}
		});

        searchPlaceResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshSearch();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            	loadMoreSearch();
            }
        });
        // Pull-down refresh is turned off; the layout is used only for pull-up load more.
        searchPlaceResultLl.setEnableRefresh(false);
		searchPlaceClearHistoryTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		refreshHistory();
		initResultList();
	}

	/**
	 * Restarts at page 0 in replace mode; it does the same as searchFromStart.
	 */
	private void refreshSearch() {
		loadingMore = false;
		pageIndex = 0;
		showLoading();
		SearchApi.searchPlace(this, keyword, pageIndex);
	}

	private void loadMoreSearch() {
		loadingMore = true;
		// Moves to the next page. If that request fails, the error branch of event moves pageIndex
		// back, so the next pull requests the same page again.
		pageIndex++;
		showLoading();
		SearchApi.searchPlace(this, keyword, pageIndex);
	}

	private void initResultList() {
		searchResults = new ArrayList<>();
		adapter = new LocSearchListItemAdapter(searchResults, this);
		adapter.setAllPlaceList(allPlaces);
		resultListView = findViewById(R.id.search_place_result_list);
		resultListView.setAdapter(adapter);
		resultListView.setOnItemClickListener((parent, view, position, id) -> onResultItemClick(parent, view, position, id));
	}

	private static void onResultItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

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
	 * Runs on the main thread, so it can touch the views directly. On success, the finish call
	 * that matches loadingMore closes the right spinner before the JSON in event.data is parsed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(BusEvent event) {
		if (event.type == BusEvent.Type.SEARCH_PLACE_SUCCESS) {
			hideLoading();
			if (loadingMore) {
				searchPlaceResultLl.finishLoadmore();
			} else {
				searchPlaceResultLl.finishRefreshing();
			}
			String searchPlace = (String) event.data;
			LocSearch locSearch = new Gson().fromJson(searchPlace, LocSearch.class);
			if (locSearch != null) {
				List<LocSearch.ListBean> searchList = locSearch.getList();
				showResults(searchList);
				// The no-result tip appears only for a first page that comes back empty; an empty
				// later page just appends nothing.
				if (!loadingMore && searchList.size() == 0) {
					searchNoResultTip.setVisibility(View.VISIBLE);
				} else {
					searchNoResultTip.setVisibility(View.GONE);
				}
			}
			// The panel switch happens even when parsing returns null, so a reply always replaces
			// the history view with the result area.
			searchPlaceHistoryRl.setVisibility(View.GONE);
			searchPlaceResultLl.setVisibility(View.VISIBLE);
		} else if (event.type == BusEvent.Type.SEARCH_PLACE_ERROR) {
			hideLoading();
			if (loadingMore) {
				searchPlaceResultLl.finishLoadmore();
				// Undoes the increment from loadMoreSearch so the page that failed is requested
				// again.
				pageIndex--;
			} else {
				searchPlaceResultLl.finishRefreshing();
			}
		}
	}

	@Override
	public void doBusiness() {

	}


	@OnClick({R.id.search_place_clear_history_tv, R.id.search_place_close_iv, R.id.search_place_search_tv, R.id.search_place_content_clear_iv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.search_place_clear_history_tv:
				// Writing an empty string empties the history, because getSearchHistory returns an
				// empty list for empty text.
				SPUtils.getInstance(account).put("SEARCH_PLACE_LABEL", "");
				refreshHistory();
				break;
			case R.id.search_place_close_iv:
				saveAndFinish();
				break;
			case R.id.search_place_search_tv:
				// ClickFilter ignores fast repeat taps on the search button. Each tap that passes
				// triggers a request and a write to the history.
				if (!ClickFilter.isFastClick(view)) {
					doSearch();
				}
				break;
			case R.id.search_place_content_clear_iv:
				// Clearing the text returns the screen to the history view and hides both the
				// results and the no-result tip.
				searchPlaceContentEt.setText("");
				searchPlaceContentClearIv.setVisibility(View.GONE);
				searchPlaceHistoryRl.setVisibility(View.VISIBLE);
				searchPlaceResultLl.setVisibility(View.GONE);
				searchNoResultTip.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the adapter's current attention list under "newLocAttentionList" with result code
	 * 101, so the caller can read the changes made on this screen.
	 */
	private void saveAndFinish() {
		List<LocAttention.ListBean> newLocAttentionList = adapter.getLocAttentionList();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("newLocAttentionList", (Serializable) newLocAttentionList);
		intent.putExtras(bundle);
		setResult(101, intent);
		finish();
	}


	@Override
	public void onWidgetClick(View view) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back takes the same path as the close button, so the result is set before finishing
		// instead of the default finish with no result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doDestory() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when the screen loses focus so it does not stay open over the next
		// screen.
		KeyboardUtils.hideSoftInput(this);
	}

	// 刷新搜索历史标签
	private void refreshHistory() {
		List<String> searchHistory = getSearchHistory();

		// A new adapter is built on every call, so the tags always reflect what is stored right
		// now.
		searchPlaceHistoryLabel.setAdapter(new TagAdapter(searchHistory) {
			@Override
			public View getView(FlowLayout parent, int position, Object o) {
				TextView textView = (TextView) View.inflate(context, R.layout.flowlayout_textview, null);
				textView.setText(searchHistory.get(position));
				return textView;
			}
		});
		SearchPlaceActivity that = this;
		// The lambda captures the same list the adapter shows, so a tapped position maps to the
		// tag that was drawn.
		searchPlaceHistoryLabel.setOnTagClickListener((view, position, parent) -> that.onTagClicked(searchHistory, view, position, parent));
	}

	/**
	 * Searches the tapped tag directly without calling saveHistory, so tapping a tag does not
	 * reorder the history. Returning true marks the tap as handled.
	 */
	private boolean onTagClicked(List searchHistory, View view, int position, FlowLayout parent) {
		keyword = (String) searchHistory.get(position);
		searchPlaceContentEt.setText(keyword);
		searchPlaceContentEt.setSelection(keyword.length());
		KeyboardUtils.hideSoftInput(this);
		searchFromStart();
		return true;
	}

	// 获取搜索历史记录
	private List<String> getSearchHistory() {
		List<String> list = new ArrayList<String>();

		String history = SPUtils.getInstance(account).getString("SEARCH_PLACE_LABEL");

		if (!TextUtils.isEmpty(history)) {
			// String.split drops trailing empty strings, so "b@@a@@" gives [b, a] with no empty
			// last tag.
			String[] searchHistory = history.split("@@");
			for (int i=0; i<searchHistory.length; i++) {
				list.add(i, searchHistory[i]);
			}
		}
		return list;
	}

	// 当前搜索关键字语录，以@@结尾。
	private void saveHistory(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		String history = "";

		List<String> searchHistory = getSearchHistory();
		for (int i=0; i<searchHistory.size(); i++) {
			if (searchHistory.get(i).equals(keyword)) {
				searchHistory.remove(i);
				break;
			}
		}

		searchHistory.add(0, keyword);

		// Keeps the 15 newest entries; a 16th keyword pushes the oldest one out.
		if (searchHistory.size() > 15) {
			searchHistory = searchHistory.subList(0, 15);
		}

		for (int i=0; i<searchHistory.size(); i++) {
			history += searchHistory.get(i) + "@@";
		}

		SPUtils.getInstance(account).put("SEARCH_PLACE_LABEL", history);
	}

	private void doSearch() {
		// The text is trimmed, so input made only of spaces counts as empty and shows a tip
		// instead of sending a request.
		keyword = searchPlaceContentEt.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			TipPopupUtils.showTip(SearchPlaceActivity.this, "搜索内容为空");
			return;
		}
		// Saves the keyword first and then rebuilds the tags, so the new keyword shows as the
		// first tag while the results load.
		saveHistory(keyword);
		refreshHistory();
		KeyboardUtils.hideSoftInput(this);
		searchFromStart();
	}

	/**
	 * Resets the paging state before the request so the reply replaces the list instead of being
	 * appended to it.
	 */
	private void searchFromStart() {
		pageIndex = 0;
		loadingMore = false;
		showLoading();
		SearchApi.searchPlace(this, keyword, pageIndex);
	}

	private void showResults(List<LocSearch.ListBean> searchList) {
		// A first page replaces the rows and a later page is appended after them.
		if (!loadingMore) {
			searchResults.clear();
		}
		searchResults.addAll(searchList);
		adapter.notifyDataSetChanged();
	}
}
