package com.talvitro.locsay.ui.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.ui.reglog.Screens;
import com.talvitro.locsay.view.MultiImagePreviewActivity;
import com.talvitro.locsay.widget.JzvdStdMp3;
import com.talvitro.locsay.widget.wninegridview.MultiPictureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2 and J3, the video and voice player and the picture viewers that bulletins and chats open: the player each kind
 * gets, the picture saved to the picture folder, and the preview that hands back the pictures still chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest extends ServerRule.Base { // sets the server's address before common.ApiConfig is loaded
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aVideoAndAVoiceEachGetTheirPlayerWithTitleAndCover() throws Exception {
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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
        assertEquals("http://127.0.0.1:1/v.mp3", speaker.jzDataSource.getCurrentUrl());
        assertNotNull(speaker.thumbImageView.getBackground());
        voicePlayer.onBackPressed();
        assertTrue(voicePlayer.isFinishing());
    }

    @Test
    public void theShownPictureIsSavedToThePictureFolder() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        HttpServer pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        pictures.start();
        try {
            String base = "http://127.0.0.1:" + pictures.getAddress().getPort();
            Intent intent = new Intent(app, MultiPictureActivity.class).putExtra("position", 1)
                    .putExtra("picarray", new String[]{base + "/a.png", base + "/b.png"});
            MultiPictureActivity viewer = screens.open(MultiPictureActivity.class, intent);
            assertEquals(1, ((ViewPager) viewer.findViewById(R.id.iv_photo)).getCurrentItem());
            File folder = new File(ApiConfig.PICTURE_DIR);
            int before = folder.exists() ? folder.listFiles(f -> f.isFile() && f.length() == bytes.length).length : 0;

            Screens.click(viewer, R.id.iv_save_tv);
            ArrayList<View> confirm = new ArrayList<>();
            viewer.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
            confirm.get(0).performClick();
            ServerRule.await(() -> folder.exists() && folder.listFiles(f -> f.isFile() && f.length() == bytes.length).length == before + 1);
        } finally {
            pictures.stop(0);
        }
    }

    @Test
    public void thePreviewHandsBackThePicturesLeftChosen() throws Exception {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("file:///sdcard/a.jpg", "file:///sdcard/b.jpg", "file:///sdcard/c.jpg"));
        Intent intent = new Intent(app, MultiImagePreviewActivity.class).putExtra("images", images)
                .putExtra("position", 1).putExtra("change_selected", true);
        MultiImagePreviewActivity preview = screens.open(MultiImagePreviewActivity.class, intent);
        TextView index = preview.findViewById(R.id.index_count_tv);
        CheckBox chosen = preview.findViewById(R.id.check_box);
        assertEquals("2/3", index.getText().toString());
        assertTrue(chosen.isChecked());
        chosen.setChecked(false);
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        assertTrue(chosen.isChecked());

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(Arrays.asList("file:///sdcard/a.jpg", "file:///sdcard/c.jpg"), shadowOf(preview).getResultIntent().getSerializableExtra("images"));

        MultiImagePreviewActivity viewOnly = screens.open(MultiImagePreviewActivity.class, new Intent(app, MultiImagePreviewActivity.class).putExtra("images", images));
        assertEquals(View.GONE, viewOnly.findViewById(R.id.check_box).getVisibility());
        viewOnly.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewOnly).getResultCode());
    }
}
