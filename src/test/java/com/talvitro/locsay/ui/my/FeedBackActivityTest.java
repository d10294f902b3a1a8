/*
 * Drives the feedback screen against the test server. One test submits padded text, waits for the
 * success event and checks the thanks toast, the emptied field and the single stored record. The
 * other submits spaces only and checks the refusal toast and that nothing is stored.
 */
package com.talvitro.locsay.ui.my;

import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.home.ScreenTest;
import com.talvitro.locsay.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Feedback: sent trimmed with the server's thanks, and refused when blank.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ScreenTest {

    @Test
    public void feedbackReachesTheServerAndTheFieldEmpties() {
        Store.Account me = signIn("13800000091", "小明");
        FeedBackActivity screen = open(FeedBackActivity.class);

        type(screen, R.id.feedback_content, "  地图加载有点慢  ");
        click(screen.findViewById(R.id.feedback_submit));
        // The toast and the field reset only follow the server's answer, so the test waits on the
        // success event and then idles before asserting.
        server.await(BusEvent.Type.FEEDBACK_SUCCESS);
        idle();

        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.feedback_content));
        assertEquals(1, server.store().feedback.size());
        // The stored text has its surrounding spaces removed, so the padded input equals the bare
        // phrase.
        assertEquals("地图加载有点慢", server.store().feedback.get(0).get("feedback"));
        assertEquals(me.id, server.store().feedback.get(0).get("account_id"));
    }

    @Test
    public void blankFeedbackIsNotSent() {
        signIn("13800000092", "小明");
        FeedBackActivity screen = open(FeedBackActivity.class);

        // Whitespace alone counts as blank; no wait follows because no request is expected.
        type(screen, R.id.feedback_content, "   ");
        click(screen.findViewById(R.id.feedback_submit));

        assertEquals("请您填写反馈内容，谢谢", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().feedback.size());
    }
}
