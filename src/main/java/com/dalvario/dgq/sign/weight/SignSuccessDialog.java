/*
 * Shows a short-lived check-in success dialog. onCreate builds the untitled content from a layout
 * and sets a fixed reminder text. It then plays a bouncing animation on the reward text, sizes the
 * window to 80% of the screen width and schedules dismissal two seconds later.
 */
package com.dalvario.dgq.sign.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.dalvario.app.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：签到成功对话框
 */
public class SignSuccessDialog extends Dialog {
    private Context context;
    private String message;

    public SignSuccessDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogContent();
    }

    /**
     * 添加对话框内容
     */
    public void initDialogContent() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // before the inflate-and-set steps.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = inflater.inflate(R.layout.sign_dialog,null);
        setContentView(layout);

        TextView tv_day = (TextView) layout.findViewById(R.id.tv_day);
        TextView tv_addmoney = (TextView) layout.findViewById(R.id.tv_addmoney);
        tv_day.setText("明天还可以领1个工钱哦");

        /**
         * 给增加的工钱设置动画
         */
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.sign_dialog_anim);
        // This duration replaces whatever duration the animation resource declares.
        animation.setDuration(1000);
        // 配置动画插值器。
        animation.setInterpolator(new BounceInterpolator());
        tv_addmoney.startAnimation(animation);

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // For example, on a 1080-pixel-wide screen the dialog becomes (int)(1080 * 0.8) = 864
        // pixels wide.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        win.setAttributes(params);

        /**
         * 设置对话框显示的时长--2s后对话框自动消失
         */
        Timer timer = new Timer();
        // The task runs on the Timer's own background thread, not the UI thread, 2000 ms after the
        // content is built.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
