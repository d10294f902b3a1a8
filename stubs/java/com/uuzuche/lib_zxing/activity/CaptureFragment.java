// Stands in for lib_zxing's CaptureFragment (cn.yipianfengye.android:zxing-library, not served): the camera isn't rebuilt; it shows the layout set with CodeUtils.setFragmentArgs and keeps the callback.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? -1 : getArguments().getInt(CodeUtils.LAYOUT_ID, -1);
        if (layoutId == -1) return new FrameLayout(inflater.getContext());
        return inflater.inflate(layoutId, container, false);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
