/*
 * Runs the setup screen where a user picks places to follow, built from a map, a panel for the
 * current place and a checkable list of recommended places. Requests go out through PlaceService,
 * and replies arrive as BusEvent objects in event() on the main thread, which updates the panel,
 * the list and the map overlays. The map handlers, the panel and the list share the fields place,
 * selectedMarker, areaPolygon, squareList, markerList and outlineList, and the list keeps
 * attentionList and the adapter's checkbox ids in the same order. initView must create the map
 * before doBusiness uses it, and the map view gets the activity's lifecycle calls. The begin
 * button sends the checked place ids in one batch, and a BATCH_ATTENTION_SUCCESS reply opens
 * MainActivity.
 */
package com.talvitro.locsay.ui.initattention;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.adapter.LocAttentionListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.apidata.LocAttention;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.LocationHelper;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 选择关注地点页面
 */

public class InitChooseAttentionActivity extends BaseActivity implements AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener {

    /**
     * Null until initMap takes it from mapView, which initView does before doBusiness touches it.
     */
    AMap aMap;
    @BindView(R.id.init_choose_location_icon)
    ImageView initChooseLocationIcon;
    @BindView(R.id.init_choose_loc_name)
    TextView initChooseLocName;
    @BindView(R.id.init_choose_loc_nearby)
    TextView initChooseLocNearby;
    @BindView(R.id.init_choose_loc_attention_icon)
    TextView initChooseLocAttentionIcon;
    @BindView(R.id.init_choose_loc_icon)
    ImageView initChooseLocIcon;
    @BindView(R.id.init_choose_map)
    TextureMapView initChooseMap;
    /**
     * Found by the same id as the bound initChooseMap field, so both name one view; the lifecycle
     * calls below go through this one.
     */
    private TextureMapView mapView;
    private MyLocationStyle myLocationStyle;
    private PlaceInfoWindowAdapter infoWindowAdapter;
    /**
     * The one highlighted square on the map: drawSquareRect with isSelected replaces it, and a
     * marker click or list item click removes it.
     */
    private Polygon areaPolygon;
    /**
     * Kept as one instance so doDestory can remove any pending post of it; a fresh method
     * reference would not match.
     */
    private final Runnable loadSquaresRunnable = this::loadSquaresInVisibleRegion;

    @Override
    public int bindLayout() {

        return R.layout.activity_init_choose_attention;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Called here before any map or list work in this class.
        MyApplication.getInstance().initSquareLoc();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        mapView = contentView.findViewById(R.id.init_choose_map);
        // The map view needs onCreate with the saved state before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initAttentionList();
        initMap();
    }

    /**
     * Filled in place and never reassigned after initAttentionList, and every change is followed
     * by notifyDataSetChanged on the adapter built over it.
     */
    private List<LocAttention.ListBean> attentionList;
    private LocAttentionListItemAdapter attentionAdapter;
    private ListView attentionListView;

    private void initAttentionList() {
        attentionList = new ArrayList<>();
        attentionAdapter = new LocAttentionListItemAdapter(attentionList, this);
        attentionListView = findViewById(R.id.init_choose_attention_list);
        attentionListView.setAdapter(attentionAdapter);
        attentionListView.setOnItemClickListener((parent, view, position, id) -> {
            onAttentionItemClick(parent, view, position, id);
        });
    }

    private void onAttentionItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the map selection first: the old selected marker loses its info window and gets
        // the plain icon back, and the square highlight goes away.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
        }
        if (areaPolygon != null) {
            areaPolygon.remove();
        }
        // The click position indexes attentionList directly, since the adapter is built over that
        // list and no header rows are added here.
        LocAttention.ListBean bean = attentionList.get(position);
        if (bean != null) {
            // The camera and panel change later, when event() gets a PLACE_DETAIL_SUCCESS with a
            // place id.
            PlaceService.placeInfo(this, bean.getPlace_id() + "");
        }
    }

    @Override
    public void doBusiness() {
        // The permission answer comes later in onRequestPermissionsResult, so the steps below run
        // whether or not it is granted.
        requestLocationPermissions();
        enableLocationIfGpsOpen();
        // With no saved id the default -1 is used; showPlaceInfo does nothing when the lookup
        // finds no place, and place may stay null, which drawSquares checks.
        int lastPlaceId = SPUtils.getInstance().getInt("LAST_PLACE", -1);
        showPlaceInfo(lastPlaceId);
        place = PlaceService.getPlaceFromDB(lastPlaceId);
        double latitude = MyApplication.getInstance().mapCenter.latitude;
        double longitude = MyApplication.getInstance().mapCenter.longitude;
        // A zero latitude or longitude is taken to mean no center is known yet, so no
        // recommendation is asked for.
        if (latitude != 0 && longitude != 0) {
            PlaceService.initLocRecommend(this, latitude + "", longitude + "");
        }
    }
    @Override
    public void onWidgetClick(View view) {
    }
    @Override
    public void onResume() {
        super.onResume();
        // The AMap map view needs onResume, onPause, onSaveInstanceState and onDestroy passed on
        // from the activity.
        mapView.onResume();
    }

    private void enableLocationIfGpsOpen() {
        // The my-location layer is only turned on when GPS is reported open; otherwise
        // onMyLocationChange gets no fixes from it.
        if (CoordinateUtil.checkGPSIsOpen(this)) {
            aMap.setMyLocationEnabled(true);
            setupLocationStyle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void doDestory() {
        // Removes pending posts of all three delayed runnables before the map is destroyed, so
        // none of them runs against a destroyed map.
        mapView.removeCallbacks(loadSquaresRunnable);
        mapView.removeCallbacks(loadSquaresAfterTouchRunnable);
        mapView.removeCallbacks(recommendAtMapCenterRunnable);
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void setupLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        // 1000 * 30 = 30000 ms between location updates.
        myLocationStyle.interval(1000 * 30);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        // Alpha 180 of 255 makes the accuracy ring stroke mostly opaque, while the fill below at
        // alpha 10 is nearly clear.
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void initMap() {
        // On the first call the map is just taken from the view; on a later call the old overlays
        // are cleared and the map is fetched again.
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

        // When no usable center is known the camera opens on a fixed coordinate at zoom 11;
        // otherwise on the known center at zoom 13.
        if (MyApplication.getInstance().mapCenter == null || MyApplication.getInstance().mapCenter.longitude == 0 || MyApplication.getInstance().mapCenter.latitude == 0) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.904172, 116.407417), 11f, 0, 0)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MyApplication.getInstance().mapCenter, 13f, 0, 0)));
        }

        infoWindowAdapter = new PlaceInfoWindowAdapter();
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        // The minimum zoom is set after the camera move, with the zoom floor at 17.5.
        aMap.setMinZoomLevel(17.5f);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
    }

    /**
     * Asks for the squares and POIs of the visible area, using nearLeft and farRight as the two
     * corners of the request.
     */
    private void loadSquaresInVisibleRegion() {
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLng nearLeft = visibleRegion.nearLeft;
        LatLng farRight = visibleRegion.farRight;
        LatLng squareLocation = MyApplication.getInstance().squareLocation;
        LatLng squareCenter = MyApplication.getInstance().squareCenter;
        // Any zero coordinate in the stored squareLocation or squareCenter counts as no loaded
        // range, so the request is always sent.
        if (squareLocation.latitude == 0 || squareCenter.latitude == 0 || squareLocation.longitude == 0 || squareCenter.longitude == 0) {
            PlaceService.getSquaresPlace(this, nearLeft.latitude + "", nearLeft.longitude + "", farRight.latitude + "", farRight.longitude + "");
        } else {
            // Example: squareLocation (30.0, 120.0) and squareCenter (30.2, 120.2) with a view
            // from (30.05, 120.05) to (30.15, 120.15) passes all four tests and sends nothing;
            // panning so farRight has latitude 30.25 fails the third test and sends a request.
            if (squareLocation.latitude < nearLeft.latitude && squareLocation.longitude < nearLeft.longitude
                    && squareCenter.latitude > farRight.latitude && squareCenter.longitude > farRight.longitude) {
                // 已加载的范围覆盖当前可见区域，无需重新请求
            } else {
                PlaceService.getSquaresPlace(this, nearLeft.latitude + "", nearLeft.longitude + "", farRight.latitude + "", farRight.longitude + "");
            }
        }
    }

    @Override    //定位改变触发回调，根据定位采用推荐
    public void onMyLocationChange(Location location) {
        LogUtils.d(location.getLatitude() + "::::::" + location.getLongitude());
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            MyApplication.getInstance().mapCenter = latLng;
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // A new Timer runs the two requests once, 500 ms later, on its own thread; cancel
            // inside the task ends that thread after the single run.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The true flag marks this as a located request from a fix, while map taps in
                    // onMapClick pass false.
                    PlaceService.locatedPlace(InitChooseAttentionActivity.this, latitude + "", longitude + "", true);
                    PlaceService.initLocRecommend(InitChooseAttentionActivity.this, latitude + "", longitude + "");
                    timer.cancel();
                }
            }, 500);
        }
    }


    /**
     * Repeats the steps of onMyLocationChange for a given point; recommendAtMapCenterRunnable
     * calls it with mapCenter, so the camera re-centers on the point it already holds.
     */
    public void getRecommend(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            MyApplication.getInstance().mapCenter = latLng;
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PlaceService.locatedPlace(InitChooseAttentionActivity.this, latitude + "", longitude + "", true);
                    PlaceService.initLocRecommend(InitChooseAttentionActivity.this, latitude + "", longitude + "");
                    timer.cancel();
                }
            }, 500);
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Bus events reach event() only between this register and the unregister in
        // onStopBusiness.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so every view and map call in this method runs
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.LOCATION_RECOMMEND_SUCCESS) {
            // The recommendation reply carries raw JSON, parsed here into LocAttention.
            String json = (String) event.data;
            LocAttention locAttention = new Gson().fromJson(json, LocAttention.class);
            if (locAttention != null) {
                List<LocAttention.ListBean> list = locAttention.getList();
                // Every recommended place is checked before the list is replaced, so by default
                // all of them go into the batch.
                for (int i = 0; i < list.size(); i++) {
                    LocAttention.ListBean bean = list.get(i);
                    bean.setChecked(true);
                }
                updateAttentionList(list);
            }
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {
            // The data for this event is a boxed Integer place id, unboxed by the cast.
            int placeId = (int) event.data;
            showPlaceInfo(placeId);
            place = PlaceService.getPlaceFromDB(placeId);
            // For a square place the matching entry in the latest squareList is highlighted;
            // before the first squares reply the list is empty and nothing is drawn.
            if (place != null && "SQUARE".equals(place.getType()) && squareList != null) {
                for (int i = 0; i < squareList.size(); i++) {
                    SquarePlace.ListBean pl = squareList.get(i);
                    if (pl != null && place.getSquare_id().equals(pl.getSquareID())) {
                        // A square with any zero corner is skipped rather than drawn.
                        if (pl.getLat1() == 0 || pl.getLng1() == 0 || pl.getLat2() == 0 || pl.getLng2() == 0) {
                        } else {
                            drawSquareRect(false, pl.getLat1(), pl.getLng1(), pl.getLat2(), pl.getLng2(), true);
                            if (selectedMarker != null) {
                                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                            }
                        }
                    }
                }
            }
        } else if (event.type == BusEvent.Type.PLACE_DETAIL_SUCCESS) {
            int placeId = (int) event.data;
            showPlaceInfo(placeId);
            place = PlaceService.getPlaceFromDB(placeId);
            if (place != null) {
                double poi_x = place.getPoi_x();
                double poi_y = place.getPoi_y();
                if (poi_x != 0 && poi_y != 0) {
                    // poi_y is used as latitude and poi_x as longitude for the camera.
                    LatLng latLng = new LatLng(poi_y, poi_x);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    // The squares reload is posted 500 ms later, and it then reads the visible
                    // region of the moved camera.
                    mapView.postDelayed(loadSquaresRunnable, 500);
                }
            }
        } else if (event.type == BusEvent.Type.BATCH_ATTENTION_SUCCESS) {
            // MainActivity is started without finishing this activity here.
            startActivity(new Intent(this, MainActivity.class));
        } else if (event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            String json = (String) event.data;
            drawSquares(json);
        }
    }

    /**
     * Replaced by each squares reply and searched by the located-place and drawSquares branches
     * for the current square.
     */
    private List<SquarePlace.ListBean> squareList = new ArrayList<>();
    /**
     * Holds the POI markers from the last squares reply, removed all together when the next reply
     * is drawn.
     */
    private List<Marker> markerList = new ArrayList<>();
    private List<Polygon> outlineList = new ArrayList<>();
    private Place place;
    /**
     * Either a POI marker picked from markerList or a separate marker added with the choose_marker
     * icon for the current place.
     */
    private Marker selectedMarker;

    /**
     * Redraws the map overlays from one squares reply, then marks the current place: a square gets
     * the filled highlight, a POI or IOI gets a selected marker.
     */
    private void drawSquares(String json) {
        SquarePlace squarePlace = new Gson().fromJson(json, SquarePlace.class);
        if (squarePlace != null) {
            squareList = squarePlace.getList();
            // Old markers and outlines are removed before drawing so overlays do not pile up
            // across replies; areaPolygon is not in these lists and stays.
            for (Marker old : markerList) {
                old.remove();
            }
            markerList.clear();
            for (Polygon old : outlineList) {
                old.remove();
            }
            outlineList.clear();
            for (int i = 0; i < squareList.size(); i++) {
                SquarePlace.ListBean pl = squareList.get(i);
                if (pl != null) {
                    String type = pl.getType();
                    if ("POI".equals(type)) {
                        LatLng latLng = new LatLng(pl.getLat1(), pl.getLng1());
                        Marker marker = aMap.addMarker(new MarkerOptions()
                                .position(latLng)
                                .snippet("" + pl.getPlaceName())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                        // The marker carries its place id; onMarkerClick casts it back to int to
                        // request place details.
                        marker.setObject(pl.getPlaceID());
                        markerList.add(marker);
                    } else if ("SQUARE".equals(type)) {
                        if (pl.getLat1() == 0 || pl.getLng1() == 0 || pl.getLat2() == 0 || pl.getLng2() == 0) {
                        } else {
                            drawSquareRect(false, pl.getLat1(), pl.getLng1(), pl.getLat2(), pl.getLng2(), false);
                        }
                    }
                }
            }
        }
        // Without a current place only the overlays are redrawn.
        if (place == null) {
            return;
        }
        // A square place is highlighted and the method returns before the marker logic below.
        if ("SQUARE".equals(place.getType())) {
            for (int i = 0; i < squareList.size(); i++) {
                SquarePlace.ListBean pl = squareList.get(i);
                if (pl != null && place.getSquare_id().equals(pl.getSquareID())) {
                    if (pl.getLat1() == 0 || pl.getLng1() == 0 || pl.getLat2() == 0 || pl.getLng2() == 0) {
                    } else {
                        drawSquareRect(false, pl.getLat1(), pl.getLng1(), pl.getLat2(), pl.getLng2(), true);
                        if (selectedMarker != null) {
                            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
                            selectedMarker.hideInfoWindow();
                        }
                    }
                }
            }
            return;
        }

        if ("POI".equals(place.getType()) || "IOI".equals(place.getType())) {
            //查找已创建的标记中是否有相同位置的，有则显示，没有则另建
            boolean alreadyExist = false;
            // Looks for a marker already drawn for this place; a match becomes the selected marker
            // and shows its info window.
            Marker marker = null;
            for (int i = 0; i < markerList.size(); i++) {
                marker = markerList.get(i);
                if (marker != null) {
                    LatLng position = marker.getPosition();
                    if (position.latitude == place.getPoi_x() && position.longitude == place.getPoi_y()) {
                        alreadyExist = true;
                        selectedMarker = marker;
                        selectedMarker.showInfoWindow();
                        break;
                    }
                }
            }
            // With no match, the previous selected marker is taken off the map and a new one with
            // the choose_marker icon is added for this place.
            if (!alreadyExist) {
                if (selectedMarker != null) {
                    selectedMarker.remove();
                }
                LatLng latLng = new LatLng(place.getPoi_y(), place.getPoi_x());
                selectedMarker = aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .snippet(place.getName())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.choose_marker)));
                selectedMarker.setObject(place.getPlace_id());
                selectedMarker.showInfoWindow();
            }
        }
    }

    /**
     * Builds a rectangle from two opposite corners. Example: lat1 30, lng1 120, lat2 31, lng2 121
     * gives the points (30,120), (30,121), (31,121), (31,120).
     */
    private void drawSquareRect(boolean isLine, double lat1, double lng1, double lat2, double lng2, boolean isSelected) {
        if (isLine) {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(new LatLng(lat1, lng1));
            points.add(new LatLng(lat1, lng2));
            points.add(new LatLng(lat2, lng2));
            points.add(new LatLng(lat2, lng1));
            // The polyline repeats the first point to close the outline, while a polygon closes
            // itself.
            points.add(new LatLng(lat1, lng1));

            aMap.addPolyline(new PolylineOptions()
                    .addAll(points)
                    .width(4)
                    .color(getResources().getColor(R.color.textAvatarColor)));
        } else {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(new LatLng(lat1, lng1));
            points.add(new LatLng(lat1, lng2));
            points.add(new LatLng(lat2, lng2));
            points.add(new LatLng(lat2, lng1));
            // Only one square can be highlighted at a time, since the old areaPolygon is removed
            // before the new one is stored.
            if (isSelected) {
                if (areaPolygon != null) {
                    areaPolygon.remove();
                }
                areaPolygon = aMap.addPolygon(new PolygonOptions()
                        .addAll(points)
                        .fillColor(getResources().getColor(R.color.placeChoose))
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4));
            } else {
                // Unselected outlines are kept in outlineList until the next squares reply.
                outlineList.add(aMap.addPolygon(new PolygonOptions()
                        .addAll(points)
                        .fillColor(Color.TRANSPARENT)
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4)));
            }
        }
    }

    /**
     * Fills the panel from the place stored locally under this id; when none is found the panel is
     * left unchanged. The local place hides the field, so the field is not set here.
     */
    private void showPlaceInfo(int placeId) {
        Place place = PlaceService.getPlaceFromDB(placeId);
        if (place != null) {
            String name = place.getName();
            String icon = place.getIcon();
            String type = place.getType();
            String nearby_name = place.getNearby_name();
            initChooseLocName.setText(name);
            initChooseLocNearby.setText("附近  " + nearby_name);
            if ("POI".equals(type)) {
                initChooseLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(type)) {
                initChooseLocIcon.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(type)) {
                initChooseLocIcon.setImageResource(R.drawable.place_square_icon);
            } else {
                initChooseLocIcon.setImageResource(R.drawable.place_square_icon);
            }
            // Without an icon URL the avatar is a 65 by 65 rounded letter tile with corner radius
            // 15; with an empty name too, the current image is kept.
            if (TextUtils.isEmpty(icon)) {
                if (TextUtils.isEmpty(name)) {
                } else {
                    // charAt(0) takes the first UTF-16 unit of the name for the tile.
                    char firstChar = name.charAt(0);
                    TextAvatarDrawable textAvatarDrawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(firstChar), Color.WHITE, 15);
                    initChooseLocationIcon.setImageDrawable(textAvatarDrawable);
                }
            } else {
                // The icon URL is loaded at 200 by 200, center-cropped and made circular; the
                // current drawable is the placeholder, so the old image shows until the load ends.
                Picasso.get().load(icon)
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(initChooseLocationIcon.getDrawable())
                        .transform(new CircleTransform())
                        .into(initChooseLocationIcon);
            }
            // Follow state is checked against the string form of the id, the same form
            // followCurrentPlace adds.
            if (followedPlaceIds.contains(placeId + "")) {
                initChooseLocAttentionIcon.setText(getResources().getString(R.string.already_follow));
                initChooseLocAttentionIcon.setTextColor(getResources().getColor(R.color.grgray));
                initChooseLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                initChooseLocAttentionIcon.setEnabled(false);
            } else {
                initChooseLocAttentionIcon.setText(getResources().getString(R.string.add_follow));
                initChooseLocAttentionIcon.setTextColor(getResources().getColor(R.color.white));
                initChooseLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                initChooseLocAttentionIcon.setEnabled(true);
            }
        }
    }

    //新增关注
    private List<String> followedPlaceIds = new ArrayList<>();
    /**
     * Holds the id of every list entry as a string, rebuilt by each updateAttentionList and passed
     * to the search screen.
     */
    private List<String> allPlaceIds = new ArrayList<>();

    /**
     * place must be non-null; it is set by the saved last place and by located or detail events.
     */
    private void followCurrentPlace() {
        LocAttention.ListBean bean = new LocAttention.ListBean();
        bean.setName(place.getName());
        bean.setSquare_idx(place.getSquare_id());
        bean.setPlace_id(place.getPlace_id());
        bean.setType(place.getType());
        bean.setChecked(true);
        // The bean and its id both go to index 0, so list rows and checkbox ids keep the same
        // order.
        attentionList.add(0, bean);
        List<String> checkBoxIdList = attentionAdapter.getCheckBoxIdList();
        checkBoxIdList.add(0, place.getPlace_id() + "");
        attentionAdapter.setCheckBoxIdList(checkBoxIdList);
        attentionAdapter.notifyDataSetChanged();
        // Recording the id lets showPlaceInfo show this place as followed later, and disabling the
        // button keeps this press from adding the same place again.
        followedPlaceIds.add(place.getPlace_id() + "");
        initChooseLocAttentionIcon.setText(getResources().getString(R.string.already_follow));
        initChooseLocAttentionIcon.setTextColor(getResources().getColor(R.color.grgray));
        initChooseLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
        initChooseLocAttentionIcon.setEnabled(false);
    }

    private void updateAttentionList(List<LocAttention.ListBean> list) {
        // The list is refilled in place rather than replaced, since the adapter was built over
        // this instance.
        attentionList.clear();
        attentionList.addAll(list);
        // Checkbox ids are rebuilt in list order from the new entries, so every entry starts out
        // checked.
        List<String> checkBoxIdList = attentionAdapter.getCheckBoxIdList();
        checkBoxIdList.clear();
        for (int i = 0; i < list.size(); i++) {
            checkBoxIdList.add(list.get(i).getPlace_id() + "");
        }
        attentionAdapter.setCheckBoxIdList(checkBoxIdList);
        attentionAdapter.notifyDataSetChanged();
        // A new list is made for each update, then filled with the ids in list order by either
        // branch below.
        allPlaceIds = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            attentionList.forEach(bean -> collectPlaceId(bean));
        } else {
            for (int i = 0; i < attentionList.size(); i++) {
                LocAttention.ListBean bean = attentionList.get(i);
                if (bean != null) {
                    allPlaceIds.add(bean.getPlace_id() + "");
                }
            }
        }
    }

    private void collectPlaceId(LocAttention.ListBean bean) {
        allPlaceIds.add(bean.getPlace_id() + "");
    }

    @OnClick({R.id.init_choose_loc_attention_icon, R.id.init_choose_begin, R.id.init_choose_more_attention})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.init_choose_loc_attention_icon:
                followCurrentPlace();
                break;
            case R.id.init_choose_begin:
                // Returns early when ClickFilter.isFastClick reports true for this view, so the
                // batch request is skipped on that press.
                if (ClickFilter.isFastClick(view)) return;
                batchAttentionCheckedPlaces();
                break;
            case R.id.init_choose_more_attention:
                Intent intent = new Intent(this, SearchPlaceActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because allPlaceIds is always an ArrayList, which is
                // Serializable.
                bundle.putSerializable("allPlaceList", (Serializable) allPlaceIds);
                intent.putExtras(bundle);
                // Request code 100 is paired with result code 101 in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the ids of checked entries with commas. Example: entries 12 (checked), 5 (unchecked),
     * 7 (checked) give 12,7; with none checked the string -1 is sent.
     */
    private void batchAttentionCheckedPlaces() {
        StringBuffer sb = new StringBuffer();
        boolean isEmpty = true;
        for (int i = 0; i < attentionList.size(); i++) {
            LocAttention.ListBean bean = attentionList.get(i);
            if (bean != null && bean.isChecked()) {
                if (!isEmpty) {
                    sb.append(",");
                }
                isEmpty = false;
                sb.append(bean.getPlace_id());
            }
        }
        PlaceService.batchAttention(this, isEmpty ? "-1" : sb.toString());
    }

    /**
     * Set by onMapClick between a touch down and the delayed reload, so a plain tap is not
     * followed by a squares reload.
     */
    private boolean mapTouched = false;
    private final Runnable loadSquaresAfterTouchRunnable = () -> {
        if (!mapTouched) {
            loadSquaresInVisibleRegion();
        }
    };

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // A new touch hides the selected info window and clears the tap flag.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
            }
            mapTouched = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Each lift posts a reload 500 ms later; a drag leaves the flag false and reloads the
            // squares for the new view.
            mapView.postDelayed(loadSquaresAfterTouchRunnable, 500);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Marks the touch as a tap so the pending reload after touch skips itself.
        mapTouched = true;
        Log.d("GMAP", "onMapClick---->" + latLng.longitude + ":::" + latLng.latitude);
        PlaceService.locatedPlace(this, latLng.latitude + "", latLng.longitude + "", false);
    }

    @Override
    public void onMapLoaded() {
        // The first squares request is sent once the map has loaded.
        loadSquaresInVisibleRegion();
    }
    // 选择新的关注地点返回后更新数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: new places [a, b] and current list [x] give [a, b, x]; the ids are put at index
        // 0 from last to first, so they match that order.
        if (requestCode == 100 && resultCode == 101) {
            // The extra is a serialized list of LocAttention.ListBean, cast without a check.
            List<LocAttention.ListBean> newLocAttentionList = (List<LocAttention.ListBean>) data.getSerializableExtra("newLocAttentionList");
            List<LocAttention.ListBean> combineList = new ArrayList<>();
            combineList.addAll(newLocAttentionList);
            combineList.addAll(attentionList);
            List<String> checkBoxIdList = attentionAdapter.getCheckBoxIdList();
            for (int i = newLocAttentionList.size() - 1; i >= 0; i--) {
                checkBoxIdList.add(0, newLocAttentionList.get(i).getPlace_id() + "");
            }
            attentionAdapter.setCheckBoxIdList(checkBoxIdList);
            updateAttentionList(combineList);
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clears the square highlight and restores the plain icon on the old selection before the
        // clicked marker becomes selected.
        if (areaPolygon != null) {
            areaPolygon.remove();
        }
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon));
        }
        selectedMarker = marker;
        selectedMarker.showInfoWindow();
        selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.choose_marker));
        // The object is the place id set when the marker was added.
        int object = (int) marker.getObject();
        PlaceService.placeInfo(this, object + "");
        // Returning true marks the click as handled by this listener.
        return true;
    }

    /**
     * 需要进行检测的权限数组
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Collects permissions not yet granted; an entry is removed only when the location permission
     * comes back granted.
     */
    private List<String> missingPermissions = new ArrayList<String>();
    public static int permissionRequestCode = 34;
    /**
     * Reads mapCenter when it runs, so a center set by a location fix within the 500 ms delay is
     * the one used.
     */
    private final Runnable recommendAtMapCenterRunnable = () -> {
        double latitude = MyApplication.getInstance().mapCenter.latitude;
        double longitude = MyApplication.getInstance().mapCenter.longitude;
        if (latitude != 0 && longitude != 0) {
            getRecommend(latitude, longitude);
        }
    };

    /**
     * Below Android M permissions are granted at install, so nothing is requested and false is
     * returned; true means a request was sent.
     */
    private boolean requestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 逐个判断你要的权限是否已经通过
            for (String permission : requiredPermissions) {
                if (checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    // 添加还未授予的权限
                    missingPermissions.add(permission);
                }
            }

            // 申请权限
            if (!missingPermissions.isEmpty()) {
                // 请求权限方法
                String[] permission = missingPermissions.toArray(new String[missingPermissions.size()]);//将List转为数组
                // The request is asynchronous; the answer arrives in onRequestPermissionsResult
                // under this request code.
                requestPermissions(permission, permissionRequestCode);

                return true;
            }
        }
        return false;
    }


    /**
     * 用户权限 申请 的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Results are only handled on Android M and above, matching where the request is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (requestCode == permissionRequestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // 匹配需要检测的权限
                for (String requestPermission : requiredPermissions) {
                    // Each result is matched by name against requiredPermissions. Only the
                    // location result starts the location request and delayed recommendation
                    // below, or on a denial the default place; the storage result changes neither.
                    if (permissions[i].equals(requestPermission) && Manifest.permission.ACCESS_COARSE_LOCATION.equals(requestPermission)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // 移除已授予的权限
                            missingPermissions.remove(requestPermission);

                            // Asks for a fresh fix tagged LOCATE_PLACE, then posts the
                            // recommendation for the current map center 500 ms later.
                            LocationHelper.getInstance().getCurrentLocation("LOCATE_PLACE");
                            mapView.postDelayed(recommendAtMapCenterRunnable, 500);

                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // 未授权时加载默认地点和推荐
                            PlaceService.placeInfo(this, "14778");
                            // On denial a fixed place id and fixed coordinate strings are used, so
                            // the panel and list still get content.
                            PlaceService.initLocRecommend(this, "360", "360");
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the activity's own back handling from
        // starting for this press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
