/*
 * Shows a map on which the user picks a place, a card for the chosen place with follow and
 * start-chat buttons, two rows of tags (nearby hot places and followed places), and a paged
 * keyword search whose result list takes the card's spot. Map callbacks and taps send requests
 * through PlaceService and SearchApi with this activity as context. The replies come back as
 * BusEvent objects on HermesEventBus, and event() handles them on the main thread: it parses JSON
 * with Gson and redraws markers, polygons, tags and the list. Fields such as currentPlace,
 * selectedMarker, areaPolygon, pageIndex and loadingMore carry state from each request to its
 * reply. Whether locateConversationNowRl is visible tells the card mode apart from the search
 * mode.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.api.SearchApi;
import com.talvitro.locsay.adapter.LocSearchInitSessionListItemAdapter;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.apidata.LocatedPlace;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.ui.search.SearchForSessionActivity;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 选择地点页面
 */
public class PlaceConversationActivity extends BaseActivity implements AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener {

    // 地图相关的
    private TextureMapView mapView;
    /**
     * The AMap taken from mapView in setupMap. Every map callback and overlay call uses it, so
     * setupMap must run in initView before any of them.
     */
    AMap map;
    /**
     * Rebuilt by setupLocationStyle each time onResume finds GPS open.
     */
    private MyLocationStyle myLocationStyle;
    /**
     * While true, onMyLocationChange moves the camera to each new fix. The first ACTION_UP on the
     * map clears it, and refreshMyLocation sets it again on resume when GPS is open.
     */
    private boolean followLocation;

    /**
     * The single highlighted square. drawSquare removes the old one before adding a new selected
     * polygon, and onMarkerClick removes it too. Unselected outlines are not kept, so they stay on
     * the map.
     */
    private Polygon areaPolygon;
    /**
     * The place shown on the card, loaded from the local DB; null until a place id resolves. The
     * start-chat and follow buttons both act on it and do nothing while it is null.
     */
    private Place currentPlace;
    /**
     * Comes from the "place_id" extra and defaults to 0, which doBusiness treats as no place.
     * LOCATED_PLACE_SUCCESS overwrites it; PLACE_DETAIL_SUCCESS uses a local of the same name and
     * leaves this field as it is.
     */
    private int placeId;

    @BindView(R.id.locate_conversation_loc_icon)
    ImageView locateConversationLocIcon;
    @BindView(R.id.locate_conversation_loc_name)
    TextView locateConversationLocName;
    @BindView(R.id.locate_conversation_loc_nearby)
    TextView locateConversationLocNearby;
    @BindView(R.id.locate_conversation_location_icon)
    ImageView locateConversationLocationIcon;
    @BindView(R.id.locate_conversation_nearbyhot_label)
    TagFlowLayout locateConversationNearbyhotLabel;
    @BindView(R.id.locate_conversation_myattention_label)
    TagFlowLayout locateConversationMyattentionLabel;
    @BindView(R.id.locate_conversation_loc_attention_icon)
    TextView locateConversationLocAttentionIcon;
    /**
     * Card panel for the current place. Its visibility also works as the mode flag: GONE means
     * search results are showing, so back and close reset the search instead of finishing.
     */
    @BindView(R.id.locate_conversation_now_rl)
    RelativeLayout locateConversationNowRl;
    @BindView(R.id.locate_conversation_content_clear_iv)
    ImageView locateConversationContentClearIv;
    @BindView(R.id.locate_conversation_content_tv)
    TextView locateConversationContentTv;
    @BindView(R.id.locate_conversation_result_list)
    ListView locateConversationResultList;
    /**
     * Holds the result list and provides load-more. initView turns pull-to-refresh off, so only
     * onLoadMore fires from here.
     */
    @BindView(R.id.locate_conversation_result_ll)
    TwinklingRefreshLayout locateConversationResultLl;
    @BindView(R.id.search_no_result_tip)
    TextView searchNoResultTip;

    // 广场数据
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();

    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never reassigned after initSearchResultList. Item clicks index into it directly.
     */
    private List<LocSearch.ListBean> searchResults;
    private LocSearchInitSessionListItemAdapter searchResultAdapter;

    /**
     * Last keyword sent. Load-more and refresh reuse it rather than rereading the text box.
     */
    private String searchKeyword;
    /**
     * Cleared on ACTION_DOWN and set by onMapClick. The delayed check in onTouch reads it to skip
     * the square fetch when the gesture turned out to be a tap.
     */
    private boolean mapTouching = false;
    /**
     * Whether the pending search request is a next-page load. The reply handler uses it to choose
     * append or replace, which spinner to stop, and whether to roll back pageIndex on error.
     */
    private boolean loadingMore = false;
    /**
     * Zero-based page of the last search request. A new search resets it to 0, load-more adds one,
     * and a failed load-more takes one away.
     */
    private int pageIndex = 0;
    /**
     * Read from SPUtils in initData and passed to ConversationRepo to look up this user's
     * conversation for a place.
     */
    private int accountId;
    private String account;
    /**
     * Marker last tapped. Its info window is shown once place details arrive, and hidden on a map
     * tap, a tap on the location icon or the next marker tap.
     */
    private Marker selectedMarker;

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Bus registration follows the business start/stop pair, so reply events that arrive while
        // stopped are not delivered here.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        // 0 when the extra is missing; doBusiness then skips loading a place card.
        placeId = getIntent().getIntExtra("place_id", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound before the listeners below touch them. mapView.onCreate passes the
        // saved state on before setupMap asks the view for its map.
        ButterKnife.bind(this);
        mapView = contentView.findViewById(R.id.locate_conversation_map);
        mapView.onCreate(savedInstanceState);
        setupMap();

        followLocation = true;

        // 搜索框相关
        locateConversationContentTv.setOnClickListener(this::openSearchPage);

        // 清除按钮监听
        locateConversationContentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // The clear icon shows while there is text; resetSearchView or the text
                    // becoming empty hides it.
                    locateConversationContentClearIv.setVisibility(View.VISIBLE);
                } else {
                    locateConversationContentClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 监听回车
        locateConversationContentTv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        locateConversationContentTv.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        locateConversationContentTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the IME search action or a hardware Enter key. Enter delivers both DOWN
                // and UP, so the search runs only on UP (or when there is no event), which gives
                // one search per press. Both are still reported as handled.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        searchFromInput();
                        KeyboardUtils.hideSoftInput(PlaceConversationActivity.this);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // 刷新配置
        locateConversationResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshSearch();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreSearch();
            }
        });

        // 禁用下拉刷新
        locateConversationResultLl.setEnableRefresh(false);

        initSearchResultList();
    }

    private void openSearchPage(View v) {
        Intent intent = new Intent(this, SearchForSessionActivity.class);
        startActivity(intent);
    }

    private void initSearchResultList() {
        searchResults = new ArrayList<>();
        searchResultAdapter = new LocSearchInitSessionListItemAdapter(searchResults, this);
        locateConversationResultList.setAdapter(searchResultAdapter);
        locateConversationResultList.setOnItemClickListener(this::onSearchResultClick);
    }

    // 搜索结果点击事件
    private void onSearchResultClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the position as an index into searchResults, which is the adapter's own list, so
        // the two stay in step.
        LocSearch.ListBean item = searchResults.get(position);
        if (item != null) {
            Intent intent = new Intent(this, PlaceDetailActivity.class);
            intent.putExtra("place_id", item.getId());
            startActivity(intent);
        }
    }

    /**
     * Starts again from the first page and sets loadingMore false, so the reply replaces the list
     * rather than adding to it.
     */
    private void refreshSearch() {
        loadingMore = false;
        pageIndex = 0;
        showLoading();
        SearchApi.searchPlace(this, searchKeyword, pageIndex);
    }

    private void loadMoreSearch() {
        // pageIndex goes up before the request. If the request fails, the error branch takes it
        // back down so the next attempt asks for the same page again.
        loadingMore = true;
        pageIndex++;
        showLoading();
        SearchApi.searchPlace(this, searchKeyword, pageIndex);
    }

    @Override
    public void doBusiness() {
        // showPlaceInfo reads the DB itself, so the card fills only when this place is already
        // cached locally.
        if (placeId != 0) {
            showPlaceInfo(placeId);
            currentPlace = PlaceService.getPlaceFromDB(placeId);
        }

        List<Place> followPlaces = PlaceService.getPlaceFollowFromDB();
        // Shows at most the first five followed places; for example, eight follows give five tags.
        // subList returns a view of the list, not a new list.
        showFollowLabels(followPlaces.size() > 5 ? followPlaces.subList(0, 5) : followPlaces);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Each return to the screen refreshes the square cache in the application and rechecks
        // GPS, so a GPS change made in settings applies right away.
        MyApplication.getInstance().initSquareLoc();
        refreshMyLocation();
    }

    private void refreshMyLocation() {
        // With GPS open, turns on the location layer, reapplies the style and starts following
        // fixes again. With GPS off, only the layer is turned off.
        if (CoordinateUtil.checkGPSIsOpen(this)) {
            map.setMyLocationEnabled(true);
            setupLocationStyle();
            followLocation = true;
        } else {
            map.setMyLocationEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_locate_conversation;
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void doDestory() {
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 设置定位点样式
     */
    private void setupLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        // 30000 ms gives a location update every 30 seconds, which also sets how often
        // onMyLocationChange fires. In the argb values, an alpha of 180 of 255 makes the ring
        // mostly opaque and an alpha of 10 leaves the fill nearly clear.
        myLocationStyle.interval(30000L);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        map.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 设置地图
     */
    private void setupMap() {
        // The first call just takes the map. A repeat call clears all overlays and turns on the
        // location layer before taking it again.
        if (map == null) {
            map = mapView.getMap();
        } else {
            map.clear();
            map.setMyLocationEnabled(true);
            map = mapView.getMap();
        }

        UiSettings uiSettings = map.getUiSettings();

        // 比例尺不显示
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // Opens at the last own location stored in MyApplication.mapCenter at zoom 13. A zero
        // latitude or longitude counts as unset and uses the fixed fallback at zoom 11.
        if ((MyApplication.getInstance().mapCenter != null) && (MyApplication.getInstance().mapCenter.longitude != 0) && (MyApplication.getInstance().mapCenter.latitude != 0)) {
            map.moveCamera(CameraUpdateFactory.
                    newCameraPosition(new CameraPosition(MyApplication.getInstance().mapCenter, 13, 0, 0)));
        } else {
            // 北京天安门
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.904172, 116.407417), 11, 0, 0)));
        }

        // 最小缩放级别17.5
        map.setMinZoomLevel(17.5f);
        // This activity implements all five listener interfaces, so it receives every map event
        // handled below.
        map.setOnMyLocationChangeListener(this);
        map.setOnMapTouchListener(this);
        map.setOnMapLoadedListener(this);
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
    }

    /**
     * Fetches squares for the visible area unless the cached box in MyApplication already strictly
     * covers it. Any zero coordinate in the cached corners means there is no cache. Example: cache
     * (39.90,116.39)–(39.92,116.42) with view corners (39.905,116.40) and (39.915,116.41) passes
     * all four checks, so nothing is fetched. If the far corner's longitude were 116.43, a request
     * would be sent. Replies arrive as SQUARES_PLACE_SUCCESS.
     */
    private void searchSquaresInVisibleRegion() {
        // 获取地图可视区域
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();

        LatLng northWest = visibleRegion.nearLeft;
        LatLng southEast = visibleRegion.farRight;
        LatLng left = MyApplication.getInstance().squareLocation;
        LatLng right = MyApplication.getInstance().squareCenter;

        // 判断缓存数据是否在当前地图可视区域内，不在的话重新向服务端拉取数据
        if ((left.latitude == 0) || (right.latitude == 0) || (left.longitude == 0) || (right.longitude == 0)) {
            // The corners are sent as strings built by concatenating each double with an empty
            // string.
            PlaceService.getSquaresPlace(this, "" + northWest.latitude, "" + northWest.longitude, "" + southEast.latitude, "" + southEast.longitude);
        } else if (!((left.latitude < northWest.latitude) && (left.longitude < northWest.longitude) && (right.latitude > southEast.latitude) && (right.longitude > southEast.longitude))) {
            PlaceService.getSquaresPlace(this, "" + northWest.latitude, "" + northWest.longitude, "" + southEast.latitude, "" + southEast.longitude);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            showSquarePlaces((String) event.data);
        } else if (event.type == BusEvent.Type.NEARBY_HOT_SUCCESS) {
            String result = (String) event.data;
            LocatedPlace locatedPlace = new Gson().fromJson(result, LocatedPlace.class);
            // Shows at most five nearby places as tags, using the same limit as the follow tags.
            if (locatedPlace != null) {
                List<LocatedPlace.NearbyPlacesBean> nearbyList = locatedPlace.getNearby_places();
                showNearbyHotLabels(nearbyList.size() > 5 ? nearbyList.subList(0, 5) : nearbyList);
            }
        } else if (event.type == BusEvent.Type.PLACE_DETAIL_SUCCESS) {
            // Reply to the place-info request sent from onMarkerClick. It refreshes the card and
            // currentPlace from the DB but leaves the placeId field unchanged.
            int placeId = (int) event.data;
            showPlaceInfo(placeId);
            currentPlace = PlaceService.getPlaceFromDB(placeId);

            if (currentPlace != null) {
                double poiX = currentPlace.getPoi_x();
                double poiY = currentPlace.getPoi_y();

                if ((poiX != 0) && (poiY != 0)) {
                    // poi_y is passed as latitude and poi_x as longitude, matching LatLng(lat,
                    // lng). A zero in either skips the camera move.
                    LatLng latLng = new LatLng(poiY, poiX);
                    map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

                    if (selectedMarker != null) {
                        selectedMarker.showInfoWindow();
                    }

                    // Waits 500 ms so the square search reads the visible region after the camera
                    // move. The timer is cancelled inside its task, which ends the timer thread
                    // after one run.
                    java.util.Timer timer = new java.util.Timer();
                    timer.schedule(
                            new java.util.TimerTask() {
                                @Override
                                public void run() {
                                    searchSquaresInVisibleRegion();
                                    timer.cancel();
                                }
                            },
                            500
                    );
                }
            }
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // Keeps the located place id as the current one, then looks through the last loaded
            // squares for the one whose id equals the place's square id. Drawing it as selected
            // replaces any earlier highlight, so at most one square is highlighted.
            placeId = (int) event.data;
            showPlaceInfo(placeId);
            currentPlace = PlaceService.getPlaceFromDB(placeId);

            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean item = squarePlaces.get(i);
                if (item != null) {
                    if (currentPlace != null && currentPlace.getSquare_id().equals(item.getSquareID()) && (item.getLat1() != 0) && (item.getLng1() != 0) && (item.getLat2() != 0) && (item.getLng2() != 0)) {
                        drawSquare(false, item.getLat1(), item.getLng1(), item.getLat2(), item.getLng2(), true);
                    }
                }
            }
        } else if ((event.type == BusEvent.Type.PLACE_UNFOLLOW_SUCCESS) || (event.type == BusEvent.Type.PLACE_FOLLOW_SUCCESS)) {
            // event.data is a place id string, compared with the current place's id turned into a
            // string. On a match, the place is reread from the DB to get the new follow flag. The
            // follow tags are rebuilt either way.
            String id = (String) event.data;
            if (id.equals("" + currentPlace.getPlace_id())) {
                currentPlace = PlaceService.getPlaceFromDB(currentPlace.getPlace_id());
                if (currentPlace.getFollowed()) {
                    locateConversationLocAttentionIcon.setText(getResources().getString(R.string.already_follow));
                    locateConversationLocAttentionIcon.setTextColor(getResources().getColor(R.color.grgray));
                    locateConversationLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                    locateConversationLocAttentionIcon.setEnabled(false);
                } else {
                    locateConversationLocAttentionIcon.setText(getResources().getString(R.string.add_follow));
                    locateConversationLocAttentionIcon.setTextColor(getResources().getColor(R.color.white));
                    locateConversationLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                    locateConversationLocAttentionIcon.setEnabled(true);
                }
            }

            List<Place> followPlaces = PlaceService.getPlaceFollowFromDB();
            showFollowLabels(followPlaces.size() > 5 ? followPlaces.subList(0, 5) : followPlaces);
        } else if (event.type == BusEvent.Type.SEARCH_PLACE_SUCCESS) {
            hideLoading();

            // Stops the spinner for the kind of request that was sent: the load-more footer for
            // next pages and the refresh header otherwise.
            if (loadingMore) {
                locateConversationResultLl.finishLoadmore();
            } else {
                locateConversationResultLl.finishRefreshing();
            }

            String result = (String) event.data;
            LocSearch locSearch = new Gson().fromJson(result, LocSearch.class);
            if (locSearch != null) {
                List<LocSearch.ListBean> listBeans = locSearch.getList();
                showSearchResults(listBeans);
                // The "no result" tip appears only when the first page is empty. An empty later
                // page adds nothing and hides the tip.
                if (!loadingMore && listBeans.size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }
            }

            // Switches to search mode. The card's GONE state is what back and close check to
            // decide between reset and finish.
            locateConversationResultLl.setVisibility(View.VISIBLE);
            locateConversationNowRl.setVisibility(View.GONE);
        } else if (event.type == BusEvent.Type.SEARCH_PLACE_ERROR) {
            hideLoading();

            if (loadingMore) {
                // Takes back the increment from loadMoreSearch so the failed page can be requested
                // again.
                pageIndex--;
                locateConversationResultLl.finishLoadmore();
            } else {
                locateConversationResultLl.finishRefreshing();
            }
        }
    }

    /**
     * A first page replaces the list and a later page adds to it. Example: page 0 with 10 items
     * shows 10, and then a load-more with 10 more shows 20.
     */
    private void showSearchResults(List<LocSearch.ListBean> listBeans) {
        if (!loadingMore) {
            searchResults.clear();
        }

        searchResults.addAll(listBeans);
        searchResultAdapter.notifyDataSetChanged();
    }

    /**
     * 显示附近热门地点标签
     *
     * @param nearbyList
     */
    private void showNearbyHotLabels(List<LocatedPlace.NearbyPlacesBean> nearbyList) {
        // Each tag is a TextView inflated from flowlayout_textview and showing the nearby place's
        // name.
        locateConversationNearbyhotLabel.setAdapter(new TagAdapter<LocatedPlace.NearbyPlacesBean>(nearbyList) {
            @Override
            public View getView(FlowLayout parent, int position, LocatedPlace.NearbyPlacesBean item) {
                TextView label = (TextView) View.inflate(PlaceConversationActivity.this, R.layout.flowlayout_textview, null);
                label.setText(nearbyList.get(position).getName());
                return label;
            }
        });

        // The lambda captures this call's list, so tag positions always index the list that built
        // the adapter.
        locateConversationNearbyhotLabel.setOnTagClickListener((view, position, parent) -> onNearbyTagClick(nearbyList, view, position, parent));
    }

    // 返回true表示点击已处理
    private boolean onNearbyTagClick(List<LocatedPlace.NearbyPlacesBean> nearbyList, View view, int position, FlowLayout parent) {
        // Puts the tag name in the box and runs a new first-page search. Returning true marks the
        // tag click as handled.
        searchKeyword = nearbyList.get(position).getName();
        locateConversationContentTv.setText(searchKeyword);
        KeyboardUtils.hideSoftInput(this);
        searchKeyword();

        return true;
    }

    /**
     * 显示我关注的标签
     *
     * @param followList
     */
    private void showFollowLabels(List<Place> followList) {
        // Built the same way as the nearby tags, but from followed places.
        locateConversationMyattentionLabel.setAdapter(new TagAdapter<Place>(followList) {
            @Override
            public View getView(FlowLayout parent, int position, Place item) {
                TextView label = (TextView) View.inflate(PlaceConversationActivity.this, R.layout.flowlayout_textview, null);
                label.setText(followList.get(position).getName());
                return label;
            }
        });

        locateConversationMyattentionLabel.setOnTagClickListener((view, position, parent) -> onFollowTagClick(followList, view, position, parent));
    }

    private boolean onFollowTagClick(List<Place> followList, View view, int position, FlowLayout parent) {
        // Same flow as a nearby tag: fill the box, hide the keyboard and search from page 0.
        searchKeyword = followList.get(position).getName();
        locateConversationContentTv.setText(searchKeyword);
        KeyboardUtils.hideSoftInput(this);
        searchKeyword();

        return true;
    }

    @OnClick({R.id.locate_conversation_close_iv, R.id.locate_conversation_content_clear_iv, R.id.locate_conversation_search_tv, R.id.locate_conversation_loc_attention_icon, R.id.locate_conversation_init_session})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.locate_conversation_close_iv:
                // In search mode, close returns to the card; otherwise it ends the screen. The
                // keyboard is hidden in both cases.
                if (locateConversationNowRl.getVisibility() == View.GONE) {
                    resetSearchView();
                } else {
                    finish();
                }
                KeyboardUtils2.hideInput(this);
                break;
            case R.id.locate_conversation_content_clear_iv:
                resetSearchView();
                break;
            case R.id.locate_conversation_init_session:
                if (currentPlace == null) {
                    break;
                }
                // If the local conversation for this place has type "owner", opens its existing
                // chat room by chat_room_id with first_create false. Otherwise a tourist login is
                // sent to registration, and any other user gets ChatActivity with only the name
                // and place_id and no chat id.
                Conversation conversation = ConversationRepo.getConversationByPlaceid(currentPlace.getPlace_id(), accountId, account);
                if ((conversation != null) && ("owner".equals(conversation.getType()))) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.Group);
                    chatInfo.setId(conversation.getChat_room_id());
                    chatInfo.setChatName(conversation.getPlace_name());

                    Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("place_id", conversation.getPlace_id());
                    intent.putExtra("first_create", false);
                    // The intent is started from the application context, not from an activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                } else {
                    if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                        startActivity(new Intent(this, RegisterByTouristActivity.class));
                    } else {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.Group);
                        chatInfo.setChatName(currentPlace.getName());

                        Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                        intent.putExtra("chatInfo", chatInfo);
                        intent.putExtra("place_id", currentPlace.getPlace_id());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    }
                }
                break;
            case R.id.locate_conversation_loc_attention_icon:
                // Ignores fast repeat taps and sends follow or unfollow based on the cached flag.
                // The button changes only once the matching success event arrives.
                if (currentPlace != null && !ClickFilter.isFastClick(view)) {
                    if (!currentPlace.getFollowed()) {
                        PlaceService.placeFollow(this, "" + currentPlace.getPlace_id());
                    } else {
                        PlaceService.placeUnfollow(this, "" + currentPlace.getPlace_id());
                    }
                }
                break;
            case R.id.locate_conversation_search_tv:
                if (!ClickFilter.isFastClick(view)) {
                    searchFromInput();
                }
                break;
        }
    }

    /**
     * 地图touch事件
     *
     * @param motionEvent
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // ACTION_UP stops following own location and, 500 ms later, fetches squares for the new
        // view. ACTION_DOWN clears mapTouching, and a tap that reaches onMapClick sets it, so a
        // plain tap skips the fetch while a pan does not.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (followLocation) {
                followLocation = false;
            }

            java.util.Timer timer = new java.util.Timer();
            timer.schedule(
                    new java.util.TimerTask() {
                        @Override
                        public void run() {
                            if (!mapTouching) {
                                searchSquaresInVisibleRegion();
                            }
                            timer.cancel();
                        }
                    },
                    500
            );
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mapTouching = false;
        }
    }

    /**
     * 地图点击事件
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Marks this gesture as a tap so the delayed fetch in onTouch is skipped.
        mapTouching = true;

        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }

        Log.d("GMAP", "onMapClick---->" + latLng.longitude + ":::" + latLng.latitude);
        // Asks the service to locate the place at the tapped point. The final false differs from
        // the true sent for own-location fixes.
        PlaceService.locatedPlace(this, "" + latLng.latitude, "" + latLng.longitude, false);
    }

    @Override
    public void onMapLoaded() {
        // The first square fetch waits for the map to load, because the visible region needs a
        // laid-out map.
        searchSquaresInVisibleRegion();
    }

    /**
     * 地图位置变化事件
     *
     * @param location
     */
    @Override
    public void onMyLocationChange(Location location) {
        // A fix with a zero coordinate is ignored. A valid one is stored in mapCenter so setupMap
        // opens there next time.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        if ((latitude != 0) && (longitude != 0)) {
            LatLng latLng = new LatLng(latitude, longitude);
            MyApplication.getInstance().mapCenter = latLng;

            if (followLocation) {
                map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }

            // Locates the place at this fix 500 ms later on a one-shot timer that cancels itself
            // after running.
            java.util.Timer timer = new java.util.Timer();
            timer.schedule(
                    new java.util.TimerTask() {
                        @Override
                        public void run() {
                            PlaceService.locatedPlace(PlaceConversationActivity.this, "" + latitude, "" + longitude, true);
                            timer.cancel();
                        }
                    },
                    500
            );
        }
    }

    private void showSquarePlaces(String result) {
        SquarePlace squarePlace = new Gson().fromJson(result, SquarePlace.class);
        if (squarePlace != null) {
            // Replaces the kept list with this reply's list; the LOCATED_PLACE_SUCCESS branch
            // later searches it for the square to highlight.
            squarePlaces = squarePlace.getList();

            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean item = squarePlaces.get(i);
                if (item != null) {
                    String type = item.getType();
                    // A POI becomes a marker at (lat1, lng1) with the place name as its snippet. A
                    // SQUARE becomes an unselected outline, drawn only when all four corner values
                    // are non-zero.
                    if ("POI".equals(type)) {
                        LatLng latLng = new LatLng(item.getLat1(), item.getLng1());
                        Marker marker = map.addMarker(
                                new MarkerOptions()
                                        .position(latLng)
                                        .snippet("" + item.getPlaceName())
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon))
                        );
                        // onMarkerClick casts this object back with (int), so it must hold the
                        // place id as an Integer.
                        marker.setObject(item.getPlaceID());
                    } else if ("SQUARE".equals(type)) {
                        if ((item.getLat1() != 0) && (item.getLng1() != 0) && (item.getLat2() != 0) && (item.getLng2() != 0)) {
                            drawSquare(false, item.getLat1(), item.getLng1(), item.getLat2(), item.getLng2(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 画广场
     *
     * @param twoPoint
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     */
    private void drawSquare(boolean twoPoint, double lat1, double lng1, double lat2, double lng2, boolean selected) {
        // Both branches build corners in the order (lat1,lng1), (lat1,lng2), (lat2,lng2),
        // (lat2,lng1). Example: 39.90/116.40 and 39.91/116.41 give (39.90,116.40), (39.90,116.41),
        // (39.91,116.41), (39.91,116.40). The polyline repeats the first point to close the loop;
        // the polygon does not need it.
        if (twoPoint) {
            List<LatLng> lineList = new ArrayList<>();
            lineList.add(new LatLng(lat1, lng1));
            lineList.add(new LatLng(lat1, lng2));
            lineList.add(new LatLng(lat2, lng2));
            lineList.add(new LatLng(lat2, lng1));
            lineList.add(new LatLng(lat1, lng1));

            map.addPolyline(
                    new PolylineOptions().addAll(lineList)
                            .width(4)
                            .color(getResources().getColor(R.color.textAvatarColor))
            );
        } else {
            List<LatLng> rectangle = new ArrayList<LatLng>();
            rectangle.add(new LatLng(lat1, lng1));
            rectangle.add(new LatLng(lat1, lng2));
            rectangle.add(new LatLng(lat2, lng2));
            rectangle.add(new LatLng(lat2, lng1));

            // A selected square replaces the stored areaPolygon and gets the choose fill. An
            // unselected one has fill colour 0, which is fully clear ARGB, so only its outline
            // shows.
            if (selected) {
                if (areaPolygon != null) {
                    areaPolygon.remove();
                }

                areaPolygon = map.addPolygon(
                        new PolygonOptions().addAll(rectangle)
                                .fillColor(getResources().getColor(R.color.placeChoose))
                                .strokeColor(getResources().getColor(R.color.textAvatarColor))
                                .strokeWidth(4)
                );
            } else {
                map.addPolygon(
                        new PolygonOptions().addAll(rectangle)
                                .fillColor(0)
                                .strokeColor(getResources().getColor(R.color.textAvatarColor))
                                .strokeWidth(4)
                );
            }
        }
    }

    /**
     * 设置地点
     *
     * @param placeId
     */
    private void showPlaceInfo(int placeId) {
        // Works only from the local DB, so nothing on the card changes when the place is not
        // cached.
        Place place = PlaceService.getPlaceFromDB(placeId);
        if (place != null) {
            String placeName = place.getName();
            String icon = place.getIcon();
            String type = place.getType();
            String nearbyName = place.getNearby_name();

            locateConversationLocName.setText(placeName);
            locateConversationLocNearby.setText("附近  " + nearbyName);
            // Any type other than POI or IOI, including SQUARE, gets the square icon.
            if ("POI".equals(type)) {
                locateConversationLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(type)) {
                locateConversationLocIcon.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(type)) {
                locateConversationLocIcon.setImageResource(R.drawable.place_square_icon);
            } else {
                locateConversationLocIcon.setImageResource(R.drawable.place_square_icon);
            }

            // With no icon URL, builds a 65×65 rounded text avatar from the name's first character
            // in upper case, with corner radius 15. If the name is empty too, the previous image
            // stays. With a URL, Picasso loads a 200×200 center-cropped circle and shows the
            // current image as the placeholder.
            if (TextUtils.isEmpty(icon)) {
                if (!TextUtils.isEmpty(placeName)) {
                    char c = placeName.charAt(0);
                    TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(c), Color.WHITE, 15);

                    locateConversationLocationIcon.setImageDrawable(drawable);
                }
            } else {
                Picasso.get()
                        .load(icon)
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(locateConversationLocationIcon.getDrawable())
                        .transform(new CircleTransform())
                        .into(locateConversationLocationIcon);
            }

            // Set again on every call so the click opens the place shown now, not an earlier one.
            locateConversationLocationIcon.setOnClickListener((view) -> {
                onLocationIconClick(placeId, view);
            });

            // The follow button is enabled only while the place is not followed, and its style
            // matches the follow/unfollow branch in event().
            if (!place.getFollowed()) {
                locateConversationLocAttentionIcon.setText(getResources().getString(R.string.add_follow));
                locateConversationLocAttentionIcon.setTextColor(getResources().getColor(R.color.white));
                locateConversationLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                locateConversationLocAttentionIcon.setEnabled(true);
            } else {
                locateConversationLocAttentionIcon.setText(getResources().getString(R.string.already_follow));
                locateConversationLocAttentionIcon.setTextColor(getResources().getColor(R.color.grgray));
                locateConversationLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                locateConversationLocAttentionIcon.setEnabled(false);
            }
        }
    }

    // 地点图标点击事件：查看详情
    private void onLocationIconClick(int placeId, View view) {
        // Hides the selected marker's info window before leaving for the detail page.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }

        Intent intent = new Intent(this, PlaceDetailActivity.class);
        intent.putExtra("place_id", placeId);
        startActivity(intent);
    }

    /**
     * 搜索
     */
    private void searchFromInput() {
        // The keyword is trimmed; an empty or blank one shows a tip and sends no request.
        searchKeyword = locateConversationContentTv.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            TipPopupUtils.showTip(this, "搜索内容为空");
            return;
        }

        KeyboardUtils.hideSoftInput(this);
        searchKeyword();
    }

    private void searchKeyword() {
        // A fresh search always starts from page 0 with loadingMore false, so the reply replaces
        // the list. Results return as SEARCH_PLACE_SUCCESS or SEARCH_PLACE_ERROR.
        pageIndex = 0;
        loadingMore = false;
        showLoading();
        SearchApi.searchPlace(this, searchKeyword, pageIndex);
    }

    /**
     * marker点击事件
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clears the highlight and the previous info window, remembers this marker and asks for
        // its place info using the id set in showSquarePlaces. Returning true marks the click as
        // handled; the info window is shown later by the PLACE_DETAIL_SUCCESS branch.
        if (areaPolygon != null) {
            areaPolygon.remove();
        }

        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }

        selectedMarker = marker;
        PlaceService.placeInfo(this, "" + (int) marker.getObject());
        return true;
    }

    /**
     * 返回键控制
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button: in search mode it returns to the card, otherwise it
        // finishes. The key is always handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (locateConversationNowRl.getVisibility() == View.GONE) {
                resetSearchView();
            } else {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes back to card mode. searchResults is not cleared, so the old rows stay in the adapter
     * until the next search replaces them.
     */
    private void resetSearchView() {
        locateConversationContentTv.setText("");
        locateConversationContentClearIv.setVisibility(View.GONE);
        locateConversationResultLl.setVisibility(View.GONE);
        searchNoResultTip.setVisibility(View.GONE);
        locateConversationNowRl
                .setVisibility(View.VISIBLE);
    }
}
