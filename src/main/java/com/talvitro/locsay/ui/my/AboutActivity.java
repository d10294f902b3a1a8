/*
 * Shows the "About" screen: the installed version name, a version check, and account deletion
 * behind a confirmation popup. Results come back as BusEvents over HermesEventBus, which are
 * received only between onStartBusiness and onStopBusiness. An ACCOUNT_DELETE_SUCCESS event shows
 * a tip and logs out a second later. An UPDATE_VERSION event opens a download dialog that can be
 * cancelled only when the update is not forced. Clicks reach onViewClicked, and both server
 * actions there are filtered by ClickFilter.
 */
package com.talvitro.locsay.ui.my;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.ApkDownloadTask;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 关于
 */

public class AboutActivity extends BaseActivity {



    /**
     * Filled by ButterKnife.bind in initView; doBusiness writes into it, so binding must happen
     * before doBusiness runs.
     */
    @BindView(R.id.about_version)
    TextView aboutVersion;

    private String appVersion;


    @Override
    public int bindLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
    }

    @Override
    public void doBusiness() {
        isFastDoubleClick();
    }

    /**
     * Reads the version name from AppUtils, keeps it in appVersion and shows it with a prefix,
     * e.g. version name "1.2.0" is shown as "Version 1.2.0".
     */
    private void isFastDoubleClick() {
        appVersion = AppUtils.getAppVersionName();
        aboutVersion.setText("Version "+appVersion);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.ACCOUNT_DELETE_SUCCESS) {
            //当前账号已经注销，退出当前账号
            TipPopupUtils.showTip(this, "当前账号已注销");
            // The one-second delay keeps the tip visible before logout clears preferences; the
            // Handler posts to the main thread because this subscriber runs in MAIN mode.
            new Handler().postDelayed(() -> logout(), 1000L);
        } else if (event.type == BusEvent.Type.UPDATE_VERSION) {
            // Unboxes event.data, so this event must carry a non-null Boolean or the cast throws.
            boolean isForce = (boolean) event.data;
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            // With isForce true the dialog ignores back presses, and the check below also leaves
            // out the cancel button, so only the download button remains.
            dialog.setCancelable(!isForce);
            dialog.setMessage("有新版本可以使用，请点击下载安装");

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "下载", (dialogInterface, i) -> {
                startDownload(dialogInterface, i);
            });
            if (!isForce)
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialogInterface, i) -> {
                    dismissDialog(dialog, dialogInterface, i);
                });
            dialog.show();
            dialog.setProgress(0);
        }

    }

    private void logout() {
        // Clearing must come first so the FIRST_START value written next survives; swapping the
        // two lines would wipe it.
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("FIRST_START", false);
        // The actual sign-out is left to whatever receiver listens for this action string.
        sendBroadcast(new Intent("com.talvitro.locsay.loginout"));
    }

    private void startDownload(DialogInterface dialogInterface, int i) {

        // Each press starts a new ApkDownloadTask for this activity; the dialog and button
        // arguments are not used.
        new ApkDownloadTask(this).execute();
    }


    private static void dismissDialog(ProgressDialog dialog, DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }


    @OnClick({R.id.about_close_iv, R.id.about_checkversion, R.id.about_deleteaccount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_close_iv:
                finish();
                break;
            case R.id.about_checkversion:
                if (!ClickFilter.isFastClick(view)) {
                    // Sends the installed version code; this screen shows an update prompt only
                    // when an UPDATE_VERSION event arrives.
                    ServerApi.checkVersion(this, AppUtils.getAppVersionCode());
                }
                break;
            case R.id.about_deleteaccount:
                if (!ClickFilter.isFastClick(view)) {
                    // The delete request is sent only from the popup's confirm callback; its
                    // success reaches event() as ACCOUNT_DELETE_SUCCESS.
                    new XPopup.Builder(this)
                            .asConfirm("账号注销", "是否确认注销当前账号？注销后的账号将无法找回",
                                    () -> deleteAccount()).show();
                }
                break;
        }
    }

    private void deleteAccount() {
        ServerApi.accountsDelete(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {
    }

}
