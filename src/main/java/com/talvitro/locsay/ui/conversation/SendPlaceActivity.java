/*
 * Lets the user pick a place to send in a conversation and hands it back to the calling screen as
 * result code 102, with place_id, place_name, place_icon and nearby_place extras. An AMap view
 * with gestures turned off shows the visible region's squares as outlines and its POIs as markers,
 * and it highlights the current place. Three lists feed the choice: nearby hot places, followed
 * places and keyword search results. Requests go out through PlaceService and SearchApi, and their
 * replies come back as BusEvent messages that event() handles on the main thread. Those replies
 * update the lists, the overlays and the current place, so they only arrive while the bus
 * registration from onStartBusiness is active. Camera moves are followed by delayed runnables or
 * one-shot timers that load the squares for the new view or ask which place lies at a point.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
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
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.api.SearchApi;
import com.talvitro.locsay.adapter.SendPlaceAttentionListItemAdapter;
import com.talvitro.locsay.adapter.SendPlaceLocSearchListItemAdapter;
import com.talvitro.locsay.adapter.SendPlaceNearbyHotListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.apidata.NearbyHotRes;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Acts as the map-loaded and location-change listener for its own map; setupMap registers it for
 * both.
 */
public class SendPlaceActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener {

    @BindView(R.id.send_place_content_et)
    EditText sendPlaceContentEt;
    @BindView(R.id.send_place_map)
    TextureMapView sendPlaceMap;
    @BindView(R.id.send_place_nearbyhot_tab)
    TextView sendPlaceNearbyhotTab;
    @BindView(R.id.send_place_nearbyhot_list)
    ListView sendPlaceNearbyhotList;
    @BindView(R.id.send_place_attention_tab)
    TextView sendPlaceAttentionTab;
    @BindView(R.id.send_place_attention_list)
    ListView sendPlaceAttentionList;
    @BindView(R.id.send_place_now_rl)
    RelativeLayout sendPlaceNowRl;
    @BindView(R.id.send_place_content_clear_iv)
    ImageView sendPlaceContentClearIv;
    @BindView(R.id.send_place_search_result_ll)
    TwinklingRefreshLayout sendPlaceSearchResultLl;
    @BindView(R.id.send_place_search_result_list)
    ListView sendPlaceSearchResultList;
    @BindView(R.id.search_no_result_tip)
    TextView searchNoResultTip;

    /**
     * Place id passed in by the caller through the place_id extra, 0 when there is none. A
     * LOCATED_PLACE_SUCCESS event replaces it, and after that onResume no longer turns on the
     * location layer.
     */
    private int placeId;
    private String keyword;
    private String account;
    /**
     * Same view as sendPlaceMap, looked up again by id in initView. The activity forwards the map
     * lifecycle calls to it and posts its delayed runnables on it.
     */
    private TextureMapView mapView;
    AMap aMap;//地图控制器对象
    private MyLocationStyle myLocationStyle;

    /**
     * Place the map is centred on, read from the local database by id. It is null until known, and
     * while it is null showSquares does no highlighting.
     */
    private Place currentPlace;
    /**
     * Squares and POIs from the latest SQUARES_PLACE_SUCCESS reply. showSquares replaces the whole
     * list, and the located-place handler searches it for the current square's id.
     */
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();
    /**
     * The only filled, highlighted square. drawSquare removes it before adding a new one, so at
     * most one such polygon exists.
     */
    private Polygon selectedPolygon;
    private PlaceInfoWindowAdapter infoWindowAdapter;
    /**
     * Marker whose info window is open, set by list clicks and doBusiness and read by
     * centerOnMarkerRunnable 500 ms later. When it is replaced, the earlier marker stays on the
     * map and only its info window is hidden.
     */
    private Marker infoMarker;

    private List<LocSearch.ListBean> searchResults; //搜索结果列表
    /**
     * Tells the search reply handler whether the reply is an extra page to append (true) or a
     * first page that replaces the list (false). It is set before each SearchApi call.
     */
    private boolean loadingMore = false;//搜索结果是否添加更多
    /**
     * Page requested most recently. It starts at 0, grows by one with each load-more and drops
     * back by one when that load fails.
     */
    private int pageIndex = 0;//分页关键字
    //搜索结果列表适配器
    private SendPlaceLocSearchListItemAdapter locSearchAdapter;

    private List<NearbyHotRes.ListBean> nearbyHotList;//附近热点
    private SendPlaceNearbyHotListItemAdapter nearbyHotAdapter;
    private List<Place> attentionPlaces;//关注的地盘
    private SendPlaceAttentionListItemAdapter attentionAdapter;
    /**
     * -1 means nothing has been chosen yet; the send button will not finish while it is still -1.
     */
    private int selectedPlaceId = -1;
    private String placeName;
    private String placeIcon;
    private String nearbyPlace;
    /**
     * Both runnables are held as single instances, so postDelayed and the removeCallbacks calls in
     * doDestory refer to the same objects.
     */
    private final Runnable requestSquaresRunnable = this::requestSquaresInView;
    private final Runnable centerOnMarkerRunnable = () -> {
        // Centres the camera 0.0002° of latitude (about 22 m) north of the marker, so the marker
        // and its open info window sit below the centre of the view.
        LatLng a = infoMarker.getPosition();
        LatLng a1 = new LatLng(a.latitude + 0.0002, a.longitude);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(a1));
    };

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        Intent intent = getIntent();
        // A missing extra gives 0, which doBusiness and onResume treat as no starting place; the
        // map then follows the device location instead.
        placeId = intent.getIntExtra("place_id", 0);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_send_place;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // The map view gets the saved-state bundle in onCreate, and setupMap runs after that so
        // getMap is called on a view that has been created.
        mapView = contentView.findViewById(R.id.send_place_map);
        mapView.onCreate(savedInstanceState);
        setupMap();
        sendPlaceContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows while there is text and hides when the text is empty.
                if (s.length() > 0) {
                    sendPlaceContentClearIv.setVisibility(View.VISIBLE);
                } else {
                    sendPlaceContentClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendPlaceContentEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        sendPlaceContentEt.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // Starts a search from either the keyboard search action or a hardware Enter key.
        sendPlaceContentEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A hardware key sends both a down and an up event. Searching only on ACTION_UP,
                // or when there is no event as with the IME action, runs the search once, while
                // returning true consumes both events.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    submitSearch();
                    KeyboardUtils.hideSoftInput(SendPlaceActivity.this);
                }
                return true;
            }
            return false;
        });

        sendPlaceSearchResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshSearch();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreSearch();
            }
        });
        // The pull-down gesture is switched off, so new queries go through submitSearch and this
        // layout pages further results through onLoadMore.
        sendPlaceSearchResultLl.setEnableRefresh(false);

        // Sets up the search result list and its adapter; the list created here is the one
        // showSearchResults fills.
        isFastDoubleClick();

        initNearbyHotList();
        initAttentionList();
    }

    /**
     * Creates the backing list for search results and hooks up the adapter's choose callback.
     * Picking a search result therefore ends the screen at once through finishWithPlace, unlike
     * the two tab lists.
     */
    private void isFastDoubleClick() {
        //初始化搜索结果列表的adapter
        searchResults = new ArrayList<>();
        locSearchAdapter = new SendPlaceLocSearchListItemAdapter(searchResults, this);
        sendPlaceSearchResultList.setAdapter(locSearchAdapter);
        locSearchAdapter.setOnItemPlaceChooseListener((place_id, place_name, place_icon, nearby_place) -> {
            finishWithPlace(place_id, place_name, place_icon, nearby_place);
        });
    }

    /**
     * Records the choice and returns it to the caller with result code 102 and the same four
     * extras the send button puts in, then finishes.
     */
    private void finishWithPlace(int place_id, String place_name, String place_icon, String nearby_place) {
        selectedPlaceId = place_id;
        placeName = place_name;
        placeIcon = place_icon;
        nearbyPlace = nearby_place;
        Intent data = new Intent();
        data.putExtra("place_id", selectedPlaceId);
        data.putExtra("place_name", placeName);
        data.putExtra("place_icon", placeIcon);
        data.putExtra("nearby_place", nearbyPlace);
        setResult(102, data);
        finish();
    }

    private void initNearbyHotList() {
        nearbyHotList = new ArrayList<>();
        nearbyHotAdapter = new SendPlaceNearbyHotListItemAdapter(nearbyHotList, this);
        sendPlaceNearbyhotList.setAdapter(nearbyHotAdapter);
        sendPlaceNearbyhotList.setOnItemClickListener(this::onNearbyHotItemClick);
        // Choosing a nearby hot place only records it; the screen stays open until the send button
        // is tapped.
        nearbyHotAdapter.setOnItemPlaceChooseListener((place_id, place_name, place_icon, nearby_place) -> {
            setSelectedNearbyPlace(place_id, place_name, place_icon, nearby_place);
        });
    }

    /**
     * Moves the map to the clicked nearby hot entry and then acts on its type. point_y is passed
     * as latitude and point_x as longitude, following the LatLng(lat, lng) order.
     */
    private void onNearbyHotItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (infoMarker != null) {
            infoMarker.hideInfoWindow();
        }
        //先移动地图到选中的项
        NearbyHotRes.ListBean listBean = nearbyHotList.get(pos);
        if (listBean != null) {
            double poi_y = listBean.getPoint_y();
            double poi_x = listBean.getPoint_x();
            LatLng latLng = new LatLng(poi_y, poi_x);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // Delayed 500 ms after moveCamera, so that requestSquaresInView reads the visible
            // region of the new view.
            mapView.postDelayed(requestSquaresRunnable, 500);
            // For a square, a one-shot Timer asks after 600 ms which place lies at this point. The
            // call runs on the Timer's background thread, and the answer comes back as
            // LOCATED_PLACE_SUCCESS, which highlights the square. Cancelling inside run ends the
            // timer's thread after its single task.
            if ("SQUARE".equals(listBean.getType())) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        PlaceService.locatedPlace(SendPlaceActivity.this, poi_y + "", poi_x + "", false);
                        timer.cancel();
                    }
                }, 600);
            } else if ("POI".equals(listBean.getType())) {
                // For a POI, a new marker carrying the entry's name is added with its info window
                // open. centerOnMarkerRunnable then shifts the view north so the window fits.
                LatLng a = new LatLng(listBean.getPoint_y(), listBean.getPoint_x());
                //加marker
                infoMarker = aMap.addMarker(new MarkerOptions().position(a)
                        .snippet(listBean.getName() + "")
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.marker_icon)));
                infoMarker.showInfoWindow();// 设置默认显示一个infowinfow
                mapView.postDelayed(centerOnMarkerRunnable, 500);
            }
        }
    }

    /**
     * Stores the choice without finishing; the send button reads it later.
     */
    private void setSelectedNearbyPlace(int place_id, String place_name, String place_icon, String nearby_place) {
        selectedPlaceId = place_id;
        placeName = place_name;
        placeIcon = place_icon;
        nearbyPlace = nearby_place;
    }

    private void initAttentionList() {
        attentionPlaces = new ArrayList<>();
        attentionAdapter = new SendPlaceAttentionListItemAdapter(attentionPlaces, this);
        sendPlaceAttentionList.setAdapter(attentionAdapter);
        sendPlaceAttentionList.setOnItemClickListener(this::onAttentionItemClick);
        attentionAdapter.setOnItemPlaceChooseListener((place_id, place_name, place_icon, nearby_place) -> {
            setSelectedAttentionPlace(place_id, place_name, place_icon, nearby_place);
        });
    }

    /**
     * Same steps as onNearbyHotItemClick, for a followed place; here poi_y is latitude and poi_x
     * is longitude.
     */
    private void onAttentionItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (infoMarker != null) {
            infoMarker.hideInfoWindow();
        }
        //先移动地图到选中的项
        Place listBean = attentionPlaces.get(pos);
        if (listBean != null) {
            double poi_y = listBean.getPoi_y();
            double poi_x = listBean.getPoi_x();
            LatLng latLng = new LatLng(poi_y, poi_x);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            mapView.postDelayed(requestSquaresRunnable, 500);
            if ("SQUARE".equals(listBean.getType())) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        PlaceService.locatedPlace(SendPlaceActivity.this, poi_y + "", poi_x + "", false);
                        timer.cancel();
                    }
                }, 600);
            } else if ("POI".equals(listBean.getType())) {
                LatLng a = new LatLng(listBean.getPoi_y(), listBean.getPoi_x());
                //加marker
                infoMarker = aMap.addMarker(new MarkerOptions().position(a)
                        .snippet(listBean.getName() + "")
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.marker_icon)));
                infoMarker.showInfoWindow();// 设置默认显示一个infowinfow
                mapView.postDelayed(centerOnMarkerRunnable, 500);
            }
        }
    }

    private void setSelectedAttentionPlace(int place_id, String place_name, String place_icon, String nearby_place) {
        selectedPlaceId = place_id;
        placeName = place_name;
        placeIcon = place_icon;
        nearbyPlace = nearby_place;
    }

    //刷新搜索结果
    private void refreshSearch() {
        // Restarts at page 0 with loadingMore set to false, so the reply replaces the list and
        // ends the refresh spinner.
        loadingMore = false;
        pageIndex = 0;
        showLoading();
        SearchApi.searchPlace(this, keyword, pageIndex);
    }

    //加载更多搜索结果
    private void loadMoreSearch() {
        // The flag is set before the request, so the reply is appended and finishLoadmore is
        // called. Example: after pages 0 and 1 have loaded, pageIndex is 1 and this asks for 2. If
        // that fails it goes back to 1, so the next attempt asks for 2 again.
        loadingMore = true;
        pageIndex++;
        showLoading();
        SearchApi.searchPlace(this, keyword, pageIndex);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doBusiness() {
        // With a starting place, the map jumps to it using the local database and the nearby hot
        // list for its square is requested. With placeId 0 this step is skipped, and onResume
        // turns on the location layer instead.
        if (placeId != 0) {
            currentPlace = PlaceService.getPlaceFromDB(placeId);
            if (currentPlace != null) {
                PlaceService.nearbyHot(this, currentPlace.getSquare_id(), 10);
                LatLng latLng = new LatLng(currentPlace.getPoi_y(), currentPlace.getPoi_x());
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                // POI and IOI places get a marker with an open info window. Squares are
                // highlighted later, when showSquares finds them in the square list.
                if ("POI".equals(currentPlace.getType()) || "IOI".equals(currentPlace.getType())) {
                    LatLng a = new LatLng(currentPlace.getPoi_y(), currentPlace.getPoi_x());
                    //加marker
                    infoMarker = aMap.addMarker(new MarkerOptions().position(a)
                            .snippet(currentPlace.getName() + "")
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.marker_icon)));
                    infoMarker.showInfoWindow();// 设置默认显示一个infowinfow
                    mapView.postDelayed(centerOnMarkerRunnable, 500);
                }
            }
        }

        // Followed places come from the local database when there are any. Otherwise they are
        // fetched, and FOLLOWED_PLACES_SUCCESS rereads the database to fill the list.
        List<Place> placeFollowFromDB = PlaceService.getPlaceFollowFromDB();
        if (placeFollowFromDB == null || placeFollowFromDB.size() == 0) {
            PlaceService.followedPlaces(this);
        } else {
            //显示关注列表
            showAttentionPlaces(placeFollowFromDB);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is told about resume here and about pause in onPause, so its rendering
        // starts and stops with the activity.
        mapView.onResume();
        MyApplication.getInstance().initSquareLoc();
        // placeId can also become non-zero through LOCATED_PLACE_SUCCESS; after that, later
        // resumes leave the location layer as it is.
        if (placeId == 0) {//未传入地盘时获取当前位置
            enableMyLocation();
        }
    }

    private void enableMyLocation() {
        // The location layer is turned on only when the GPS check passes, and each location fix
        // then reaches onMyLocationChange.
        boolean open = CoordinateUtil.checkGPSIsOpen(this);
        if (open) {
            aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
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
        // Pending delayed runnables are removed first, so neither one touches the map or reads
        // infoMarker after the map view is destroyed.
        mapView.removeCallbacks(requestSquaresRunnable);
        mapView.removeCallbacks(centerOnMarkerRunnable);
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the bundle that initView later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setupLocationStyle() {
        // Style for the location dot: a custom icon and a translucent blue accuracy circle with a
        // stroke width of 5.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(30000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.gps_point));
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void setupMap() {
        // In this file setupMap runs once, from initView, while aMap is still null, so the first
        // branch is the one taken.
        if (aMap == null) {
            aMap = mapView.getMap();
        } else {
            //清空地图上的覆盖物
            aMap.clear();
            aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
            aMap = mapView.getMap();
        }
        //地图基本设置
        UiSettings mUiSettings;    //定义一个UiSettings对象
        mUiSettings = aMap.getUiSettings();
        //比例尺默认显示,这里不显示
        mUiSettings.setScaleControlsEnabled(false);
        //缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        // With every gesture off, the camera moves only through the moveCamera and animateCamera
        // calls in this class.
        mUiSettings.setAllGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示,这里不显示
        // The last location stored by onMyLocationChange is reused at zoom 13 when both of its
        // coordinates are non-zero; otherwise the fixed fallback point is shown at zoom 11.
        if (MyApplication.getInstance().mapCenter != null &&
                MyApplication.getInstance().mapCenter.longitude != 0 &&
                MyApplication.getInstance().mapCenter.latitude != 0) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MyApplication.getInstance().mapCenter, 13, 0, 0)));
        } else {
            //移动到北京天安门
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.904172, 116.407417), 11, 0, 0)));
        }
        // Info windows are built by PlaceInfoWindowAdapter for the markers, whose snippet carries
        // the place name.
        infoWindowAdapter = new PlaceInfoWindowAdapter();
        //定制infowindow
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setMinZoomLevel(17.5f);
        //监听定位变化和地图加载完成
        aMap.setOnMyLocationChangeListener(this);
        // These two listeners start the work: loading the map triggers the first square request,
        // and a location fix recentres the map.
        aMap.setOnMapLoadedListener(this);
    }

    //当前地图视图矩形范围内的地盘
    private void requestSquaresInView() {
        // Asks for the squares of the visible region, unless that region lies inside the area
        // bounded by the application's squareLocation and squareCenter.
        VisibleRegion vr = aMap.getProjection().getVisibleRegion();
        // The request uses the region's near-left and far-right corners as its two bounds.
        LatLng farLeft = vr.nearLeft;
        LatLng farRight = vr.farRight;
        LatLng squareLocation = MyApplication.getInstance().squareLocation;
        LatLng squareCenter = MyApplication.getInstance().squareCenter;
        // If any coordinate of the stored area is 0, the area is treated as unknown and the
        // request is always sent.
        if (squareLocation.latitude == 0 || squareCenter.latitude == 0
                || squareLocation.longitude == 0 || squareCenter.longitude == 0) {
            PlaceService.getSquaresPlace(this,
                    farLeft.latitude + "",
                    farLeft.longitude + "",
                    farRight.latitude + "",
                    farRight.longitude + "");
        } else {
            // The view counts as covered only when squareLocation is below and left of the
            // near-left corner and squareCenter is above and right of the far-right corner.
            // Example: with a stored area from (39.90, 116.39) to (39.92, 116.42) and view corners
            // (39.905, 116.40) and (39.915, 116.41), all four tests hold and nothing is requested.
            // If the far-right latitude reaches 39.93, a request goes out.
            if (squareLocation.latitude < farLeft.latitude
                    && squareLocation.longitude < farLeft.longitude
                    && squareCenter.latitude > farRight.latitude
                    && squareCenter.longitude > farRight.longitude) {
                //当前视图在已加载的地盘范围内，不用重新加载
            } else {
                PlaceService.getSquaresPlace(this,
                        farLeft.latitude + "",
                        farLeft.longitude + "",
                        farRight.latitude + "",
                        farRight.longitude + "");
            }
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Bus replies are delivered only between this registration and the unregister in
        // onStopBusiness.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so each branch can update views and the map directly. event.data
     * holds a JSON string for square, nearby hot and search replies, and an Integer place id for
     * the located place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            showSquares((String) event.data);
        } else if (event.type == BusEvent.Type.NEARBY_HOT_MORE_SUCCESS) {
            String nearBy = (String) event.data;
            NearbyHotRes nearbyHotRes = new Gson().fromJson(nearBy, NearbyHotRes.class);
            if (nearbyHotRes != null) {
                showNearbyHot(nearbyHotRes.getList());
            }
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // The located place becomes the current place. If it is a square, its entry in
            // squarePlaces is drawn as the highlight, replacing any earlier one; if that list has
            // not arrived yet, showSquares highlights it when it does.
            placeId = (Integer) event.data;
            currentPlace = PlaceService.getPlaceFromDB(placeId);
            if (currentPlace != null && "SQUARE".equals(currentPlace.getType())) {
                for (int i = 0; i < squarePlaces.size(); i++) {
                    SquarePlace.ListBean squareBean = squarePlaces.get(i);
                    if (squareBean == null) {
                        continue;
                    }
                    if (!currentPlace.getSquare_id().equals(squareBean.getSquareID())) {
                        continue;
                    }
                    if (squareBean.getLat1() != 0
                            && squareBean.getLng1() != 0
                            && squareBean.getLat2() != 0
                            && squareBean.getLng2() != 0) {
                        drawSquare(false, squareBean.getLat1(), squareBean.getLng1(), squareBean.getLat2(), squareBean.getLng2(), true);
                    }
                }
            }
            // The nearby hot list is refreshed for the square of the located place.
            if (currentPlace != null) {
                PlaceService.nearbyHot(this, currentPlace.getSquare_id(), 10);
            }
        } else if (event.type == BusEvent.Type.SEARCH_PLACE_SUCCESS) {
            hideLoading();
            // Which spinner to stop depends on the flag set by the request that produced this
            // reply.
            if (loadingMore) {
                sendPlaceSearchResultLl.finishLoadmore();
            } else {
                sendPlaceSearchResultLl.finishRefreshing();
            }
            String locSearch = (String) event.data;
            LocSearch data = new Gson().fromJson(locSearch, LocSearch.class);
            if (data != null) {
                List<LocSearch.ListBean> list = data.getList();
                showSearchResults(list);
                // The no-result tip shows only for an empty first page; an empty extra page leaves
                // the list as it was.
                if (!loadingMore && list.size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }
            }
            // The results panel replaces sendPlaceNowRl even when the reply could not be parsed;
            // the clear icon switches them back.
            sendPlaceSearchResultLl.setVisibility(View.VISIBLE);
            sendPlaceNowRl.setVisibility(View.GONE);
        } else if (event.type == BusEvent.Type.SEARCH_PLACE_ERROR) {
            hideLoading();
            if (loadingMore) {
                sendPlaceSearchResultLl.finishLoadmore();
                // Undoes the increment made by loadMoreSearch, so the failed page is requested
                // again next time.
                pageIndex--;
            } else {
                sendPlaceSearchResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.FOLLOWED_PLACES_SUCCESS) {
            // Reads the followed places saved to the local database rather than the event payload.
            List<Place> placeFollowFromDB = PlaceService.getPlaceFollowFromDB();
            showAttentionPlaces(placeFollowFromDB);
        }
    }

    private void showSearchResults(List<LocSearch.ListBean> list) {
        // First pages replace the list and extra pages are appended to it. The adapter holds this
        // same list object, so these in-place changes are what it shows after
        // notifyDataSetChanged.
        if (!loadingMore) {
            searchResults.clear();
        }
        searchResults.addAll(list);
        locSearchAdapter.notifyDataSetChanged();
    }

    private void showNearbyHot(List<NearbyHotRes.ListBean> list) {
        // Replaced in place, because the adapter holds this list object.
        nearbyHotList.clear();
        nearbyHotList.addAll(list);
        nearbyHotAdapter.notifyDataSetChanged();
    }

    private void showAttentionPlaces(List<Place> list) {
        attentionPlaces.clear();
        attentionPlaces.addAll(list);
        attentionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMapLoaded() {
        // Makes the first square request once the map has loaded and its visible region is known.
        requestSquaresInView();
    }

    @Override
    public void onMyLocationChange(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Fixes with a 0 coordinate are ignored. A valid fix becomes the application-wide
        // mapCenter, which setupMap uses as the starting view the next time this screen opens.
        if (lat != 0 && lng != 0) {
            LatLng latLng = new LatLng(lat, lng);
            MyApplication.getInstance().mapCenter = latLng;
            //先移动地图
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // 500 ms after the camera move, a one-shot Timer asks which place lies at the fix. The
            // call runs on the Timer thread, and the answer arrives as LOCATED_PLACE_SUCCESS.
            // Unlike the list clicks, this call passes true as its last argument.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PlaceService.locatedPlace(SendPlaceActivity.this, lat + "", lng + "", true);
                    timer.cancel();
                }
            }, 500);
        }
    }

    private void showSquares(String squaresPlace) {
        // The parsed list replaces squarePlaces. POIs become named markers at (lat1, lng1), and
        // squares whose four bounds are all non-zero become transparent outlines; overlays already
        // on the map are not removed.
        SquarePlace squarePlace = new Gson().fromJson(squaresPlace, SquarePlace.class);
        if (squarePlace != null) {
            squarePlaces = squarePlace.getList();
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean bean = squarePlaces.get(i);
                if (bean == null) {
                    continue;
                }
                String type = bean.getType();
                if ("POI".equals(type)) {
                    LatLng a = new LatLng(bean.getLat1(), bean.getLng1());
                    //加marker
                    aMap.addMarker(new MarkerOptions().position(a)
                            .snippet(bean.getPlaceName() + "")
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.marker_icon)));
                } else if ("SQUARE".equals(type)) {
                    if (bean.getLat1() != 0
                            && bean.getLng1() != 0
                            && bean.getLat2() != 0
                            && bean.getLng2() != 0) {
                        drawSquare(false, bean.getLat1(), bean.getLng1(), bean.getLat2(), bean.getLng2(), false);
                    }
                }
            }
        }
        //当前地盘还未定位时不做高亮
        if (currentPlace == null) {
            return;
        }
        // Highlights the current place. A square is drawn filled from its entry in the new list,
        // and a POI or IOI gets a marker whose info window is not opened.
        if ("SQUARE".equals(currentPlace.getType())) {
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean squareBean = squarePlaces.get(i);
                if (squareBean == null) {
                    continue;
                }
                if (!currentPlace.getSquare_id().equals(squareBean.getSquareID())) {
                    continue;
                }
                if (squareBean.getLat1() != 0
                        && squareBean.getLng1() != 0
                        && squareBean.getLat2() != 0
                        && squareBean.getLng2() != 0) {
                    drawSquare(false, squareBean.getLat1(), squareBean.getLng1(), squareBean.getLat2(), squareBean.getLng2(), true);
                }
            }
        } else if ("POI".equals(currentPlace.getType()) || "IOI".equals(currentPlace.getType())) {
            LatLng a = new LatLng(currentPlace.getPoi_y(), currentPlace.getPoi_x());
            //加marker
            aMap.addMarker(new MarkerOptions().position(a)
                    .snippet(currentPlace.getName())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.marker_icon)));
        }
    }

/**
 * Draws the axis-aligned rectangle with corners (range1A, range1B) and (range2A, range2B), with
 * callers passing latitude as A and longitude as B. With line true it is a polyline of five
 * points, the first repeated to close the shape; every call in this file passes false and gets a
 * polygon.
 */
private void drawSquare(boolean line, double range1A, double range1B, double range2A, double range2B, boolean selected) {
        if (line) {
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(new LatLng(range1A, range1B));
        latLngList.add(new LatLng(range1A, range2B));
        latLngList.add(new LatLng(range2A, range2B));
        latLngList.add(new LatLng(range2A, range1B));
        latLngList.add(new LatLng(range1A, range1B));
        aMap.addPolyline(new PolylineOptions().addAll(latLngList).width(4).color(getResources().getColor(R.color.textAvatarColor)));
        } else {
        List<LatLng> poiList = new ArrayList<>();
        poiList.add(new LatLng(range1A, range1B));
        poiList.add(new LatLng(range1A, range2B));
        poiList.add(new LatLng(range2A, range2B));
        poiList.add(new LatLng(range2A, range1B));
            // A selected polygon is filled and replaces the previous selection; unselected
            // polygons are transparent and are never removed.
            if (selected) {
                if (selectedPolygon != null) {
                    selectedPolygon.remove();
                }
                selectedPolygon = aMap.addPolygon(new PolygonOptions().addAll(poiList).fillColor(getResources().getColor(R.color.placeChoose)).strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4));
            } else {
                aMap.addPolygon(new PolygonOptions().addAll(poiList).fillColor(Color.TRANSPARENT).strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4));
            }
        }
        }

    @OnClick({R.id.send_place_nearbyhot_tab, R.id.send_place_attention_tab,
            R.id.send_place_send_tv, R.id.send_place_close_iv, R.id.send_place_content_clear_iv})
    public void onViewClicked(View view) {
        // Switching tabs shows one list, colours its tab and unchecks the checked item of the list
        // being hidden, so only the visible list can show a ticked box. The stored selection is
        // left unchanged.
        switch (view.getId()) {
            case R.id.send_place_nearbyhot_tab:
                sendPlaceNearbyhotList.setVisibility(View.VISIBLE);
                sendPlaceAttentionList.setVisibility(View.GONE);
                sendPlaceNearbyhotTab.setBackgroundColor(getResources().getColor(R.color.textAvatarColor));
                sendPlaceAttentionTab.setBackgroundColor(getResources().getColor(R.color.textSubBody));
                CompoundButton nearbyCheckBox = attentionAdapter.getCheckedButtonView();
                if (nearbyCheckBox != null) {
                    nearbyCheckBox.setChecked(false);
                }
                break;
            case R.id.send_place_attention_tab:
                sendPlaceNearbyhotList.setVisibility(View.GONE);
                sendPlaceAttentionList.setVisibility(View.VISIBLE);
                sendPlaceNearbyhotTab.setBackgroundColor(getResources().getColor(R.color.textSubBody));
                sendPlaceAttentionTab.setBackgroundColor(getResources().getColor(R.color.textAvatarColor));
                CompoundButton attentionCheckBox = nearbyHotAdapter.getCheckedButtonView();
                if (attentionCheckBox != null) {
                    attentionCheckBox.setChecked(false);
                }
                break;
            case R.id.send_place_send_tv:
                // Sending needs a choice from either tab list; without one a tip is shown and the
                // screen stays open. The result is the same one finishWithPlace returns.
                if (selectedPlaceId == -1) {
                    TipPopupUtils.showTip(this, "请选择要发送的地盘");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("place_id", selectedPlaceId);
                data.putExtra("place_name", placeName);
                data.putExtra("place_icon", placeIcon);
                data.putExtra("nearby_place", nearbyPlace);
                setResult(102, data);
                finish();
                break;
            case R.id.send_place_close_iv:
                // Closing finishes without setting any result data.
                finish();
                break;
            case R.id.send_place_content_clear_iv:
                // Clearing the text also hides the results panel and the tip and brings
                // sendPlaceNowRl back, the reverse of what a search reply does.
                sendPlaceContentEt.setText("");
                sendPlaceContentClearIv.setVisibility(View.GONE);
                sendPlaceSearchResultLl.setVisibility(View.GONE);
                searchNoResultTip.setVisibility(View.GONE);
                sendPlaceNowRl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //提交搜索
    private void submitSearch() {
        // The trimmed text is stored in keyword, which later load-more and refresh calls reuse.
        // Blank input shows a tip and sends nothing.
        keyword = sendPlaceContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            TipPopupUtils.showTip(SendPlaceActivity.this, "搜索内容为空");
            return;
        }
        KeyboardUtils.hideSoftInput(SendPlaceActivity.this);
        searchPlace();
    }

    private void searchPlace() {
        // A new query always starts at page 0 with loadingMore set to false, so its reply replaces
        // the old results.
        pageIndex = 0;
        loadingMore = false;
        showLoading();
        SearchApi.searchPlace(this, keyword, pageIndex);
    }
} // end of SendPlaceActivity
