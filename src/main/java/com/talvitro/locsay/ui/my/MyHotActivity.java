/*
 * Shows a paged list of hot-list places, either for the current user or, when a friend id is
 * passed in, for that user, next to a map that follows the selected place. Every server reply
 * arrives in event() as a BusEvent on the main thread, and event() links the requests made by
 * doBusiness, the refresh layout and list clicks to the map. A place-detail reply moves the camera
 * and schedules loadSquaresInView. The squares reply that follows is drawn by showSquares, which
 * then highlights the place through showLocatedPlace. The request methods and event() share page
 * and loadingMore, so the flag set by the last request decides whether a reply replaces the list
 * or is appended to it.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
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
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.adapter.MyHotListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.apidata.MyHotListRes;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.widget.CoordinateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * The activity registers itself as the map's loaded, touch and location listener in initMap, and
 * onMyLocationChange does nothing with updates.
 */
public class MyHotActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapTouchListener,
    AMap.OnMyLocationChangeListener {

    @BindView(R.id.myhot_location_map)
    TextureMapView myhotLocationMap;
    @BindView(R.id.myhot_name_tv)
    TextView myhotNameTv;
    @BindView(R.id.myhot_result_list)
    ListView myhotResultList;
    @BindView(R.id.myhot_result_ll)
    TwinklingRefreshLayout myhotResultLl;
    @BindView(R.id.myhot_result_tip)
    TextView myhotResultTip;

    /**
     * This has the same view id as myhotLocationMap but is looked up from the inflated root in
     * initView, and every map lifecycle call goes through this reference.
     */
    private TextureMapView mapView;
    private AMap map;
    private MyLocationStyle locationStyle;
    private PlaceInfoWindowAdapter infoAdapter;
    /**
     * This is the one highlighted square, and drawSquare removes it before drawing a new selected
     * square.
     */
    private Polygon squarePolygon;

    private int placeId;
    /**
     * Holds the last place read from the local DB by a detail or located reply, and
     * showLocatedPlace and centerOnPlaceRunnable read it.
     */
    private Place place;
    /**
     * showSquares replaces this with each squares reply, so it can become null if a reply carries
     * no list.
     */
    private List<SquarePlace.ListBean> squareList = new ArrayList<>();

    private int friendId;
    /**
     * Zero-based page index, incremented before a load-more request and decremented again if that
     * request fails.
     */
    private int page;
    /**
     * When true, the next list reply is appended and ends the load-more animation; when false, it
     * replaces the list and ends the refresh animation.
     */
    private boolean loadingMore = false;
    /**
     * Backing list shared with listAdapter, so changes show only after notifyDataSetChanged.
     */
    private List<MyHotListRes.ListBean> hotList;
    private MyHotListItemAdapter listAdapter;
    /**
     * Single marker for a located POI or IOI place, replaced on each showLocatedPlace call.
     */
    private Marker marker;
    /**
     * Stays null until MY_TOP_MARK_SUCCESS arrives, and is passed as the "url" extra when the mark
     * icon is tapped.
     */
    private String markUrl;
    /**
     * Markers and outlines from the latest squares reply are kept here so that the next reply can
     * remove them first.
     */
    private List<Marker> poiMarkers = new ArrayList<>();
    private List<Polygon> squareOutlines = new ArrayList<>();
    /**
     * The runnables are fields so that doDestory can remove pending posts by the same instance,
     * and each postDelayed call queues its own run.
     */
    private final Runnable loadSquaresRunnable = this::loadSquaresInView;
    private final Runnable centerOnPlaceRunnable = () -> {
        // Latitude is raised by 0.0002 (for example 39.9 becomes 39.9002), which centres the
        // camera slightly north so the place and its info window sit a little below the screen
        // centre.
        LatLng latLng = new LatLng(place.getPoi_y() + 0.0002, place.getPoi_x());
        map.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    };

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra gives 0, which every branch in this class reads as the current user's
        // own list.
        friendId = getIntent().getIntExtra("friend_id", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this);

        mapView = v.findViewById(R.id.myhot_location_map);
        mapView.onCreate(savedInstanceState);
        initMap();
        initListView();
    }

    @Override
    public void doBusiness() {
        if (friendId != 0) {
            // The first load uses page 0, the default field value, with a page size of "10" passed
            // as a string.
            ServerApi.userHotList(this, friendId, "10", page);
        } else {
            ServerApi.myHotList(this, "10", page);
        }
        // The reply to this call is MY_TOP_MARK_SUCCESS, which fills markUrl.
        ServerApi.topMark(this,"HOT");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_myhot;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MyApplication.getInstance().initSquareLoc();
        // This runs on every resume, so if GPS was switched on or off outside the app, the
        // location layer follows that on return.
        refreshLocationLayer();
    }

    private void refreshLocationLayer() {
        if (CoordinateUtil.checkGPSIsOpen(this)) {
            map.setMyLocationEnabled(true);
            applyLocationStyle();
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
    public void doDestory() {
        // Pending delayed runnables are removed before the map is destroyed, so that none of them
        // touches the map afterwards.
        mapView.removeCallbacks(loadSquaresRunnable);
        mapView.removeCallbacks(centerOnPlaceRunnable);
        mapView.onDestroy();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void applyLocationStyle() {
        locationStyle = new MyLocationStyle();
        // The location interval is 30 * 1000 = 30000 ms; the stroke alpha is 180 of 255 and the
        // accuracy fill alpha is 10.
        locationStyle.interval(30 * 1000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        locationStyle.strokeColor(Color.argb(180, 3, 145, 255));
        locationStyle.strokeWidth(5);
        locationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        map.setMyLocationStyle(locationStyle);
    }

    private void initMap() {
        // On the first call map is null, so only the getMap branch runs.
        if (map == null) {
            map = mapView.getMap();
        } else {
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

        // A stored centre is used only when it is non-null and both coordinates are non-zero, at
        // zoom 17 - 4 = 13; otherwise a fixed coordinate is used at zoom 17 - 6 = 11.
        if (MyApplication.getInstance().mapCenter != null
            && MyApplication.getInstance().mapCenter.longitude != 0
            && MyApplication.getInstance().mapCenter.latitude != 0) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MyApplication.getInstance().mapCenter,
                17f - 4, 0, 0)));
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(39.904172, 116.407417), 17f - 6, 0, 0)));
        }
        infoAdapter = new PlaceInfoWindowAdapter();
        map.setInfoWindowAdapter(infoAdapter);
        map.setMinZoomLevel(17.5f);
        map.setOnMyLocationChangeListener(this);
        map.setOnMapTouchListener(this);
        map.setOnMapLoadedListener(this);
    }

    /**
     * nearLeft and farRight are the bottom-left and top-right corners of the view. If the cached
     * square bounds hold any zero coordinate, the squares for the view are requested. Otherwise
     * the request is skipped only when the cached bounds strictly contain the view on all four
     * sides. For example, cached latitudes 39.90 to 39.92 and a view from 39.905 to 39.915 (with
     * longitudes also inside) only redraw the located place.
     */
    private void loadSquaresInView() {
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng nearLeft = visibleRegion.nearLeft;
        LatLng farRight = visibleRegion.farRight;
        LatLng bottomLeft = MyApplication.getInstance().squareLocation;
        LatLng topRight = MyApplication.getInstance().squareCenter;
        if (bottomLeft.latitude == 0f || topRight.latitude == 0f || bottomLeft.longitude == 0f
            || topRight.longitude == 0f) {
            // The coordinates are turned into strings by concatenating them with "", in the order
            // south latitude, west longitude, north latitude, east longitude.
            PlaceService.getSquaresPlace(this,
                nearLeft.latitude + "",
                nearLeft.longitude + "",
                farRight.latitude + "",
                farRight.longitude + "");
        } else {
            if (bottomLeft.latitude < nearLeft.latitude && bottomLeft.longitude < nearLeft.longitude &&
                topRight.latitude > farRight.latitude && topRight.longitude > farRight.longitude) {
                showLocatedPlace();
            } else {
                PlaceService.getSquaresPlace(this,
                    nearLeft.latitude + "",
                    nearLeft.longitude + "",
                    farRight.latitude + "",
                    farRight.longitude + "");
            }
        }
    }

    /**
     * Both icons are wired through the ViewBinding class, which debounces clicks.
     */
    @OnClick({R.id.myhot_close_iv, R.id.myhot_mark_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myhot_close_iv:
                finish();
                break;
            case R.id.myhot_mark_iv:
                Intent markIntent = new Intent(this, Html5Activity.class);
                Bundle markBundle = new Bundle();
                markBundle.putString("url", markUrl);
                markBundle.putString("title", "热度");
                markIntent.putExtra("bundle", markBundle);
                startActivity(markIntent);
                break;
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // The bus delivers replies only between start and stop, so a reply that arrives while the
        // activity is stopped is not handled here.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    private void initListView() {
        myhotResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        // Pull-to-refresh is turned off, so the layout only triggers load-more, and refreshData
        // runs only on follow or unfollow replies.
        myhotResultLl.setEnableRefresh(false);


        hotList = new ArrayList<>();
        listAdapter = new MyHotListItemAdapter(hotList, this);
        myhotResultList.setAdapter(listAdapter);
        // A row tap hides the current marker's info window and requests that place's detail, whose
        // reply recentres the map, then marks the row as chosen.
        myhotResultList.setOnItemClickListener((parent, view, position, id)
            -> {
            if (marker != null) {
                marker.hideInfoWindow();
            }
            MyHotListRes.ListBean item = hotList.get(position);
            if (item != null) {
                PlaceService.placeInfo(MyHotActivity.this, item.getPlace_id() + "");
                listAdapter.setChoose(position);
                listAdapter.notifyDataSetChanged();
            }
        });

        if(friendId!=0){
            myhotNameTv.setText("Ta的热度");
        }else{
            myhotNameTv.setText("我的热度");
        }
    }

    /**
     * Resets page to 0 and clears loadingMore, so the reply replaces hotList instead of being
     * appended to it.
     */
    private void refreshData() {
        loadingMore = false;
        page = 0;
        showLoading();
        if (friendId != 0) {
            ServerApi.userHotList(MyHotActivity.this, friendId, "10", page);
        } else {
            ServerApi.myHotList(MyHotActivity.this, "10", page);
        }
    }

    /**
     * page is raised before the request, and event() lowers it on MY_HOT_LIST_ERROR so that the
     * next load-more asks for the same page again.
     */
    private void loadMoreData() {
        loadingMore = true;
        showLoading();
        page++;
        if (friendId != 0) {
            ServerApi.userHotList(MyHotActivity.this, friendId, "10", page);
        } else {
            ServerApi.myHotList(MyHotActivity.this, "10", page);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.MY_HOT_LIST_SUCCESS) {
            hideLoading();
            // The animation that is ended matches the kind of request last made.
            if (loadingMore) {
                myhotResultLl.finishLoadmore();
            } else {
                myhotResultLl.finishRefreshing();
            }
            String json = (String) event.data;
            // Gson returns null for empty JSON, which leads to the else branch.
            MyHotListRes res = new Gson().fromJson(json, MyHotListRes.class);
            if (res != null) {
                List<MyHotListRes.ListBean> list = res.getList();
                setHotList(list);
                // A non-empty page triggers a detail request for its first place and highlights
                // that place's row.
                if ((list.size() > 0)) {
                    PlaceService.placeInfo(this, list.get(0).getPlace_id() + "");
                    // After setHotList, the first row of the new page is at hotList.size() -
                    // list.size(). For example, 10 rows plus a page of 10 gives 20 - 10 = 10; on a
                    // refresh the list was cleared, so the index is 0.
                    listAdapter.setChoose(hotList.size() - list.size());
                    listAdapter.notifyDataSetChanged();
                } else {
                    // The empty tip is shown only for a first page, and the friend's view gets its
                    // own text while the current user keeps the layout's text.
                    if (!loadingMore) {
                        if(friendId!=0){
                            myhotResultTip.setText("该用户还没有在任何地方获得热度，请点击右上角\n问号了解热度规则");
                        }
                        myhotResultTip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A null response shows the tip only on the current user's own first page.
                if (!loadingMore && friendId==0) {
                    myhotResultTip.setVisibility(View.VISIBLE);
                }
            }
        } else if (event.type == BusEvent.Type.MY_HOT_LIST_ERROR) {
            hideLoading();
            if (loadingMore) {
                myhotResultLl.finishLoadmore();
                page--;
            } else {
                myhotResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.PLACE_DETAIL_SUCCESS) {
            // Here event.data is the place id, and the full place is read back from the local DB.
            int placeId = (int) event.data;
            place = PlaceService.getPlaceFromDB(placeId);
            if (place != null) {
                double lon = place.getPoi_x();
                double lat = place.getPoi_y();
                // A zero longitude or latitude is treated as missing, so the camera does not move
                // and no squares are loaded.
                if (lon != 0 && lat != 0) {
                    LatLng latLng = new LatLng(lat, lon);
                    map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

                    // The visible region is read 500 ms after the camera change, on the main
                    // thread, so the squares match the new view.
                    mapView.postDelayed(loadSquaresRunnable, 500L);
                }
            }
        } else if (event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            String json = (String) event.data;
            showSquares(json);
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // If the squares have not arrived yet, nothing is drawn here; showSquares calls
            // showLocatedPlace later, and that draws the same highlight from the new list.
            placeId = (int) event.data;
            place = PlaceService.getPlaceFromDB(placeId);
            if (place != null && "SQUARE".equals(place.getType())) {
                //place为广场 再遍历列表找到一样的id对应的广场 使用range画出广场
                if (squareList != null) {
                    for (int i = 0; i < squareList.size(); i++) {
                        SquarePlace.ListBean listBean = squareList.get(i);
                        if (listBean != null) {
                            if (place.getSquare_id().equals(listBean.getSquareID())) {
                                if(listBean.getLat1()!=0&&listBean.getLng1()!=0&&
                                    listBean.getLat2()!=0&&listBean.getLng2()!=0){
                                    drawSquare(false, listBean.getLat1(), listBean.getLng1(),
                                        listBean.getLat2(), listBean.getLng2(), true);
                                }
                            }
                        }
                    }
                }
            }
        } else if (event.type == BusEvent.Type.PLACE_UNFOLLOW_SUCCESS
            || event.type == BusEvent.Type.PLACE_FOLLOW_SUCCESS) {
            // Following or unfollowing a place reloads the list from page 0.
            refreshData();
        } else if (event.type == BusEvent.Type.MY_TOP_MARK_SUCCESS) {
            String json = (String) event.data;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString gives an empty string when there is no "url" key, and a parse failure
                // leaves markUrl as it was.
                markUrl = jsonObject.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a refresh the list is cleared before adding the page; on a load-more the page is appended
     * to the rows already there.
     */
    private void setHotList(List<MyHotListRes.ListBean> list) {
        if (!loadingMore) {
            hotList.clear();
        }
        hotList.addAll(list);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only the end of a gesture schedules a reload, 500 ms later, so the visible region is
        // read after the pan has settled.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mapView.postDelayed(loadSquaresRunnable, 500L);
        }
    }

    @Override
    public void onMapLoaded() {
        // Runs the first square load once the map has drawn and its projection gives a real
        // visible region.
        loadSquaresInView();
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * This replaces squareList with the response. It removes the previous reply's markers and
     * outlines, adds a marker for each POI and an unfilled outline for each square with four
     * non-zero corner values, then highlights the located place over them.
     */
    private void showSquares(String json) {
        // If the response is null, the old markers and outlines stay on the map, but the located
        // place is still highlighted.
        SquarePlace res = new Gson().fromJson(json, SquarePlace.class);
        if (res != null) {
            squareList = res.getList();
            for (Marker poiMarker : poiMarkers) {
                poiMarker.remove();
            }
            poiMarkers.clear();
            for (Polygon polygon : squareOutlines) {
                polygon.remove();
            }
            squareOutlines.clear();
            if (squareList != null) {
                for (int i = 0; i < squareList.size(); i++) {
                    SquarePlace.ListBean listBean = squareList.get(i);
                    if (listBean != null) {
                        String type = listBean.getType();
                        if ("POI".equals(type)) {
                            LatLng latLng = new LatLng(listBean.getLat1(), listBean.getLng1());
                            poiMarkers.add(map.addMarker(new MarkerOptions().position(latLng).snippet(listBean.getPlaceName() + "")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon))));
                        } else if ("SQUARE".equals(type)) {
                            if(listBean.getLat1()!=0&&listBean.getLng1()!=0&&
                                listBean.getLat2()!=0&&listBean.getLng2()!=0){
                                drawSquare(false, listBean.getLat1(),listBean.getLng1(),
                                    listBean.getLat2(),listBean.getLng2(),false);
                            }
                        }
                    }
                }
            }
        }
        showLocatedPlace();
    }

    private void showLocatedPlace() {
        // the place may not have been loaded yet
        if (place == null) {
            return;
        }
        // The square highlight draws a filled polygon for every list entry whose squareID equals
        // the place's square id and whose corners are all non-zero.
        if ("SQUARE".equals(place.getType()) && squareList != null) {
            //place为广场 再遍历列表找到一样的id对应的广场 使用range画出广场
            for (int i = 0; i < squareList.size(); i++) {
                SquarePlace.ListBean listBean = squareList.get(i);
                if (listBean != null) {
                    if (place.getSquare_id().equals(listBean.getSquareID())) {
                        if(listBean.getLat1()!=0&&listBean.getLng1()!=0&&
                            listBean.getLat2()!=0&&listBean.getLng2()!=0){
                            drawSquare(false, listBean.getLat1(), listBean.getLng1(),
                                listBean.getLat2(), listBean.getLng2(), true);
                        }
                    }
                }

            }
        } else if ("POI".equals(place.getType()) || "IOI".equals(place.getType())) {
            // poi_y is used as latitude and poi_x as longitude, the same as in the detail branch
            // of event().
            LatLng latLng = new LatLng(place.getPoi_y(), place.getPoi_x());
            if (marker != null) {
                marker.remove();
            }
            marker = map.addMarker(new MarkerOptions().position(latLng).snippet(place.getName())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
            marker.showInfoWindow();
            // The camera is re-centred 500 ms after the marker and its info window are added.
            mapView.postDelayed(centerOnPlaceRunnable, 500L);
        }
    }

    /**
     * The rectangle is built from two opposite corners, visited in the order (lat1,lon1),
     * (lat1,lon2), (lat2,lon2), (lat2,lon1). The polyline repeats the first point to close the
     * ring, while the polygon closes by itself.
     */
    private void drawSquare(boolean isRoute, double lat1, double lon1, double lat2, double lon2, boolean isSelected) {
        if (isRoute) {
            List<LatLng> list = new ArrayList<>();
            list.add(new LatLng(lat1,lon1));
            list.add(new LatLng(lat1,lon2));
            list.add(new LatLng(lat2,lon2));
            list.add(new LatLng(lat2,lon1));
            list.add(new LatLng(lat1,lon1));
            map.addPolyline(new PolylineOptions().addAll(list).width(4)
                .color(getResources().getColor(R.color.textAvatarColor)));
        } else {
            List<LatLng> list = new ArrayList<>();
            list.add(new LatLng(lat1,lon1));
            list.add(new LatLng(lat1,lon2));
            list.add(new LatLng(lat2,lon2));
            list.add(new LatLng(lat2,lon1));
            if (isSelected) {
                // Removing the old selection first keeps at most one highlighted square on the
                // map.
                if (squarePolygon != null) {
                    squarePolygon.remove();
                }
                squarePolygon = map.addPolygon(new PolygonOptions().addAll(list)
                    .fillColor(getResources().getColor(R.color.placeChoose))
                    .strokeColor(getResources().getColor(R.color.textAvatarColor))
                    .strokeWidth(4));
            } else {
                // Unselected outlines are kept in squareOutlines, so the next squares reply
                // removes them. A fill colour of 0 is fully transparent ARGB.
                squareOutlines.add(map.addPolygon(new PolygonOptions().addAll(list)
                    .fillColor(0).strokeColor(getResources().getColor(R.color.textAvatarColor))
                    .strokeWidth(4)));
            }
        }
    }
}
