/*
 * Lets the user write a bulletin with text, up to nine images, a place and optional forward
 * places, then submits it. Starting values come from the launching intent, and any image path
 * starting with "http" is downloaded to a temp directory in a background task before it is added
 * to the grid. Submitting is driven by HermesEventBus events: a storage token requested in
 * doBusiness arrives with TX_COSKEY_SUCCESS, each image reports AVATAR_UPLOAD_SUCCESS, and the
 * request is sent once the reported names match the selected media in number.
 * NEW_BULLETINS_SUCCESS then finishes the screen with a result. Place and forward choices come
 * back from PlaceActivity and ForwardBulletinActivity through onActivityResult.
 */
package com.talvitro.locsay.ui.bulletin;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.api.CosStorage;
import com.talvitro.locsay.adapter.GridImageAdapter;
import com.talvitro.locsay.apidata.BulletinReq;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.CosToken;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.FileUtil;
import com.talvitro.locsay.widget.TipPopupUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class NewBulletinActivity extends BaseActivity {
  private static final String logTag = "NewBulletinActivity";

  @BindView(R.id.newbulletin_content_et)
  EditText newbulletinContentEt;
  @BindView(R.id.newbulletin_locate_tv)
  TextView newbulletinLocateTv;
  @BindView(R.id.newbulletin_forwardto_tv)
  TextView newbulletinForwardtoTv;
  @BindView(R.id.newbulletin_recycler)
  RecyclerView newbulletinRecycler;

  /**
   * Null until TX_COSKEY_SUCCESS loads it for the stored account. While it is null, submitBulletin
   * does not upload images.
   */
  private CosToken cosToken;
  /**
   * File names from reported uploads, in arrival order. Its size compared with selectedMedia's
   * size decides when the request is sent, and submitBulletin resets it on each attempt.
   */
  private ArrayList<String> uploadedImages;
  private GridImageAdapter imageAdapter;
  /**
   * Paths passed in by the launching intent. checkFile replaces entries starting with "http" in
   * place with local copies.
   */
  private List<String> imagePaths;
  private String content;
  private String account;
  private String placeName;
  /**
   * placeId is the place the screen was opened with, and it is passed to both picker screens.
   * currentPlaceId starts equal to it, is changed by the place picker, and is what gets sent. A
   * value of 0 or -1 means no place.
   */
  private int placeId, currentPlaceId;
  /**
   * Comma-separated strings returned by the forward screen. They are passed back to it unchanged
   * when it is reopened.
   */
  private String forwardPlaceIdList, forwardPlaceNameList, forwardPlaceTypeList;
  /**
   * Parsed from forwardPlaceIdList. It is attached to a request only when it is not empty.
   */
  private List<Integer> forwardPlaceIds = new ArrayList<>();

  /**
   * The adapter receives this list through setList. When onActivityResult replaces the reference,
   * setList has to be called again.
   */
  private List<LocalMedia> selectedMedia = new ArrayList<>();
  private int maxSelectCount = 9;


  /**
   * The grid's add tile opens the gallery with the current selection preloaded, so the picker
   * returns the whole selection rather than only the additions.
   */
  private GridImageAdapter.OnAddPicClickListener addPicListener = new GridImageAdapter.OnAddPicClickListener() {
    @Override
    public void onAddPicClick() {
      openGallery2(selectedMedia);
    }
  };

  @Override
  public void doDestory() {

  }

  @Override
  public void onWidgetClick(View view) {

  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    // The account is used later to load the storage token saved for it.
    account = SPUtils.getInstance().getString("ACCOUNT");
    // A missing place_id gives 0, and submitBulletin rejects that until a place is picked.
    placeId = getIntent().getIntExtra("place_id", 0);
    currentPlaceId = placeId;
    placeName = getIntent().getStringExtra("place_name");
    content = getIntent().getStringExtra("text");
    // Null when no images were passed, a case fillInitialContent checks for.
    imagePaths = (List<String>) getIntent().getSerializableExtra("images");
  }

  @Override
  public void initView(Bundle savedInstanceState, View contentView) {
    // Binding must come before initImageGrid and fillInitialContent, which both use the bound
    // views.
    ButterKnife.bind(this);
    uploadedImages = new ArrayList<String>();
    initImageGrid();
    fillInitialContent();
  }

  private void fillInitialContent() {
    if (!TextUtils.isEmpty(content)) {
      newbulletinContentEt.setText(content);
    }

    // checkFile may have to download, so the grid fills in asynchronously after the screen is
    // shown.
    if (imagePaths != null && imagePaths.size() != 0) {
      checkFile(imagePaths);
    }
  }

  private void initImageGrid() {
    // A three-column vertical grid.
    FullyGridLayoutManager manager = new FullyGridLayoutManager(NewBulletinActivity.this,
        3, GridLayoutManager.VERTICAL, false);
    newbulletinRecycler.setLayoutManager(manager);
    imageAdapter = new GridImageAdapter(NewBulletinActivity.this, addPicListener);
    imageAdapter.setList(selectedMedia);
    imageAdapter.setSelectMax(maxSelectCount);
    newbulletinRecycler.setAdapter(imageAdapter);
    imageAdapter.setOnItemClickListener((position, v) -> previewMedia(position, v));


    // If storage permission is granted, the picture selector's cache directory is cleared. If it
    // is refused, only a tip is shown and the screen carries on.
    RxPermissions permissions = new RxPermissions(this);
    permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
      @Override
      public void onSubscribe(Disposable d) {
      }

      @Override
      public void onNext(Boolean aBoolean) {
        if (aBoolean) {
          PictureFileUtils.deleteCacheDirFile(NewBulletinActivity.this);
        } else {
          TipPopupUtils.showTip(NewBulletinActivity.this,
              getString(R.string.picture_jurisdiction));
        }
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {

      }
    });

    // A placeId of 0 means no place was passed, so the label keeps its layout text.
    if (placeId != 0) {
      newbulletinLocateTv.setText(placeName);
    }
  }

  private void previewMedia(int position, View v) {
    // Skips preview when nothing is selected. position comes from the adapter's click.
    if (selectedMedia.size() > 0) {
      LocalMedia media = selectedMedia.get(position);
      // Only types 1, 2 and 3 are handled, and any other value does nothing.
      int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
      switch (mediaType) {
        case 1:
          // 预览图片
          PictureSelector.create(NewBulletinActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectedMedia);
          break;
        case 2:
          // 预览视频
          PictureSelector.create(NewBulletinActivity.this).externalPictureVideo(media.getPath());
          break;
        case 3:
          // 预览音频
          PictureSelector.create(NewBulletinActivity.this).externalPictureAudio(media.getPath());
          break;
      }
    }
  }


  @Override
  public int bindLayout() {
    return R.layout.activity_newbulletin;
  }

  @Override
  public void doBusiness() {
    // Asks for the storage token early so it can be ready by submit time. The answer arrives as a
    // bus event handled in event().
    AccountApi.getTxcosKey(this, "bulletin-picture-YOUR_APPID");
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStartBusiness() {
    super.onStartBusiness();
    // Registered here and unregistered in onStopBusiness, so this screen does not receive bus
    // events while stopped.
    HermesEventBus.getDefault().register(this);
  }

  @Override
  protected void onStopBusiness() {
    super.onStopBusiness();
    HermesEventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void event(BusEvent busEvent) {
    if (busEvent.type != BusEvent.Type.NONE) {
      if (busEvent.type == BusEvent.Type.TX_COSKEY_SUCCESS) {
        cosToken = AccountApi.getCosTokenFromDB(account);
      } else if (busEvent.type == BusEvent.Type.AVATAR_UPLOAD_SUCCESS) {
        // Each success carries one file name, and the request is built only when the last expected
        // name arrives. Example: with three selected images, the third event brings uploadedImages
        // to 3, which equals 3, so the request is sent once.
        String fn = (String) busEvent.data;
        uploadedImages.add(fn);
        if (uploadedImages.size() == this.selectedMedia.size()) {
          BulletinReq req = new BulletinReq();
          req.setPlace_id(currentPlaceId);
          // The coordinates come from the application's current map center, not from the chosen
          // place. Example: a longitude of exactly 0 is sent as 360.
          double x = MyApplication.getInstance().mapCenter.longitude;
          req.setPoint_x(x == 0 ? 360 : x); //360 表示经度不可用
          double y = MyApplication.getInstance().mapCenter.latitude;
          req.setPoint_y(y == 0 ? 360 : y); //360 表示纬度不可用
          String content = newbulletinContentEt.getText().toString();
          req.setContent(content != null ? content.trim() : "");
          // The uploaded names are sent in arrival order, which may differ from the grid's order.
          req.setImages(uploadedImages);
          if (forwardPlaceIds.size() > 0) {
            req.setForward_places(forwardPlaceIds);
          }
          BulletinService.newBulletins(this, req);
        }
      } else if (busEvent.type == BusEvent.Type.NEW_BULLETINS_SUCCESS) {
        // The event's data becomes the "result" extra. The screen finishes after one second,
        // during which the success tip is shown.
        String jn = (String) busEvent.data;
        hideLoading();
        TipPopupUtils.showTip2(this, "见闻发布成功", "您在当地热度+3");
        new Handler().postDelayed(() -> finishWithResult(jn), 1000);
      } else if (busEvent.type == BusEvent.Type.NEW_BULLETINS_ERROR) {
        // Only the loading view is hidden, and the content stays so that the user can submit
        // again.
        hideLoading();
      }
    }
  }

  /**
   * Returns result code 101 with the event data under "result".
   */
  private void finishWithResult(String jn) {
    Intent intent = new Intent();
    intent.putExtra("result", jn);
    setResult(101, intent);
    finish();
  }

  @OnClick({R.id.newbulletin_close_iv, R.id.newbulletin_create, R.id.newbulletin_locate_rl, R.id.newbulletin_forwardto_rl})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.newbulletin_forwardto_rl:
        // Passes the current forward lists so the forward screen opens with the earlier choice.
        // Its answer comes back with result code 102.
        Intent intent0 = new Intent(this, ForwardBulletinActivity.class);
        intent0.putExtra("place_id", placeId);
        intent0.putExtra("place_id_list", forwardPlaceIdList);
        intent0.putExtra("place_name_list", forwardPlaceNameList);
        intent0.putExtra("place_type_list", forwardPlaceTypeList);
        startActivityForResult(intent0, 100);
        break;
      case R.id.newbulletin_locate_rl:
        // The place picker answers with result code 101 and a place_id and place_name.
        Intent intent1 = new Intent(this, PlaceActivity.class);
        intent1.putExtra("place_id", placeId);
        startActivityForResult(intent1, 100);
        break;
      case R.id.newbulletin_create:
        // Adds a time-based check on top of the binding's click filtering. Only a click that is
        // not too fast submits.
        if (!ClickFilter.isFastClick(view)) {
          submitBulletin();
        }
        break;
      case R.id.newbulletin_close_iv:
        finish();
        break;
    }
  }

  private void submitBulletin() {
    String content = newbulletinContentEt.getText().toString();
    // Requires either an image or non-blank text. Example: no images and two spaces of text are
    // rejected.
    if (this.selectedMedia.size() == 0 && TextUtils.isEmpty(content.trim())) {
      TipPopupUtils.showTip(this, "请选择图片或输入见闻内容");
      return;
    }
    // currentPlaceId is 0 when no place was passed in, and -1 when the picker returned no
    // place_id.
    if (currentPlaceId == 0 || currentPlaceId == -1) {
      TipPopupUtils.showTip(this, "请选择所在地");
      return;
    }
    if (this.selectedMedia.size() > 0) {
      // Uploading needs the COS token requested in doBusiness. Until TX_COSKEY_SUCCESS has stored
      // it, the token is requested again and a tip asks to retry.
      if (cosToken != null) {
        showLoading();
        // A fresh list for each attempt, so names from an earlier attempt are not counted.
        uploadedImages = new ArrayList<>();
        for (int i = 0; i < this.selectedMedia.size(); i++) {
          // Uploads the compressed path. Media with no compressed path are skipped.
          String fn = this.selectedMedia.get(i).getCompressPath();
          if (fn != null) {
            // A path starting with "http" is already remote, so it is reported as uploaded right
            // away and counted like a finished upload.
            if (fn.startsWith("http")) {
              HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.AVATAR_UPLOAD_SUCCESS, fn));
            } else {
              // The extension keeps its dot. Example: "/a/b.png" gives ".png", and a name without
              // a dot gives "".
              int pos = fn.lastIndexOf(".");
              String ext = pos != -1 ? fn.substring(pos) : "";
              // A service is built from the token for each image. event() counts
              // AVATAR_UPLOAD_SUCCESS results against selectedMedia to decide when to send.
              CosStorage.upload(CosStorage.initCosService(cosToken), "bulletin-picture-YOUR_APPID", ext, fn);
            }
          }
        }
      } else {
        AccountApi.getTxcosKey(this, "bulletin-picture-YOUR_APPID");
        TipPopupUtils.showTip(this, "图片上传准备中，请稍后重试");
      }
    } else { // 仅发文字，不上传图片
      // The text-only path sends the same request at once, with images set to null rather than to
      // a list.
      showLoading();
      BulletinReq req = new BulletinReq();
      req.setPlace_id(currentPlaceId);
      double x = MyApplication.getInstance().mapCenter.longitude;
      req.setPoint_x(x == 0 ? 360 : x); //360 表示经度不可用
      double y = MyApplication.getInstance().mapCenter.latitude;
      req.setPoint_y(y == 0 ? 360 : y); //360 表示纬度不可用
      req.setContent(content != null ? content.trim() : "");
      req.setImages(null);
      if (forwardPlaceIds.size() > 0) {
        req.setForward_places(forwardPlaceIds);
      }
      BulletinService.newBulletins(this, req);
    }
  }

  //从相册选择图片或拍照
  private void openGallery2(List<LocalMedia> list) {
    // Request code 188 is matched in onActivityResult. The limit of 9 is written here directly,
    // not taken from maxSelectCount.
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())// 仅图片
        .maxSelectNum(9)// 最大图片选择数量
        .imageSpanCount(4)// 每行显示个数
        .selectionMode(2)// 多选
        .previewImage(true)// 是否可预览图片 true or false
        .isCamera(true)// 是否显示拍照按钮 true or false
        .imageFormat(".png")// 拍照保存图片格式后缀
        .isZoomAnim(true)// 图片选择缩放动画
        .sizeMultiplier(0.5f)// glide 加载图片大小
        .setOutputCameraPath(MyApplication.getInstance().videoDirPath)// 自定义拍照保存路径
        .compress(true)// 是否压缩 true or false
        .compressSavePath(MyApplication.getInstance().videoDirPath)//压缩图片保存地址
        .selectionMedia(list)// 是否传入已选图片
        .previewEggs(false)//预览图片时 是否增强左右滑动图片体验 true or false
        .minimumCompressSize(100)// 小于多少kb的图片不压缩
        .synOrAsy(true)//同步true或异步false 压缩
        .forResult(188);//结果回调onActivityResult code
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 188:
          // 图片、视频、音频选择结果回调
          selectedMedia = PictureSelector.obtainMultipleResult(data);
          for (LocalMedia media : selectedMedia) {
            Log.i(logTag, "压缩---->" + media.getCompressPath());
            Log.i(logTag, "原图---->" + media.getPath());
            Log.i(logTag, "裁剪---->" + media.getCutPath());
          }
          imageAdapter.setList(selectedMedia);
          imageAdapter.notifyDataSetChanged();
          break;
      }
    } else if (resultCode == 101 && requestCode == 100) {
      // -1 when the extra is absent, which submitBulletin treats as no place.
      currentPlaceId = data.getIntExtra("place_id", -1);
      placeName = data.getStringExtra("place_name");
      newbulletinLocateTv.setText(placeName);
    } else if (resultCode == 102 && requestCode == 100) {
      forwardPlaceIdList = data.getStringExtra("place_id_list");
      forwardPlaceNameList = data.getStringExtra("place_name_list");
      forwardPlaceTypeList = data.getStringExtra("place_type_list");
      // Cleared first so that earlier choices do not linger. Example: "12,7" becomes [12, 7].
      forwardPlaceIds.clear();
      String[] idArr = forwardPlaceIdList.split(",");
      for (int i = 0; i < idArr.length; i++) {
        forwardPlaceIds.add(Integer.parseInt(idArr[i]));
      }

      newbulletinForwardtoTv.setText(forwardPlaceNameList);
    }

  }

  /**
   * 创建异步AsyncTask任务
   */
  public void checkFile(List<String> paths) {
    // loadImages runs off the main thread, and applyImages runs on it afterwards.
    new AsyncTask() {
      //在doInBackground处理异步任务
      @Override
      protected Object doInBackground(Object[] params) {
        return loadImages((Void[]) params);
      }

      //异步任务执行完返回主线程
      @Override
      protected void onPostExecute(Object result) {
        List<String> imgPaths = (List<String>) result;
        applyImages(imgPaths);
      }

      @Override
      protected void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        updateProgress(progress);
      }

      //1.耗时获取数据，若获取文件为http开头的网络链接，则先下载到本地
      protected List<String> loadImages(Void... params) {
        // Works on the passed list itself. A successful download replaces its entry with the local
        // path, and a failed one keeps the URL and is only logged.
        for (int i = 0; i < paths.size(); i++) {
          String fn = paths.get(i);
          if (fn.startsWith("http")) {
            try {
              // get() blocks until Glide has the file, which is acceptable here only because this
              // runs in the background.
              File downloadedFile = Glide.with(NewBulletinActivity.this)
                  .load(fn)
                  .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
              File dir = new File(ApiConfig.TMP_DIR);
              if (!dir.exists()) {
                dir.mkdirs();
              }
              // The file name is the current time in milliseconds plus the list index and ".jpg".
              String localFile = ApiConfig.TMP_DIR + System.currentTimeMillis() + "_" + i + ".jpg";
              FileUtil.copyFile(downloadedFile, localFile);
              // The list index in the name keeps copies distinct when several are written in the
              // same millisecond.
              paths.set(i, localFile);
            } catch (Exception e) {
              Log.e(logTag, String.valueOf(e.getMessage()));
            }
          }
        }
        return paths;
      }

      //2.将处理后的文件添加到已选列表中
      protected void applyImages(List<String> imgPaths) {
        // Appends to selectedMedia, so any images picked before the task finished stay ahead of
        // these. The path, compressed path and cut path are all set because submitBulletin reads
        // the compressed path.
        for (int i = 0; i < imgPaths.size(); i++) {
          String fn = imgPaths.get(i);
          LocalMedia media = new LocalMedia();
          media.setPath(fn);
          media.setCompressPath(fn);
          media.setCutPath(fn);
          selectedMedia.add(media);
        }
        imageAdapter.setList(selectedMedia);
        imageAdapter.notifyDataSetChanged();
      }

      //3.进度更新
      protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
      }
    }.execute(new Void[0]);
  }

}
