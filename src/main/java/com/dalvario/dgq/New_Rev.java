/*
 * Shows a new-version dialog built from three intent extras: "content" as the description, "url"
 * as the download address and "statu" as the status. A status of 0 closes the screen right after
 * setup. Confirm starts downloading the url with a progress message, then closes. Cancel closes
 * and, when the status is 200, first sets result code 200 for the caller.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.httpclient.Download;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** 检测新版本页面 */
public class New_Rev extends BaseActivity {
	TextView headText;// 页面标题
	TextView leftDescText;// 左侧文字描述
	int status;// 是否强制更新
	String downloadUrl;// 文件更新下载地址
	String content;// 更新说明
	private Download downloader;
    TextView cancelButton;
    TextView confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_new_ver_dialog);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		headText = (TextView) findViewById(R.id.tv_dialog_head);
		leftDescText = (TextView) findViewById(R.id.tv_dialog_left_desc);
		cancelButton = (TextView) findViewById(R.id.btn_comm_cancle);
		confirmButton = (TextView) findViewById(R.id.btn_comm_true);
	}

	@Override
	protected void initEvents() {
		// 获取Bundle中的信息，并处理
		Intent intent = getIntent();
		downloadUrl = intent.getExtras().getString("url");
		content = intent.getStringExtra("content");
		status = intent.getIntExtra("statu", 0);
		downloader = new Download(this);
		String contentStr = "";
		// A null content shows an empty description rather than the text null.
		if (content != null)
			contentStr += content;
		leftDescText.setText(contentStr);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// Result 200 is reported only for status 200. Any other status finishes with the
				// default result.
				if (status == 200)
					setResult(200);
				finish();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				downloader.download(downloadUrl, "正在下载,成功后将自动安装");
				finish();
			}
		});
		
		// Checked after both listeners are set. With status 0, for example when there is no
		// "statu" extra, the screen closes without waiting for a choice.
		if (status == 0) {
			finish();
		}

	}

	@Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
