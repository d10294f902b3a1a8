/*
 * Checks the player screen and the multi-picture preview, each opened through the Screens rule.
 * Opened with type video, the player shows the video view with title 视频, the given clip path and a
 * cover loaded from img_path. Opened with type voice, it shows the voice view with the given title
 * and url and a thumbnail background, and back finishes it. The preview starts at position 1,
 * showing 2/3. Unchecking a picture there and paging on must return only the still-chosen paths
 * with RESULT_OK. A preview opened without change_selected hides the checkbox and returns
 * RESULT_CANCELED.
 */
package com.talvitro.locsay.ui.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.ui.reglog.Screens;
import com.talvitro.locsay.view.MultiImagePreviewActivity;
import com.talvitro.locsay.widget.JzvdStdMp3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video and voice player: the player each kind gets; and the picture preview that hands back the pictures still
 * chosen. (The picture viewer saving a posted picture: bulletin.JianwenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest extends ServerRule.Base { // sets the server's address before common.ApiConfig is loaded
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aVideoAndAVoiceEachGetTheirPlayerWithTitleAndCover() throws Exception {
        // An 8x8 PNG written to the cache gives the video player a real cover file to load.
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The clip file itself is not written; only the player's url is checked to end in
        // clip.mp4.
        Intent video = new Intent(app, PlayVideoActivity.class).putExtra("type", "video")
                .putExtra("video_path", new File(app.getCacheDir(), "clip.mp4").getPath()).putExtra("img_path", cover.getPath());
        PlayVideoActivity player = screens.open(PlayVideoActivity.class, video);
        CustomJzvd screen = player.findViewById(R.id.jz_video);
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.jz_voice).getVisibility());
        assertEquals("视频", screen.titleTextView.getText().toString());
        assertTrue(screen.jzDataSource.getCurrentUrl().toString().endsWith("clip.mp4"));
        assertNotNull(screen.thumbImageView.getDrawable());

        Intent voice = new Intent(app, PlayVideoActivity.class).putExtra("type", "voice")
                .putExtra("video_title", "[音频1]").putExtra("video_url", "http://127.0.0.1:1/v.mp3");
        PlayVideoActivity voicePlayer = screens.open(PlayVideoActivity.class, voice);
        JzvdStdMp3 speaker = voicePlayer.findViewById(R.id.jz_voice);
        assertEquals(View.VISIBLE, speaker.getVisibility());
        assertEquals(View.GONE, voicePlayer.findViewById(R.id.jz_video).getVisibility());
        assertEquals("[音频1]", speaker.titleTextView.getText().toString());
        // The voice url is compared whole, while the video url is only checked by its suffix.
        assertEquals("http://127.0.0.1:1/v.mp3", speaker.jzDataSource.getCurrentUrl());
        assertNotNull(speaker.thumbImageView.getBackground());
        voicePlayer.onBackPressed();
        assertTrue(voicePlayer.isFinishing());
    }

    @Test
    public void thePreviewHandsBackThePicturesLeftChosen() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("file:///sdcard/a.jpg", "file:///sdcard/b.jpg", "file:///sdcard/c.jpg"));
        // Position 1 selects the second picture, so the counter reads 2/3. change_selected shows
        // the checkbox, and every picture starts checked.
        Intent intent = new Intent(app, MultiImagePreviewActivity.class).putExtra("images", images)
                .putExtra("position", 1).putExtra("change_selected", true);
        MultiImagePreviewActivity preview = screens.open(MultiImagePreviewActivity.class, intent);
        TextView index = preview.findViewById(R.id.index_count_tv);
        CheckBox chosen = preview.findViewById(R.id.check_box);
        assertEquals("2/3", index.getText().toString());
        assertTrue(chosen.isChecked());
        // Unchecking b and then moving to page index 2 leaves b out; the checkbox then shows c's
        // state, still checked.
        chosen.setChecked(false);
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        assertTrue(chosen.isChecked());

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The result keeps the original order without b: a, then c.
        assertEquals(Arrays.asList("file:///sdcard/a.jpg", "file:///sdcard/c.jpg"), shadowOf(preview).getResultIntent().getSerializableExtra("images"));

        // Without change_selected the preview only views: the checkbox is gone, and back returns
        // RESULT_CANCELED.
        MultiImagePreviewActivity viewOnly = screens.open(MultiImagePreviewActivity.class, new Intent(app, MultiImagePreviewActivity.class).putExtra("images", images));
        assertEquals(View.GONE, viewOnly.findViewById(R.id.check_box).getVisibility());
        viewOnly.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewOnly).getResultCode());
    }
}
