/*
 * Screen for creating a point of interest: the user types a name and description, picks a place
 * through PlaceIoIActivity, and may pick one cropped cover image. Submitting checks the name and
 * coordinates. It then either sends an IoiReq straight to PlaceService.newIoi, or first uploads
 * the image through CosStorage using a storage token fetched at startup. Results come back
 * asynchronously as BusEvent messages on HermesEventBus, handled by event on the main thread:
 * token ready, upload done (which then sends the request with the image URL), creation success or
 * error. The subscription runs from onStartBusiness to onStopBusiness.
 */
package com.talvitro.locsay.ui.bulletin;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.CosStorage;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.IoiReq;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.CosToken;
import com.talvitro.locsay.ui.place.PlaceIoIActivity;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TipPopupUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class NewIOIActivity extends BaseActivity {

    private static final String TAG = "NewIOIActivity";
    @BindView(R.id.newioi_name_et)
    EditText newioiNameEt;
    @BindView(R.id.newioi_content_et)
    EditText newioiContentEt;
    @BindView(R.id.newioi_icon)
    ImageView newioiIcon;
    @BindView(R.id.newioi_locate_tv)
    TextView newioiLocateTv;

    /**
     * Key used in event to read the cached storage token back from the local database.
     */
    private String account;
    /**
     * Null until a TX_COSKEY_SUCCESS event loads it; while null, submitIoi refetches the token
     * instead of uploading.
     */
    private CosToken cosToken;
    /**
     * Starts empty, so submitIoi takes the no-image path until a picture is chosen; each selection
     * replaces the whole list.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Place chosen in PlaceIoIActivity, or -1 if the result lacked it; handed back to that screen
     * as the current selection.
     */
    private int placeId;
    private String placeName;
    /**
     * Coordinates of the chosen place; 0.0 means none chosen yet, which submitIoi rejects.
     */
    private double pointX;
    private double pointY;

    @Override
    public int bindLayout() {
        return R.layout.activity_newioi;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // Requested as soon as the views are bound, before any picture can be picked.
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Clears the picture library's cache directory so earlier cropped and
                            // compressed files do not pile up; on denial only a tip is shown.
                            PictureFileUtils.deleteCacheDirFile(NewIOIActivity.this);
                        } else {
                            TipPopupUtils.showTip(NewIOIActivity.this, getString(R.string.picture_jurisdiction));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void doBusiness() {
        // Only starts the token fetch; completion is reported later by a TX_COSKEY_SUCCESS event,
        // not by a return value.
        AccountApi.getTxcosKey(this, "example-place-picture-YOUR_APPID");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Paired with the unregister in onStopBusiness, so bus events are handled only between
        // these two calls.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.NONE)
            return;
        if (event.type == BusEvent.Type.TX_COSKEY_SUCCESS) {
            // The token is read from the local store by account, not taken from the event payload.
            cosToken = AccountApi.getCosTokenFromDB(account);
        } else if (event.type == BusEvent.Type.AVATAR_UPLOAD_SUCCESS) {
            // 图片上传成功之后，带上图片链接新增兴趣点
            String iconUrl = (String) event.data;
            // A null or empty URL sends no create request.
            if (TextUtils.isEmpty(iconUrl))
                return;
            IoiReq req = new IoiReq();
            // Name and description are read from the fields again at this point, so edits made
            // during the upload are sent; only the description is trimmed.
            req.setName(newioiNameEt.getText().toString());
            req.setPoint_x(pointX);
            req.setPoint_y(pointY);
            String desc = newioiContentEt.getText().toString();
            req.setDesc(desc == null ? "" : desc.trim());
            // The single URL carried by this event becomes a one-element image list.
            ArrayList<String> images = new ArrayList<>();
            images.add(iconUrl);
            req.setImages(images);
            PlaceService.newIoi(this, req);
        } else if (event.type == BusEvent.Type.NEW_IOI_SUCCESS) {
            hideLoading();
            TipPopupUtils.showTip(NewIOIActivity.this, "新增兴趣点成功");
            // Finishing after 1000 ms leaves the success tip on screen for about a second.
            new Handler().postDelayed(() -> finishActivity(), 1000);
            // 页面关闭之后再次广播新增成功
            new Handler().postDelayed(() -> postNewIoiSuccess(), 1500);
        } else if (event.type == BusEvent.Type.NEW_IOI_ERROR) {
            hideLoading();
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Static and holding no reference to the activity, so the delayed post does not depend on the
     * activity still being alive.
     */
    private static void postNewIoiSuccess() {
        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_IOI_SUCCESS, null));
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {

    }

    private void openPictureSelector() {
        // Opens the gallery for a single square-cropped, compressed image; the result arrives in
        // onActivityResult with request code 188.
        PictureSelector.create(NewIOIActivity.this)
                .openGallery(PictureMimeType.ofImage())// 打开相册，只选图片
                .maxSelectNum(1)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)  //  1*1比例
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5F)// glide 加载图片大小 0~1之间
                .setOutputCameraPath(MyApplication.getInstance().videoDirPath)// 自定义拍照保存路径
                .synOrAsy(true)//同步true或异步false 压缩
                .compress(true)// 是否压缩 true or false
                .compressSavePath(MyApplication.getInstance().videoDirPath)// 压缩图片保存地址
                .previewEggs(false)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片、视频、音频选择结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the code passed to forResult in openPictureSelector.
                case 188:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is shown; maxSelectNum is set to 1.
                    LocalMedia media = selectedMedia.get(0);
                    if (media != null) {
                        Log.i(TAG, "压缩---->" + media.getCompressPath());
                        Log.i(TAG, "原图---->" + media.getPath());
                        Log.i(TAG, "裁剪---->" + media.getCutPath());
                        // The preview uses the cropped path, the same file submitIoi uploads.
                        Glide.with(this).load(media.getCutPath()).into(newioiIcon);
                    }
                    break;
            }
        } else if (resultCode == 101) {
            switch (requestCode) {
                case 100:
                    // Missing extras fall back to -1 and 0.0; coordinates of 0.0 keep submitIoi
                    // rejecting the form.
                    placeId = data.getIntExtra("place_id", -1);
                    placeName = data.getStringExtra("place_name");
                    pointX = data.getDoubleExtra("point_x", 0.0);
                    pointY = data.getDoubleExtra("point_y", 0.0);
                    newioiLocateTv.setText(placeName);
                    break;
            }
        }
    }

    @OnClick({R.id.newioi_close_iv, R.id.newioi_finish, R.id.newioi_icon, R.id.newioi_locate_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newioi_close_iv:
                finish();
                break;
            case R.id.newioi_finish:
                // ClickFilter drops rapid repeat taps, so one press starts one upload or request.
                if (!ClickFilter.isFastClick(view))
                    submitIoi();
                break;
            case R.id.newioi_icon:
                // 选择封面
                openPictureSelector();
                break;
            case R.id.newioi_locate_rl:
                // 选择地点
                Intent intent = new Intent(this, PlaceIoIActivity.class);
                // Passes the current place so the picker knows what is already selected.
                intent.putExtra("place_id", placeId);
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void submitIoi() {
        String name = newioiNameEt.getText().toString();
        // The trim is used only for this check; the untrimmed name is what gets sent.
        if (TextUtils.isEmpty(name.trim())) {
            // 兴趣点名称为空
            TipPopupUtils.showTip(this, "兴趣点名称为空");
            return;
        }
        String content = newioiContentEt.getText().toString();
        // A coordinate of exactly 0 on either axis counts as no place chosen.
        if (pointX == 0 || pointY == 0) {
            // 未选择所在地
            TipPopupUtils.showTip(this, "请选择所在地");
            return;
        }
        if (selectedMedia.size() > 0) {
            // 上传图片
            if (cosToken != null) {
                // The loading indicator stays until event receives NEW_IOI_SUCCESS or
                // NEW_IOI_ERROR.
                showLoading();
                for (int i = 0; i < selectedMedia.size(); i++) {
                    LocalMedia media = selectedMedia.get(i);
                    String path = media.getCutPath();
                    String srcPath = path;
                    // Extension including the dot, e.g. "/a/b/crop.png" gives ".png", passed as
                    // the upload's file type.
                    String fileType = srcPath.substring(srcPath.lastIndexOf("."));
                    // The create request is not sent here; event sends it on
                    // AVATAR_UPLOAD_SUCCESS, which carries the uploaded image URL.
                    CosStorage.upload(CosStorage.initCosService(cosToken), "example-place-picture-YOUR_APPID", fileType, path);
                }
            } else {
                // 凭证未就绪，重新获取后提示稍后重试
                AccountApi.getTxcosKey(this, "example-place-picture-YOUR_APPID");
                TipPopupUtils.showTip(this, "图片上传准备中，请稍后重试");
            }
        } else {
            // 直接添加兴趣点
            showLoading();
            IoiReq req = new IoiReq();
            req.setName(name);
            req.setPoint_x(pointX);
            req.setPoint_y(pointY);
            req.setDesc(content == null ? "" : content.trim());
            // With no picture chosen, the images list is null rather than empty.
            req.setImages(null);
            PlaceService.newIoi(this, req);
        }
    }
}
