/*
 * Connects LoginByPasswordActivity to its layout. The constructor looks up two EditText inputs and
 * nine clickable views under a root view, and stores the account and password inputs in the
 * activity's fields. Every click is routed to the activity's onViewClicked through a
 * DebouncingOnClickListener. The clickable views are kept in fields here only so unbind can later
 * detach their listeners. unbind clears the activity's fields, removes each listener and drops the
 * references; a second call throws.
 */
package com.talvitro.locsay.ui.reglog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class LoginByPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound inputs and click callbacks. unbind sets it to null, which
     * is how a repeated unbind is detected.
     */
    private LoginByPasswordActivity target;

    /**
     * The nine clickable-view fields are never written into the activity; they exist only so
     * unbind can reach each view again to remove its listener.
     */
    private View closeIvView;

    private View agreementView;

    private View registerTvView;

    private View findpwdTvView;

    private View finishView;

    private View byVerifycodeView;

    private View wechatIvView;

    private View qqIvView;

    private View weiboIvView;

    @UiThread
    public LoginByPasswordActivity_ViewBinding(LoginByPasswordActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginByPasswordActivity_ViewBinding(final LoginByPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view
        // is not an EditText. A layout change therefore fails at bind time rather than showing up
        // later as a null field.
        target.loginAccount = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'loginAccount'", EditText.class);
        target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
        // The same local is reused for each clickable view, so its value is copied into a
        // dedicated field before the next lookup reassigns it.
        view = Utils.findRequiredView(source, R.id.login_close_iv, "method 'onViewClicked'");
        closeIvView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
        // onViewClicked twice. Each listener passes the tapped view, so one onViewClicked can
        // switch on its id for all nine views.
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
        view = Utils.findRequiredView(source, R.id.login_findpwd_tv, "method 'onViewClicked'");
        findpwdTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_finish, "method 'onViewClicked'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_by_verifycode, "method 'onViewClicked'");
        byVerifycodeView = view;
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
        LoginByPasswordActivity target = this.target;
        // A second unbind finds target already null and throws, so a caller must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the two EditText inputs are stored on the activity, so these are the only activity
        // fields to clear.
        target.loginAccount = null;
        target.loginPassword = null;

        // Removing the listener drops the anonymous class's hold on the activity before the view
        // field is cleared.
        closeIvView.setOnClickListener(null);
        closeIvView = null;

        agreementView.setOnClickListener(null);
        agreementView = null;

        registerTvView.setOnClickListener(null);
        registerTvView = null;

        findpwdTvView.setOnClickListener(null);
        findpwdTvView = null;

        finishView.setOnClickListener(null);
        finishView = null;

        byVerifycodeView.setOnClickListener(null);
        byVerifycodeView = null;

        wechatIvView.setOnClickListener(null);
        wechatIvView = null;

        qqIvView.setOnClickListener(null);
        qqIvView = null;

        weiboIvView.setOnClickListener(null);
        weiboIvView = null;
    }
}
