/*
 * Checks a picked video against size and length limits, re-encodes it at a resolution chosen from
 * its aspect ratio, and saves a thumbnail of the result. compressVideo picks a free file name in
 * the cache movie folder, then reads metadata, processes the video and writes the thumbnail on a
 * new thread. The outcome is sent to the callback from that thread: onSuccess with the paths,
 * output size and source duration, or onFail with a message.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.talvitro.locsay.common.AppConstants;
import com.talvitro.locsay.im.utils.BitmapUtils;
import com.talvitro.locsay.im.utils.FileUtil;

import java.io.File;

public class VideoCompressor {

    public static File getTempMovieDir(Context context) {
        File dir = new File(context.getCacheDir(), "movie");
        // The mkdirs result is ignored; if the folder already exists it just returns false.
        dir.mkdirs();
        return dir;
    }

    public static void compressVideo(final Uri uri, final Context context, final VideoCompressCallback callback) {
        final File outputDir = getTempMovieDir(context);
        File f = new File(outputDir, "process_video" + ".mp4");
        int n = 0;
        while (f.exists()) {
            f = new File(outputDir, "process_video" + ++n + ".mp4"); // 以"process_video.mp4","process_video1.mp4","process_video2.mp4".....的顺序确定路径
        }

        // 返回由此抽象路径名表示的文件的绝对路径名的字符串路径、
        final String outputPath = f.getAbsolutePath();

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                    // The retriever reads a file path resolved from the uri, while the processing
                    // step below takes the uri itself.
                    retriever.setDataSource(FileUtil.getPathFromUri(uri));

                    String sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String sBitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);

                    // Missing or non-numeric metadata throws here and ends in the generic failure
                    // callback.
                    int width = Integer.parseInt(sWidth);
                    int height = Integer.parseInt(sHeight);
                    int bitRate = Integer.parseInt(sBitRate);
                    int highParam = Math.max(height, width);
                    int lowParam = Math.min(height, width);
                    // Long side over short side, so orientation does not change the ratio;
                    // 1920x1080 gives about 1.78.
                    double paramRatio = (double) highParam / lowParam;

                    String sDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                    int duration = Integer.parseInt(sDuration);
                    // Estimated bytes are the milliseconds converted to seconds, times bits per
                    // second, divided by 8. Example: 30 s at 8,000,000 bps is 30,000,000 bytes,
                    // under the limit. This check runs first, so a clip that is both too big and
                    // too long reports the size.
                    double validWithContent = duration / 1000.0 * bitRate / 8;
                    //100M=1024 * 1024 * 100=104857600
                    if (validWithContent > 104857600) {
                        callback.onFail("视频大于100M！");
                        return;
                    }
                    // Exactly 30000 ms still passes.
                    if (duration > 1000*30) {
                        callback.onFail("请选择时长小于30秒的视频！");
                        return;
                    }

                    // The target is 1,000,000 bps, lowered to the source rate when that is
                    // smaller.
                    int newBitRate = 1000000;
                    if (newBitRate > bitRate) {
                        newBitRate = bitRate;
                    }

                    int outWidth = 0;
                    int outHeight = 0;
                    // The ratio falls into one of four bands: 1.9 and up, 1.5 up to 1.9, strictly
                    // between 1.3 and 1.5, and 1.3 or less. The taller side gets the larger output
                    // value. Example: a 1080x1920 portrait clip (ratio 1.78) lands in the second
                    // band and becomes 540 wide by 960 high.
                    if (paramRatio >= 1.9) {
                        if (height > width) {
                            outHeight = 1500;
                            outWidth = 720;
                        } else {
                            outWidth = 1500;
                            outHeight = 720;
                        }
                    }
                    if (paramRatio < 1.9 && paramRatio >= 1.5) {
                        if (height > width) {
                            outHeight = 960;
                            outWidth = 540;

                        } else {
                            outHeight = 540;
                            outWidth = 960;

                        }
                    }
                    if (paramRatio < 1.5 && paramRatio > 1.3) {
                        if (height > width) {
                            outHeight = 760;
                            outWidth = 544;

                        } else {
                            outHeight = 544;
                            outWidth = 760;
                        }
                    }
                    if (paramRatio <= 1.3) {
                        if (height > width) {
                            outHeight = 960;
                            outWidth = 720;

                        } else {
                            outHeight = 720;
                            outWidth = 960;
                        }
                    }
                    // A square source first gets the last band's size through the else branch,
                    // then this overrides it to 720 by 720.
                    if (paramRatio == 1) {
                        outHeight = 720;
                        outWidth = 720;
                    }

                    // The processor is given the source uri, the output path, the chosen size, the
                    // capped bitrate and a frame rate of 30; progress is only logged. The
                    // thumbnail steps below run after process() returns.
                    com.hw.videoprocessor.h.processor(context)
                            .input(uri)
                            .output(outputPath)
                            .outWidth(outWidth)
                            .outHeight(outHeight)
                            .progressListener(new com.hw.videoprocessor.b.k() {
                                @Override
                                public void onProgress(float progress) {
                                    Log.d("videopress", "onProgress: " + progress);
                                }
                            }).bitrate(newBitRate).frameRate(30).process();

                    MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();

                    // This local uri shadows the parameter and points at the newly written output
                    // file.
                    Uri uri = Uri.parse(outputPath);
                    retriever1.setDataSource(context, uri);
                    // With no time given, the retriever returns a representative frame of the
                    // output.
                    Bitmap frame = retriever1.getFrameAtTime();
                    retriever1.release();

                    // The thumbnail is named with the current time in milliseconds and stored in
                    // the app's video folder.
                    String imagePath = AppConstants.VIDEO_DIR + System.currentTimeMillis() + ".jpg";
                    BitmapUtils.storeBitmap(new File(imagePath), frame);

                    callback.onSuccess(outputPath, imagePath, outWidth, outHeight, duration);
                    success = true;

                } catch (Exception e) {
                    // Any exception, including one thrown by onSuccess itself, leads to onFail, so
                    // a caller may receive both.
                    e.printStackTrace();
                    callback.onFail("发送失败");
                    return;
                }

                if (!success) {
                    callback.onFail("发送失败");
                }
            }
        }).start();
    }

    //回调接口  返回相关信息
    public interface VideoCompressCallback {
        /**
         * duration is the source length in milliseconds, taken from its metadata.
         */
        void onSuccess(String outputPath,String thumbImagePath, int outWidth,int outHeight,int duration);

        void onFail(String error);
    }
}
