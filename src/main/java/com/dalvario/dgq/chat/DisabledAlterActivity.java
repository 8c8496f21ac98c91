/*
 * Shows a notice screen whose text is taken from the static message field when the screen is set
 * up. initViews finds the text and back views and makes the back button finish the activity.
 * initEvents then writes message into the text view, so it must run after initViews.
 */
package com.dalvario.dgq.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;

public class DisabledAlterActivity extends BaseActivity {
	/**
	 * 提示文字
	 */
	public static String message;
	/**
	 * 显示提示文字
	 */
	TextView messageText;
	/**
	 * 返回
	 */
	ImageView backButton;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_disabled_alter);
		initViews();
		initEvents();
	}

	@Override
	public void initViews() {
		messageText = (TextView) findViewById(R.id.tv_alter_msg);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void initEvents() {
		messageText.setText(message);
	}
}
