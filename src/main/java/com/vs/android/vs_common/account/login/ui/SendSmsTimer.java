/*
 * Countdown that keeps a TextView disabled and shows the remaining seconds on each tick, then
 * restores the send label and re-enables the view when the time runs out.
 */
package com.vs.android.vs_common.account.login.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SendSmsTimer extends CountDownTimer {
    private TextView mTextView;

    public SendSmsTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division truncates, so 59999 ms left shows "59秒后重新发送".
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        mTextView.setText("发送验证码");
        mTextView.setEnabled(true);
    }
}
