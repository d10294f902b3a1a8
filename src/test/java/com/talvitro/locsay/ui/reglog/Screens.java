package com.talvitro.locsay.ui.reglog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.ServerRule;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens the way the app starts them and destroys them after the test, so no screen of one test stays on the
 * event bus of the next; types into views and clicks them as a user does.
 */
public class Screens extends ExternalResource {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> behind = new HashSet<>();

    /**
     * Opens the screen in front, as the system does: the screens that have finished are destroyed, and the one in
     * front goes behind (paused and stopped).
     */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        for (ActivityController<? extends Activity> controller : opened) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                if (!behind.contains(controller)) controller.pause().stop();
                controller.destroy();
            } else if (!activity.isDestroyed() && behind.add(controller)) {
                controller.pause().stop();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** Opens the screen that the last screen started, after checking that it is the expected one. */
    public <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Waits until the screen has started the home screen, checks that it has closed itself, and gives the start. */
    public static Intent assertOpensMain(Activity screen) {
        ServerRule.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return main;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then lets the click's work run (ButterKnife takes the next click only after the looper idles). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get().isDestroyed()) continue;
            if (!behind.contains(controller)) controller.pause().stop();
            controller.destroy();
        }
    }
}
