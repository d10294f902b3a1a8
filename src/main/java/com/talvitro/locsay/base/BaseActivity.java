/*
 * Base for activities: onCreate runs a fixed sequence of stack registration, initData, inflation
 * from bindLayout, status bar colouring, initView, registerEventBus and doBusiness, and onDestroy
 * dismisses the loading dialog, calls doDestory and unregisterEventBus, then leaves the stack.
 * Clicks pass a 200 ms debounce before onWidgetClick. A logout receiver is registered only while
 * the activity is resumed, and a touch outside the focused EditText hides the soft keyboard.
 */
package com.talvitro.locsay.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaeger.library.StatusBarUtil;
import com.talvitro.locsay.R;
import com.talvitro.locsay.receiver.LoginOutBroadcastReceiver;
import com.talvitro.locsay.ui.conversation.ToChatActivity;
import com.talvitro.locsay.widget.ActivityStack;
import com.talvitro.locsay.widget.CustomProgressDialog;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseUiCallbacks {

    protected CustomProgressDialog loadingDialog;

    protected View contentView;

    protected Activity activity;

    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityStack.addActivity(this);
        activity = this;
        // getExtras returns null when the intent carries no extras, so initData must accept null;
        // it runs before inflation and cannot reach views yet.
        initData(getIntent().getExtras());
        // With a layout id of 0 or less nothing is inflated, and initView receives a null
        // contentView.
        inflateContent(bindLayout());
        // Compares the runtime class name, so only ToChatActivity itself matches, not a subclass;
        // when it is not the task root and showSplash is true, the status bar is left unchanged
        // here.
        if(activity.getClass().getName().equalsIgnoreCase("com.talvitro.locsay.ui.conversation.ToChatActivity")){
            if(!isTaskRoot()){
                if(!((ToChatActivity)activity).showSplash){
                    ImageView welcome=findViewById(R.id.tc_welcome_iv);
                    if(welcome!=null)welcome.setVisibility(View.GONE);
                    StatusBarUtil.setColor(this, Color.WHITE,0);
                    StatusBarUtil.setLightMode(this);
                }
            }else{
                StatusBarUtil.setColor(this, Color.parseColor("#EDEDED"),0);
                StatusBarUtil.setLightMode(this);
            }
        }else{
            StatusBarUtil.setColor(this, Color.WHITE,0);
            StatusBarUtil.setLightMode(this);
        }
        initView(savedInstanceState, contentView);
        registerEventBus();
        doBusiness();
    }

    @SuppressLint("ResourceType")
    protected void inflateContent(@LayoutRes int layoutId) {
        if (layoutId <= 0) {
            return;
        }
        // Inflated without a parent and kept in contentView so initView and subclasses can reach
        // the root view.
        contentView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(contentView);
    }

    /**
     * 是否快速点击
     *
     * @return
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long lastTime = time - lastClickTime;
        // lastClickTime moves only on accepted clicks: with clicks at 0, 150 and 300 ms, the 150
        // ms one is dropped and the 300 ms one passes. The first click always passes, since
        // lastClickTime starts at 0.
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

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before subclass cleanup so it does not outlive the window, and
        // the stack entry is dropped last.
        super.onDestroy();
        hideLoading();
        doDestory();
        unregisterEventBus();
        ActivityStack.removeActivity(this);
    }

    protected LoginOutBroadcastReceiver loginOutReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // 注册logout的广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvitro.locsay.loginout");
        // A fresh receiver is made on each resume and unregistered in onPause, so registrations do
        // not pile up across resume cycles.
        loginOutReceiver = new LoginOutBroadcastReceiver();
        registerReceiver(loginOutReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loginOutReceiver != null) {
            unregisterReceiver(loginOutReceiver);
        }
    }

    /**
     * Empty body, so the portrait request in onCreate, and any other orientation request through
     * this activity, has no effect.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    protected void showLoading() {
        // One dialog is created on first use and reshown afterwards; hideLoading only dismisses
        // it, so the same instance is reused.
        if (loadingDialog == null) {
            loadingDialog = CustomProgressDialog.show(BaseActivity.this);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onStartBusiness();
        onRegisterEvents();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopBusiness();
        onUnregisterEvents();
    }

    protected void onStartBusiness() {

    }

    protected void onStopBusiness() {

    }

    /**
     * Hooks for a subclass to register with the event bus itself: registerEventBus runs in
     * onCreate before doBusiness and unregisterEventBus in onDestroy; onRegisterEvents runs in
     * onStart and onUnregisterEvents in onStop. The base registers nothing, since a second
     * register of the same subscriber throws.
     */
    protected void registerEventBus() {

    }

    protected void unregisterEventBus() {

    }

    protected void onRegisterEvents() {

    }

    protected void onUnregisterEvents() {

    }

    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // 获取点击事件发生的位置
        if (view != null && (view instanceof EditText)) {
            // The bounds are strict: an EditText at left 20 and top 100, 300 wide and 50 high,
            // counts a touch at (50,120) as inside and one at (50,160), or exactly on x=20, as
            // outside.
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus, or a focused view that is not an EditText, returns false, so the keyboard
        // is left alone.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // v is non-null here because isTouchOutsideEditText returns true only for a
                // non-null EditText.
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }
}
