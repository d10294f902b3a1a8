package com.talvitro.locsay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, with the server replacement, and shows each screen it reaches: the
 * view tree (class, id, text, visibility) on the console and a PNG under target/launch. Not a test: surefire's default
 * includes skip it; run it with `mvn -B test -Dtest=AppLauncher`.
 * <ul>
 * <li>-Dlaunch.activity=class name of the activity to start (default: the launcher, SplashActivity);</li>
 * <li>-Dlaunch.account=phone: sign that account up on the server and log it in first, so screens behind the login
 * can be reached (the splash then goes straight to the home screen);</li>
 * <li>-Dlaunch.granted=true: the user has allowed every permission the app asks for;</li>
 * <li>-Dlaunch.steps=comma-separated steps, each the id name of a view to click, id=text to type into a view (id=@phone
 * types the verification code last issued to that phone or email), "back",
 * "swipe" (the next page of the first pager shown), or "wait" (three seconds on the app's clock); an activity that a
 * step starts is followed.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ServerRule.Base {
    private final File out = new File("target/launch");
    private Activity current;
    private int shot;

    @Test
    public void launch() throws Exception {
        out.mkdirs();
        for (File old : out.listFiles()) old.delete();
        String account = System.getProperty("launch.account", "");
        if (!account.isEmpty()) {
            server.signUp(account, "用户" + account.substring(Math.max(0, account.length() - 4)), "secret1");
            SPUtils.getInstance().put("FIRST_START", false);
        }
        if (Boolean.getBoolean("launch.granted")) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        String start = System.getProperty("launch.activity", "com.talvitro.locsay.ui.start.SplashActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(start));
        current = Robolectric.buildActivity(Class.forName(start).asSubclass(Activity.class), intent).setup().get();
        settle();
        show("start");
        for (String step : System.getProperty("launch.steps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.equals("swipe")) {
                ViewPager pager = pager(current.getWindow().getDecorView());
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else if (step.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            } else if (step.contains("=")) {
                String text = step.substring(step.indexOf('=') + 1);
                ((TextView) find(step.substring(0, step.indexOf('=')))).setText(text.startsWith("@") ? server.store().code(text.substring(1)) : text);
            } else {
                find(step).performClick();
            }
            settle();
            show(step);
        }
    }

    /**
     * Lets the app's answers from the server come in and moves the app's clock on, following each screen the app
     * starts as soon as it is started, before the clock moves: on a device it comes up before what the clock brings.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            for (int t = 0; t < 50; t++) {
                shadowOf(Looper.getMainLooper()).idle();
                follow();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            follow();
        }
    }

    private void follow() throws Exception {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        for (View root : roots()) {
            View v = root == null ? null : root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
    }

    private ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The topmost first: the shown popup and dialog, then the activity. */
    private View[] roots() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return new View[]{popup != null && popup.isShowing() ? popup.getContentView() : null,
                dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                current.getWindow().getDecorView()};
    }

    private void show(String step) throws Exception {
        System.out.println("=== after " + step + ": " + current.getClass().getName()
                + (ShadowToast.getTextOfLatestToast() != null ? "  (tip: " + ShadowToast.getTextOfLatestToast() + ")" : ""));
        int n = 0;
        for (View root : roots()) {
            if (root == null) continue;
            print(root, "  ");
            File file = new File(out, String.format("%02d-%s%s.png", ++shot, current.getClass().getSimpleName(), n++ == 0 ? "" : "-" + n));
            png(root, file);
            System.out.println("  -> " + file.getPath());
            System.out.println();
        }
    }

    private void print(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // an id made in code
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " [gone]" : " [invisible]";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + vis);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    private void png(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
