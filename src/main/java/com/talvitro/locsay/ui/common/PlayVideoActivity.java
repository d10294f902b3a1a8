/*
 * Shows a player screen for one audio or video item described by intent extras. The "type" extra
 * chooses the player: "voice" sends the URL to the audio view, and anything else uses the video
 * view. The video view plays a local file path with a thumbnail decoded from disk when one is
 * given, or otherwise a remote URL with a thumbnail that Picasso loads. The player handles back
 * presses first, and every player is released when the activity pauses.
 */
package com.talvitro.locsay.ui.common;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.Jzvd;

import com.jaeger.library.StatusBarUtil;
import com.talvitro.locsay.R;
import com.talvitro.locsay.im.utils.BitmapUtils;
import com.talvitro.locsay.widget.JzvdStdMp3;
import com.squareup.picasso.Picasso;

public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        com.jaeger.library.StatusBarUtil.setColor(this, 0xff000000, 0);

        String title = this.getIntent().getStringExtra("video_title");
        String url = this.getIntent().getStringExtra("video_url");
        String imgUrl = this.getIntent().getStringExtra("img_url");
        String imgPath = getIntent().getStringExtra("img_path");
        String videoPath = getIntent().getStringExtra("video_path");

        // A missing height or width extra reads as 0, which selects the square thumbnail size
        // below.
        Integer imgHeight = this.getIntent().getIntExtra("img_height",0);
        Integer imgWidth = this.getIntent().getIntExtra("img_width",0);

        String type = this.getIntent().getStringExtra("type");

        CustomJzvd jz_view = findViewById(R.id.jz_video);
        JzvdStdMp3 jz_voice = (JzvdStdMp3)findViewById(R.id.jz_voice);
        // The intent must carry a "type" extra, because a null value here throws a
        // NullPointerException.
        if (type.equals("voice")){
            jz_voice.setVisibility(View.VISIBLE);
            jz_view.setVisibility(View.GONE);

            jz_voice.setUp(url, title);

            Drawable drawable= getResources().getDrawable(R.drawable.play_voice);
            jz_voice.thumbImageView.setBackground(drawable);
        }else {
            // A local video path takes precedence over the URL, and in that case the title extra
            // and image URL are ignored.
            if(videoPath!=null){

                jz_voice.setVisibility(View.GONE);
                jz_view.setVisibility(View.VISIBLE);

                jz_view.setUp(videoPath, "视频");
                if(imgPath!=null){
                    Bitmap bitmap = BitmapUtils.getBitmapFormPath(imgPath);
                    jz_view.thumbImageView.setImageBitmap(bitmap);
                }

            }else {
                jz_voice.setVisibility(View.GONE);
                jz_view.setVisibility(View.VISIBLE);

                jz_view.setUp(url, title);
                if (!TextUtils.isEmpty(imgUrl)) {
                    int img_width,img_height;
                    // The width is fixed at 200 and the height keeps the source aspect ratio, so
                    // 1080 high by 1920 wide gives 200 × 0.5625 = 112.5, truncated to 112.
                    if(imgHeight==0||imgWidth==0){
                        img_width =200;
                        img_height = 200;
                    }else{
                        img_width = 200;
                        img_height = (int)(((double)imgHeight/imgWidth) * (double)img_width);
                    }

                    Picasso.get()
                            .load(imgUrl)
                            .resize(img_width,img_height)
                            .centerCrop()
                            .into(jz_view.thumbImageView);
                }
            }

        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }


    @Override
    public void onBackPressed() {
        // When the player consumes the press, for example to leave fullscreen, the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback does not survive leaving the screen, and nothing here restarts it on resume.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are ignored on purpose.
    }
}
