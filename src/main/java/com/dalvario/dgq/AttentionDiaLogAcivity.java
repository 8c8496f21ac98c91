/*
 * Shows a small action menu for one topic, identified by tid, offering to pin or unpin it, follow
 * or unfollow it, or pick another company for a company-bound topic. initData reads the topic
 * state from the launch intent and chooses the labels and which options are visible; onClick runs
 * the chosen action and records in the ischange preference whether an action was taken. Pinning is
 * kept locally through clickTracker, while following and unfollowing go through RequestSender and
 * close the dialog only when the server returns status 0.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.ResponseCallback;
import com.dalvario.dgq.net.RequestSender;

public class AttentionDiaLogAcivity extends BaseActivity implements
		OnClickListener {
	private TextView topicText, topText, attentionText, backText;
	private Intent intent;
	private int tid;
	private String rowData;
	private int binding;
	private int mark;
	private int postType;
	private int postCount;
	private String topicTitle;
	private int showTop;
	private int uid;

	/** onCreate */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_attention_dialog);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		topicText = (TextView) findViewById(R.id.dgq_attention_dialog_tv_topic);
		topText = (TextView) findViewById(R.id.dgq_attention_dialog_tv_top);
		attentionText = (TextView) findViewById(R.id.dgq_attention_dialog_tv_attention);
		backText = (TextView) findViewById(R.id.dgq_attention_dialog_tv_back);
	}

	@Override
	protected void initData() {
		intent = getIntent();
		tid = intent.getIntExtra("tid", 0);
		mark = intent.getIntExtra("mark", 0);
		postType = intent.getIntExtra("posttype", 0);
		binding = intent.getIntExtra("binding", 0);
		topicTitle = intent.getStringExtra("towntalk");
		postCount = intent.getIntExtra("postCount", 0);
		showTop = intent.getIntExtra("showTop", 0);
		rowData = intent.getStringExtra("rowData");
		uid = intent.getIntExtra("uid", 0);
		topicText.setText(topicTitle);
		// showTop 1 means the topic is already pinned, and the attention option is then hidden; no
		// code in this class makes that option visible again.
		if (showTop == 1) {
			topText.setText("取消置顶");
			attentionText.setVisibility(View.GONE);
		} else {
			topText.setText("置顶");
		}
		// mark 0 means not followed. Example: mark 0, binding 0, postType 4 shows 关注, while
		// postType 2 hides the option. With a nonzero mark the label is 取消关注, and it is hidden
		// when uid is the current user's.
		if (mark == 0) {
			if (binding == 1) {
				attentionText.setText("更换公司");
			} else {
				if (postType == 0 || postType == 1 || postType == 4) {
					attentionText.setText("关注");
				} else {
					attentionText.setVisibility(View.GONE);
				}
			}
		} else {
			if (uid == BaseApp.currentUser.uid) {
				attentionText.setVisibility(View.GONE);
			}
			attentionText.setText("取消关注");
		}
		topicText.setOnClickListener(this);
		topText.setOnClickListener(this);
		attentionText.setOnClickListener(this);
		backText.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dgq_attention_dialog_tv_top:
			// ischange is written true for the pin and attention actions and false for the back
			// option.
			preferences.putBoolean("ischange", true);
			if (showTop == 1) {
				// A pinned topic is removed from clickTracker; otherwise it is added with the
				// rowData string from the intent. Either way the dialog returns RESULT_OK and
				// closes.
				clickTracker.untrack(tid);
				topText.setText("取消置顶");
			} else {
				clickTracker.track(tid, rowData);
				topText.setText("置顶");
			}
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.dgq_attention_dialog_tv_attention:
			preferences.putBoolean("ischange", true);
			if (mark == 0) {
				if (binding == 1) {
					// selectMode is a static field on CompanyListActivity, set before starting it;
					// 400 is the request code for the result.
					CompanyListActivity.selectMode = 3;
					Intent i = new Intent();
					i.setClass(this, CompanyListActivity.class);
					startActivityForResult(i, 400);
				} else {
					followTopic(tid);
				}
			} else if (mark == 1) {
				// The topic is removed from clickTracker before the request is sent, so the pin is
				// dropped whatever the server answers.
				clickTracker.untrack(tid);
				unfollowTopic(tid);
			}
			break;
		case R.id.dgq_attention_dialog_tv_back:
			preferences.putBoolean("ischange", false);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求_关注话题
	 */
	private void followTopic(int tid) {
		RequestSender.send(ApiUrls.followTopic(tid), new ResponseCallback() {
			@Override
			public void onSuccess(int status, String message, Object obj) {
				// Only status 0 updates mark and the label and closes the dialog; any other
				// status, and onFailure, leave it open. No result is set here, unlike in
				// unfollowTopic.
				if (status == 0) {
					mark = 1;
					attentionText.setText("取消关注");
					finish();
				}
			}

			@Override
			public void onFailure(int status, String message, Object obj) {
			}
		});
	}

	/**
	 * 网络请求_取消关注话题
	 */
	private void unfollowTopic(int tid) {
		RequestSender.send(ApiUrls.unfollowTopic(tid), new ResponseCallback() {
			@Override
			public void onSuccess(int status, String message, Object obj) {
				if (status == 0) {
					mark = 0;
					attentionText.setText("关注");
					Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onFailure(int status, String message, Object obj) {
			}
		});
	}

	/**
	 * Activity生命周期Destroy
	 */
	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

}
