/*
 * A map screen where the user builds a list of places and returns it to the caller as three
 * parallel comma-joined strings of ids, names and types. The starting selection comes from the
 * same three intent extras, and confirming accepts between one and five chosen places. Searches go
 * out through SearchApi with a page index. Square and place lookups go out through PlaceService.
 * Their answers come back as BusEvent objects on the main thread, and only while the bus
 * registration made in onStartBusiness is active. The loadingMore and pageIndex fields link each
 * search request to the handling of its response.
 */
package com.talvitro.locsay.ui.bulletin;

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
import android.widget.AdapterView;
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
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.api.SearchApi;
import com.talvitro.locsay.adapter.LocPublishListItemAdapter;
import com.talvitro.locsay.adapter.LocSearchBulletinListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.apidata.ChoosePlace;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.widget.ListViewForScrollView;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Receives map clicks, load completion, raw touches and location fixes; setupMap registers this
 * activity for all four.
 */
public class ForwardBulletinActivity extends BaseActivity implements AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener {
    /**
     * ButterKnife.bind in initView assigns these bound fields, so no method may touch them before
     * that call.
     */
    @BindView(R.id.forward_bulletin_map)
    TextureMapView forwardBulletinMap;
    @BindView(R.id.forward_bulletin_result_list)
    ListView forwardBulletinResultList;
    @BindView(R.id.forward_bulletin_result_ll)
    TwinklingRefreshLayout forwardBulletinResultLl;
    @BindView(R.id.forward_bulletin_location_icon)
    ImageView forwardBulletinLocationIcon;
    @BindView(R.id.forward_bulletin_panel_rl)
    RelativeLayout forwardBulletinPanelRl;
    @BindView(R.id.forward_bulletin_loc_icon)
    ImageView forwardBulletinLocIcon;
    @BindView(R.id.forward_bulletin_loc_name)
    TextView forwardBulletinLocName;
    @BindView(R.id.forward_bulletin_loc_nearby)
    TextView forwardBulletinLocNearby;
    @BindView(R.id.forward_bulletin_loc_add_icon)
    TextView forwardBulletinLocAddIcon;
    @BindView(R.id.forward_bulletin_publish_list)
    ListViewForScrollView forwardBulletinPublishList;
    @BindView(R.id.forward_bulletin_content_et)
    EditText forwardBulletinContentEt;
    @BindView(R.id.forward_bulletin_content_clear_iv)
    ImageView forwardBulletinContentClearIv;
    /**
     * Looked up from the root view in initView and used for every map lifecycle forward (create,
     * resume, pause, destroy, save state).
     */
    private TextureMapView mapView;
    /**
     * Obtained from mapView in setupMap during initView; onResume and every overlay, camera and
     * region call depend on it being set.
     */
    AMap map;
    private LocSearchBulletinListItemAdapter searchAdapter;
    /**
     * Backing list of searchAdapter, changed in place so the adapter sees the same object: cleared
     * for a first page, appended for later pages.
     */
    private List<LocSearch.ListBean> resultList;
    private MyLocationStyle myLocationStyle;
    private Place place;
    private PlaceInfoWindowAdapter infoWindowAdapter;
    /**
     * Replaced by each parsed square response; also read when a located place arrives, to find and
     * highlight that place's square.
     */
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();
    /**
     * Place ids already added to placeList, so addChosenPlace can refuse duplicates by id whatever
     * the name.
     */
    private Map<Integer, String> chosenIds = new HashMap<>();
    /**
     * The single highlighted square; drawRect removes the previous one before adding a new chosen
     * polygon, so at most one highlight stays.
     */
    private Polygon polygon;
    /**
     * Cleared on each ACTION_DOWN and set by onMapClick, so the delayed task after ACTION_UP can
     * tell a tap from a drag.
     */
    private boolean mapTouched = false;
    /**
     * Set just before each search request and read when its response or error arrives, to choose
     * append versus replace and which pull animation to finish.
     */
    private boolean loadingMore = false;
    /**
     * Zero-based page of the current keyword; an error during load-more steps it back so the next
     * pull asks for the same page again.
     */
    private int pageIndex = 0;
    /**
     * Chosen places, newest first; it backs publishAdapter, and on confirm only entries whose
     * choose flag is set are returned.
     */
    private List<ChoosePlace> placeList;
    private LocPublishListItemAdapter publishAdapter;
    /**
     * Trimmed query from the last startSearch; refresh and load-more reuse it, so paging keeps the
     * same query even after the text field is edited.
     */
    private String keyword;
    @BindView(R.id.search_no_result_tip)
    TextView searchNoResultTip;
    /**
     * Comma-separated lists from the intent, matched by position: the n-th id goes with the n-th
     * name and type.
     */
    private String placeIds;
    private String placeNames;
    private String placeTypes;

    @Override
    public int bindLayout() {
        return R.layout.activity_forwardbulletin;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // initPublishList reads these three values, so they must be set before initView runs it.
        placeIds = getIntent().getStringExtra("place_id_list");
        placeNames = getIntent().getStringExtra("place_name_list");
        placeTypes = getIntent().getStringExtra("place_type_list");
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Binding must come first, because initPublishList and the wiring that follows both use
        // bound views.
        ButterKnife.bind(this);
        mapView = view.findViewById(R.id.forward_bulletin_map);
        // The map view must receive onCreate before setupMap asks it for its map.
        mapView.onCreate(bundle);
        initPublishList();
        setupMap();
        isFastDoubleClick();
    }

    /**
     * Connects the result list to its adapter, the adapter's choose callback, the text field's
     * clear icon and search key, and the pull layout's load-more callback.
     */
    private void isFastDoubleClick() {
        resultList = new ArrayList<>();
        searchAdapter = new LocSearchBulletinListItemAdapter(resultList, this);
        forwardBulletinResultList.setAdapter(searchAdapter);
        forwardBulletinResultList.setOnItemClickListener((parent, view, position, id) -> onResultItemClick(parent, view, position, id));
        // Choosing a place in a result row adds it to the chosen list and switches the screen from
        // the results back to the panel.
        searchAdapter.setOnItemChooseListener((index, name, type) -> onPlaceChosen(index, name, type));
        forwardBulletinContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows while there is text and hides when the text is empty.
                if (s.length() > 0) {
                    forwardBulletinContentClearIv.setVisibility(View.VISIBLE);
                } else {
                    forwardBulletinContentClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The search IME action and a single-line text class give the keyboard a search key, which
        // reaches onEditorAction.
        forwardBulletinContentEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        forwardBulletinContentEt.setInputType(InputType.TYPE_CLASS_TEXT);
        forwardBulletinContentEt.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        forwardBulletinResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshSearch();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreSearch();
            }
        });
        // Pull-to-refresh is turned off, so the layout only drives load-more; a first page is
        // requested from the text field instead.
        forwardBulletinResultLl.setEnableRefresh(false);
    }

    private void onPlaceChosen(int index, String name, String type) {
        addChosenPlace(index, name, type);
        forwardBulletinResultLl.setVisibility(View.GONE);
        forwardBulletinPanelRl.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true to consume the action when it was handled as a search, and false so other keys
     * keep their default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||. The test means: the search action, or any Enter key event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // A hardware Enter arrives as a down event and then an up event; the down is consumed
            // and only the up searches, so one press runs one search. A null event, from the soft
            // keyboard's search action, goes straight to the search.
            if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            startSearch();
            // startSearch hides the keyboard only when the query is non-empty; this call also
            // hides it when the query is empty.
            KeyboardUtils.hideSoftInput(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The adapter is created before the intent lists are replayed, because addChosenPlace notifies
     * it.
     */
    private void initPublishList() {
        placeList = new ArrayList<>();
        publishAdapter = new LocPublishListItemAdapter(placeList, this);
        forwardBulletinPublishList.setAdapter(publishAdapter);
        // The split lists must have at least as many names and types as ids, and every id must
        // parse as an int. For example ids "3,7", names "A,B" and types "POI,SQUARE" add 3 and
        // then 7; each goes in at index 0, so placeList ends as [7, 3].
        if (!TextUtils.isEmpty(placeIds)) {
            String[] ids = placeIds.split(",");
            String[] names = placeNames.split(",");
            String[] types = placeTypes.split(",");
            for (int i = 0; i < ids.length; i++) {
                addChosenPlace(Integer.parseInt(ids[i]), names[i], types[i]);
            }
        }
    }

    /**
     * Starts over at page 0 in replace mode; the result comes back as a SEARCH_PLACE_SUCCESS or
     * SEARCH_PLACE_ERROR event.
     */
    private void refreshSearch() {
        loadingMore = false;
        pageIndex = 0;
        showLoading();
        SearchApi.searchPlace(this, keyword, pageIndex);
    }

    /**
     * Advances the page before sending. If the error event arrives, the handler subtracts one
     * again, so after a failed pull from page 2 the index returns to 2.
     */
    private void loadMoreSearch() {
        loadingMore = true;
        pageIndex = pageIndex + 1;
        showLoading();
        SearchApi.searchPlace(this, keyword, pageIndex);
    }

    private void startSearch() {
        // keyword is assigned before the empty check, so it holds the trimmed text even when the
        // method only shows a tip and sends nothing.
        keyword = forwardBulletinContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            TipPopupUtils.showTip(this, "搜索内容为空");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        doSearch();
    }

    /**
     * A new search always starts at page 0 with loadingMore false, so its response replaces the
     * result list.
     */
    private void doSearch() {
        pageIndex = 0;
        loadingMore = false;
        showLoading();
        SearchApi.searchPlace(this, keyword, pageIndex);
    }

    @Override
    public void doBusiness() {
        // -1 is the value when no last place is stored; showLocatedPlace changes the panel only
        // when the database lookup returns a place.
        int place_id = SPUtils.getInstance().getInt("LAST_PLACE", -1);
        showLocatedPlace(place_id);
    }


    @Override
    public void onResume() {
        // The map view receives onResume here, and the location layer is applied again because GPS
        // may have been switched while the screen was paused.
        super.onResume();
        mapView.onResume();
        MyApplication.getInstance().initSquareLoc();
        updateLocationLayer();
    }

    /**
     * The my-location layer is on only while CoordinateUtil reports GPS open; a fresh style is
     * built each time it is enabled.
     */
    private void updateLocationLayer() {
        if (CoordinateUtil.checkGPSIsOpen(this)) {
            map.setMyLocationEnabled(true);
            setupLocationStyle();
        } else {
            map.setMyLocationEnabled(false);
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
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
     * The interval is in milliseconds, so 30000 asks for a fix every 30 seconds. The stroke alpha
     * is 180 of 255 and the fill alpha is 10.
     */
    private void setupLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(30000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        map.setMyLocationStyle(myLocationStyle);
    }

    /**
     * On a second call the overlays are cleared and the map is fetched again. Either way the map
     * controls are then hidden, the camera is placed, and the four listeners are registered.
     */
    private void setupMap() {
        if (map == null) {
            map = mapView.getMap();
        }else {
            map.clear();
            map.setMyLocationEnabled(true);
            map = mapView.getMap();
        }
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // A stored center counts as missing when it is null or either coordinate is exactly 0. In
        // that case the camera goes to a fixed coordinate at zoom 11; otherwise it goes to the
        // stored center at zoom 13.
        if (MyApplication.getInstance().mapCenter == null || MyApplication.getInstance().mapCenter.longitude == 0 || MyApplication.getInstance().mapCenter.latitude == 0) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(39.904172, 116.407417), 11, 0, 0)));
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    MyApplication.getInstance().mapCenter, 13, 0, 0)));
        }
        infoWindowAdapter = new PlaceInfoWindowAdapter();
        map.setInfoWindowAdapter(infoWindowAdapter);
        map.setMinZoomLevel(17.5f);
        // Registering for load, touch, click and location callbacks here is what starts every
        // square and place request on this screen.
        map.setOnMyLocationChangeListener(this);
        map.setOnMapTouchListener(this);
        map.setOnMapLoadedListener(this);
        map.setOnMapClickListener(this);
    }

    /**
     * Asks for the squares inside the visible map region, using its near-left and far-right
     * corners as the bounds.
     */
    private void requestSquaresInView() {
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng nearLeft = visibleRegion.nearLeft;
        LatLng farRight = visibleRegion.farRight;
        LatLng squareLocation = MyApplication.getInstance().squareLocation;
        LatLng squareCenter = MyApplication.getInstance().squareCenter;
        // Skip the request when the cached square bounds already cover the visible region
        if (squareLocation.latitude != 0 && squareCenter.latitude != 0 && squareLocation.longitude != 0 && squareCenter.longitude != 0) {
            if (squareLocation.latitude < nearLeft.latitude && squareLocation.longitude < nearLeft.longitude && squareCenter.latitude > farRight.latitude && squareCenter.longitude > farRight.longitude) {
                return;
            }
        }
        // The coordinates are sent as decimal strings built by concatenation; the reply arrives as
        // a SQUARES_PLACE_SUCCESS event.
        PlaceService.getSquaresPlace(this, nearLeft.latitude + "", nearLeft.longitude + "", farRight.latitude + "", farRight.longitude + "");
    }

    @Override
    public void onMyLocationChange(Location location) {
        LogUtils.d(location.getLatitude() + "::::::" + location.getLongitude());
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // A fix with either coordinate at exactly 0 is ignored. A valid fix is stored as the
        // shared map center for the next setupMap and then recentres the map.
        if (latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            MyApplication.getInstance().mapCenter = latLng;
            moveToLocation(longitude, latitude);
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // The subscription lasts from start to stop, so events posted while the screen is stopped
        // never reach event.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so each branch may touch views and the map. The type of token.data
     * depends on the event type: an int place id, a JSON string, or a string place id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent token) {
        if (token.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // Updates the panel, keeps the place for the add-current button, and highlights its
            // square if that square is already in squarePlaces.
            int place_id = (int) token.data;
            showLocatedPlace(place_id);
            place = PlaceService.getPlaceFromDB(place_id);
            if (squarePlaces != null) {
                for (int i = 0; i < squarePlaces.size(); i++) {
                    SquarePlace.ListBean squarePlaceBean = squarePlaces.get(i);
                    if (squarePlaceBean != null && place.getSquare_id().equals(squarePlaceBean.getSquareID())) {
                        if (squarePlaceBean.getLat1() != 0 && squarePlaceBean.getLng1() != 0 && squarePlaceBean.getLat2() != 0 && squarePlaceBean.getLng2() != 0) {
                            drawRect(false, squarePlaceBean.getLat1(), squarePlaceBean.getLng1(), squarePlaceBean.getLat2(), squarePlaceBean.getLng2(), true);
                        }
                    }
                }
            }
        } else if (token.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            String json = (String) token.data;
            showSquares(json);
        } else if (token.type == BusEvent.Type.SEARCH_PLACE_SUCCESS) {
            // The pull animation finished here matches the request mode, so a load-more reply ends
            // the footer and a first page ends the header.
            hideLoading();
            if (loadingMore) {
                forwardBulletinResultLl.finishLoadmore();
            } else {
                forwardBulletinResultLl.finishRefreshing();
            }
            String json = (String) token.data;
            LocSearch locSearch = new Gson().fromJson(json, LocSearch.class);
            if (locSearch != null) {
                List<LocSearch.ListBean> list = locSearch.getList();
                updateResults(list);
                // The empty tip shows only when a first page comes back with no items; an empty
                // later page keeps the earlier results and hides the tip.
                if (!loadingMore && list.size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }
            }
            // The results replace the panel even when parsing gives null, which leaves the old
            // list on screen.
            forwardBulletinResultLl.setVisibility(View.VISIBLE);
            forwardBulletinPanelRl.setVisibility(View.GONE);
        } else if (token.type == BusEvent.Type.SEARCH_PLACE_ERROR) {
            hideLoading();
            if (loadingMore) {
                forwardBulletinResultLl.finishLoadmore();
                pageIndex = pageIndex - 1;
            } else {
                forwardBulletinResultLl.finishRefreshing();
            }
        } else if (token.type == BusEvent.Type.PLACE_FOLLOW_SUCCESS) {
            // Result ids are numbers, so each is turned into a string for comparison; only the
            // first match is marked followed before the list refreshes.
            String place_id = (String) token.data;
            for (int i = 0; i < resultList.size(); i++) {
                LocSearch.ListBean listBean = resultList.get(i);
                if (listBean != null && place_id.equals(listBean.getId() + "")) {
                    listBean.setFollowed(true);
                    searchAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * changeLatLng moves the center and keeps the zoom. The square request runs one second later
     * on the timer's own thread, after the camera change, and the timer then cancels itself so the
     * thread ends.
     */
    private void moveToLocation(double lng, double lat) {
        LatLng latLng = new LatLng(lat, lng);
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        PlaceService.locatedPlace(this, lat + "", lng + "", false);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                requestSquaresInView();
                timer.cancel();
            }
        };
        timer.schedule(task, 1000);
    }

    /**
     * In replace mode the list is cleared first; in load-more mode the new page is appended after
     * the rows already loaded.
     */
    private void updateResults(List<LocSearch.ListBean> list) {
        if (!loadingMore) {
            resultList.clear();
        }
        resultList.addAll(list);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Draws the parsed places: a POI becomes a marker at its first corner with its name as
     * snippet, a SQUARE becomes a transparent outline, and other types are skipped. These overlays
     * are added on top of any earlier ones.
     */
    private void showSquares(String json) {
        SquarePlace squarePlace = new Gson().fromJson(json, SquarePlace.class);
        if (squarePlace != null) {
            squarePlaces = squarePlace.getList();
            for (int j = 0; j < squarePlaces.size(); j++) {
                SquarePlace.ListBean placeBean = squarePlaces.get(j);
                if (placeBean != null) {
                    String type = placeBean.getType();
                    if ("POI".equals(type)) {
                        LatLng markerPosition = new LatLng(placeBean.getLat1(), placeBean.getLng1());
                        map.addMarker(new MarkerOptions()
                                .position(markerPosition)
                                .snippet(placeBean.getPlaceName() + "")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                    } else if ("SQUARE".equals(type)) {
                        // A square is drawn only when all four corner values are non-zero.
                        if (placeBean.getLat1() != 0 && placeBean.getLng1() != 0 && placeBean.getLat2() != 0 && placeBean.getLng2() != 0) {
                            drawRect(false, placeBean.getLat1(), placeBean.getLng1(), placeBean.getLat2(), placeBean.getLng2(), false);
                        }
                    }
                }
            }
        }
        // Second pass: once all outlines are drawn, the square of the current place (if known) is
        // drawn again as the filled highlight on top.
        for (int i = 0; i < squarePlaces.size(); i++) {
            SquarePlace.ListBean squarePlaceBean = squarePlaces.get(i);
            if (squarePlaceBean != null && place != null && place.getSquare_id().equals(squarePlaceBean.getSquareID())) {
                if (squarePlaceBean.getLat1() != 0 && squarePlaceBean.getLng1() != 0 && squarePlaceBean.getLat2() != 0 && squarePlaceBean.getLng2() != 0) {
                    drawRect(false, squarePlaceBean.getLat1(), squarePlaceBean.getLng1(), squarePlaceBean.getLat2(), squarePlaceBean.getLng2(), true);
                }
            }
        }
    }

    /**
     * x values are latitudes and y values are longitudes, and the corners go around the box. For
     * example 30,120,31,121 gives (30,120), (30,121), (31,121), (31,120). The polyline repeats the
     * first point to close the box, while a polygon closes by itself.
     */
    private void drawRect(boolean isPolyline, double x1, double y1, double x2, double y2, boolean isChosen) {
        if (isPolyline) {
            List<LatLng> polylines = new ArrayList<>();
            polylines.add(new LatLng(x1, y1));
            polylines.add(new LatLng(x1, y2));
            polylines.add(new LatLng(x2, y2));
            polylines.add(new LatLng(x2, y1));
            polylines.add(new LatLng(x1, y1));
            map.addPolyline(new PolylineOptions().addAll(polylines).width(4).color(getResources().getColor(R.color.textAvatarColor)));
        } else {
            List<LatLng> polygons = new ArrayList<>();
            polygons.add(new LatLng(x1, y1));
            polygons.add(new LatLng(x1, y2));
            polygons.add(new LatLng(x2, y2));
            polygons.add(new LatLng(x2, y1));
            // A chosen square replaces the previous highlight through the polygon field; unchosen
            // outlines are not kept in any field.
            if (isChosen) {
                if (polygon != null) {
                    polygon.remove();
                }
                polygon = map.addPolygon(new PolygonOptions().addAll(polygons).fillColor(getResources().getColor(R.color.placeChoose)).strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4));
            } else {
                map.addPolygon(new PolygonOptions().addAll(polygons).fillColor(Color.TRANSPARENT).strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4));
            }
        }
    }

    /**
     * Fills the current-place panel from the database record with its name, nearby text, a type
     * icon and an avatar.
     */
    private void showLocatedPlace(int place_id) {
        Place placeFromDB = PlaceService.getPlaceFromDB(place_id);
        if (placeFromDB != null) {
            String placeName = placeFromDB.getName();
            String placeIcon = placeFromDB.getIcon();
            String placeType = placeFromDB.getType();
            String nearbyName = placeFromDB.getNearby_name();
            forwardBulletinLocName.setText(placeName);
            forwardBulletinLocNearby.setText("附近  " + nearbyName);
            // POI, IOI and SQUARE each have an icon, and any other type falls back to the square
            // icon.
            if ("POI".equals(placeType)) {
                forwardBulletinLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(placeType)) {
                forwardBulletinLocIcon.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(placeType)) {
                forwardBulletinLocIcon.setImageResource(R.drawable.place_square_icon);
            } else {
                forwardBulletinLocIcon.setImageResource(R.drawable.place_square_icon);
            }
            // With no icon URL, a 65 by 65 rounded text avatar is built from the name's first
            // character, upper-cased, with corner radius 15. If the name is empty too, the
            // previous image stays.
            if (TextUtils.isEmpty(placeIcon)) {
                if (!TextUtils.isEmpty(placeName)) {
                    char fdc = placeName.charAt(0);
                    TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(fdc), Color.WHITE, 15);
                    forwardBulletinLocationIcon.setImageDrawable(drawable);
                }
            } else {
                // The URL image is resized to 200 by 200, center-cropped and made circular, and
                // the current drawable is shown while it loads.
                Picasso.get().load(placeIcon).resize(200, 200).centerCrop()
                        .placeholder(forwardBulletinLocationIcon.getDrawable())
                        .transform(new CircleTransform())
                        .into(forwardBulletinLocationIcon);
            }
        }
    }

    /**
     * Adds a place at the top of the chosen list, marked chosen. If its id is already in
     * chosenIds, it only shows a tip and the list is unchanged.
     */
    private void addChosenPlace(int place_id, String placeName, String placeType) {
        ChoosePlace choosePlace = new ChoosePlace();
        choosePlace.setPlace_id(place_id);
        choosePlace.setName(placeName);
        choosePlace.setType(placeType);
        choosePlace.setChoose(true);
        if (chosenIds.get(place_id) == null) {
            chosenIds.put(place_id, placeName);
            placeList.add(0, choosePlace);
            publishAdapter.notifyDataSetChanged();
        } else {
            TipPopupUtils.showTip(this, "已经添加关注列表");
        }
    }

    @OnClick({R.id.forward_bulletin_content_clear_iv, R.id.forward_bulletin_search_tv, R.id.forward_bulletin_loc_add_icon, R.id.forward_bulletin_close_iv, R.id.forward_bulletin_begin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forward_bulletin_close_iv:  //关闭
                finish();
                break;
            case R.id.forward_bulletin_content_clear_iv:  // 清除搜索内容
                forwardBulletinContentEt.setText("");
                forwardBulletinContentClearIv.setVisibility(View.GONE);
                forwardBulletinResultLl.setVisibility(View.GONE);
                searchNoResultTip.setVisibility(View.GONE);
                forwardBulletinPanelRl.setVisibility(View.VISIBLE);
                break;
            case R.id.forward_bulletin_search_tv:  // 搜索位置
                // ClickFilter drops taps that come too fast, so rapid presses of the search button
                // start only one search.
                if (!ClickFilter.isFastClick(view)) {
                    startSearch();
                }
                break;
            case R.id.forward_bulletin_loc_add_icon:  //当前位置
                // place is set only by a LOCATED_PLACE_SUCCESS event, so this button does nothing
                // until a place has been located.
                if (place != null) {
                    addChosenPlace(place.getPlace_id(), place.getName(), place.getType());
                }
                break;
            case R.id.forward_bulletin_begin:  //确定
                // Each chosen entry is appended followed by a comma, and the last character is cut
                // off afterwards. For example placeList [7 chosen, 3 not chosen, 5 chosen] gives
                // "7,5", with names and types in the same order.
                StringBuffer ids = new StringBuffer();
                StringBuffer names = new StringBuffer();
                StringBuffer types = new StringBuffer();
                int count = 0;
                for (int i = 0; i < placeList.size(); i++) {
                    ChoosePlace choosePlace = placeList.get(i);
                    if (choosePlace.isChoose()) {
                        count++;
                        ids.append(choosePlace.getPlace_id());
                        names.append(choosePlace.getName());
                        types.append(choosePlace.getType());
                        ids.append(",");
                        names.append(",");
                        types.append(",");
                    }
                }
                String id_list = ids.toString();
                String name_list = names.toString();
                String type_list = types.toString();
                if (count > 0) {
                    id_list = id_list.substring(0, id_list.length() - 1);
                    name_list = name_list.substring(0, name_list.length() - 1);
                    type_list = type_list.substring(0, type_list.length() - 1);
                }
                // One to five chosen places are accepted. The result uses code 102 and the same
                // three extra keys that initData reads, so the caller can pass the lists straight
                // back in.
                if (count < 1) {
                    TipPopupUtils.showTip(this, "至少选择1个位置");
                } else if (count > 5) {
                    TipPopupUtils.showTip(this, "最多可选5个位置");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("place_id_list", id_list);
                    intent.putExtra("place_name_list", name_list);
                    intent.putExtra("place_type_list", type_list);
                    setResult(102, intent);
                    finish();
                }
        }
    }

    private static void onResultItemClick(AdapterView parent, View view, int index, long id) {
    }


    /**
     * On release a task runs 500 ms later and asks for squares unless onMapClick flagged the
     * gesture as a tap in the meantime. In effect a drag reloads squares and a tap only locates a
     * place.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (!mapTouched) {
                        requestSquaresInView();
                    }
                    timer.cancel();
                }
            };
            timer.schedule(task, 500);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mapTouched = false;
        }
    }

    /**
     * Marks the current gesture as a tap, so the pending release task skips its square request,
     * and looks up the place at the tapped point.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mapTouched = true;
        Log.d("GMAP", "onMapClick---->" + latLng.longitude + ":::" + latLng.latitude);
        PlaceService.locatedPlace(this, latLng.latitude + "", latLng.longitude + "", false);
    }

    /**
     * The first square request waits for map load, when the visible region reflects the camera
     * that setupMap placed.
     */
    @Override
    public void onMapLoaded() {
        requestSquaresInView();
    }

}
