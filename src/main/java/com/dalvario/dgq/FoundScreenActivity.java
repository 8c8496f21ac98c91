/*
 * A bottom-aligned dialog for choosing three list filters: user sex, place and online state. Saved
 * choices are read from preferences in initEvents and highlighted; each option click updates its
 * field and re-highlights its row. Confirm writes the three values back to preferences, sends
 * message 900 through the app-wide handler and closes. Cancel closes without saving. The chosen
 * option of each row gets the dgq_bg_screen_condition background and #046FDB text, and the others
 * get the _down background and #BBBBBB.
 */
package com.dalvario.dgq;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FoundScreenActivity extends BaseActivity implements
		View.OnClickListener {
	//在此变量中表示所有用户
	private TextView userAllView; 
	private TextView userManView;
	private TextView userWomanView; 
	
	//在此变量中表示所有位置
	private TextView placeAllView; 
	private TextView placeLocalView; 
	
	private TextView stateAllView;
	private TextView stateOnlineView;
	
	private TextView cancelView;
	private TextView confirmView;

	/**
	 * 2 selects the all-users option, 1 the man option and 0 the woman option; 2 is the default
	 * when nothing is saved.
	 */
	private int sexFilter; 
	/**
	 * Boxed Boolean read with default false; true highlights the local-place option, and it is
	 * unboxed when saved.
	 */
	private Boolean cityFilter; 
	/**
	 * -1 显示所有   1 只显示在线
	 */
	private int onlineFilter;
	/**
	 * The app-wide handler, paired with one Message created in initEvents and sent once on
	 * confirm.
	 */
	private Handler handler ;
	private Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_found_screen);
		// Touching outside the window closes the dialog.
		setFinishOnTouchOutside(true);
		setIsShowAnimation(false);
		// The enter animation is set here; the matching exit animation is applied in finish().
		overridePendingTransition(R.anim.lc_pop_enter, 0);
		initViews();
		initEvents();

	}

	@Override
	protected void initViews() {
		userAllView = (TextView) findViewById(R.id.tv_found_screen_user_all);
		userManView = (TextView) findViewById(R.id.tv_found_screen_user_man);
		userWomanView = (TextView) findViewById(R.id.tv_found_screen_user_woman);
		placeAllView = (TextView) findViewById(R.id.tv_found_screen_place_all);
		placeLocalView = (TextView) findViewById(R.id.tv_found_screen_place_local);
		stateAllView = (TextView) findViewById(R.id.tv_found_screen_state_all);
		stateOnlineView = (TextView) findViewById(R.id.tv_found_screen_state_online);
		cancelView = (TextView) findViewById(R.id.tv_found_screen_cancle);
		confirmView = (TextView) findViewById(R.id.tv_found_screen_confirm);
	}

	@Override
	protected void initEvents() {
		Window dialogWindow = this.getWindow();
		// Full width, content height and bottom gravity make the window sit as a sheet along the
		// bottom of the screen.
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(params);
		dialogWindow.setGravity(Gravity.BOTTOM);  //设置showDialog的显示位置居下

		// Defaults when nothing is saved: sexFilter 2, city off, onlineFilter -1.
		sexFilter = sp.get("screen_sex", 2);
		cityFilter = sp.get("is_screen_city", false);
		onlineFilter = sp.get("screen_online", -1);
		

		// Only the values 2, 1 and 0 are handled; any other stored value leaves the layout's own
		// look.
		if (sexFilter == 2) {
			userAllView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition));
			userManView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition_down));
			userWomanView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			userAllView.setTextColor(Color.parseColor("#046FDB"));
			userManView.setTextColor(Color.parseColor("#BBBBBB"));
			userWomanView.setTextColor(Color.parseColor("#BBBBBB"));
		} else if (sexFilter == 1) {
			userAllView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition_down));
			userManView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition));
			userWomanView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			userAllView.setTextColor(Color.parseColor("#BBBBBB"));
			userManView.setTextColor(Color.parseColor("#046FDB"));
			userWomanView.setTextColor(Color.parseColor("#BBBBBB"));
		}else if(sexFilter ==0){
			userAllView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition_down));
			userManView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition_down));
			userWomanView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition));
			userAllView.setTextColor(Color.parseColor("#BBBBBB"));
			userManView.setTextColor(Color.parseColor("#BBBBBB"));
			userWomanView.setTextColor(Color.parseColor("#046FDB"));
		}

		// Only the true case changes the views; with false the layout's own appearance is kept.
		if (cityFilter) {
			placeAllView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			placeLocalView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition));
			placeAllView.setTextColor(Color.parseColor("#BBBBBB"));
			placeLocalView.setTextColor(Color.parseColor("#046FDB"));
		}
		// Values other than -1 and 1 leave the layout's own look.
		if(onlineFilter == -1){
			stateAllView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.dgq_bg_screen_condition));
				stateOnlineView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.dgq_bg_screen_condition_down));
				stateAllView.setTextColor(Color.parseColor("#046FDB"));
				stateOnlineView.setTextColor(Color.parseColor("#BBBBBB"));
		}else if(onlineFilter ==1){
			stateAllView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			stateOnlineView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition));
			stateAllView.setTextColor(Color.parseColor("#BBBBBB"));
			stateOnlineView.setTextColor(Color.parseColor("#046FDB"));
		}

		userAllView.setOnClickListener(this);
		userManView.setOnClickListener(this);
		userWomanView.setOnClickListener(this);
		placeAllView.setOnClickListener(this);
		placeLocalView.setOnClickListener(this);
		stateAllView.setOnClickListener(this);
		stateOnlineView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		
		 // The message is created once here and reused by the confirm click.
		 handler = BaseApp.getInstance().getHandler();
		 message = new Message();
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		// Each option click sets its filter field and repeats the highlight pattern from
		// initEvents for its row only; nothing is saved until confirm.
		case R.id.tv_found_screen_user_all:
			sexFilter =2;
			userAllView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition));
			userManView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition_down));
			userWomanView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			userAllView.setTextColor(Color.parseColor("#046FDB"));
			userManView.setTextColor(Color.parseColor("#BBBBBB"));
			userWomanView.setTextColor(Color.parseColor("#BBBBBB"));

			break;
		case R.id.tv_found_screen_user_man:
			sexFilter =1;
			userAllView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition_down));
			userManView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition));
			userWomanView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			userAllView.setTextColor(Color.parseColor("#BBBBBB"));
			userManView.setTextColor(Color.parseColor("#046FDB"));
			userWomanView.setTextColor(Color.parseColor("#BBBBBB"));
			break;
		case R.id.tv_found_screen_user_woman:
			sexFilter =0;
			userAllView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition_down));
			userManView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.dgq_bg_screen_condition_down));
			userWomanView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition));
			userAllView.setTextColor(Color.parseColor("#BBBBBB"));
			userManView.setTextColor(Color.parseColor("#BBBBBB"));
			userWomanView.setTextColor(Color.parseColor("#046FDB"));
			break;
		case R.id.tv_found_screen_place_all:
			cityFilter = false;
			placeAllView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition));
			placeLocalView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			placeAllView.setTextColor(Color.parseColor("#046FDB"));
			placeLocalView.setTextColor(Color.parseColor("#BBBBBB"));
			break;
		case R.id.tv_found_screen_place_local:
			cityFilter = true;
			placeAllView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			placeLocalView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition));
			placeAllView.setTextColor(Color.parseColor("#BBBBBB"));
			placeLocalView.setTextColor(Color.parseColor("#046FDB"));
			break;
		case R.id.tv_found_screen_state_all:
			onlineFilter = -1;
			stateAllView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition));
			stateOnlineView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			stateAllView.setTextColor(Color.parseColor("#046FDB"));
			stateOnlineView.setTextColor(Color.parseColor("#BBBBBB"));
			break;
		case R.id.tv_found_screen_state_online:
			onlineFilter = 1;
			stateAllView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition_down));
			stateOnlineView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dgq_bg_screen_condition));
			stateAllView.setTextColor(Color.parseColor("#BBBBBB"));
			stateOnlineView.setTextColor(Color.parseColor("#046FDB"));
			break;
		// Closes without writing preferences, so option clicks made since opening are dropped.
		case R.id.tv_found_screen_cancle:
			finish();
			break;
		case R.id.tv_found_screen_confirm:
			// All three preferences are written before the message goes out, so whatever handles
			// message 900 can read the new values from them.
			sp.put("screen_sex", sexFilter);
			sp.put("is_screen_city", cityFilter.booleanValue());
			sp.put("screen_online", onlineFilter);
			showShortToast("筛选成功");
			// 900 is the what code set on the message before it is sent through the app handler.
			message.what = 900;
			handler.sendMessage(message);
			finish();
			break;
		}
	}

	/**
	 * Cancel and confirm both close through here, so both get the exit animation.
	 */
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(0, R.anim.lc_pop_exit);
	}

	@Override
	protected void onDestroy() {
		// A blank layout replaces the content before the base teardown runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
