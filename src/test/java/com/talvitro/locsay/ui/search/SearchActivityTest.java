/*
 * Exercises SearchActivity end to end under Robolectric against the test server. postAtTheStreet
 * creates content at one place, open starts the screen with a search type and a mine flag,
 * searchFor types words and sends Enter, and list waits for results before rows are built from the
 * adapter. Tests then click parts of the rows and check the started intents, the dialogs, the
 * toasts and what the server store recorded. The screen field is set by open and read by every
 * helper, so open must run first. The last test instead builds an instruction row from its adapter
 * with JSON, using neither the screen nor the server.
 */
package com.talvitro.locsay.ui.search;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.adapter.SearchInstructionListItemAdapter;
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.apidata.BulletinReq;
import com.talvitro.locsay.apidata.InstructionListRes;
import com.talvitro.locsay.apidata.InstructionReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.BulletinBroadCastActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.bulletin.ChooseConversationActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching places, bulletins and instructions, the search history, and what the result rows do.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ServerRule.Base {
    private SearchActivity search;
    /**
     * Kept so tests can watch this account's follows on the server side.
     */
    private Store.Account me;

    /** An account that has posted a bulletin and an instruction at 王府井步行街 (18). */
    private void postAtTheStreet() {
        me = server.signUp("13800000061", "搜索者", "secret1");
        BulletinReq bulletin = new BulletinReq();
        bulletin.setPlace_id(18);
        bulletin.setPoint_x(116.4095);
        bulletin.setPoint_y(39.9130);
        bulletin.setContent("步行街今晚有灯会");
        // Images and forward places are set to empty lists rather than left null.
        bulletin.setImages(new ArrayList<>());
        bulletin.setForward_places(new ArrayList<>());
        BulletinService.newBulletins(RuntimeEnvironment.getApplication(), bulletin);
        // Each post waits for its own success event, so both items are in the store before any
        // search runs.
        server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS);
        InstructionReq instruction = new InstructionReq();
        instruction.setPlace_id(18);
        instruction.setName("步行街怎么走");
        instruction.setContent("地铁1号线王府井站A口出");
        instruction.setImages(new ArrayList<>());
        InstructionRepository.newInstruction(RuntimeEnvironment.getApplication(), instruction);
        server.await(BusEvent.Type.NEW_INSTRUCTION_SUCCESS);
        // Clears the recorded events, so later awaits in the test only see what the search itself
        // produces.
        server.events.clear();
    }

    private void open(String type, boolean mine) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The tests pass "all", "bulletin" or "instruction" as the type; with "all" they expect
        // the type chooser shown, and with "bulletin" and mine set they expect it gone.
        intent.putExtra("type", type);
        intent.putExtra("mine", mine);
        // setup() creates, starts and resumes the screen before the test touches any view.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Types the words and presses the keyboard's Enter. */
    private void searchFor(String words) {
        EditText input = search.findViewById(R.id.search_content_et);
        input.setText(words);
        // Both the down and the up halves of Enter are sent, so the screen gets a whole key press
        // whichever action it reacts to.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private ListView list(int id) {
        ListView list = search.findViewById(id);
        // Waits both for rows in the adapter and for the list's parent to be visible, so the
        // returned list is filled and on screen.
        ServerRule.await(() -> list.getAdapter().getCount() > 0 && ((View) list.getParent()).getVisibility() == View.VISIBLE);
        return list;
    }

    private static View row(ListView list, int position) {
        // Each call builds a new row view from the adapter's current data, so a row taken after a
        // change shows that change.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void findsPlacesBulletinsAndInstructionsAndKeepsTheWordsInTheHistory() {
        postAtTheStreet();
        open("all", false);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_choose_type).getVisibility());
        searchFor("步行街");

        ListView places = list(R.id.search_place_result_list);
        // Only 王府井步行街 matches the words, so the place list has exactly one row.
        assertEquals(1, places.getAdapter().getCount());
        View place = row(places, 0);
        assertEquals("王府井步行街", text(place, R.id.followedplace_loc_name));
        assertEquals("步行街今晚有灯会", text(place, R.id.followedplace_nowlocation_bulletin_content));
        place.findViewById(R.id.followedplace_loc_attention_icon).performClick();
        // The follow is checked on the server first, then on a newly built row, because the
        // clicked row view itself is not redrawn.
        ServerRule.await(() -> me.follows.contains(18));
        ServerRule.await(() -> "已关注".equals(text(row(places, 0), R.id.followedplace_loc_attention_icon)));
        // The row click must open place detail for place 18 and record the words in the history.
        places.performItemClick(place, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(18, detail.getIntExtra("place_id", 0));
        // History is kept in preferences named by the logged-in account, with each entry followed
        // by "@@", so one search of 步行街 reads "步行街@@".
        assertEquals("步行街@@", SPUtils.getInstance(SPUtils.getInstance().getString("ACCOUNT")).getString("SEARCH_ALL_RECORD"));

        // The bulletin and instruction tabs show results of the same search without typing again.
        search.findViewById(R.id.search_bulletin_tb).performClick();
        ListView bulletins = list(R.id.search_bulletin_result_list);
        bulletins.performItemClick(row(bulletins, 0), 0, 0);
        Intent bulletin = shadowOf(search).getNextStartedActivity();
        assertEquals(BulletinDetailActivity.class.getName(), bulletin.getComponent().getClassName());

        search.findViewById(R.id.search_instruction_tb).performClick();
        ListView instructions = list(R.id.search_instruction_result_list);
        instructions.performItemClick(row(instructions, 0), 0, 0);
        Intent instruction = shadowOf(search).getNextStartedActivity();
        assertEquals(InstructionDetailActivity.class.getName(), instruction.getComponent().getClassName());
        // Only one instruction exists, so the first key of the store's map is its id.
        assertEquals(server.store().instructions.keySet().iterator().next().intValue(), instruction.getIntExtra("instruction_id", 0));
    }

    @Test
    public void bulletinRowsCommentBroadcastAndShareToAPlace() {
        postAtTheStreet();
        open("bulletin", true);
        assertEquals(View.GONE, search.findViewById(R.id.search_choose_type).getVisibility());
        searchFor("灯会");
        ListView bulletins = list(R.id.search_bulletin_result_list);
        Store.Bulletin posted = server.store().bulletins.values().iterator().next();

        row(bulletins, 0).findViewById(R.id.bulletin_list_public_comment).performClick();
        // Commenting opens a dialog; the comment must reach the store with the bulletin's id as
        // its target.
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.all_comment_content)).setText("一起去看");
        comment.findViewById(R.id.all_comment_commit).performClick();
        ServerRule.await(() -> server.store().comments.values().stream().anyMatch(c -> c.target == posted.id && "一起去看".equals(c.content)));

        row(bulletins, 0).findViewById(R.id.bulletin_list_broadcast_rl).performClick();
        Intent broadcast = shadowOf(search).getNextStartedActivity();
        assertEquals(BulletinBroadCastActivity.class.getName(), broadcast.getComponent().getClassName());
        assertEquals(posted.id, broadcast.getIntExtra("bulletin_id", 0));

        row(bulletins, 0).findViewById(R.id.bulletin_list_forward_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_place).performClick();
        Intent picker = shadowOf(search).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), picker.getComponent().getClassName());
        // Feeds the place picker's result back with request code 101 and place 19, as if the user
        // had picked it.
        shadowOf(search).receiveResult(picker, 101, new Intent().putExtra("place_id", 19));
        ServerRule.await(() -> "转发见闻成功".equals(ShadowToast.getTextOfLatestToast()));
        // The forward shows up in the bulletin's reach list under the picked place.
        assertTrue(posted.reach.stream().anyMatch(r -> r.placeId == 19));
    }

    @Test
    public void instructionRowsCommentAndShareToAFriend() {
        postAtTheStreet();
        open("instruction", false);
        searchFor("怎么走");
        ListView instructions = list(R.id.search_instruction_result_list);
        Store.Instruction posted = server.store().instructions.values().iterator().next();
        row(instructions, 0).findViewById(R.id.placeinstruction_list_comment).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.all_comment_content)).setText("收到");
        comment.findViewById(R.id.all_comment_commit).performClick();
        ServerRule.await(() -> server.store().comments.values().stream().anyMatch(c -> c.onInstruction && c.target == posted.id));

        row(instructions, 0).findViewById(R.id.placeinstruction_list_forward).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Sharing an instruction offers no place choice, so the dialog hides it.
        assertEquals(View.GONE, share.findViewById(R.id.share_dialog_place).getVisibility());
        share.findViewById(R.id.share_dialog_friend).performClick();
        Intent friends = shadowOf(search).getNextStartedActivity();
        assertEquals(ChooseConversationActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(posted.id, friends.getIntExtra("instruction_id", 0));
    }

    @Test
    public void emptyWordsAreRefusedNothingFoundSaysSoAndTheHistoryRepeatsAndClears() {
        // Nothing is posted here: "火星" finds nothing, while "天主堂" finds a place the server already
        // has.
        server.signUp("13800000062", "搜索者", "secret1");
        open("all", false);
        searchFor("   ");
        // Blank words count as empty and are refused with a toast.
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());

        searchFor("火星");
        ServerRule.await(() -> search.findViewById(R.id.search_no_result_tip).getVisibility() == View.VISIBLE);
        searchFor("天主堂");
        ListView places = list(R.id.search_place_result_list);
        assertEquals("王府井天主堂", text(row(places, 0), R.id.followedplace_loc_name));

        // Typing again shows the history, newest first; a tag searches its words again.
        ((EditText) search.findViewById(R.id.search_content_et)).setText("天");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_last_record_rl).getVisibility());
        TagFlowLayout history = search.findViewById(R.id.search_last_record_label);
        // Only two searches were kept; the blank one was refused and left no tag.
        assertEquals(2, history.getChildCount());
        server.events.clear();
        // Newest first puts "火星", the older search, at index 1; clicking it searches again and
        // fills the box.
        history.getChildAt(1).performClick();
        // Waits on the place search event rather than on a list, since this search finds no rows.
        ServerRule.await(() -> server.find(BusEvent.Type.SEARCH_PLACE_SUCCESS) != null);
        assertEquals("火星", ((EditText) search.findViewById(R.id.search_content_et)).getText().toString());
        assertTrue(search.findViewById(R.id.search_no_result_tip).getVisibility() == View.VISIBLE);

        search.findViewById(R.id.search_all_clear_history_tv).performClick();
        // Clearing empties the same tag layout in place.
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void anInstructionCountingACommentThatDidNotComeWithItShowsNoComments() {
        // comment_count says 1 while the comments array is empty, which is the mismatch this test
        // covers.
        InstructionListRes.ListBean item = new Gson().fromJson("{\"id\":1,\"name\":\"步行街怎么走\",\"comment_count\":1,\"comments\":[]}",
                InstructionListRes.ListBean.class);
        // The row is built straight from the adapter with a null parent, so no screen is needed.
        View row = new SearchInstructionListItemAdapter(List.of(item), RuntimeEnvironment.getApplication()).getView(0, null, null);
        // The title shows the name inside 【】 brackets.
        assertEquals("【步行街怎么走】", text(row, R.id.placeinstruction_list_title));
        assertEquals(View.GONE, row.findViewById(R.id.placeinstruction_list_comments_rl).getVisibility());
    }
}
