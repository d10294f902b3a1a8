/*
 * Full-screen pager over image paths passed in the intent, opening at a given index; tapping a
 * photo closes the screen. Each page is a zoomable PhotoView filled by Picasso, either directly
 * with a loading dialog shown after 300 ms or through ViewTransformation, depending on
 * showOriginal. The save button asks for confirmation. A worker thread then downloads the current
 * page's image with Glide, copies it into the picture directory as a timestamped JPEG and
 * registers it with the media store and scanner.
 */
package com.talvitro.locsay.widget.wninegridview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.R;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.im.utils.BitmapUtils;
import com.talvitro.locsay.widget.FileUtil;
import com.talvitro.locsay.widget.LoadingDialog;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.transform.ViewTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MultiPictureActivity extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Chooses which Picasso load path instantiateItem uses for new pages.
     */
    boolean showOriginal = true;
    String[] imagePaths;
    /**
     * Kept in step with the selected page by the page-change listener and read by saveImage on the
     * worker thread.
     */
    int currentPosition;
    /**
     * One flag for all pages: it is set before pages are built and cleared by the first load
     * callback, so the delayed loading dialog appears only while no load has finished.
     */
    boolean loading;

    TextView originalView;
    TextView saveView;
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multipicture);
        StatusBarUtil.setColor(this, Color.BLACK, 0);
        viewPager = findViewById(R.id.iv_photo);
        currentPosition = getIntent().getIntExtra("position", 0);
        // These keys match those NineGridlayout puts into the intent; position defaults to 0.
        imagePaths = getIntent().getExtras().getStringArray("picarray");
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);
        loading = true;
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        originalView = findViewById(R.id.iv_original_tv);
        originalView.setOnClickListener(view -> onOriginalClick(adapter, view));
        saveView = findViewById(R.id.iv_save_tv);
        saveView.setOnClickListener(view -> onSaveClick(view));
    }

    private void onOriginalClick(PhotoPagerAdapter adapter, View view) {
        showOriginal = true;
        // Because getItemPosition returns POSITION_NONE, every page is rebuilt and reloaded under
        // the current flag.
        adapter.notifyDataSetChanged();
        originalView.setVisibility(View.GONE);
    }

    private void onSaveClick(View view) {
        new XPopup.Builder(this)
                .asConfirm("保存图片", "确认是否保存该图片？", () -> {
                    startSave();
                }).show();
    }

    private void startSave() {
        // Runs on its own thread because Glide's downloadOnly(...).get() blocks until the file is
        // ready.
        new Thread(() -> {
            saveImage();
        }).start();
    }

    private void saveImage() {
        String path = imagePaths[currentPosition];
        // Only paths beginning with http are saved; any other path returns without a tip.
        if (path.startsWith("http") || path.startsWith("https")) {
            try {
                // Returns the cached file of the full-size download.
                File sourceFile = Glide.with(this).load(path).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                File tmpDir = new File(ApiConfig.TMP_DIR);
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                // The file name is the current time in milliseconds, e.g. PICTURE_DIR +
                // 1234567890123 + ".jpg".
                final String filePath =  ApiConfig.PICTURE_DIR + System.currentTimeMillis() + ".jpg";
                FileUtil.copyFile(sourceFile, filePath);
                // The picture is inserted into the media store and announced by a scanner
                // broadcast so that gallery apps list it.
                BitmapUtils.addMediaStore(this, new File(filePath), filePath);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(filePath)));
                sendBroadcast(intent);
                TipPopupUtils.showTipWithTime(this, "保存成功", 1000);

            } catch (Exception e) {
                e.printStackTrace();
                // The failure tip is posted to the UI thread because this code runs on the worker
                // thread.
                runOnUiThread(() -> TipPopupUtils.showTipWithTime(this, "保存失败", 1000));
            }
        }
    }

    /**
     * Builds one PhotoView per path. The view itself is the page key, which isViewFromObject and
     * destroyItem rely on.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private Activity activity;

        public PhotoPagerAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return imagePaths.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(container.getContext());
            // The attacher adds zoom and tap handling; update() after a load refreshes it for the
            // new drawable.
            PhotoViewAttacher attacher = new PhotoViewAttacher(view);
            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    activity.finish();
                }

                public void onOutsidePhotoTap() {

                }
            });
            if (showOriginal) {
                //如果图片加载超过300ms显示loading动画
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loads that finish within 300 ms clear loading first, so no dialog
                            // appears; slower ones show it on the UI thread.
                            Thread.sleep(300);
                            if (loading) {
                                runOnUiThread(() -> showLoadingDialog());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    private void showLoadingDialog() {
                        // Reuses a dialog created by an earlier page instead of making another.
                        if (progressDialog != null) {
                            progressDialog.show();
                        } else {
                            progressDialog = LoadingDialog.show(MultiPictureActivity.this, "", false, LoadingDialog.BALL_TYPE);
                        }
                    }
                }).start();
                Picasso.get().load(imagePaths[position]).into(view, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Clearing the flag stops a still-sleeping thread from showing the dialog,
                        // and dismiss hides one already shown.
                        loading = false;
                        attacher.update();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors also clear the flag and hide the dialog, so a failed image leaves
                        // no dialog open.
                        loading = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                // ViewTransformation receives the target view; failures leave the page empty.
                Picasso.get().load(imagePaths[position]).transform(new ViewTransformation(view)).into(view, new Callback() {
                    @Override
                    public void onSuccess() {
                        attacher.update();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
