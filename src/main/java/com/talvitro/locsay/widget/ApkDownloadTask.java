/*
 * Downloads an update package off the main thread and opens the system installer on it.
 * onPreExecute shows a blocking progress dialog, doInBackground streams the file and publishes
 * percentages, onProgressUpdate moves the bar, and onPostExecute closes the dialog and either
 * reports failure or starts the install. A null result is the failure signal.
 */
package com.talvitro.locsay.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包（地址为检查更新时保存的SP version_app_url），显示下载进度，完成后打开安装界面
 */
public class ApkDownloadTask extends AsyncTask<Void, Integer, File> {
    private final Activity activity;
    private ProgressDialog progressDialog;

    public ApkDownloadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.show();
    }

    @Override
    protected File doInBackground(Void... params) {
        // A missing or malformed url makes the request builder throw, and the catch turns that
        // into failure.
        String url = SPUtils.getInstance().getString("version_app_url");
        // Prefers the external cache directory and falls back to internal cache; the same file
        // name is overwritten on each download.
        File apkFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "locsay.apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as failure.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            // This is -1 when the server sends no length, and then no progress is published.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // Whole percent of bytes so far, e.g. 1,048,576 of 5,242,880 bytes gives
                        // 20.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return apkFile;
        } catch (Exception e) {
            // 地址无效或网络中断
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread, so the dialog can be updated here.
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File apkFile) {
        progressDialog.dismiss();
        if (apkFile == null) {
            TipPopupUtils.showTip(activity, "下载失败，请稍后再试");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
