/*
 * Lets the user change an existing topic group's description. The launching intent supplies the
 * title ("towntalk"), the current description ("desc") and the id ("tid"), and these fill the
 * screen. Save trims the text, requires 10 to 100 characters and sends updateTowntalk. On success
 * it returns the new text under "desc" with result code 526.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditTopicActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private TextView editTitleView;
	private EditText descEdit;
	private Button saveButton;
	private Context context;

	private int topicId;
	private String topicTitle;
	private String description;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_edit_topic);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_back);
		titleView.setText("编辑圈子");
		editTitleView = (TextView) findViewById(R.id.tv_edittopic_title);
		descEdit = (EditText) findViewById(R.id.et_edittopic_desc);
		saveButton = (Button) findViewById(R.id.bt_save_edit);
	}

	@Override
	protected void initEvents() {
		context = EditTopicActivity.this;
		Intent intent = getIntent();
		topicTitle = intent.getStringExtra("towntalk");
		description = intent.getStringExtra("desc");
		// A missing id defaults to 0.
		topicId = intent.getIntExtra("tid", 0);
		saveButton.setOnClickListener(this);
		editTitleView.setText(topicTitle);
		descEdit.setText(description);
	}

	private void submitEdit() {
		// Length is checked after trimming, so leading and trailing spaces don't count; "  abc  "
		// counts as 3 and is rejected.
		content = descEdit.getText().toString().trim();
		if (content.length() < 10) {
			showShortToast("请输入10个字以上描述");
			return;
		}
		if (content.length() > 100) {
			showShortToast("请输入小于100字描述");
			return;
		}
		

		HttpRequest.request(
				ApiRequests.updateTowntalk(topicId, content, null),
				new ResponseCallback() {
					@Override
					public void onSuccess(int requestCode, String msg,
							Object response) {
						if (requestCode == 0) {
							// The launching intent is reused, with its "desc" extra overwritten by
							// the saved text.
							Intent intent = getIntent();
							intent.putExtra("desc", content);
							setResult(526, intent);
							finish();
							showShortToast("修改成功");
						}
					}

					// Failures show nothing and leave the screen open.
					@Override
					public void onFailure(int requestCode, String msg,
							Object response) {
					}
				});
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		switch (view.getId()) {
		case R.id.bt_save_edit:
			submitEdit();
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A blank layout replaces the content before the base teardown runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
