/*
 * Runs the home screen's map tab against the test server, with the device placed at a fixed point
 * near place 18. openMapTab signs up, positions the device, builds MainActivity, selects the map
 * tab, waits for the card to name the place and drains queued launches, so each later
 * getNextStartedActivity call sees only what the test's own tap started. The tests cover locating,
 * map and marker taps, following, the screens and extras each tap opens, tourists being sent to
 * register, following while the card shows no place, and a remembered last place. idle() runs
 * pending main-thread work between taps.
 */
package com.talvitro.locsay.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.bulletin.NewIOIActivity;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.instruction.NewInstructionActivity;
import com.talvitro.locsay.ui.my.SaoMaActivity;
import com.talvitro.locsay.ui.place.MapFixture;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map tab: the place the device stands at, map and marker taps, nearby hot places, following, and what the card
 * and the menu open.
 */
@RunWith(RobolectricTestRunner.class)
public class DipanFragmentTest extends ServerRule.Base {
    /** 68 m west of 王府井步行街 (place 18), inside the square 王府井 (place 5). */
    private static final double LAT = 39.9130, LNG = 116.4087;

    /**
     * Set by openMapTab or directly by the test; me holds the account whose server-side follows
     * are checked.
     */
    private MainActivity main;
    private Store.Account me;

    /** Signs up, starts the home screen with the device at the point, and opens the map tab. */
    private View openMapTab() {
        me = server.signUp("13800000021", "地盘用户", "secret1");
        // Placed before the activity is built, so the first location it gets is this point.
        MapFixture.deviceAt(LAT, LNG);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_fragment_location).performClick();
        ServerRule.await(() -> "王府井步行街".equals(text(R.id.dipan_loc_name)));
        // The home screen's own requests (permissions) are not what these tests look at.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main.findViewById(R.id.dipan_map);
    }

    /**
     * Reads the current text of the TextView with the given id on the home screen.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theDeviceLocatesThePlaceAndMapTapsMarkersAndFollowChangeTheCard() {
        View map = openMapTab();
        // The place found from the device's position is stored as LAST_PLACE.
        assertEquals(18, SPUtils.getInstance().getInt("LAST_PLACE"));
        // The squares of the camera's area came in and set the loaded area around the view.
        ServerRule.await(() -> {
            // The two fields are read as the loaded area's south-west and north-east corners,
            // which must enclose the box from 39.910, 116.400 to 39.920, 116.410 around the device
            // point.
            LatLng southWest = MyApplication.getInstance().squareLocation, northEast = MyApplication.getInstance().squareCenter;
            return southWest.latitude <= 39.910 && southWest.longitude <= 116.400 && northEast.latitude >= 39.920 && northEast.longitude >= 116.410;
        });
        // The square's hot places nearby are listed.
        ServerRule.await(() -> main.findViewById(R.id.dipan_nearby_list_ll).getVisibility() == View.VISIBLE);

        // A tap on the map away from any point locates the square there; the GPS place stays the last place.
        MapFixture.tap(map, 5, map.getHeight() / 2f);
        // The tap lands 5 px in from the map's left edge at half its height, away from any marker,
        // so the card names the enclosing square instead of the street.
        ServerRule.await(() -> "王府井".equals(text(R.id.dipan_loc_name)));
        // A map tap changes the card but leaves LAST_PLACE at 18.
        assertEquals(18, SPUtils.getInstance().getInt("LAST_PLACE"));

        // A tap on the marker of 王府井步行街 shows it again.
        MapFixture.tapMarkerEastOfCentre(map, 116.4095 - LNG);
        // The marker sits 116.4095 − 116.4087 = 0.0008 degrees of longitude east of the camera
        // centre.
        ServerRule.await(() -> "王府井步行街".equals(text(R.id.dipan_loc_name)));

        main.findViewById(R.id.dipan_loc_attention_icon).performClick();
        // The follow must reach the server's account first, then the label changes.
        ServerRule.await(() -> me.follows.contains(18));
        ServerRule.await(() -> "已关注".equals(text(R.id.dipan_loc_attention_icon)));
        ListView followed = main.findViewById(R.id.dipan_follow_list);
        assertEquals(1, followed.getAdapter().getCount());
        // A tap on the single row of the follow list opens that place's detail.
        followed.performItemClick(followed.getAdapter().getView(0, null, followed), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(18, detail.getIntExtra("place_id", 0));
    }

    @Test
    public void theCardTheSearchBarAndTheMenuOpenTheirScreens() {
        openMapTab();
        main.findViewById(R.id.dipan_init_session).performClick();
        // The chat is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(18, chat.getIntExtra("place_id", 0));
        // Runs work posted by the last tap before the next click.
        idle();
        main.findViewById(R.id.dipan_init_bulletin).performClick();
        Intent bulletin = shadowOf(main).getNextStartedActivity();
        assertEquals(NewBulletinActivity.class.getName(), bulletin.getComponent().getClassName());
        // The new bulletin screen is handed the card's place name.
        assertEquals("王府井步行街", bulletin.getStringExtra("place_name"));
        idle();
        main.findViewById(R.id.dipan_init_instruction).performClick();
        assertEquals(NewInstructionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.dipan_nowlocation_rl).performClick();
        // The current-location row opens a screen for place 18.
        assertEquals(18, shadowOf(main).getNextStartedActivity().getIntExtra("place_id", 0));

        main.findViewById(R.id.dipan_content_tx).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search bar opens search with type "all".
        assertEquals("all", search.getStringExtra("type"));

        idle();
        main.findViewById(R.id.dipan_more_tv).performClick();
        // The menu is a PopupWindow, so its item is found in the latest popup's content view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_menu_newinterest_ll).performClick();
        assertEquals(NewIOIActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Camera access is granted first, so the scan item starts SaoMaActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        idle();
        main.findViewById(R.id.dipan_more_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_menu_saoma_ll).performClick();
        assertEquals(SaoMaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTouristIsSentToRegisterInsteadOfPosting() {
        openMapTab();
        // Switching to tourist after the tab is open means each later tap reads the login type at
        // click time.
        SPUtils.getInstance().put("LOGIN_TYPE", "tourist");
        main.findViewById(R.id.dipan_init_bulletin).performClick();
        assertEquals(RegisterByTouristActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle();
        main.findViewById(R.id.dipan_more_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_menu_newinterest_ll).performClick();
        // The new-interest menu item also sends a tourist to registration.
        assertEquals(RegisterByTouristActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFollowBeforeAnyPlaceIsOnTheCardIsListed() {
        me = server.signUp("13800000022", "地盘用户", "secret1");
        // The active network is saved here and put back once the card has failed to locate.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Started offline, the home screen locates nothing: the card shows no place.
        shadowOf(network).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_fragment_location).performClick();
        idle();
        // The placeholder text stays because no place was ever located.
        assertEquals("正在定位…", text(R.id.dipan_loc_name));
        shadowOf(network).setActiveNetworkInfo(online);
        // The follow is sent directly with id "18", bypassing the card.
        PlaceService.placeFollow(main, "18");
        server.await(BusEvent.Type.PLACE_FOLLOW_SUCCESS);
        // The follow list still gains the place although the card names none.
        assertEquals(1, ((ListView) main.findViewById(R.id.dipan_follow_list)).getAdapter().getCount());
    }

    @Test
    public void aLastPlaceWithNoStoredCopyIsTheOneShown() {
        server.signUp("13800000023", "地盘用户", "secret1");
        // 王府井天主堂 (19) was the last place shown, but no copy of it is stored, and no location comes in.
        SPUtils.getInstance().put("LAST_PLACE", 19);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_fragment_location).performClick();
        // Waits until the card names place 19, found from the stored id alone.
        ServerRule.await(() -> "王府井天主堂".equals(text(R.id.dipan_loc_name)));
    }

    private static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
