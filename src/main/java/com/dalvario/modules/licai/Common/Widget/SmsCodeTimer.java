/*
 * A countdown that drives an SMS-code resend button. Each tick shows the remaining seconds and
 * keeps the button unclickable; when time runs out, the button is labelled "重新发送", gets the retry
 * listener and swaps its background. The TextView constructor sets a 60-second countdown with
 * 1-second ticks and default backgrounds. The other constructor binds no button, so bindButton
 * must be called before start(), because onTick and onFinish both use the button.
 */
package com.dalvario.modules.licai.Common.Widget;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;

/**
 * 短信验证码计时器
 */

public class SmsCodeTimer extends CountDownTimer{
    /**绑定的按钮*/
    private TextView button;
    /**重发短信的监听*/
    private View.OnClickListener retryListener;
    /**短信发送倒计时的背景图*/
    private int countdownBackground;
    /**短信重新发送的背景*/
    private int retryBackground;
    /**显示的时间文本*/
    private String remainingText = "";

    public  SmsCodeTimer(long millisInFuture,long countDownInterval){
        super(millisInFuture, countDownInterval);
    }
    public SmsCodeTimer(TextView button, View.OnClickListener retryListener){
        // Counts down 60 000 ms in steps of 1 000 ms.
        super(60 * 1000, 1000);
        bindButton(button, retryListener);
        setCountdownBackground(R.drawable.dgd_loan_btn_next);
        setRetryBackground(R.drawable.dgq_bg_btn_blue);
    }

    /**
     * 绑定重新发送验证码的按钮
     * @param retryButton     点击重发的按钮
     * @param listener        按钮的点击监听事件
     */
    public void bindButton(TextView retryButton, View.OnClickListener listener) {
        retryListener = listener;
        this.button = retryButton;
    }
    /**
     * 设置倒计时的背景图片
     * @param resourceId
     */
    public void setCountdownBackground(int resourceId) {
        countdownBackground = resourceId;
    }
    /**设置计时完成，需要重新获取验证码的背景资源图片*/
    public void setRetryBackground(int resourceId){
        retryBackground=resourceId;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // 取毫秒数的前一位或前两位作为剩余秒数
        remainingText = String.valueOf(millisUntilFinished);
        // For example, 59 000 gives "59", 9 000 has four digits and gives "9", and 999 also gives
        // "9". The value comes from leading digits, not from rounding.
        if (remainingText.length() < 5) {
            remainingText = remainingText.substring(0, 1);
        } else {
            remainingText = remainingText.substring(0, 2);
        }
        button.setText(remainingText+"秒");
        button.setClickable(false);

        // A resource id of 0 leaves the current background unchanged.
        if (countdownBackground != 0) {
            button.setBackgroundResource(countdownBackground);
        }
    }

    @Override
    public void onFinish() {
        cancel();
        button.setText("重新发送");
        // Setting a click listener also makes the view clickable again, which undoes the
        // setClickable(false) from onTick.
        button.setOnClickListener(retryListener);
        if (retryBackground != 0) {
            button.setBackgroundResource(retryBackground);
        }
    }
}
