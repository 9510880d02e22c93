/*
 * Button that starts a countdown when clicked and then forwards the click to an ICountDownButton
 * callback. While it counts, each tick shows the remaining seconds and disables clicks; on finish
 * it shows a retry text and clicks work again. The callback must be set through setonclick before
 * the first click, since onClick calls it unconditionally.
 */
package com.rx.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class CountDownButton extends Button implements View.OnClickListener {

    ICountDownButton onclick;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    private long millisInFuture = 60 * 1000;
    private long countDownInterval = 1000;

    /**
     * Built during instance initialization from the two fields above (60000 ms, 1000 ms ticks);
     * setters called afterwards change only the fields, not this timer.
     */
    private TimeCount count = new TimeCount(getMillisInFuture(),
            getCountDownInterval());

    private void countDownStart() {
        count.start();

    }

    private void countDownFinish() {

        setClickable(true);
        setText("重新获取");

    }

    private void countTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows 59.
        setText("获取验证码" + millisUntilFinished / 1000 + "秒");
        setClickable(false);
    }

    @Override
    public void onClick(View v) {
        countDownStart();
        onclick.setonclick(v);

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            countDownFinish();
        }
    }

    public long getMillisInFuture() {
        return millisInFuture;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public long getCountDownInterval() {
        return countDownInterval;
    }

    public void setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
    }

    public void setonclick(ICountDownButton onclick1) {
        onclick = onclick1;
    }


}
