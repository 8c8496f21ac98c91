/*
 * Builds and shows a modal alert from the lc_alert_dialog layout. The title is optional and sits
 * either in a left-hand item or centred, and the bottom holds either one centred button or a
 * left/right pair. The three show variants all call showDialog, which creates a new AlertDialog on
 * each call and keeps it in the dialog field that onClick and dismiss act on. Taps go to the
 * OnDialogClickListener when one was given; without it, the centre and left buttons cancel the
 * dialog. The context must be an Activity, because it is cast to one before showing and before
 * closing.
 */
package com.dalvario.modules.licai.Common.Widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 理财弹出框
 */

public class LcAlertDialog implements View.OnClickListener{

    Context context;
    AlertDialog dialog;

    OnDialogClickListener callback;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private LinearLayout leftItemLayout;
    private TextView leftText;
    /**
     * Static, so every instance shares these, and they point at the buttons of whichever dialog
     * was shown last.
     */
    public static TextView leftButton;
    public static TextView rightButton;

    public LcAlertDialog(Context context, OnDialogClickListener callback){
        this.context = context;
        this.callback = callback;
    }
    public LcAlertDialog(Context context){
        this.context = context;
    }

    public interface OnDialogClickListener{
        void onConfirm();
        void onCancel();
    }

    /**
     * 不带标题的弹窗
     */
    public void show(String message, boolean cancelable){
        //没有title
        showDialog(message, cancelable,false,false,"");
    }

    /**
     * 标题在左侧的弹窗
     */
    public void showWithLeftText(String message, boolean cancelable,String title){
        //左侧有title
        showDialog(message, cancelable,true,true,title);
    }

    /**
     * 标题居中的弹窗
     */
    public void showWithCenterTitle(String message, boolean cancelable,String title){
        //中间有title
        showDialog(message, cancelable,true,false,title);
    }

    /**
     * 弹窗
     */
    public void showDialog(String message, boolean cancelable,boolean istitle,boolean isLeftText,String title){

        // Each call overwrites the field, so dismiss and the click handling act only on the most
        // recently built dialog.
        dialog = new AlertDialog.Builder(context).create();
        // Back-press and outside-touch cancelling are always off here; the cancelable argument
        // instead chooses the button layout further down.
        dialog.setCancelable(false);
        // When the Activity is finishing, show() is skipped, but the window setup below still runs
        // on the unshown dialog.
        if (dialog != null && !((Activity) context).isFinishing()) {
            dialog.show();
        }

        // 获取屏幕宽、高用
        Window window = dialog.getWindow();
        // Size and content are applied after show(), because an AlertDialog installs its own
        // content when first shown and would replace a view set earlier. Example: a 1080 x 1920
        // screen gives a window of 864 x 640 pixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // 设置dialog的宽为屏幕宽的80%，高为屏幕高的1/3
        window.setLayout(width * 8 / 10, height / 3);
        // 设置加载xml
        window.setContentView(R.layout.lc_alert_dialog);

        // 文字
        TextView tvAlertTxt = (TextView) window.findViewById(R.id.tv_alert_txt);
        tvAlertTxt.setText(message);
        // confirm
        TextView btnAlertCenter = (TextView) window.findViewById(R.id.alert_btn_bottom_center);
        leftButton = (TextView) window.findViewById(R.id.alert_btn_bottom_left);
        rightButton = (TextView) window.findViewById(R.id.alert_btn_bottom_right);

        LinearLayout btnAlertBottom = (LinearLayout) window.findViewById(R.id.ll_alert_bottom_btn);
        //标题
        titleLayout = (RelativeLayout) window.findViewById(R.id.rl_alert_title);
        //左文字
        leftText = (TextView) window.findViewById(R.id.tv_alert_leftText);
        leftItemLayout = (LinearLayout) window.findViewById(R.id.ll_left_item);
        //中间标题
        titleText = (TextView) window.findViewById(R.id.tv_alert_biaoti);

        // show() passes false for both flags, so the centred title view still gets an empty
        // string, but its parent layout is hidden.
        if(istitle){
            titleLayout.setVisibility(View.VISIBLE);
        }else {
            titleLayout.setVisibility(View.GONE);
        }

        // The same title string goes to either the left item or the centred title, and the other
        // view is hidden.
        if(isLeftText){
            leftItemLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            leftText.setText(title);
        }else {
            leftItemLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }


        //判断是否有点击
        if (cancelable) {
        	//显示单一按钮，底部居中
            btnAlertCenter.setVisibility(View.VISIBLE);
            btnAlertBottom.setVisibility(View.GONE);
            btnAlertCenter.setOnClickListener(this);
        } else {
        	//显示双按钮，底部左右
        	btnAlertCenter.setVisibility(View.GONE);
            // Only the visible buttons get this object as their listener, so onClick only sees ids
            // of buttons that are on screen.
            btnAlertBottom.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the tap to the Sensors Data analytics SDK before handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The centre and right buttons map to onConfirm and the left button maps to onCancel. When
        // a callback is set, the dialog is not closed here and stays open until dismiss is called.
        switch (v.getId()) {
            case R.id.alert_btn_bottom_center: // confirm
                if (callback != null) {
                    callback.onConfirm();
                } else if (dialog != null && !((Activity) context).isFinishing()) {
                    dialog.cancel();
                }
                break;
            case R.id.alert_btn_bottom_left: // cancel
                if (callback != null) {
                    callback.onCancel();
                } else if (dialog != null && !((Activity) context).isFinishing()) {
                    dialog.cancel();
                }
                break;
            case R.id.alert_btn_bottom_right://confirm
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }

    }

    /**
     * 关闭dialog
     */
    public void dismiss(){
        // Does nothing if no dialog has been shown yet.
        if (dialog != null) {
            dialog.cancel();
        }
    }

}
