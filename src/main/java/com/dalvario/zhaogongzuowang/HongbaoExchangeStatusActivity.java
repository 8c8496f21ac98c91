/*
 * Shows the phone-credit exchange status for a red-packet balance. initData reads the balance from
 * the "moneyFloat" extra and the submission state from the "isMobileFeeSubmited" preference. It
 * then sets the status text and its background, and disables the text for states 0 and 1. For any
 * other state, the text stays enabled and is blue once the balance reaches 20, grey otherwise.
 * Tapping the text re-reads the preference and warns only when the state is negative and the
 * balance is under 20.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 红包电话费兑换状态页面
 */
public class HongbaoExchangeStatusActivity extends BaseActivity implements OnClickListener {
	private TextView introText;
	private Button backButton;
	private Context context;
	private float money;
	int mobileFeeStatus = -1;

	private static JoinPoint.StaticPart joinPointOnClick = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("HongbaoExchangeStatusActivity.java", HongbaoExchangeStatusActivity.class);
		joinPointOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
				"com.dalvario.zhaogongzuowang.HongbaoExchangeStatusActivity", "android.view.View", "v", "", "void"), 65);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_hongbao_exchange_status);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		backButton = (Button) findViewById(R.id.btn_exchange_record_back);
		introText = (TextView) findViewById(R.id.tv_hongbao_introduction_exchange_status);
	}

	@Override
	protected void initData() {
		context = this;
		Intent intent = getIntent();
		money = intent.getFloatExtra("moneyFloat", 0);
		// The default of -1 means nothing is stored. The switch lists default first, but cases 0
		// and 1 still match before any value falls to it.
		mobileFeeStatus = PrefsHelper.getInt("isMobileFeeSubmited", -1);// 获取SharePreferences里的内容，取值0，兑换中
		switch (mobileFeeStatus) {
		default:// 自行申请
			introText.setText("满30元，点击兑换话费");
			if (money >= 20) {
				introText.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.hb_blue_shape));
			} else {
				introText.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.hb_gray_shape));
			}
			break;
		case 0:// 提交兑换姓名，兑换中
			// A disabled view does not deliver clicks, so taps do nothing once an exchange has
			// been submitted.
			introText.setEnabled(false);
			introText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hb_gray_shape));
			introText .setText("您已经申请,10个工作日内到账");
			break;
		case 1:
			introText.setEnabled(false);
			introText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hb_gray_shape));
			introText.setText("您已经申请,10个工作日内到账");
			break;
		}
		backButton.setOnClickListener(this);
		introText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(joinPointOnClick, this, this, v);
			try {
				switch (v.getId()) {
				case R.id.btn_exchange_record_back: // 返回
					finish();
					break;
				case R.id.tv_hongbao_introduction_exchange_status: // 兑换话费状态
					// 申请话费激励时，SharePreferences数据
					mobileFeeStatus = PrefsHelper.getInt("isMobileFeeSubmited", -1);// 获取SharePreferences里的内容，取值0，兑换中
					if (mobileFeeStatus < 0) {// 通过自行申请
						if (!(money >= 20)) {
							showToast("你的金额不足");
						}
					}
					break;
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// 原样抛出切面中声明的受检异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
