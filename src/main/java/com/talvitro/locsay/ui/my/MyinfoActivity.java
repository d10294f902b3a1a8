/*
 * Shows the signed-in user's profile (avatar, nickname and ID) read from the local user store for
 * the account id kept in SharedPreferences, with rows that open the nickname, ID and QR code
 * screens. A new avatar comes either from the image picker, whose result arrives under request
 * code 188, or from a TakePhoto capture or gallery crop followed by compression. Both paths upload
 * the file only when a COS token is already held. The token is requested in doBusiness and arrives
 * later as a bus event. event() stores the token, reports the uploaded URL to the server and
 * reloads the avatar. An upload tried before the token arrives asks for it again and tells the
 * user to retry.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.CosStorage;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.CosToken;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyinfoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.myinfo_close_iv)
    ImageView myinfoCloseIv;
    @BindView(R.id.myinfo_avatar_iv)
    ImageView myinfoAvatarIv;
    @BindView(R.id.myinfo_nickname_iv)
    TextView myinfoNicknameIv;
    @BindView(R.id.myinfo_weiyuid_iv)
    TextView myinfoWeiyuidIv;
    @BindView(R.id.myinfo_qrcode_iv)
    ImageView myinfoQrcodeIv;

    /**
     * Re-read from the database in both loadAvatar and refreshUserInfo, and startCrop takes its
     * account id for the output file name.
     */
    private User currentUser;
    /**
     * Latest picker selection; only its first element is ever used.
     */
    private List<LocalMedia> selectedMedia;

    private String account;
    private int accountId;
    /**
     * Null until a TX_COSKEY_SUCCESS event arrives, and both upload paths check it before
     * uploading.
     */
    private CosToken cosToken;
    /**
     * Set from AVATAR_UPLOAD_SUCCESS and reset to an empty string on AVATAR_UPLOAD_ERROR.
     */
    private String avatarUrl;

    @Override
    public int bindLayout() {
        return R.layout.activity_myinfo;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        // Creates the TakePhoto proxy here, so the takePhoto field is set before startCrop can use
        // it, and lets it restore state saved in onSaveInstanceState.
        getTakePhoto().onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void doBusiness() {
        // The key request returns through the TX_COSKEY_SUCCESS event, which fills cosToken for
        // later uploads.
        loadAvatar();

        //获取腾讯cos密钥
        AccountApi.getTxcosKey(this, "weiyu-account-icon-YOUR_APP_ID");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so edits made on the nickname or ID screens show when the user
        // returns here.
        refreshUserInfo();
    }

    private void loadAvatar() {
        currentUser = ServerApi.getUserFromDB(accountId);
        // Both caches are skipped, so the icon URL is fetched again on every load. The current
        // drawable serves as placeholder, so the old avatar stays visible until the new one
        // arrives.
        if (!TextUtils.isEmpty(currentUser.getAccount_icon())) {
            Picasso.get().load(currentUser.getAccount_icon())
                    .resize(200, 200)
                    .centerCrop()
                    .placeholder(myinfoAvatarIv.getDrawable())
                    .transform(new CircleTransform2())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(myinfoAvatarIv);
        } else {
            // With no icon URL set, the bundled default image is shown, cropped to a circle the
            // same way.
            Picasso.get().load(R.drawable.avatar_default)
                    .resize(200, 200)
                    .centerCrop()
                    .placeholder(myinfoAvatarIv.getDrawable())
                    .transform(new CircleTransform2())
                    .into(myinfoAvatarIv);
        }
    }


    private void refreshUserInfo() {
        currentUser = ServerApi.getUserFromDB(accountId);
        // An empty field leaves the view's current text as it is, rather than blanking it.
        if (!TextUtils.isEmpty(currentUser.getAccount_screen_name())) {
            myinfoNicknameIv.setText(currentUser.getAccount_screen_name());
        }
        if (!TextUtils.isEmpty(currentUser.getUsername())) {
            myinfoWeiyuidIv.setText(currentUser.getUsername());
        }
    }

    @Override
    public void doDestory() {
    }


    /**
     * The item order must match the REQUEST_TYPE constants: onAvatarSourceSelected maps position 0
     * (take photo) to capture and position 1 (choose from album) to gallery.
     */
    private void showAvatarDialog() {
        String[] items = new String[]{
                "拍照",
                "从相册选择"
        };
        new CircleDialog.Builder()
                .configDialog(params -> setDialogAnimStyle(params))
                .setItems(items, (parent, view, position, id) -> onAvatarSourceSelected(parent, view, position, id))
                .setNegative("取消", null)
                .show(getSupportFragmentManager());
    }

    private static void setDialogAnimStyle(DialogParams params) {
        params.animStyle = R.style.dialogWindowAnim;
    }

    /**
     * Returns true for every position; positions other than 0 and 1 start nothing.
     */
    private boolean onAvatarSourceSelected(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                startCrop(REQUEST_TYPE_CAPTURE);
                break;
            case 1:
                startCrop(REQUEST_TYPE_GALLERY);
                break;
            default:
                break;
        }
        return true;
    }

    private final static int REQUEST_TYPE_CAPTURE = 0;
    private final static int REQUEST_TYPE_GALLERY = 1;

    /**
     * The crop output always goes to AVATAR_DIR/<account id>.jpg, for example 42.jpg for account
     * 42, so each new pick overwrites the last one. Missing parent directories are created first.
     * The crop is fixed at 1:1 and uses TakePhoto's own cropper. A type other than the two
     * constants does nothing.
     */
    private void startCrop(int type) {
        //自定义裁切
        File file = new File(ApiConfig.AVATAR_DIR, currentUser.getAccount_id() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri imageUri = Uri.fromFile(file);

        CropOptions options = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
        if (type == REQUEST_TYPE_CAPTURE) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, options);
        } else if (type == REQUEST_TYPE_GALLERY) {
            takePhoto.onPickFromGalleryWithCrop(imageUri, options);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its pending capture state before the activity's own state is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    //  requestCode=188  resultCode=-1
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwarding to TakePhoto first lets capture and crop results reach takeSuccess; only the
        // picker's request 188 is handled below.
        getTakePhoto().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:   //相册中选取
                    selectedMedia = PictureSelector.obtainMultipleResult(intent);
                    // The picker is limited to one image, so the first entry is the choice; an
                    // empty list would make get(0) throw.
                    LocalMedia media = selectedMedia.get(0);
                    if (null != media) {
                        Log.i("MyinfoActivity", "压缩---->" + media.getCompressPath());
                        Log.i("MyinfoActivity", "原图---->" + media.getPath());
                        Log.i("MyinfoActivity", "裁剪---->" + media.getCutPath());

                        // The cropped file is uploaded; the suffix keeps its dot, so "/x/abc.png"
                        // gives ".png".
                        String path = media.getCutPath();
                        String postfix = path.substring(path.lastIndexOf("."));

                        // With no token yet, the file is not queued: a new token is requested and
                        // the user must pick again.
                        if (cosToken != null) {
                            CosStorage.upload(CosStorage.initCosService(cosToken), "weiyu-account-icon-YOUR_APP_ID", postfix, path);
                        } else {
                            AccountApi.getTxcosKey(this, "weiyu-account-icon-YOUR_APP_ID");
                            TipPopupUtils.showTip(this, "图片上传准备中，请稍后重试");
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw grant result is turned into TakePhoto's permission type, and handling uses the
        // invokeParam stored by invoke() when the check had to wait.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created lazily by getTakePhoto; invokeParam holds the call that was waiting for a permission
     * grant.
     */
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends each TakePhoto call through invoke() for a permission check before
            // it reaches TakePhotoImpl.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtils.i("takeSuccess：" + result.getImage().getOriginalPath());
        // Capture and crop results are compressed before upload; the picker path relies on the
        // picker's own compression instead.
        compressAndUpload(result);
    }

    // 压缩后上传头像
    private void compressAndUpload(TResult result) {
        // Images are compressed to at most 51200 bytes and at most 200 pixels on a side before the
        // upload step.
        CompressImageImpl.of(this, new CompressConfig.Builder().setMaxSize(51200).setMaxPixel(200).create(),
                result.getImages(), new CompressImage.CompressListener() {
                    @Override
                    public void onCompressSuccess(ArrayList<TImage> images) {
                        // Only the first compressed image is uploaded, with the same token check
                        // and retry as the picker path.
                        TImage image = images.get(0);
                        if (image != null) {
                            String path = image.getCompressPath();
                            String postfix = path.substring(path.lastIndexOf("."));
                            if (cosToken != null) {
                                CosStorage.upload(CosStorage.initCosService(cosToken), "weiyu-account-icon-YOUR_APP_ID", postfix, path);
                            } else {
                                AccountApi.getTxcosKey(MyinfoActivity.this, "weiyu-account-icon-YOUR_APP_ID");
                                TipPopupUtils.showTip(MyinfoActivity.this, "图片上传准备中，请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void onCompressFailed(ArrayList<TImage> images, String msg) {
                        TipPopupUtils.showTip(MyinfoActivity.this, "图像压缩失败");
                    }
                }).compress();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.i("takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is in progress, so the call is stored and resumed from
        // onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Bus events reach this screen only between start and stop; events posted while it is
        // unregistered, such as the token result, are not delivered.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // An upload success passes the new URL to the server. MY_USERINFO_SUCCESS reloads the
        // avatar from the database. A token event reloads cosToken from the database by account.
        if (event.type == BusEvent.Type.AVATAR_UPLOAD_SUCCESS) {
            avatarUrl = (String) event.data;
            TipPopupUtils.showTip(this, "头像上传成功");
            ServerApi.updateUserIcon(this, accountId, avatarUrl);
        } else if (event.type == BusEvent.Type.MY_USERINFO_SUCCESS) {
            loadAvatar();
        } else if (event.type == BusEvent.Type.TX_COSKEY_SUCCESS) {
            //从db中获取
            cosToken = AccountApi.getCosTokenFromDB(account);

        } else if (event.type == BusEvent.Type.AVATAR_UPLOAD_ERROR) {
            avatarUrl = "";
            TipPopupUtils.showTip(this, "头像上传失败");
        }
    }

    @OnClick({R.id.myinfo_close_iv, R.id.myinfo_avatar_rl, R.id.myinfo_nickname_rl, R.id.myinfo_weiyuid_rl, R.id.myinfo_qrcode_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myinfo_close_iv:
                finish();
                break;
            case R.id.myinfo_avatar_rl:
                // Opens a single-image picker with camera, 1:1 crop to PNG, and compression of
                // files of 100 KB or more. Its result comes back to onActivityResult under request
                // code 188.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .imageSpanCount(4)  //图片列表每行数
                        .selectionMode(2)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)// 是否裁剪
                        .withAspectRatio(1, 1)
                        .imageFormat(".png")//裁剪的图片格式
                        .isZoomAnim(true)
                        .sizeMultiplier(0.5f) // glide加载图片大小
                        .setOutputCameraPath(MyApplication.getInstance().videoDirPath) //设置拍照存储路径
                        .compress(true) //是否压缩 true or false
                        .compressSavePath(MyApplication.getInstance().videoDirPath) //压缩图片保存地址
                        .previewEggs(false)// 是否可预览鸡蛋
                        .minimumCompressSize(100)//小于100kb 不压缩
                        .synOrAsy(true) //同步或异步压缩
                        .forResult(188);
                break;
            case R.id.myinfo_nickname_rl:
                startActivity(new Intent(this, SetNicknameActivity.class));
                break;
            case R.id.myinfo_weiyuid_rl:
                startActivity(new Intent(this, SetWeiyuIdActivity.class));
                break;
            case R.id.myinfo_qrcode_rl:
                startActivity(new Intent(this, UserErweimaActivity.class));
                break;
        }
    }


}
