/*
 * Scans a QR code and routes the decoded text. The code comes either from a live CaptureFragment
 * placed in fl_my_container or from an image picked from the gallery. Every decode ends in
 * handleScanResult or showParseError, and both of these set a RESULT_OK result and close the
 * screen. Link results are split by position into id and type and open one of four detail screens.
 * Any other text is read as JSON with type 0 or 1.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.instruction.InstructionDetailActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.ImagePathUtils;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

//扫一扫
public class SaoMaActivity extends BaseActivity {
    private CaptureFragment captureFragment;
    /**
     * Request code for the gallery pick; onActivityResult does not compare against it.
     */
    public static final int IMAGE_REQUEST_CODE = 112;

    /**
     * Handles results decoded from the live camera preview.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            handleScanResult(result);
        }

        @Override
        public void onAnalyzeFailed() {
            showParseError();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Any non-null data is treated as a picked image, whatever the request or result code; a
        // cancelled pick gives null data and nothing happens.
        if (data != null) {
            //获取选中图片的路径
            Uri photoUri = data.getData();
            try {
                // The content Uri is resolved to a file path before decoding. Any exception shows
                // the failure tip and the screen stays open.
                CodeUtils.analyzeBitmap(ImagePathUtils.getImageAbsolutePath(this, photoUri),
                        new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                handleScanResult(result);
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                showParseError();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                TipPopupUtils.showTip(this, "解析二维码失败");
            }
        }
    }

    /**
     * The caller receives result_type 2 with no string, and the screen then closes.
     */
    private void showParseError() {
        TipPopupUtils.showTip(this, "解析二维码失败");
        returnResult(2, null);
        finish();
    }

    // 链接形如 ...?id=<id>&type=<type>，否则按JSON解析
    private void handleScanResult(String result) {
        // The raw text goes back to the caller before routing, so it is returned even when parsing
        // below fails.
        returnResult(1, result);

        // The prefix also matches https links.
        if (result.startsWith("http")) {
            // The last "id" and "type" are found, and the +3 and +5 skip "id=" and "type=". The -1
            // drops the separator before the following key. For "...?id=25&type=1" this gives id
            // "25" and type "1", and for "...?type=4&id=9" it gives id "9" and type "4".
            int idIndex = result.lastIndexOf("id");
            int typeIndex = result.lastIndexOf("type");
            if (idIndex != -1 && typeIndex != -1) {
                String id = idIndex < typeIndex ? result.substring(idIndex + 3, typeIndex - 1) : result.substring(idIndex + 3);
                String type = idIndex < typeIndex ? result.substring(typeIndex + 5) : result.substring(typeIndex + 5, idIndex - 1);
                try {
                    // Types 1 to 4 open the place, bulletin, instruction or user screen. Other
                    // types open nothing, and a non-numeric id is caught, but the screen still
                    // closes.
                    if ("1".equals(type)) {
                        Intent intent = new Intent(this, PlaceDetailActivity.class);
                        intent.putExtra("place_id", Integer.parseInt(id));
                        startActivity(intent);
                    } else if ("2".equals(type)) {
                        Intent intent = new Intent(this, BulletinDetailActivity.class);
                        intent.putExtra("bulletin_id", Integer.parseInt(id));
                        startActivity(intent);
                    } else if ("3".equals(type)) {
                        Intent intent = new Intent(this, InstructionDetailActivity.class);
                        intent.putExtra("instruction_id", Integer.parseInt(id));
                        startActivity(intent);
                    } else if ("4".equals(type)) {
                        Intent intent = new Intent(this, UserActivity.class);
                        intent.putExtra("friend_id", Integer.parseInt(id));
                        startActivity(intent);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {

            try {
                // optString returns "" for a missing key, so a missing type or id shows the raw
                // text. Text that is not JSON throws, is only logged, and the screen still closes.
                JSONObject json = new JSONObject(result);
                String type = json.optString("type");
                String id = json.optString("id");
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(id)) {
                    TipPopupUtils.showTip(this, "解析结果:" + result);
                } else {
                    // In JSON, type 0 is a user and type 1 is a place; the numbering differs from
                    // the link form, where 4 is a user.
                    if ("0".equals(type)) {
                        Intent intent = new Intent(this, UserActivity.class);
                        intent.putExtra("friend_id", Integer.parseInt(id));
                        startActivity(intent);
                    } else if ("1".equals(type)) {
                        Intent intent = new Intent(this, PlaceDetailActivity.class);
                        intent.putExtra("place_id", Integer.parseInt(id));
                        startActivity(intent);
                    } else {
                        TipPopupUtils.showTip(this, "解析结果:" + result);
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // Reached in every branch, so the scanner closes after any successful decode.
        finish();
    }

    // 扫描结果交回调用方：result_type 1 带result_string，2 为解析失败
    private void returnResult(int type, String result) {
        Intent intent = new Intent();
        intent.putExtra("result_type", type);
        intent.putExtra("result_string", result);
        // RESULT_OK is used even for the failure type 2, so callers must read result_type to tell
        // the cases apart.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        // The fragment uses the my_camera layout and the shared analyzeCallback before it replaces
        // the container's content.
        captureFragment = new CaptureFragment();

        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);

        captureFragment.setAnalyzeCallback(analyzeCallback);

        // 替换我们的扫描控件
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        setupCapture();

        // The activity is the listener for both icons, and onWidgetClick switches on their ids.
        findViewById(R.id.saoyisao_finish_iv).setOnClickListener(this);
        findViewById(R.id.saoyisao_album_iv).setOnClickListener(this);
    }

    private void setupCapture() {
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void doDestory() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_saoyisao;
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.saoyisao_finish_iv:
                finish();
                break;
            case R.id.saoyisao_album_iv:
                // Asks for any openable image; the returned Uri is handled in onActivityResult.
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                innerIntent.setType("image/*"); //选择图片
                startActivityForResult(innerIntent, IMAGE_REQUEST_CODE);
                break;
        }
    }


}
