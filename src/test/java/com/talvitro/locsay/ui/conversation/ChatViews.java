package com.talvitro.locsay.ui.conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.im.chat.ChatLayout;
import com.talvitro.locsay.im.chat.layout.message.MessageLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on a chat screen's views: find what is shown, long-press, tick a message. */
public final class ChatViews {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Starts the activity; {@link #closeAll} destroys it after the test, so its chat fragment leaves the event bus,
     * which outlives a test.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static void closeAll() throws InterruptedException {
        // Lets the click debouncing of ButterKnife (static) take clicks again before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        boolean maps = false;
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i).get();
            maps |= a instanceof ChatActivity || a instanceof SendPlaceActivity || a instanceof PlaceConversationActivity;
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        // The map screens ask for the squares in view from timers (500 ms): they answer within this test, not the next.
        for (long end = System.currentTimeMillis() + (maps ? 800 : 0); System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The text view under root (laid out on a phone-sized screen first) that shows exactly this text, or null. */
    static View shown(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    /** Taps the view showing this text anywhere on the activity's window, e.g. a confirm button. */
    static void tap(Activity activity, String text) {
        shown(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry showing this text in the popup menu shown last. */
    static void tapMenu(String text) {
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View v = shown(menu, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the message bubble that shows this text. */
    static void longPress(ChatLayout chat, String text) {
        View v = shown(chat, text);
        while (!v.performLongClick()) v = (View) v.getParent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the check box of the message row that shows this text (multi-choose must be on). */
    static void check(ChatLayout chat, String text) {
        View row = shown(chat, text);
        for (ViewParent p = row.getParent(); !(p instanceof MessageLayout); p = p.getParent()) row = (View) p;
        ((CheckBox) row.findViewById(R.id.user_message_choose)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
