/*
 * Connects GetMoneyActivity's bound fields and click handler to views in its layout and clears
 * them again on unbind. The constructor looks up each id under the source root and fails at once
 * when one is missing or of the wrong type. It gives the three clickable views a debouncing
 * listener that forwards to onViewClicked. Those views are kept in fields so that unbind can
 * remove the listeners after it nulls the activity's fields.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class GetMoneyActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null; a non-null value marks the bindings as live.
     */
    private GetMoneyActivity target;

    private View viewMyGetMoneyCheckBtn;
    private View viewWpChangePhone;
    private View viewMyGetMoneyCloseIv;

    /**
     * The activity form uses the window's decor view as the root, so the content view must already
     * be set before this runs.
     */
    @UiThread
    public GetMoneyActivity_ViewBinding(GetMoneyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GetMoneyActivity_ViewBinding(final GetMoneyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // absent or the view is not a TextView.
        target.myGetMoney = Utils.findRequiredViewAsType(source, R.id.my_get_money_num, "field 'myGetMoney'", TextView.class);
        target.myGotMoney = Utils.findRequiredViewAsType(source, R.id.my_got_money_num, "field 'myGotMoney'", TextView.class);
        target.myGetMoneyPhone = Utils.findRequiredViewAsType(source, R.id.my_get_money_phone, "field 'myGetMoneyPhone'", TextView.class);
        target.bindedPhoneRemind = Utils.findRequiredViewAsType(source, R.id.binded_phone_remind, "field 'bindedPhoneRemind'", TextView.class);
        target.bindPhoneRemind = Utils.findRequiredViewAsType(source, R.id.bind_phone_remind, "field 'bindPhoneRemind'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wp_change_phone, "field 'wpChangePhone' and method 'onViewClicked'");
        target.wpChangePhone = Utils.castView(view, R.id.wp_change_phone, "field 'wpChangePhone'", TextView.class);
        viewWpChangePhone = view;
        // DebouncingOnClickListener drops further clicks until a re-enable it posts to the main
        // thread has run, so a rapid double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_get_money_check_btn, "field 'myGetMoneyCheckBtn' and method 'onViewClicked'");
        target.myGetMoneyCheckBtn = Utils.castView(view, R.id.my_get_money_check_btn, "field 'myGetMoneyCheckBtn'", Button.class);
        viewMyGetMoneyCheckBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.wpResultList = Utils.findRequiredViewAsType(source, R.id.wp_result_list, "field 'wpResultList'", ListView.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.wp_tablayout, "field 'tablayout'", TabLayout.class);
        target.wpViewpager = Utils.findRequiredViewAsType(source, R.id.wp_viewpager, "field 'wpViewpager'", ViewPager.class);
        // The close icon has no field in the activity: only its listener is bound, and the view is
        // kept solely so unbind can clear that listener.
        view = Utils.findRequiredView(source, R.id.my_get_money_close_iv, "method 'onViewClicked'");
        viewMyGetMoneyCloseIv = view;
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
        GetMoneyActivity target = this.target;
        // A second unbind throws instead of clearing again; nulling target first is what makes
        // this check hold.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myGetMoney = null;
        target.myGotMoney = null;
        target.myGetMoneyPhone = null;
        target.bindedPhoneRemind = null;
        target.bindPhoneRemind = null;
        target.wpChangePhone = null;
        target.myGetMoneyCheckBtn = null;
        target.wpResultList = null;
        target.tablayout = null;
        target.wpViewpager = null;

        // Removing the listeners means the views no longer reference this binding or the activity
        // after unbind.
        viewWpChangePhone.setOnClickListener(null);
        viewWpChangePhone = null;
        viewMyGetMoneyCheckBtn.setOnClickListener(null);
        viewMyGetMoneyCheckBtn = null;
        viewMyGetMoneyCloseIv.setOnClickListener(null);
        viewMyGetMoneyCloseIv = null;
    }
}
