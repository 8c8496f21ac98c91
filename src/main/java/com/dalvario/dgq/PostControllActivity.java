/*
 * Shows a full-screen action menu for one topic post or one private-message user, from which the
 * user can share, report, block, or send an "ok" result back to the caller. Intent extras supply
 * the target ids and two switches: controllType (1 for a topic post, 2 for a private-message user)
 * picks the API calls and the menu entries, and from_where ("adapter" or "activity") decides share
 * visibility and how each outcome is handed back. Every click, including the reason rows in the
 * report dialog, goes through onClick, which calls reportPost directly or reaches blockPost after
 * a CAlterDialog confirmation. Successful reports or blocks store the list position under
 * "position" in sp, then either finish or set result code 330; the privacy entry sets 360.
 */
package com.dalvario.dgq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.widget.CAlterDialog;

/**
 * 文章的控制
 * 屏蔽
 * 举报
 */
public class PostControllActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView pinbiText, jubaoText, fenxianText,privateText;
	private View fenxianView;
	private RelativeLayout controlLayout;
	/**
	 * postId, topicId and position come from the "thid", "tid" and "position" extras; position
	 * defaults to -1 and is written to sp after a successful report or block.
	 */
	private int postId, topicId = 0, position;
	private String fromWhere;
	private String townTalk, color, image, message, reportReason;
	private String author, rankIcon;
	private int sex, rank, uid;
	private int feeling;// 心情
	/**
	 * 1 means a topic post and 2 a private-message user; the same value selects the report API, is
	 * passed to the block API as its type, and hides menu entries.
	 */
	private int controllType = 1;
	/**
	 * alertDialog holds the report sheet built in showReportDialog; each reason click cancels it
	 * after sending the report.
	 */
	CAlterDialog confirmDialog;
	AlertDialog alertDialog;
	private DataLoader presenter;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dgq_activity_jubao);
		context = this;
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		pinbiText = (TextView) findViewById(R.id.tv_pinbi);
		jubaoText = (TextView) findViewById(R.id.tv_jubao);
		fenxianText = (TextView) findViewById(R.id.tv_fenxian);
		fenxianView = (View) findViewById(R.id.tv_fenxian_view);
		privateText = (TextView)findViewById(R.id.tv_private);
		controlLayout = (RelativeLayout) findViewById(R.id.rl_controll_main);
	}

	@Override
	protected void initEvents() {
		// All fields are filled here before any listener is attached, because onClick and the
		// callbacks read them.
		confirmDialog = new CAlterDialog(context);
		presenter = new DataLoader(this);
		Intent intent = getIntent();
		controllType = intent.getIntExtra("controllType", 1);
		postId = intent.getIntExtra("thid", 0);// 话题帖ID
		position = intent.getIntExtra("position", -1);
		topicId = getIntent().getIntExtra("tid", 0);// 话题ID
		townTalk = intent.getStringExtra("towntalk");
		color = intent.getStringExtra("color");// 字体颜色
		image = intent.getStringExtra("image");// 分享图片
		message = intent.getStringExtra("message");// 分享的描述信息
		fromWhere = intent.getStringExtra("from_where");// 知道是来自adapter还是activity

		// An opening from a list adapter hides the share row and its divider, while an opening
		// from an activity shows them; any other from_where value keeps the layout's defaults.
		if (fromWhere.equalsIgnoreCase("adapter")) {
			fenxianText.setVisibility(View.GONE);
			fenxianView.setVisibility(View.GONE);
		} else if (fromWhere.equalsIgnoreCase("activity")) {
			fenxianText.setVisibility(View.VISIBLE);
			fenxianView.setVisibility(View.VISIBLE);
		}
		// This check runs after the from_where one, so it wins: with controllType 2 and from_where
		// "activity", share still ends up hidden and the block row is relabelled.
		if (controllType == 2) {// 屏蔽、拉黑
			pinbiText.setText("黑名单");
			fenxianText.setVisibility(View.GONE);
			privateText.setVisibility(View.GONE);
			jubaoText.setVisibility(View.VISIBLE);
		} else if (controllType == 1)
		{
			// For type 1 the share text is shown even when opened from an adapter, but its divider
			// fenxianView stays hidden from the check above.
			fenxianText.setVisibility(View.VISIBLE);
			jubaoText.setVisibility(View.VISIBLE);
		}

		author = intent.getStringExtra("author");
		uid = intent.getIntExtra("uid", 0);

		sex = intent.getIntExtra("sex", 0);
		feeling = intent.getIntExtra("feeling", 0);
		rank = intent.getIntExtra("rank", 0);
		rankIcon = intent.getStringExtra("rank_icon");

		fenxianText.setOnClickListener(this);
		jubaoText.setOnClickListener(this);
		pinbiText.setOnClickListener(this);
		privateText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_private://隐私
			returnOkResult();
			break;
		case R.id.tv_fenxian:
			// 发送分享消息到ShareActivity
			openShareActivity();
			break;
		case R.id.tv_jubao:// 举报
			showReportDialog();
			break;
		case R.id.tv_pinbi:// 屏蔽
			// The menu is hidden while the confirmation is up; only the cancel answer (-1) shows
			// it again.
			showBlockConfirm();
			controlLayout.setVisibility(View.GONE);
			break;
		// The five reason rows live in the dialog from showReportDialog but share this listener;
		// each sets reportReason, reports with the current controllType and closes the sheet.
		case R.id.tv_jubao_seqing:
			reportReason = "色情暴力";
			reportPost(postId, uid, reportReason, controllType);
			alertDialog.cancel();
			break;
		case R.id.tv_jubao_weifa:
			reportReason = "违法违规";
			reportPost(postId, uid, reportReason, controllType);
			alertDialog.cancel();
			break;
		case R.id.tv_jubao_lajigg:
			reportReason = "垃圾广告";
			reportPost(postId, uid, reportReason, controllType);
			alertDialog.cancel();
			break;
		case R.id.tv_jubao_reshengj:
			reportReason = "人身攻击";
			reportPost(postId, uid, reportReason, controllType);
			alertDialog.cancel();
			break;
		case R.id.tv_jubao_xujiagg:
			reportReason = "虚假谣言";
			reportPost(postId, uid, reportReason, controllType);
			alertDialog.cancel();
			break;
		}
	}

	private void returnOkResult()
	{
		// From an adapter nothing happens and the menu stays open; from an activity it returns
		// code 360 with "result" set to "ok" and closes.
		if (fromWhere.equalsIgnoreCase("adapter")) {
		} else if (fromWhere.equalsIgnoreCase("activity")) {
			Intent intent = new Intent();
			intent.putExtra("result", "ok");
			setResult(360, intent);
			finish();
		}
	}

	private void openShareActivity() {
		// Forwards tid, thid, towntalk, image and message with shareType 1, then finishes so Back
		// does not return to this menu.
		Intent intent = new Intent();
		intent.putExtra("tid", topicId);
		intent.putExtra("thid", postId);
		intent.putExtra("towntalk", townTalk);
		intent.putExtra("shareType", 1);
		intent.putExtra("image", image);
		intent.putExtra("message", message);
		intent.setClass(PostControllActivity.this, ShareActivity.class);
		startActivity(intent);
		finish();
	}

	public void showReportDialog() {
		// 自定义的ActionSheet
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dgq_jubao_item_dialog);
		// 色情暴力
		View jubaoSeQing = window
				.findViewById(R.id.tv_jubao_seqing);
		jubaoSeQing.setOnClickListener(this);
		// 违法违规
		View jubaoWeiFa = window
				.findViewById(R.id.tv_jubao_weifa);
		jubaoWeiFa.setOnClickListener(this);
		// 垃圾广告
		View jubaoLaJiGG = window
				.findViewById(R.id.tv_jubao_lajigg);
		jubaoLaJiGG.setOnClickListener(this);
		// 人身攻击
		View jubaoRenShenGJ = window
				.findViewById(R.id.tv_jubao_reshengj);
		jubaoRenShenGJ.setOnClickListener(this);
		// 虚假谣言
		View jubaoXuJiaGG = window
				.findViewById(R.id.tv_jubao_xujiagg);
		jubaoXuJiaGG.setOnClickListener(this);
	}

	public void reportPost(final int postId, final int uid, String reason,
			final int type) {
		// Type 1 reports the post by postId, type 2 reports the user by uid.
		ApiConfig apiRequest = null;
		if (type == 1) {
			apiRequest = ApiRequests.reportTopic(postId, reason);// 举报话题帖
		} else if (type == 2) {
			apiRequest = ApiRequests.report(uid, reason);// 举报私信
		}
		HttpRequest.request(apiRequest, new ResponseCallback() {
			@Override
			public void onSuccess(int errorCode, String error, Object obj) {
				// From an adapter both types toast the outcome and finish whether or not errorCode
				// is 0; only a successful topic report stores position.
				if (fromWhere.equalsIgnoreCase("adapter")) {
					switch (type) {
					case 1:// 话题
						if (errorCode == 0) {
							sp.put("position", position);
							showShortToast("举报成功，我们会尽快处理；感谢您让打工圈更加安静和谐。");
						} else {
							showShortToast(error);
						}
						finish();
						break;
					case 2:// 私信
						if (errorCode == 0) {
							showShortToast("举报成功，我们会尽快处理；感谢您让打工圈更加安静和谐。");
						} else {
							showShortToast(error);
						}
						finish();
						break;
					}
				} else if (fromWhere.equalsIgnoreCase("activity")) {
					// From an activity a successful topic report returns code 330 with the
					// thank-you text in "result" and finishes, while an error toasts and stays; a
					// successful private report shows nothing and stays open.
					switch (type) {
					case 1:// 话题
						if (errorCode == 0) {
							sp.put("position", position);
							Intent intent = new Intent();
							intent.setClass(context, CommentsActivity.class);
							intent.putExtra(
									"result",
									"举报成功，我们会尽快处理；感谢您让打工圈更加安静和谐。");
							setResult(330, intent);
							finish();
						} else {
							showShortToast(error);
						}
						break;
					case 2:// 私信
						if (errorCode != 0) {
							showShortToast(error);
						}
						break;
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String error, Object obj) {
				// A transport failure only toasts the message and leaves the screen open.
				showShortToast(error);
			}

		});
	}

	private void blockPost(final int postId, final int type) {
		ApiConfig apiRequest = ApiRequests.block(type, postId);
		HttpRequest.request(apiRequest, new ResponseCallback() {

			@Override
			public void onSuccess(int errorCode, String error, Object obj) {
				if (fromWhere.equalsIgnoreCase("adapter")) {
					// Success needs errorCode 0 and a non-null obj; then both types store position
					// and finish, with only the adapter's type 2 case showing fixed text instead
					// of the server's message.
					if (errorCode == 0 && obj != null) {
						if (type == 2) {// 私信
							showShortToast("屏蔽成功，我们会尽快处理；感谢您让打工圈更加安静和谐。");
							sp.put("position", position);
							finish();
						} else if (type == 1) {// 话题
							showShortToast(error);
							sp.put("position", position);
							finish();
						}
					} else {
						showShortToast(error);
					}
				} else if (fromWhere.equalsIgnoreCase("activity")) {
					if (errorCode == 0 && obj != null) {
						if (type == 2) {// 私信
							showShortToast(error);
							sp.put("position", position);
							finish();
						} else if (type == 1) {// 话题
							showShortToast(error);
							sp.put("position", position);
							finish();
						}
					} else {
						showShortToast(error);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String error, Object obj) {
				showShortToast(error);
			}
		});
	}

	private void showBlockConfirm() {
		confirmDialog.showConfirm("爱是熟知，恨也是熟知，你确定让他滚粗吗？屏蔽后无法解除！！！",
				new CAlterDialog.ResultCallback() {
					@Override
					public void onAlterResult(int which) {
						switch (which) {
						// CAlterDialog reports -1 for cancel and 0 for confirm; other values are
						// ignored and leave the menu hidden.
						case -1:// 取消
							controlLayout.setVisibility(View.VISIBLE);
							break;
						case 0:
							// On confirm the menu stays hidden while the block request runs.
							blockPost(postId, controllType);
							break;
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// The content is swapped for an empty layout before the base class tears the activity
		// down.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
