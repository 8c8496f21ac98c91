/*
 * A dialog-styled activity that announces a task reward. It sizes its window to 80 percent of the
 * screen width and shows the money, title and description passed in the intent, with defaults for
 * empty values. It bounces the amount and closes itself after three seconds.
 */
package com.dalvario.dgq.reward;

import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 福利社做任务得奖励
 */
public class TaskerWardDialog extends CustomBaseActivity {
	private TextView moneyTV,tipTV,days;
	
	
	@Override
	protected int getLayoutID() {
		return R.layout.taskre_ward_dialog;
	}

	@Override
	protected void initViews() {
		moneyTV=(TextView) findViewById(R.id.tv_addmoney);
		tipTV=(TextView) findViewById(R.id.tv_tip);
		days=(TextView) findViewById(R.id.tv_day);
		Window dialogWindow=this.getWindow();
		WindowManager.LayoutParams params=dialogWindow.getAttributes();
		// Sets the width from the screen in pixels, for example a 1080-pixel-wide screen gives
		// 864.
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		dialogWindow.setAttributes(params);
	}

	@Override
	protected void initEvents() {
		// Expects the launching intent to carry extras with the keys MONEY, TITLE and DESC.
		String money=this.getIntent().getExtras().getString("MONEY");
		String title=this.getIntent().getExtras().getString("TITLE");
		String day=this.getIntent().getExtras().getString("DESC");
		// Empty or missing values fall back to fixed defaults, so each text view always shows
		// something.
		money=TextUtil.isEmpty(money)?"+0":money;
		title=TextUtil.isEmpty(title)?"赚钱了":title;
		day=TextUtil.isEmpty(day)?"出bug赚的...":day;
		moneyTV.setText(money);
		tipTV.setText(title);
		days.setText(day);
		Animation bounceAnimation = AnimationUtils.loadAnimation(context,
                R.anim.sign_dialog_anim);
				// The duration and interpolator are set in code and apply on top of the loaded
				// animation resource.
				bounceAnimation.setDuration(1000);
		        bounceAnimation.setInterpolator(new BounceInterpolator());
		moneyTV.startAnimation(bounceAnimation);
		Timer time=new java.util.Timer();
		// TimerTask runs on the timer's own thread, so the finish is posted to the UI thread
		// through a view.
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				days.post(new Runnable() {
					@Override
					public void run() {
						TaskerWardDialog.this.finish();
					}
				});
			}
		}, 3000); 
		
	}

}
