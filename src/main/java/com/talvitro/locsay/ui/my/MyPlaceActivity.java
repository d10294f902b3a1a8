/*
 * Shows a paged list of places for the current user, or for the user given by the "friend_id"
 * extra, next to an AMap map that highlights the chosen place. List, detail, square and top-mark
 * requests go out through ServerApi and PlaceService, and their replies are handled as BusEvent
 * objects on the main thread in event(). A list reply loads the first new place's details, a
 * detail reply moves the camera, and a deferred square query then redraws the overlays. The fields
 * pageIndex and loadingMore link each list reply to its request, and the overlay fields let each
 * redraw remove what the previous one drew. initView must create the map before onResume, touches
 * or bus events use aMap.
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
import android.widget.AdapterView;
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
import com.talvitro.locsay.adapter.MyPlaceListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.apidata.MyPlaceListRes;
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
 * Map loading triggers the first square query and each touch-up schedules another one, while
 * location changes are received but ignored.
 */
public class MyPlaceActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener {
    private TextureMapView mapView;
    private MyLocationStyle myLocationStyle;
    AMap aMap;
    private PlaceInfoWindowAdapter infoWindowAdapter;
    /**
     * Passed to listAdapter when it is created and then changed in place with
     * notifyDataSetChanged, so the row positions used for item clicks and highlighting index into
     * this list.
     */
    private List<MyPlaceListRes.ListBean> placeBeans;
    private MyPlaceListItemAdapter listAdapter;

    /**
     * Last square-query result: it is replaced on each SQUARES_PLACE_SUCCESS and searched for the
     * square whose id matches currentPlace.
     */
    private List<SquarePlace.ListBean> squareBeans = new ArrayList<>();
    /**
     * True while the latest list request is a next-page request; it decides whether a reply
     * appends or replaces, which indicator is finished, and whether an error rolls back pageIndex.
     */
    private boolean loadingMore = false;
    /**
     * Zero-based page number sent with every 10-item list request; for example, a load-more moves
     * it from 2 to 3, and a failure moves it back to 2.
     */
    private int pageIndex = 0;
    /**
     * Null until the first detail or located-place event; showLocatedPlace does nothing while it
     * is null.
     */
    private Place currentPlace;
    private int locatedPlaceId;
    private Marker placeMarker;
    private String topMarkUrl;
    /**
     * 0 means the current user's own places; any other value lists that user's places instead.
     */
    private int friendId;
    /**
     * The one filled polygon for the selected square; drawing another selected square removes it
     * first.
     */
    private Polygon squarePolygon;
    /**
     * Overlays from the latest square query, removed before the next result is drawn so repeated
     * queries don't stack them.
     */
    private List<Marker> poiMarkers = new ArrayList<>();
    private List<Polygon> squareOutlines = new ArrayList<>();
    /**
     * Held as fields so that postDelayed and doDestory's removeCallbacks refer to the same
     * instances.
     */
    private final Runnable queryVisibleSquaresRunnable = this::queryVisibleSquares;
    private final Runnable centerOnPlaceRunnable = () -> {
        // The camera centres 0.0002 degrees north of the place, so the marker sits slightly below
        // centre; for example, a place at latitude 30.0 centres on 30.0002.
        LatLng latLng = new LatLng(currentPlace.getPoi_y() + 0.0002, currentPlace.getPoi_x());
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    };

    @BindView(R.id.myplace_location_map)
    TextureMapView myplaceLocationMap;
    @BindView(R.id.myplace_result_list)
    ListView myplaceResultList;
    @BindView(R.id.myplace_result_ll)
    TwinklingRefreshLayout myplaceResultLl;
    @BindView(R.id.myplace_name_tv)
    TextView myplaceNameTv;
    @BindView(R.id.myplace_result_tip)
    TextView myplaceResultTip;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // When the extra is missing it defaults to 0, which selects the current user's own list.
        friendId = getIntent().getIntExtra("friend_id", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(this);
        mapView = rootView.findViewById(R.id.myplace_location_map);
        // The map view must get onCreate before setupMap calls getMap, and it then receives the
        // activity's later lifecycle calls.
        mapView.onCreate(savedInstanceState);
        setupMap();
        setupListView();
    }

    private void setupListView() {
        myplaceResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshPlaceList();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMorePlaces();
            }
        });
        // Pull-to-refresh is off, so only load-more paging is started from this layout;
        // refreshPlaceList is reached only through the listener.
        myplaceResultLl.setEnableRefresh(false);

        placeBeans = new ArrayList<>();
        listAdapter = new MyPlaceListItemAdapter(placeBeans, this);
        myplaceResultList.setAdapter(listAdapter);
        myplaceResultList.setOnItemClickListener((parent, view, position, id) -> {
            onPlaceItemClick(parent, view, position, id);
        });
        if (friendId != 0) {
            myplaceNameTv.setText("Ta是地主");
        } else {
            myplaceNameTv.setText("我是地主");
        }
    }

    /**
     * Hides the previous info window, requests the clicked place's details (the reply arrives as
     * PLACE_DETAIL_SUCCESS) and highlights that row.
     */
    private void onPlaceItemClick(AdapterView parent, View view, int position, long id) {
        if (placeMarker != null) {
            placeMarker.hideInfoWindow();
        }
        MyPlaceListRes.ListBean bean = placeBeans.get(position);
        if (bean != null) {
            PlaceService.placeInfo(this, bean.getPlace_id() + "");
            listAdapter.setChoose(position);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doBusiness() {
        // Requests the first page along with the URL that the mark button opens; both replies
        // arrive through event().
        if (friendId != 0) {
            ServerApi.userPlaceList(this, friendId, "10", pageIndex);
        } else {
            ServerApi.myPlaceList(this, "10", pageIndex);
        }
        ServerApi.topMark(this, "MASTER");
    }

    /**
     * Resets to page 0 with loadingMore false, so the reply replaces the list instead of appending
     * to it.
     */
    private void refreshPlaceList() {
        loadingMore = false;
        pageIndex = 0;
        showLoading();
        if (friendId != 0) {
            ServerApi.userPlaceList(this, friendId, "10", pageIndex);
        } else {
            ServerApi.myPlaceList(this, "10", pageIndex);
        }
    }

    private void loadMorePlaces() {
        // loadingMore is set before the request, so the reply appends, and the increment is undone
        // if MY_PLACE_LIST_ERROR arrives.
        loadingMore = true;
        showLoading();
        pageIndex++;
        if (friendId != 0) {
            ServerApi.userPlaceList(this, friendId, "10", pageIndex);
        } else {
            ServerApi.myPlaceList(this, "10", pageIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MyApplication.getInstance().initSquareLoc();
        // Checked again on each resume, so the location layer follows GPS being switched on or off
        // while the screen was hidden.
        enableMyLocation();
    }

    private void enableMyLocation() {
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
        mapView.removeCallbacks(queryVisibleSquaresRunnable);
        mapView.removeCallbacks(centerOnPlaceRunnable);
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void setupLocationStyle() {
        //自定义系统定位小蓝点
        myLocationStyle = new MyLocationStyle();
        // Location updates arrive every 30 000 ms.
        myLocationStyle.interval(1000 * 30);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.myLocationType(0);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void setupMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        } else {
            aMap.clear();
            aMap.setMyLocationEnabled(true);
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // With no stored centre, or a stored coordinate exactly 0, a fixed position at zoom 11 is
        // used; otherwise the stored centre is used at zoom 13.
        if (MyApplication.getInstance().mapCenter == null || MyApplication.getInstance().mapCenter.longitude == 0
                || MyApplication.getInstance().mapCenter.latitude == 0) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(39.904172, 116.407417), 11, 0, 0)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(MyApplication.getInstance().mapCenter, 13, 0, 0)));
        }
        infoWindowAdapter = new PlaceInfoWindowAdapter();
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        // Zooming out is limited to 17.5, which keeps the visible region, and so each square query
        // box, small.
        aMap.setMinZoomLevel(17.5f);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapTouchListener(this);
        // The map-loaded callback makes the first square query, so no query runs before the
        // projection is ready.
        aMap.setOnMapLoadedListener(this);
    }

    /**
     * Uses the visible region's near-left and far-right corners as the query box. A request goes
     * out when the cached bounds are unset (any coordinate 0) or fail to enclose the box strictly;
     * for example, cached latitudes 30.00–30.10 around a view spanning 30.02–30.05 (with
     * longitudes likewise) skip the request, and the current selection is only redrawn.
     */
    private void queryVisibleSquares() {
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLng nearLeft = visibleRegion.nearLeft;
        LatLng farRight = visibleRegion.farRight;
        LatLng squareLocation = MyApplication.getInstance().squareLocation;
        LatLng squareCenter = MyApplication.getInstance().squareCenter;
        if (squareLocation.latitude == 0 || squareCenter.latitude == 0
                || squareLocation.longitude == 0 || squareCenter.longitude == 0) {
            PlaceService.getSquaresPlace(this, nearLeft.latitude + "", nearLeft.longitude + "",
                    farRight.latitude + "", farRight.longitude + "");
        } else if (squareLocation.latitude < nearLeft.latitude && squareLocation.longitude < nearLeft.longitude
                && squareCenter.latitude > farRight.latitude && squareCenter.longitude > farRight.longitude) {
            // the cached bounds still cover the visible region, no new request needed
            showLocatedPlace();
        } else {
            PlaceService.getSquaresPlace(this, nearLeft.latitude + "", nearLeft.longitude + "",
                    farRight.latitude + "", farRight.longitude + "");
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Bus events are delivered to this activity only between these register and unregister
        // calls.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Handles every reply type on the main thread; types not tested here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.MY_PLACE_LIST_SUCCESS) {
            // Finishes whichever indicator matches the request type, so a load-more reply does not
            // end a refresh or the reverse.
            hideLoading();
            if (loadingMore) {
                myplaceResultLl.finishLoadmore();
            } else {
                myplaceResultLl.finishRefreshing();
            }
            String json = (String) event.data;
            // Gson returns null for an empty payload, which leads to the branch that only shows
            // the tip.
            MyPlaceListRes res = new Gson().fromJson(json, MyPlaceListRes.class);
            if (res != null) {
                List<MyPlaceListRes.ListBean> beans = res.getList();
                showPlaceList(beans);
                // Loads and highlights the first item of the new page, whose index is the old list
                // size; for example, 10 existing rows plus 10 new gives index 10, and a refresh
                // gives 0.
                if (beans.size() > 0) {
                    PlaceService.placeInfo(this, beans.get(0).getPlace_id() + "");
                    listAdapter.setChoose(placeBeans.size() - beans.size());
                    listAdapter.notifyDataSetChanged();
                } else if (!loadingMore) {
                    if (friendId != 0) {
                        myplaceResultTip.setText("该用户还没有成为任何地方的地主，请点击右上角\n问号了解地主规则");
                    }
                    myplaceResultTip.setVisibility(View.VISIBLE);
                }
            } else if (!loadingMore && friendId == 0) {
                myplaceResultTip.setVisibility(View.VISIBLE);
            }
        } else  if (event.type == BusEvent.Type.MY_PLACE_LIST_ERROR) {
            hideLoading();
            if (loadingMore) {
                myplaceResultLl.finishLoadmore();
                // Steps back so that the next load-more asks for the same page again.
                pageIndex--;
            } else {
                myplaceResultLl.finishRefreshing();
            }
        } else if (event.type == BusEvent.Type.PLACE_DETAIL_SUCCESS) {
            // event.data carries the place id; only a place with both coordinates non-zero moves
            // the camera, and the square query follows 500 ms later around the new centre.
            currentPlace = PlaceService.getPlaceFromDB((int) event.data);
            if (currentPlace != null) {
                double poi_x = currentPlace.getPoi_x();
                double poi_y = currentPlace.getPoi_y();
                if (poi_x != 0 && poi_y != 0) {
                    LatLng latLng = new LatLng(poi_y, poi_x);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    mapView.postDelayed(queryVisibleSquaresRunnable, 500);
                }
            }
        } else if (event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            showSquarePlaces((String) event.data);
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // Finds the square in the last query result whose id matches the located place and
            // draws it as the selected, filled polygon.
            locatedPlaceId = (int) event.data;
            currentPlace = PlaceService.getPlaceFromDB(locatedPlaceId);
            for (int i = 0; i < squareBeans.size(); i++) {
                SquarePlace.ListBean bean = squareBeans.get(i);
                if (bean != null && currentPlace != null && currentPlace.getSquare_id().equals(bean.getSquareID()) &&
                        bean.getLat1() != 0 && bean.getLng1() != 0 &&
                        bean.getLat2() != 0 && bean.getLng2() != 0) {
                    drawSquare(false, bean.getLat1(), bean.getLng1(), bean.getLat2(), bean.getLng2(), true);
                }
            }
        } else if (event.type == BusEvent.Type.MY_TOP_MARK_SUCCESS) {
            String json = (String) event.data;
            try {
                // optString yields an empty string when "url" is absent, and a parse failure
                // leaves topMarkUrl unchanged.
                topMarkUrl = new JSONObject(json).optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showPlaceList(List<MyPlaceListRes.ListBean> beans) {
        // A refresh replaces the rows and a load-more appends, so positions from earlier pages
        // stay valid.
        if (!loadingMore) {
            placeBeans.clear();
        }
        placeBeans.addAll(beans);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only a finger lift schedules a query, so a drag does not query on every move.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mapView.postDelayed(queryVisibleSquaresRunnable, 500);
        }
    }

    @Override
    public void onMapLoaded() {
        queryVisibleSquares();
    }

    /**
     * Removes the previous POI markers and outlines, then adds a marker for each POI entry and an
     * unfilled outline for each SQUARE entry whose four coordinates are all non-zero; other types
     * are skipped. showLocatedPlace runs afterwards even when parsing yields null, so the
     * selection is drawn on top of the new overlays.
     */
    private void showSquarePlaces(String json) {
        SquarePlace res = new Gson().fromJson(json, SquarePlace.class);
        if (res != null) {
            squareBeans = res.getList();
            for (Marker marker : poiMarkers) {
                marker.remove();
            }
            poiMarkers.clear();
            for (Polygon polygon : squareOutlines) {
                polygon.remove();
            }
            squareOutlines.clear();
            for (int i = 0; i < squareBeans.size(); i++) {
                SquarePlace.ListBean bean = squareBeans.get(i);
                if (bean != null) {
                    String type = bean.getType();
                    if ("POI".equals(type)) {
                        LatLng latLng = new LatLng(bean.getLat1(), bean.getLng1());
                        MarkerOptions options = new MarkerOptions()
                                .position(latLng)
                                .snippet(bean.getPlaceName() + "")
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.marker_icon));
                        poiMarkers.add(aMap.addMarker(options));
                    } else if ("SQUARE".equals(type)) {
                        if (bean.getLat1() != 0 && bean.getLng1() != 0 &&
                                bean.getLat2() != 0 && bean.getLng2() != 0) {
                            drawSquare(false, bean.getLat1(), bean.getLng1(), bean.getLat2(), bean.getLng2(), false);
                        }
                    }
                }
            }
        }
        showLocatedPlace();
    }

    /**
     * A SQUARE place gets the filled selected polygon, a POI or IOI place gets a marker with its
     * info window and is centred after 500 ms, and any other type draws nothing.
     */
    private void showLocatedPlace() {
        if (currentPlace == null) {
            return;
        }
        if ("SQUARE".equals(currentPlace.getType())) {
            for (int i = 0; i < squareBeans.size(); i++) {
                SquarePlace.ListBean bean = squareBeans.get(i);
                if (bean != null && currentPlace.getSquare_id().equals(bean.getSquareID()) &&
                        bean.getLat1() != 0 && bean.getLng1() != 0 &&
                        bean.getLat2() != 0 && bean.getLng2() != 0) {
                    drawSquare(false, bean.getLat1(), bean.getLng1(), bean.getLat2(), bean.getLng2(), true);
                }
            }
        } else if ("POI".equals(currentPlace.getType())
                || "IOI".equals(currentPlace.getType())) {
            LatLng latLng = new LatLng(currentPlace.getPoi_y(), currentPlace.getPoi_x());
            MarkerOptions choiceMarkerOptions = new MarkerOptions()
                    .position(latLng)
                    .snippet(currentPlace.getName())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.marker_icon));

            // The previous marker is removed so that only one selection marker exists.
            if (placeMarker != null) {
                placeMarker.remove();
            }
            placeMarker = aMap.addMarker(choiceMarkerOptions);
            placeMarker.showInfoWindow();
            mapView.postDelayed(centerOnPlaceRunnable, 500);
        }
    }

    // draws the rectangle spanned by (lat1, lng1) and (lat2, lng2) as an outline or a polygon
    private void drawSquare(boolean isPolyline, double lat1, double lng1, double lat2, double lng2, boolean isSelected) {
        // Corners run (lat1,lng1), (lat1,lng2), (lat2,lng2), (lat2,lng1); the polyline repeats the
        // first corner to close the ring, while a polygon closes on its own.
        if (isPolyline) {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(new LatLng(lat1, lng1));
            points.add(new LatLng(lat1, lng2));
            points.add(new LatLng(lat2, lng2));
            points.add(new LatLng(lat2, lng1));
            points.add(new LatLng(lat1, lng1));
            aMap.addPolyline(new PolylineOptions().addAll(points).width(4)
                    .color(getResources().getColor(R.color.textAvatarColor)));
        } else {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(new LatLng(lat1, lng1));
            points.add(new LatLng(lat1, lng2));
            points.add(new LatLng(lat2, lng2));
            points.add(new LatLng(lat2, lng1));
            // A selected square replaces the single squarePolygon; an unselected one joins
            // squareOutlines, which the next query result clears.
            if (isSelected) {
                if (squarePolygon != null) {
                    squarePolygon.remove();
                }
                squarePolygon = aMap.addPolygon(new PolygonOptions().addAll(points)
                        .fillColor(getResources().getColor(R.color.placeChoose))
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4));
            } else {
                squareOutlines.add(aMap.addPolygon(new PolygonOptions().addAll(points)
                        .fillColor(0)
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4)));
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_myplace;
    }

    @OnClick({R.id.myplace_close_iv, R.id.myplace_mark_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myplace_close_iv:
                finish();
                break;
            // Opens the top-mark page; topMarkUrl stays null until MY_TOP_MARK_SUCCESS has
            // arrived.
            case R.id.myplace_mark_iv:
                Intent intent = new Intent(this, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", topMarkUrl);
                bundle.putString("title", "地主");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
        }
    }
}
