/*
 * Exercises the instruction list for another user and for the signed-in account. It also covers
 * the new comments screen with type 1 and the new quotes screen. The first two tests follow one
 * posted instruction through a comment or a quote from a second account, then sign the author back
 * in and check the badges, the rows and the links to the detail. The third walks the author's own
 * row actions: refresh, share, place link, edit, search, help page and delete. Its static signIn,
 * open and row helpers are also used by the bulletin and place tests.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivityTest;
import com.talvitro.locsay.ui.instruction.NewInstructionActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My, or a user's, instructions with the new comments (type 1) and new quotes they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInstructionActivityTest extends ServerRule.Base {


    /** Logs an account that signed up before back in through the app's AccountApi. */
    static void signIn(ServerRule server, String phone, String password) {
        // The login name is the phone with "_1" appended, and the password goes as its lowercase
        // MD5 hex. TO_MAIN marks a finished login, and the recorded events are cleared afterwards.
        AccountApi.login(RuntimeEnvironment.getApplication(), phone + "_1", EncryptUtils.encryptMD5ToString(password).toLowerCase());
        server.await(BusEvent.Type.TO_MAIN);
        server.events.clear();
    }

    public static MyInstructionActivity open(int friendId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInstructionActivity.class).putExtra("friend_id", friendId);
        // A friend id of 0 opens the signed-in account's own list; any other id opens that
        // account's list.
        return Robolectric.buildActivity(MyInstructionActivity.class, intent).setup().get();
    }

    public static View row(ListView list, int position) {
        // Builds the row from the adapter with no view to reuse; tests fetch a row again after a
        // change instead of keeping an earlier one.
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent started(android.app.Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aCommentFromAnotherUserOnMyInstructionCountsAndShowsInMyNewComments() {
        Store.Account author = server.signUp("13800000021", "作者", "secret1");
        // The post helper shared with the instruction detail tests puts an instruction at place 12
        // as the signed-in author.
        Store.Instruction instruction = InstructionDetailActivityTest.post(server, 12, "天安门升旗", "日出时分升旗");
        server.signUp("13800000022", "读者", "secret2");

        MyInstructionActivity theirs = open(author.id);
        assertEquals("Ta的知识", ((TextView) theirs.findViewById(R.id.myinstruction_name_iv)).getText().toString());
        // For another user's list the function bar is hidden, as the delete control is on the row
        // below.
        assertEquals(View.GONE, theirs.findViewById(R.id.myinstruction_func_ll).getVisibility());
        ListView list = theirs.findViewById(R.id.myinstruction_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals(View.GONE, row.findViewById(R.id.instruction_list_delete).getVisibility());
        row.findViewById(R.id.instruction_list_comment).performClick();
        InstructionDetailActivityTest.sendComment("几点开始？");
        ServerRule.await(() -> server.store().comments.size() == 1);
        // The comment is stored against the instruction's id.
        assertEquals(instruction.id, server.store().comments.values().iterator().next().target);

        signIn(server, "13800000021", "secret1");
        MyInstructionActivity mine = open(0);
        assertEquals("我的知识", ((TextView) mine.findViewById(R.id.myinstruction_name_iv)).getText().toString());
        com.talvitro.locsay.view.BadgeButton badge = mine.findViewById(R.id.myinstruction_comment_count_tv);
        ServerRule.await(() -> badge.getVisibility() == View.VISIBLE);
        // Only the comment badge shows; the quote badge stays hidden because nothing was quoted in
        // this test.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.myinstruction_quote_count_tv).getVisibility());

        mine.findViewById(R.id.myinstruction_comment_rl).performClick();
        Intent comments = started(mine, MyNewCommentActivity.class);
        // Type 1 selects instruction comments; the bulletin test expects 0.
        assertEquals(1, comments.getIntExtra("type", -1));
        MyNewCommentActivity news = Robolectric.buildActivity(MyNewCommentActivity.class, comments).setup().get();
        ListView rows = news.findViewById(R.id.new_comment_result_list);
        ServerRule.await(() -> rows.getAdapter().getCount() == 1);
        View first = row(rows, 0);
        assertEquals("读者", ((TextView) first.findViewById(R.id.newcomment_list_account_name)).getText().toString());
        assertEquals("几点开始？", ((TextView) first.findViewById(R.id.newcomment_list_comment_content)).getText().toString());
        // The row shows the instruction's place, 12, by name, and its type icon by the drawable
        // resource it was created from.
        assertEquals("天安门", ((TextView) first.findViewById(R.id.newcomment_bulletin_place_name)).getText().toString());
        assertEquals(R.drawable.place_poi_icon, shadowOf(((android.widget.ImageView) first.findViewById(R.id.newcomment_bulletin_place_type))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, first.findViewById(R.id.newcomment_list_unread_tv).getVisibility());

        rows.performItemClick(first, 0, 0);
        assertEquals(instruction.id, started(news, InstructionDetailActivity.class).getIntExtra("instruction_id", 0));
    }

    @Test
    public void aQuoteOfMyInstructionCountsAndShowsInMyNewQuotes() {
        Store.Account author = server.signUp("13800000023", "作者", "secret1");
        Store.Instruction instruction = InstructionDetailActivityTest.post(server, 12, "天安门升旗", "日出时分升旗");
        server.signUp("13800000024", "读者", "secret2");
        // The second account quotes the instruction to place 13 through the app's repository; the
        // success event is awaited before the author signs back in.
        InstructionRepository.forwardInstruction(RuntimeEnvironment.getApplication(), "" + instruction.id, "13");
        server.await(BusEvent.Type.FORWARD_INSTRUCTIONS_SUCCESS);

        signIn(server, "13800000023", "secret1");
        MyInstructionActivity mine = open(0);
        com.talvitro.locsay.view.BadgeButton badge = mine.findViewById(R.id.myinstruction_quote_count_tv);
        ServerRule.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        mine.findViewById(R.id.myinstruction_quote_rl).performClick();
        MyInstructionNewQuoteActivity quotes = Robolectric.buildActivity(MyInstructionNewQuoteActivity.class,
                started(mine, MyInstructionNewQuoteActivity.class)).setup().get();
        ListView rows = quotes.findViewById(R.id.new_quote_result_list);
        ServerRule.await(() -> rows.getAdapter().getCount() == 1);
        View first = row(rows, 0);
        assertEquals("读者", ((TextView) first.findViewById(R.id.new_quote_list_account_name)).getText().toString());
        assertEquals("中国国家博物馆", ((TextView) first.findViewById(R.id.new_quote_instruction_place_name)).getText().toString());
        assertEquals("+5", ((TextView) first.findViewById(R.id.new_quote_list_hot)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.new_quote_list_unread_tv).getVisibility());

        rows.performItemClick(first, 0, 0);
        assertEquals(instruction.id, started(quotes, InstructionDetailActivity.class).getIntExtra("instruction_id", 0));
    }

    @Test
    public void myInstructionRowsRefreshShareLinkToTheirPlaceOpenTheEditorAndDelete() {
        server.signUp("13800000025", "作者", "secret1");
        Store.Instruction instruction = InstructionDetailActivityTest.post(server, 12, "天安门升旗", "日出时分升旗");
        // Keeps the time before refreshing; the refresh is shown by updated moving past it, not by
        // any exact value.
        long posted = instruction.updated;
        MyInstructionActivity mine = open(0);
        ListView list = mine.findViewById(R.id.myinstruction_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        // The owner's row hides the comment control, the reverse of another user's row, where
        // delete is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.instruction_list_comment).getVisibility());

        row(list, 0).findViewById(R.id.instruction_list_fresh).performClick();
        ServerRule.await(() -> instruction.updated > posted);
        ServerRule.await(() -> "已刷新".equals(ShadowToast.getTextOfLatestToast()));

        row(list, 0).findViewById(R.id.instruction_list_forward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_wechat).performClick();
        ServerRule.await(() -> server.store().shares.size() == 1);

        TextView place = row(list, 0).findViewById(R.id.instruction_list_to_place_name);
        ((Spanned) place.getText()).getSpans(0, place.length(), ClickableSpan.class)[0].onClick(place);
        assertEquals(12, started(mine, PlaceDetailActivity.class).getIntExtra("place_id", 0));

        row(list, 0).findViewById(R.id.instruction_list_edit).performClick();
        Intent edit = started(mine, NewInstructionActivity.class);
        assertTrue(edit.getBooleanExtra("edit", false));
        assertEquals(instruction.id, edit.getIntExtra("instruction_id", 0));
        // The editor receives the edit flag, the instruction id and the current text.
        assertEquals("日出时分升旗", edit.getStringExtra("text"));

        mine.findViewById(R.id.myinstruction_search_et).performClick();
        Intent search = started(mine, SearchActivity.class);
        assertEquals("instruction", search.getStringExtra("type"));
        assertTrue(search.getBooleanExtra("mine", false));

        mine.findViewById(R.id.myinstruction_question_iv).performClick();
        Bundle page = started(mine, Html5Activity.class).getBundleExtra("bundle");
        assertTrue(page.getString("url").endsWith("/web/instruction"));
        // The help page gets both a URL ending in the section path and a title.
        assertEquals("知识", page.getString("title"));

        row(list, 0).findViewById(R.id.instruction_list_delete).performClick();
        InstructionDetailActivityTest.withText(mine.getWindow().getDecorView(), "确定").performClick();
        ServerRule.await(() -> server.store().instructions.isEmpty());
        ServerRule.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除知识成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.myinstruction_result_tip).getVisibility());
        // Deleting the last instruction leaves the screen open with the empty tip showing.
        assertFalse(mine.isFinishing());
    }
}
