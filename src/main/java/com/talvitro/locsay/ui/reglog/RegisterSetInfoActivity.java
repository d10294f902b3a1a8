/*
 * Last registration step: collects a nickname, password and optional avatar for the phone or email
 * account that the launching Intent passes in with its verification code. An avatar chosen and
 * cropped through PictureSelector (request code 188), or through the TakePhoto
 * capture-and-compress path, is uploaded with CosStorage using the account's stored COS token. The
 * result comes back later as a bus event that sets avatarUrl and shows the image. The finish
 * button validates the input, MD5-hashes the password and calls the phone or email registration
 * API. After that, REGISTER_SUCCESS requests the IM token and TO_MAIN opens the main screen;
 * events reach this screen only between onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.reglog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.CosStorage;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.CosToken;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.transform.CircleTransform2;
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

/**
 * Serves as both the TakePhoto result listener and its permission InvokeListener, so the TakePhoto
 * instance built in getTakePhoto reports captures and permission checks back to this activity.
 */
public class RegisterSetInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {


    @BindView(R.id.register_avatar_iv)
    ImageView registerAvatarIv;
    @BindView(R.id.register_nickname_et)
    EditText registerNicknameEt;
    @BindView(R.id.register_password_et)
    EditText registerPasswordEt;


    /**
     * Only one of phone and email drives registration; phone wins when both extras are present.
     */
    private String phone;
    private String email;
    private String verificationCode;
    /**
     * Null until an upload event arrives, empty string after a failed upload, and passed unchanged
     * to the registration call.
     */
    private String avatarUrl;
    /**
     * The phone or email chosen in initData; cropAndPick uses it as the avatar file name.
     */
    private String account;

    /**
     * Read from the local database for the account; when it is null, the gallery result is not
     * uploaded.
     */
    private CosToken cosToken;
    private TakePhoto takePhoto;
    private String compressedPath;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    private InvokeParam invokeParam;

    private List<LocalMedia> selectedMedia;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without a verification code, or with neither phone nor email, the activity finishes at
        // once and account and cosToken stay null.
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");
        verificationCode = getIntent().getStringExtra("verification_code");
        if (phone != null && verificationCode != null) {
            cosToken = AccountApi.getCosTokenFromDB(phone);
            account = phone;
        } else if (email != null && verificationCode != null) {
            cosToken = AccountApi.getCosTokenFromDB(email);
            account = email;
        } else {
            finish();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register_setinfo;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Restores TakePhoto state before the views are bound, and creates the takePhoto field
        // that cropAndPick uses directly.
        getTakePhoto().onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so the handlers can update views and start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.REGISTER_SUCCESS) {
            //注册成功,登录IM服务器
            AccountApi.getIMToken(this);
        } else if (event.type == BusEvent.Type.AVATAR_UPLOAD_SUCCESS) {
            avatarUrl = (String) event.data;
            TipPopupUtils.showTip(this, "头像上传成功");
            // Shrinks to 200x200 and clips to a circle before showing the uploaded avatar URL.
            Picasso.get().load(avatarUrl).resize(200, 200).centerCrop().transform(
                    new CircleTransform2()).into(registerAvatarIv);
        } else if (event.type == BusEvent.Type.AVATAR_UPLOAD_ERROR) {
            avatarUrl = "";
            TipPopupUtils.showTip(this, "头像上传失败");
        } else if (event.type == BusEvent.Type.TO_MAIN) {
            hideLoading();
            //登录IM成功,转到main页面
            startActivity(new Intent(this, MainActivity.class));
            // Closes this screen so back navigation from the main screen does not return to
            // registration.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's pending capture state with the activity so a recreated activity can
        // finish the capture.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to TakePhoto first so its capture and crop requests get their results; only
        // code 188 from PictureSelector is handled here.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // maxSelectNum(1) means only the first item matters.
                    LocalMedia media = selectedMedia.get(0);
                    if (media != null) {

                        Log.i("MyinfoActivity", "压缩---->" + media.getCompressPath());
                        Log.i("MyinfoActivity", "原图---->" + media.getPath());
                        Log.i("MyinfoActivity", "裁剪---->" + media.getCutPath());
                        String cutPath = media.getCutPath();
                        // The extension keeps its dot; for example "/dir/a.png" gives ".png",
                        // which is passed to the upload.
                        String ext = cutPath.substring(cutPath.lastIndexOf("."));
                        if (cosToken != null) {
                            CosStorage.upload(CosStorage.initCosService(cosToken), "YOUR_BUCKET-YOUR_APPID", ext, cutPath);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the grant result to a permission type, then lets TakePhoto continue or report the
        // pending invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The invocation-handler proxy sends every TakePhoto call through invoke() so
            // permissions are checked before capture or pick.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtils.i("takeSuccess：" + result.getImage().getOriginalPath());

        compressAndUpload(result);
    }

    private void compressAndUpload(TResult result) {
        //默认压缩
        CompressConfig compressConfig;
        // Targets at most 50 * 1024 = 51200 bytes and 200 pixels on the longest side, enough for a
        // small avatar.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024)
                .setMaxPixel(200)
                .create();
        CompressImageImpl.of(this, compressConfig, result.getImages(), new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> images) {
                // Only the first compressed image is uploaded; its compressed path is also kept in
                // compressedPath.
                TImage compressedImg = images.get(0);
                if (compressedImg != null) {
                    String path = compressedImg.getCompressPath();
                    compressedPath = path;
                    String ext = path.substring(path.lastIndexOf("."));
                    CosStorage.upload(CosStorage.initCosService(cosToken), "YOUR_BUCKET-YOUR_APPID", ext, path);
                }

            }

            @Override
            public void onCompressFailed(ArrayList<TImage> images, String msg) {
                TipPopupUtils.showTip(RegisterSetInfoActivity.this, "图像压缩失败");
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
        // The returned type tells TakePhoto whether to proceed; WAIT means a system permission
        // request is now pending.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void doDestory() {

    }

    @Override
    public void onWidgetClick(View v) {

    }

    @OnClick({R.id.register_avatar_iv, R.id.register_finish, R.id.register_setinfo_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_avatar_iv:
                // Opens a single-image gallery with camera, 1:1 crop and compression. The pick
                // returns to onActivityResult with code 188, where the cropped path is uploaded.
                PictureSelector.create(RegisterSetInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(2)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 ture or false
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(1, 1)// int 裁剪比例
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .sizeMultiplier(0.5f)// 加载图片大小比例
                        .setOutputCameraPath(MyApplication.getInstance().videoDirPath)// 自定义拍照保存路径
                        .compress(true)// 是否压缩 true or false
                        .compressSavePath(MyApplication.getInstance().videoDirPath)//压缩图片保存地址
                        .previewEggs(false)//预览图片时 是否增强左右滑动图片体验
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .forResult(188);//结果回调onActivityResult code
                break;
            case R.id.register_finish:
                // Ignores rapid repeat taps so registration is not sent twice.
                if (ClickFilter.isFastClick(view)) return;
                isFastDoubleClick();
                break;
            case R.id.register_setinfo_close_iv:
                finish();
                break;
        }
    }

    /**
     * Despite its name, this method validates the form and sends the registration request.
     */
    private void isFastDoubleClick() {
        String nickname = registerNicknameEt.getText().toString();
        String password = registerPasswordEt.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            TipPopupUtils.showTip(this, "昵称为空");
            return;
        }
        // The hint describes the rule checkPassword enforces: 6–15 characters mixing digits and
        // letters.
        if (!NetworkUtils.checkPassword(password)) {
            TipPopupUtils.showTip(this, "请输入6-15位数字、字母组合的密码");
            return;
        }
        // Only the lowercase hex MD5 digest of the password is sent, never the plain text.
        password = EncryptUtils.encryptMD5ToString(password).toLowerCase();
        if (phone != null) {
            AccountApi.registerByPhone(this, password, avatarUrl, nickname, phone, verificationCode);
        } else if (email != null) {
            AccountApi.registerByEmail(this, password, avatarUrl, nickname, email, verificationCode);
        }
    }

    /**
     * Offers take-photo or pick-from-album in a dialog; the chosen position becomes cropAndPick's
     * type.
     */
    private void showAvatarPicker() {
        final String[] items = new String[]{"拍照", "从手机相册选择"};
        new CircleDialog.Builder()
                .configDialog(RegisterSetInfoActivity::applyDialogStyle)
                .setItems(items, this::onDialogItemSelected)
                .setNegative("取消", null)
                .show(getSupportFragmentManager());
    }

    private static void applyDialogStyle(DialogParams params) {
        params.animStyle = R.style.dialogWindowAnim;
    }

    /**
     * Positions 0 and 1 map directly to cropAndPick types; returning true dismisses the dialog.
     */
    private boolean onDialogItemSelected(AdapterView parent, final View view, int position, long id) {
        switch (position) {
            case 0:
                cropAndPick(0);
                break;
            case 1:
                cropAndPick(1);
                break;
        }
        return true;
    }

    /**
     * Type 0：拍照 1：从相册选择
     *
     * @param type
     */
    private void cropAndPick(int type) {
        File file = new File(ApiConfig.AVATAR_DIR, account + ".jpg");
        // Creates the avatar directory if it is missing so the capture or crop output can be
        // written.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // Forces a square crop with TakePhoto's own cropper; the result reaches takeSuccess, which
        // compresses and uploads it.
        CropOptions cropoptions = new CropOptions.Builder().setAspectX(1).setAspectY(1)
                .setWithOwnCrop(true)
                .create();
        if (type == 0) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, cropoptions);
        } else if (type == 1) {
            takePhoto.onPickFromGalleryWithCrop(imageUri, cropoptions);
        }
    }
}
