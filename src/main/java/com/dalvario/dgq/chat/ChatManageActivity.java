/*
 * Settings screen for limiting private chat. Its on or off state is kept under "islimited" in sp
 * and shown when the screen opens. A tap asks ChatManageBiz to send the opposite status, 1 to
 * limit and 0 to lift the limit. The check image and the stored flag change only when the biz
 * calls updateSucess, so a failed request leaves both as they were.
 */
package com.dalvario.dgq.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatManageActivity extends CustomBaseActivity<ChatManageBiz> implements View.OnClickListener,ChatManageView
{
  private ImageView backImage;
  private TextView titleText;
  private RelativeLayout limitPrivateLayout;
  private ImageView limitPrivateCheck;
  /**
   * Mirrors the stored "islimited" value; it defaults to false when nothing is stored.
   */
  private boolean limited;

  @Override
  public ChatManageBiz createBiz() 
  {
	return new ChatManageBiz(this);
  }
  
  @Override
  protected void initViews()
  {
    backImage = (ImageView)findViewById(R.id.btn_back);
    titleText = (TextView)findViewById(R.id.tv_back);
    titleText.setText("聊天管理");
    limitPrivateLayout = (RelativeLayout)findViewById(R.id.rl_limit_private);
    limitPrivateCheck = (ImageView)findViewById(R.id.check_limit_private);
    limited = sp.get("islimited",false);
    if (limited)
      limitPrivateCheck.setImageResource(R.drawable.jjb_on);
    else
      limitPrivateCheck.setImageResource(R.drawable.jjb_off);
  }

  @Override
  protected void initEvents()
  {
	limitPrivateLayout.setOnClickListener(this);
    limitPrivateCheck.setOnClickListener(this);
    backImage.setOnClickListener(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v)
  {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    switch (v.getId())
    {
      // The row and its check icon share one action: an analytics event, an operation log entry,
      // then the update.
      case R.id.rl_limit_private:
      case R.id.check_limit_private:
        saClick("设置-聊天管理-仅我关注的人", limitPrivateLayout);
        dgq_mgr.insertOpLog("533", OpType.onClick);
        // For example, while limited is true a tap sends 0, and a success reply turns the switch
        // off.
        if (limited)
          applyLimit(0);
        else
          applyLimit(1);
	    break;
      case R.id.btn_back:
	    finish();
        break;
    }
  }

  private void applyLimit(final int status) 
  {
	mvpBiz.updateLimited(status);
  }

  @Override
  protected void onDestroy() 
  {
	super.onDestroy();
  }

@Override
protected int getLayoutID() {
	return R.layout.dgq_chat_manage;
}

@Override
public void showToast(String msg) {
	showShortToast(msg);
}

/**
 * Status 0 shows the off image; any other value shows on. The new state is then stored so the next
 * open shows it.
 */
@Override
public void updateSucess(int status) {
	if (status == 0) 
	{
		limitPrivateCheck.setImageResource(R.drawable.jjb_off);
		limited = false;
	}
	else 
	{
		limitPrivateCheck.setImageResource(R.drawable.jjb_on);
		limited = true;
	}
	sp.put("islimited", limited);
}
}
