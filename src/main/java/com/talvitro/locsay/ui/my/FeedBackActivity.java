/*
 * A feedback form. Submit trims the typed text, shows a tip if nothing remains, and otherwise
 * sends the text with ServerApi.feedBack. A FEEDBACK_SUCCESS bus event shows the event's text as a
 * tip and empties the field. Events arrive only between onStartBusiness and onStopBusiness. The
 * close icon finishes the activity.
 */
package com.talvitro.locsay.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Paired with the unregister in onStopBusiness, so feedback results posted while stopped
        // are not shown here.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void doDestory() {

    }

    @Override
    public void doBusiness() {
        isFastDoubleClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // The tip text comes from the event data, cast to String, not from a fixed message.
        if (event.type== BusEvent.Type.FEEDBACK_SUCCESS){
            TipPopupUtils.showTip(this, (String) event.data);
            feedbackContent.setText("");
        }
    }

    @OnClick({R.id.feedback_close_iv, R.id.feedback_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_close_iv:
                finish();
                break;
            case R.id.feedback_submit:
                // Submission is skipped when ClickFilter.isFastClick reports a fast click. Because
                // of the trim, input of only spaces or newlines counts as empty, and the trimmed
                // text is what gets sent.
                if (!ClickFilter.isFastClick(view)){
                    String content = feedbackContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)){
                        TipPopupUtils.showTip(this,"请您填写反馈内容，谢谢");
                        // return leaves onViewClicked entirely, which here has the same effect as
                        // break.
                        return;
                    }
                    ServerApi.feedBack(this,content);
                }
                break;
        }
    }

    private void isFastDoubleClick() {

    }
}
