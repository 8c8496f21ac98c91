/*
 * Login-problem feedback screen: the user picks one of three problem types, enters a contact and
 * optional text, and submits through FeedbackPresenter, which answers via onFeedbackResult or
 * onSubmitSuccess. isSelect holds the chosen type (0 for none) and is shared by the click handler,
 * the contact watcher and the submit checks. A history link clears a stored red-dot flag and opens
 * the feedback history screen. A QQ button starts a chat through the Tencent SDK, using the KFQQ
 * preference when it is set.
 */
package com.dalvario.zhaogongzuowang.loginManage.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppInstallChecker;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.Feedback.presenter.FeedbackPresenter;
import com.dalvario.zhaogongzuowang.Feedback.view.FeedbackView2;
import com.dalvario.zhaogongzuowang.base.AppInfo;

/**
 * 登录问题反馈界面
 *
 */
public class User_Help_Activity extends BaseActivity implements View.OnClickListener, FeedbackView2 {
	private ImageView checkOneImage;
	private ImageView checkTwoImage;
	private ImageView checkThreeImage;
	private TextView titleText;
	private LinearLayout checkOneLayout;
	private LinearLayout checkTwoLayout;
	private LinearLayout checkThreeLayout;
	private Button submitButton;
	private EditText contactInput;
	private EditText feedbackInput;
	private Button completeButton;
	private TextView historyText;
	private LinearLayout supplementLayout;
	private View backLayout;
	private ImageView backButton;
	private FeedbackPresenter feedbackPresenter;
	//网络是否顺畅
	private boolean hasNetwork = false;
	/**
	 * Set to this activity in initData before the presenter and network checks use it.
	 */
	Context context = null;
	//反馈dialog
	private AlertDialog dialog;
	//是否选择了遇到的问题
	private int isSelect = 0;
	// 遇到的问题
	private String problemText;
	// 小红点
	private ImageView redDot;
	// 联系qq 按钮
	private Button qqButton;
	// qq api 引用
	private com.tencent.tauth.Tencent mTencent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_help);
		initViews();
		initData();
	}
	
	@Override
	protected void initViews() {
		backLayout = findViewById(R.id.v_back);
		backButton = (ImageView) findViewById(R.id.btn_top_back);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		supplementLayout = (LinearLayout) findViewById(R.id.ll_feed_buchong);
		titleText.setText("登录问题反馈");
		historyText = (TextView) findViewById(R.id.tv_top_right);
		historyText.setVisibility(View.VISIBLE);
		historyText.setText("历史");
		checkOneImage = (ImageView) findViewById(R.id.iv_check_one);
		checkTwoImage = (ImageView) findViewById(R.id.iv_check_two);
		checkThreeImage = (ImageView) findViewById(R.id.iv_check_three);
		checkOneLayout = (LinearLayout) findViewById(R.id.ll_check_one);
		checkTwoLayout = (LinearLayout) findViewById(R.id.ll_check_two);
		checkThreeLayout = (LinearLayout) findViewById(R.id.ll_check_three);
		submitButton = (Button) findViewById(R.id.btn_submit);
		contactInput = (EditText) findViewById(R.id.et_feedback_info);
		feedbackInput = (EditText) findViewById(R.id.et_feedback);
		redDot = (ImageView) findViewById(R.id.help_red_dot);
		qqButton = (Button) findViewById(R.id.iv_into_qq);
	}
	
	@Override
	protected void initData() {
		context = this;
		// The presenter reports back through onFeedbackResult and onSubmitSuccess on this
		// activity.
		feedbackPresenter = new FeedbackPresenter(this, context);
		checkOneImage.setOnClickListener(this);
		checkTwoImage.setOnClickListener(this);
		checkThreeImage.setOnClickListener(this);
		checkOneLayout.setOnClickListener(this);
		checkTwoLayout.setOnClickListener(this);
		checkThreeLayout.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		historyText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		//联系方式文本变化监听
		contactInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//已填联系方式且已选择问题时，提交按钮改变背景色
				if (!TextUtils.isEmpty(s) && isSelect != 0) {
					submitButton.setBackgroundResource(R.drawable.color_046fdb_background);
				} else {
					submitButton.setBackgroundResource(R.drawable.dgq_bg_login_blue);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	//显示提交成功dialog
	private void showFeedbackDialog() {
		dialog = new AlertDialog.Builder(this.activityContext).create();
		if (!isFinishing()) {
			if (dialog != null) {
				dialog.show();
			}
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		View view = getLayoutInflater().inflate(R.layout.dialog_feedback, null, false);
		// Dialog takes 80% of the screen width and two fifths of the height plus 20 px, e.g. 1080
		// x 1920 gives 864 x 788.
		window.setLayout(screenWidth * 8 / 10,
				screenHeight * 2 / 5 + 20);
		// The inflated dialog_feedback layout replaces the dialog's default content, so the
		// complete button is looked up in it.
		window.setContentView(view);
		completeButton = (Button) view.findViewById(R.id.btn_comple);
		completeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the dialog also finishes the activity, ending the feedback flow.
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.cancel();
						finish();
					}
				}
			}
		});
	}
	
	//判断是否有提交历史
	@Override
	protected void onResume() {
		super.onResume();
		// The histroy flag stored in preferences decides the red dot each time the screen comes
		// back to the foreground.
		if (preferences.get("histroy", false)) {
			redDot.setVisibility(View.VISIBLE);
		} else {
			redDot.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_back:
			case R.id.btn_top_back:
				//退出
				hideKeyboard();
				finish();
				break;
			case R.id.btn_submit:
				//提交反馈
				hasNetwork = AppInfo.isNetworkAvailable(context);
				if (!hasNetwork) {
					showMessage("请检查您的网络连接。");
				} else {
					//是否选择了问题类型
					if (isSelect == 0) {
						showMessage("您还未选择遇到的问题");
						return;
					}
					// Length counts Java chars, so 201 characters are rejected and 200 pass.
					if (feedbackInput.getText().toString().length() > 200) {
						showMessage("您的意见反馈大于200字");
						return;
					}
					//联系方式
					if (TextUtils.isEmpty(contactInput.getText().toString())) {
						showMessage("您还未留下联系方式");
						return;
					}
					//提交意见
					if (isSelect == 1) {
						problemText = "我无法登陆";
					} else if (isSelect == 2) {
						problemText = "我收不到短信验证码";
					} else if (isSelect == 3) {
						problemText = "我遇到了其他问题";
					}
					String phoneNumber = contactInput.getText().toString();
					// e.g. isSelect 2 with text abc gives (我收不到短信验证码)abc; the second argument is
					// sent empty and the last as true.
					String content = "(" + problemText + ")" + feedbackInput.getText().toString();
					feedbackPresenter.submitFeedback(content, "", phoneNumber, true);
				}
				break;
			case R.id.tv_top_right:
				//历史记录
				preferences.put("histroy", false);
				redDot.setVisibility(View.GONE);
				eventRecorder.record("539", OpType.onClick);
				Intent intent1 = new Intent();
				intent1.setClass(context,
						com.dalvario.zhaogongzuowang.Feedback.view.User_Feedback_HistoryActivity.class);
				startActivity(intent1);
				break;
			case R.id.iv_into_qq:
				// 进入qq
				String kfQq = preferences.get("KFQQ", "");
				boolean installQQ = AppInstallChecker.isAppInstalled("com.tencent.mobileqq");
				// The toast does not stop the flow: the conversation call below runs whether or
				// not QQ is installed.
				if (!installQQ) {
					BaseApp.showToast((CharSequence) "您未安装QQ");
				}
				// Without a KFQQ preference a fixed number is opened; otherwise the stored value
				// is used.
				if (TextUtils.isEmpty(kfQq)) {
					if (mTencent == null) {
						mTencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", User_Help_Activity.this.activityContext);
					}
					mTencent.startWPAConversation(User_Help_Activity.this, "123456789", "");
				} else {
					if (mTencent == null) {
						mTencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", User_Help_Activity.this.activityContext);
					}
					mTencent.startWPAConversation(User_Help_Activity.this, kfQq, "");
				}
				break;
			case R.id.ll_check_one:
			case R.id.iv_check_one:
				// Each check case sets isSelect, shows the supplement area and marks only its own
				// image, so just one choice appears selected.
				isSelect = 1;
				supplementLayout.setVisibility(View.VISIBLE);
				checkOneImage.setImageResource(R.drawable.feed_check);
				checkTwoImage.setImageResource(R.drawable.feed_nocheck);
				checkThreeImage.setImageResource(R.drawable.feed_nocheck);
				break;
			case R.id.ll_check_two:
			case R.id.iv_check_two:
				isSelect = 2;
				supplementLayout.setVisibility(View.VISIBLE);
				checkTwoImage.setImageResource(R.drawable.feed_check);
				checkOneImage.setImageResource(R.drawable.feed_nocheck);
				checkThreeImage.setImageResource(R.drawable.feed_nocheck);
				break;
			case R.id.ll_check_three:
			case R.id.iv_check_three:
				isSelect = 3;
				supplementLayout.setVisibility(View.VISIBLE);
				checkThreeImage.setImageResource(R.drawable.feed_check);
				checkOneImage.setImageResource(R.drawable.feed_nocheck);
				checkTwoImage.setImageResource(R.drawable.feed_nocheck);
				break;
			default:
				
				break;
		}
	}
	
	//关闭键盘
	private void hideKeyboard() {
		// Both fields' window tokens are passed so the keyboard closes whichever field holds it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(feedbackInput.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(contactInput.getWindowToken(), 0);
	}
	
	/**
	 * 提交反馈的结果
	 * 1:成功
	 *
	 * @param msg  失败或者成功时候的提示消息
	 * @param code 结果代码
	 */
	@Override
	public void onFeedbackResult(String msg, int code) {
		showMessage(msg);
		// Only code 1 closes the screen; any other code just shows msg so the user can try again.
		if (code == 1) {
			hideKeyboard();
			finish();
		}
	}
	
	/**
	 * 提交成功
	 */
	@Override
	public void onSubmitSuccess() {
		// Success shows the feedback dialog; the activity closes when its complete button is
		// pressed.
		showFeedbackDialog();
	}
	
}
