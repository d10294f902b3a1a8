/*
 * Connects MyinfoActivity's view fields and click handler to the inflated layout. The constructor
 * looks up each required view by id and casts it into the matching field. It attaches debounced
 * listeners that forward clicks on the close icon and the four rows to onViewClicked. unbind()
 * clears the same fields and listeners, and it can run only once.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class MyinfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MyinfoActivity target;

    /**
     * References kept only so unbind can detach their click listeners.
     */
    private View viewCloseIv;
    private View viewQrcodeRl;
    private View viewAvatarRl;
    private View viewNicknameRl;
    private View viewWeiyuidRl;

    @UiThread
    public MyinfoActivity_ViewBinding(MyinfoActivity target) {
        // Searches from the window's decor view, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyinfoActivity_ViewBinding(final MyinfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.myinfo_close_iv, "field 'myinfoCloseIv' and method 'onViewClicked'");
        target.myinfoCloseIv = Utils.castView(view, R.id.myinfo_close_iv, "field 'myinfoCloseIv'", ImageView.class);
        viewCloseIv = view;
        // The debounced listener ignores a second click that comes before the first one has been
        // handled, so a double tap doesn't open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.myinfoAvatarIv = Utils.findRequiredViewAsType(source, R.id.myinfo_avatar_iv, "field 'myinfoAvatarIv'", ImageView.class);
        target.myinfoNicknameIv = Utils.findRequiredViewAsType(source, R.id.myinfo_nickname_iv, "field 'myinfoNicknameIv'", TextView.class);
        target.myinfoWeiyuidIv = Utils.findRequiredViewAsType(source, R.id.myinfo_weiyuid_iv, "field 'myinfoWeiyuidIv'", TextView.class);
        target.myinfoQrcodeIv = Utils.findRequiredViewAsType(source, R.id.myinfo_qrcode_iv, "field 'myinfoQrcodeIv'", ImageView.class);
        // The rows have no field; they are looked up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.myinfo_avatar_rl, "method 'onViewClicked'");
        viewAvatarRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.myinfo_nickname_rl, "method 'onViewClicked'");
        viewNicknameRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.myinfo_weiyuid_rl, "method 'onViewClicked'");
        viewWeiyuidRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.myinfo_qrcode_rl, "method 'onViewClicked'");
        viewQrcodeRl = view;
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
        MyinfoActivity target = this.target;
        // Calling unbind a second time throws instead of failing silently on already-null
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myinfoCloseIv = null;
        target.myinfoAvatarIv = null;
        target.myinfoNicknameIv = null;
        target.myinfoWeiyuidIv = null;
        target.myinfoQrcodeIv = null;

        // Detaching the listeners drops their references to the activity, so no click reaches it
        // after unbind.
        viewCloseIv.setOnClickListener(null);
        viewCloseIv = null;
        viewAvatarRl.setOnClickListener(null);
        viewAvatarRl = null;
        viewNicknameRl.setOnClickListener(null);
        viewNicknameRl = null;
        viewWeiyuidRl.setOnClickListener(null);
        viewWeiyuidRl = null;
        viewQrcodeRl.setOnClickListener(null);
        viewQrcodeRl = null;
    }
}
