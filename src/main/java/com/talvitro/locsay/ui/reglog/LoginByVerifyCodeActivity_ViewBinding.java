/*
 * Connects LoginByVerifyCodeActivity to its layout. It looks up two EditText inputs and nine
 * clickable views under a root view, and sends every click to the activity's onViewClicked through
 * a DebouncingOnClickListener. The code-request and submit buttons are also cast and stored on the
 * activity, because its text watchers and event handler change their state. unbind undoes all of
 * this once; a second call throws.
 */
package com.talvitro.locsay.ui.reglog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class LoginByVerifyCodeActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the binding as cleared.
     */
    private LoginByVerifyCodeActivity target;

    /**
     * Held only so unbind can remove the listener. The activity keeps its own typed reference to
     * the same view in loginGetverifycode.
     */
    private View getverifycodeView;

    private View finishView;

    private View closeIvView;

    private View agreementView;

    private View registerTvView;

    private View byPasswordView;

    private View wechatIvView;

    private View qqIvView;

    private View weiboIvView;

    @UiThread
    public LoginByVerifyCodeActivity_ViewBinding(LoginByVerifyCodeActivity target) {
        // Searches the decor view, so the activity's content view must be in place before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginByVerifyCodeActivity_ViewBinding(final LoginByVerifyCodeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, quoting the description, if the id is missing or the view
        // has the wrong type.
        target.loginAccount = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'loginAccount'", EditText.class);
        target.loginVerifycode = Utils.findRequiredViewAsType(source, R.id.login_verifycode, "field 'loginVerifycode'", EditText.class);
        // One lookup serves both the field and the click binding. castView checks that the view is
        // a TextView before it is stored on the activity.
        view = Utils.findRequiredView(source, R.id.login_getverifycode, "field 'loginGetverifycode' and method 'onViewClicked'");
        target.loginGetverifycode =Utils. castView(view, R.id.login_getverifycode, "field 'loginGetverifycode'", TextView.class);
        getverifycodeView = view;
        // The debouncing listener ignores rapid repeats. onViewClicked adds its own ClickFilter
        // check for the two buttons that send requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_finish, "field 'loginFinish' and method 'onViewClicked'");
        target.loginFinish = Utils.castView(view, R.id.login_finish, "field 'loginFinish'", TextView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining seven views only need a click handler, so they are not stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.login_close_iv, "method 'onViewClicked'");
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_agreement, "method 'onViewClicked'");
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_register_tv, "method 'onViewClicked'");
        registerTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_by_password, "method 'onViewClicked'");
        byPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_wechat_iv, "method 'onViewClicked'");
        wechatIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_qq_iv, "method 'onViewClicked'");
        qqIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_weibo_iv, "method 'onViewClicked'");
        weiboIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByVerifyCodeActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach fields that have already
        // been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All four activity fields are cleared, including the two buttons set through castView, so
        // the activity holds no bound views after unbind.
        target.loginAccount = null;
        target.loginVerifycode = null;
        target.loginGetverifycode = null;
        target.loginFinish = null;

        // Removing each listener drops the anonymous class's hold on the activity before the view
        // field itself is cleared.
        getverifycodeView.setOnClickListener(null);
        getverifycodeView = null;

        finishView.setOnClickListener(null);
        finishView = null;

        closeIvView.setOnClickListener(null);
        closeIvView = null;

        agreementView.setOnClickListener(null);
        agreementView = null;

        registerTvView.setOnClickListener(null);
        registerTvView = null;

        byPasswordView.setOnClickListener(null);
        byPasswordView = null;

        wechatIvView.setOnClickListener(null);
        wechatIvView = null;

        qqIvView.setOnClickListener(null);
        qqIvView = null;

        weiboIvView.setOnClickListener(null);
        weiboIvView = null;
    }
}
