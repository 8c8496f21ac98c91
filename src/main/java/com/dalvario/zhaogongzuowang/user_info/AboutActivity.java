/*
 * Shows the app's version name and install channel. Tapping the back view or the back button
 * closes the screen. onCreate runs initViews before initData, because initData fills and wires the
 * views that initViews looks up. The channel text is filled at start-up, but its row is only made
 * visible by a long press on the title bar.
 */
package com.dalvario.zhaogongzuowang.user_info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.base.AppInfo;

/** 关于 **/
public class AboutActivity extends BaseActivity implements View.OnClickListener {

  View backView;
  ImageView backButton;
  TextView revisionText;
  LinearLayout channelLayout;
  TextView channelText;
  RelativeLayout titleLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jjb_about_layout);
    initViews();
    initData();
  }

  @Override
  protected void initViews() {
    backView = findViewById(R.id.v_about_back);
    backButton = (ImageView) findViewById(R.id.btn_about_back);
    revisionText = (TextView) findViewById(R.id.textViewRev);
    channelLayout = (LinearLayout) findViewById(R.id.LL_CHANNEL);
    channelText = (TextView) findViewById(R.id.tv_CHANNEL);
    titleLayout = (RelativeLayout) findViewById(R.id.RL_Title);
  }

  @Override
  protected void initData() {
    // The version comes from AppInfo and the channel from AppInstallChecker, using the inherited
    // context.
    String version = AppInfo.getVersionName();
    revisionText.setText(version);
    String channel = AppInstallChecker.getChannel(context);
    channelText.setText(channel);
    // 长按标题栏显示渠道信息
    titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Once shown, the channel row stays visible until the activity is gone; nothing hides it
        // again.
        channelLayout.setVisibility(View.VISIBLE);
        // Returning false leaves the long press unconsumed, so the view's normal long-press
        // handling still runs.
        return false;
      }
    });
    backView.setOnClickListener(this);
    backButton.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Both back targets share one case, so either one finishes the activity.
      case R.id.v_about_back:
      case R.id.btn_about_back:
        finish();
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
}
