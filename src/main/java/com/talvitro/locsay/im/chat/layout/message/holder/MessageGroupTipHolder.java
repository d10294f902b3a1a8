/*
 * Binds chat rows for image and video messages whose details are packed into an '@'-separated
 * custom string on the message. layoutVariableViews picks the image or video path by message type,
 * and both paths size a thumbnail to a 360-pixel longest side and load it with Picasso. Tapping an
 * image opens a one-picture preview. Tapping a video looks for a local copy in the video download
 * directory, downloads it if it is missing or the wrong size, and then starts the player. The
 * downloading flag is shared by the tap handler and the download callback, so a second tap cannot
 * start another download.
 */
package com.talvitro.locsay.im.chat.layout.message.holder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.im.AppContextHolder;
import com.talvitro.locsay.im.message.MessageBuilder;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.im.util.FilePaths;
import com.talvitro.locsay.im.component.video.VideoViewActivity;
import com.talvitro.locsay.widget.wninegridview.MultiPictureActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 视频/图片消息视图
 */

public class MessageGroupTipHolder extends MessageContentHolder{

    private ImageView contentImage;
    private ImageView playButton;
    private TextView durationText;
    /**
     * Longest side, in pixels, of every thumbnail; the other side is scaled to keep the aspect
     * ratio.
     */
    private static final int thumbSize = 360;
    /**
     * True from the moment a video tap is accepted until the download result arrives or the 200 ms
     * reset runs; while it is set, further taps are ignored.
     */
    private boolean downloading;

    public MessageGroupTipHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
        contentImage = rootView.findViewById(R.id.content_image_iv);
        playButton = rootView.findViewById(R.id.video_play_btn);
        durationText = rootView.findViewById(R.id.video_duration_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, final int position) {
        // Unset background
        contentLayout.setBackground(null);

        // Type 144 takes the image layout and 145 the video layout; any other type only gets the
        // cleared background.
        switch (msg.getMsgType()){
            case 144:
                layoutImageMessage(msg, position);
                break;
            case 145:
                layoutVideoMessage(msg, position);
                break;
            default:
                break;
        }

    }

    /**
     * Gives the longer side thumbSize and scales the other side by the same ratio with integer
     * division, e.g. 800x600 becomes 360x270 and 600x800 becomes 270x360; equal sides take the
     * else branch and give 360x360.
     */
    private ViewGroup.LayoutParams fitLayoutParams(ViewGroup.LayoutParams params, MessageInfo msg){
        int width; int height;
        if (msg.getImgWidth() > msg.getImgHeight()){
            width = thumbSize;
            height = thumbSize * msg.getImgHeight() / msg.getImgWidth();
            params.width = width;
            params.height = height;
        }else{
            width = thumbSize * msg.getImgWidth() / msg.getImgHeight();
            height = thumbSize;
            params.width = width;
            params.height = height;
        }
        return params;
    }

    private void adjustImagePadding(){
        // Assumes the image's grandparent is a FrameLayout; the padding values are raw pixels, 17
        // on the left and 13 on the right.
        FrameLayout frame = (FrameLayout) contentImage.getParent().getParent();
        frame.setPadding(17, 0, 13, 0);
    }

    private void layoutImageMessage(final MessageInfo msg, final int position){
        adjustImagePadding();
        playButton.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        // 解析消息
        String customStr = msg.getTIMMessage().getCustomStr();
        String[] split = customStr.split("@");
        String fileName = split[0];
        String imgWidth = split[1];
        String imgHeight = split[2];
        // The URL is everything after the third '@' rather than split[3], so a URL that itself
        // contains '@' stays whole; in the example the offset is 5+3+3+3 = 14.
        String imageUrl = customStr.substring(fileName.length() + imgWidth.length() + imgHeight.length() +3);
        String thumbUrl = FilePaths.IMAGE_DOWNLOAD_DIR+fileName;
        int width = Integer.parseInt(imgWidth);
        int height = Integer.parseInt(imgHeight);
        int thumbWidth = thumbSize; int thumbHeight = thumbSize;
        // Same scaling as fitLayoutParams: 800x600 gives a 360x270 resize, and centerCrop fills
        // that box.
        if(width> height){
            thumbHeight =thumbSize*height/width;
        }else {
            thumbWidth= thumbSize*width/height;
        }
        Picasso.get().load(imageUrl).resize(thumbWidth,thumbHeight).centerCrop().into(contentImage);
        // The preview opens the remote URL, not a local file.
        contentImage.setOnClickListener(v1 -> { openPicturePreview(imageUrl,v1); });
        contentImage.setOnLongClickListener(v1 -> {
            onStatusClick(position, msg, v1);
            return true;
        });
    }
    /**
     * Starts the preview with a one-element picture array at index 0; FLAG_ACTIVITY_NEW_TASK is
     * required because the application context, not an activity, starts it.
     */
    private static void openPicturePreview(String url, View v){
        Intent intent=new Intent(MyApplication.getInstance(),MultiPictureActivity.class);
        intent.putExtra("position",0);
        String[] data = new String[1];
        data[0]=url;
        Bundle bundle=new Bundle();
        bundle.putStringArray("picarray", data);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
    /**
     * Forwards the long press to the adapter's listener when one is set, and always reports the
     * press as consumed.
     */
    private boolean onStatusClick(final int position, final MessageInfo msg, View view){
        if (longClickListener != null){
            longClickListener.onMessageLongClick(view, position, msg);
        }
        return true;
    }

    /**
     * 视频消息展示
     */
    private void layoutVideoMessage(final MessageInfo msg, final int position){
        adjustImagePadding();
        playButton.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        // 解析消息
        String customStr = msg.getTIMMessage().getCustomStr();
        // Expected fields, in order: file name, thumbnail width, thumbnail height, duration in
        // seconds, file size in bytes, video URL and thumbnail URL.
        String[] split = customStr.split("@");
        String fileName = split[0];
        String thumbWidth = split[1];
        String thumbHeight = split[2];
        String durationStr = split[3];
        long duration = 0;
        if(durationStr!=null){
            duration = Long.parseLong( split[3]);
        }
        long size = 0;
        if(split[4]!=null){
            size =Long.parseLong( split[4]);
        }
        String videoUrl = split[5];
        String thumbUrl = split[6];
        int width = Integer.parseInt(thumbWidth);
        int height = Integer.parseInt(thumbHeight);
        int thumbWidth1 = thumbSize; int thumbHeight1 = thumbSize;
        // Orientation flag passed to the player: "1" when the thumbnail is wider than tall,
        // otherwise "0".
        String ori = "0";
        if(width> height){
            ori = "1";
            thumbHeight1 =thumbSize*height/width;
        }else {
            thumbWidth1= thumbSize*width/height;
        }

        Picasso.get().load(thumbUrl).resize(thumbWidth1,thumbHeight1).centerCrop().into(contentImage);
        // Minutes and seconds from the duration, e.g. 125 gives 02:05; the minute field keeps
        // growing past 59 rather than rolling into hours.
        String d1 = String.format(Locale.US, "%02d:%02d", duration / 60, duration % 60);
        durationText.setText(d1);
        // The rebuilt message is kept for the download callback, which sets its status on failure;
        // the duration is multiplied by 1000 here.
        MessageInfo message = MessageBuilder.buildVideoMessage(
                thumbUrl, videoUrl,Integer.parseInt(thumbWidth), Integer.parseInt(thumbHeight), duration*1000);
        // Copied into finals so the click lambda can capture them.
        final long fSize = size;
        final String fOri = ori;
        contentLayout.setOnClickListener(v -> onVideoClick(fileName,fSize,position,fOri,videoUrl,message, v));
    }

    /**
     * 播发视频前，判断文件是否已经下载
     */
    private void onVideoClick(String fileName, long size, int position, String fOri, String videoUrl, MessageInfo message, View v){
        // A tap while a download or a launch is in progress does nothing.
        if(downloading){
            return;
        }
        String path = FilePaths.VIDEO_DOWNLOAD_DIR+fileName;
        File file = new File(path);
        // The file name comes from the message string, so a name such as ../x that resolves
        // outside the download directory is refused before anything is shown or written.
        if(!isInsideDir(FilePaths.VIDEO_DOWNLOAD_DIR, file)){
            return;
        }
        sendingProgress.setVisibility(View.VISIBLE);
        downloading = true;
        // 如果文件存在
        if(file.exists()){
            // A local file whose length equals the announced size counts as complete and plays at
            // once; otherwise the copy is deleted and fetched again.
            if(file.length()==size){
                adapter.notifyItemChanged(position);
                downloading = false;

                startVideoActivity(path,Uri.fromFile(file),fOri);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // 延迟200毫秒后重置下载状态
                    resetDownloading();
                },200);
            }else{
                // 文件异常
                downloading = false;
                file.delete();
                ToastUtils.showShort("视频下载中，请稍后");
                downloadVideo(videoUrl,path,message,position,fOri);
            }
        }else {
            ToastUtils.showShort("视频下载中，请稍后");
            // 文件不存在，开始下载
            downloadVideo(videoUrl,path,message,position,fOri);
        }
    }

    private void resetDownloading(){
        downloading = false;
    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved first; the
     * trailing separator keeps a sibling such as /data/videos2 from passing for /data/videos. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, File file){
        try {
            String base = new File(dir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * 下载视频文件
     */
    private void downloadVideo(String videoUrl, String path, MessageInfo message, int position, String fOri){
        // Writes to the same path that onVideoClick checks, so a later tap finds the file there
        // and compares its size.
        DownloadImpl.getInstance().with(MyApplication.getInstance()).target(new File(path)).setUniquePath(false).setForceDownload(true)
                .url(videoUrl).enqueue(new DownloadListenerAdapter() {
            @Override
            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
            }

            @Override
            public void onProgress(String url, long downloaded, long length, long usedTime) {
                super.onProgress(url, downloaded, length, usedTime);
            }

            @Override
            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                // Runs for both success and failure: the spinner is hidden, the row is refreshed
                // and the downloading flag is cleared before the outcome is examined.
                Log.i("video-progress"," path:"+path+" url:"+url+" length:"+new File(path.getPath()).length());
                sendingProgress.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                adapter.notifyItemChanged(position);
                downloading = false;
                if(throwable==null){
                    startVideoActivity(path.getPath(),Uri.fromFile(new File(path.getPath())),fOri);
                }else {
                    // A failure only marks the rebuilt message with status 6; no player is
                    // started.
                    message.setStatus(6);
                }
                return super.onResult(throwable, path, url, extra);
            }
        });
    }
    /**
     * Hides both status indicators, then opens the player with the path, its file Uri and the
     * orientation flag; NEW_TASK is needed because the application context starts it.
     */
    private void startVideoActivity(String path,Uri uri,String ori){
        statusView.setVisibility(View.GONE);
        sendingProgress.setVisibility(View.GONE);
        Intent intent = new Intent(AppContextHolder.getAppContext(), VideoViewActivity.class);
        intent.putExtra("camera_image_path", path);
        intent.putExtra("camera_video_path", uri);
        intent.putExtra("oriention", ori);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getAppContext().startActivity(intent);
    }


    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_grouptip;
    }

}
