/*
 * Follows app links the way Android would. follow() builds a VIEW intent, checks that the package
 * manager resolves it to the router activity, creates the router, checks that it finished and
 * returns whatever it started. The single test covers bulletin links with and without a place id,
 * a conversation link, a user link and a malformed action value.
 */
package com.talvitro.locsay.bulletin;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.ToBulletinDetailActivity;
import com.talvitro.locsay.ui.conversation.ToChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's links (http://www.appsite.example/...): a bulletin's link opens its detail, a conversation's or a
 * user's opens the chat, and the router always closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ToBulletinDetailTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen the link opens (null for none), after checking that the router closed. */
    private Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Flags 0 mean the router's declared intent filter must itself accept this scheme, host
        // and path.
        assertEquals(ToBulletinDetailActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ToBulletinDetailActivity router = Robolectric.buildActivity(ToBulletinDetailActivity.class, view).create().get();
        // Checked right after create(), so the routing and the finish both happen in onCreate,
        // whether or not anything is started.
        assertTrue(router.isFinishing());
        // Null when the router started nothing.
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void opensTheBulletinOrTheChatTheLinkNames() throws Exception {
        // The action value is split at "@" into the bulletin id and the place id, passed on as
        // strings "1002" and "19" along with a "1" marker.
        Intent detail = follow("http://www.appsite.example/share/bulletin?action=1002@19");
        assertEquals(BulletinDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("push_bulletin_id"));
        assertEquals("19", detail.getStringExtra("push_to_place_id"));
        assertEquals("1", detail.getStringExtra("from_tobulletindetail_activity"));

        // An https link is accepted too, and an empty part after "@" adds no place extra at all.
        Intent noPlace = follow("https://www.appsite.example/share/bulletin?action=1002@");
        assertEquals("1002", noPlace.getStringExtra("push_bulletin_id"));
        assertFalse(noPlace.hasExtra("push_to_place_id"));

        Intent room = follow("http://www.appsite.example/share/chat?conversation_id=77");
        assertEquals(ToChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("77", room.getStringExtra("push_conversation_id"));
        // A conversation link sets both boolean flags to true.
        assertTrue(room.getBooleanExtra("type", false));
        assertTrue(room.getBooleanExtra("show_splas", false));

        Intent user = follow("http://www.appsite.example/share/chat?user_iccid=alice01");
        assertEquals(ToChatActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("alice01", user.getStringExtra("user_iccid"));
        // Default true is passed, so the router must set type to false for a user link.
        assertFalse(user.getBooleanExtra("type", true));

        // Three "@" parts start nothing, though follow() has still checked that the router closed.
        assertNull(follow("http://www.appsite.example/share/bulletin?action=1@2@3"));
    }
}
