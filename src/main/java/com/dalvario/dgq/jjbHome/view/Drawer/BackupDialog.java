/*
 * Dialog that either sends the user to the login screen or closes, and reports each choice to
 * Sensors analytics. getLayoutId supplies the layout, initView looks up four views in it, and
 * initListener attaches clicks to those fields, so initView has to run first or the listeners hit
 * null views. Clicks on the main layout and on the login button both start LoginActivity, set
 * loginJumped and dismiss. The close area records a close event and dismisses without navigating.
 */
package com.dalvario.dgq.jjbHome.view.Drawer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomDialog;
import com.dalvario.widget.common.StateButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackupDialog extends CustomDialog {

  private LinearLayout mainLayout;
  private ImageView closeImage;
  private FrameLayout closeLayout;
  private StateButton loginButton;
  /**
   * Starts false and becomes true once a login click has launched LoginActivity.
   */
  private boolean loginJumped;


  public BackupDialog(Context mContext) {
    super(mContext);
  }

  @Override protected void initView() {
    mainLayout = (LinearLayout) findView(R.id.ll_backup_main);
    closeImage = (ImageView) findView(R.id.iv_backup_close);
    closeLayout = (FrameLayout) findView(R.id.fl_backup_close);
    loginButton = (StateButton) findView(R.id.sb_backup_login);
  }

  @Override protected void initListener() {
    mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // Sends the raw click to the Sensors SDK before the named trackClick event below.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
        loginJumped = true;
        SensorsTracker.trackClick("弹窗-备份弹窗-跳转登录", mainLayout);// 神策数据统计
        // Dismissed after startActivity, so the dialog closes as the login screen opens.
        dismiss();
      }
    });
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
        loginJumped = true;
        SensorsTracker.trackClick("弹窗-备份弹窗-跳转登录", loginButton);// 神策数据统计
        dismiss();
      }
    });
    closeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only records the close event; it starts no activity and leaves loginJumped unchanged.
        SensorsTracker.trackClick("弹窗-备份弹窗-关闭", closeLayout);// 神策数据统计
        dismiss();
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.backup_dialog;
  }

}
