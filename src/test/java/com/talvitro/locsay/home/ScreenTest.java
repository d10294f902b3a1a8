package com.talvitro.locsay.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens for a test and closes them after it: a screen left open would go on hearing the bus in the next
 * test. The answers to what the screens ask for on closing are let in before this test's server stops.
 */
public abstract class ScreenTest extends ServerRule.Base {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Signs an account up and loads its profile, as the home screen does on opening: the Me screens read the profile
     * from the database.
     */
    protected Store.Account signIn(String phone, String name) {
        Store.Account account = server.signUp(phone, name, "secret1");
        ServerApi.myUserInfo(RuntimeEnvironment.getApplication());
        server.await(BusEvent.Type.MY_USERINFO_SUCCESS);
        server.events.clear();
        return account;
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() throws InterruptedException {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets ButterKnife take the next click. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The name of the activity started last from this one. */
    protected static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The view showing exactly this text, e.g. a button of a popup made in code. */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
