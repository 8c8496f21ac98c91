/*
 * Lets the signed-in user confirm their login password before editing the gesture. The screen
 * shows the user's mobile number partly masked, plus their avatar. The Next button encodes the
 * typed password and hands it, with the mobile, to VerifyPwdBiz. The biz calls back through the
 * VerifyPwdView methods: showToast on a failed request, or sucess on a good one, which opens
 * GestureEditActivity and closes this screen. Forget opens the password-reset flow, and Back or
 * the header's back controls just finish.
 */
package com.dalvario.dgq.gesturePassword.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.app.loginManage.view.UserForgetPwdOneActivity;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.gesturePassword.biz.VerifyPwdBiz;
import com.dalvario.dgq.gesturePassword.view.VerifyPwdView;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 验证手机；
 */
public class CheckingMobile extends CustomBaseActivity<VerifyPwdBiz> implements
		View.OnClickListener,VerifyPwdView {
	/**返回处理*/
	private View backLayout;
	private ImageView backView;
	/**密码输入框*/
	private TextView passwordEdit;
	/**手机显示*/
	private TextView mobileView;
	/**下一步按钮*/
	private Button nextButton;
	/**手机号*/
	private String mobile;
	/**頭像*/
	private CircleImageView logoView;
	/**忘记密码*/
	private TextView forgetView;

	@Override
	public VerifyPwdBiz createBiz() {
		return new VerifyPwdBiz(this);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.checkingmobile_activity;
	}

	@Override
	protected void initViews() {
		backView = (ImageView) findViewById(R.id.btn_user_login_head_back);
		backLayout = findViewById(R.id.v_back);
		mobileView = (TextView) findViewById(R.id.checkingmobile_tv_mobile);
		passwordEdit = (TextView) findViewById(R.id.checkingmobile_ed_password);
		nextButton = (Button) findViewById(R.id.checkingmobile_btn_next);
		logoView = (CircleImageView) findViewById(R.id.user_logo);
		forgetView = (TextView) findViewById(R.id.frontPass);
		
		// The lock icon is tinted in code with the fixed colour given here rather than by the
		// layout.
		View img=findViewById(R.id.iv_lock);
		ImageUtils.tintImageView((ImageView)img,Color.parseColor("#399cff"));
	}

	@Override
	protected void initEvents() {

		setOnClickListener(this, nextButton, backLayout, backView,
				forgetView);
		// The mobile comes from the in-memory user in UserManager and is kept in the field,
		// because the Next handler sends this same value to the biz; a null mobile leaves the
		// label as laid out.
		mobile = UserManager.getInstance().user.mobile;
		if (null != mobile) {
			// Numbers longer than ten characters have characters 3 to 6 replaced by four
			// asterisks, e.g. "12345678901" gives "123" + "****" + "8901" = "123****8901"; shorter
			// ones are shown whole.
			if (mobile.length() > 10) {
				String xingHaoStr = mobile
						.substring(0, 3)
						+ "****"
						+ mobile.substring(7, mobile.length());
				mobileView.setText(xingHaoStr);
			} else
				mobileView.setText(mobile);
			if (mobile.length() > 10) {
				String xingHaoStr = mobile
						.substring(0, 3)
						+ "****"
						+ mobile.substring(7, mobile.length());
				mobileView.setText(xingHaoStr);
			}
		}
		
		// The avatar is loaded by Universal Image Loader, using display options and a listener
		// from the loader keyed by the user id in BaseApp.userBaseInfos.
		ImageLoader.getInstance().displayImage(BaseApp.userBaseInfos.fullAvatar, logoView, ImageOptions.getResourceLoader(BaseApp.userBaseInfos.userId).getDisplayOptions(), ImageOptions.getResourceLoader(BaseApp.userBaseInfos.userId).getListener());

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_user_login_head_back:
		case R.id.v_back:
			finish();
			break;
		case R.id.checkingmobile_btn_next:
			// 下一步
			String string = passwordEdit.getText().toString().trim();
			if (null != string && string.length() > 0) {
				// Only the encoded form of the password is passed on to the biz.
				String md5Key = CacheKeyUtil.encode(string);
				mvpBiz.verifyPassword(mobile,md5Key);
			} else {
				showToast("密码不能输入空值");
			}
			break;
		case R.id.frontPass:
			// 忘记密码
			Intent fpIntent=new Intent();
			fpIntent.setClass(this,UserForgetPwdOneActivity.class);
			startActivity(fpIntent);
			break;

		}

	}

	@Override
	public void showToast(String contentStr) {
		showShortToast(contentStr);
	}

	public void setResultAct(int code) {

	}

	@Override
	public void sucess() {
		// The activity finishes after opening the gesture editor, so Back from the editor does not
		// come back to this password step.
		showShortToast("密码验证成功");
		startActivity(GestureEditActivity.class);
		finish();
	}
    // 监听用户点击返回键
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; returning true consumes every key event, not only Back, so the
        // default handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }
        return true;
    }
	
}
