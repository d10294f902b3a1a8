/*
 * Builds a black full-screen frame around a VideoView in code, reads the video's Uri from the
 * starting intent, plays it with standard controls and closes itself when playback ends or no Uri
 * was given.
 */
package com.talvitro.locsay.im.component.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a downloaded chat video full screen. Extras: camera_video_path (Uri of the file) and
 * oriention ("1" for a landscape video).
 */
public class VideoViewActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before the content is set; any other value keeps the default.
        if ("1".equals(getIntent().getStringExtra("oriention"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        Uri uri = getIntent().getParcelableExtra("camera_video_path");
        // Without a Uri there is nothing to play, so the screen closes at once.
        if (uri == null) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        // Finishing on completion returns to the previous screen after one play.
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the screen is destroyed, whether the video ended or was left early.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
