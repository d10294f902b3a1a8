/*
 * Checks the instruction picker that a chat opens, listing either the signed-in user's own
 * instructions or the results of a keyword search. Tapping a row's send control finishes the
 * picker with result code 102 and puts the chosen instruction's id in the result intent.
 * Instructions are seeded through InstructionDetailActivityTest.post while their poster is the
 * most recently signed-up account. The picker is opened with place id 12 in both tests.
 */
package com.talvitro.locsay.ui.conversation;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing an instruction card for a chat (SendInstructionActivity, the chat's "知识" action): one's own, or found by a
 * search.
 */
@RunWith(RobolectricTestRunner.class)
public class SendInstructionActivityTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeScreens() throws InterruptedException {
        ChatViews.closeAll();
    }

    /**
     * Opens the picker with the given place id as its only extra.
     */
    private SendInstructionActivity open(int placeId) {
        return ChatViews.open(SendInstructionActivity.class, new Intent(app, SendInstructionActivity.class).putExtra("place_id", placeId));
    }

    /**
     * Sets the keyword, then sends a full Enter press, key down and then key up, to the field; the
     * key press is what starts the search here.
     */
    private static void search(EditText field, String keyword) {
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void oneOfMyInstructionsIsSent() {
        // Alice is the only account and posts the instruction, so it is hers and appears under her
        // own list.
        server.signUp("13800000001", "Alice", "secret1");
        Store.Instruction mine = InstructionDetailActivityTest.post(server, 18, "步行街哪里吃饭", "好吃的很多");
        SendInstructionActivity picker = open(12);

        ChatViews.tap(picker, "我的知识");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.send_instruction_my_result_rl).getVisibility());
        ListView my = picker.findViewById(R.id.send_instruction_my_result_list);
        // The list fills asynchronously, and exactly one row is expected because only one
        // instruction exists.
        ServerRule.await(() -> my.getAdapter().getCount() == 1);
        View row = my.getAdapter().getView(0, null, my);
        // The row shows the title wrapped in 【】, while the result intent carries the bare title.
        assertEquals("【步行街哪里吃饭】", ((TextView) row.findViewById(R.id.sendinstruction_list_title)).getText().toString());
        row.findViewById(R.id.sendinstruction_list_send).performClick();

        assertTrue(picker.isFinishing());
        // 102 is the result code the picker sets for a chosen card, and both tests expect it.
        assertEquals(102, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(mine.id, result.getIntExtra("instruction_id", -1));
        assertEquals("步行街哪里吃饭", result.getStringExtra("title"));
    }

    @Test
    public void aSearchFindsNoneOrOneThatIsSent() {
        // Bob posts the instruction and Alice signs up afterwards, so the search must find an
        // instruction that is not hers.
        server.signUp("13800000002", "Bob", "secret2");
        Store.Instruction noon = InstructionDetailActivityTest.post(server, 17, "午门几点开门", "八点半");
        server.signUp("13800000001", "Alice", "secret1");
        SendInstructionActivity picker = open(12);
        EditText field = picker.findViewById(R.id.send_instruction_content_et);
        // A keyword with no match shows the no-result tip. Waiting for the tip also ensures the
        // first search has finished before the second one starts.
        search(field, "火星");
        ServerRule.await(() -> picker.findViewById(R.id.search_no_result_tip).getVisibility() == View.VISIBLE);
        search(field, "午门");
        ListView found = picker.findViewById(R.id.send_instruction_search_result_list);
        ServerRule.await(() -> found.getAdapter().getCount() == 1);
        // While search results are shown, the current block is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.send_instruction_now_rl).getVisibility());
        found.getAdapter().getView(0, null, found).findViewById(R.id.sendinstruction_list_send).performClick();

        assertEquals(102, shadowOf(picker).getResultCode());
        assertEquals(noon.id, shadowOf(picker).getResultIntent().getIntExtra("instruction_id", -1));
    }
}
