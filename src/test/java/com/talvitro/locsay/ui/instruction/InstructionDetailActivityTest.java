/*
 * Exercises the instruction detail screen against the test server. post creates an instruction
 * through the app's repository, and open launches the detail for it and waits until its title has
 * loaded. row builds list rows, sendComment fills the latest dialog, and withText finds buttons by
 * their label. The server's store is read back to confirm comments, likes, replies, shares, quotes
 * and accusations. The Intents the screen starts are popped in order, so each share option is
 * checked against its own next started activity. The helpers are public and static so that tests
 * in other classes can reuse them.
 */
package com.talvitro.locsay.ui.instruction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.apidata.InstructionReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.ChooseConversationActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The instruction detail: comments, replies and likes, sharing, forwarding to a place, reporting, the place link.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionDetailActivityTest extends ServerRule.Base {


    /** Posts an instruction at a place through the app's InstructionRepository, as the signed-in account. */
    public static Store.Instruction post(ServerRule server, int placeId, String name, String content) {
        // The request carries only a place id, a name and a content, and no images.
        InstructionReq req = new InstructionReq();
        req.setPlace_id(placeId);
        req.setName(name);
        req.setContent(content);
        InstructionRepository.newInstruction(RuntimeEnvironment.getApplication(), req);
        server.await(BusEvent.Type.NEW_INSTRUCTION_SUCCESS);
        // Events are cleared after the await, so a caller's later await cannot match this
        // creation.
        server.events.clear();
        Store.Instruction last = null;
        // The result is whatever instruction the store's map yields last when iterated.
        for (Store.Instruction i : server.store().instructions.values()) last = i;
        return last;
    }

    /** Types the text into the open comment dialog and sends it. */
    public static void sendComment(String text) {
        // The comment dialog opened by the caller's preceding click is expected to be the latest
        // dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.all_comment_content)).setText(text);
        dialog.findViewById(R.id.all_comment_commit).performClick();
        // The commit click posts its work to the main looper, and idling runs it before the caller
        // checks the server.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView, v itself included, whose text equals the
     * given string, or null when none does; contentEquals also matches spanned text.
     */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static InstructionDetailActivity open(Store.Instruction instruction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionDetailActivity.class)
                .putExtra("instruction_id", instruction.id);
        // setup() runs create, start and resume, so the screen has already requested the
        // instruction when this returns.
        InstructionDetailActivity detail = Robolectric.buildActivity(InstructionDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.instructiondetail_title);
        // The title shows the name inside 【】, so "天安门升旗" appears as "【天安门升旗】" once the detail has
        // loaded.
        ServerRule.await(() -> ("【" + instruction.name + "】").contentEquals(title.getText()));
        return detail;
    }

    private static View row(InstructionDetailActivity detail, int position) {
        ListView list = detail.findViewById(R.id.instructiondetail_commit_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aCommentItsReplyAndALikeReachTheServerAndShowUnderTheInstruction() {
        Store.Account me = server.signUp("13800000011", "小红", "secret1");
        Store.Instruction instruction = post(server, 12, "天安门升旗", "日出时分升旗");
        InstructionDetailActivity detail = open(instruction);
        assertEquals("日出时分升旗", ((TextView) detail.findViewById(R.id.instructiondetail_placename_content)).getText().toString());
        assertEquals("天安门", ((TextView) detail.findViewById(R.id.instructiondetail_to_place_name)).getText().toString());
        // With no comments yet, the comment tip is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.instructiondetail_commit_tip).getVisibility());

        detail.findViewById(R.id.instructiondetail_public_comment).performClick();
        sendComment("几点开始？");
        // ServerRule.await repeats the condition until it holds, because the comment reaches the
        // store asynchronously.
        ServerRule.await(() -> server.store().comments.size() == 1);
        Store.Comment comment = server.store().comments.values().iterator().next();
        assertEquals("几点开始？", comment.content);
        assertEquals(me.id, comment.author);
        ListAdapter comments = ((ListView) detail.findViewById(R.id.instructiondetail_commit_list)).getAdapter();
        TextView count = detail.findViewById(R.id.instructiondetail_commit_num);
        // The list count and the "评论(1)" label are both polled, because they update only after the
        // server answers.
        ServerRule.await(() -> comments.getCount() == 1 && "评论(1)".contentEquals(count.getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.instructiondetail_commit_list).getVisibility());

        row(detail, 0).findViewById(R.id.comment_list_like_comment).performClick();
        ServerRule.await(() -> comment.likes.contains(me.id));
        // The row is rebuilt on each poll, so it reflects the adapter's current like count.
        ServerRule.await(() -> "1".contentEquals(((TextView) row(detail, 0).findViewById(R.id.comment_list_like_count)).getText()));
        // The main looper is moved on two seconds between the like and the second tap, which is
        // expected to remove the like.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        row(detail, 0).findViewById(R.id.comment_list_like_comment).performClick();
        ServerRule.await(() -> comment.likes.isEmpty());

        row(detail, 0).findViewById(R.id.comment_list_public_comment).performClick();
        sendComment("六点左右");
        ServerRule.await(() -> server.store().comments.size() == 2);
        Store.Comment reply = null;
        // The reply is the one stored comment whose id differs from the first, and its parent must
        // be that first comment.
        for (Store.Comment c : server.store().comments.values()) if (c.id != comment.id) reply = c;
        assertEquals(comment.id, reply.parent);
        ServerRule.await(() -> row(detail, 0).findViewById(R.id.comment_list_replycomments_rl).getVisibility() == View.VISIBLE);
        ListView replies = row(detail, 0).findViewById(R.id.comment_list_replycomments_more);
        assertEquals(1, replies.getAdapter().getCount());

        // Forwarding a single comment opens the same share dialog, with its WeChat option shown.
        row(detail, 0).findViewById(R.id.comment_list_forward_comment).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_wechat).isShown());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        server.signUp("13800000012", "小红", "secret1");
        InstructionDetailActivity detail = open(post(server, 12, "天安门升旗", "日出时分升旗"));

        detail.findViewById(R.id.instructiondetail_public_comment).performClick();
        // An empty text is refused on the device with a toast, and nothing reaches the store.
        sendComment("");

        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().comments.isEmpty());
    }

    @Test
    public void theInstructionIsSharedToWeChatAndFriendsForwardedToAPlaceReportedAndLinksToItsPlace() {
        server.signUp("13800000013", "小红", "secret1");
        Store.Instruction instruction = post(server, 12, "天安门升旗", "日出时分升旗");
        InstructionDetailActivity detail = open(instruction);

        detail.findViewById(R.id.instructiondetail_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_wechat).performClick();
        // Sharing to WeChat records a share on the server titled with the instruction name; in the
        // test environment the toast then reports that WeChat is not installed.
        ServerRule.await(() -> server.store().shares.size() == 1);
        assertEquals("天安门升旗", server.store().shares.get(0).get("title"));
        ServerRule.await(() -> "用户未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.instructiondetail_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_friend).performClick();
        // getNextStartedActivity removes the intent it returns, so each share option is checked
        // against the activity it started itself.
        Intent friends = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChooseConversationActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(instruction.id, friends.getIntExtra("instruction_id", 0));
        shadowOf(Looper.getMainLooper()).idle();

        detail.findViewById(R.id.instructiondetail_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_place).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), picker.getComponent().getClassName());
        // receiveResult stands in for PlaceActivity answering request code 101 with place 13,
        // which makes the screen send a quote to that place.
        shadowOf(detail).receiveResult(picker, 101, new Intent().putExtra("place_id", 13).putExtra("place_name", "中国国家博物馆"));
        ServerRule.await(() -> instruction.quotes.size() == 1);
        assertEquals(13, instruction.quotes.get(0).placeId);
        ServerRule.await(() -> "转发知识成功".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.instructiondetail_more_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The report dialog is a DialogFragment tagged "circleDialog"; child 1 of its view is the
        // list of reasons.
        View report = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("circleDialog")).getView();
        ListView reasons = (ListView) ((ViewGroup) report).getChildAt(1);
        // Choosing the reason at position 2 is expected to send accusation_type "3".
        reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2);
        withText(report, "确定").performClick();
        ServerRule.await(() -> server.store().accusations.size() == 1);
        Map<String, Object> accusation = server.store().accusations.get(0);
        assertEquals("instruction", accusation.get("type"));
        assertEquals("3", accusation.get("accusation_type"));

        TextView place = detail.findViewById(R.id.instructiondetail_to_place_name);
        ((Spanned) place.getText()).getSpans(0, place.length(), ClickableSpan.class)[0].onClick(place);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("place_id", 0));
    }

    @Test
    public void withoutAnIdTheDetailCloses() {
        // Without an "instruction_id" extra the screen finishes at once and starts nothing.
        InstructionDetailActivity detail = Robolectric.buildActivity(InstructionDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
