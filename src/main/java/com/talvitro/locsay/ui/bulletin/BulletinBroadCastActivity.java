package com.talvitro.locsay.ui.bulletin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.adapter.BulletinBroadcastListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.apidata.BulletinPlacesRes;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Implements OnMapLoadedListener so that the first visible-region request waits until the map has
 * loaded and its projection can be read.
 */
public class BulletinBroadCastActivity extends BaseActivity implements AMap.OnMapLoadedListener{
    private static final String TAG = "BulletinBroadCastActivity";

    /**
     * 数据变量
     */
    private int bulletinId;
    /**
     * Backing list for the adapter, which is handed this same reference in setupPlaceList; after
     * that it is only cleared and appended to in showPlaces, never reassigned.
     */
    private List<BulletinPlacesRes.ListBean> places;
    /**
     * Replaced by the list from each SQUARES_PLACE_SUCCESS response and searched by square id to
     * find the square of currentPlace; while it is empty, those searches draw nothing.
     */
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();
    private BulletinBroadcastListItemAdapter placesAdapter; //列表适配器
    private Bulletin bulletin;
    /**
     * Sent with every page request; choosing a sort panel also resets pageIndex to 0 and
     * loadingMore to false, so the new order starts from page 0.
     */
    private String sortType = "defult"; //排序类型 defult，distance，hot,comment
    /**
     * Decides three things when a page result or error arrives: whether showPlaces appends or
     * replaces, which finish call the refresh layout gets, and whether pageIndex is rolled back.
     */
    private boolean loadingMore = false; //列表是否是加载更多
    /**
     * Incremented before a load-more request and decremented if that request fails, so the failed
     * page is asked for again next time; e.g. with pages 0 and 1 loaded, load-more sends "2", and
     * after an error pageIndex is 1 again.
     */
    private int pageIndex = 0; //加载更多分页位移

    /**
     * Loaded from the local database by place id on LOCATED_PLACE_SUCCESS or PLACE_DETAIL_SUCCESS,
     * so it can be null when the database has no row for that id.
     */
    private Place currentPlace; //当前选中地点
    /**
     * Holds each POI marker added by showSquarePlaces so highlightSelectedPlace can find one by
     * position; entries are removed only when a list tap removes the selected marker.
     */
    private List<Marker> poiMarkers = new ArrayList<>();
    /**
     * Kept as a single instance so the same Runnable that postDelayed schedules can be cancelled
     * by removeCallbacks in doDestory; a new lambda would not match the posted one.
     */
    private final Runnable requestPlacesRunnable = this::requestPlacesInVisibleRegion;

    /**
     * 控件变量
     */
    @BindView(R.id.bulletinbroadcast_account_icon)
    ImageView bulletinbroadcastAccountIcon;
    @BindView(R.id.bulletinbroadcast_account_name)
    TextView bulletinbroadcastAccountName;
    @BindView(R.id.bulletinbroadcast_create_time)
    TextView bulletinbroadcastCreateTime;
    @BindView(R.id.bulletinbroadcast_to_place_name)
    TextView bulletinbroadcastToPlaceName;
    @BindView(R.id.bulletinbroadcast_place_type)
    ImageView bulletinbroadcastPlaceType;
    @BindView(R.id.bulletinbroadcast_send_type)
    TextView bulletinbroadcastSendType;
    @BindView(R.id.bulletin_list_nineimage)
    NineGridlayout bulletinListNineimage;
    @BindView(R.id.bulletinbroadcast_content)
    TextView bulletinbroadcastContent;
    @BindView(R.id.bulletinbroadcast_hot_num)
    TextView bulletinbroadcastHotNum;
    @BindView(R.id.bulletinbroadcast_account_num)
    TextView bulletinbroadcastAccountNum;
    @BindView(R.id.bulletinbroadcast_place_num)
    TextView bulletinbroadcastPlaceNum;
    @BindView(R.id.bulletinbroadcast_panel_all)
    TextView bulletinbroadcastPanelAll;
    @BindView(R.id.bulletinbroadcast_panel_remotest)
    TextView bulletinbroadcastPanelRemotest;
    @BindView(R.id.bulletinbroadcast_panel_hotest)
    TextView bulletinbroadcastPanelHotest;
    @BindView(R.id.bulletinbroadcast_panel_commentmost)
    TextView bulletinbroadcastPanelCommentmost;
    @BindView(R.id.bulletin_broadcast_map)
    TextureMapView bulletinBroadcastMap;
    @BindView(R.id.bulletinbroadcast_result_list)
    ListView bulletinbroadcastResultList;
    @BindView(R.id.bulletinbroadcast_result_ll)
    TwinklingRefreshLayout bulletinbroadcastResultLl;

    /**
     * Taken from mapView in initMap; every marker, polygon and camera move in this class goes
     * through it.
     */
    AMap map;
    /**地图地理位置覆盖图标 */
    private MyLocationStyle myLocationStyle;
    /** 选择的IOI或POI */
    private Marker selectedMarker;
    /** 选择的地点所属广场 */
    private Polygon selectedPolygon;

    /**
     * 地图控件
     */
    private TextureMapView mapView;
    /**
     * Installed on the map so the info windows opened with showInfoWindow on place markers are
     * built by this adapter.
     */
    private PlaceInfoWindowAdapter infoWindowAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_bulletinbroadcast;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // A missing extra gives -1; finish() only asks the activity to close and does not end this
        // method, so code that runs after it still sees -1.
        bulletinId = getIntent().getIntExtra("bulletin_id",-1);
        if(bulletinId == -1){
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contextView) {
        // Must run before any @BindView field is touched, which is why it comes ahead of
        // bindBulletinData and setupPlaceList.
        ButterKnife.bind(this);
        mapView = contextView.findViewById(R.id.bulletin_broadcast_map);
        // The map view needs onCreate with the saved state before getMap is called in initMap, and
        // it relies on the lifecycle calls forwarded in onResume, onPause, onSaveInstanceState and
        // doDestory.
        mapView.onCreate(savedInstanceState);

        // Fills the header from the database copy only; if there is none yet, the header stays
        // empty until GET_BULLETINS_DETAIL_SUCCESS calls this again.
        bindBulletinData();

        setupPlaceList();

        /**
         * 初始化AMap对象
         */
        initMap();

        // Pull-to-refresh is switched off right after, so in practice only onLoadMore fires,
        // fetching the next page of ten.
        bulletinbroadcastResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                isFastDoubleClick();
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                loadMorePlaces();
            }

        });
        bulletinbroadcastResultLl.setEnableRefresh(false);
    }

    /**
     * Reloads the first page with the current sort: clears loadingMore so the result replaces the
     * list, and resets the page to 0.
     */
    private void isFastDoubleClick() {
        loadingMore = false;
        pageIndex = 0;
        showLoading();
        // Every argument goes as a string: bulletin id, sort type, page size "10" and page index.
        BulletinService.allBulletinsPlaces(BulletinBroadCastActivity.this,""+
                bulletinId,sortType,"10",""+pageIndex);
    }

    /**
     * Appends the next page; the increment happens before the request, so a failure must undo it,
     * as the ALL_BULLETINS_PLACES_ERROR branch does.
     */
    private void loadMorePlaces() {
        loadingMore = true;
        pageIndex++;
        showLoading();
        BulletinService.allBulletinsPlaces(BulletinBroadCastActivity.this,""+
                bulletinId,sortType,"10",""+pageIndex);
    }

    @Override
    public void doBusiness() {
        // loadingMore is still false here, so the page-0 result with the default sort replaces the
        // (empty) list when it arrives.
        BulletinService.getBulletinsDetail(this,""+bulletinId,false);
        BulletinService.allBulletinsPlaces(BulletinBroadCastActivity.this,""+
                bulletinId,sortType,"10","0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's TextureMapView needs each activity lifecycle call forwarded to it.
        mapView.onResume();
        MyApplication.getInstance().initSquareLoc();
        // Checked on every resume, so turning GPS on or off in settings takes effect when the user
        // comes back.
        enableMyLocation();
    }

    private void enableMyLocation() {
        // With GPS off, the location layer is disabled and no style is applied.
        if(CoordinateUtil.checkGPSIsOpen(this)){ //是否启动GPS模块
            map.setMyLocationEnabled(true);// 可触发定位并显示当前位置
            setLocationStyle();
        }else{
            map.setMyLocationEnabled(false);// 不触发定位
        }
    }

    //当activity执行不同的生命周期的时候，地图调用其相应的方法
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void doDestory() {
        // Cancels any pending region request before the map is destroyed, so a delayed
        // requestPlacesInVisibleRegion cannot read the projection of a destroyed map.
        mapView.removeCallbacks(requestPlacesRunnable);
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

    /**
     * 设置定位图标
     */
    private void setLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        // Location refresh interval in milliseconds, i.e. every 30 s.
        myLocationStyle.interval(30000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.myLocationType(0);
        map.setMyLocationStyle(myLocationStyle);
    }

    /**
     * On the first call, from initView, map is null and simply taken from the view; a later call
     * first clears every overlay from the existing map.
     */
    private void initMap() {
        if (map == null) {
            map = mapView.getMap();
        }else{
            map.clear();
            map.setMyLocationEnabled(true);// 可触发定位并显示当前位置
            map = mapView.getMap();
        }

        UiSettings mUiSettings = map.getUiSettings();
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        // With scrolling off, the view pans only when code moves the camera, as
        // PLACE_DETAIL_SUCCESS does.
        mUiSettings.setScrollGesturesEnabled(false);
        // 设置定位按钮的状态
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // 设置地图中心点
        if(MyApplication.getInstance().mapCenter != null
                && MyApplication.getInstance().mapCenter.longitude != 0
                && MyApplication.getInstance().mapCenter.latitude != 0){
            // A stored centre is used at zoom 13 only when it exists and neither coordinate is 0;
            // otherwise the fixed fallback below is used at zoom 11.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new
                    CameraPosition(MyApplication.getInstance().mapCenter, 13, 0, 0)));
        }else{
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition
                    (new LatLng(39.904172, 116.407417), 11, 0, 0)));
        }

        // 设置InfoWindow
        infoWindowAdapter = new PlaceInfoWindowAdapter();
        map.setInfoWindowAdapter(infoWindowAdapter);

        // Limits how far the user can zoom out of the map.
        map.setMinZoomLevel(17.5f);

        // Registered last, so onMapLoaded triggers the first region request only after the UI
        // settings, camera and info window adapter are in place.
        map.setOnMapLoadedListener(this);

    }

    /**
     * 显示指定区域内的地点
     */
    private void requestPlacesInVisibleRegion(){
        // nearLeft and farRight are two opposite corners of the visible area, and they are sent as
        // the bounding box of the places request.
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng latLngLT = visibleRegion.nearLeft;
        LatLng latLngRB = visibleRegion.farRight;

        // Cached square bounds kept in MyApplication; a 0 in any of the four coordinates counts as
        // no cache, and the server is asked for the region directly.
        LatLng squareLT = MyApplication.getInstance().squareLocation;
        LatLng squareRB = MyApplication.getInstance().squareCenter;
        if(squareLT.latitude == 0 || squareRB.latitude == 0
                || squareLT.longitude == 0 || squareRB.longitude == 0){
            //请求当前区域地点
            PlaceService.getSquaresPlace(BulletinBroadCastActivity.this,
                    ""+ latLngLT.latitude, "" + latLngLT.longitude,
                    "" + latLngRB.latitude, "" + latLngRB.longitude);
            // Past this return, the cache is trusted only if it strictly encloses the view:
            // squareLocation must be below and left of nearLeft and squareCenter above and right
            // of farRight, e.g. cache latitudes 39.90 to 39.92 around a view of 39.905 to 39.915;
            // then the highlight is just redrawn from what is already loaded.
            return;
        }
        //可见区域在缓存区域之内
        if(squareLT.latitude < latLngLT.latitude && squareLT.longitude < latLngLT.longitude
                && squareRB.latitude > latLngRB.latitude && squareRB.longitude > latLngRB.longitude){
            //直接在缓存中查询位置
            highlightSelectedPlace();
        }else {
            //请求当前区域地点
            PlaceService.getSquaresPlace(this,""+latLngLT.latitude,""+latLngLT.longitude,
                    ""+latLngRB.latitude,""+latLngRB.longitude);
        }
    }

    /**
     * 显示地图上的地点
     */
    private void showSquarePlaces(String resultStr) {
        // Gson returns null for empty input, in which case nothing is drawn, but the highlight
        // below is still reapplied; overlays from earlier responses are not removed here.
        SquarePlace squarePlace = new Gson().fromJson(resultStr,SquarePlace.class);
        if(squarePlace != null){
            squarePlaces = squarePlace.getList();
            for(int i=0;i<squarePlaces.size();i++){
                SquarePlace.ListBean listBean = squarePlaces.get(i);
                if(listBean != null){
                    String type = listBean.getType();
                    if("POI".equals(type)){ //显示POI
                        LatLng latLng = new LatLng(listBean.getLat1(),listBean.getLng1());
                        Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                                .snippet(""+listBean.getPlaceName())
                                .icon(BitmapDescriptorFactory.
                                        fromResource(R.drawable.marker_icon)));
                        // The place id rides on the marker so the info window and later lookups
                        // can tell which place it is.
                        marker.setObject(listBean.getPlaceID());

                        // Tracked so highlightSelectedPlace can match this marker against
                        // currentPlace by coordinates.
                        poiMarkers.add(marker);
                    }else if("SQUARE".equals(type)){ //显示广场
                        // A square with any zero corner coordinate is skipped, because 0 marks a
                        // missing value.
                        if(listBean.getLat1()!= 0 && listBean.getLng1() != 0
                                && listBean.getLat2()!= 0 && listBean.getLng2() != 0){
                            drawSquare(false, listBean.getLat1(), listBean.getLng1(),
                                    listBean.getLat2(), listBean.getLng2(),false);
                        }
                    }
                }
            }
        }
        // Runs after the new markers exist, so a POI returned by this response can be matched
        // instead of getting a duplicate marker.
        highlightSelectedPlace(); //重绘选择的地点
    }

    /**
     * 重绘选择的地点
     */
    private void highlightSelectedPlace() {
        // currentPlace is set by a PLACE_DETAIL_SUCCESS or LOCATED_PLACE_SUCCESS event; until
        // then there is nothing to highlight.
        if(currentPlace == null){
            return;
        }
        // A square is highlighted by redrawing its outline as the selected polygon and restoring
        // any selected marker to the normal icon with its info window closed.
        if("SQUARE".equals(currentPlace.getType())){
            if(squarePlaces != null){
                for (int i = 0; i < squarePlaces.size(); i++) {
                    SquarePlace.ListBean listBean = squarePlaces.get(i);
                    if(listBean != null && currentPlace.getSquare_id().equals(listBean.getSquareID())){ //重绘广场

                        if(listBean.getLat1() != 0 && listBean.getLng1() != 0
                                && listBean.getLat2() != 0 && listBean.getLng2() != 0){

                            //绘制当前广场
                            drawSquare(false, listBean.getLat1(), listBean.getLng1(),
                                    listBean.getLat2(), listBean.getLng2(), true);
                            //去掉IOI和POI Mark
                            if(selectedMarker != null){
                                selectedMarker.setIcon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.marker_icon));
                                selectedMarker.hideInfoWindow();
                            }
                        }
                    }
                }
            }
        }else if("POI".equals(currentPlace.getType())
                || "IOI".equals(currentPlace.getType())) { //POI和IOI重绘
            // POI and IOI places are matched by exact equality of marker position with poi_y as
            // latitude and poi_x as longitude; the first match gets the chosen icon and its info
            // window.
            boolean foundPOIIOI = false; //是否找到了对应的POI或IOI
            for (int i = 0; i < poiMarkers.size(); i++) {
                Marker marker = poiMarkers.get(i);
                if(marker != null){
                    LatLng latLng = marker.getPosition();
                    if(latLng.latitude == currentPlace.getPoi_y()
                            && latLng.longitude == currentPlace.getPoi_x()){
                        foundPOIIOI = true;
                        selectedMarker = marker;
                        selectedMarker.setIcon(BitmapDescriptorFactory.
                                fromResource(R.drawable.choose_marker));
                        selectedMarker.showInfoWindow();
                        break;
                    }
                }
            }
            // With no match, a new chosen marker is added at the place's coordinates; it is not
            // added to poiMarkers, so later searches will not find it there.
            if(!foundPOIIOI){ //在地图中找不到对应的POI或IOI，添加新的Marker
                LatLng latLng = new LatLng(currentPlace.getPoi_y(),currentPlace.getPoi_x());
                selectedMarker = map.addMarker(new MarkerOptions().position(latLng)
                        .snippet(currentPlace.getName())
                        .icon(BitmapDescriptorFactory.
                                fromResource(R.drawable.choose_marker)));
                selectedMarker.setObject(currentPlace.getPlace_id());
                selectedMarker.showInfoWindow();
            }
        }
    }

    /**
     * (lat1, lng1) and (lat2, lng2) are opposite corners, and the four vertices run around the
     * rectangle in order, e.g. (1,1), (1,2), (2,2), (2,1). isChoose makes this the single selected
     * polygon.
     */
    private void drawSquare(boolean isDoted, double lat1, double lng1, double lat2,
                            double lng2,boolean isChoose){
        if(isDoted){
            //四个点矩形
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(lat1, lng1));
            points.add(new LatLng(lat1, lng2));
            points.add(new LatLng(lat2, lng2));
            points.add(new LatLng(lat2, lng1));
            // Repeating the first vertex closes the outline, since a polyline is not closed by
            // itself the way a polygon is.
            points.add(new LatLng(lat1, lng1));

            //添加线
            map.addPolyline(new PolylineOptions().addAll(points)
                    .width(4) //宽度
                    .color(getResources().getColor(R.color.textAvatarColor)));//画笔颜色
        }else{
            //四个点矩形
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(lat1, lng1));
            points.add(new LatLng(lat1, lng2));
            points.add(new LatLng(lat2, lng2));
            points.add(new LatLng(lat2, lng1));

            // Only one selected polygon exists at a time: the old one is removed before the new
            // one is stored. Unselected outlines are not kept in any field and use fill 0x0000000,
            // whose zero alpha makes them transparent.
            if(isChoose){
                if(selectedPolygon != null){
                    selectedPolygon.remove();
                }
                selectedPolygon = map.addPolygon(new PolygonOptions().addAll(points)
                        .fillColor(getResources().getColor(R.color.placeChoose))
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4));
            }else{
                //实线矩形
                map.addPolygon(new PolygonOptions().addAll(points)
                        .fillColor(0x0000000)
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4));
            }
        }
    }

    /**
     * Called once the map has loaded, when the visible region is first available.
     */
    @Override
    public void onMapLoaded() {
        //显示当前区域可见的地点
        requestPlacesInVisibleRegion();
    }

    /**
     * Bulletin数据绑定到显示控件
     */
    private void bindBulletinData() {
        // Reads the locally stored bulletin; when it is null, no view is touched, and the call
        // from GET_BULLETINS_DETAIL_SUCCESS fills them later.
        bulletin = BulletinService.getBulletinFromDB(bulletinId);
        if(bulletin != null){
            if(!TextUtils.isEmpty(bulletin.getAccount_icon())){
                // The image already in the view serves as placeholder, so a rebind keeps the old
                // avatar visible until the new one is cropped to 200x200 and circled.
                Picasso.get().
                        load(bulletin.getAccount_icon()).
                        resize(200, 200).
                        centerCrop().
                        placeholder(bulletinbroadcastAccountIcon.getDrawable()).
                        error(R.drawable.avatar_default).
                        transform(new CircleTransform2()).
                        into(bulletinbroadcastAccountIcon);
            }else{
                Picasso.get().
                        load(R.drawable.avatar_default).
                        resize(200, 200).
                        centerCrop().
                        placeholder(bulletinbroadcastAccountIcon.getDrawable()).
                        transform(new CircleTransform2()).
                        into(bulletinbroadcastAccountIcon);
            }
            bulletinbroadcastAccountName.setText(bulletin.getAccount_name());
            // create_time is passed to Date as milliseconds since the epoch.
            bulletinbroadcastCreateTime.setText(TimeFormatter.
                    getTimeFormatText(new Date(bulletin.getCreate_time())));

            //后面添加重接收香菇的类型
            String to_place_name = bulletin.getTo_place_name();
            // When to_place_name is empty, the view keeps whatever text it had.
            if(!TextUtils.isEmpty(to_place_name)){
                String reception_type = bulletin.getReception_type();
                // The reception type is shown in brackets unless it is empty or "filter", e.g.
                // "Park" with type "near" gives "Park(near)".
                if(!TextUtils.isEmpty(reception_type) && !"filter".equals(reception_type)){
                    bulletinbroadcastToPlaceName.setText(to_place_name+"("+
                            reception_type+")");
                }else{
                    bulletinbroadcastToPlaceName.setText(to_place_name);
                }
            }

            String to_place_type = bulletin.getTo_place_type();
            // Any type other than POI or IOI, unknown ones included, gets the square icon.
            if("POI".equals(to_place_type)){
                bulletinbroadcastPlaceType.setImageResource(R.drawable.place_poi_icon);
            }else if("IOI".equals(to_place_type)){
                bulletinbroadcastPlaceType.setImageResource(R.drawable.place_ioi_icon);
            }else if("SQUARE".equals(to_place_type)){
                bulletinbroadcastPlaceType.setImageResource(R.drawable.place_square_icon);
            }else{//默认地点图标
                bulletinbroadcastPlaceType.setImageResource(R.drawable.place_square_icon);
            }

            // Only a send type of exactly "1" shows the label; any other value hides it and clears
            // its text.
            if("1".equals(bulletin.getSend_type()))
            {
                bulletinbroadcastSendType.setVisibility(View.VISIBLE);
                bulletinbroadcastSendType.setText("现场");
            }else{
                bulletinbroadcastSendType.setVisibility(View.GONE);
                bulletinbroadcastSendType.setText("");
            }

            // Images are comma-separated; splitting an empty string yields one empty element,
            // which selects the text branch. At most the first three are shown, e.g. "a,b,c,d"
            // splits into 4 parts and count becomes 3.
            String[] images = bulletin.getImages().split(",");
            if(!TextUtils.isEmpty(images[0])){//内容是图片

                List<String> listImg = new ArrayList<>();
                int count = images.length > 3 ? 3:images.length;
                for (int i = 0; i < count; i++) {
                    listImg.add(images[i]);
                }
                bulletinListNineimage.setImagesData(listImg);
                bulletinListNineimage.setVisibility(View.VISIBLE);
                bulletinbroadcastContent.setVisibility(View.GONE);

            }else{ //内容是文字

                bulletinListNineimage.setVisibility(View.GONE);
                bulletinbroadcastContent.setVisibility(View.VISIBLE);

                String placeName = bulletin.getPlace_name();
                String content = bulletin.getContent() == null ? "" : bulletin.getContent();

                // The text becomes "@" + place name + " " + content, and only the "@" and the name
                // are coloured: for "Cafe" the span runs from 0 to 5, covering "@Cafe" but not the
                // space.
                if(!TextUtils.isEmpty(placeName)){
                    SpannableString spannableString = new SpannableString("@" + placeName
                            + " " + content);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.
                            parseColor("#536A8A"));
                    spannableString.setSpan(colorSpan, 0, placeName.length()+1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    bulletinbroadcastContent.setText(spannableString);
                }else{
                    bulletinbroadcastContent.setText(content);
                }

            }

            // Concatenating with "" turns the counts into strings, so setText gets text rather
            // than an int resource id.
            bulletinbroadcastHotNum.setText(""+bulletin.getHot_sum());
            bulletinbroadcastAccountNum.setText(""+bulletin.getBroadcast_account_count());
            bulletinbroadcastPlaceNum.setText(""+bulletin.getBroadcast_place_count());
        }
    }

    /**
     * 香菇列表处理
     */
    private void setupPlaceList() {
        places = new ArrayList<>();
        placesAdapter = new BulletinBroadcastListItemAdapter(places,this);
        bulletinbroadcastResultList.setAdapter(placesAdapter);
        // The adapter delivers the place as one string of the form id@@name, which
        // openBulletinComments splits.
        placesAdapter.setOnItemPlaceCommentListener((String str)->{
             openBulletinComments(str);
        });

        placesAdapter.setOnItemPlaceIconListener((int placeId)->{
            openPlaceDetail(placeId);
        });

        //  香菇列表点击
        bulletinbroadcastResultList.setOnItemClickListener((AdapterView<?> parent, View view,
                    int position, long id)->{
                onPlaceItemClick(parent, view, position, id);
        });
    }

    private void openBulletinComments(String str) {
        // Expects the id before the first "@@" and the name after it.
        String[] infos = str.split("@@");
        Intent intent = new Intent(this,PlaceBulletinCommentActivity.class);
        intent.putExtra("bulletin_id",bulletinId);
        // place_id goes out as a String here but as an int in openPlaceDetail, so each target
        // activity must read the type it is given.
        intent.putExtra("place_id",infos[0]);
        intent.putExtra("place_name",infos[1]);
        startActivity(intent);
    }

    private void openPlaceDetail(int PlaceId) {
        Intent intent = new Intent(this,PlaceDetailActivity.class);
        intent.putExtra("place_id", PlaceId);
        startActivity(intent);
    }

    /**
     * 列表项目点击事件
     */
    private void onPlaceItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        // The old highlight is removed from the map, and the marker from poiMarkers, before a new
        // place is requested, so two selections never show at once.
        if(selectedMarker != null){
            selectedMarker.hideInfoWindow();
            selectedMarker.remove();
            poiMarkers.remove(selectedMarker);
        }
        if(selectedPolygon != null){
            selectedPolygon.remove();
        }

        // The row position is used as a direct index into places, the list given to the adapter.
        BulletinPlacesRes.ListBean placeItem = places.get(position);
        if(placeItem != null){
            // The reply arrives as PLACE_DETAIL_SUCCESS, which moves the camera to the place and
            // then reloads the region.
            PlaceService.placeInfo(BulletinBroadCastActivity.this,""+placeItem.getPlace_id());

            placesAdapter.setChoose(position);
            placesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Events are delivered only while registered, between onStartBusiness and onStopBusiness;
        // responses that arrive while the activity is stopped are not received.
        HermesEventBus.
                getDefault()
                .register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.
                getDefault()
                .unregister(this);
    }

    /**
     * ThreadMode.MAIN runs this on the UI thread, so views and the map can be changed directly;
     * each branch handles one response type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.ALL_BULLETINS_PLACES_SUCCESS) {
            hideLoading();
            String resultStr = (String) event.data;
            // Gson gives null for an empty body, in which case the list is left as it was.
            BulletinPlacesRes bulletinPlacesRes = new Gson().fromJson(resultStr,BulletinPlacesRes.class);

            if(bulletinPlacesRes != null){
                showPlaces(bulletinPlacesRes.getList());
            }

            // The finish call must match the action that started it: load-more or refresh.
            if(loadingMore){
                bulletinbroadcastResultLl.finishLoadmore();
            }else{
                bulletinbroadcastResultLl.finishRefreshing();
            }
        }
        else if (event.type == BusEvent.Type.ALL_BULLETINS_PLACES_ERROR) {
            hideLoading();

            if(loadingMore){
                bulletinbroadcastResultLl.finishLoadmore();
                // Undoes the increment made in loadMorePlaces, so the same page is requested next
                // time.
                pageIndex--;
            }else{
                bulletinbroadcastResultLl.finishRefreshing();
            }
        }else if(event.type == BusEvent.Type.GET_BULLETINS_DETAIL_SUCCESS){
            // Rebinds the header from the database copy, which by now can differ from the first
            // bind in initView.
            bindBulletinData();
        }else if(event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS){
            showSquarePlaces((String) event.data);
        }else if(event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS){
            // The event data is the place id; this branch redraws only the selected square, not
            // POI markers, and does nothing if the place is missing from the database.
            currentPlace = PlaceService.getPlaceFromDB((Integer) event.data);
            //重绘地点的选择框
            if(squarePlaces != null){
                for (int i = 0; i < squarePlaces.size(); i++) {
                    SquarePlace.ListBean listBean = squarePlaces.get(i);
                    if(listBean != null && currentPlace != null && currentPlace.getSquare_id().equals(listBean.getSquareID())){ //重绘广场
                        if(listBean.getLat1() != 0 && listBean.getLng1() != 0
                                && listBean.getLat2() != 0 && listBean.getLng2() != 0){
                            //绘制当前广场
                            drawSquare(false, listBean.getLat1(), listBean.getLng1(),
                                    listBean.getLat2(), listBean.getLng2(), true);
                        }
                    }
                }
            }
        }else if(event.type == BusEvent.Type.PLACE_DETAIL_SUCCESS){
            // Loads the place selected through placeInfo; a null place or a 0 coordinate skips
            // both the camera move and the region request.
            currentPlace = PlaceService.getPlaceFromDB((Integer) event.data);
            if(currentPlace != null){
                double x = currentPlace.getPoi_x();
                double y = currentPlace.getPoi_y();
                if(x != 0 && y != 0){
                    //移动到地图到IOI或POI的位置，自动完成gis地点的显示
                    LatLng cameraNowPosition = new LatLng(y,x);
                    // changeLatLng recentres without changing the zoom level.
                    map.moveCamera(CameraUpdateFactory.changeLatLng(cameraNowPosition));
                    //等待移动后，重新请求信息
                    // The request runs on the main thread. The 500 ms delay gives moveCamera time
                    // to settle before the visible region is read.
                    mapView.postDelayed(requestPlacesRunnable, 500);
                }
            }
        }
    }

    /**
     * 填充列表项目
     */
    private void showPlaces(List<BulletinPlacesRes.
            ListBean> placesList) {
        // A refresh or a new sort replaces the list; load-more appends to it.
        if(!loadingMore){
            places.clear();
        }
        places.addAll(placesList);

        // For a non-empty page, the list scrolls to the top, the first item of this page is looked
        // up on the map, and that item is marked chosen.
        if(placesList.size() != 0){
            bulletinbroadcastResultList.smoothScrollToPositionFromTop(0,0);

            BulletinPlacesRes.ListBean placesItem = placesList.get(0);
            if(placesList !=null){
                PlaceService.placeInfo(BulletinBroadCastActivity.this,""+
                        placesItem.getPlace_id());
            }
            // Index of the first item of the page just added, e.g. 10 rows already plus a page of
            // 10 gives 20 - 10 = 10.
            placesAdapter.setChoose(places.size() - placesList.size());
            placesAdapter.notifyDataSetChanged();
        }else if(bulletin != null){
            // With an empty page, the bulletin's own place is shown instead, once bulletin is
            // loaded.
            PlaceService.placeInfo(BulletinBroadCastActivity.this,""+bulletin.getPlace_id());
        }

    }

    /**
     * Each sort panel highlights itself and greys the other three, then requests page 0 in its
     * order; ClickFilter.isFastClick drops repeated taps.
     */
    @OnClick({R.id.bulletinbroadcast_close_iv, R.id.bulletinbroadcast_panel_remotest, R.id.bulletinbroadcast_panel_hotest,
            R.id.bulletinbroadcast_panel_commentmost, R.id.bulletinbroadcast_panel_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bulletinbroadcast_close_iv:
                finish();
                break;
            case R.id.bulletinbroadcast_panel_all:
                if(!ClickFilter.isFastClick(view)){
                    bulletinbroadcastPanelAll.setBackgroundResource(R.drawable.info_orange_bg);
                    bulletinbroadcastPanelRemotest.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelHotest.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelCommentmost.setBackgroundResource(R.drawable.info_grey_border);

                    sortType = "defult";

                    loadingMore = false;
                    pageIndex = 0;
                    BulletinService.allBulletinsPlaces(BulletinBroadCastActivity.this,""+ bulletinId,
                            sortType,"10","0");
                }
                break;
            case R.id.bulletinbroadcast_panel_remotest:
                if(!ClickFilter.isFastClick(view)){
                    bulletinbroadcastPanelAll.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelRemotest.setBackgroundResource(R.drawable.info_orange_bg);
                    bulletinbroadcastPanelHotest.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelCommentmost.setBackgroundResource(R.drawable.info_grey_border);

                    sortType = "distance";

                    loadingMore = false;
                    pageIndex = 0;
                    BulletinService.allBulletinsPlaces(BulletinBroadCastActivity.this,""+ bulletinId,
                            sortType,"10","0");
                }
                break;
            case R.id.bulletinbroadcast_panel_hotest:
                if(!ClickFilter.isFastClick(view)){
                    bulletinbroadcastPanelAll.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelRemotest.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelHotest.setBackgroundResource(R.drawable.info_orange_bg);
                    bulletinbroadcastPanelCommentmost.setBackgroundResource(R.drawable.info_grey_border);

                    sortType = "hot";

                    loadingMore = false;
                    pageIndex = 0;
                    BulletinService.allBulletinsPlaces(BulletinBroadCastActivity.this,""+ bulletinId,
                            sortType,"10","0");
                }
                break;
            case R.id.bulletinbroadcast_panel_commentmost:
                if(!ClickFilter.isFastClick(view)){
                    bulletinbroadcastPanelAll.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelRemotest.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelHotest.setBackgroundResource(R.drawable.info_grey_border);
                    bulletinbroadcastPanelCommentmost.setBackgroundResource(R.drawable.info_orange_bg);

                    sortType = "comment";

                    loadingMore = false;
                    pageIndex = 0;
                    BulletinService.allBulletinsPlaces(BulletinBroadCastActivity.this,""+ bulletinId,
                            sortType,"10","0");
                }
                break;
        }
    }

    /**
     * Takes longitude first; it recentres the map, asks PlaceService.locatedPlace for the place at
     * that point (answered by LOCATED_PLACE_SUCCESS), and reloads the visible region after 1000
     * ms.
     */
    private void moveCameraTo(double longitude, double latitude){
        LatLng cameraNowPosition = new LatLng(latitude,longitude);
        map.moveCamera(CameraUpdateFactory.changeLatLng(cameraNowPosition));

        PlaceService.locatedPlace(BulletinBroadCastActivity.this,""+latitude,""+longitude,false);

        mapView.postDelayed(requestPlacesRunnable, 1000);
    }
}
