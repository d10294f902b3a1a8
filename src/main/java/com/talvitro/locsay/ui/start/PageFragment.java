/*
 * Inflates one page of the first-launch pager from the "layoutId", "index" and "count" arguments,
 * and only the last page (index equal to count minus one) wires up its confirm button. Confirming
 * needs the privacy checkbox on that same page to be checked. It then stores FIRST_START as false
 * and replaces the hosting activity with the password login screen.
 */
package com.talvitro.locsay.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ui.reglog.LoginByPasswordActivity;

public class PageFragment extends Fragment
{
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        int index = args.getInt("index");
        int layoutId = args.getInt("layoutId");
        int count = args.getInt("count");
        contentView = inflater.inflate(layoutId, null);
        // With count 4, only the page at index 3 gets the click listener, so only the last layout
        // has to contain id_ok.
        if(index == count - 1)
        {
            contentView.findViewById(R.id.id_ok).setOnClickListener(v->onConfirmClick(v));
        }
        return contentView;
    }

    private void onConfirmClick(View v)
    {
        // The checkbox is looked up inside this page's own view, so the last page layout must hold
        // both id_ok and privacy_cb.
        boolean checked = ((CheckBox)contentView.findViewById(R.id.privacy_cb)).isChecked();
        if(!checked)
        {
            ToastUtils.showShort("请勾选同意《位语用户协议及隐私策略》");
            return;
        }
        // Storing false here sends later launches of SplashActivity down its welcome path instead
        // of the pager.
        SPUtils.getInstance().put("FIRST_START", false);
        startActivity(new Intent(getActivity(), LoginByPasswordActivity.class));
        // Finishing the host removes the pager screen from the back stack, so back from login does
        // not return to it.
        getActivity().finish();
    }
}
