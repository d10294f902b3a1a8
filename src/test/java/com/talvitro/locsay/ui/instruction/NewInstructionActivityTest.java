/*
 * Covers NewInstructionActivity in both creating and editing. One test opens the form from the
 * empty "my instructions" list, fills it, picks a place and a picture, and reads the upload back
 * from its URL. It then checks the result code and sees the new row on the list. Another edits an
 * instruction posted through the repository, with a picture already in the store, and checks it is
 * changed rather than duplicated. The third walks the form's checks in order. Helpers answer the
 * place picker and the gallery by feeding results to the screen, clearing earlier started intents
 * first, and pause waits out the tap filter between repeated taps.
 */
package com.talvitro.locsay.ui.instruction;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.apidata.InstructionReq;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.my.MyInstructionActivity;
import com.talvitro.locsay.ui.my.MyInstructionActivityTest;
import com.talvitro.locsay.ui.place.PlaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting an instruction from the empty "my instructions" list, editing one, and the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class NewInstructionActivityTest extends ServerRule.Base {


    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the place picker that the place row opened. */
    static void pickPlace(NewInstructionActivity post, int placeId, String name) {
        // Started intents are drained first, so the next started activity read below is the place
        // picker and not an intent the screen started earlier.
        drain(post);
        post.findViewById(R.id.newknowledge_locate_rl).performClick();
        Intent picker = shadowOf(post).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer is sent under request code 101, with the place id, name and
        // coordinates the screen reads back.
        shadowOf(post).receiveResult(picker, 101, new Intent().putExtra("place_id", placeId).putExtra("place_name", name)
                .putExtra("point_x", 116.39).putExtra("point_y", 39.90));
    }

    /** Forgets what the screen started so far (the storage permission request it makes on opening). */
    private static void drain(android.app.Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    /** Waits past ClickFilter's one second (real time) and ButterKnife's debounce, so the next tap counts. */
    private static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interrupt is rethrown as an AssertionError, so the test fails instead of carrying
            // on without the wait.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String picture() throws IOException {
        // System.nanoTime() gives each call its own file name in the app's cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return file.getPath();
    }

    @Test
    public void anInstructionPostedWithAPictureReachesTheServerAndShowsInMyInstructions() throws IOException {
        Store.Account me = server.signUp("13800000001", "小明", "secret1");
        // The list screen starts empty, and tapping its empty tip is what opens the
        // new-instruction form.
        ActivityController<MyInstructionActivity> mine = Robolectric.buildActivity(MyInstructionActivity.class).setup();
        TextView empty = mine.get().findViewById(R.id.myinstruction_result_tip);
        empty.performClick();
        Intent open = shadowOf(mine.get()).getNextStartedActivity();
        assertEquals(NewInstructionActivity.class.getName(), open.getComponent().getClassName());
        // The list is paused and stopped here, then resumed later to show that it reloads and
        // picks up the new row.
        mine.pause().stop();

        NewInstructionActivity post = Robolectric.buildActivity(NewInstructionActivity.class, open).setup().get();
        // The form is filled only after the TX_COSKEY_SUCCESS event that the screen triggers on
        // opening has been seen.
        ServerRule.await(() -> server.find(BusEvent.Type.TX_COSKEY_SUCCESS) != null);
        ((TextView) post.findViewById(R.id.newknowledge_title_et)).setText("午门开放时间");
        ((TextView) post.findViewById(R.id.newknowledge_content_et)).setText("周一闭馆，其余 8:30 开门");
        pickPlace(post, 17, "故宫博物院午门");
        assertEquals("故宫博物院午门", ((TextView) post.findViewById(R.id.newknowledge_locate_tv)).getText().toString());

        RecyclerView grid = post.findViewById(R.id.newknowledge_recycler);
        drain(post);
        // Tapping the first grid cell opens the gallery; with one picture chosen the grid holds
        // two items.
        grid.getChildAt(0).performClick();
        Intent gallery = shadowOf(post).getNextStartedActivity();
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        String picture = picture();
        chosen.add(new LocalMedia(picture, "image/png"));
        shadowOf(post).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        idle();
        assertEquals(2, grid.getAdapter().getItemCount());

        post.findViewById(R.id.newknowledge_create).performClick();
        ServerRule.await(() -> !server.store().instructions.isEmpty());
        Store.Instruction stored = server.store().instructions.values().iterator().next();
        assertEquals("午门开放时间", stored.name);
        assertEquals("周一闭馆，其余 8:30 开门", stored.content);
        assertEquals(17, stored.placeId);
        assertEquals(me.id, stored.author);
        assertEquals(1, stored.images.size());
        // The stored image URL is opened and its bytes compared with the local file, proving the
        // upload kept the content intact.
        assertArrayEquals(Files.readAllBytes(Paths.get(picture)), new URL(stored.images.get(0)).openStream().readAllBytes());

        // String.valueOf turns a missing toast into "null" instead of throwing, so the poll keeps
        // waiting.
        ServerRule.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("知识发布成功"));
        // One second of looper time lets the screen finish with result code 101.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(post.isFinishing());
        assertEquals(101, shadowOf(post).getResultCode());

        // Resuming the list reloads it, giving one row and hiding the empty tip.
        mine.start().resume();
        ListView list = mine.get().findViewById(R.id.myinstruction_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(android.view.View.GONE, empty.getVisibility());
    }

    @Test
    public void anInstructionEditedFromMyInstructionsKeepsItsPlaceAndPictureAndIsChangedOnTheServer() throws IOException {
        server.signUp("13800000002", "小明", "secret1");
        InstructionReq req = new InstructionReq();
        req.setPlace_id(12);
        req.setName("天安门升旗");
        req.setContent("日出时分升旗");
        byte[] picture = Files.readAllBytes(Paths.get(picture()));
        // The picture is put straight into the store, and the image URL is built from the
        // "locsay.cos" system property plus the same key, so the instruction points at an object
        // the server can return.
        server.store().objects.put("weiyu-instruction-picture-YOUR_APP_ID/posted.png", picture); // posted before
        req.setImages(new ArrayList<>(Collections.singletonList(System.getProperty("locsay.cos") + "/weiyu-instruction-picture-YOUR_APP_ID/posted.png")));
        InstructionRepository.newInstruction(RuntimeEnvironment.getApplication(), req);
        server.await(BusEvent.Type.NEW_INSTRUCTION_SUCCESS);
        Store.Instruction instruction = server.store().instructions.values().iterator().next();
        MyInstructionActivity mine = MyInstructionActivityTest.open(0);
        ListView list = mine.findViewById(R.id.myinstruction_result_list);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        MyInstructionActivityTest.row(list, 0).findViewById(R.id.instruction_list_edit).performClick();

        NewInstructionActivity edit = Robolectric.buildActivity(NewInstructionActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals("编辑知识", ((TextView) edit.findViewById(R.id.newknowledge_title_tv)).getText().toString());
        assertEquals("天安门升旗", ((TextView) edit.findViewById(R.id.newknowledge_title_et)).getText().toString());
        assertEquals("天安门", ((TextView) edit.findViewById(R.id.newknowledge_locate_tv)).getText().toString());
        RecyclerView grid = edit.findViewById(R.id.newknowledge_recycler);
        // The grid reaches two items, one more than the single stored picture, once the existing
        // image has loaded.
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 2);
        ServerRule.await(() -> server.find(BusEvent.Type.TX_COSKEY_SUCCESS) != null);
        drain(edit);
        // In edit mode a tap on the place row starts no picker, so the place cannot be changed.
        edit.findViewById(R.id.newknowledge_locate_rl).performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());

        ((TextView) edit.findViewById(R.id.newknowledge_content_et)).setText("日出时分升旗，需提前安检");
        idle();
        edit.findViewById(R.id.newknowledge_create).performClick();
        ServerRule.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("日出时分升旗，需提前安检", instruction.content);
        assertEquals(12, instruction.placeId);
        assertEquals(1, instruction.images.size());
        assertArrayEquals(picture, new URL(instruction.images.get(0)).openStream().readAllBytes());
        // There is still only one stored instruction, so the edit updated it in place instead of
        // creating another.
        assertEquals(1, server.store().instructions.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theFormAsksForATitleThenContentOrAPictureThenAPlace() {
        server.signUp("13800000003", "小明", "secret1");
        // With no extras the form opens in create mode, empty.
        NewInstructionActivity post = Robolectric.buildActivity(NewInstructionActivity.class).setup().get();
        TextView create = post.findViewById(R.id.newknowledge_create);

        // The checks run in order: title first, then content or a picture, then place; pause()
        // separates the taps so each one is handled.
        create.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.newknowledge_title_et)).setText("午门开放时间");
        pause();
        create.performClick();
        assertEquals("请选择图片或输入知识内容", ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.newknowledge_content_et)).setText("周一闭馆");
        pause();
        create.performClick();
        assertEquals("请选择知识位置", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        // After all three refusals nothing has been stored and the form is still open.
        assertTrue(server.store().instructions.isEmpty());
        assertTrue(!post.isFinishing());
    }
}
