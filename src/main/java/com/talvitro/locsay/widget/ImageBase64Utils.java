/*
 * Turns images into Base64 strings in two ways. An image at a URL is read on a new thread and the
 * result is passed to a callback. A local file is read on the caller's thread and the result is
 * returned. Both use Android's default Base64 flags, which wrap the output into lines, and both
 * log the full string.
 */
package com.talvitro.locsay.widget;

import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

//netImageToBase64 异步执行（开了新线程），通过回调返回Base64字符串
public class ImageBase64Utils {

    public static void netImageToBase64(String imgUrl,TransferCallback callback) {
        // An empty URL returns without ever calling the callback.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            URL url = new URL(imgUrl);
            byte[] buffer = new byte[1024];
            // This only sets up the connection; the request is sent on the worker thread when
            // getInputStream is called.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            conn.setConnectTimeout(5 * 1000);

            // The callback runs on this new thread, so UI work inside it has to be posted to the
            // main thread. On an IOException no callback is made.
            new Thread(() -> transferNetImage(conn,buffer,byteArrayOutputStream,callback)).start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void transferNetImage(HttpURLConnection conn,byte[] buffer,ByteArrayOutputStream byteArrayOutputStream,TransferCallback callback){
        InputStream inStream = null;
        try {
            inStream = conn.getInputStream();
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = inStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }

            String base64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT), "UTF-8");
            LogUtils.d("网络图片转换Base64:" + base64);
            callback.onTransferSuccess(base64);
            inStream.close();
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignored) {
                }
            }
            // The connection is disconnected after both success and failure.
            conn.disconnect();
        }
    }

    public static String ImageToBase64(String imgPath) {
        // Returns null for an empty path, and also when the file cannot be read.
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }

        String result = null;

        byte  data[] = null;

            try (InputStream input  =   new FileInputStream(imgPath)) {
                // The array is sized from available() and filled by a single read call.
                data = new byte [input.available()];
                input.read(data);
            }  catch  (IOException e) {
                e.printStackTrace();
            }

        // 读取失败时不进行编码
        if (data != null) {
            try {
                result = new String(Base64.encode(data, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        LogUtils.d("本地图片转换Base64:" + result);
        return result;
    }

    // 回调接口
    public interface TransferCallback {
        /**
         * Called only on success, with the encoded string.
         */
        void onTransferSuccess(String result);
    }
}
