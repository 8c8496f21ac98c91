/*
 * Shows a message with cancel and confirm buttons and keeps the confirm button unclickable while a
 * one-second timer counts down. setupViews inflates the layout, wires both buttons to one click
 * listener, starts the timer and sizes the window. Each timer tick goes through the handler, so
 * the button is changed on the handler's thread rather than the timer's. Confirm calls the
 * registered ConfirmListener and then dismisses; cancel only dismisses.
 */
package com.dalvario.app.working.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class WorkingConfirmDialog extends Dialog {

	private int count = 0;
	private String message;
	private TextView contentText;
	private TextView cancelButton, confirmButton;
	private Context context;

	private ConfirmListener listener;

	public WorkingConfirmDialog(Context context, String message) {
		super(context);
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	public void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Must run before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.working_xuixi_dialog, null);
		setContentView(view);
		contentText = (TextView) view.findViewById(R.id.working_xiugai_tv_content);
		cancelButton = (TextView) view.findViewById(R.id.working_xiugai_tv_cancle);
		confirmButton = (TextView) view.findViewById(R.id.working_xiugai_tv_confim);

		contentText.setText(message);
		cancelButton.setOnClickListener(new ButtonClickListener());
		confirmButton.setOnClickListener(new ButtonClickListener());
		countdownTimer = new Timer();

		// The timer thread must not touch views, so it only sends a message. A delay of 0 makes
		// the first tick arrive at once, then one every 1000 ms.
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);

		Window dialogWindow = WorkingConfirmDialog.this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// The dialog is 87% of the screen width, truncated by the cast: a 1080 px screen gives 939
		// px.
		lp.width = (int) (d.widthPixels * 0.87);
		dialogWindow.setAttributes(lp);
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			switch (v.getId()) {
				case R.id.working_xiugai_tv_cancle:
					dismiss();
					break;
				case R.id.working_xiugai_tv_confim:
					listener.doConfirm();
					dismiss();
					break;
			}
		}
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public interface ConfirmListener {
		void doConfirm();
	}


	/**
	 * On ticks one to three the value goes 4 to 3, 3 to 2 and 2 to 1, each showing the remaining
	 * seconds and keeping confirm unclickable. The fourth tick finds 1, stops the timer and
	 * enables confirm, about three seconds after the dialog is shown.
	 */
	int secondsLeft = 4;
	private Timer countdownTimer;
	private Handler countdownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (secondsLeft > 1) {
				secondsLeft--;
				confirmButton.setClickable(false);
				confirmButton.setText(secondsLeft + "秒");
			} else {
				countdownTimer.cancel();
				confirmButton.setClickable(true);
				confirmButton.setText("继续修改");
			}
		}
	};

}
