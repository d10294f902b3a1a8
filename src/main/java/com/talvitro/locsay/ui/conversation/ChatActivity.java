/*
 * Shows the chat screen for one place: a map header with the place's name, avatar and follow
 * button sits above a ChatFragment that holds the conversation. onCreate reads the intent extras,
 * sets up the map, fills the header from the local place record and requests missing data through
 * PlaceService and ConversationRepo. Replies arrive as BusEvents on HermesEventBus, which is
 * registered between onStart and onStop, and event() applies them on the main thread. Map loads,
 * touches and camera moves lead to requestSquaresInView, and a SQUARES_PLACE_SUCCESS reply redraws
 * squares and markers through showSquarePlaces. The fields place, squarePlaces, the marker and
 * outline lists and skipRefresh are shared by these paths.
 */
package com.talvitro.locsay.ui.conversation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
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
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.ConvAtRes;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.LoadingDialog;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;


/**
 * The four map listener interfaces are hooked to the map in initMap, so none of their callbacks
 * fire before initMap has run.
 */
public class ChatActivity extends AppCompatActivity implements AMap.OnMapClickListener,
        AMap.OnMapLoadedListener , AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener {

    /**
     * These header views are bound by ButterKnife.bind in onCreate and must not be touched before
     * that call.
     */
    @BindView(R.id.chat_loc_name)
    TextView chatLocName;
    @BindView(R.id.chat_loc_nearby)
    TextView chatLocNearby;
    @BindView(R.id.chat_loc_attention)
    TextView chatLocAttention;
    @BindView(R.id.chat_loc_icon)
    ImageView chatLocIcon;

    /**
     * onRequestPermissionsResult acts on a result only when its request code equals this value.
     */
    public static int permissionRequestCode = 34;

    @BindView(R.id.chat_location_avatar)
    ImageView chatLocationAvatar;

    private MyLocationStyle locationStyle;

    /**
     * Set from mapView in initMap; null until then, and most map callbacks and loadPlace
     * dereference it.
     */
    AMap map;
    private TextureMapView mapView;
    /**
     * Shown on first create and hidden again by a HIDE_PLACECHAT_TIP event.
     */
    private TextView placeTip;
    private ChatInfo chatInfo;
    /**
     * Local database copy of the place, null until loadPlace finds a record; the follow button and
     * the highlight code read it.
     */
    private Place place;
    private String account;
    /**
     * Starts as the intent's place id and is replaced when a LOCATED_PLACE_SUCCESS event carries a
     * new id.
     */
    private int placeId;
    private LoadingDialog loadingDialog;

    /**
     * Defaults to true when the extra is absent; it gates map visibility, the loading dialog and
     * the handling of located places.
     */
    private boolean firstCreate;
    private boolean alreadyDetail;
    private boolean fromChatActivity;

    /**
     * The one highlighted square polygon, replaced each time a square is selected.
     */
    private Polygon squarePolygon;
    /**
     * Marker for the current POI or IOI place, removed before a new one is added.
     */
    private Marker placeMarker;
    /**
     * Owned lists of the plain markers and outlines drawn for the last square list, emptied at the
     * start of each new list.
     */
    private List<Marker> poiMarkers = new ArrayList<>();
    private List<Polygon> squareOutlines = new ArrayList<>();

    private ChatFragment chatFragment;

    private Conversation conversation;

    /**
     * Set by onMapClick and cleared on the next ACTION_DOWN, so the delayed after-touch request
     * finds it true when a click is reported before its 500 ms delay ends, and the click's own
     * place lookup is not followed by a square reload.
     */
    private boolean skipRefresh = false;
    /**
     * Set when the @ picker is launched, so onStart reopens the keyboard once when this screen
     * returns.
     */
    private boolean showInputOnStart = false;
    /**
     * Kept as fields so that onDestroy can remove the same instances from the view's queue.
     */
    private final Runnable requestSquaresRunnable = this::requestSquaresInView;
    private final Runnable requestSquaresAfterTouchRunnable = () -> {
        if (!skipRefresh){
            requestSquaresInView();
        }
    };

    //squares and POIs last loaded for the visible map area
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();

    /**
     * onRequestPermissionsResult checks every entry of this array, not the array passed in with
     * the result.
     */
    private String[] permissions = {"android.permission.CAMERA","android.permission.RECORD_AUDIO"};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views are bound before loadPlace writes to them, mapView.onCreate runs
        // before initMap reads the map, and initMap runs before loadPlace moves the camera.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_activity);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(ChatActivity.this, Color.parseColor("#EDEDED"),0);
        StatusBarUtil.setLightMode(ChatActivity.this);

        // The stored account is used together with the conversation id as the key for local
        // conversation records.
        account = SPUtils.getInstance().getString("ACCOUNT");

        // -1 is the default when the extra is missing.
        placeId = getIntent().getIntExtra("place_id",-1);
        if (placeId == -1){
            finish();
        }

        firstCreate = getIntent().getBooleanExtra("first_create", true);
        alreadyDetail = getIntent().getBooleanExtra("already_detail",false);
        fromChatActivity = getIntent().getBooleanExtra("from_tochatactivity",false);

        // Without chatInfo the rest of setup is skipped, so no map, fragment or place is set up.
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        if (chatInfo == null){
            return;
        }

        mapView = findViewById(R.id.chat_loc_map);
        mapView.onCreate(savedInstanceState);

        placeTip = findViewById(R.id.chat_place_tip);

        initMap();

        // On later entries the map and tip keep the visibility set by the layout.
        if (firstCreate){
            mapView.setVisibility(View.VISIBLE);
            placeTip.setVisibility(View.VISIBLE);
        }

        initFragment();

        markMessagesRead();

        // The header is filled from the local database first; when no record exists, placeInfo
        // requests it, and the PLACE_DETAIL_SUCCESS handler reruns loadPlace for the same id.
        loadPlace(placeId);
        if (place == null){
            PlaceService.placeInfo(this, "" + placeId);
        }

        // When alreadyDetail is true the conversation detail request is skipped.
        if (alreadyDetail){//已经进入了conversation_detail
        }else {
            //conversation id
            String conv_id = chatInfo.getId();
            if (!TextUtils.isEmpty(conv_id)){
                // The detail request is sent only when a local conversation record exists for this
                // id and account.
                conversation = ConversationRepo.getConversationFromDB(conv_id, account);
                if (conversation != null){
                    LogUtils.e("chat conv detail");
                    ConversationRepo.conversationDetail(this, conversation.getConversation_id());
                }
            }
        }

    }

    /**
     * Marks the conversation's messages in the local database; a null id skips the update, while
     * the lifecycle callbacks below also skip an empty id.
     */
    private void markMessagesRead(){
        //mark all read
        if (chatInfo.getId() == null){
            return;
        }
        ConversationRepo.updateUnreadMsgToDB(true, chatInfo.getId(), account);
    }

    private void initFragment(){
        // The fragment gets the whole set of intent extras, so it sees the same chatInfo and flags
        // as this activity; commitAllowingStateLoss lets the commit go ahead even if state has
        // already been saved.
        Bundle bundle = this.getIntent().getExtras();
        chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
    }

    private void loadPlace(int placeId){
        // The app-wide currentPlace is overwritten here even when the lookup returns null.
        place = PlaceService.getPlaceFromDB(placeId);
        MyApplication.getInstance().currentPlace = place;
        if (place != null){
            String placeName = place.getName();
            String placeIcon = place.getIcon();
            String placeType = place.getType();
            String placeNearbyName = place.getNearby_name();

            chatLocName.setText(placeName);
            chatLocNearby.setText("附近  " + placeNearbyName);
            // Unknown or null place types fall back to the square icon.
            if ("POI".equals(placeType)) {
                chatLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(placeType)) {
                chatLocIcon.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(placeType)) {
                chatLocIcon.setImageResource(R.drawable.place_square_icon);
            } else {
                chatLocIcon.setImageResource(R.drawable.place_square_icon);
            }

            // With no icon URL, the first character of the name is drawn as a rounded text avatar;
            // with neither an icon nor a name the avatar view is left unchanged.
            if (TextUtils.isEmpty(placeIcon)){
                if (!TextUtils.isEmpty(placeName)){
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

                    chatLocationAvatar.setImageDrawable(drawable);

                }
            }else {
                // The current drawable serves as placeholder so the old avatar stays visible while
                // Picasso loads and crops the new one.
                Picasso.get().load(placeIcon).resize(200, 200).centerCrop()
                        .placeholder(chatLocationAvatar.getDrawable())
                        .transform(new CircleTransform()).into(chatLocationAvatar);
            }

            // A followed place shows a disabled grey button; an unfollowed place shows an enabled
            // orange one.
            if (!place.getFollowed()){
                chatLocAttention.setText(getResources().getString(R.string.add_follow));
                chatLocAttention.setTextColor(getResources().getColor(R.color.white));
                chatLocAttention.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                chatLocAttention.setEnabled(true);
            }else {
                chatLocAttention.setText(getResources().getString(R.string.already_follow));
                chatLocAttention.setTextColor(getResources().getColor(R.color.grgray));
                chatLocAttention.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                chatLocAttention.setEnabled(false);
            }
        }

        //move camera
        if (place != null){
            double lon = place.getPoi_x();
            double lat = place.getPoi_y();
            // A zero on either axis is treated as no position, and both the camera move and the
            // square request are skipped.
            if (lon != 0 && lat != 0){
                LatLng placeLoc = new LatLng(lat, lon);
                // changeLatLng moves the center only and keeps the current zoom.
                CameraUpdate cu = CameraUpdateFactory.changeLatLng(placeLoc);
                map.moveCamera(cu);

                // The 500 ms delay lets the camera move finish before the visible region is read.
                // The task runs on the main thread.
                mapView.postDelayed(requestSquaresRunnable, 500);
            }
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The first call takes the map from the view; a later call clears all overlays and
        // re-enables the location layer before taking the map again.
        if (map == null) {
            map = mapView.getMap();
        }else {
            map.clear();
            map.setMyLocationEnabled(true);
            map = mapView.getMap();
        }

        // Scale, zoom and compass controls, rotation and the location button are switched off;
        // with rotation off the visible region stays axis-aligned, which requestSquaresInView
        // relies on.
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // The camera starts at the app-wide mapCenter at zoom 13 when both of its coordinates are
        // non-zero, and otherwise at a fixed fallback point at zoom 11.
        if (MyApplication.getInstance().mapCenter != null &&
                MyApplication.getInstance().mapCenter.longitude != 0.0d &&
                MyApplication.getInstance().mapCenter.latitude != 0.0d) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MyApplication.getInstance().mapCenter, 13, 0, 0)));
        }else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.904172, 116.407417), 11, 0, 0)));
        }
        // After this call the map does not allow a zoom below 17.5, so the starting zooms of 13
        // and 11 set above are not kept.
        map.setMinZoomLevel(17.5f);

        map.setOnMapTouchListener(this);
        map.setOnMyLocationChangeListener(this);

        map.setOnMapLoadedListener(this);
        map.setOnMapClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView has to receive the activity lifecycle calls (onCreate, onResume, onPause,
        // onSaveInstanceState, onDestroy) to work correctly.
        mapView.onResume();

        MyApplication.getInstance().initSquareLoc();
        // GPS is checked on each resume, so turning it on or off in settings takes effect when the
        // user comes back.
        updateLocation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picks are handled only with RESULT_OK; the @ picker result is read in the other
        // branch because its result code 102 differs from RESULT_OK, which is -1.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> picList = new ArrayList<>();
                picList.clear();
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // Only the first selected image is sent, using its original path turned into a
                // file Uri.
                LocalMedia localMedia = result.get(0);
                if (localMedia != null) {
                    localMedia.getCompressPath();
                    String imagePath = localMedia.getPath();
                    File file = new File(imagePath);
                    Uri uri = Uri.fromFile(file);
                    chatFragment.inputLayout.sentImage(uri);
                }
            }
        } else {
            if (requestCode == 102 && resultCode == 102){//@ choose name
                // -1 means no name was chosen, and then nothing is inserted into the input.
                int choose_at_id = data.getIntExtra("choose_at_id", -1);
                String choose_at_name = data.getStringExtra("choose_at_name");
                if (choose_at_id != -1){
                    chatFragment.inputLayout.supplyAtName(choose_at_name, choose_at_id);
                }
            }

        }
    }

    private void updateLocation(){
        // With GPS on, the location layer is enabled and styled; with GPS off it is disabled.
        boolean locGood = CoordinateUtil.checkGPSIsOpen(this);
        if (locGood){
            map.setMyLocationEnabled(true);

            setLocationStyle();
        }else {
            map.setMyLocationEnabled(false);
        }
    }

    private void setLocationStyle(){
        locationStyle = new MyLocationStyle();
        // The interval of 30000 ms updates the location dot every 30 seconds; the stroke is blue
        // at alpha 180 of 255 and the radius fill nearly transparent at alpha 10.
        locationStyle.interval(30000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        locationStyle.strokeColor(Color.argb(180, 3, 145, 255));
        locationStyle.strokeWidth(5);
        locationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        locationStyle.myLocationType(0);

        map.setMyLocationStyle(locationStyle);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Repeats the unread update from markMessagesRead, so messages that arrived while the
        // screen was open get the same update.
        if (chatInfo != null && chatInfo.getId() != null && chatInfo.getId().length() > 0){
            ConversationRepo.updateUnreadMsgToDB(true, chatInfo.getId(), account);
        }

        mapView.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (chatInfo != null && chatInfo.getId() != null && chatInfo.getId().length() > 0){
            ConversationRepo.updateUnreadMsgToDB(true, chatInfo.getId(), account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (chatInfo != null && chatInfo.getId() != null && chatInfo.getId().length() > 0){
            ConversationRepo.updateUnreadMsgToDB(true, chatInfo.getId(), account);
        }

        // Pending square requests are removed before the map view is destroyed, so no queued
        // runnable reads the map afterwards.
        mapView.removeCallbacks(requestSquaresRunnable);
        mapView.removeCallbacks(requestSquaresAfterTouchRunnable);
        mapView.onDestroy();
        // The dialog is dismissed so its window does not outlive the activity.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view writes its state into the same bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Required because this activity is registered as the location listener; location changes are
     * not used.
     */
    @Override
    public void onMyLocationChange(Location location) {
    }

    private void requestSquaresInView(){
        // With rotation off and no tilt, nearLeft is the bottom-left corner and farRight the
        // top-right corner of the visible map.
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng nearLeft = visibleRegion.nearLeft;
        LatLng farRight = visibleRegion.farRight;

        //bounds of the squares already loaded
        LatLng squareLocation = MyApplication.getInstance().squareLocation;
        LatLng squareCenter = MyApplication.getInstance().squareCenter;

        // A zero coordinate in either stored point means no bounds are loaded, and the whole
        // visible area is requested.
        if (squareLocation.latitude == 0 || squareCenter.latitude == 0 || squareLocation.longitude == 0 || squareCenter.longitude == 0){
            //no loaded bounds yet
            PlaceService.getSquaresPlace(this, "" + nearLeft.latitude, "" + nearLeft.longitude, "" + farRight.latitude, "" + farRight.longitude);
        }else {
            // A new request is sent when any visible edge reaches past the stored bounds; e.g.
            // stored points (30.00, 120.00) and (30.10, 120.10) with a view from (30.02, 120.02)
            // to (30.08, 120.08) fail all four tests and send nothing, but panning until farRight
            // latitude is 30.12 makes 30.10 <= 30.12 true and sends a request.
            if (squareLocation.latitude >= nearLeft.latitude
                    || squareLocation.longitude >= nearLeft.longitude
                    || squareCenter.latitude <= farRight.latitude
                    || squareCenter.longitude <= farRight.longitude){
                //visible area not fully covered by loaded bounds
                PlaceService.getSquaresPlace(this, "" + nearLeft.latitude, "" + nearLeft.longitude, "" + farRight.latitude, "" + farRight.longitude);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // After returning from the @ picker the keyboard is opened once, 300 ms later, so the
        // request comes after the activity is back in front.
        if (showInputOnStart){//show input method
            showInputOnStart = false;
            new Handler().postDelayed(ChatActivity.this::showInputMethod, 300);
        }

        // Events are received only between onStart and onStop; replies that arrive while the
        // screen is stopped are missed.
        HermesEventBus.getDefault().register(this);
    }


    private void showInputMethod() {
        // Reads the text field from the fragment's inputLayout, so the fragment's view must
        // already exist.
        KeyboardUtils2.showInput(ChatActivity.this, chatFragment.inputLayout.getmTextInput());
    }

    @Override
    public void onStop() {
        super.onStop();

        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent){
        if (busEvent.type == BusEvent.Type.SQUARES_PLACE_SUCCESS){
            // The payload is the raw JSON string of the square list.
            String s = (String) busEvent.data;

            showSquarePlaces(s);
        }else if (busEvent.type == BusEvent.Type.CREATE_CONVERSATION_LOADING){
            // The blocking loading dialog is shown only on first create, and an existing dialog is
            // reused rather than created again.
            if (firstCreate){
                if (loadingDialog != null){
                    loadingDialog.show();
                }else {
                    loadingDialog = LoadingDialog.show(this, "正在为您匹配当地人", true, LoadingDialog.BLOCK_TYPE);
                }
            }
        }else if (busEvent.type == BusEvent.Type.CREATE_CONVERSATION_REQUEST_END){
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
        }else if (busEvent.type == BusEvent.Type.HIDE_MAP_DISPLAY){
            mapView.setVisibility(View.GONE);
        }else if (busEvent.type == BusEvent.Type.HIDE_PLACECHAT_TIP){
            placeTip.setVisibility(View.GONE);
        }else if (busEvent.type == BusEvent.Type.LOCATED_PLACE_SUCCESS){
            if (!firstCreate){//不是第一次创建进入 不用进行地图渲染动作
                return;
            }

            // The payload is an Integer place id, unboxed here.
            int int_place_id = (int) busEvent.data;
            placeId = int_place_id;
            loadPlace(int_place_id);
            place = PlaceService.getPlaceFromDB(int_place_id);
            MyApplication.getInstance().currentPlace = place;

            //highlight the located square
            if ("SQUARE".equals(place.getType()) && squarePlaces != null){
                for (int i = 0; i< squarePlaces.size(); i++){
                    SquarePlace.ListBean listBean = squarePlaces.get(i);
                    if (listBean != null){
                        if (place.getSquare_id().equals(listBean.getSquareID())){
                            if (listBean.getLat1() != 0 && listBean.getLng1() != 0 && listBean.getLat2() != 0 && listBean.getLng2() != 0){
                                drawSquareArea(false, listBean.getLat1(), listBean.getLng1(), listBean.getLat2(), listBean.getLng2(), true);
                            }
                        }
                    }
                }
            }
        }else if (busEvent.type == BusEvent.Type.PLACE_DETAIL_SUCCESS){
            loadPlace(placeId);
        }else if (busEvent.type == BusEvent.Type.PLACE_UNFOLLOW_SUCCESS || busEvent.type == BusEvent.Type.PLACE_FOLLOW_SUCCESS){
            // The payload is a place id as a string, compared with the current place's id so that
            // follow changes for other places are ignored.
            String strPlaceId = (String) busEvent.data;
            if (strPlaceId.equals("" + place.getPlace_id())){
                // The place is read again from the database to get its updated followed flag.
                place = PlaceService.getPlaceFromDB(place.getPlace_id());

                if (place.getFollowed()){
                    chatLocAttention.setText(getResources().getString(R.string.already_follow));
                    chatLocAttention.setTextColor(getResources().getColor(R.color.grgray));
                    chatLocAttention.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                    chatLocAttention.setEnabled(false);
                }else {
                    chatLocAttention.setText(getResources().getString(R.string.add_follow));
                    chatLocAttention.setTextColor(getResources().getColor(R.color.white));
                    chatLocAttention.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                    chatLocAttention.setEnabled(true);
                }
            }
        }else if (busEvent.type == BusEvent.Type.CONVERSATION_CHOOSE_AT){
            String str = (String) busEvent.data;
            // Typing text that ends in "@" requests the list of members who can be mentioned,
            // using the fragment's conversation id.
            if (str != null && str.endsWith("@")){//request @ name list
                ConversationRepo.conversationAt(this, chatFragment.conversation.getConversation_id());
            }

        }else if (busEvent.type == BusEvent.Type.CONVERSATION_AT_LIST){
            String str = (String) busEvent.data;
            // The reply is parsed as a JSON list, and the user's own entry, matched on ACCOUNT_ID,
            // is removed through the iterator so the list can be changed while it is walked.
            Type type = new TypeToken<List<ConvAtRes>>(){}.getType();
            List<ConvAtRes> atRes = new Gson().fromJson(str, type);

            int account_id = SPUtils.getInstance().getInt("ACCOUNT_ID");
            for (Iterator<ConvAtRes> iterator = atRes.iterator();iterator.hasNext();){
                ConvAtRes at = iterator.next();
                if (account_id == at.getAccount_id()){
                    iterator.remove();
                }
            }

            // For example, three entries with one of them the user's own leave two, and the picker
            // opens; when none remain, a tip is shown instead.
            if (atRes.size() > 0){
                Intent intent = new Intent(this, ChatAtDspActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("convAtList", (Serializable) atRes);
                intent.putExtras(bundle);
                // Request code 102 is the one onActivityResult checks for the chosen name.
                startActivityForResult(intent, 102);

                showInputOnStart = true;
            }else {
                //该群暂时无别人发过消息，不能@别人
                TipPopupUtils.showTip(this, "待有人回复后可使用@");
            }
        }
    }


    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Each ACTION_UP posts another delayed request without removing earlier ones, and
        // ACTION_DOWN clears the click flag for the new gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP){//press up
            mapView.postDelayed(requestSquaresAfterTouchRunnable, 500);
        }else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){//press down
            skipRefresh = false;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The info window of the current place marker is closed first, then the tapped point is
        // looked up as a place, passed as latitude then longitude.
        if (placeMarker != null){
            placeMarker.hideInfoWindow();
        }

        skipRefresh = true;
        Log.d("GMAP", "onMapClick---->" + latLng.longitude + ":::" + latLng.latitude);
        PlaceService.locatedPlace(this, "" + latLng.latitude, "" + latLng.longitude, false);
    }


    @Override
    public void onMapLoaded() {
        // The first square request waits for this callback, so the visible region is read only
        // after the map has loaded.
        requestSquaresInView();
    }


    /**
     * Parses a square and POI list and replaces the markers and outlines of the previous list.
     * Squares with any zero coordinate are skipped. POI markers sit at lat1/lng1.
     */
    private void showSquarePlaces(String squareRes){
        // Gson returns null for empty input, and then no overlays are cleared and the previous
        // list is still used for the highlight below.
        SquarePlace sp = new Gson().fromJson(squareRes, SquarePlace.class);
        if (sp != null){

            squarePlaces = sp.getList();
            for (Marker old : poiMarkers){
                old.remove();
            }
            poiMarkers.clear();
            for (Polygon old : squareOutlines){
                old.remove();
            }
            squareOutlines.clear();

            // POI entries become plain markers and SQUARE entries become transparent outlines;
            // entries of other types are not drawn.
            for (int i = 0; i< squarePlaces.size(); i++){
                SquarePlace.ListBean listBean = squarePlaces.get(i);
                if (listBean != null){
                    String squareType = listBean.getType();
                    if ("POI".equals(squareType)){//place
                        LatLng latLng = new LatLng(listBean.getLat1(), listBean.getLng1());

                        poiMarkers.add(map.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon))));
                    }else if ("SQUARE".equals(squareType)){
                        if (listBean.getLat1() != 0 && listBean.getLng1() != 0 && listBean.getLat2() != 0 && listBean.getLng2() != 0){
                            drawSquareArea(false, listBean.getLat1(), listBean.getLng1(), listBean.getLat2(), listBean.getLng2(), false);
                        }
                    }

                }
            }
        }

        // With no place loaded, nothing is highlighted.
        if (place == null){
            return;
        }
        // A square place is highlighted by matching its square_id against the squareID of each
        // entry in the list.
        if ("SQUARE".equals(place.getType())){
            for (int i = 0; i< squarePlaces.size(); i++){
                SquarePlace.ListBean listBean = squarePlaces.get(i);
                if (listBean != null){
                    if (place.getSquare_id().equals(listBean.getSquareID())){
                        if (listBean.getLat1() != 0 && listBean.getLng1() != 0 && listBean.getLat2() != 0 && listBean.getLng2() != 0){
                            drawSquareArea(false, listBean.getLat1(), listBean.getLng1(), listBean.getLat2(), listBean.getLng2(), true);
                        }
                    }
                }
            }
        }else if ("POI".equals(place.getType()) || "IOI".equals(place.getType())){
            //draw poi marker
            LatLng latLng = new LatLng(place.getPoi_y(), place.getPoi_x());

            if (placeMarker != null){
                placeMarker.remove();
            }
            placeMarker = map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .snippet(place.getName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
        }
    }

    private void drawSquareArea(boolean polyLine, double lat1, double lon1, double lat2, double lon2, boolean selectSquare){
        // The rectangle is built from two opposite corners; e.g. (30.00, 120.00) and (30.01,
        // 120.01) give the corners (30.00,120.00), (30.00,120.01), (30.01,120.01), (30.01,120.00);
        // the polyline repeats the first point to close its ring, while a polygon closes itself.
        if (polyLine){
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(new LatLng(lat1, lon1));
            latLngs.add(new LatLng(lat1, lon2));
            latLngs.add(new LatLng(lat2, lon2));
            latLngs.add(new LatLng(lat2, lon1));
            latLngs.add(new LatLng(lat1, lon1));
            map.addPolyline(new PolylineOptions()
                    .addAll(latLngs)
                    .width(4)
                    .color(getResources().getColor(R.color.textAvatarColor)));
        }else {
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(new LatLng(lat1, lon1));
            latLngs.add(new LatLng(lat1, lon2));
            latLngs.add(new LatLng(lat2, lon2));
            latLngs.add(new LatLng(lat2, lon1));

            // Only one highlighted square is kept: the previous one is removed before the new one
            // is added. Plain outlines are kept in squareOutlines until the next square list.
            if (selectSquare){
                if (squarePolygon != null){
                    squarePolygon.remove();
                }

                squarePolygon = map.addPolygon(new PolygonOptions().addAll(latLngs)
                        .fillColor(getResources().getColor(R.color.placeChoose))
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4));
            }else {//未选中区域
                squareOutlines.add(map.addPolygon(new PolygonOptions().addAll(latLngs)
                        .fillColor(Color.TRANSPARENT)
                        .strokeColor(getResources().getColor(R.color.textAvatarColor))
                        .strokeWidth(4)));
            }
        }
    }

    @OnClick({R.id.chat_back_icon, R.id.chat_loc_attention, R.id.chat_location_avatar})
    public void onViewClicked(View view) {
        // Back hides the keyboard, and when fromChatActivity is set it starts MainActivity before
        // finishing; the avatar opens the place detail screen for the current placeId.
        switch (view.getId()) {
            case R.id.chat_back_icon:
                KeyboardUtils2.hideInput(ChatActivity.this);
                if (fromChatActivity){//返回LocSay
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.chat_location_avatar:
            {//进入place 详情界面
                Intent intent = new Intent(this, PlaceDetailActivity.class);
                intent.putExtra("place_id", placeId);
                startActivity(intent);

            }
            break;
            case R.id.chat_loc_attention:
            {
                // Repeated fast taps are dropped, so one follow request is sent per tap. Before the
                // place has loaded, the tap does nothing.
                if (place == null || ClickFilter.isFastClick(view)){
                    return;
                }

                if (!place.getFollowed()){
                    PlaceService.placeFollow(this, "" + place.getPlace_id());
                }else {
                    PlaceService.placeUnfollow(this, "" + place.getPlace_id());
                }
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (requestCode == permissionRequestCode) {
            for (String perm : this.permissions) {
                // A result of 0 means granted; any permission not granted stops the check, and
                // START_VIDEO_RECORD is posted only when every permission is granted.
                if (checkPermission(perm, android.os.Process.myPid(), android.os.Process.myUid()) != 0) {//check permission,返回授权结果
                    return;
                }
            }

            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.START_VIDEO_RECORD, null));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press closes the fragment's keyboard when it is open; a later press
        // leaves the screen as the back icon does, and returning true consumes the key in both
        // cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatFragment.getKbVisiable()) {
                chatFragment.setKbInVisiable();
            } else {
                if (fromChatActivity){//返回LocSay
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
