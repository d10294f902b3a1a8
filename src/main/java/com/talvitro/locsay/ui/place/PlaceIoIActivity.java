/*
 * Lets the user pick a place on a map or by keyword search and returns the choice to the calling
 * screen. Map moves (a location fix, a touch release, a chosen result) end in loadPlacesInView,
 * which sends the visible corners to PlaceService. The replies arrive as BusEvent messages on the
 * main thread and are drawn as markers, square outlines and one highlighted square. Search pages
 * through SearchApi into a list, and choosing an item asks for place info, whose reply moves the
 * camera. The fields placeId, currentPlace and lastCenter are shared by all these paths and
 * together form the result sent back by the finish button.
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
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Receives map-loaded, map-touch and location-change callbacks from the AMap instance set up in
 * setupMap, and bus events only between onStartBusiness and onStopBusiness.
 */
public class PlaceIoIActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener {

    @BindView(R.id.place_ioi_content_clear_iv)
    ImageView placeIoiContentClearIv;
    @BindView(R.id.place_ioi_content_et)
    EditText placeIoiContentEt;
    @BindView(R.id.place_ioi_loc_icon)
    ImageView placeIoiLocIcon;
    @BindView(R.id.place_ioi_loc_name)
    TextView placeIoiLocName;
    @BindView(R.id.place_ioi_loc_nearby)
    TextView placeIoiLocNearby;
    @BindView(R.id.place_ioi_location_icon)
    ImageView placeIoiLocationIcon;
    @BindView(R.id.place_ioi_map)
    TextureMapView placeIoiMap;
    @BindView(R.id.place_ioi_now_rl)
    RelativeLayout placeIoiNowRl;
    @BindView(R.id.place_ioi_result_list)
    ListView placeIoiResultList;
    @BindView(R.id.place_ioi_result_ll)
    TwinklingRefreshLayout placeIoiResultLl;

    private MyLocationStyle locationStyle;
    private PlaceInfoWindowAdapter mapInfoAdapter;
    AMap aMap;
    private TextureMapView mapView;
    @BindView(R.id.search_no_result_tip)
    TextView searchNoResultTip;

    /**
     * The adapter holds this same list instance, so updateResults clears and refills it in place
     * instead of replacing it.
     */
    private List<LocSearch.ListBean> results;
    private LocSearchBulletinListItemAdapter resultAdapter;

    /**
     * Latest squares reply; the located-place handler searches it for the square of the located
     * place, so a highlight there depends on a squares reply having arrived first.
     */
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();

    /**
     * At most one highlighted square exists; drawSquare removes the previous one before adding a
     * new one, and squares replies do not remove it.
     */
    private Polygon selectedPolygon;
    /**
     * Set from the local database by loadPlace; the finish button does nothing while it is null.
     */
    private Place currentPlace;
    /**
     * 0 means no place chosen yet; it is set from the launch intent, a chosen search result or a
     * located-place reply.
     */
    private int placeId;

    /**
     * Read only by loadPlacesAfterTouchRunnable, which skips its region load while this is true;
     * ACTION_DOWN resets it to false.
     */
    private boolean mapTouched = false;
    /**
     * Decides three things for a search reply: append versus replace the results, which refresh
     * gesture to finish, and whether a failure rolls page back.
     */
    private boolean loadingMore = false;

    /**
     * Last trimmed keyword from submitSearch; refresh and load-more reuse it instead of rereading
     * the input.
     */
    private String keyword;
    private int page = 0;
    /**
     * Both runnables are held in fields so doDestory can remove the same instances it posted with
     * postDelayed.
     */
    private final Runnable loadPlacesRunnable = this::loadPlacesInView;
    private final Runnable loadPlacesAfterTouchRunnable = () -> {
        if (!mapTouched) {
            loadPlacesInView();
        }
    };


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // With no extra the id stays 0 and doBusiness shows no initial place.
        placeId = getIntent().getIntExtra("place_id", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // The map view's lifecycle starts here with the saved state, before setupMap reads the map
        // from it.
        mapView = contentView.findViewById(R.id.place_ioi_map);
        mapView.onCreate(savedInstanceState);
        setupMap();

        placeIoiContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text shows the clear icon, and deleting all the text hides it again.
                if (s.length() > 0) {
                    placeIoiContentClearIv.setVisibility(View.VISIBLE);
                } else {
                    placeIoiContentClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //明确指出输入法系统给EditText指示按钮为"搜索"类型
        placeIoiContentEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //设置输入类型为“文本”
        placeIoiContentEt.setInputType(InputType.TYPE_CLASS_TEXT);
        placeIoiContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”动作或回车键
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter key reports both a down and an up event; the down is
                    // consumed without searching so one key press submits only once, on the up
                    // event.
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    submitSearch();
                    KeyboardUtils.hideSoftInput(PlaceIoIActivity.this);
                    return true;
                }
                return false;
            }
        });

        placeIoiResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onRefreshSearch();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                onLoadMoreSearch();
            }
        });
        // Pull-down refresh is switched off in this layout, so the gesture only triggers
        // load-more; fresh searches start from submitSearch.
        placeIoiResultLl.setEnableRefresh(false);

        initResultList();
    }

    /**
     * Wires the two adapter callbacks: tapping an item's icon opens its detail screen, and
     * choosing the item selects it on this screen.
     */
    private void initResultList() {

        results = new ArrayList<>();
        resultAdapter = new LocSearchBulletinListItemAdapter(results, this);
        placeIoiResultList.setAdapter(resultAdapter);

        resultAdapter.setOnPlaceIconClickListener((placeId) -> {
            openPlaceDetail(placeId);
        });

        resultAdapter.setOnItemChooseListener((placeId, name, type) -> {
            onItemChoose(placeId, name, type);
        });
    }

    /**
     * Opens the detail screen without waiting for a result; this screen keeps its state.
     */
    private void openPlaceDetail(int placeId) {
        Intent placeDetail = new Intent(this, PlaceDetailActivity.class);
        placeDetail.putExtra("place_id", placeId);
        startActivity(placeDetail);
    }

    /**
     * Switches from the results list to the current-place panel and requests info for the chosen
     * id; the PLACE_DETAIL_SUCCESS reply then fills the panel and moves the camera. If no result
     * has this id, or either coordinate is 0, no request is sent and the panel keeps what it
     * showed before.
     */
    private void onItemChoose(int placeId, String place_name, String type) {

        this.placeId = placeId;

        placeIoiResultLl.setVisibility(View.GONE);
        placeIoiNowRl.setVisibility(View.VISIBLE);

        for (int i = 0; i < results.size(); i++) {
            LocSearch.ListBean listBean = results.get(i);
            if (listBean.getId() != this.placeId) continue;

            double pointX = listBean.getPoi_x();
            double pointY = listBean.getPoi_y();

            if (pointX != 0 && pointY != 0) {
                PlaceService.placeInfo(this, "" + this.placeId);
            }
            break;
        }
    }

    /**
     * Starts again at page 0 with loadingMore false, so the reply replaces the list rather than
     * appending to it.
     */
    private void onRefreshSearch() {
        loadingMore = false;
        page = 0;
        showLoading();
        SearchApi.searchPlace(this, keyword, page);
    }

    private void onLoadMoreSearch() {
        loadingMore = true;
        // Pages count from 0. The page number is advanced before the request, and a failed
        // load-more rolls it back.
        page = page + 1;
        showLoading();
        SearchApi.searchPlace(this, keyword, page);
    }


    @Override
    public void doBusiness() {
        // loadPlace fills the current-place panel from the local database for the id passed in the
        // intent.
        if (placeId != 0) {
            loadPlace(placeId);
            currentPlace = PlaceService.getPlaceFromDB(placeId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume forwarded to it.
        mapView.onResume();
        MyApplication.getInstance().initSquareLoc();
        // Run on every resume so that GPS being switched on or off while the screen was paused is
        // reflected in the location layer.
        refreshLocationLayer();
    }

    /**
     * 刷新用户位置图层
     */
    private void refreshLocationLayer() {

        // The location layer is only enabled while GPS is on; its style is rebuilt each time it is
        // enabled.
        boolean gps_enabled = CoordinateUtil.checkGPSIsOpen(this);
        if (gps_enabled) {
            aMap.setMyLocationEnabled(true);
            //初始化我的位置
            applyLocationStyle();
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
        // Pending delayed loads are removed before the map is destroyed so none runs
        // loadPlacesInView against a destroyed map.
        mapView.removeCallbacks(loadPlacesRunnable);
        mapView.removeCallbacks(loadPlacesAfterTouchRunnable);
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 设置marker的位置样式
     */
    private void applyLocationStyle() {
        locationStyle = new MyLocationStyle();
        // Location updates every 30 * 1000 = 30000 ms; each one reaches onMyLocationChange.
        locationStyle.interval(30 * 1000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        locationStyle.strokeColor(Color.argb(180, 3, 145, 255));// 设置圆形的边框颜色
        locationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        // Alpha 10 out of 255 makes the accuracy circle almost transparent.
        locationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        locationStyle.myLocationType(0);
        aMap.setMyLocationStyle(locationStyle);
    }

    /**
     * Reads the map from mapView, turns off the built-in controls and rotation, sets the first
     * camera position, and registers this activity for map callbacks last.
     */
    private void setupMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        } else {
            aMap.clear();
            aMap.setMyLocationEnabled(true);
            aMap = mapView.getMap();
        }

        UiSettings settings = aMap.getUiSettings();
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // A stored center with either coordinate equal to 0 counts as missing; the fixed fallback
        // position opens at zoom 11, while a stored center opens at zoom 13.
        if (MyApplication.getInstance().mapCenter == null || MyApplication.getInstance().mapCenter.longitude == 0 || MyApplication.getInstance().mapCenter.latitude == 0)
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.904172, 116.407417), 11, 0, 0)));
        else {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MyApplication.getInstance().mapCenter, 13, 0, 0)));
        }

        mapInfoAdapter = new PlaceInfoWindowAdapter();
        aMap.setInfoWindowAdapter(mapInfoAdapter);
        aMap.setMinZoomLevel(17.5f);

        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapLoadedListener(this);
    }

    /**
     * Sends the visible map box to the server: its midpoint becomes lastCenter and is sent as the
     * located-place query, and its corners are sent for squares. The midpoint is the average of
     * the near-left and far-right corners, e.g. (39.90, 116.40) and (39.92, 116.42) give (39.91,
     * 116.41). The located-place query is only sent when the application's squareLocation and
     * squareCenter have no zero coordinate.
     */
    private void loadPlacesInView() {

        final VisibleRegion visible = aMap.getProjection().getVisibleRegion();

        final LatLng nearLeftLatLng = visible.nearLeft;
        final LatLng farRightLatLng = visible.farRight;

        final LatLng squareLocation = MyApplication.getInstance().squareLocation;
        final LatLng squareCenter = MyApplication.getInstance().squareCenter;

        if (squareLocation.latitude != 0 && squareCenter.latitude != 0 && squareLocation.longitude != 0 && squareCenter.longitude != 0) {
            LatLng latLng = new LatLng((nearLeftLatLng.latitude + farRightLatLng.latitude) / 2, (nearLeftLatLng.longitude + farRightLatLng.longitude) / 2);
            lastCenter = latLng;
            PlaceService.locatedPlace(this, "" + latLng.latitude, "" + latLng.longitude, false);

            // The squares request is skipped only when squareLocation lies south-west of the
            // near-left corner and squareCenter north-east of the far-right corner; e.g. (39.80,
            // 116.30) and (40.00, 116.50) around a box (39.90, 116.40)–(39.92, 116.42) skip it,
            // and any other case requests it.
            if (squareLocation.latitude < nearLeftLatLng.latitude && squareLocation.longitude < nearLeftLatLng.longitude && squareCenter.latitude > farRightLatLng.latitude && squareCenter.longitude > farRightLatLng.longitude) {
                return;
            } else {
                PlaceService.getSquaresPlace(this, nearLeftLatLng.latitude + "", nearLeftLatLng.longitude + "", farRightLatLng.latitude + "", farRightLatLng.longitude + "");
            }
        } else {
            PlaceService.getSquaresPlace(this, nearLeftLatLng.latitude + "", nearLeftLatLng.longitude + "", farRightLatLng.latitude + "", farRightLatLng.longitude + "");
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Bus events are only delivered while this registration is active, between onStartBusiness
        // and onStopBusiness.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; what busEvent.data holds depends on the event type, a JSON string
     * for squares and search replies and an int place id for located and detail replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            String squarePlaceList = (String) busEvent.data;
            handleSquaresPlace(squarePlaceList);

        } else if (busEvent.type == BusEvent.Type.LOCATED_PLACE_SUCCESS) {

            //定位到place, 高亮其所在区域
            int locatedPlaceId = (int) busEvent.data;
            // The located place becomes the selection that the finish button returns.
            this.placeId = locatedPlaceId;
            loadPlace(placeId);
            currentPlace = PlaceService.getPlaceFromDB(placeId);
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean listItem = squarePlaces.get(i);
                if (listItem == null) continue;
                // With no current place every square is skipped; otherwise each square whose id
                // matches and whose corners are all nonzero is drawn chosen, and since drawSquare
                // replaces the highlight, the last match stays.
                if (currentPlace == null || !currentPlace.getSquare_id().equals(listItem.getSquareID()))
                    continue;
                double lat1 = listItem.getLat1();
                double lat2 = listItem.getLat2();
                double lon1 = listItem.getLng1();
                double lon2 = listItem.getLng2();
                if (lat1 == 0 || lon1 == 0 || lat2 == 0 || lon2 == 0) {
                    continue;
                }
                drawSquare(false, lat1, lon1, lat2, lon2, true);
            }

        } else if (busEvent.type == BusEvent.Type.SEARCH_PLACE_SUCCESS) {
            // The finish call matches whichever gesture started the request, as recorded in
            // loadingMore.
            hideLoading();
            if (loadingMore) {
                placeIoiResultLl.finishLoadmore();
            } else {
                placeIoiResultLl.finishRefreshing();
            }
            String placeListJson = (String) busEvent.data;
            Gson gson = new Gson();
            LocSearch locSearch = gson.fromJson(placeListJson, LocSearch.class);
            // If the JSON parses to null the list is left unchanged, but the results panel below
            // is still shown.
            if (locSearch != null) {
                List<LocSearch.ListBean> listBeans = locSearch.getList();
                updateResults(listBeans);

                // The no-results tip shows only when a first page comes back empty; an empty
                // load-more page hides it and keeps the earlier results.
                if (!loadingMore && listBeans.size() == 0) {
                    searchNoResultTip.setVisibility(View.VISIBLE);
                } else {
                    searchNoResultTip.setVisibility(View.GONE);
                }
            }

            placeIoiResultLl.setVisibility(View.VISIBLE);
            placeIoiNowRl.setVisibility(View.GONE);

        } else if (busEvent.type == BusEvent.Type.SEARCH_PLACE_ERROR) {
            hideLoading();
            if (loadingMore) {
                placeIoiResultLl.finishLoadmore();
                // Undoes the increment done in onLoadMoreSearch so the next load-more asks for the
                // same page again, e.g. page 2 becomes 3 for the request and back to 2 after the
                // failure.
                page--;
            } else {
                placeIoiResultLl.finishRefreshing();
            }

        } else if (busEvent.type == BusEvent.Type.PLACE_DETAIL_SUCCESS) {

            // This placeId is a local variable; the field placeId is not changed in this branch.
            int placeId = (int) busEvent.data;
            loadPlace(placeId);
            currentPlace = PlaceService.getPlaceFromDB(placeId);

            if (currentPlace == null) return;

            double pointX = currentPlace.getPoi_x();
            double pointY = currentPlace.getPoi_y();

            if (pointX != 0 && pointY != 0) {
                // poi_x is used as longitude and poi_y as latitude, while LatLng takes latitude
                // first.
                LatLng mapCenter = new LatLng(pointY, pointX);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(mapCenter));

                //加载地图范围场所数据
                mapView.postDelayed(loadPlacesRunnable, 500);
            }
        }
    }

    /**
     * Takes longitude before latitude. Asks for the place at the exact point now and loads the
     * visible region 1000 ms later.
     */
    private void moveToLocation(double lon, double lat) {
        LatLng mapCenter = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mapCenter));
        PlaceService.locatedPlace(this, "" + lat, "" + lon, false);

        mapView.postDelayed(loadPlacesRunnable, 1000);
    }


    /**
     * Fills the current-place panel. Types other than POI and IOI, including null, get the square
     * icon. With no icon URL the avatar becomes the first character of the name on a 65 by 65
     * rounded square; if the name is also empty the previous image stays. A URL is loaded through
     * Picasso, resized to 200 by 200, cropped to a circle, with the current image as placeholder.
     */
    private void showPlaceInfo(String name, String icon, String type, String nearbyName) {

        placeIoiLocName.setText(name);
        placeIoiLocNearby.setText("附近  " + nearbyName);
        if ("POI".equals(type)) {
            placeIoiLocIcon.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(type)) {
            placeIoiLocIcon.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(type)) {
            placeIoiLocIcon.setImageResource(R.drawable.place_square_icon);
        } else {
            placeIoiLocIcon.setImageResource(R.drawable.place_square_icon);
        }

        //位置头像 icon
        if (TextUtils.isEmpty(icon)) {

            if (!TextUtils.isEmpty(name)) {
                //没有图标时展示文字头像
                char c = name.charAt(0);
                TextAvatarDrawable textDrawable = TextAvatarDrawable.builder()
                        .beginConfig()
                        .textColor(getResources().getColor(R.color.textAvatarColor))
                        .useFont(Typeface.DEFAULT)
                        .width(65)
                        .height(65)
                        .toUpperCase()
                        .withBorder(3, getResources().getColor(R.color.textAvatarColor))
                        .endConfig()
                        .buildRoundRect(String.valueOf(c), Color.WHITE, 15);
                placeIoiLocationIcon.setImageDrawable(textDrawable);
            }

        } else {
            Picasso.get().load(icon).resize(200, 200).centerCrop().placeholder(placeIoiLocationIcon.getDrawable()).transform(new CircleTransform()).into(placeIoiLocationIcon);
        }

    }


    /**
     * A fresh search replaces the list, while load-more appends; the adapter is told after either
     * case.
     */
    private void updateResults(List<LocSearch.ListBean> tempResults) {
        if (!loadingMore) {
            results.clear();
        }
        results.addAll(tempResults);
        resultAdapter.notifyDataSetChanged();
    }


    @Override
    public void onTouch(MotionEvent motionEvent) {


        // Each release posts its own delayed load, so several quick releases can cause several
        // region loads.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            mapView.postDelayed(loadPlacesAfterTouchRunnable, 500);

        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mapTouched = false;
        }
    }

    @Override
    public void onMapLoaded() {
        // First region load, once the map has finished loading.
        loadPlacesInView();
    }

    /**
     * Set both by loadPlacesInView (the view midpoint) and by location fixes; the finish button
     * returns it as point_x and point_y.
     */
    private LatLng lastCenter;

    //定位成功后回调函数
    @Override
    public void onMyLocationChange(Location location) {

        double lat = location.getLatitude();
        double lon = location.getLongitude();

        // A fix with either coordinate equal to 0 is ignored.
        if (lat == 0 || lon == 0) return;

        LatLng latLng = new LatLng(lat, lon);
        lastCenter = latLng;
        // Stored on the application so setupMap can open on this point the next time the screen is
        // created.
        MyApplication.getInstance().mapCenter = latLng;

        moveToLocation(lon, lat);
    }


    /**
     * Markers and unselected square outlines from the latest squares reply; they are removed and
     * rebuilt on each reply.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Polygon> squarePolygons = new ArrayList<>();

    /**
     * Replaces squarePlaces with the reply, removes the previous markers and outlines, adds a
     * marker for each POI item and an outline for each SQUARE item, ignoring other types and null
     * items. If the JSON parses to null, the old list and drawings stay, but the highlight step
     * below still runs against the old list.
     */
    private void handleSquaresPlace(String squarePlaceListJson) {

        Gson gson = new Gson();
        SquarePlace squarePlace = gson.fromJson(squarePlaceListJson, SquarePlace.class);
        if (squarePlace != null) {
            squarePlaces = squarePlace.getList();
            for (Marker old : markers) {
                old.remove();
            }
            markers.clear();
            for (Polygon old : squarePolygons) {
                old.remove();
            }
            squarePolygons.clear();
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean listItem = squarePlaces.get(i);

                if (listItem == null) continue;
                String itemType = listItem.getType();
                if ("POI".equals(itemType)) {
                    LatLng latLng = new LatLng(listItem.getLat1(), listItem.getLng1());
                    Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).snippet("" + listItem.getPlaceName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                    // The marker carries its place id as its attached object.
                    marker.setObject(listItem.getPlaceID());
                    markers.add(marker);
                } else if ("SQUARE".equals(itemType)) {
                    double lat1 = listItem.getLat1();
                    double lat2 = listItem.getLat2();
                    double lon1 = listItem.getLng1();
                    double lon2 = listItem.getLng2();
                    // A square with any zero corner coordinate is not drawn.
                    if (lat1 == 0 || lon1 == 0 || lat2 == 0 || lon2 == 0) {
                        continue;
                    }
                    drawSquare(false, lat1, lon1, lat2, lon2, false);
                }
            }
        }


        //画指定的SQUARE
        if (currentPlace != null && "SQUARE".equals(currentPlace.getType())) {
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean listItem = squarePlaces.get(i);

                if (listItem == null) continue;
                if (!currentPlace.getSquare_id().equals(listItem.getSquareID()))
                    continue;
                double lat1 = listItem.getLat1();
                double lat2 = listItem.getLat2();
                double lon1 = listItem.getLng1();
                double lon2 = listItem.getLng2();
                if (lat1 == 0 || lon1 == 0 || lat2 == 0 || lon2 == 0) {
                    continue;
                }
                drawSquare(false, lat1, lon1, lat2, lon2, true);
            }
        }
    }

    /**
     * Treats (lat1, lon1) and (lat2, lon2) as opposite corners and builds the four vertices in
     * order, e.g. (39.90, 116.40) and (39.91, 116.41) give (39.90, 116.40), (39.90, 116.41),
     * (39.91, 116.41), (39.91, 116.40). The polyline form repeats the first point to close itself;
     * the polygon closes on its own. The polyline form is not added to any of the tracked lists.
     */
    private void drawSquare(boolean line, double lat1, double lon1, double lat2, double lon2, boolean choose) {
        if (line) {
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(new LatLng(lat1, lon1));
            latLngList.add(new LatLng(lat1, lon2));
            latLngList.add(new LatLng(lat2, lon2));
            latLngList.add(new LatLng(lat2, lon1));
            latLngList.add(new LatLng(lat1, lon1));
            aMap.addPolyline((new PolylineOptions()).addAll(latLngList).width(4f).color(getResources().getColor(R.color.textAvatarColor)));

        } else {
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(new LatLng(lat1, lon1));
            latLngList.add(new LatLng(lat1, lon2));
            latLngList.add(new LatLng(lat2, lon2));
            latLngList.add(new LatLng(lat2, lon1));

            // Chosen squares use the highlight fill and replace the single selectedPolygon.
            if (choose) {
                if (selectedPolygon != null) {
                    selectedPolygon.remove();
                }
                selectedPolygon = aMap.addPolygon((new PolygonOptions()).addAll(latLngList).fillColor(getResources().getColor(R.color.placeChoose)).strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4));
            } else {
                // Unselected squares get a fully transparent fill, so only the outline shows. They
                // are kept in squarePolygons until the next squares reply.
                squarePolygons.add(aMap.addPolygon((new PolygonOptions()).addAll(latLngList).fillColor(0x00000000).strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4)));
            }
        }
    }

    /**
     * Overwrites currentPlace even when the database has no row for the id; a null result leaves
     * the panel unchanged but makes the finish button do nothing.
     */
    private void loadPlace(int placeId) {
        currentPlace = PlaceService.getPlaceFromDB(placeId);
        if (currentPlace != null) {
            showPlaceInfo(currentPlace.getName(), currentPlace.getIcon(), currentPlace.getType(), currentPlace.getNearby_name());
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_placeioi;
    }

    @OnClick({R.id.place_ioi_content_clear_iv, R.id.place_ioi_close_iv, R.id.place_ioi_finish, R.id.place_ioi_search_tv})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.place_ioi_content_clear_iv:
                // Returns to the current-place panel and hides the results and the no-results tip,
                // leaving the loaded results in the list.
                placeIoiContentEt.setText("");
                placeIoiContentClearIv.setVisibility(View.GONE);
                placeIoiResultLl.setVisibility(View.GONE);
                searchNoResultTip.setVisibility(View.GONE);
                placeIoiNowRl.setVisibility(View.VISIBLE);
                break;
            case R.id.place_ioi_close_iv:
                finish();
                break;
            // The result code is 101, with place_id, place_name, point_x (longitude) and point_y
            // (latitude). Until currentPlace and lastCenter are set, the tap does nothing.
            case R.id.place_ioi_finish:
                if (currentPlace == null || lastCenter == null)
                    break;
                Intent data = new Intent();
                data.putExtra("place_id", placeId);
                data.putExtra("place_name", currentPlace.getName());
                data.putExtra("point_x", lastCenter.longitude);
                data.putExtra("point_y", lastCenter.latitude);
                setResult(101, data);
                finish();
                break;
            case R.id.place_ioi_search_tv:
                // A tap that comes too soon after the previous one is ignored.
                if (ClickFilter.isFastClick(view))
                    return;

                submitSearch();
                break;
        }
    }

    private void submitSearch() {
        // The keyword is trimmed and stored so later paging uses this same text.
        keyword = placeIoiContentEt.getText().toString().trim();
        // Blank input shows a tip and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            TipPopupUtils.showTip(this, "搜索内容为空");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        performSearch();
    }

    /**
     * Same reset as onRefreshSearch: page 0 and loadingMore false, so the reply replaces the list.
     */
    private void performSearch() {
        page = 0;
        loadingMore = false;
        showLoading();
        SearchApi.searchPlace(this, keyword, page);
    }

    @Override
    public void onWidgetClick(View view) {

    }
}
