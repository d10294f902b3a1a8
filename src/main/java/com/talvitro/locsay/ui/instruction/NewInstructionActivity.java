/*
 * Runs the screen for writing a new instruction or editing an existing one: a title, content, a
 * place and up to nine images. Intent extras fill the form, and image URLs from an existing entry
 * are downloaded in the background into local files added to selectedMedia, the list the image
 * grid shows. On submit the fields are checked, then the request is sent at once, or each image is
 * uploaded first with CosStorage. Replies arrive as BusEvent posts to event(), which counts
 * uploaded names against selectedMedia and sends the request after the last one, so the bus must
 * be registered while the screen runs.
 */
package com.talvitro.locsay.ui.instruction;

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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.CosStorage;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.adapter.GridImageAdapter;
import com.talvitro.locsay.apidata.InstructionReq;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.CosToken;
import com.talvitro.locsay.ui.bulletin.FullyGridLayoutManager;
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

/**
 * Starts with no images and no place; initData must run before initView, since fillContent and
 * setupRecycler read the extras it stores.
 */
public class NewInstructionActivity extends BaseActivity {
    private static final String TAG = NewInstructionActivity.class.getSimpleName();

    private String name;
    private String text;
    /**
     * When true the header text changes, the place cannot be changed, and the request goes to
     * editInstruction with instructionId.
     */
    private boolean editMode;
    private int instructionId;
    /**
     * 0 means no place chosen; submit also rejects -1, the value stored when the place screen
     * returns no id.
     */
    private int placeId;
    private String placeName;

    @BindView(R.id.newknowledge_recycler)
    RecyclerView newknowledgeRecycler;

    @BindView(R.id.newknowledge_title_et)
    EditText newknowledgeTitleEt;

    @BindView(R.id.newknowledge_content_et)
    EditText newknowledgeContentEt;

    @BindView(R.id.newknowledge_locate_tv)
    TextView newknowledgeLocateTv;

    @BindView(R.id.newknowledge_title_tv)
    TextView newknowledgeTitleTv;

    private GridImageAdapter imageAdapter;
    /**
     * Cap passed to the grid adapter; openGallery3 uses its own literal 9.
     */
    private int maxSelectNum = 9;
    /**
     * Shared with the adapter and the upload logic: its size is the number of upload replies
     * event() waits for before sending the request.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Passes the current selection so the gallery opens with those images already picked.
     */
    private GridImageAdapter.OnAddPicClickListener addPicListener = new GridImageAdapter.OnAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            openGallery3(selectedMedia);
        }
    };

    /**
     * Null when the "images" extra is absent; checkFile overwrites its URL entries in place with
     * local file paths.
     */
    private List<String> imagePaths;

    private String account;
    /**
     * Stays null until a TX_COSKEY_SUCCESS event loads it, and while null a submit with images
     * uploads nothing.
     */
    private CosToken cosToken;
    /**
     * Collects uploaded file names, or passed-through URLs, in the order their replies arrive;
     * submit resets it for each attempt.
     */
    private ArrayList<String> uploadedImages;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Account key used later to read the stored storage token in event().
        account = SPUtils.getInstance().getString("ACCOUNT");
        // Missing ids default to 0, which means a new entry or no place.
        instructionId = getIntent().getIntExtra("instruction_id", 0);
        placeId = getIntent().getIntExtra("place_id", 0);
        placeName = getIntent().getStringExtra("place_name");
        name = getIntent().getStringExtra("name");
        text = getIntent().getStringExtra("text");
        editMode = getIntent().getBooleanExtra("edit", false);
        // Unchecked cast of the serialized extra; the result may be null.
        imagePaths = (List<String>) getIntent().getSerializableExtra("images");
    }

    @Override
    public void initView(Bundle savedInstanceState, View mLayout) {
        // Views must be bound before setupRecycler and fillContent touch them.
        ButterKnife.bind(this);

        uploadedImages = new ArrayList<>();
        setupRecycler();

        fillContent();
    }

    private void fillContent() {
        if (editMode) {
            newknowledgeTitleTv.setText("编辑知识");
        }
        if (!TextUtils.isEmpty(name)) {
            newknowledgeTitleEt.setText(name);
        }
        if (!TextUtils.isEmpty(text)) {
            newknowledgeContentEt.setText(text);
        }
        // Existing images load asynchronously, so the grid fills in after the form text.
        if (imagePaths != null && imagePaths.size() != 0) {
            checkFile(imagePaths);
        }
    }

    private void setupRecycler() {
        // Three columns, vertical, not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        newknowledgeRecycler.setLayoutManager(manager);
        imageAdapter = new GridImageAdapter(this, addPicListener);
        // The adapter holds this same list object, so items added by checkFile appear after
        // notifyDataSetChanged; replacing the list needs another setList.
        imageAdapter.setList(selectedMedia);
        imageAdapter.setSelectMax(maxSelectNum);
        newknowledgeRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((position, v) -> {
            previewMedia(position, v);
        });

        // On grant the picture cache directory is cleared; on denial a tip is shown; an error is
        // ignored.
        RxPermissions rxPermissions = new RxPermissions(this);
        // 相册需要判断一下权限了
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // 清除缓存
                            PictureFileUtils.deleteCacheDirFile(NewInstructionActivity.this);
                        } else {
                            TipPopupUtils.showTip(NewInstructionActivity.this, getString(R.string.picture_jurisdiction));
                        }
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });

        // The place name is shown only when a place id came in with the intent.
        if (placeId != 0) {
            newknowledgeLocateTv.setText(placeName);
        }

    }

    private void previewMedia(int position, View v) {
        // position comes from the adapter and is used to index selectedMedia, so an empty list is
        // skipped.
        if (selectedMedia.size() > 0) {
            LocalMedia media = selectedMedia.get(position);
            String pictureType = media.getPictureType();
            // Per the branch comments, 1 previews images, 2 video and 3 audio; any other value
            // does nothing.
            int mediaType = PictureMimeType.pictureToVideo(pictureType);
            switch (mediaType) {
                case 1:
                    // 预览图片
                    PictureSelector.create(this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectedMedia);
                    break;
                case 2:
                    // 预览视频
                    PictureSelector.create(this).externalPictureVideo(media.getPath());
                    break;
                case 3:
                    // 预览音频
                    PictureSelector.create(this).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    @Override
    public void doBusiness() {
        // The key arrives as a TX_COSKEY_SUCCESS event. Until then cosToken stays null, and
        // submitting with images asks for the key again and shows a tip instead of uploading.
        AccountApi.getTxcosKey(this, "weiyu-instruction-picture-YOUR_APP_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One handler for the three bound clickable views, chosen by view id.
     */
    @OnClick({R.id.newknowledge_close_iv, R.id.newknowledge_create, R.id.newknowledge_locate_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newknowledge_close_iv:
                exitPage();
                break;
            case R.id.newknowledge_create:
                // Repeated quick taps are dropped so one tap does not start two submits.
                if (ClickFilter.isFastClick(view)) return;
                submitInstruction();
                break;
            case R.id.newknowledge_locate_rl:
                // The place is fixed when editing; request code 100 is matched in
                // onActivityResult.
                if (!editMode) {
                    Intent intent = new Intent(NewInstructionActivity.this, PlaceActivity.class);
                    intent.putExtra("place_id", placeId);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    private void exitPage() {
        finish();
    }

    /**
     * Result code 101 tells the caller a new entry was created; the edit path closes through
     * exitPage without a result.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        setResult(101, data);
        finish();
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration here and removal in onStopBusiness bound the time in which event() receives
        // replies.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_newknowledge;
    }


    /**
     * Runs on the main thread, so it can touch views and start the Handler delays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.NONE) return;

        if (event.type == BusEvent.Type.TX_COSKEY_SUCCESS) {
            // Reads the token stored for this account rather than taking it from the event.
            cosToken = AccountApi.getCosTokenFromDB(account);
        } else if (event.type == BusEvent.Type.AVATAR_UPLOAD_SUCCESS) {
            // event.data is the uploaded file name, or the remote URL that submitInstruction posts
            // without uploading.
            String filename = (String) event.data;
            uploadedImages.add(filename);
            // The request is sent only when the count reaches the selection size; with three
            // images, the third reply builds and sends it.
            if (uploadedImages.size() == selectedMedia.size()) {
                InstructionReq req = new InstructionReq();
                req.setPlace_id(placeId);
                // toString() never returns null, so the trimmed text is always used.
                req.setName(newknowledgeTitleEt.getText().toString() != null ? newknowledgeTitleEt.getText().toString().trim() : "");
                req.setContent(newknowledgeContentEt.getText().toString() != null ? newknowledgeContentEt.getText().toString().trim() : "");
                req.setImages(uploadedImages);
                if (editMode) {
                    InstructionRepository.editInstruction(this, ""+instructionId, req);
                } else {
                    InstructionRepository.newInstruction(this, req);
                }
            }
        } else if (event.type == BusEvent.Type.EDIT_INSTRUCTION_SUCCESS) {
            hideLoading();
            // Edit success closes after one second with no result; new success shows a tip first
            // and returns result 101.
            new Handler().postDelayed(() -> exitPage(), 1000);
        }else if (event.type == BusEvent.Type.NEW_INSTRUCTION_SUCCESS) {
            hideLoading();
            TipPopupUtils.showTip2(this, "知识发布成功", "您在当地热度+3");
            new Handler().postDelayed(() -> finishWithResult(), 1000);
        } else if (event.type == BusEvent.Type.NEW_INSTRUCTION_ERROR) {
            // Only the loading view is hidden, so the form stays filled for another attempt.
            hideLoading();
        }
    }

    @Override
    public void doDestory() { }

    @Override
    public void onWidgetClick(View view) { }

    /**
     * Images only, at most 9, camera shown, compressed into the app's videoDirPath, and the result
     * comes back with request code 188.
     */
    private void openGallery3(List<LocalMedia> selectedMedia) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(9)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath(MyApplication.getInstance().videoDirPath)// 自定义拍照保存路径
                .compress(true)// 是否压缩 true or false
                .compressSavePath(MyApplication.getInstance().videoDirPath)//压缩图片保存地址
                .selectionMedia(selectedMedia)// 是否传入已选图片
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择
                selectedMedia = PictureSelector.obtainMultipleResult(data);

                for (LocalMedia media : selectedMedia) {
                    Log.i(TAG, "压缩---->" + media.getCompressPath());
                    Log.i(TAG, "原图---->" + media.getPath());
                    Log.i(TAG, "裁剪---->" + media.getCutPath());
                }
                // The adapter still holds the old list, so it must be given the new one.
                imageAdapter.setList(selectedMedia);
                imageAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == 101){
            if (requestCode == 100) {
                // Falls back to -1 when no id is returned, which submit rejects as no place.
                placeId = data.getIntExtra("place_id", -1);
                placeName = data.getStringExtra("place_name");
                newknowledgeLocateTv.setText(placeName);
            }
        }
    }


    /**
     * Checks run in order: title, then at least one image or some content, then a place; the first
     * failure shows a tip and stops.
     */
    private void submitInstruction() {
        String title = newknowledgeTitleEt.getText().toString();
        if (TextUtils.isEmpty(title.trim())) {
            TipPopupUtils.showTip(this, "请输入标题");
            return;
        }
        String content = newknowledgeContentEt.getText().toString();
        if (selectedMedia.size() == 0 && TextUtils.isEmpty(content.trim())) {
            TipPopupUtils.showTip(this, "请选择图片或输入知识内容");
            return;
        }
        if (placeId == 0 || placeId == -1) {
            TipPopupUtils.showTip(this, "请选择知识位置");
            return;
        }

        // Image path: nothing is sent here, and event() sends the request once every image has
        // reported.
        if (selectedMedia.size() > 0) {
            if (cosToken != null) {
                showLoading();
                // A fresh list keeps replies from an earlier attempt out of this count.
                uploadedImages = new ArrayList<>();
                for (int i=0;i<selectedMedia.size();i++) {
                    // Uses the compress path; for items from checkFile it is the local or remote
                    // path set in addMediaToList.
                    String avatarPath = selectedMedia.get(i).getCompressPath();
                    if (avatarPath != null) {
                        // Remote URLs skip the upload and are posted as already uploaded, so they
                        // join the same count in event().
                        if (avatarPath.startsWith("http")) {
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.AVATAR_UPLOAD_SUCCESS, avatarPath));
                        } else {
                            String extention = "";
                            // Extension from the last dot, e.g. "/tmp/a.png" gives ".png"; a path
                            // with no dot gives "".
                            int idx = avatarPath.lastIndexOf(".");
                            if (idx != -1) {
                                extention = avatarPath.substring(idx);
                            }
                            CosStorage.upload(CosStorage.initCosService(cosToken), "weiyu-instruction-picture-YOUR_APP_ID", extention, avatarPath);
                        }
                    }
                }
            } else {
                // Asks for the key again and tells the user to retry; no image is uploaded on this
                // tap.
                AccountApi.getTxcosKey(this, "weiyu-instruction-picture-YOUR_APP_ID");
                TipPopupUtils.showTip(this, "图片上传准备中，请稍后重试");
            }
        } else {
            // No images: the request is sent at once with images set to null.
            showLoading();
            InstructionReq req = new InstructionReq();
            req.setPlace_id(placeId);
            req.setName(title != null ? title.trim() : "");
            req.setContent(content != null ? content.trim() : "");
            req.setImages(null);
            if (editMode) {
                InstructionRepository.editInstruction(this, ""+instructionId, req);
            } else {
                InstructionRepository.newInstruction(this, req);
            }
        }
    }

    /**
     * paths is modified in place and then added to selectedMedia on the main thread after the
     * background work ends.
     */
    public void checkFile(List<String> paths) {

        AsyncTask asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                return downloadImages();
            }

            @Override
            protected void onPostExecute(Object o) {
                addMediaToList((List<String>)o);
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                updateProgress((Integer[])values);
            }

            // 将网络图片下载到本地临时目录
            protected List<String> downloadImages(Void...params) {
                // Each URL is fetched with Glide into a file, then copied into ApiConfig.TMP_DIR,
                // and the list entry is replaced by the copy's path.
                for (int i=0; i<paths.size(); i++) {
                    String filepath = paths.get(i);
                    if (filepath.startsWith("http")) {
                        try {
                            File file = Glide.with(NewInstructionActivity.this).load(filepath)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            File dir = new File(ApiConfig.TMP_DIR);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // The name is the current time in milliseconds plus the list index,
                            // always with ".jpg" whatever the source format.
                            String destPath = ApiConfig.TMP_DIR + System.currentTimeMillis() + "_" + i + ".jpg";
                            FileUtil.copyFile(file, destPath);
                            filepath = destPath;
                            // If any step throws, the error is logged and the entry keeps its URL,
                            // which submit later posts through without uploading.
                            paths.set(i, filepath);
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                        }
                    }
                }
                // Returns the same list object it was given, now holding local paths wherever a
                // download succeeded.
                return paths;
            }
            // Path, compress path and cut path are all set to the same value, so preview and
            // upload read the same file.
            protected void addMediaToList(List<String> paths) {
                for (int i=0; i<paths.size(); i++) {
                    String filepath = paths.get(i);
                    LocalMedia media = new LocalMedia();
                    media.setPath(filepath);
                    media.setCompressPath(filepath);
                    media.setCutPath(filepath);
                    selectedMedia.add(media);
                }
                imageAdapter.setList(selectedMedia);
                imageAdapter.notifyDataSetChanged();
            }
            // Nothing calls publishProgress, so this only passes progress to the base method.
            protected void updateProgress(Integer...progress) {
                super.onProgressUpdate(progress);
            }
        };

        // Starts the task; onPostExecute then adds the items on the main thread.
        asyncTask.execute();

    }

}
