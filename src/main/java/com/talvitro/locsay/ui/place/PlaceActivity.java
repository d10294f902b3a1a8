/*
 * Runs a place picker where the user chooses a place by tapping the map, tapping a marker or
 * searching by keyword, then returns the choice to the caller. Map callbacks (touch, tap, load,
 * marker click, location change) and the search box send requests through PlaceService and
 * SearchApi. Their answers come back as BusEvent messages on the main thread, where event()
 * redraws square outlines and markers, fills the result list or refreshes the header row for the
 * current place. placeId and place hold the shared selection, which list picks, map taps, marker
 * clicks and bus replies all overwrite; the finish button returns them with result code 101. The
 * bus is registered in onStartBusiness and unregistered in onStopBusiness, so replies that arrive
 * outside that span are not handled here.
 */
package com.talvitro.locsay.ui.place;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.api.SearchApi;
import com.talvitro.locsay.adapter.LocSearchBulletinListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 完整的选择地点窗口
 */

public class PlaceActivity extends BaseActivity implements AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener {

    // 已选地点id
    private int placeId;

    // 已选地点信息
    private Place place;

    // 地图
    @BindView(R.id.place_bulletin_map)
    TextureMapView placeBulletinMap;
    /**
     * Every map lifecycle call and every delayed runnable goes through this reference, which
     * initView looks up by id, rather than through the ButterKnife-bound field above.
     */
    private TextureMapView mapView;
    //地图控制器
    AMap aMap;
    // 搜索结果列表
    @BindView(R.id.place_bulletin_result_list)
    ListView placeBulletinResultList;
    // 结果列表控制
    @BindView(R.id.place_bulletin_result_ll)
    TwinklingRefreshLayout placeBulletinResultLl;
    // 当前地点栏
    @BindView(R.id.place_bulletin_now_rl)
    RelativeLayout placeBulletinNowRl;
    // 地点栏标识
    @BindView(R.id.place_bulletin_loc_icon)
    ImageView placeBulletinLocIcon;
    // 地点栏名称
    @BindView(R.id.place_bulletin_loc_name)
    TextView placeBulletinLocName;
    // 地点栏描述
    @BindView(R.id.place_bulletin_loc_nearby)
    TextView placeBulletinLocNearby;
    // 搜索内容
    @BindView(R.id.place_bulletin_content_et)
    EditText placeBulletinContentEt;
    // 清除按钮
    @BindView(R.id.place_bulletin_content_clear_iv)
    ImageView placeBulletinContentClearIv;
    // 空信息提示
    @BindView(R.id.search_no_result_tip)
    TextView searchNoResultTip;
    // 位置图标
    @BindView(R.id.place_bulletin_location_icon)
    ImageView placeBulletinLocationIcon;
    // 搜索结果数据源
    private List<LocSearch.ListBean> searchResults;
    // 搜索结果适配器
    private LocSearchBulletinListItemAdapter resultAdapter;
    // 搜索内容
    private String searchKeyword;
    // 页码
    private int pageIndex = 0;
    // 是否为加载更多
    private boolean isLoadingMore = false;
    // 定位样式
    private MyLocationStyle locationStyle;
    // 已选广场
    private Polygon squarePolygon;
    // 已选定位位置标识
    private Marker selectedMarker;
    // 广场位置数据源
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();
    // poi位置标识数据源
    private List<Marker> placeMarkers = new ArrayList<>();
    // 广场轮廓数据源
    private List<Polygon> squarePolygons = new ArrayList<>();
    // 是否点击了地图
    private boolean isMapClicked = false;
    /**
     * Both runnables are kept as fields so that the same instances given to postDelayed can be
     * cancelled with removeCallbacks in doDestory; a new lambda at each post could not be matched
     * and removed.
     */
    private final Runnable searchNearbySquaresRunnable = this::searchNearbySquares;
    /**
     * Posted 500 ms after a finger lifts off the map. If onMapClick has set isMapClicked by the
     * time it runs, the square query is skipped, so a tap does not also start a square refresh.
     */
    private final Runnable searchUnlessClickedRunnable = () -> {
        if (!isMapClicked) {
            searchNearbySquares();
        }
    };
    // 地图信息窗口
    private PlaceInfoWindowAdapter infoWindowAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_place;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra gives 0, which doBusiness treats as no preselected place.
        placeId = getIntent().getIntExtra("place_id", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View mView) {
        ButterKnife.bind(this);
        mapView = mView.findViewById(R.id.place_bulletin_map);
        // onCreate with the saved state is forwarded before initMap calls getMap; the onResume,
        // onPause, onSaveInstanceState and destroy overrides forward the rest of the lifecycle the
        // same way.
        mapView.onCreate(savedInstanceState);
        initMap();
        placeBulletinContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows while there is text and hides when the text is empty.
                if (s.length() > 0) {
                    placeBulletinContentClearIv.setVisibility(View.VISIBLE);
                } else {
                    placeBulletinContentClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A single-line text field with the search action, so the keyboard shows a search key that
        // onEditorAction below handles.
        placeBulletinContentEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        placeBulletinContentEt.setInputType(InputType.TYPE_CLASS_TEXT);
        placeBulletinContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key. Enter arrives as a
                // down event and then an up event, so the search runs only on the up event, or
                // when there is no event at all (the IME action case). This keeps one key press
                // from searching twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        startSearch();
                        KeyboardUtils.hideSoftInput(PlaceActivity.this);
                    }
                    // Returns true for both the down and the up event, so the field never handles
                    // Enter itself.
                    return true;
                }
                return false;
            }
        });

        // 列表拉拽
        placeBulletinResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout tkRefreshLayout) {
                refreshSearch();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout tkRefreshLayout) {
                loadMoreSearch();
            }
        });
        // Pull-down refresh is turned off; a new search goes through startSearch and restartSearch
        // instead.
        placeBulletinResultLl.setEnableRefresh(false);
        // Builds the result list and its adapter. It must run after ButterKnife.bind so that
        // placeBulletinResultList is already bound.
        isFastDoubleClick();
    }

    private void isFastDoubleClick() {
        // showSearchResults changes this list in place and then notifies the adapter, so the list
        // object is created once here.
        searchResults = new ArrayList<LocSearch.ListBean>();
        resultAdapter = new LocSearchBulletinListItemAdapter(searchResults, this);
        placeBulletinResultList.setAdapter(resultAdapter);
        // Tapping a row's icon opens the detail screen for that id; choosing the row itself makes
        // it the selection.
        resultAdapter.setOnPlaceIconClickListener(id -> openPlaceDetail(id));
        resultAdapter.setOnItemChooseListener((id, name, nearby) -> onPlaceChosen(id, name, nearby));
    }

    private void openPlaceDetail(int id) {
        Intent intent = new Intent(PlaceActivity.this, PlaceDetailActivity.class);
        intent.putExtra("place_id", id);
        startActivity(intent);
    }

    /**
     * Choosing a row sets placeId, hides the result list and shows the header row. If the matching
     * row has non-zero coordinates, a place-info request is sent for it. Otherwise only placeId
     * changes, and the header keeps showing the earlier place.
     */
    private void onPlaceChosen(int id, String name, String nearby) {
        placeId = id;
        placeBulletinResultLl.setVisibility(View.GONE);
        placeBulletinNowRl.setVisibility(View.VISIBLE);
        for (int i = 0; i < searchResults.size(); i++) {
            LocSearch.ListBean place = searchResults.get(i);
            if (place.getId() == placeId) {
                double pointX = place.getPoi_x();
                double pointY = place.getPoi_y();
                // Zero in either coordinate counts as no location. For example, poi_x 116.4 with
                // poi_y 0 sends no request.
                if (pointX != 0 && pointY != 0) {
                    PlaceService.placeInfo(PlaceActivity.this, "" + placeId);
                }
                // Only the first row with a matching id is used.
                break;
            }
        }
    }

    // 刷新搜索
    private void refreshSearch() {
        // Resets paging to page 0 and marks the request as a fresh search. The
        // SEARCH_PLACE_SUCCESS handler then replaces the list instead of appending to it.
        isLoadingMore = false;
        pageIndex = 0;
        showLoading();
        SearchApi.searchPlace(PlaceActivity.this, searchKeyword, pageIndex);
    }

    // 加载搜索
    private void loadMoreSearch() {
        // pageIndex is advanced before the request is sent. If SEARCH_PLACE_ERROR arrives while
        // isLoadingMore is true, the index is stepped back: a failed page 3 leaves pageIndex at 2,
        // so the next load-more asks for page 3 again.
        isLoadingMore = true;
        pageIndex++;
        showLoading();
        SearchApi.searchPlace(PlaceActivity.this, searchKeyword, pageIndex);
    }

    @Override
    public void onWidgetClick(View view) {

    }


    @Override
    public void doBusiness() {
        // 查看已选地点信息
        if (placeId != 0) {
            // loadPlace fills the header from the stored place. place must be set before the
            // square list arrives so that showSquarePlaces can highlight the matching square or
            // marker.
            loadPlace(placeId);
            place = PlaceService.getPlaceFromDB(placeId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Runs on every resume, so a GPS switch changed while the screen was hidden takes effect
        // on return.
        MyApplication.getInstance().initSquareLoc();
        updateLocation();
    }

    //更新位置显示
    private void updateLocation() {
        // With GPS off, the my-location layer is switched off and the custom location dot style is
        // not applied.
        if (CoordinateUtil.checkGPSIsOpen(this)) {
            aMap.setMyLocationEnabled(true);
            setupLocationStyle();
        } else {
            aMap.setMyLocationEnabled(false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void doDestory() {
        // Pending delayed square queries are cancelled before the map is destroyed, so none of
        // them runs against a destroyed map.
        mapView.removeCallbacks(searchNearbySquaresRunnable);
        mapView.removeCallbacks(searchUnlessClickedRunnable);
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void setupLocationStyle() {
        //自定义系统定位小蓝点
        locationStyle = new MyLocationStyle();
        locationStyle.interval(30000);// 设置连续定位模式下的定位间隔，单位为毫秒。
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        locationStyle.strokeColor(Color.argb(180, 3, 145, 255));// 设置圆形的边框颜色
        locationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        locationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));// 设置圆形的填充颜色
        locationStyle.myLocationType(0);
        aMap.setMyLocationStyle(locationStyle);
    }

    private void initMap() {
        // On the first call, the controller is fetched. On a later call, all overlays are cleared
        // first and the controller is fetched again.
        if (aMap == null) {
            aMap = mapView.getMap();
        } else {
            aMap.clear(); //清除地图上所有覆盖物
            aMap.setMyLocationEnabled(true);
            aMap = mapView.getMap();
        }

        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setScaleControlsEnabled(false);
        //隐藏缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        //隐藏指南针图标
        mUiSettings.setCompassEnabled(false);
        //地图旋转手势不可用
        mUiSettings.setRotateGesturesEnabled(false);
        //隐藏默认高德定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        //指定地图位置：没有当前位置时默认显示北京
        if (MyApplication.getInstance().currentLatLng == null || MyApplication.getInstance().currentLatLng.longitude == 0 ||
                MyApplication.getInstance().currentLatLng.latitude == 0) {
            // With no usable stored position, the fallback view uses zoom 11, wider than the zoom
            // 13 used around a known position.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.904172, 116.407417), 11f, 0, 0)));

        } else {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MyApplication.getInstance().currentLatLng, 13f, 0, 0)));
        }

        //注册自定义信息窗口
        infoWindowAdapter = new PlaceInfoWindowAdapter();

        // Marker info windows are drawn by this adapter; the showInfoWindow calls in
        // showSquarePlaces and onMarkerClick render through it.
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        //设置最小缩放级别
        aMap.setMinZoomLevel(17.5F);
        //注册定位变化监听
        aMap.setOnMyLocationChangeListener(this);
        //绑定手势监听
        aMap.setOnMapTouchListener(this);
        //注册地图加载完成监听
        aMap.setOnMapLoadedListener(this);
        //注册Marker点击监听
        aMap.setOnMarkerClickListener(this);
        //注册地图点击监听
        aMap.setOnMapClickListener(this);
    }

    // 搜索附近的地点
    private void searchNearbySquares() {
        // Reads the visible region and asks the server for squares inside it, unless the
        // application's cached bounds already enclose the whole view. nearLeft is taken as the
        // bottom-left corner and farRight as the top-right corner.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLng leftBottom = visibleRegion.nearLeft; //nearLeft : 左下角
        LatLng rightTop = visibleRegion.farRight; //farRight : 右上角
        LatLng square4 = MyApplication.getInstance().squareLocation;
        LatLng square2 = MyApplication.getInstance().squareCenter;
        // If any coordinate of either cached corner is zero, the cache counts as empty and the
        // query always runs.
        if (!(square4.latitude != 0 && square2.latitude != 0 && square4.longitude != 0 && square2.longitude != 0)) {
            PlaceService.getSquaresPlace(PlaceActivity.this, "" + leftBottom.latitude, "" + leftBottom.longitude,
                    "" + rightTop.latitude, "" + rightTop.longitude);
        } else {
            // 当前视图超出已知范围时重新获取
            if (!(square4.latitude < leftBottom.latitude && square4.longitude < leftBottom.longitude && square2.latitude > rightTop.latitude && square2.longitude > rightTop.longitude)) {
                // The query is skipped only when squareLocation lies strictly below and left of
                // the view's bottom-left corner and squareCenter lies strictly above and right of
                // its top-right corner. For example, cache (39.90,116.40)-(39.92,116.42) with view
                // (39.905,116.405)-(39.915,116.415) sends nothing. Panning until the top edge
                // reaches 39.93 makes squareCenter.latitude 39.92 no longer greater, so a new
                // query is sent.
                PlaceService.getSquaresPlace(PlaceActivity.this, "" + leftBottom.latitude, "" + leftBottom.longitude,
                        "" + rightTop.latitude, "" + rightTop.longitude);
            }
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration lasts until onStopBusiness, so the bus replies handled in event() are
        // received only during that span.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // All replies are told apart by event.type. data is a JSON string for square and search
        // results, an int place id for located-place and place-detail replies, and a string id for
        // follow replies.
        if (event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            // 地图广场位置获取
            String squarePlacesJson = (String) event.data;
            showSquarePlaces(squarePlacesJson);
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // 搜索已选定位的位置信息
            placeId = (int) event.data;
            // A resolved location becomes the selection and the header is refreshed. If the
            // place's square id matches an entry in the current squarePlaces list and that entry
            // has four non-zero corners, the square is drawn as the highlighted polygon and the
            // selected marker goes back to the plain icon.
            loadPlace(placeId);
            place = PlaceService.getPlaceFromDB(placeId);
            for (int j = 0; j < squarePlaces.size(); j++) {
                SquarePlace.ListBean squarePlace = squarePlaces.get(j);
                if (squarePlace != null && place.getSquare_id().equals(squarePlace.getSquareID())) {
                    if (squarePlace.getLat1() != 0 && squarePlace.getLng1() != 0 &&
                            squarePlace.getLat2() != 0 && squarePlace.getLng2() != 0) {
                        // 绘制已选定位的小区
                        drawSquare(false, squarePlace.getLat1(), squarePlace.getLng1(), squarePlace.getLat2(), squarePlace.getLng2(), true);
                        if (selectedMarker != null) {
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                        }
                    }
                }
            }
        } else if (event.type == BusEvent.Type.SEARCH_PLACE_SUCCESS) {
            // 搜索成功
            hideLoading();
            // The paging mode of the request decides which of the two loading animations to end.
            if (isLoadingMore) {
                placeBulletinResultLl.finishLoadmore();
            } else {
                placeBulletinResultLl.finishRefreshing();
            }
            String json = (String) event.data;
            LocSearch locSearch = new Gson().fromJson(json, LocSearch.class);
            if (locSearch != null) {
                List<LocSearch.ListBean> result = locSearch.getList();
                showSearchResults(result);
                // The empty tip shows only when a fresh search returns nothing. An empty later
                // page keeps the rows already shown and hides the tip.
                if (!isLoadingMore && result.size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }
            }
            // The result list replaces the header row even when the JSON parses to null.
            placeBulletinResultLl.setVisibility(View.VISIBLE);
            placeBulletinNowRl.setVisibility(View.GONE);
        } else if (event.type == BusEvent.Type.SEARCH_PLACE_ERROR) {
            // 搜索失败
            hideLoading();
            if (isLoadingMore) {
                placeBulletinResultLl.finishLoadmore();
                // Undoes the increment from loadMoreSearch so the failed page is requested again.
                pageIndex--;
            } else {
                placeBulletinResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.PLACE_DETAIL_SUCCESS) {
            // 地点信息查询成功(移到所选地点定位)
            placeId = (int) event.data;
            loadPlace(placeId);
            place = PlaceService.getPlaceFromDB(placeId);
            if (place != null) {
                double pointX = place.getPoi_x();
                double pointY = place.getPoi_y();
                if (pointX != 0 && pointY != 0) {
                    // poi_y is used as latitude and poi_x as longitude, the same mapping used for
                    // markers in showSquarePlaces.
                    LatLng ll = new LatLng(pointY, pointX);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
                    // searchNearbySquares reads the visible region, so it runs 500 ms after the
                    // camera move rather than immediately, on the main thread.
                    mapView.postDelayed(searchNearbySquaresRunnable, 500);
                }
            }
        } else if (event.type == BusEvent.Type.PLACE_FOLLOW_SUCCESS) {
            // The followed id arrives as a string and is compared with each row id in text form.
            // Only the first match is marked as followed before the list is redrawn.
            String followedPlaceId = (String) event.data;
            for (int i = 0; i < searchResults.size(); i++) {
                LocSearch.ListBean result = searchResults.get(i);
                if (result != null && followedPlaceId.equals("" + result.getId())) {
                    result.setFollowed(true);
                    resultAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Takes longitude first, then latitude. The camera is recentred, the place at this point is
     * looked up through locatedPlace, and a square query is posted one second later so that it
     * reads the moved view.
     */
    private void moveToLocation(double myPositionLng, double myPositionLat) {
        LatLng ll = new LatLng(myPositionLat, myPositionLng);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
        // 当前定位
        PlaceService.locatedPlace(PlaceActivity.this, "" + myPositionLat, "" + myPositionLng, false);
        mapView.postDelayed(searchNearbySquaresRunnable, 1000);
    }

    /**
     * Types other than POI and IOI, including null, get the square icon, the same as SQUARE.
     */
    private void showPlaceHeader(String name, String icon, String type, String nearby) {
        placeBulletinLocName.setText(name);
        placeBulletinLocNearby.setText("附近  " + nearby);
        if ("POI".equals(type)) {
            placeBulletinLocIcon.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(type)) {
            placeBulletinLocIcon.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(type)) {
            placeBulletinLocIcon.setImageResource(R.drawable.place_square_icon);
        } else {
            placeBulletinLocIcon.setImageResource(R.drawable.place_square_icon);
        }
        // 没有图标时，使用名称首字生成的文字头像
        if (TextUtils.isEmpty(icon)) {
            if (!TextUtils.isEmpty(name)) {
                // The first character of the name becomes the avatar letter. An empty name leaves
                // whatever image the view already had.
                String firstChar = String.valueOf(name.charAt(0));
                TextAvatarDrawable avatarDrawable = TextAvatarDrawable.builder()
                        .beginConfig()
                        .textColor(getResources().getColor(R.color.textAvatarColor))
                        .useFont(Typeface.DEFAULT)
                        .width(65)
                        .height(65)
                        .toUpperCase()
                        .withBorder(3, getResources().getColor(R.color.textAvatarColor))
                        .endConfig()
                        .buildRoundRect(firstChar, Color.WHITE, 15);
                placeBulletinLocationIcon.setImageDrawable(avatarDrawable);
            }
        } else {
            // A remote icon is resized and cropped to 200 by 200 and made round. The current image
            // stays as the placeholder while it loads.
            Picasso.get().load(icon).resize(200, 200).centerCrop()
                    .placeholder(placeBulletinLocationIcon.getDrawable())
                    .transform(new CircleTransform())
                    .into(placeBulletinLocationIcon);
        }
    }

    /**
     * A fresh search clears the list first, and a load-more appends to it. Page 0 therefore
     * replaces the rows, and page 1 adds after them.
     */
    private void showSearchResults(List<LocSearch.ListBean> results) {
        if (!isLoadingMore) {
            searchResults.clear();
        }
        searchResults.addAll(results);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Lifting a finger schedules the square query for the new view. Putting a finger down
        // hides any open info window and resets the tap flag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手指抬起后，搜索当前视图所属广场
            mapView.postDelayed(searchUnlessClickedRunnable, 500);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏已点信息框
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
            }
            // Reset on each new touch, so isMapClicked only reflects a tap made during the current
            // gesture.
            isMapClicked = false;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // 地图点击
        isMapClicked = true;
        // A tap looks up the place at the tapped point, independent of any marker or polygon under
        // it.
        Log.d("GMAP", "onMapClick---->" + latLng.longitude + ":::" + latLng.latitude);
        // 当前定位
        PlaceService.locatedPlace(PlaceActivity.this, "" + latLng.latitude, "" + latLng.longitude, false);
    }

    @Override
    public void onMapLoaded() {
        // The first square query waits until the map has loaded, when a visible region is
        // available.
        searchNearbySquares();
    }

    @Override
    public void onMyLocationChange(Location location) {
        //定位变化后，移动到当前位置
        double myPositionLat = location.getLatitude();
        double myPositionLng = location.getLongitude();
        // A fix with zero latitude or longitude is ignored. Otherwise the fix is stored on the
        // application, where initMap reads it for the starting camera, and the camera follows it
        // through moveToLocation.
        if ((myPositionLat != 0) && (myPositionLng != 0)) {
            LatLng ll = new LatLng(myPositionLat, myPositionLng);
            MyApplication.getInstance().currentLatLng = ll;
            moveToLocation(myPositionLng, myPositionLat);
        }
    }

    // 广场信息
    private void showSquarePlaces(String squarePlacesJson) {
        // Replaces all square overlays with the new server list. Old POI markers and plain
        // polygons are removed, then each POI becomes a marker tagged with its place id, and each
        // SQUARE with four non-zero corners becomes an outlined polygon. The highlighted polygon
        // and selectedMarker are not in these lists and survive the rebuild.
        SquarePlace squarePlaceResult = new Gson().fromJson(squarePlacesJson, SquarePlace.class);
        if (squarePlaceResult != null) {
            squarePlaces = squarePlaceResult.getList();
            for (Marker old : placeMarkers) {
                old.remove();
            }
            placeMarkers.clear();
            for (Polygon old : squarePolygons) {
                old.remove();
            }
            squarePolygons.clear();
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean squarePlace = squarePlaces.get(i);
                if (squarePlace != null) {
                    String type = squarePlace.getType();
                    if ("POI".equals(type)) {
                        // POI
                        // 地图绘制位置标识
                        LatLng poi = new LatLng(squarePlace.getLat1(), squarePlace.getLng1());
                        Marker m = aMap.addMarker(new MarkerOptions()
                                .position(poi)
                                .snippet("" + squarePlace.getPlaceName())
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.marker_icon))
                        );
                        // onMarkerClick casts this stored object to int for its place-info
                        // request.
                        m.setObject(squarePlace.getPlaceID());
                        // 加入列表
                        placeMarkers.add(m);
                    } else if ("SQUARE".equals(type)) {
                        // 广场/小区/园区
                        if (squarePlace.getLat1() != 0 && squarePlace.getLng1() != 0 &&
                                squarePlace.getLat2() != 0 && squarePlace.getLng2() != 0) {
                            // 绘制广场
                            drawSquare(false, squarePlace.getLat1(), squarePlace.getLng1(), squarePlace.getLat2(), squarePlace.getLng2(), false);
                        }
                    }
                }
            }
        }
        // With no current place, only the plain overlays are drawn and nothing is highlighted.
        if (place == null) {
            return;
        }
        // A square place is highlighted by drawing its square as the selected polygon, and any
        // selected marker is reset to the plain icon with its window closed.
        if ("SQUARE".equals(place.getType())) {
            // 获取当前地点所属广场信息
            for (int j = 0; j < squarePlaces.size(); j++) {
                SquarePlace.ListBean squarePlace = squarePlaces.get(j);
                if (squarePlace != null && place.getSquare_id().equals(squarePlace.getSquareID())) {
                    if (squarePlace.getLat1() != 0 && squarePlace.getLng1() != 0 &&
                            squarePlace.getLat2() != 0 && squarePlace.getLng2() != 0) {
                        // 绘制已选定位的广场
                        drawSquare(false, squarePlace.getLat1(), squarePlace.getLng1(), squarePlace.getLat2(), squarePlace.getLng2(), true);
                        if (selectedMarker != null) {
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                            selectedMarker.hideInfoWindow();
                        }
                    }
                }
            }
        } else if ("POI".equals(place.getType()) || "IOI".equals(place.getType())) {
            // An existing POI marker is reused only when its position equals the place's
            // coordinates exactly as doubles. Otherwise the previous selected marker is removed,
            // and a new marker with the chosen icon is added at the place's coordinates.
            boolean isPoiCompare = false;
            for (int i = 0; i < placeMarkers.size(); i++) {
                Marker marker = placeMarkers.get(i);
                if (marker != null) {
                    LatLng ll = marker.getPosition();
                    if (ll.latitude == place.getPoi_y() && ll.longitude == place.getPoi_x()) {
                        selectedMarker = marker;
                        selectedMarker.showInfoWindow();
                        isPoiCompare = true;
                        break;
                    }
                }
            }
            if (!isPoiCompare) {
                if (selectedMarker != null) {
                    selectedMarker.remove();
                }
                LatLng poi = new LatLng(place.getPoi_y(), place.getPoi_x());
                selectedMarker = aMap.addMarker(new MarkerOptions()
                        .position(poi)
                        .snippet(place.getName())
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.choose_marker))
                );
                selectedMarker.setObject(place.getPlace_id());
                selectedMarker.showInfoWindow();
            }
        }
    }

    /**
     * 绘制小区
     *
     * @param isOutline     是否只绘制轮廓线
     * @param centerLat1    第一个角点纬度
     * @param centerLng1    第一个角点经度
     * @param lat           对角点纬度
     * @param lng           对角点经度
     * @param isChoosen     是否为已选区域
     */
    private void drawSquare(boolean isOutline, double centerLat1, double centerLng1,double lat, double lng, boolean isChoosen) {
        // The two corners define a box aligned with the axes. For example, (30.0,120.0) and
        // (30.1,120.2) give the vertices (30.0,120.0), (30.0,120.2), (30.1,120.2) and
        // (30.1,120.0). The outline branch repeats the first point to close the polyline, while a
        // polygon closes itself.
        if (isOutline) {
            List<LatLng> mArrayLatLng = new ArrayList<>();
            mArrayLatLng.add(new LatLng(centerLat1, centerLng1));
            mArrayLatLng.add(new LatLng(centerLat1, lng));
            mArrayLatLng.add(new LatLng(lat, lng));
            mArrayLatLng.add(new LatLng(lat, centerLng1));
            mArrayLatLng.add(new LatLng(centerLat1, centerLng1));
            aMap.addPolyline(new PolylineOptions().addAll(mArrayLatLng).width(4)
                    .color(getResources().getColor(R.color.textAvatarColor)));
        } else {
            List<LatLng> mArrayLatLng = new ArrayList<>();
            mArrayLatLng.add(new LatLng(centerLat1, centerLng1));
            mArrayLatLng.add(new LatLng(centerLat1, lng));
            mArrayLatLng.add(new LatLng(lat, lng));
            mArrayLatLng.add(new LatLng(lat, centerLng1));
            // Only one highlighted square is kept at a time: the previous one is removed before
            // the new one is stored. Plain squares are kept in squarePolygons.
            if (isChoosen) {
                // 绘制已选区域
                // 清空多边形
                if (squarePolygon != null) {
                    squarePolygon.remove();
                }
                squarePolygon = aMap.addPolygon(new PolygonOptions().addAll(mArrayLatLng)
                        .fillColor(getResources().getColor(R.color.placeChoose))
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4)
                );
            } else {
                // A fill colour of 0 is fully transparent, so plain squares show only their
                // border.
                squarePolygons.add(aMap.addPolygon(new PolygonOptions().addAll(mArrayLatLng)
                        .fillColor(0)
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4)
                ));
            }
        }
    }

    private void loadPlace(int placeId) {
        // Reads the place from the local store; a missing place leaves the header unchanged and
        // sets place to whatever the lookup returned.
        place = PlaceService.getPlaceFromDB(placeId);
        if (place != null) {
            showPlaceHeader(place.getName(), place.getIcon(),
                    place.getType(), place.getNearby_name());
        }
    }

    private void startSearch() {
        // The keyword is trimmed, so input made only of spaces counts as empty and sends no
        // request.
        searchKeyword = placeBulletinContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            TipPopupUtils.showTip(this, "搜索内容为空");
            return;
        }
        KeyboardUtils.hideSoftInput(PlaceActivity.this);
        restartSearch();
    }

    private void restartSearch() {
        // Same steps as refreshSearch: page 0, fresh-search mode, then the request.
        pageIndex = 0;
        isLoadingMore = false;
        showLoading();
        SearchApi.searchPlace(PlaceActivity.this, searchKeyword, pageIndex);
    }

    @OnClick({R.id.place_bulletin_finish, R.id.place_bulletin_search_tv, R.id.place_bulletin_close_iv, R.id.place_bulletin_content_clear_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.place_bulletin_search_tv:
                // 防止快速重复点击
                if (ClickFilter.isFastClick(view)) {
                    break;
                } else {
                    startSearch();
                }
                break;
            case R.id.place_bulletin_close_iv:
                finish();
                break;
            case R.id.place_bulletin_content_clear_iv:
                // Setting empty text also fires onTextChanged, which hides the clear icon as well.
                // The view then goes back from the results to the header row.
                placeBulletinContentEt.setText("");
                placeBulletinContentClearIv.setVisibility(View.GONE);
                placeBulletinResultLl.setVisibility(View.GONE);
                searchNoResultTip.setVisibility(View.GONE);
                placeBulletinNowRl.setVisibility(View.VISIBLE);
                break;
            case R.id.place_bulletin_finish:
                Intent intent = new Intent();
                // placeId is returned even when it is still 0. Name and coordinates are added only
                // when a place has been loaded, so the caller must allow for those extras being
                // missing.
                intent.putExtra("place_id", placeId);
                if (place != null) {
                    intent.putExtra("place_name", place.getName());
                    intent.putExtra("point_x", place.getPoi_x());
                    intent.putExtra("point_y", place.getPoi_y());
                }
                setResult(101, intent);
                finish();
                break;
        }
    }

    /**
     * Clears the highlighted square, resets the previous selected marker to the plain icon, then
     * makes the clicked marker the selection with the chosen icon and its window open. Returning
     * true consumes the click, so the map's default marker handling does not also run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // 清空多边形
        if (squarePolygon != null) {
            squarePolygon.remove();
        }
        // 清空已点位标记图标
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
        }
        selectedMarker = marker;
        selectedMarker.showInfoWindow();
        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.choose_marker));
        // The marker's object must hold an int place id, as set in showSquarePlaces.
        PlaceService.placeInfo(PlaceActivity.this, "" + (int) marker.getObject());
        return true;
    }
}
