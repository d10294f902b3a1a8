/*
 * Binds the password-reset screen's three input fields and two buttons into a
 * FindPwdByEmailActivity and routes clicks on get-code, finish and close to its onViewClicked. The
 * constructor does all lookups at once and fails if any id is missing or has the wrong type.
 * unbind clears those fields, detaches each listener and may be called only once.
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

public class FindPwdByEmailActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private FindPwdByEmailActivity target;
    private View getCodeView;

    private View finishView;
    private View closeView;

    @UiThread
    public FindPwdByEmailActivity_ViewBinding(FindPwdByEmailActivity target) {
        // Searches the whole window through its decor view for the ids below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindPwdByEmailActivity_ViewBinding(final FindPwdByEmailActivity target, View source) {
        this.target = target;

        View view;
        target.findpwdEmail = Utils.findRequiredViewAsType(source, R.id.findpwd_email, "field 'findpwdEmail'", EditText.class);
        target.findpwdVerifycode = Utils.findRequiredViewAsType(source, R.id.findpwd_verifycode, "field 'findpwdVerifycode'", EditText.class);
        target.findpwdPassword = Utils.findRequiredViewAsType(source, R.id.findpwd_password, "field 'findpwdPassword'", EditText.class);
        // The get-code and finish views are both activity fields and click targets, so each found
        // view is cast for the field and also kept locally for unbinding.
        view = Utils.findRequiredView(source, R.id.findpwd_getverifycode, "field 'findpwdGetverifycode' and method 'onViewClicked'");
        target.findpwdGetverifycode = Utils.castView(view, R.id.findpwd_getverifycode, "field 'findpwdGetverifycode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.findpwd_finish, "field 'findpwdFinish' and method 'onViewClicked'");
        target.findpwdFinish = Utils.castView(view, R.id.findpwd_finish, "field 'findpwdFinish'", TextView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The close view has no activity field; closeView is the only reference used to detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.findpwd_close_iv, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FindPwdByEmailActivity target = this.target;
        // A second unbind throws instead of dereferencing the listener references that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.findpwdEmail = null;
        target.findpwdVerifycode = null;
        target.findpwdPassword = null;
        target.findpwdGetverifycode = null;
        target.findpwdFinish = null;

        // Listeners are removed so the views stop holding the anonymous listeners, which capture
        // the activity.
        getCodeView.setOnClickListener(null);
        getCodeView = null;

        finishView.setOnClickListener(null);
        finishView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
