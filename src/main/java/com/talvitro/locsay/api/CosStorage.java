/*
 * Holds the Tencent COS region, app id and bucket names, and wraps the COS TransferManager for
 * uploads and downloads. initCosService must run first: it builds the TransferManager from a
 * temporary CosToken, and upload and download both take that manager. Both attach listeners that
 * log state and progress; an upload's outcome is then broadcast on HermesEventBus as a BusEvent
 * carrying the object's access URL or null, while a download's outcome is only logged. Apart from
 * constants, the static uploads counter is the only state kept between calls.
 */
package com.talvitro.locsay.api;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.CosToken;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.auth.StaticCredentialProvider;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class CosStorage {
    /**
     * APP_ID and REGION go into every service initCosService builds; each bucket name below ends
     * with the same app id text.
     */
    public static final String APP_ID = "YOUR_COS_APP_ID";
    //ap-beijing
    public static final String REGION = "ap-beijing";

    //公告图片
    public static final String BULLETIN_PICTURE_BUCKET = "weiyu-bulletin-picture-YOUR_COS_APP_ID";

    //点滴图片
    public static final String INSTRUCTION_PICTURE_BUCKET = "weiyu-instruction-picture-YOUR_COS_APP_ID";

    //场所图片
    public static final String PLACE_PICTURE_BUCKET = "weiyu-place-picture-YOUR_COS_APP_ID";

    //账号照片
    public static final String ACCOUNT_ICON_BUCKET = "weiyu-account-icon-YOUR_COS_APP_ID";

    // Uploads started so far; tells apart the keys of those started within one millisecond.
    private static int uploads;

    /**
     * Starts an upload of the local file filePath into bucket and returns before it finishes; the
     * outcome reaches callers only through the events posted by the result listener below.
     */
    public static void upload(TransferManager transferManager, String bucket, String savePath, String filePath) {
        // The object key is TimeFormatter.getFileTime's time, then a count of the uploads (pictures
        // sent together start within the same millisecond), then savePath. The null upload id
        // starts a new upload.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, TimeFormatter.getFileTime("-" + (++uploads) + savePath), filePath, null);
        //设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                // State and progress are only logged; no event is posted until the upload succeeds
                // or fails.
                LogUtils.d("cos state:" + state);
            }
        });
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                LogUtils.d("cos complete:" + complete + ",target:" + target);
            }
        });
        //设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.d("cos result:" + result.accessUrl);
                // The same AVATAR_UPLOAD_SUCCESS type is posted for every bucket, with the
                // object's accessUrl as the event data, so subscribers cannot tell from the type
                // which kind of picture finished.
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.AVATAR_UPLOAD_SUCCESS, result.accessUrl));

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                LogUtils.d("cos exception:" + exception + "--:::::--" + "serviceException:" + serviceException);
                // A failure posts AVATAR_UPLOAD_ERROR with null data; the client and service
                // exceptions themselves are only logged, not passed on.
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.AVATAR_UPLOAD_ERROR, null));
            }
        });
    }


    /**
     * Starts a download from bucket into savePath; success and failure are only logged, so no
     * event or return value tells the caller when the file is there.
     */
    public static void download(Context context, TransferManager transferManager, String bucket, String appid, String savePath) {


        COSXMLDownloadTask cosxmlTask = transferManager.download(context, bucket, appid, savePath);
        //设置任务状态回调, 可以查看任务过程
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {

                LogUtils.d("cos state:" + state);

            }
        });
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

                LogUtils.d("cos complete:" + complete + ",target:" + target);

            }
        });
        //设置返回结果回调
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {

                LogUtils.d("cos result:" + result);

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                LogUtils.d("cos exception:" + exception + "--:::::--" + "serviceException:" + serviceException);
            }
        });
    }


    /**
     * Builds a TransferManager whose requests are signed with the temporary secret id, key and
     * session token in cosToken; the static provider is handed only this one credential set, so a
     * new token needs a new call.
     */
    public static TransferManager initCosService(CosToken cosToken) {
        // Both times in the token are parsed with Long.parseLong below, so a null or non-numeric
        // start or expiry time throws NumberFormatException and no manager is returned.
        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(APP_ID, REGION)
                .setDebuggable(true)
                .builder();
        /**
         * 初始化 SessionQCloudCredentials
         */
        SessionQCloudCredentials qCloudCredentials = new SessionQCloudCredentials(
                cosToken.getTmp_secret_id(),    /*从临时密钥服务器获得的密钥 id */
                cosToken.getTmp_secret_key(),
                cosToken.getSession_token(),
                Long.parseLong(cosToken.getStart_time()),
                Long.parseLong(cosToken.getExpired_time())
        );
        // The service is built on the application instance from MyApplication, so it is tied to no
        // Activity.
        CosXmlService cosXmlService = new CosXmlService(MyApplication.getInstance(), cosXmlServiceConfig, new StaticCredentialProvider(qCloudCredentials));

        // Default transfer settings are used, leaving the SDK to decide when a file is sent in
        // parts.
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        return new TransferManager(cosXmlService, transferConfig);
    }
}
