/*
 * Base for fragments: onCreate reapplies the saved hidden flag and calls registerEventBus,
 * onCreateView inflates bindLayout into contentView, onViewCreated passes the arguments to
 * initData, and onActivityCreated sets activity before initView and doBusiness. onDestroy
 * dismisses the loading dialog and calls doDestory and unregisterEventBus. Clicks are debounced by
 * 200 ms, findViewById searches contentView, and checkAndRequestPermission either reports an
 * existing grant or starts a request.
 */
package com.talvitro.locsay.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvitro.locsay.widget.LoadingDialog;

/**
 * 基础fragment的封装
 */
public abstract class BaseFragment extends Fragment implements BaseUiCallbacks {

    /**
     * Public and not final, so any code can change it; a permission result comes back to
     * onRequestPermissionsResult with whatever value it held when the request was made.
     */
    public static int REQUEST_CODE = 17;

    private final static String TAG = "BaseFragment";

    private final static String SAVE_IS_HIDDEN_KEY = "STATE_SAVE_IS_HIDDEN";

    protected Activity activity;

    protected View contentView;

    private LoadingDialog waitDialog;

    private AlertDialog alertDialog;

    private long lastClickTime = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 如果有保存隐藏现实状态需要还原， 那么就还原一下
            boolean isSupportHidden = savedInstanceState.getBoolean(SAVE_IS_HIDDEN_KEY);

            // Reapplies the hidden flag saved in onSaveInstanceState so a restored fragment comes
            // back hidden or shown as it was; commitAllowingStateLoss avoids the exception a plain
            // commit throws once state has been saved.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commitAllowingStateLoss();
        }
        registerEventBus();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        inflateContent(inflater, bindLayout());
        // On first creation this is null when bindLayout gives 0 or less, and the fragment then
        // has no view.
        return contentView;
    }

    protected void inflateContent(@NonNull LayoutInflater inflater, @LayoutRes int layoutId) {
        if (layoutId <= 0) {
            return;
        }
        contentView = inflater.inflate(layoutId, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null when none were set, so initData must accept null; it runs before
        // activity is assigned in onActivityCreated.
        initData(getArguments());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initView(savedInstanceState, contentView);
        doBusiness();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView: ");
        // contentView outlives the view hierarchy, so it is detached from its parent here; adding
        // a view that still has a parent throws IllegalStateException.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        hideLoading();
        doDestory();
        unregisterEventBus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore whether the fragment was hidden.
        outState.putBoolean(SAVE_IS_HIDDEN_KEY, isHidden());
    }

    /**
     * 是否快速点击
     *
     * @return
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long lastTime = time - lastClickTime;
        // Only accepted clicks move lastClickTime, so with clicks at 0, 150 and 300 ms the first
        // and third get through.
        if (lastTime >= 200) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onWidgetClick(v);
        }
    }

    public <T extends View> T findViewById(@IdRes int id) {
        if (contentView == null) {
            // Throws before onCreateView, or when no layout was inflated, instead of returning
            // null.
            throw new NullPointerException("ContentView is null.");
        }
        return contentView.findViewById(id);
    }

    protected void showLoading() {
        if (waitDialog == null) {
            // Created once against the current host activity and reshown later; hideLoading
            // dismisses it without clearing the field.
            waitDialog = LoadingDialog.show(this.getActivity(), "", false, LoadingDialog.BLOCK_TYPE);
        } else {
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
        }
    }

    protected void hideLoading() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        onStartBusiness();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopBusiness();
    }

    protected void onStartBusiness() {

    }

    protected void onStopBusiness() {

    }

    /**
     * Hooks for a subclass to register with the event bus itself, from onCreate to onDestroy.
     * The base registers nothing, since a second register of the same subscriber throws.
     */
    protected void registerEventBus() {

    }

    protected void unregisterEventBus() {

    }

    protected boolean checkAndRequestPermission(Context context, String permission) {
        boolean ret = false;
        // Returns true at once below API 23 or when already granted; otherwise it starts the
        // request and returns false, so the caller must act again when the result arrives.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasPermission = ActivityCompat.checkSelfPermission(context, permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, REQUEST_CODE);
            } else {
                ret = true;
            }
        } else {
            ret = true;
        }
        return ret;
    }

}
