/*
 * Drives a map home screen: it centres an AMap map on a point the user picked, on the device
 * location or on a fallback, and asks PlaceService to resolve that point to a place. Replies
 * arrive as BusEvent objects on HermesEventBus and are routed by event() to showPlace,
 * showSquares, showNearbyHots and showFollowedPlaces, which fill the place card, the square
 * outlines and POI markers, and the two lists. State is shared with the rest of the app through
 * MyApplication fields (selectedLatLng, mapCenter, squareLocation, squareCenter, isNotifyEnabled)
 * and SPUtils keys such as ACCOUNT, LAST_PLACE and LOGIN_TYPE. initView must bind the views and
 * create the map before any other method touches aMap. The bus subscription is added in
 * onStartBusiness and dropped in onStopBusiness or before a detail screen opens.
 */
package com.talvitro.locsay.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.adapter.FollowedPlaceListItemAdapter;
import com.talvitro.locsay.adapter.NearbyPlaceListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.apidata.NearbyHotRes;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseFragment;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.menu.DipanPopupMenu;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.bulletin.NewIOIActivity;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.instruction.NewInstructionActivity;
import com.talvitro.locsay.ui.my.SaoMaActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.ui.search.SearchActivity;
import com.talvitro.locsay.widget.HorizontalListView;
import com.talvitro.locsay.widget.ListViewForScrollView;
import com.talvitro.locsay.widget.MapContainer;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.WxShareHelper;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Implements the AMap click, load, touch, marker and location listeners itself; initMap registers
 * this fragment as each of them on aMap.
 */
public class DipanFragment extends BaseFragment implements AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, FragmentUtils.OnBackClickListener {
    /**
     * The same view as dipanMap, looked up again in initView; every map lifecycle call is
     * forwarded through this reference.
     */
    private TextureMapView mapView;
    /**
     * Set only in initMap, so any method that uses it depends on initView having run first.
     */
    AMap aMap;

    /**
     * Rebuilt on each applyLocationStyle call rather than reused.
     */
    private MyLocationStyle myLocationStyle;

    private PlaceInfoWindowAdapter infoWindowAdapter;
    /**
     * The single highlighted square outline; drawSquare replaces it when called with selected
     * true, and onMarkerClick removes it.
     */
    private Polygon squarePolygon;

    /**
     * The place shown on the card, reloaded from the local database by id; onViewClicked reads it
     * without a null check, so those buttons rely on a place having been loaded first.
     */
    private Place currentPlace;
    /**
     * Id of the place on the card; read from SPUtils key LAST_PLACE (default -1) or taken from a
     * located or detail event.
     */
    private int lastPlaceId;
    private String account;

    private int accountId;

    /**
     * Set when the card opens the detail screen; the next onMyLocationChange consumes it and
     * leaves the camera where it is once.
     */
    private boolean returningFromDetail;

    /**
     * Latest square list from showSquares; event() searches it for the current place's square to
     * highlight it.
     */
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();

    /**
     * Backing list owned by nearbyAdapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private List<NearbyHotRes.ListBean> nearbyHots;
    private NearbyPlaceListItemAdapter nearbyAdapter;

    /**
     * Backing list owned by followedAdapter, refilled in place by showFollowedPlaces.
     */
    private List<Place> followedPlaces;
    private FollowedPlaceListItemAdapter followedAdapter;

    /**
     * Last tapped marker, whose info window is hidden before any navigation or map tap.
     */
    private Marker selectedMarker;

    @BindView(R.id.dipan_content_tx)
    TextView dipanContentTx;
    @BindView(R.id.dipan_content_clear_iv)
    ImageView dipanContentClearIv;
    @BindView(R.id.dipan_loc_icon)
    ImageView dipanLocIcon;
    @BindView(R.id.dipan_loc_name)
    TextView dipanLocName;
    @BindView(R.id.dipan_loc_nearby)
    TextView dipanLocNearby;
    @BindView(R.id.dipan_loc_attention_icon)
    TextView dipanLocAttentionIcon;
    @BindView(R.id.dipan_location_icon)
    ImageView dipanLocationIcon;
    @BindView(R.id.dipan_hot_num)
    TextView dipanHotNum;

    @BindView(R.id.dipan_init_session)
    TextView dipanInitSession;
    @BindView(R.id.dipan_init_bulletin)
    TextView dipanInitBulletin;
    @BindView(R.id.dipan_init_instruction)
    TextView dipanInitInstruction;
    @BindView(R.id.dipan_nearby_list_ll)
    View dipanNearbyListLl;
    @BindView(R.id.dipan_nearby_list)
    HorizontalListView dipanNearbyList;
    @BindView(R.id.dipan_mapcontainer)
    MapContainer dipanMapcontainer;
    @BindView(R.id.dipan_map)
    TextureMapView dipanMap;
    @BindView(R.id.dipan_nowlocation_bulletin_content)
    TextView dipanNowlocationBulletinContent;
    @BindView(R.id.dipan_nowlocation_bulletin_ll)
    RelativeLayout dipanNowlocationBulletinLl;
    @BindView(R.id.dipan_nowlocation_devider)
    View dipanNowlocationDevider;
    @BindView(R.id.dipan_nowlocation_instruction_content)
    TextView dipanNowlocationInstructionContent;
    @BindView(R.id.dipan_nowlocation_instruction_ll)
    RelativeLayout dipanNowlocationInstructionLl;
    @BindView(R.id.dipan_nowlocation_rl)
    LinearLayout dipanNowlocationRl;
    @BindView(R.id.dipan_now_rl)
    RelativeLayout dipanNowRl;
    @BindView(R.id.dipan_more_tv)
    ImageView dipanMoreTv;
    @BindView(R.id.dipan_locate)
    ImageView dipanLocate;

    @BindView(R.id.dipan_follow_list)
    ListViewForScrollView dipanFollowList;

    @BindView(R.id.dipan_all_sv)
    ScrollView dipanAllSv;

    /**
     * Returned by ButterKnife.bind in initView and released in doDestory.
     */
    Unbinder unbinder;

    /**
     * Cleared on every touch-down and set by onMapClick; the delayed task in onTouch skips
     * reloading squares when the touch turned out to be a tap.
     */
    private boolean mapTouched = false;
    /**
     * Creates the fragment with an empty argument bundle; no argument is read back in this class.
     */
    public static DipanFragment newInstance() {
        final Bundle args = new Bundle();
        DipanFragment fragment = new DipanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.dipan_fragment;
    }

    /**
     * Reads the stored account and account id, which openChatSession later needs to look up an
     * existing conversation.
     */
    @Override
    public void initData(@Nullable Bundle bundle) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");

        // Keeps the soft keyboard hidden on entry and lets the window resize when it does appear.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        FragmentUtils.setBackgroundColor(this, Color.rgb(255, 255, 255));
        // Binding must come before initMap and the list setup, since both use the bound views.
        unbinder = ButterKnife.bind(this, view);
        mapView = view.findViewById(R.id.dipan_map);
        // AMap map views need onCreate with the saved state before getMap is called, which happens
        // in initMap on the next line.
        mapView.onCreate(savedInstanceState);// 必须要


        initMap();
        dipanMapcontainer.setScrollView(dipanAllSv);

        // Tapping the search text opens SearchActivity with type "all"; this click is wired by
        // hand rather than through onViewClicked.
        dipanContentTx.setOnClickListener(pview->{
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("type", "all");
            startActivity(intent);
        });

        initNearbyList();
        initFollowedList();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onResume() {
        // Refreshes the followed list from the database on every resume, so changes made on other
        // screens show up here.
        super.onResume();
        mapView.onResume();
        // 更新follow列表
        showFollowedPlaces(PlaceService.getPlaceFollowFromDB());
    }

    // GPS打开时开启定位蓝点，否则关闭
    private void enableLocationIfGpsOpen() {
        // With GPS on, the location dot is enabled and restyled, which makes AMap start calling
        // onMyLocationChange; with it off, location tracking is turned off.
        if(CoordinateUtil.checkGPSIsOpen(getActivity())) {
            aMap.setMyLocationEnabled(true);
            applyLocationStyle();
        } else {
            aMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Runs whenever the fragment is shown or hidden; only the shown case does any work.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MyApplication.getInstance().initSquareLoc();
            // A latitude or longitude of exactly 0 counts as no selection, in the same way as
            // null.
            LatLng selectedLatLng = MyApplication.getInstance().selectedLatLng;
            // 如果用户手动选择了其他位置，则定位到其选择的位置
            if (selectedLatLng != null && selectedLatLng.latitude != 0 && selectedLatLng.longitude != 0) {
                // A picked point wins over GPS: the camera moves there at zoom 11 and that point
                // is resolved with false as the last argument, while device fixes use true.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(selectedLatLng.latitude, selectedLatLng.longitude), 11, 0, 0)));
                // 更新selected
                PlaceService.locatedPlace(getActivity(), "" + selectedLatLng.latitude, "" + selectedLatLng.longitude, false);
            } else {
                // With no picked point, the location dot is restarted and the card falls back to
                // the last stored place.
                enableLocationIfGpsOpen();
                lastPlaceId = SPUtils.getInstance().getInt("LAST_PLACE", -1);
                // The -1 default still passes this check, so showPlace runs for it too; only a
                // stored id of 0 skips the card.
                if (lastPlaceId != 0) {
                    showPlace(lastPlaceId);
                    // May be null when the place has not been cached yet; then the nearby list is
                    // not requested here.
                    currentPlace = PlaceService.getPlaceFromDB(lastPlaceId);
                    if (currentPlace != null) {
                        PlaceService.nearbyHot(getActivity(), currentPlace.getSquare_id(), nearbyLimit);
                    }
                }
            }
            // isNotifyEnabled stays false until onMapLoaded first sets it, so this sync and the
            // loading indicator only happen before the map's first load.
            if (!MyApplication.getInstance().isNotifyEnabled) {
                // 请求同步follow数据，更新数据库和列表
                PlaceService.followedPlaces(getActivity());  //返回数据后更新数据库
                showLoading();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Destroys the map view and releases the ButterKnife bindings; both are null-checked because
     * this can run before initView assigned them.
     */
    @Override
    public void doDestory() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        if(unbinder!=null) {
            unbinder.unbind();
        }
    }

    /**
     * AMap needs its view state saved alongside the fragment's state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registers for BusEvent delivery; without it, none of the PlaceService replies reach
        // event().
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Creates the nearby list's backing list and adapter; showNearbyHots later refills that same
     * list.
     */
    private void initNearbyList() {
        nearbyHots = new ArrayList<>();
        nearbyAdapter = new NearbyPlaceListItemAdapter(getActivity(), nearbyHots);
        dipanNearbyList.setAdapter(nearbyAdapter);
        dipanNearbyList.setOnItemClickListener((parent, view, position, id) -> {
            onNearbyItemClick(parent, view, position, id);
        });
    }

    /**
     * Opens the detail screen for the tapped nearby item with a plain startActivity, so
     * onActivityResult never sees a result from it.
     */
    private void onNearbyItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
        NearbyHotRes.ListBean clickItem = nearbyHots.get(position);
        if (clickItem != null) {
            // Stops event delivery before leaving, so replies posted while the detail screen is
            // open are not applied to this card.
            HermesEventBus.getDefault().unregister(this);
            Intent intent = new Intent(getActivity(), PlaceDetailActivity.class);
            intent.putExtra("place_id", clickItem.getPlace_id());
            startActivity(intent);
        }
    }

    /**
     * Wires the followed list: a row tap opens detail, and the three row buttons route to the same
     * chat, bulletin and instruction actions as the card buttons.
     */
    private void initFollowedList() {
        followedPlaces = new ArrayList<>();
        followedAdapter = new FollowedPlaceListItemAdapter(getActivity(), followedPlaces);
        dipanFollowList.setAdapter(followedAdapter);
        dipanFollowList.setOnItemClickListener((parent, view, position, id) -> {
            onFollowedItemClick(parent, view, position, id);
        });

        // The adapter passes a place id and name, despite the parameter name position in the
        // lambda.
        followedAdapter.setOnItemInitSessionListener((position, name) -> {
            onSessionClick(position, name);
        });

        followedAdapter.setOnItemInitBulletinListener((position, name) -> {
            onBulletinClick(position, name);
        });
        followedAdapter.setOnItemInitInstructionListener((position, name) -> {
            onInstructionClick(position, name);
        });
    }

    // 跳转到场所详情页面
    private void onFollowedItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
        // Uses request code 101, which onActivityResult matches together with result code 102 to
        // refresh the followed list.
        Place clickItem = followedPlaces.get(position);

        if (clickItem != null) {
            HermesEventBus.getDefault().unregister(this);
            Intent intent = new Intent(getActivity(), PlaceDetailActivity.class);
            intent.putExtra("place_id", clickItem.getPlace_id());
            startActivityForResult(intent, 101);
        }
    }

    private void onSessionClick(int placeId, String placeName) {
        openChatSession(placeId, placeName);

    }

    private void onBulletinClick(int placeId, String placeName) {
        openBulletin(placeId, placeName);

    }

    private void onInstructionClick(int placeId, String placeName) {
        openInstruction(placeId, placeName);

    }

    /**
     * 设置mylocationstyle
     */
    private void applyLocationStyle() {
        // Builds a new style each time instead of reusing myLocationStyle.
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // 30000 ms, so in continuous mode a new fix arrives about every 30 seconds.
        myLocationStyle.interval(30000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));// 设置圆形的填充颜色
        // Type 0 is passed as a raw constant to myLocationType.
        myLocationStyle.myLocationType(0);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

    }

    // 初始化地图
    private void initMap() {
        // On first use the map is fetched; otherwise old overlays are cleared and location is
        // re-enabled before the map is fetched again.
        if (aMap == null) {
            aMap = mapView.getMap();
        } else {
            aMap.clear();
            aMap.setMyLocationEnabled(true);
            aMap = mapView.getMap();
        }
        // Hides scale, zoom and compass controls and turns off rotation, so the visible region
        // stays unrotated for loadSquaresInView's corner test.
        UiSettings uiSettings = aMap.getUiSettings();//实例化UiSettings类
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The camera start is chosen in order: a picked point at zoom 11, then the last device fix
        // in mapCenter at zoom 13, then a fixed coordinate at zoom 11.
        LatLng selectedLatLng = MyApplication.getInstance().selectedLatLng;
        if (selectedLatLng != null && selectedLatLng.latitude != 0 && selectedLatLng.longitude != 0) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(selectedLatLng.latitude, selectedLatLng.longitude), 11, 0, 0)));
            // 更新selected
            PlaceService.locatedPlace(getActivity(), "" + selectedLatLng.latitude, "" + selectedLatLng.longitude, false);
        } else if(MyApplication.getInstance().mapCenter!=null&&MyApplication.getInstance().mapCenter.longitude!=0&&MyApplication.getInstance().mapCenter.latitude!=0) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MyApplication.getInstance().mapCenter, 13, 0, 0)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.904172, 116.407417), 11, 0, 0)));
        }
        infoWindowAdapter = new PlaceInfoWindowAdapter();
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        // Set after the camera move above, which asked for zoom 11 or 13.
        aMap.setMinZoomLevel(17.5f);
        // Registers this fragment for every map callback; none of them fire until this point.
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
    }

    // 加载当前底盘所显示的广场
    private void loadSquaresInView() {
        // Reads the visible region's two corners; the box from nearLeft to farRight is what the
        // server is asked for.
        VisibleRegion region = aMap.getProjection().getVisibleRegion();
        LatLng nearLeft = region.nearLeft;
        LatLng farRight = region.farRight;
        boolean hasLoaded = false;
        // Before the map is laid out the corners can read 0; the method sleeps 50 ms and calls
        // itself until all four values are non-zero. Callers run it on a Timer thread, not the
        // main thread.
        if (nearLeft.latitude == 0 || nearLeft.longitude == 0 || farRight.latitude == 0 || farRight.longitude == 0) {
            try{
                Thread.sleep(50);
                loadSquaresInView();
            } catch (InterruptedException e){
                e.printStackTrace();
            }

        } else {
            LatLng squareLocation = MyApplication.getInstance().squareLocation;
            LatLng squareCenter = MyApplication.getInstance().squareCenter;
            // The stored pair is used only when all four coordinates are non-zero.
            if (!(squareLocation.latitude == 0 || squareCenter.latitude == 0 || squareLocation.longitude == 0 || squareCenter.longitude == 0)) {
                // When squareLocation lies below and left of nearLeft and squareCenter lies above
                // and right of farRight, the stored pair spans the whole view. For example,
                // squareLocation (39.90, 116.30), nearLeft (39.95, 116.35), farRight (39.97,
                // 116.38) and squareCenter (40.00, 116.45) give hasLoaded true and no request.
                if ((squareLocation.latitude < nearLeft.latitude && squareLocation.longitude < nearLeft.longitude && squareCenter.latitude > farRight.latitude && squareCenter.longitude > farRight.longitude)) {
                    hasLoaded = true;
                }
            }
            if (!hasLoaded) {
                // Coordinates are sent as strings built by concatenation; the reply comes back as
                // SQUARES_PLACE_SUCCESS.
                PlaceService.getSquaresPlace(getActivity(), "" + nearLeft.latitude, "" + nearLeft.longitude, "" + farRight.latitude, "" + farRight.longitude);
            }
        }

    }

    /**
     * 收到Bus事件后处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // Runs on the main thread, so the handlers below may touch views and the map directly.
        if (event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) { // 广场获取成功后，初始化广场内place列表
            String data = (String) event.data;
            showSquares(data);

        } else if (event.type == BusEvent.Type.NEARBY_HOT_MORE_SUCCESS) {
            String data = (String) event.data;
            // NEARBY_HOT_MORE_SUCCESS carries a JSON string; a null parse result leaves the list
            // unchanged.
            NearbyHotRes hotRes = new Gson().fromJson(data, NearbyHotRes.class);
            if (hotRes != null) {
                showNearbyHots(hotRes.getList());
            }
        } else if (event.type == BusEvent.Type.NEW_IOI_SUCCESS || event.type == BusEvent.Type.FOLLOWED_PLACES_SUCCESS) {
            // 新建ioi成功后会收到，此时重新加载follow列表
            showFollowedPlaces(PlaceService.getPlaceFollowFromDB());
        } else if (event.type == BusEvent.Type.LOCATED_PLACE_SUCCESS || event.type == BusEvent.Type.PLACE_DETAIL_SUCCESS) { // 定位完成后会收到此事件，详情获取完成后也会回到这里

            // These two event types carry the place id as an int, unlike the follow events, which
            // carry it as a String.
            lastPlaceId = (int) event.data;
            showPlace(lastPlaceId);
            currentPlace = PlaceService.getPlaceFromDB(lastPlaceId);

            // A SQUARE place gets its outline highlighted again, which replaces any previous
            // highlight in drawSquare.
            if (currentPlace != null && "SQUARE".equals(currentPlace.getType()) && squarePlaces != null) {
                for (int i = 0; i < squarePlaces.size(); i++) {
                    SquarePlace.ListBean item = squarePlaces.get(i);
                    // getSquare_id is dereferenced here, so a SQUARE place is assumed to have a
                    // square id.
                    if (item != null && currentPlace.getSquare_id().equals(item.getSquareID())) {
                        if (item.getLat1() != 0.0 && item.getLng1() != 0.0 && item.getLat2() != 0.0 && item.getLng2() != 0.0) {
                            drawSquare(false, item.getLat1(), item.getLng1(), item.getLat2(), item.getLng2(), true);
                        }
                    }
                }
            }

            // The nearby list is refreshed only for places with a square id, limited to
            // nearbyLimit items.
            if(currentPlace!=null&&!TextUtils.isEmpty(currentPlace.getSquare_id())) {
                PlaceService.nearbyHot(getActivity(), currentPlace.getSquare_id(), nearbyLimit);
            }
        } else if (event.type == BusEvent.Type.PLACE_FOLLOW_SUCCESS || event.type == BusEvent.Type.PLACE_UNFOLLOW_SUCCESS) { // 操作follow或unfollow成功后

            String data = (String) event.data;
            // Only a follow change for the place on the card updates the follow button, but the
            // followed list below is refreshed for any place.
            if (currentPlace != null && data.equals("" + currentPlace.getPlace_id())) {
                // Reloaded from the database so getFollowed reflects the change just made; the
                // branches repeat showPlace's follow button states.
                currentPlace = PlaceService.getPlaceFromDB(currentPlace.getPlace_id());
                if (!currentPlace.getFollowed()) {
                    dipanLocAttentionIcon.setText(getResources().getString(R.string.add_follow));
                    dipanLocAttentionIcon.setTextColor(getResources().getColor(R.color.white));
                    dipanLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                    dipanLocAttentionIcon.setEnabled(true);
                } else {
                    dipanLocAttentionIcon.setText(getResources().getString(R.string.already_follow));
                    dipanLocAttentionIcon.setTextColor(getResources().getColor(R.color.grgray));
                    dipanLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                    dipanLocAttentionIcon.setEnabled(false);
                }
            }
            showFollowedPlaces(PlaceService.getPlaceFollowFromDB());
        } else if (event.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS) { // 转发成功后分享到微信
            try {
                String data = (String) event.data;
                JSONObject jObject = new JSONObject(data);
                // optString yields an empty string for a missing key, so absent fields fall
                // through to the defaults below.
                String url = jObject.optString("url");
                String title = jObject.optString("title");
                String content = jObject.optString("content");
                String forwardTitle;
                String forwardContent;
                // A title such as "Park" becomes "[Park]的见闻"; an empty title uses the app's
                // default title.
                if (TextUtils.isEmpty(title)) {
                    forwardTitle = "来自位语";
                } else {
                    forwardTitle = "[" + title + "]的见闻";
                }

                if (TextUtils.isEmpty(content)) {
                    forwardContent = "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台";
                } else {
                    forwardContent = content;
                }
                // Shares the link through WeChat, passing an empty string and 0 as the last two
                // arguments.
                WxShareHelper.getInstance().shareUrlToWx(url, forwardTitle, forwardContent, "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads squares after a drag ends; a tap that ends as a map click is filtered out through
     * mapTouched.
     */
    @Override
    public void onTouch(MotionEvent event) {
        // On touch-up the locate button shows the unlocated icon, since the user has moved the map
        // away from the device position.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dipanLocate.setImageResource(R.drawable.unlocate_icon);
            // Fires once after 500 ms on a Timer thread; that gives onMapClick time to set
            // mapTouched for a tap, and the timer cancels itself so its thread ends.
            final Timer squareTimer = new Timer();
            squareTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    squareTimer.cancel();
                    if (!mapTouched) {
                        loadSquaresInView();
                    }
                }
            }, 500);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch clears the flag left by an earlier tap.
            mapTouched = false;
        }
    }

    /**
     * A tap on the map becomes the user's picked point, which from then on overrides device
     * location in onMyLocationChange, onHiddenChanged and initMap.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
        // Tells the pending onTouch task not to reload squares for this tap.
        mapTouched = true;
        Log.d("GMAP", "onMapClick---->" + latLng.longitude + ":::" + latLng.latitude);
        MyApplication.getInstance().selectedLatLng = latLng;
        // The false argument marks a user pick; the reply arrives as LOCATED_PLACE_SUCCESS and
        // updates the card.
        PlaceService.locatedPlace(getActivity(), "" + latLng.latitude, "" + latLng.longitude, false);
    }

    /**
     * The first map load ends the loading state started in onHiddenChanged and sets
     * isNotifyEnabled, which stops later follow syncs there.
     */
    @Override
    public void onMapLoaded() {
        // 地图加载完成，加载当前底盘位置的广场
        if (!MyApplication.getInstance().isNotifyEnabled) {
            hideLoading();
            MyApplication.getInstance().isNotifyEnabled = true;
        }

        // Squares are loaded 500 ms after load on a Timer thread; loadSquaresInView waits further
        // if the region is still zero.
        final Timer loadTimer = new Timer();
        loadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadTimer.cancel();
                loadSquaresInView();
            }
        }, 500);

    }

    /**
     * Follows the device only while no point has been picked; the locate button clears
     * selectedLatLng to resume following.
     */
    @Override
    public void onMyLocationChange(Location location) {
        // 如果用户手动选择了位置，则不跟随当前定位
        if (MyApplication.getInstance().selectedLatLng != null) {
            return;
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // A fix with a 0 latitude or longitude is ignored.
        if (latitude == 0 || longitude == 0) {
            return;
        }
        final LatLng center = new LatLng(latitude, longitude);
        // Stored so that initMap can start at zoom 13 on this position when the map is set up
        // again.
        MyApplication.getInstance().mapCenter = center;
        // After a return from the card's detail screen, one fix is skipped so the camera stays
        // where the user left it.
        if (returningFromDetail) {
            returningFromDetail = false;
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
            // The place lookup waits 500 ms after the camera move and runs from a Timer thread,
            // with true marking a device fix.
            final Timer locateTimer = new Timer();
            locateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    locateTimer.cancel();
                    PlaceService.locatedPlace(getActivity(), "" + latitude, "" + longitude, true);
                }
            }, 500);
        }
    }

    // 显示附近热门场所
    private void showNearbyHots(List<NearbyHotRes.ListBean> hots) {
        // An empty or null result hides the strip, and the list is still cleared so the adapter
        // shows no stale rows.
        if (hots == null || hots.size() <= 0) {
            dipanNearbyListLl.setVisibility(View.GONE);
            dipanNearbyList.setVisibility(View.GONE);
        } else {
            dipanNearbyListLl.setVisibility(View.VISIBLE);
            dipanNearbyList.setVisibility(View.VISIBLE);
        }
        nearbyHots.clear();
        if (hots != null) {
            nearbyHots.addAll(hots);
        }
        nearbyAdapter.notifyDataSetChanged();
    }

    // 显示follow中的场所
    private void showFollowedPlaces(List<Place> places) {
        // Expects a non-null list, since addAll on null throws.
        followedPlaces.clear();
        followedPlaces.addAll(places);
        followedAdapter.notifyDataSetChanged();
    }

    // 显示当前屏幕下的广场及其内含数据
    private void showSquares(String data) {
        // Markers and outlines from earlier calls stay on the map; this method only adds to them.
        SquarePlace squarePlace = new Gson().fromJson(data, SquarePlace.class);
        if (squarePlace != null) {
            // Replaces the stored list, so event() searches only the most recent response.
            squarePlaces = squarePlace.getList();
            if (squarePlaces != null) {
                for (int i = 0; i < squarePlaces.size(); i++) {
                    SquarePlace.ListBean item = squarePlaces.get(i);
                    if (item != null) {
                        String type = item.getType();
                        // POI items become markers at (lat1, lng1) carrying the place name as
                        // snippet; SQUARE items become unselected outlines if all four corners are
                        // non-zero; other types are skipped.
                        if ("POI".equals(type)) {// 单个POI
                            LatLng customLaLng = new LatLng(item.getLat1(), item.getLng1());
                            Marker customMarker = aMap.addMarker(new MarkerOptions().position(customLaLng).snippet("" + item.getPlaceName())
                                    .title("")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                            // The marker carries its list item, and onMarkerClick reads it back
                            // directly, so a later showSquares replacing the list does not
                            // affect it.
                            customMarker.setObject(item);
                        } else if ("SQUARE".equals(type)) { // 广场
                            if (item.getLat1() != 0.0 && item.getLng1() != 0.0 && item.getLat2() != 0.0 && item.getLng2() != 0.0) {
                                drawSquare(false, item.getLat1(), item.getLng1(), item.getLat2(), item.getLng2(), false);
                            }
                        }
                    }
                }
            }
        }

        // After drawing, the current place's square, if present in this batch, is drawn again as
        // the highlighted outline.
        if (currentPlace != null && squarePlaces != null && "SQUARE".equals(currentPlace.getType())) {
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean item = squarePlaces.get(i);
                if (item != null && currentPlace.getSquare_id().equals(item.getSquareID())) {
                    if (item.getLat1() != 0.0 && item.getLng1() != 0.0 && item.getLat2() != 0.0 && item.getLng2() != 0.0) {
                        drawSquare(false, item.getLat1(), item.getLng1(), item.getLat2(), item.getLng2(), true);
                    }
                }
            }
        }
    }

    // 绘制广场范围
    private void drawSquare(boolean polyLine, double lat1, double lng1, double lat2, double lng2, boolean selected) {
        // Both branches build the rectangle from two opposite corners, for example (lat1, lng1) =
        // (39.90, 116.40) and (lat2, lng2) = (39.91, 116.42), giving the four corners in order
        // around the edge.
        if (polyLine) {
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(new LatLng(lat1, lng1));
            latLngList.add(new LatLng(lat1, lng2));
            latLngList.add(new LatLng(lat2, lng2));
            latLngList.add(new LatLng(lat2, lng1));
            // A polyline is not closed automatically, so the first corner is repeated to close the
            // rectangle.
            latLngList.add(new LatLng(lat1, lng1));
            aMap.addPolyline(new PolylineOptions().addAll(latLngList).width(4f).color(getResources().getColor(R.color.textAvatarColor)));
        } else {
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(new LatLng(lat1, lng1));
            latLngList.add(new LatLng(lat1, lng2));
            latLngList.add(new LatLng(lat2, lng2));
            latLngList.add(new LatLng(lat2, lng1));
            // Only the selected outline is kept in squarePolygon; unselected outlines are added
            // without a reference.
            if (selected) {
                // Removing the old highlight first keeps at most one filled square on the map.
                if (squarePolygon != null) {
                    squarePolygon.remove();
                }
                squarePolygon = aMap.addPolygon(new PolygonOptions().addAll(latLngList).fillColor(getResources().getColor(R.color.placeChoose))
                        .strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4f));
            } else {
                // Unselected squares are drawn with a transparent fill, so only their border
                // shows.
                aMap.addPolygon(new PolygonOptions().addAll(latLngList).fillColor(Color.TRANSPARENT)
                        .strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4f));
            }

        }
    }

    // 显示最近的定位点
    private void showPlace(int placeId) {
        // Fills the card from the cached place; when none is cached, it only asks for the place,
        // and a later event calls this method again.
        Place place = PlaceService.getPlaceFromDB(placeId);
        if (place != null) {
            String name = place.getName();
            String icon = place.getIcon();
            String type = place.getType();
            String nearby_name = place.getNearby_name();//附近XX地铁站
            dipanLocName.setText(name);
            dipanLocNearby.setText("附近  " + nearby_name);
            // Any type other than POI, IOI or SQUARE also gets the square icon.
            if ("POI".equals(type)) {
                dipanLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(type)) {
                dipanLocIcon.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(type)) {
                dipanLocIcon.setImageResource(R.drawable.place_square_icon);
            } else {
                dipanLocIcon.setImageResource(R.drawable.place_square_icon);
            }

            // With no icon URL, a round-rect letter avatar is built from the first character of
            // the name; if the name is empty too, the previous image stays.
            if (TextUtils.isEmpty(icon)) {
                if (!TextUtils.isEmpty(name)) {
                    final char top = name.charAt(0);
                    TextAvatarDrawable drawable = TextAvatarDrawable.builder().beginConfig()
                            .textColor(getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(top), Color.WHITE, 15);
                    dipanLocationIcon.setImageDrawable(drawable);
                }
            } else { // 加载图片
                // The current image serves as the placeholder, so the old picture stays visible
                // until the new one loads; the result is resized to 200x200 and cropped to a
                // circle.
                Picasso.get()
                        .load(icon)
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(dipanLocationIcon.getDrawable())
                        .transform(new CircleTransform())
                        .into(dipanLocationIcon);
            }

            // A followed place shows a disabled button, so unfollow cannot be triggered from here
            // even though onViewClicked handles both cases.
            if (!place.getFollowed()) {
                dipanLocAttentionIcon.setText(getResources().getString(R.string.add_follow));
                dipanLocAttentionIcon.setTextColor(getResources().getColor(R.color.white));
                dipanLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                dipanLocAttentionIcon.setEnabled(true);
            } else {
                dipanLocAttentionIcon.setText(getResources().getString(R.string.already_follow));
                dipanLocAttentionIcon.setTextColor(getResources().getColor(R.color.grgray));
                dipanLocAttentionIcon.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                dipanLocAttentionIcon.setEnabled(false);
            }

            // Counts of 10000 or more are shown in units of 万 with one digit after the point.
            int hot = place.getHot();
            if (hot >= 10000) {
                int wan = hot / 10000;
                int yu = hot % 10000;
                // yu / 1000 is integer division and truncates before Math.round; for hot 12345,
                // wan is 1, yu is 2345, decimal is 2, so the text is "1.2万", and 19999 gives
                // "1.9万".
                int decimal = Math.round(yu / 1000);
                dipanHotNum.setText(wan + "." + decimal + "万");
            } else {
                dipanHotNum.setText("" + hot);
            }

            int bulletinCount = place.getBulletin_count();
            // Each preview row is shown only when its count is above zero.
            if (bulletinCount > 0) {
                dipanNowlocationBulletinContent.setVisibility(View.VISIBLE);
                dipanNowlocationBulletinContent.setText(place.getBulletin_content());

                dipanNowlocationBulletinLl.setVisibility(View.VISIBLE);
            } else {
                dipanNowlocationBulletinContent.setVisibility(View.GONE);
                dipanNowlocationBulletinLl.setVisibility(View.GONE);
            }

            int knowCount = place.getKnowledge_count();
            if (knowCount > 0) {
                dipanNowlocationInstructionContent.setVisibility(View.VISIBLE);
                dipanNowlocationInstructionContent.setText(place.getKnowledge_content());

                dipanNowlocationInstructionLl.setVisibility(View.VISIBLE);
            } else {
                dipanNowlocationInstructionContent.setVisibility(View.GONE);
                dipanNowlocationInstructionLl.setVisibility(View.GONE);
            }

            // The card height follows the visible rows: 90 dp with no previews, 130 dp with both,
            // and 110 dp with one of them, for example 3 bulletins and 0 instructions.
            if (bulletinCount <= 0 && knowCount <= 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dipanNowlocationRl.getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        90, getResources().getDisplayMetrics());
                dipanNowlocationRl.setLayoutParams(params);
            } else if (bulletinCount > 0 && knowCount > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dipanNowlocationRl.getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        130, getResources().getDisplayMetrics());
                dipanNowlocationRl.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dipanNowlocationRl.getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        110, getResources().getDisplayMetrics());
                dipanNowlocationRl.setLayoutParams(params);
            }

            // The listener captures placeId, so each showPlace call replaces it with one for the
            // place just shown.
            dipanNowlocationRl.setOnClickListener((view)->{
                openPlaceDetailFromCard(placeId, view);
            });

        } else {
            // When the place is not in the database, placeInfo is requested for it; with no stored
            // place (-1) the default place 14778 is requested.
            PlaceService.placeInfo(getContext(), placeId == -1 ? "14778" : "" + placeId);
        }
    }

    // 进入场所详情界面
    private void openPlaceDetailFromCard(int placeId, View view) {
        // Opens the detail screen for the card's place with request code 101 and sets
        // returningFromDetail, so the next location fix does not move the camera.
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
        // Event delivery stops here and resumes only when onStartBusiness registers again.
        HermesEventBus.getDefault().unregister(this);
        Intent intent = new Intent(getActivity(), PlaceDetailActivity.class);
        intent.putExtra("place_id", placeId);
        returningFromDetail = true;// 从地点详情中返回
        startActivityForResult(intent, 101);
    }

    /**
     * Handles the card buttons, the menu button and the locate button; the first four cases
     * dereference currentPlace.
     */
    @OnClick({R.id.dipan_loc_attention_icon, R.id.dipan_init_session, R.id.dipan_init_bulletin, R.id.dipan_init_instruction, R.id.dipan_more_tv, R.id.dipan_locate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dipan_loc_attention_icon:
                // isFastClick filters repeated taps on the follow button, so one tap sends at most
                // one follow request.
                if (!ClickFilter.isFastClick(view)) {
                    // The result comes back as PLACE_FOLLOW_SUCCESS or PLACE_UNFOLLOW_SUCCESS, and
                    // event() then updates this button.
                    if (!currentPlace.getFollowed()) { // 添加关注
                        PlaceService.placeFollow(getActivity(), "" + currentPlace.getPlace_id());
                    } else { // 取消关注
                        PlaceService.placeUnfollow(getActivity(), "" + currentPlace.getPlace_id());
                    }
                }
                break;
            case R.id.dipan_init_session:
                openChatSession(currentPlace.getPlace_id(), currentPlace.getName());
                break;
            case R.id.dipan_init_bulletin:
                openBulletin(currentPlace.getPlace_id(), currentPlace.getName());
                break;
            case R.id.dipan_init_instruction:
                openInstruction(currentPlace.getPlace_id(), currentPlace.getName());
                break;
            case R.id.dipan_more_tv:
                showMorePopup(view);
                break;
            case R.id.dipan_locate:
                // Clearing the picked point lets onMyLocationChange move the camera again on the
                // next fix.
                if (MyApplication.getInstance().selectedLatLng != null) {
                    MyApplication.getInstance().selectedLatLng=null;
                }
                // Re-enabling location makes AMap deliver fixes again, and the icon switches back
                // to the located state.
                enableLocationIfGpsOpen();
                dipanLocate.setImageResource(R.drawable.locate_icon);
                break;
        }
    }

    /**
     * Picks one of three paths: an existing owner conversation opens its chat room, a tourist
     * login goes to registration, and otherwise a new group chat is opened with only the place
     * name and id.
     */
    private void openChatSession(int placeId, String placeName) {
        Conversation c = ConversationRepo.getConversationByPlaceid(placeId, accountId, account);
        // The owner check comes before the tourist check, so a tourist with an owner conversation
        // still opens the chat.
        if (c != null && "owner".equals(c.getType())) {

            ChatInfo info = new ChatInfo();
            info.setType(TIMConversationType.Group);
            info.setId(c.getChat_room_id());
            info.setChatName(c.getPlace_name());
            // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, because it is
            // not an Activity context.
            Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", info);
            intent.putExtra("place_id", c.getPlace_id());
            // first_create false marks an already existing room; the other branch sets no chat
            // room id and no first_create flag.
            intent.putExtra("first_create", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        } else if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
            startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
        } else {
            ChatInfo info = new ChatInfo();
            info.setType(TIMConversationType.Group);
            info.setChatName(placeName);
            Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", info);
            intent.putExtra("place_id", placeId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * Tourists are sent to registration; other users open the bulletin editor with the place id
     * and name.
     */
    private void openBulletin(int placeId, String placeName) {
        if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
            startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), NewBulletinActivity.class);
            intent.putExtra("place_id", placeId);
            intent.putExtra("place_name", placeName);
            startActivity(intent);
        }
    }

    /**
     * Tourists are sent to registration; other users open the instruction editor with the place id
     * and name.
     */
    private void openInstruction(int placeId, String placeName) {
        if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
            startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), NewInstructionActivity.class);
            intent.putExtra("place_id", placeId);
            intent.putExtra("place_name", placeName);
            startActivity(intent);
        }

    }

    // 显示菜单
    private void showMorePopup(View view) {
        // Shows the menu anchored to the more button and dims the activity background to 0.8 alpha
        // while it is open.
        DipanPopupMenu moreMenu = new DipanPopupMenu(getActivity());
        moreMenu.showLocation(R.id.dipan_more_tv);
        moreMenu.setOnItemClickListener((menuitem) -> {
            onMenuItemSelected(menuitem);
        });
        // Restoring alpha on dismiss keeps the background from staying dimmed after the menu
        // closes.
        moreMenu.setOnDismissListener(() -> dismissMorePopup());
        TipPopupUtils.backgroundAlpha(getActivity(), 0.8f);
    }

    // 菜单项点击
    private void onMenuItemSelected(DipanPopupMenu.MENUITEM menuitem) {
        // ITEM1 adds an IOI, except for tourists, who go to registration; its success event later
        // reloads the followed list.
        if (menuitem.equals(DipanPopupMenu.MENUITEM.ITEM1)) { // 添加IOI
            if("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                startActivity(new Intent(getActivity(), RegisterByTouristActivity.class));
            } else {
                startActivity(new Intent(getActivity(), NewIOIActivity.class));
            }
        } else if (menuitem.equals(DipanPopupMenu.MENUITEM.ITEM2)) { // 扫码
            // When checkAndRequestPermission returns true the scan screen opens at once;
            // onRequestPermissionsResult starts the same screen when a CAMERA grant arrives.
            if (checkAndRequestPermission(activity,Manifest.permission.CAMERA)) {
                startActivity(new Intent(getActivity(), SaoMaActivity.class));
            }
        }
    }

    // 重置背景弹层
    private void dismissMorePopup(){
        // Brings the background back to full alpha.
        TipPopupUtils.backgroundAlpha(getActivity(), 1f);
    }

    /**
     * Handles a marker tap by dropping the square highlight, showing the marker's info window and
     * requesting that place's details.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (squarePolygon != null) {
            squarePolygon.remove();
        }
        selectedMarker = marker;
        selectedMarker.showInfoWindow();
        // The stored object is the item set in showSquares. Only POI markers are added, so every
        // marker carries one.
        SquarePlace.ListBean selectedItem = (SquarePlace.ListBean) marker.getObject();
        if (selectedItem != null) {
            int placeId = selectedItem.getPlaceID();
            // Only the details are requested here; the card is not changed in this method.
            PlaceService.placeInfo(getActivity(), "" + placeId);
        }

        // Returning true marks the tap as handled, so AMap skips its default marker handling.
        return true;
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Returns false, so this fragment never consumes the back press.
     */
    @Override
    public boolean onBackClick() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen started with request code 101 and finishing with result code 102
        // triggers a followed-list refresh.
        if (requestCode == 101 && resultCode == 102) { // 从场所详情中返回
            // 更新follow列表
            showFollowedPlaces(PlaceService.getPlaceFollowFromDB());
        }
    }

    /**
     * Maximum number of nearby places requested with each nearbyHot call.
     */
    private int nearbyLimit = 20;

    /**
     * Permissions still awaiting a grant; an entry is removed when it is granted.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static int permissionRequestCode = 17;
    /**
     * Only CAMERA is checked in the permission result.
     */
    private String[] requiredPermissions    = new String[]{
            Manifest.permission.CAMERA
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runtime permission results only exist from Android 6.0 (API 23), so earlier versions
        // return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (requestCode == permissionRequestCode) {
            // Pairs permissions[i] with grantResults[i] and checks each against
            // requiredPermissions.
            for (int i = 0; i < grantResults.length; i++) {
                for (String permisson : requiredPermissions) {
                    if (permissions[i].equals(permisson)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            pendingPermissions.remove(permisson);
                            if (Manifest.permission.CAMERA.equals(permisson)) {
                                // A CAMERA grant opens the scan screen directly, completing the
                                // menu action that asked for it.
                                startActivity(new Intent(getActivity(), SaoMaActivity.class));
                            }
                        }

                    }
                }
            }

        }
    }
}
