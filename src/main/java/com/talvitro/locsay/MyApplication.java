package com.talvitro.locsay;

import android.app.Application;

import com.amap.api.maps.model.LatLng;
import com.lxj.xpopup.core.BasePopupView;
import com.squareup.picasso.Picasso;
import com.talvitro.locsay.common.AppConstants;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.im.message.MessageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's state shared between screens: the logged-in user, the places and map positions in use,
 * and the square area loaded for the map. onCreate opens the database.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** Id of the next chat notification; each notification takes one. */
    public static int sessionState = 0;

    public User currentUser;
    public Place currentPlace;

    /** Centre of the map last shown. (0, 0) means none yet. */
    public LatLng mapCenter = new LatLng(0, 0);
    /** Position the user picked on the map, or null. */
    public LatLng selectedLatLng;
    /** Position of the device, or null while unknown. */
    public LatLng currentLatLng;
    /** South-west and north-east corners of the square area loaded last; (0, 0) when none is. */
    public LatLng squareLocation = new LatLng(0, 0);
    public LatLng squareCenter = new LatLng(0, 0);

    /** The image viewer shown over the "Me" tab, closed by Back on the main screen. */
    public BasePopupView loadingPopup;

    /** Folder where taken photos and compressed pictures are saved. */
    public String videoDirPath;

    public boolean isNotifyEnabled;
    public boolean isUploading;
    public boolean isUpdateChecked;
    public boolean isLoggedIn;
    public boolean isLocationReady;

    /**
     * The last message of each place conversation, by chat room id, as JSON {name, content, accid,
     * time}.
     */
    public Map<String, String> extraParams = new HashMap<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        videoDirPath = AppConstants.VIDEO_DIR;
        // Picasso's own provider is not run in every host, so the singleton is set up here. A
        // host that starts the app more than once in one process keeps the first one.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // already set
        }
        DaoSessionManager.getInstance();
    }

    /**
     * Forgets the square area loaded, so the next map move loads the squares again.
     */
    public void initSquareLoc() {
        squareLocation = new LatLng(0, 0);
        squareCenter = new LatLng(0, 0);
    }

    /**
     * Clears what belongs to the account that logs out.
     */
    public void uninitParams() {
        currentUser = null;
        currentPlace = null;
        mapCenter = new LatLng(0, 0);
        selectedLatLng = null;
        currentLatLng = null;
        initSquareLoc();
        isNotifyEnabled = false;
        isUploading = false;
        isUpdateChecked = false;
        isLoggedIn = false;
        isLocationReady = false;
        extraParams.clear();
    }

    /**
     * Starts a new database session, so no entity cached for the account that logged out is
     * handed out again.
     */
    public void uninitDB() {
        DaoSessionManager.getInstance().getNewSession();
    }
}
