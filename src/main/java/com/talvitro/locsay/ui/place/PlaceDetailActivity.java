/*
 * Shows one place in full: a map with the place and the squares around it, the place's header, its
 * followers, and two tabbed, paged lists of bulletins and instructions, where the instruction tab
 * falls back to nearby instructions once the place's own run out. When online, doBusiness starts
 * the network requests. Their results come back as BusEvents handled on the main thread by
 * event(), which mostly rebinds a list from the local database rather than from the payload. When
 * offline, the same database rows are shown directly. The paging cursors, hasMore flags, load
 * locks and the showingInstructions tab flag are shared by the scroll listener, the loaders and
 * the event handlers. Events are handled only between onStartBusiness and onStopBusiness, and the
 * map and views must be set up in initView before loadPlace or showSquaresPlace runs.
 */
package com.talvitro.locsay.ui.place;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.adapter.FollowFriendListItemAdapter;
import com.talvitro.locsay.adapter.FollowMasterListItemAdapter;
import com.talvitro.locsay.adapter.PlaceBulletinListItemAdapter;
import com.talvitro.locsay.adapter.PlaceInfoWindowAdapter;
import com.talvitro.locsay.adapter.PlaceInstructionListItemAdapter;
import com.talvitro.locsay.adapter.SearchInstructionListItemAdapter;
import com.talvitro.locsay.apidata.BulletinListRes;
import com.talvitro.locsay.apidata.InstructionListRes;
import com.talvitro.locsay.apidata.PlaceFollowRes;
import com.talvitro.locsay.apidata.SquarePlace;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.data.PlaceBulletin;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.menu.PlaceDetailPopupMenu;
import com.talvitro.locsay.ui.bulletin.BulletinBroadCastActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.ChooseConversationActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.conversation.ForwardCardActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;
import com.talvitro.locsay.ui.instruction.NewInstructionActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.widget.ExpandableTextView;
import com.talvitro.locsay.widget.HorizontalListView;
import com.talvitro.locsay.widget.MyListView;
import com.talvitro.locsay.widget.MyScrollView;
import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.GlideImageLoader;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.SoftKeyboardObserver;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.WxShareHelper;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.KeyboardDismissDialog;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Acts as the map's loaded and marker-click listener: the loaded callback schedules the first
 * square query. All state below is changed on the main thread, by view callbacks, by MAIN-mode bus
 * handlers and by runnables posted to the map view.
 */
public class PlaceDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
    @BindView(R.id.placedetail_loc_map)
    com.amap.api.maps.TextureMapView placedetailLocMap;
    @BindView(R.id.placedetail_expand_ll)
    LinearLayout placedetailExpandLl;
    @BindView(R.id.placedetail_attention_ll)
    LinearLayout placedetailAttentionLl;
    @BindView(R.id.placedetail_baike_content)
    ExpandableTextView placedetailBaikeContent;
    @BindView(R.id.placedetail_baike_ll)
    LinearLayout placedetailBaikeLl;
    @BindView(R.id.placedetail_bulletin_icon)
    ImageView placedetailBulletinIcon;
    @BindView(R.id.placedetail_bulletin_count)
    TextView placedetailBulletinCount;
    @BindView(R.id.placedetail_bulletin_ll)
    LinearLayout placedetailBulletinLl;
    @BindView(R.id.placedetail_xd_panel_ll)
    LinearLayout placedetailXdPanelLl;
    @BindView(R.id.placedetail_kb_panel_ll)
    LinearLayout placedetailKbPanelLl;
    @BindView(R.id.placedetail_loc_icon)
    ImageView placedetailLocIcon;
    @BindView(R.id.placedetail_loc_name)
    TextView placedetailLocName;
    @BindView(R.id.placedetail_loc_nearby)
    TextView placedetailLocNearby;
    @BindView(R.id.placedetail_location_avatar)
    ImageView placedetailLocationAvatar;
    @BindView(R.id.placedetail_follower_count)
    TextView placedetailFollowerCount;
    @BindView(R.id.placedetail_friend_count)
    TextView placedetailFriendCount;
    @BindView(R.id.placedetail_friend_list)
    HorizontalListView placedetailFriendList;
    @BindView(R.id.placedetail_host_count)
    TextView placedetailHostCount;
    @BindView(R.id.placedetail_host_list)
    HorizontalListView placedetailHostList;
    @BindView(R.id.placedetail_bulletin_more_tip)
    TextView placedetailBulletinMoreTip;
    @BindView(R.id.placedetail_bulletin_result_list)
    MyListView placedetailBulletinResultList;
    @BindView(R.id.placedetail_bulletin_result_ll)
    TwinklingRefreshLayout placedetailBulletinResultLl;
    @BindView(R.id.placedetail_instruction_count)
    TextView placedetailInstructionCount;
    @BindView(R.id.placedetail_instruction_icon)
    ImageView placedetailInstructionIcon;
    @BindView(R.id.placedetail_instruction_ll)
    LinearLayout placedetailInstructionLl;
    @BindView(R.id.placedetail_loc_attention)
    TextView placedetailLocAttention;
    @BindView(R.id.placedetail_hot_icon)
    ImageView placedetailHotIcon;
    @BindView(R.id.placedetail_hot_num)
    TextView placedetailHotNum;
    @BindView(R.id.placedetail_instruction_result_list)
    MyListView placedetailInstructionResultList;
    @BindView(R.id.placedetail_instruction_result_ll)
    TwinklingRefreshLayout placedetailInstructionResultLl;
    @BindView(R.id.placedetail_instruction_more_tip)
    TextView placedetailInstructionMoreTip;
    @BindView(R.id.placedetail_instruction_more_result_list)
    MyListView placedetailInstructionMoreResultList;
    @BindView(R.id.placedetail_instruction_more_result_ll)
    TwinklingRefreshLayout placedetailInstructionMoreResultLl;
    @BindView(R.id.placedetail_bulletin_view)
    LinearLayout placedetailBulletinView;
    @BindView(R.id.placedetail_instruction_view)
    LinearLayout placedetailInstructionView;
    @BindView(R.id.placedetail_instruction_more_tip2)
    TextView placedetailInstructionMoreTip2;
    @BindView(R.id.placedetail_bulletin_xd_count)
    TextView placedetailBulletinXdCount;
    @BindView(R.id.placedetail_instruction_xd_count)
    TextView placedetailInstructionXdCount;
    @BindView(R.id.placedetail_bulletin_xd_icon)
    ImageView placedetailBulletinXdIcon;
    @BindView(R.id.placedetail_instruction_xd_icon)
    ImageView placedetailInstructionXdIcon;
    @BindView(R.id.placedetail_scrollview)
    MyScrollView placedetailScrollview;

    /**
     * Read from preferences in initData and used only by startChat, to find the place's local
     * conversation.
     */
    private String account;
    private int accountId;
    /**
     * Taken from the "place_id" intent extra and used as the key for every request and database
     * query here. If the extra is missing it stays 0, and the requests still go out with 0.
     */
    private int placeId;
    /**
     * Set by both instruction commit listeners and by the instruction share action; read by
     * commitInstructionComment and instructionForward.
     */
    private String instructionId;
    /**
     * The first successful bulletin and instruction load each skip the place-info refetch. Every
     * later success refetches it, so the header counts follow new posts.
     */
    private boolean bulletinFirstLoad = true;
    private boolean instructionFirstLoad = true;
    /**
     * True until the first loadPlace that finds a place. That call moves the camera once, so the
     * refetches after later list loads leave the user's pan alone. It is cleared even when the
     * place's coordinates are zero.
     */
    private boolean cameraPending = true;
    /**
     * Local database copy of the place. It is null until loadPlace runs and is reloaded after each
     * follow or unfollow event. Several click handlers read its name and id directly.
     */
    private Place place;
    private TextureMapView mapView;
    private PlaceInfoWindowAdapter infoWindowAdapter;
    AMap aMap;
    private MyLocationStyle locationStyle;
    /**
     * Last list of squares parsed by showSquaresPlace. If a response fails to parse, the previous
     * list is kept.
     */
    private List<SquarePlace.ListBean> squarePlaces = new ArrayList<>();
    private int followerCount;
    private int friendCount;
    private int masterCount;
    private List<PlaceFollowRes.FriendsBean> friends;
    private FollowFriendListItemAdapter friendAdapter;
    private List<PlaceFollowRes.MastersBean> masters;
    private FollowMasterListItemAdapter masterAdapter;
    private List<PlaceBulletin> bulletins;
    private PlaceBulletinListItemAdapter bulletinAdapter;
    private List<Instruction> instructions;
    private PlaceInstructionListItemAdapter instructionAdapter;
    private List<InstructionListRes.ListBean> nearInstructions;
    private SearchInstructionListItemAdapter nearInstructionAdapter;
    /**
     * These flags tell each response handler whether the request was paging, which picks
     * finishLoadmore or finishRefreshing. For the nearby list the flag also decides whether
     * results are appended or replace the list.
     */
    private boolean bulletinLoadMore = false;
    private boolean instructionLoadMore = false;
    private boolean nearLoadMore = false;
    /**
     * Zero-based page of the place's own instructions. showInstructions recomputes it from the
     * item count, load-more adds one before requesting, and a failed load-more takes it back.
     */
    private int instructionPage = 0;
    private int nearPage = 0;
    /**
     * create_time of the last bulletin shown. loadMoreBulletins sends it as the time cursor for
     * the next page of 10.
     */
    private long lastBulletinTime;
    /**
     * update_time of the last item in the most recent nearby-instruction response.
     */
    private long lastNearInstructionTime;
    /**
     * Wiki text of the loaded place. When the collapsed header is restored at scroll top, the wiki
     * section comes back only if this is non-empty.
     */
    private String wikiContent;
    /**
     * The single filled square that marks the current place. drawSquare removes it before adding a
     * new one, so at most one highlight is tracked.
     */
    private Polygon squarePolygon;
    /**
     * Kept as a field so that doDestory can remove any pending post of it from the map view before
     * the map is destroyed.
     */
    private final Runnable requestSquaresRunnable = this::requestSquaresInView;
    /**
     * Centres the camera 0.0002 degrees north of the place, so the marker and its info window sit
     * a little below the centre. It is posted 500 ms after showSquaresPlace adds the marker.
     */
    private final Runnable centerOnPlaceRunnable = () -> {
        LatLng centerPoint = new LatLng(place.getPoi_y() + 0.0002, place.getPoi_x());
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(centerPoint));
    };

    /**
     * Current tab: false for bulletins, true for instructions. It picks which scroll offset is
     * recorded and which loader the scroll-to-bottom check calls.
     */
    private boolean showingInstructions;
    /**
     * Item counts of the own-instruction and nearby lists. showNearInstructions combines them to
     * choose which tip lines to show.
     */
    private int instructionCount;
    private int nearInstructionCount;
    /**
     * One field shared by the bulletin and instruction comment dialogs; opening either dialog
     * replaces it. The COLLECT_COMMENTS_DIALOG event dismisses whichever dialog it holds.
     */
    private KeyboardDismissDialog commentDialog;
    /**
     * Target of a bulletin comment or a bulletin forward, kept as a string. It is set by the
     * commit listener, by shareBulletinToPlace and by shareBulletinToWechat, and read later when
     * the dialog commits or a forward result returns.
     */
    private String bulletinId;
    private String commentTargetId;
    /**
     * Last vertical scroll offset recorded for each tab by the scroll listener.
     */
    private int bulletinScrollY;
    private int instructionScrollY;
    /**
     * scrollTopPending is set by tapping the expand bar and lets the header be restored once the
     * scroll reaches 0. expandScrollDone stops the collapse branch from jumping to the top more
     * than once per collapse.
     */
    private boolean scrollTopPending;
    private boolean expandScrollDone;
    /**
     * The hasMore flags start true and are cleared when a page comes back short. The lock flags
     * are set when the scroll listener starts a load and cleared by the matching success or error
     * handler.
     */
    private boolean bulletinHasMore = true;
    private boolean bulletinLoadLocked = false;
    private boolean instructionHasMore = true;
    private boolean instructionLoadLocked = false;
    private boolean nearHasMore = true;
    private boolean nearLoadLocked = false;

    @Override
    public int bindLayout() {
        // Layout that holds every view bound below.
        return R.layout.activity_placedetail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Account name and numeric id are read from shared preferences under fixed keys; only
        // startChat uses them.
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        placeId = getIntent().getIntExtra("place_id", 0);
        if (placeId == 0) {
            return;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contextView) {
        // Binding must come first, because every @BindView field used by the list setup and the
        // scroll listener below is null until this runs.
        ButterKnife.bind(this);
        mapView = contextView.findViewById(R.id.placedetail_loc_map);
        // TextureMapView needs its creation lifecycle forwarded before getMap is used in initMap.
        // The pause, resume, destroy and save-state overrides further down forward the rest.
        mapView.onCreate(savedInstanceState);
        initMap();
        initBulletinList();
        initInstructionList();
        initNearInstructionList();
        initFriendList();
        initHostList();
        // Once the scroll passes the combined height of the map, wiki and follow sections, the
        // header is collapsed and the compact tab panel is shown. For example, with heights 600,
        // 200 and 150 the collapse happens past y = 950.
        placedetailScrollview.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            if (y > mapView.getHeight() + placedetailBaikeLl.getHeight() + placedetailAttentionLl.getHeight()) {
                mapView.setVisibility(View.GONE);
                placedetailBaikeLl.setVisibility(View.GONE);
                placedetailAttentionLl.setVisibility(View.GONE);
                placedetailKbPanelLl.setVisibility(View.GONE);
                placedetailXdPanelLl.setVisibility(View.VISIBLE);
                if (!expandScrollDone) {
                    placedetailExpandLl.setVisibility(View.VISIBLE);
                    // Collapsing removes the header above the lists, so the view is sent back to
                    // the top. expandScrollDone makes this happen once, until the expand bar
                    // resets it.
                    placedetailScrollview.scrollTo(0, 1);
                    placedetailScrollview.fullScroll(ScrollView.FOCUS_UP);
                    expandScrollDone = true;
                }
            } else if (y == 0 && scrollTopPending) {
                // Reached only after the expand bar has been tapped and the scroll has hit exactly
                // 0. It shows the header again and hides the compact panel and the expand bar.
                placedetailExpandLl.setVisibility(View.GONE);
                placedetailXdPanelLl.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(wikiContent)) {
                    placedetailBaikeLl.setVisibility(View.VISIBLE);
                } else {
                    placedetailBaikeLl.setVisibility(View.GONE);
                }
                placedetailAttentionLl.setVisibility(View.VISIBLE);
                placedetailKbPanelLl.setVisibility(View.VISIBLE);
                scrollTopPending = false;
            }
            // Each tab keeps its own offset, written on every scroll event.
            if (showingInstructions) {
                instructionScrollY = y;
            } else {
                bulletinScrollY = y;
            }
            // The distance to the bottom is measured from the scroll view's single child, so the
            // layout must keep one content child inside the scroll view.
            View contentView = scrollView.getChildAt(0);
            // Within 80 px of the bottom, the next page is fetched for whichever tab is showing.
            // The matching lock flag is set so further scroll events cannot start a second
            // request; success handlers clear it 600 ms later, error handlers at once.
            if (y > contentView.getMeasuredHeight() - scrollView.getMeasuredHeight() - 80) {
                // On the instruction tab, the place's own instructions are paged until
                // instructionHasMore goes false. After that the same trigger pages the nearby list
                // instead.
                if (!showingInstructions) {
                    if (bulletinHasMore && !bulletinLoadLocked) {
                        loadMoreBulletins();
                        bulletinLoadLocked = true;
                    }
                } else {
                    if (instructionHasMore) {
                        if (!instructionLoadLocked) {
                            loadMoreInstructions();
                            instructionLoadLocked = true;
                        }
                    } else {
                        if (nearHasMore && !nearLoadLocked) {
                            loadMoreNearInstructions();
                            nearLoadLocked = true;
                        }
                    }
                }
            }
        });

        // The keyboard-shown callback is left empty; only hiding the keyboard matters here.
        SoftKeyboardObserver.setListener(PlaceDetailActivity.this, new SoftKeyboardObserver.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // close the comment dialog once the keyboard is hidden
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.COLLECT_COMMENTS_DIALOG, null));
            }

        });

    }

    /**
     * The adapter is built around the same list object, so showBulletins must change that list in
     * place rather than replace it.
     */
    private void initBulletinList() {
        bulletins = new ArrayList<>();
        bulletinAdapter = new PlaceBulletinListItemAdapter(this.bulletins, this);
        placedetailBulletinResultList.setAdapter(bulletinAdapter);
        placedetailBulletinResultList.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the shared list. A null entry is skipped instead of opening the
            // detail page.
            PlaceBulletin bulletinSelected = bulletins.get(position);
            if (bulletinSelected != null) {
                Intent mIntent = new Intent(PlaceDetailActivity.this, BulletinDetailActivity.class);
                mIntent.putExtra("to_place_id", bulletinSelected.getTo_place_id());
                mIntent.putExtra("bulletin_id", bulletinSelected.getBulletin_id());
                startActivity(mIntent);
            }
        });
        // The adapter passes two ids joined by "@@". For "12@@34", bulletinId becomes "12" and
        // commentTargetId becomes "34". A string without the separator would fail on items[1].
        bulletinAdapter.setOnItemCommitListener(ids -> {
            String[] items = ids.split("@@");
            bulletinId = items[0];
            commentTargetId = items[1];
            showBulletinCommentDialog();
        });
        // The lambda's bulletinId parameter shadows the field, so opening the broadcast page
        // leaves the stored comment target unchanged.
        bulletinAdapter.setOnItemBroadcastListener(bulletinId -> {
            Intent bulletinBCIntent = new Intent(PlaceDetailActivity.this, BulletinBroadCastActivity.class);
            bulletinBCIntent.putExtra("bulletin_id", bulletinId);
            startActivity(bulletinBCIntent);
        });
        bulletinAdapter.setOnItemForwardListener(this::showBulletinForwardDialog);
        // Pull gestures are switched off just below, so paging normally comes from the scroll
        // listener in initView. These callbacks still point at the same loaders.
        placedetailBulletinResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshBulletins();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreBulletins();
            }
        });
        placedetailBulletinResultLl.setEnableRefresh(false);
        placedetailBulletinResultLl.setEnableLoadmore(false);
        // Nested scrolling is switched off so the outer MyScrollView alone handles scrolling. The
        // bottom check in its listener depends on that.
        placedetailBulletinResultLl.setNestedScrollingEnabled(false);

    }

    /**
     * Same wiring as the bulletin list, for the place's own instructions. Clicks open the
     * instruction by its id, comments record the id, and forwards open the shared share dialog.
     */
    private void initInstructionList() {
        instructions = new ArrayList<>();
        instructionAdapter = new PlaceInstructionListItemAdapter(this.instructions, this);
        placedetailInstructionResultList.setAdapter(instructionAdapter);
        placedetailInstructionResultList.setOnItemClickListener((parent, view, position, id) -> {
            Instruction instructionSelected = instructions.get(position);
            Intent instructionIntent = new Intent(PlaceDetailActivity.this, InstructionDetailActivity.class);
            instructionIntent.putExtra("instruction_id", instructionSelected.getInstruction_id());
            startActivity(instructionIntent);
        });
        instructionAdapter.setOnItemCommitListener(instructionId -> {
            PlaceDetailActivity.this.instructionId = instructionId;
            showInstructionCommentDialog();
        });
        instructionAdapter.setOnItemForwardListener(this::showInstructionForwardDialog);
        placedetailInstructionResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshInstructions();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreInstructions();
            }
        });
        placedetailInstructionResultLl.setEnableRefresh(false);
        placedetailInstructionResultLl.setEnableLoadmore(false);
        placedetailInstructionResultLl.setNestedScrollingEnabled(false);
    }

    /**
     * Nearby instructions have their own adapter and bean type. Their commit and forward actions
     * lead to the same comment and share dialogs as the place's own instructions.
     */
    private void initNearInstructionList() {
        nearInstructions = new ArrayList<>();
        nearInstructionAdapter = new SearchInstructionListItemAdapter(this.nearInstructions, this);
        placedetailInstructionMoreResultList.setAdapter(nearInstructionAdapter);

        placedetailInstructionMoreResultList.setOnItemClickListener((parent, view, position, id) -> {
            InstructionListRes.ListBean instructionSelected = nearInstructions.get(position);
            Intent instructionIntent = new Intent(PlaceDetailActivity.this, InstructionDetailActivity.class);
            instructionIntent.putExtra("instruction_id", instructionSelected.getId());
            startActivity(instructionIntent);
        });
        nearInstructionAdapter.setOnItemCommitListener(instructionId -> {
            PlaceDetailActivity.this.instructionId = instructionId;
            showInstructionCommentDialog();
        });
        nearInstructionAdapter.setOnItemForwardListener(this::showNearInstructionForwardDialog);
        placedetailInstructionMoreResultLl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshNearInstructions();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreNearInstructions();
            }
        });
        placedetailInstructionMoreResultLl.setEnableRefresh(false);
        placedetailInstructionMoreResultLl.setEnableLoadmore(false);
        placedetailInstructionMoreResultLl.setNestedScrollingEnabled(false);
    }

    /**
     * The list is rebuilt from the place's bulletins in the local database, not from a response
     * payload. The success handler, the comment handler and the new-bulletin result all call this.
     */
    private void reloadBulletinsFromDb() {
        List<PlaceBulletin> bulletins1List = BulletinService.getPlaceBulletinsFromDB(placeId);
        showBulletins(bulletins1List);
    }

    /**
     * Replaces the whole list, then records the last item's create_time as the paging cursor. With
     * no items, the tip shows the empty-state text and the cursor keeps its old value.
     */
    private void showBulletins(List<PlaceBulletin> bulletins1List) {
        this.bulletins.clear();
        placedetailBulletinResultList.notifyRemoveAll();
        this.bulletins.addAll(bulletins1List);
        placedetailBulletinResultList.notifyChange();
        if (bulletins1List.size() > 0) {
            PlaceBulletin last = bulletins1List.get(bulletins1List.size() - 1);
            if (last != null) {
                lastBulletinTime = last.getCreate_time();
            }
            placedetailBulletinMoreTip.setText(getResources().getString(R.string.placedetail_more_bulletin));
        } else {
            placedetailBulletinMoreTip.setText(getResources().getString(R.string.placedetail_no_bulletin));
        }
    }

    private void reloadInstructionsFromDb() {
        List<Instruction> instructions1List = InstructionRepository.getPlaceInstructionsFromDB(placeId);
        showInstructions(instructions1List);
    }

    /**
     * Rebuilds the instruction list from the given rows and derives the current page from the
     * count. For example 25 items give (25 - 1) / 10 = 2, 10 items give 0, and an empty list gives
     * 0.
     */
    private void showInstructions(List<Instruction> instructions1List) {
        this.instructions.clear();
        placedetailInstructionResultList.notifyRemoveAll();
        this.instructions.addAll(instructions1List);
        placedetailInstructionResultList.notifyChange();
        instructionCount = this.instructions.size();
        if (instructionCount == 0) {
            instructionPage = 0;
        } else {
            instructionPage = (instructionCount - 1) / 10;
        }
        // Fewer items than full pages means the place's own instructions are used up, so the
        // nearby list is shown and its first page requested, replacing any pages already loaded.
        // For example, 25 < (2 + 1) * 10 = 30 switches to nearby, while 30 < 30 does not.
        if (instructionCount < (instructionPage + 1) * 10) {
            placedetailInstructionMoreResultLl.setVisibility(View.VISIBLE);
            nearLoadMore = false;
            nearPage = 0;
            PlaceService.placeNearInstructions(this, placeId + "", "10", nearPage, null);
            instructionHasMore = false;
            placedetailInstructionMoreTip.setVisibility(View.VISIBLE);
        } else {
            instructionHasMore = true;
            placedetailInstructionMoreTip.setVisibility(View.GONE);
        }
        // This text is set in both branches; it only appears when the tip has just been made
        // visible.
        if (instructionCount > 0) {
            placedetailInstructionMoreTip.setText(getResources().getString(R.string.placedetail_nomore_instruction_more_nearby));
        } else {
            placedetailInstructionMoreTip.setText(getResources().getString(R.string.placedetail_no_instruction_more_nearby));
        }
    }

    /**
     * A refresh (nearLoadMore false) clears the list first, while a load-more appends. A page
     * shorter than 10 ends paging; for example 7 new items set nearHasMore to false.
     */
    private void showNearInstructions(List<InstructionListRes.ListBean> nearInstructions1List) {
        if (!nearLoadMore) {
            this.nearInstructions.clear();
            placedetailInstructionMoreResultList.notifyRemoveAll();
        }
        this.nearInstructions.addAll(nearInstructions1List);
        placedetailInstructionMoreResultList.notifyChange();
        nearInstructionCount = this.nearInstructions.size();
        if (nearInstructions1List.size() < 10) {
            nearHasMore = false;
        } else {
            nearHasMore = true;
        }
        // When both lists are empty, only the second tip shows the empty-everywhere text.
        // Otherwise the first tip's text and visibility follow which of the two counts is
        // non-zero.
        if (instructionCount == 0 && nearInstructionCount == 0) {
            placedetailInstructionMoreTip.setVisibility(View.GONE);
            placedetailInstructionMoreTip2.setVisibility(View.VISIBLE);
            placedetailInstructionMoreTip2.setText(getResources().getString(R.string.placedetail_no_instruction_no_nearby));
        } else {
            // Any page that is not exactly 10 long shows the "no more" line. Once shown, later
            // full pages do not hide it again.
            if (nearInstructions1List.size() != 10) {
                placedetailInstructionMoreTip2.setVisibility(View.VISIBLE);
                placedetailInstructionMoreTip2.setText(getResources().getString(R.string.placedetail_nomore_instruction));
            }
            if (instructionCount == 0 && nearInstructionCount != 0) {
                placedetailInstructionMoreTip.setVisibility(View.VISIBLE);
                placedetailInstructionMoreTip.setText(getResources().getString(R.string.placedetail_no_instruction_more_nearby));
            } else if (instructionCount != 0 && nearInstructionCount != 0) {
                placedetailInstructionMoreTip.setVisibility(View.VISIBLE);
                placedetailInstructionMoreTip.setText(getResources().getString(R.string.placedetail_nomore_instruction_more_nearby));
            } else if (instructionCount != 0 && nearInstructionCount == 0) {
                placedetailInstructionMoreTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A refresh asks for the newest 10 bulletins by passing the current time as the cursor.
     */
    private void refreshBulletins() {
        bulletinLoadMore = false;
        showLoading();
        PlaceService.placeBulletins(this, placeId + "", 10 + "", System.currentTimeMillis() + "");
    }

    /**
     * Requests the 10 bulletins before the last one shown. With no recorded cursor it falls back
     * to the current time, which is the same request as a refresh.
     */
    private void loadMoreBulletins() {
        bulletinLoadMore = true;
        showLoading();
        if (lastBulletinTime != 0) {
            PlaceService.placeBulletins(this, placeId + "", 10 + "", lastBulletinTime + "");
        } else {
            PlaceService.placeBulletins(this, placeId + "", 10 + "", System.currentTimeMillis() + "");
        }
    }

    /**
     * This reuses the current instructionPage rather than resetting it to 0, so a refresh reloads
     * the page last reached.
     */
    private void refreshInstructions() {
        instructionLoadMore = false;
        showLoading();
        PlaceService.placeInstructions(this, placeId + "", 10 + "", instructionPage);
    }

    /**
     * The page is increased before the request. PLACE_INSTRUCTIONS_ERROR takes it back when the
     * load fails, so a retry asks for the same page.
     */
    private void loadMoreInstructions() {
        instructionLoadMore = true;
        instructionPage++;
        showLoading();
        PlaceService.placeInstructions(this, placeId + "", 10 + "", instructionPage);
    }

    /**
     * Nearby paging always restarts at page 0 and replaces the list on success.
     */
    private void refreshNearInstructions() {
        nearLoadMore = false;
        nearPage = 0;
        showLoading();
        PlaceService.placeNearInstructions(this, placeId + "", 10 + "", nearPage, null);
    }

    /**
     * Moves to the next nearby page. The error handler takes nearPage back on failure.
     */
    private void loadMoreNearInstructions() {
        nearLoadMore = true;
        nearPage++;
        showLoading();
        if (lastNearInstructionTime != 0) {
            PlaceService.placeNearInstructions(this, placeId + "", 10 + "", nearPage, null);
        } else {
            PlaceService.placeNearInstructions(this, placeId + "", 10 + "", nearPage, null);
        }
    }

    /**
     * Fills the header from the local database copy of the place and also publishes it as the
     * application's current place. If no row exists, nothing is updated and place stays null.
     */
    private void loadPlace(int placeId) {
        place = PlaceService.getPlaceFromDB(placeId);
        MyApplication.getInstance().currentPlace = place;
        if (place != null) {
            String locName = place.getName();
            String locIcon = place.getIcon();
            String locType = place.getType();
            String nearby = place.getNearby_name();
            placedetailLocName.setText(locName);
            // The nearby name is shown after a fixed label prefix.
            placedetailLocNearby.setText("附近  " + nearby);
            // Types other than POI, IOI and SQUARE get the square icon as well.
            if ("POI".equals(locType)) {
                placedetailLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(locType)) {
                placedetailLocIcon.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(locType)) {
                placedetailLocIcon.setImageResource(R.drawable.place_square_icon);
            } else {
                placedetailLocIcon.setImageResource(R.drawable.place_square_icon);
            }
            // Values of 10000 or more are shown as whole ten-thousands plus one truncated digit.
            // For example 12345 gives 1 and 2345, then 2345 / 1000 = 2, so "1.2万"; 10999 gives
            // "1.0万". Smaller values are shown as they are.
            int hot = place.getHot();
            if (hot >= 10000) {
                int thousand = hot / 10000;
                int three = hot % 10000;
                int sec = Math.round(three / 1000);
                placedetailHotNum.setText(thousand + "." + sec + "万");
            } else {
                placedetailHotNum.setText(hot + "");
            }

            // With no icon URL, a rounded-square avatar is drawn from the first character of the
            // name. If the name is empty as well, the image is left as it is.
            if (TextUtils.isEmpty(locIcon)) {
                if (!TextUtils.isEmpty(locName)) {
                    char con = locName.charAt(0);
                    TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(con), Color.WHITE, 15);
                    placedetailLocationAvatar.setImageDrawable(drawable);
                }
            } else {
                // The current drawable is used as the placeholder, so the old image stays visible
                // while the new one loads.
                Picasso.get()
                        .load(locIcon)
                        .resize(200, 200)
                        .centerCrop()
                        .placeholder(placedetailLocationAvatar.getDrawable())
                        .transform(new CircleTransform())
                        .into(placedetailLocationAvatar);
            }

            // Unfollowed places get an enabled orange follow button. Followed places get a
            // disabled grey one, so unfollowing has to go through the more menu.
            if (!place.getFollowed()) {
                placedetailLocAttention.setText(getResources().getString(R.string.add_follow));
                placedetailLocAttention.setTextColor(getResources().getColor(R.color.white));
                placedetailLocAttention.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                placedetailLocAttention.setEnabled(true);
            } else {
                placedetailLocAttention.setText(getResources().getString(R.string.already_follow));
                placedetailLocAttention.setTextColor(getResources().getColor(R.color.grgray));
                placedetailLocAttention.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                placedetailLocAttention.setEnabled(false);
            }
            if (cameraPending) {
                double locX = place.getPoi_x();
                double locY = place.getPoi_y();
                if (locX != 0 && locY != 0) {
                    // poi_y is used as latitude and poi_x as longitude. Square requests are
                    // delayed 500 ms so the visible region is read after the camera move.
                    LatLng latLng = new LatLng(locY, locX);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    mapView.postDelayed(requestSquaresRunnable, 500);
                }
                cameraPending = false;
            }
            wikiContent = place.getWiki();
            // The wiki section is shown only while the header is expanded, that is while the
            // expand bar is GONE. When collapsed, the scroll listener restores it from wikiContent
            // later.
            int expandVis = placedetailExpandLl.getVisibility();
            if (!TextUtils.isEmpty(wikiContent) && expandVis == View.GONE) {
                placedetailBaikeLl.setVisibility(View.VISIBLE);
                placedetailBaikeContent.setText(wikiContent);
            } else {
                placedetailBaikeLl.setVisibility(View.GONE);
            }
            // The same count goes to both the full and the compact tab labels. Zero or negative
            // counts are shown as (0).
            int bulletinCount = place.getBulletin_count();
            if (bulletinCount > 0) {
                placedetailBulletinCount.setText("(" + bulletinCount + ")");
                placedetailBulletinXdCount.setText("(" + bulletinCount + ")");
            } else {
                placedetailBulletinCount.setText("(" + 0 + ")");
                placedetailBulletinXdCount.setText("(" + 0 + ")");
            }
            // This local variable shadows the instructionCount field; the field is not changed
            // here.
            int instructionCount = place.getKnowledge_count();
            if (instructionCount > 0) {
                placedetailInstructionCount.setText("(" + instructionCount + ")");
                placedetailInstructionXdCount.setText("(" + instructionCount + ")");
            } else {
                placedetailInstructionCount.setText("(" + 0 + ")");
                placedetailInstructionXdCount.setText("(" + 0 + ")");
            }

        }
    }

    /**
     * The friend and master lists open the user page with the tapped entry's account id. Null
     * entries are ignored.
     */
    private void initFriendList() {
        friends = new ArrayList<>();
        friendAdapter = new FollowFriendListItemAdapter(PlaceDetailActivity.this, friends);
        placedetailFriendList.setAdapter(friendAdapter);
        placedetailFriendList.setOnItemClickListener((parent, view, position, id) -> {
            PlaceFollowRes.FriendsBean friendSelected = friends.get(position);
            if (friendSelected != null) {
                Intent mIntent = new Intent(MyApplication.getInstance(), UserActivity.class);
                mIntent.putExtra("friend_id", friendSelected.getAccount_id());
                startActivity(mIntent);
            }
        });
    }

    private void initHostList() {
        masters = new ArrayList<>();
        masterAdapter = new FollowMasterListItemAdapter(PlaceDetailActivity.this, masters);
        placedetailHostList.setAdapter(masterAdapter);
        placedetailHostList.setOnItemClickListener((parent, view, position, id) -> {
            PlaceFollowRes.MastersBean masterSelected = masters.get(position);
            if (masterSelected != null) {
                Intent mIntent = new Intent(MyApplication.getInstance(), UserActivity.class);
                mIntent.putExtra("friend_id", masterSelected.getAccount_id());
                startActivity(mIntent);
            }
        });
    }

    /**
     * The list is changed in place because the adapter was built around this list object.
     */
    private void showFriends(List<PlaceFollowRes.FriendsBean> friends) {
        this.friends.clear();
        this.friends.addAll(friends);
        friendAdapter.notifyDataSetChanged();
    }

    private void showMasters(List<PlaceFollowRes.MastersBean> masters) {
        this.masters.clear();
        this.masters.addAll(masters);
        masterAdapter.notifyDataSetChanged();
    }

    @Override
    public void doBusiness() {
        // When online, every cached bulletin and instruction row for this place is deleted before
        // fetching. The success handlers then reload from the database and show only the freshly
        // fetched pages.
        if (NetworkUtils.netAvaiable()) {
            PlaceService.placeInfo(this, placeId + "");
            PlaceService.placeFollowers(this, placeId + "");
            BulletinService.deletePlaceBulletinFromDB(placeId);
            PlaceService.placeBulletins(this, placeId + "", 10 + "", System.currentTimeMillis() + "");
            InstructionRepository.deletePlaceInstructionFromDB(placeId);
            PlaceService.placeInstructions(this, placeId + "", 10 + "", instructionPage);

        } else {
            // When offline, only cached rows are shown. Followers and map squares are not loaded.
            loadPlace(placeId);
            reloadBulletinsFromDb();
            reloadInstructionsFromDb();
        }
    }

    /**
     * Turns off the scale, zoom, compass, rotate and my-location controls, then places the initial
     * camera.
     */
    private void initMap() {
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
        // The shared map centre is used only when both its coordinates are non-zero. Otherwise a
        // fixed default position at zoom 11 is used.
        if (MyApplication.getInstance().mapCenter != null &&
                MyApplication.getInstance().mapCenter.longitude != 0 &&
                MyApplication.getInstance().mapCenter.latitude != 0) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(MyApplication.getInstance().mapCenter, 13, 0, 0)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.904172, 116.407417), 11, 0, 0)));
        }
        // 设置自定义infoWindow
        infoWindowAdapter = new PlaceInfoWindowAdapter();
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        // The marker click listener consumes every click; the loaded listener starts the first
        // square query.
        aMap.setMinZoomLevel(17.5f);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * On every resume the shared square location is reinitialised and location display is
     * re-checked, so turning GPS on elsewhere takes effect when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MyApplication.getInstance().initSquareLoc();
        enableLocation();
    }

    /**
     * The my-location layer and its style are applied only while GPS is on; otherwise the layer is
     * disabled.
     */
    private void enableLocation() {
        if (CoordinateUtil.checkGPSIsOpen(this)) {
            aMap.setMyLocationEnabled(true);
            setupLocationStyle();
        } else {
            aMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Uses a custom icon and a 30-second location interval, with a semi-transparent blue accuracy
     * circle.
     */
    private void setupLocationStyle() {
        locationStyle = new MyLocationStyle();
        locationStyle.interval(30 * 1000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        locationStyle.strokeColor(Color.argb(180, 3, 145, 255));
        locationStyle.strokeWidth(5);
        locationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationStyle(locationStyle);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Pending square-query and re-centre posts are removed before the map is destroyed, so neither
     * can run against a dead map.
     */
    @Override
    public void doDestory() {
        mapView.removeCallbacks(requestSquaresRunnable);
        mapView.removeCallbacks(centerOnPlaceRunnable);
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    /**
     * Asks for the squares inside the current visible region, from the near-left corner to the
     * far-right corner, unless a cached area already covers it.
     */
    private void requestSquaresInView() {
        // Runs on the main thread, 500 ms after onMapLoaded or loadPlace.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        if (visibleRegion == null) {
            return;
        }
        LatLng corner1 = visibleRegion.nearLeft;
        LatLng corner2 = visibleRegion.farRight;
        LatLng squareCorner1 = MyApplication.getInstance().squareLocation;
        LatLng squareCorner2 = MyApplication.getInstance().squareCenter;
        // Regions outside fixed latitude and longitude limits are only logged; no request is sent.
        if (corner1.latitude < 0.567364 || corner1.longitude < 72.001492
                || corner2.latitude > 55.201719 || corner2.longitude > 137.040554) {
            Log.d("GMAP", "getSquaresPlace---->" + corner1.latitude + "::" + corner1.longitude + "::" + corner2.latitude + "::" + corner2.longitude);
            return;
        }
        // If any coordinate of the cached area is zero, there is nothing valid to compare against,
        // so the request is always sent.
        if (squareCorner1.latitude == 0 || squareCorner2.latitude == 0
                || squareCorner1.longitude == 0 || squareCorner2.longitude == 0) {
            PlaceService.getSquaresPlace(PlaceDetailActivity.this, corner1.latitude + "", corner1.longitude + "", corner2.latitude + "", corner2.longitude + "");
            return;
        }
        // The request is skipped only when the cached pair strictly encloses the view. For
        // example, a cache from (39.0, 116.0) to (40.0, 117.0) covers a view from (39.5, 116.5) to
        // (39.6, 116.6).
        if (squareCorner1.latitude < corner1.latitude &&
                squareCorner1.longitude < corner1.longitude &&
                squareCorner2.latitude > corner2.latitude &&
                squareCorner2.longitude > corner2.longitude) {
            return;
        }
        PlaceService.getSquaresPlace(PlaceDetailActivity.this, corner1.latitude + "", corner1.longitude + "", corner2.latitude + "", corner2.longitude + "");

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // The activity receives bus events only while registered. Responses that arrive after
        // onStopBusiness are dropped, and the next doBusiness or user action must ask again.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SQUARES_PLACE_SUCCESS) {
            String strRes = (String) event.data;
            showSquaresPlace(strRes);
        } else if (event.type == BusEvent.Type.PLACE_FOLLOWERS_SUCCESS) {
            // Follower, friend and master counts and both avatar lists are replaced from one
            // response. A null parse leaves them untouched.
            String res = (String) event.data;
            Gson gson = new Gson();
            PlaceFollowRes followRes = gson.fromJson(res, PlaceFollowRes.class);
            if (followRes != null) {
                followerCount = followRes.getFollower_count();
                if (followerCount > 0) {
                    placedetailFollowerCount.setText("(" + followerCount + ")");
                } else {
                    placedetailFollowerCount.setText("(" + 0 + ")");
                }
                friendCount = followRes.getFriend_count();
                placedetailFriendCount.setText("好友(" + friendCount + ")");
                masterCount = followRes.getMaster_count();
                placedetailHostCount.setText("地主(" + masterCount + ")");
                List<PlaceFollowRes.FriendsBean> friends = followRes.getFriends();
                showFriends(friends);
                List<PlaceFollowRes.MastersBean> masters = followRes.getMasters();
                showMasters(masters);
            }
        } else if (event.type == BusEvent.Type.PLACE_DETAIL_SUCCESS) {
            // The place info response is read back from the local database by loadPlace rather
            // than from the event payload.
            loadPlace(placeId);
        } else if (event.type == BusEvent.Type.PLACE_UNFOLLOW_SUCCESS || event.type == BusEvent.Type.PLACE_FOLLOW_SUCCESS) {
            // The payload is the affected place id as a string. The button is refreshed only when
            // it matches the loaded place, so place must already be loaded when this event
            // arrives.
            String msg = (String) event.data;
            if ((msg).equals(place.getPlace_id() + "")) {
                place = PlaceService.getPlaceFromDB(place.getPlace_id());
                if (place.getFollowed()) {
                    placedetailLocAttention.setText(getResources().getString(R.string.already_follow));
                    placedetailLocAttention.setTextColor(getResources().getColor(R.color.grgray));
                    placedetailLocAttention.setBackground(getResources().getDrawable(R.drawable.info_gray_border_10));
                    placedetailLocAttention.setEnabled(false);
                } else {
                    placedetailLocAttention.setText(getResources().getString(R.string.add_follow));
                    placedetailLocAttention.setTextColor(getResources().getColor(R.color.white));
                    placedetailLocAttention.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_10));
                    placedetailLocAttention.setEnabled(true);
                }
            }
        } else if (event.type == BusEvent.Type.PLACE_BULLETINS_ERROR) {
            // A failed bulletin request ends the matching refresh or load-more animation and
            // unlocks scroll loading at once, so the next scroll can retry.
            hideLoading();
            if (bulletinLoadMore) {
                placedetailBulletinResultLl.finishLoadmore();
            } else {
                placedetailBulletinResultLl.finishRefreshing();
            }
            bulletinLoadLocked = false;
        } else if (event.type == BusEvent.Type.PLACE_BULLETINS_SUCCESS) {
            // Except for the first load, each later success refetches place info so the bulletin
            // count in the header updates.
            String res = (String) event.data;
            if (!bulletinFirstLoad) {
                PlaceService.placeInfo(this, placeId + "");
            } else {
                bulletinFirstLoad = false;
            }
            hideLoading();
            reloadBulletinsFromDb();
            // After the reload, an empty list or a count that is not a multiple of 10 ends paging.
            // For example 23 rows stop it, while 20 rows leave bulletinHasMore as it was.
            if (bulletins.size() == 0) {
                placedetailBulletinMoreTip.setVisibility(View.VISIBLE);
                placedetailBulletinMoreTip.setText(getResources().getString(R.string.placedetail_no_bulletin));
                bulletinHasMore = false;
            } else if (bulletins.size() % 10 != 0) {
                placedetailBulletinMoreTip.setVisibility(View.VISIBLE);
                placedetailBulletinMoreTip.setText(getResources().getString(R.string.placedetail_more_bulletin));
                bulletinHasMore = false;
            }
            // A literal "null" response also ends paging.
            if ("null".equals(res)) {
                bulletinHasMore = false;
                placedetailBulletinMoreTip.setVisibility(View.VISIBLE);
                placedetailBulletinMoreTip.setText(getResources().getString(R.string.placedetail_more_bulletin));
            }
            if (bulletinLoadMore) {
                placedetailBulletinResultLl.finishLoadmore();
            } else {
                placedetailBulletinResultLl.finishRefreshing();
            }
            // The lock is released 600 ms after success rather than at once, so the scroll events
            // caused by the list growing cannot start another request right away.
            Handler handler1 = new Handler();
            handler1.postDelayed(() -> {
                bulletinLoadLocked = false;
            }, 600);
        } else if (event.type == BusEvent.Type.PLACE_INSTRUCTIONS_ERROR) {
            hideLoading();
            if (instructionLoadMore) {
                placedetailInstructionResultLl.finishLoadmore();
                // Undoes the page increase made by loadMoreInstructions.
                instructionPage--;
            } else {
                placedetailInstructionResultLl.finishRefreshing();
            }
            instructionLoadLocked = false;
        } else if (event.type == BusEvent.Type.PLACE_INSTRUCTIONS_SUCCESS) {
            // The payload here is an int. When it is 0 after a load that left instructions in
            // place, paging moves to the nearby list at its current page.
            int res = (int) event.data;
            if (!instructionFirstLoad) {
                PlaceService.placeInfo(this, placeId + "");
            } else {
                instructionFirstLoad = false;
            }
            hideLoading();
            if (instructionLoadMore) {
                placedetailInstructionResultLl.finishLoadmore();
            } else {
                placedetailInstructionResultLl.finishRefreshing();
            }
            reloadInstructionsFromDb();
            if (res == 0 && instructionCount != 0) {
                instructionHasMore = false;
                placedetailInstructionMoreTip.setVisibility(View.VISIBLE);
                placedetailInstructionMoreResultLl.setVisibility(View.VISIBLE);
                PlaceService.placeNearInstructions(this, placeId + "", 10 + "", nearPage, null);
            }
            Handler handler1 = new Handler();
            handler1.postDelayed(() -> {
                instructionLoadLocked = false;
            }, 600);
        } else if (event.type == BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_SUCCESS) {
            hideLoading();
            String res = (String) event.data;
            Gson gson = new Gson();
            // The last item's update_time is recorded before showNearInstructions appends or
            // replaces the items.
            InstructionListRes nearInstructionListRes = gson.fromJson(res, InstructionListRes.class);
            if (nearInstructionListRes != null) {
                List<InstructionListRes.ListBean> nearInstruction1List = nearInstructionListRes.getList();
                if (nearInstruction1List.size() > 0) {
                    InstructionListRes.ListBean last = nearInstruction1List.get(nearInstruction1List.size() - 1);
                    if (last != null) {
                        lastNearInstructionTime = last.getUpdate_time();
                    }
                }
                showNearInstructions(nearInstruction1List);
            }
            if (nearLoadMore) {
                placedetailInstructionMoreResultLl.finishLoadmore();
            } else {
                placedetailInstructionMoreResultLl.finishRefreshing();
            }
            Handler handler1 = new Handler();
            handler1.postDelayed(() -> {
                nearLoadLocked = false;
            }, 600);
        } else if (event.type == BusEvent.Type.PLACE_NEAR_INSTRUCTIONS_ERROR) {
            hideLoading();
            if (nearLoadMore) {
                placedetailInstructionMoreResultLl.finishLoadmore();
                // Undoes the page increase made by loadMoreNearInstructions.
                nearPage--;
            } else {
                placedetailInstructionMoreResultLl.finishRefreshing();
            }
            nearLoadLocked = false;
        } else if (event.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS || event.type == BusEvent.Type.INSTRUCTION_FORWARD_SUCCESS) {
            // The forward response gives the url, title and content for the external share. A
            // payload that is not valid JSON is only printed.
            String res = (String) event.data;
            JSONObject respond = null;
            try {
                respond = new JSONObject(res);
                String preUrl = respond.optString("url");
                String origTitle = respond.optString("title");
                String origDesc = respond.optString("content");
                // An empty title uses a fixed fallback. For bulletins a non-empty title is wrapped
                // in brackets with a fixed suffix, so "Park" becomes "[Park]" plus the suffix;
                // instructions keep the title unchanged. An empty content uses a fixed
                // description.
                String title1 = TextUtils.isEmpty(origTitle) ? "来自位语" :
                        (event.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS) ?
                                "[" + origTitle + "]的见闻" : origTitle;
                String desc1 = TextUtils.isEmpty(origDesc) ? "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台" : origDesc;
                WxShareHelper.getInstance().shareUrlToWx(preUrl, title1, desc1, "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.type == BusEvent.Type.NEW_INSTRUCTION_COMMENTS_SUCCESS) {
            reloadInstructionsFromDb();
        } else if (event.type == BusEvent.Type.FORWARD_BULLETINS_SUCCESS) {
            TipPopupUtils.showTip(PlaceDetailActivity.this, "转发见闻成功");
        } else if (event.type == BusEvent.Type.FORWARD_INSTRUCTIONS_SUCCESS) {
            TipPopupUtils.showTip(PlaceDetailActivity.this, "转发知识成功");
        } else if (event.type == BusEvent.Type.COLLECT_COMMENTS_DIALOG) {
            // Posted when the keyboard hides; closes whichever comment dialog is open.
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }
        } else if (event.type == BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS) {
            // The payload holds three parts joined by "@", for example "a@b@c", and they are
            // passed in order to the bulletin comment update. Fewer than three parts would fail on
            // the index.
            String res = (String) event.data;
            String[] items = res.split("@");
            BulletinService.updateCommentToPlaceBulletinDb(items[0], items[1], items[2]);
            reloadBulletinsFromDb();
        }
    }

    @Override
    public void onMapLoaded() {
        // The square query is delayed 500 ms so it reads the visible region after the map has laid
        // out.
        mapView.postDelayed(requestSquaresRunnable, 500);
    }

    /**
     * Redraws the map overlays from a square-list response, then marks the current place: a filled
     * square for SQUARE places, or a labelled marker with its info window for POI and IOI places.
     */
    private void showSquaresPlace(String res) {
        // Clearing removes every marker and polygon first, so repeated responses do not stack
        // overlays.
        aMap.clear();
        Gson gson = new Gson();
        SquarePlace squarePlace = gson.fromJson(res, SquarePlace.class);
        if (squarePlace != null) {
            squarePlaces = squarePlace.getList();
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean squarePlaceResBean = squarePlaces.get(i);
                if (squarePlaceResBean != null) {
                    String type = squarePlaceResBean.getType();
                    if ("POI".equals(type)) {
                        // Each POI marker is placed at its first corner, lat1 and lng1.
                        LatLng infoPos = new LatLng(squarePlaceResBean.getLat1(), squarePlaceResBean.getLng1());
                        aMap.addMarker(new MarkerOptions()
                                .position(infoPos)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon)));
                    } else if ("SQUARE".equals(type)) {
                        // Squares with any zero corner coordinate are not drawn.
                        if (squarePlaceResBean.getLat1() != 0 && squarePlaceResBean.getLng1() != 0
                                && squarePlaceResBean.getLat2() != 0 && squarePlaceResBean.getLng2() != 0) {
                            drawSquare(false, squarePlaceResBean.getLat1(), squarePlaceResBean.getLng1(), squarePlaceResBean.getLat2(), squarePlaceResBean.getLng2(), false);
                        }
                    }
                }
            }
        }
        // Square responses can arrive before the place is loaded; the background squares are still
        // drawn, and the highlight is skipped.
        if (place == null) {
            return;
        }
        if ("SQUARE".equals(place.getType())) {
            for (int i = 0; i < squarePlaces.size(); i++) {
                SquarePlace.ListBean squarePlaceResBean = squarePlaces.get(i);
                if (squarePlaceResBean != null) {
                    // The highlight is drawn for the list entry whose squareID equals the place's
                    // square_id. getSquare_id is called on place, so a SQUARE place is expected to
                    // carry one.
                    if (place.getSquare_id().equals(squarePlaceResBean.getSquareID())) {
                        if (squarePlaceResBean.getLat1() != 0 && squarePlaceResBean.getLng1() != 0
                                && squarePlaceResBean.getLat2() != 0 && squarePlaceResBean.getLng2() != 0) {
                            drawSquare(false, squarePlaceResBean.getLat1(), squarePlaceResBean.getLng1(), squarePlaceResBean.getLat2(), squarePlaceResBean.getLng2(), true);
                        }

                    }
                }
            }
        } else if ("POI".equals(place.getType()) || "IOI".equals(place.getType())) {
            LatLng markerPoint = new LatLng(place.getPoi_y(), place.getPoi_x());
            aMap.addMarker(new MarkerOptions()
                    .position(markerPoint)
                    .snippet(place.getName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_icon))).showInfoWindow();
            // Re-centres after the info window is shown, using the same 500 ms delay as the square
            // query.
            mapView.postDelayed(centerOnPlaceRunnable, 500);

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning true marks every marker click as handled, so the map does not apply its own
        // default marker-click handling.
        return true;
    }

    /**
     * The parameters are used as latitude for the first of each pair and longitude for the second.
     * The four corners go around the box as (lat1,lng1), (lat1,lng2), (lat2,lng2), (lat2,lng1).
     * The outline branch repeats the first point to close the line, because a polyline is not
     * closed automatically.
     */
    private void drawSquare(boolean shortCut, double locXMin, double locYMin, double locXMax, double locYMax, boolean clear) {
        if (shortCut) {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            latLngs.add(new LatLng(locXMin, locYMin));
            latLngs.add(new LatLng(locXMin, locYMax));
            latLngs.add(new LatLng(locXMax, locYMax));
            latLngs.add(new LatLng(locXMax, locYMin));
            latLngs.add(new LatLng(locXMin, locYMin));
            aMap.addPolyline(new PolylineOptions().
                    addAll(latLngs).width(4).color(getResources().getColor(R.color.textAvatarColor)));
        } else {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            latLngs.add(new LatLng(locXMin, locYMin));
            latLngs.add(new LatLng(locXMin, locYMax));
            latLngs.add(new LatLng(locXMax, locYMax));
            latLngs.add(new LatLng(locXMax, locYMin));

            // With clear set, the old highlighted polygon is removed and the new one is filled and
            // stored. Otherwise only a transparent outline is added, and it is not tracked.
            if (clear) {
                if (squarePolygon != null) {
                    squarePolygon.remove();
                }
                squarePolygon = aMap.addPolygon(new PolygonOptions().
                        addAll(latLngs).fillColor(getResources().getColor(R.color.placeChoose)).strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4));

            } else {
                aMap.addPolygon(new PolygonOptions().
                        addAll(latLngs).fillColor(Color.TRANSPARENT).strokeColor(getResources().getColor(R.color.textAvatarColor)).strokeWidth(4));
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Result 102 tells the caller the place was left unfollowed. The close button does the
            // same. Before the place has loaded, no result is set.
            if (place != null && !place.getFollowed()) {
                setResult(102, new Intent());
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single click handler for all the bound views, switched on the view id. Several cases read
     * place without a null check, so they assume the place has loaded.
     */
    @OnClick({R.id.placedetail_instruction_more_tip2,
            R.id.placedetail_more_iv, R.id.placedetail_expand_ll,
            R.id.placedetail_bulletin_more_tip,
            R.id.placedetail_bulletin_ll, R.id.placedetail_bulletin_xd_ll,
            R.id.placedetail_instruction_ll, R.id.placedetail_instruction_xd_ll,
            R.id.placedetail_init_session, R.id.placedetail_init_bulletin,
            R.id.placedetail_init_instruction,
            R.id.placedetail_close_iv, R.id.placedetail_loc_attention, R.id.placedetail_location_avatar})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.placedetail_close_iv:
                if (place != null && !place.getFollowed()) {
                    setResult(102, new Intent());
                }
                finish();
                break;
            case R.id.placedetail_loc_attention:
                // ClickFilter drops rapid repeat taps so one press sends one follow or unfollow
                // request. The button's text changes only when the success event arrives.
                if (place != null && !ClickFilter.isFastClick(view)) {
                    if (!place.getFollowed()) {
                        PlaceService.placeFollow(PlaceDetailActivity.this, place.getPlace_id() + "");
                    } else {
                        PlaceService.placeUnfollow(PlaceDetailActivity.this, place.getPlace_id() + "");
                    }
                }
                break;
            case R.id.placedetail_expand_ll:
                // Jumping to the top and setting scrollTopPending lets the scroll listener restore
                // the header when y reaches 0. Clearing expandScrollDone allows the next collapse
                // to scroll to the top again.
                placedetailScrollview.scrollTo(0, 1);
                placedetailScrollview.fullScroll(ScrollView.FOCUS_UP);
                scrollTopPending = true;
                expandScrollDone = false;
                break;
            case R.id.placedetail_init_session:
                startChat();
                break;
            case R.id.placedetail_init_bulletin:
                openNewBulletin(placeId, place.getName());
                break;
            case R.id.placedetail_init_instruction:
                openNewInstruction(placeId, place.getName());
                break;
            case R.id.placedetail_bulletin_ll:
            case R.id.placedetail_bulletin_xd_ll:
                // Tapping the bulletin tab while it is already showing refetches the newest page.
                // Tapping it from the instruction tab only switches the views, and the list
                // already loaded stays.
                if (!ClickFilter.isFastClick(view)) {
                    if (!showingInstructions) {
                        showLoading();
                        PlaceService.placeBulletins(PlaceDetailActivity.this, placeId + "", 10 + "", System.currentTimeMillis() + "");
                    }
                    if (showingInstructions) {
                        instructionLoadMore = false;
                        showingInstructions = false;
                        showBulletinTab();
                    }
                    placedetailScrollview.scrollTo(0, 1);
                }
                break;
            case R.id.placedetail_instruction_ll:
            case R.id.placedetail_instruction_xd_ll:
                if (!ClickFilter.isFastClick(view)) {
                    // Same pattern for instructions: tapping again refetches at the current
                    // instructionPage, while switching only changes the views.
                    if (showingInstructions) {
                        showLoading();
                        PlaceService.placeInstructions(PlaceDetailActivity.this, placeId + "", 10 + "", instructionPage);
                    }
                    if (!showingInstructions) {
                        bulletinLoadMore = false;
                        showingInstructions = true;
                        showInstructionTab();
                    }
                    placedetailScrollview.scrollTo(0, 1);
                }
                break;
            case R.id.placedetail_bulletin_more_tip:
                // Tourist logins are sent to registration. Others open the new-bulletin page with
                // request 102, whose result is stored and shown in onActivityResult.
                if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                    intent = new Intent(this, RegisterByTouristActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, NewBulletinActivity.class);
                    intent.putExtra("place_id", placeId);
                    intent.putExtra("place_name", place.getName());
                    bulletinLoadMore = false;
                    startActivityForResult(intent, 102);
                }
                break;
            case R.id.placedetail_instruction_more_tip2:
                if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                    intent = new Intent(this, RegisterByTouristActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, NewInstructionActivity.class);
                    intent.putExtra("place_id", placeId);
                    intent.putExtra("place_name", place.getName());
                    instructionLoadMore = false;
                    startActivityForResult(intent, 103);
                }

                break;
            // The full-size image viewer opens only when the place has an icon URL.
            case R.id.placedetail_location_avatar:
                if (place == null || TextUtils.isEmpty(place.getIcon())) {
                    return;
                }
                new XPopup.Builder(PlaceDetailActivity.this)
                        .asImageViewer(placedetailLocationAvatar, place.getIcon(), true,
                                -1, -1, 0, false, new GlideImageLoader()).show();
                break;
            case R.id.placedetail_more_iv:
                showMoreMenu(view);
                break;
        }
    }

    /**
     * Swaps the tab icons in both the full and the compact panel and shows only the instruction
     * views.
     */
    private void showInstructionTab() {
        placedetailBulletinIcon.setImageResource(R.drawable.jianwen_unpressed);
        placedetailBulletinXdIcon.setImageResource(R.drawable.jianwen_unpressed);
        placedetailInstructionIcon.setImageResource(R.drawable.my_instruction_icon);
        placedetailInstructionXdIcon.setImageResource(R.drawable.my_instruction_icon);
        placedetailBulletinView.setVisibility(View.GONE);
        placedetailBulletinResultLl.setVisibility(View.GONE);
        placedetailInstructionView.setVisibility(View.VISIBLE);
        placedetailInstructionResultLl.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showInstructionTab: bulletin icons become pressed and only the bulletin views are
     * shown.
     */
    private void showBulletinTab() {
        placedetailBulletinIcon.setImageResource(R.drawable.jianwen_pressed);
        placedetailBulletinXdIcon.setImageResource(R.drawable.jianwen_pressed);
        placedetailInstructionIcon.setImageResource(R.drawable.forward_knowledge);
        placedetailInstructionXdIcon.setImageResource(R.drawable.forward_knowledge);
        placedetailBulletinView.setVisibility(View.VISIBLE);
        placedetailBulletinResultLl.setVisibility(View.VISIBLE);
        placedetailInstructionView.setVisibility(View.GONE);
        placedetailInstructionResultLl.setVisibility(View.GONE);
    }

    /**
     * If a local conversation exists for this place and account, its group chat opens with the
     * stored room id. Otherwise tourists are sent to registration, and other users open a group
     * chat carrying only the place name and id.
     */
    private void startChat() {
        Conversation conversationDb = ConversationRepo.getConversationByPlaceid(place.getPlace_id(), accountId, account);
        if (conversationDb != null) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.Group);
            chatInfo.setId(conversationDb.getChat_room_id());
            chatInfo.setChatName(conversationDb.getPlace_name());
            Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.putExtra("place_id", conversationDb.getPlace_id());
            intent.putExtra("first_create", false);
            // NEW_TASK is required because the chat is started from the application context, which
            // is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        } else {
            if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
                Intent intent = new Intent(this, RegisterByTouristActivity.class);
                startActivity(intent);
            } else {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setChatName(place.getName());
                Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.putExtra("place_id", place.getPlace_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
        }
    }

    /**
     * Tourist logins go to registration instead. The request codes match onActivityResult: 102 for
     * bulletins, 103 for instructions.
     */
    private void openNewBulletin(int placeId, String placeName) {
        if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
            Intent intent = new Intent(this, RegisterByTouristActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NewBulletinActivity.class);
            intent.putExtra("place_id", placeId);
            intent.putExtra("place_name", placeName);
            startActivityForResult(intent, 102);
        }
    }

    private void openNewInstruction(int placeId, String placeName) {
        if ("tourist".equals(SPUtils.getInstance().getString("LOGIN_TYPE"))) {
            Intent intent = new Intent(this, RegisterByTouristActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NewInstructionActivity.class);
            intent.putExtra("place_id", placeId);
            intent.putExtra("place_name", placeName);
            startActivityForResult(intent, 103);
        }
    }


    private void showMoreMenu(View view) {
        // The background is dimmed to 0.8 while the menu is open, and the dismiss listener
        // restores full opacity.
        PlaceDetailPopupMenu popupWindow = new PlaceDetailPopupMenu(PlaceDetailActivity.this);
        popupWindow.showLocation(R.id.placedetail_more_iv);
        popupWindow.setOnItemClickListener(menuitem -> {
            onMenuItemSelected(menuitem);
        });
        popupWindow.setOnDismissListener(() -> {
            restoreBackgroundAlpha();
        });
        TipPopupUtils.backgroundAlpha(this, 0.8f);
    }

    /**
     * Two menu items do nothing. The others open the place code page, forward the place card, or
     * unfollow; the unfollow result arrives as PLACE_UNFOLLOW_SUCCESS.
     */
    private void onMenuItemSelected(PlaceDetailPopupMenu.MENUITEM menuitemSelected) {
        if (menuitemSelected.equals(PlaceDetailPopupMenu.MENUITEM.ITEM1)) {
            // nothing to do
        } else if (menuitemSelected.equals(PlaceDetailPopupMenu.MENUITEM.ITEM2)) {
            Intent intent = new Intent(this, PlaceErweimaActivity.class);
            intent.putExtra("place_id", placeId);
            startActivity(intent);
        } else if (menuitemSelected.equals(PlaceDetailPopupMenu.MENUITEM.ITEM3)) {
            // nothing to do
        } else if (menuitemSelected.equals(PlaceDetailPopupMenu.MENUITEM.ITEM4)) {
            // 转发名片
            Intent intent = new Intent(this, ForwardCardActivity.class);
            intent.putExtra("place_id", placeId);
            startActivity(intent);
        } else if (menuitemSelected.equals(PlaceDetailPopupMenu.MENUITEM.ITEM5)) {
            // 取消关注
            PlaceService.placeUnfollow(PlaceDetailActivity.this, placeId + "");
        }
    }

    private void restoreBackgroundAlpha() {
        TipPopupUtils.backgroundAlpha(this, 1f);
    }

    /**
     * Bulletins have their own share dialog because they can also be forwarded to another place,
     * which instructions cannot.
     */
    private void showBulletinForwardDialog(int bulletinId) {
        showBulletinShareDialog(bulletinId);
    }

    /**
     * Bottom sheet stretched to the screen width, with place, friend and external-share actions
     * bound to this bulletin id.
     */
    private void showBulletinShareDialog(int bulletinId) {
        Dialog dialog = new Dialog(this, R.style.BottomDialog2);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_dialog_normal, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        contentView.findViewById(R.id.share_dialog_place).setOnClickListener(v -> shareBulletinToPlace(bulletinId, dialog, v));
        contentView.findViewById(R.id.share_dialog_friend).setOnClickListener(v -> shareBulletinToFriend(bulletinId, dialog, v));
        contentView.findViewById(R.id.share_dialog_wechat).setOnClickListener(v -> shareBulletinToWechat(bulletinId, dialog, v));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * The bulletin id is stored because the target place comes back later through onActivityResult
     * with request code 101.
     */
    private void shareBulletinToPlace(int bulletinId, Dialog dialog, View view) {
        this.bulletinId = bulletinId + "";
        Intent placeIntent = new Intent(this, PlaceActivity.class);
        placeIntent.putExtra("place_id", placeId);
        startActivityForResult(placeIntent, 101);
        dialog.dismiss();
    }

    /**
     * The friend picker gets the bulletin id directly, and nothing is kept here.
     */
    private void shareBulletinToFriend(int bulletinId, Dialog dialog, View view) {
        Intent mIntent = new Intent(this, ChooseConversationActivity.class);
        mIntent.putExtra("type", "choose");
        mIntent.putExtra("bulletin_id", bulletinId);
        startActivity(mIntent);
        dialog.dismiss();
    }

    /**
     * Only the forward request is sent here. The share itself is built in the
     * BULLETIN_FORWARD_SUCCESS branch from the returned url and title.
     */
    private void shareBulletinToWechat(int bulletinId, Dialog dialog, View view) {
        if (!ClickFilter.isFastClick(view)) {
            this.bulletinId = bulletinId + "";
            BulletinService.bulletinForward(this, this.bulletinId);
            dialog.dismiss();
        }
    }

    private void showInstructionForwardDialog(int instructionId) {
        showInstructionShareDialog(instructionId);
    }

    /**
     * Nearby instructions share through the same dialog as the place's own instructions.
     */
    private void showNearInstructionForwardDialog(int instructionId) {
        showInstructionShareDialog(instructionId);
    }

    private void showInstructionShareDialog(int instructionId) {
        Dialog dialog = new Dialog(this, R.style.BottomDialog2);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_dialog_normal, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // The forward-to-place option is hidden for instructions.
        contentView.findViewById(R.id.share_dialog_place).setVisibility(View.GONE);
        contentView.findViewById(R.id.share_dialog_friend).setOnClickListener(v -> shareInstructionToFriend(instructionId, dialog, v));
        contentView.findViewById(R.id.share_dialog_wechat).setOnClickListener(v -> shareInstructionToWechat(instructionId, dialog, v));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    private void shareInstructionToFriend(int instructionId, Dialog dialog, View view) {
        Intent mIntent = new Intent(this, ChooseConversationActivity.class);
        mIntent.putExtra("type", "choose");
        mIntent.putExtra("instruction_id", instructionId);
        startActivity(mIntent);
        dialog.dismiss();
    }

    /**
     * Stores the id and asks for a forward; INSTRUCTION_FORWARD_SUCCESS then builds the external
     * share.
     */
    private void shareInstructionToWechat(int instructionId, Dialog dialog, View view) {
        if (!ClickFilter.isFastClick(view)) {
            this.instructionId = instructionId + "";
            InstructionRepository.instructionForward(this, this.instructionId);
            dialog.dismiss();
        }
    }

    /**
     * Opens a bottom comment dialog for the bulletin and target ids stored by the commit listener.
     * It replaces any earlier commentDialog.
     */
    private void showBulletinCommentDialog() {
        commentDialog = new KeyboardDismissDialog(this, R.style.BottomDialog, this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_normal, null);
        commentDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        EditText editText = contentView.findViewById(R.id.all_comment_content);
        commentDialog.setEditText(editText);
        contentView.findViewById(R.id.all_comment_commit).setOnClickListener(v ->
            commitBulletinComment(editText, v)
        );
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.setOnDismissListener(dialog -> {
            onBulletinCommentDismiss(dialog);
        });
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        commentDialog.show();
        // Focus is requested after show so the input gets the cursor once the dialog window
        // exists.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Empty input shows a tip and closes the dialog without sending anything. Otherwise the
     * comment is sent, the field cleared, the keyboard hidden and the dialog closed.
     */
    private void commitBulletinComment(EditText editText, View view) {
        if (!ClickFilter.isFastClick(view)) {
            String comment = editText.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                TipPopupUtils.showTip(PlaceDetailActivity.this, "评论内容为空");
                commentDialog.dismiss();
                return;
            }
            // Uses the bulletinId and commentTargetId fields set when the dialog opened. The
            // result arrives as NEW_BULLETINS_COMMENTS_SUCCESS.
            BulletinService.newBulletinsComments(this, 0, comment, bulletinId, commentTargetId, null);
            editText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            commentDialog.dismiss();
        }
    }

    private void onBulletinCommentDismiss(DialogInterface dialog) {
        // Hides the keyboard whichever way the dialog is closed.
        KeyboardUtils2.hideInput(PlaceDetailActivity.this);
    }

    /**
     * Same dialog as for bulletins, but the commit is sent against instructionId.
     */
    private void showInstructionCommentDialog() {
        commentDialog = new KeyboardDismissDialog(this, R.style.BottomDialog, this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_normal, null);
        commentDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        EditText editText = contentView.findViewById(R.id.all_comment_content);
        commentDialog.setEditText(editText);
        contentView.findViewById(R.id.all_comment_commit).setOnClickListener(v ->
            commitInstructionComment(editText, v)
        );
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.setOnDismissListener(dialog -> {
            onInstructionCommentDismiss(dialog);
        });
        commentDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        commentDialog.show();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void commitInstructionComment(EditText editText, View view) {
        if (!ClickFilter.isFastClick(view)) {
            String comment = editText.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                TipPopupUtils.showTip(PlaceDetailActivity.this, "评论内容为空");
                commentDialog.dismiss();
                return;
            }
            // The result arrives as NEW_INSTRUCTION_COMMENTS_SUCCESS, which reloads the
            // instruction list from the database.
            InstructionRepository.newInstructionComment(this, instructionId, comment, null);
            editText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            commentDialog.dismiss();
        }
    }

    private void onInstructionCommentDismiss(DialogInterface dialog) {
        KeyboardUtils2.hideInput(PlaceDetailActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 101 && requestCode == 101) {
            // A missing place extra falls back to -1, which is still sent as the target.
            int toPlaceId = intent.getIntExtra("place_id", -1);
            BulletinService.forwardBulletins(this, bulletinId, toPlaceId + "");
        } else if (resultCode == 101 && requestCode == 102) {
            // bulletin_after create
            String res = intent.getStringExtra("result");
            if (res != null) {
                Gson gson = new Gson();
                BulletinListRes.ListBean bulletinListResBean = gson.fromJson(res, BulletinListRes.ListBean.class);
                if (bulletinListResBean != null) {
                    BulletinService.updatePlaceBulletinToDb(bulletinListResBean);
                }
                reloadBulletinsFromDb();
            }
        } else if (resultCode == 101 && requestCode == 103) {
            reloadInstructionsFromDb();
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }
}
