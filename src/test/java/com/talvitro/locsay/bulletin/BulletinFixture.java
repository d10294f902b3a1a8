package com.talvitro.locsay.bulletin;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.apidata.BulletinReq;
import com.talvitro.locsay.base.BusEvent;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Bulletins and comments made through the app's own BulletinService by the account logged in, and the gestures and
 * look-ups the bulletin screens' tests share.
 */
final class BulletinFixture {

    /** Posts a text bulletin at a place (point unknown), sent on to the forward places too; returns its id. */
    static int post(ServerRule server, int placeId, String text, Integer... forwardTo) throws Exception {
        return postAt(server, placeId, 360, 360, text, forwardTo);
    }

    /** Posts a text bulletin at a place from a point (longitude, latitude); returns its id. */
    static int postAt(ServerRule server, int placeId, double lng, double lat, String text, Integer... forwardTo) throws Exception {
        BulletinReq req = new BulletinReq();
        req.setPlace_id(placeId);
        req.setPoint_x(lng);
        req.setPoint_y(lat);
        req.setContent(text);
        if (forwardTo.length > 0) req.setForward_places(Arrays.asList(forwardTo));
        server.events.clear();
        BulletinService.newBulletins(RuntimeEnvironment.getApplication(), req);
        int id = new JSONObject((String) server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS)).getInt("bulletin_id");
        server.events.clear();
        return id;
    }

    /** Comments on a bulletin at a place. */
    static void comment(ServerRule server, int bulletinId, int placeId, String text) {
        server.events.clear();
        BulletinService.newBulletinsComments(RuntimeEnvironment.getApplication(), 1, text, "" + bulletinId, "" + placeId, null);
        server.await(BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS);
        server.events.clear();
    }

    /** Lets the app's clock run on (delayed posts), then what is due. */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles until no bus event has come for 300 ms (5 s at most): the answers to what a screen asked on opening are in. */
    static void settle(ServerRule server) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000, quietSince = System.currentTimeMillis();
        int seen = server.events.size();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (server.events.size() != seen) {
                seen = server.events.size();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** The row a list shows at a position, after laying the list out at its screen size. */
    static View row(ListView list, int position) {
        int width = list.getWidth() > 0 ? list.getWidth() : 1080, height = list.getHeight() > 0 ? list.getHeight() : 1920;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Whether the bulletin has reached the place on the server. */
    static boolean reached(ServerRule server, int bulletinId, int placeId) {
        return server.store().bulletins.get(bulletinId).reach.stream().anyMatch(r -> r.placeId == placeId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drags down (dy > 0) or up (dy < 0) across a view and lets go. */
    static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? 100 : view.getHeight() - 100;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top: types into its comment box and sends. */
    static void sendComment(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(com.talvitro.locsay.R.id.all_comment_content)).setText(text);
        dialog.findViewById(com.talvitro.locsay.R.id.all_comment_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog's view whose text is exactly the given one. */
    static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no \"" + text + "\" in the dialog");
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
