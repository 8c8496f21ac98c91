/*
 * Shows a bottom-styled dialog with a title, a body text and one button that closes it. The
 * three-argument constructor stores the two texts, initView puts them into the layout's title and
 * content views, and initListener makes the button record the click and dismiss the dialog.
 */
package com.dalvario.modules.finance.dagongloan.withdrawals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 支持信息查看页面
 */
public class InfoDialog extends CustomDialog {
	private TextView okBtn, titleTv, contentTv;
	private String title;
	private String content;

	public InfoDialog(Context context, String title, String content) {
		this(context, R.style.bottom_dialog);
		this.title = title;
		this.content = content;
	}

	public InfoDialog(Context context, int themeResId) {
		// The themeResId argument is not used, so the dialog always gets the bottom_dialog style.
		super(context, R.style.bottom_dialog);
	}

	@Override
	protected void initView() {
		okBtn = (TextView) findView(R.id.ok);
		titleTv = (TextView) findView(R.id.tv_title);
		contentTv = (TextView) findView(R.id.tv_content);

		titleTv.setText(title);
		contentTv.setText(content);
	}

	@Override
	protected void initListener() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				dismiss();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.with_drawable_dialog;
	}
}
