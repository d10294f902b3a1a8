/*
 * Runs a one-minute countdown in one-second steps. While it runs, the code button and its paired
 * input are disabled and the button shows the seconds left. Both are re-enabled when time runs
 * out.
 */
package com.talvitro.locsay.widget;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;

public class CountdownHelper {
    /**
     * Each call starts its own timer, and nothing here cancels one that is already running.
     */
    public static void startCountdown(TextView textView, EditText editText){
        /**
         * 第一个参数millisInFuture表示总时间，
         * 第二个countDownInterval表示间隔时间
         */
        new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                /**
                 * 每隔countDownInterval毫秒会回调一次onTick()方法
                 */
                textView.setBackground(MyApplication.getInstance().getResources().getDrawable(R.drawable.orange_bg_unable));
                textView.setEnabled(false);
                // Integer division truncates, so 42800 ms left shows 42.
                textView.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
                editText.setEnabled(false);
            }

            /**
             * 计时完毕的方法
             */
            @Override
            public void onFinish() {
                textView.setBackground(MyApplication.getInstance().getResources().getDrawable(R.drawable.orange_bg));
                textView.setEnabled(true);
                textView.setText("获取验证码");
                editText.setEnabled(true);
            }
        }.start();  // 记住需要start开始执行
    }
}
