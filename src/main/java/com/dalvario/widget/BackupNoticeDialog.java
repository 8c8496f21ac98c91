/*
 * Full-screen dialog that prompts the user to log in so records can be backed up. initView sizes
 * the window to the display and finds three views, and initListener routes all three to onClick.
 * The close icon and the root view dismiss the dialog. The login button opens LoginActivity, sets
 * loginClicked, records an analytics click and then dismisses.
 */
package com.dalvario.widget;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 备份记录的弹出框提示
 */
public class BackupNoticeDialog extends CustomDialog implements View.OnClickListener {
    private Button loginButton;
    private ImageView closeImage;
    private RelativeLayout rootView;
    private boolean loginClicked;
    private Context context;

    public BackupNoticeDialog(Context context) {
        super(context, R.style.currency_dialog);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_backup_notice;
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height come from the display metrics in pixels, so the window covers the whole
        // display rather than wrapping its content.
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        window.setAttributes(params);

        closeImage = (ImageView) findView(R.id.iv_backup_close_img);
        rootView = (RelativeLayout) findView(R.id.rl_root_view);
        loginButton = (Button) findView(R.id.btn_login);
    }

    @Override
    protected void initListener() {
        closeImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_backup_close_img:
            // Tapping the root view closes the dialog the same way as the close icon.
            case R.id.rl_root_view:
                this.dismiss();
                break;

            case R.id.btn_login:
                // The login activity is started from the constructor's context, and only
                // afterwards is the dialog dismissed.
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
                loginClicked = true;
                SensorsTracker.trackClick("弹窗-备份弹窗-跳转登录", loginButton);
                this.dismiss();
                break;
        }

    }


}
