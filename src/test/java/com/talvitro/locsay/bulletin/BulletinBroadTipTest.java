/*
 * Sets up the notifications case through the server and its store, then opens the notifications
 * screen as Alice and checks its rows. The rows hold two bulletins Bob posted, one she already
 * approved and one still undecided, listed newest first with the wording each state takes. A row
 * click must open the detail, and the close button must finish the screen.
 */
package com.talvitro.locsay.bulletin;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.BulletinBroadTipActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.reglog.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talvitro.locsay.bulletin.BulletinFixture.row;
import static com.talvitro.locsay.bulletin.BulletinFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bulletin notifications: the bulletins sent to places the account follows, asking it whether to broadcast
 * them there, each leading to its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletinBroadTipTest extends ServerRule.Base {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheBulletinsToDecideOnWithTheDecisionsMadeAndOpensOne() throws Exception {
        // signUp also logs the account in, so Bob is the poster here, and the later signUp leaves
        // Alice logged in for the screen.
        server.signUp("13800000002", "Bob", "secret2");
        int asked = BulletinFixture.post(server, 18, "周末市集", 19);
        int decided = BulletinFixture.post(server, 18, "新店开业", 20);
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        // The follows are added to the store directly; no screen or call is involved.
        alice.follows.add(19);
        alice.follows.add(20);
        // The decision is made before the screen opens, so its row already shows the decided
        // wording.
        BulletinService.bulletinsReviews(app, decided, "APPROVED");
        server.await(BusEvent.Type.BULLETINS_REVIEWS_SUCCESS);

        BulletinBroadTipActivity tips = screens.open(BulletinBroadTipActivity.class, new Intent(app, BulletinBroadTipActivity.class));
        ListView list = tips.findViewById(R.id.bulletin_broadtip_result_list);
        // The adapter fills only after the server's answer reaches the main looper.
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        // Row 0 holds the bulletin posted last.
        View newest = row(list, 0), first = row(list, 1);
        assertEquals("Bob", text(newest, R.id.bulletin_broadtip_list_account_name));
        assertEquals("新店开业", text(newest, R.id.bulletin_broadtip_list_content));
        assertEquals("灯市口地铁站", text(newest, R.id.bulletin_broadtip_review_placename));
        assertEquals("已选择在", text(newest, R.id.bulletin_broadtip_review_tip1));
        assertEquals("广播", text(newest, R.id.bulletin_broadtip_review_tip2));
        assertEquals("周末市集", text(first, R.id.bulletin_broadtip_list_content));
        assertEquals("王府井步行街", text(first, R.id.bulletin_broadtip_bulletin_place_name));
        assertEquals("王府井天主堂", text(first, R.id.bulletin_broadtip_review_placename));
        assertEquals("是否在", text(first, R.id.bulletin_broadtip_review_tip1));
        assertEquals("广播？", text(first, R.id.bulletin_broadtip_review_tip2));

        list.performItemClick(first, 1, 1);
        Intent detail = shadowOf(tips).getNextStartedActivity();
        assertEquals(BulletinDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row at position 1 is the undecided bulletin, so the detail gets its id and place 19.
        assertEquals(asked, detail.getIntExtra("bulletin_id", 0));
        assertEquals(19, detail.getIntExtra("to_place_id", 0));

        Screens.click(tips, R.id.bulletin_broadtip_close_iv);
        assertTrue(tips.isFinishing());
    }
}
