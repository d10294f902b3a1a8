/*
 * Drives the first-run screen for choosing places to follow through ScreenTest helpers against the
 * test server. The shown place comes from a granted location with a last known fix, from the
 * default place after refused permissions, or from a place saved as LAST_PLACE. Ticked rows,
 * including places ticked in the search screen and passed back as a result, are followed in one
 * batch on begin, which also sets the account's registration flag and opens the main screen.
 * openRefused answers the permission request with denial for tests that need no location.
 */
package com.talvitro.locsay.ui.initattention;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.home.ScreenTest;
import com.talvitro.locsay.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first run's choice of places to follow: the located place and the recommendations near it, and "begin".
 */
@RunWith(RobolectricTestRunner.class)
public class InitChooseAttentionActivityTest extends ScreenTest {

    private static ListView list(InitChooseAttentionActivity activity) {
        return activity.findViewById(R.id.init_choose_attention_list);
    }

    private static View row(InitChooseAttentionActivity activity, int position) {
        // A null convertView builds a new row on every call; ticks made on such rows still count,
        // so a row's checkbox must write the choice back into the adapter's data.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    /** The device's last fix is at 天安门. */
    private static void lastKnownAtTiananmen(Context app) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // The fix is stamped with the current time and registered as the GPS provider's last known
        // location.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void theLocatedPlaceAndItsNeighboursAreFollowedOnBegin() {
        Store.Account me = server.signUp("13800000031", "小明", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        // Granting before opening means the screen starts with location and storage already
        // allowed.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lastKnownAtTiananmen(app);

        InitChooseAttentionActivity activity = open(InitChooseAttentionActivity.class);
        // Waits both for the list to fill and for the located place answer, since they arrive
        // separately.
        ServerRule.await(() -> list(activity).getAdapter().getCount() > 0 && server.find(BusEvent.Type.LOCATED_PLACE_SUCCESS) != null);
        idle();

        assertEquals("天安门", text(activity.getWindow().getDecorView(), R.id.init_choose_loc_name));
        assertEquals("天安门", text(row(activity, 0), R.id.loc_attention_name));
        // The located place heads the list and starts ticked.
        assertTrue(((CheckBox) row(activity, 0).findViewById(R.id.loc_attention_choose)).isChecked());
        // untick the second recommendation
        ((CheckBox) row(activity, 1).findViewById(R.id.loc_attention_choose)).setChecked(false);
        // Counted after the untick; every other row is still ticked, so the batch should follow
        // count - 1 places.
        int count = list(activity).getAdapter().getCount();

        click(activity.findViewById(R.id.init_choose_begin));
        server.await(BusEvent.Type.BATCH_ATTENTION_SUCCESS);

        assertEquals(MainActivity.class.getName(), started(activity));
        assertEquals(count - 1, me.follows.size());
        assertTrue(me.follows.contains(12));
        // Begin also marks the account's registration as done in the store.
        assertTrue(me.registration);
    }

    /** Opens the screen and has the user refuse the location and storage permissions. */
    private InitChooseAttentionActivity openRefused() {
        InitChooseAttentionActivity activity = open(InitChooseAttentionActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which is PERMISSION_GRANTED, so it must be filled with
        // PERMISSION_DENIED.
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The result is fed straight to the activity with its own request code, as the system
        // would deliver it after the dialog.
        activity.onRequestPermissionsResult(InitChooseAttentionActivity.permissionRequestCode, asked, refused);
        // the refused location asks for the default place and its recommendations: both answers are let in
        ServerRule.await(() -> server.find(BusEvent.Type.LOCATION_RECOMMEND_SUCCESS) != null
                && server.find(BusEvent.Type.PLACE_DETAIL_SUCCESS) != null);
        idle();
        return activity;
    }

    @Test
    public void withoutLocationTheDefaultPlaceCanBeFollowedAndAnEmptyChoiceFollowsNothing() {
        Store.Account me = server.signUp("13800000032", "小明", "secret1");
        InitChooseAttentionActivity activity = openRefused();
        assertEquals("王府井大街", text(activity.getWindow().getDecorView(), R.id.init_choose_loc_name));

        // Following the shown place puts it at the top of the list and changes the icon's label.
        click(activity.findViewById(R.id.init_choose_loc_attention_icon));
        assertEquals("已关注", text(activity.getWindow().getDecorView(), R.id.init_choose_loc_attention_icon));
        assertEquals("王府井大街", text(row(activity, 0), R.id.loc_attention_name));
        // Every row is unticked, including the place just followed, so begin has nothing to
        // follow.
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++)
            ((CheckBox) row(activity, i).findViewById(R.id.loc_attention_choose)).setChecked(false);

        click(activity.findViewById(R.id.init_choose_begin));
        server.await(BusEvent.Type.BATCH_ATTENTION_SUCCESS);

        assertEquals(MainActivity.class.getName(), started(activity));
        // An empty choice still completes the batch, opens the main screen and sets registration.
        assertTrue(me.follows.isEmpty());
        assertTrue(me.registration);
    }

    @Test
    public void theSavedLastPlaceCanBeFollowedBeforeAnyLocation() {
        server.signUp("13800000033", "小明", "secret1");
        // The detail for place 18 is fetched and awaited first; the name is asserted right after
        // opening with no wait, so the screen shows it from what is already there.
        PlaceService.placeInfo(RuntimeEnvironment.getApplication(), "18");
        server.await(BusEvent.Type.PLACE_DETAIL_SUCCESS);
        SPUtils.getInstance().put("LAST_PLACE", 18);
        // No permission answer is given in this test, so no location takes part.
        InitChooseAttentionActivity activity = open(InitChooseAttentionActivity.class);
        assertEquals("王府井步行街", text(activity.getWindow().getDecorView(), R.id.init_choose_loc_name));

        click(activity.findViewById(R.id.init_choose_loc_attention_icon));
        assertEquals("王府井步行街", text(row(activity, 0), R.id.loc_attention_name));
    }

    @Test
    public void aRefusedStorageLeavesTheGrantedLocationsPlaceShown() {
        server.signUp("13800000036", "小明", "secret1");
        InitChooseAttentionActivity activity = open(InitChooseAttentionActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Exactly coarse location and storage are asked, in this order, which the result array
        // below follows.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        Context app = RuntimeEnvironment.getApplication();
        // Only location is granted, with a fix at 天安门 in place before the answer arrives.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        lastKnownAtTiananmen(app);

        activity.onRequestPermissionsResult(InitChooseAttentionActivity.permissionRequestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A granted location alone is enough to locate and recommend.
        ServerRule.await(() -> server.find(BusEvent.Type.LOCATED_PLACE_SUCCESS) != null && server.find(BusEvent.Type.LOCATION_RECOMMEND_SUCCESS) != null);
        idle();

        assertEquals("天安门", text(activity.getWindow().getDecorView(), R.id.init_choose_loc_name));
        // No place detail was fetched, so the default-place path seen in openRefused didn't run
        // despite the refused storage.
        assertEquals(null, server.find(BusEvent.Type.PLACE_DETAIL_SUCCESS));
    }

    @Test
    public void tappingARecommendationShowsThatPlace() {
        server.signUp("13800000033", "小明", "secret1");
        InitChooseAttentionActivity activity = openRefused();
        // The second recommendation's name is kept to compare after the tap.
        String second = text(row(activity, 1), R.id.loc_attention_name);
        // Clearing events makes the wait below match the detail fetched for the tap, not the one
        // openRefused already saw.
        server.events.clear();

        list(activity).performItemClick(row(activity, 1), 1, 1);
        server.await(BusEvent.Type.PLACE_DETAIL_SUCCESS);
        idle();

        assertEquals(second, text(activity.getWindow().getDecorView(), R.id.init_choose_loc_name));
    }

    @Test
    public void placesTickedInTheSearchJoinTheListAndAreFollowed() {
        Store.Account me = server.signUp("13800000034", "小明", "secret1");
        InitChooseAttentionActivity activity = openRefused();
        click(activity.findViewById(R.id.init_choose_more_attention));
        // The search screen is started for a result, and its intent is reused to open it.
        Intent toSearch = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchPlaceActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchPlaceActivity search = open(SearchPlaceActivity.class, toSearch);
        type(search, R.id.search_place_content_et, "天主堂");
        click(search.findViewById(R.id.search_place_search_tv));
        server.await(BusEvent.Type.SEARCH_PLACE_SUCCESS);
        ListView results = search.findViewById(R.id.search_place_result_list);
        View found = results.getAdapter().getView(0, null, results);
        String name = text(found, R.id.locsearch_loc_name);
        assertEquals("关注", text(found, R.id.locsearch_loc_attention_icon));
        // Ticking the follow icon marks the result to be passed back.
        click(found.findViewById(R.id.locsearch_loc_attention_icon));
        // Back on the search screen ends it with result code 101 and the ticked place in its
        // result intent.
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(101, shadowOf(search).getResultCode());

        // The result is handed to the choose screen under the same intent it started the search
        // with.
        shadowOf(activity).receiveResult(toSearch, 101, shadowOf(search).getResultIntent());
        // The searched place joins the top of the list, already ticked.
        assertEquals(name, text(row(activity, 0), R.id.loc_attention_name));
        assertTrue(((CheckBox) row(activity, 0).findViewById(R.id.loc_attention_choose)).isChecked());
        int count = list(activity).getAdapter().getCount();
        click(activity.findViewById(R.id.init_choose_begin));
        server.await(BusEvent.Type.BATCH_ATTENTION_SUCCESS);

        assertEquals("王府井天主堂", name);
        // With every row ticked, the number followed equals the row count and includes 19.
        assertEquals(count, me.follows.size());
        assertTrue(me.follows.contains(19));
    }

    @Test
    public void backIsBlocked() {
        server.signUp("13800000035", "小明", "secret1");
        InitChooseAttentionActivity activity = open(InitChooseAttentionActivity.class);

        // Back fed to onKeyDown returns false and the screen stays open, so the first run can't be
        // left this way.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }
}
