/*
 * Runs the repayment form: it shows the payer name and amount from the "order" extra, then
 * collects a bank card, phone and SMS code. Tapping send-code calls the presenter's sendSmsCode,
 * which answers through setSmsCode or smsError. Success starts a 180-step countdown that keeps the
 * send button disabled. Confirm goes through validateInput(true) and then confirmPay, which
 * answers through paySuccess or payError. Every keystroke runs validateInput, which refreshes the
 * shared bankCardNumber, phone and sms_code fields that onClick reads. A card passed in the
 * "bankCard" extra locks the card field, and a "mobile" extra also locks the phone field.
 */
package com.dalvario.modules.finance.dagongloan.helibaopay;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.bankcard.BankCardValidator;
import com.dalvario.modules.finance.dagongloan.helibaopay.biz.HeLiBaoPayPresenter;
import com.dalvario.modules.finance.dagongloan.helibaopay.view.HeLiBaoPayView;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.CountdownCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import io.reactivex.disposables.Disposable;

/**
 * 和利宝还款界面
 * 类名:HeLiBaoPayActivity
 */
public class HeLiBaoPayActivity extends CustomBaseActivity<HeLiBaoPayPresenter> implements View.OnClickListener,HeLiBaoPayView{
	private TextView tv_top_title, tv_bankcard_title,tv_username, tv_pay_amount, tv_phone_number;
	private TextView tv_send_code;
	private ImageView btn_top_back;
	private EditText et_bankcard, et_phone_number, et_sms_code;
	private Button bt_confirm_pay;
	//是否已经预留银行卡
	private boolean isCanUse=false;
	//短信是否已经点击
	private boolean isClick;
	//开启的订单
	private OrderNumber orderNumber;
	//银行卡
	private String bankCard;
	//手机号码
	private String mobile;
	//银行名字
	private String bankName;
	/**
	 * These hold the trimmed field text as captured by the last validateInput call. They stay null
	 * until the first text change or confirm tap.
	 */
	private String bankCardNumber,phone,sms_code;
	/**
	 * Spacer views. Which one is visible depends on whether the card and the phone were prefilled.
	 */
	private View empty_view_1,empty_view_2,empty_view_3;
	
	/**
	 * This is the countdown subscription. onDestroy disposes it so that its callbacks stop
	 * updating views after the screen is gone.
	 */
	private Disposable rxDisposable;
	@Override
	public HeLiBaoPayPresenter createBiz() {
		return new HeLiBaoPayPresenter(this);
	}

	@Override
	protected void initViews() {
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		btn_top_back = (ImageView) findViewById(R.id.btn_top_back);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
		tv_bankcard_title=(TextView) findViewById(R.id.tv_bankcard_title);
		tv_phone_number=(TextView) findViewById(R.id.tv_phone_title);
		tv_send_code = (TextView) findViewById(R.id.tv_send_code);
		et_bankcard = (EditText) findViewById(R.id.et_bankcard);
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_sms_code = (EditText) findViewById(R.id.et_sms_code);
		empty_view_1=findViewById(R.id.empty_view_1);
		empty_view_2=findViewById(R.id.empty_view_2);
		empty_view_3=findViewById(R.id.empty_view_3);
		bt_confirm_pay = (Button) findViewById(R.id.bt_confirm_pay);
	}

	@Override
	protected void initEvents() {
		Intent intent=getIntent();
		// This order supplies the name and amounts used below. It is read without a null check.
		orderNumber=(OrderNumber) intent.getSerializableExtra("order");	
		mobile=intent.getStringExtra("mobile");
		bankName=intent.getStringExtra("bankName");
		bankCard=intent.getStringExtra("bankCard");		
		tv_top_title.setText("安心找工作");
		//禁止自动弹出softkey
		et_sms_code.setFocusableInTouchMode(false);
		
		btn_top_back.setOnClickListener(this);
		tv_send_code.setOnClickListener(this);
		bt_confirm_pay.setOnClickListener(this);
		
		//监听银行卡号、手机号、验证码的输入
		et_bankcard.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					validateInput(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		et_phone_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					validateInput(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_sms_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					validateInput(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Until a code has been requested (isClick), tapping the code field shows a toast instead
		// of making it editable.
		et_sms_code.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if (isClick) {
					et_sms_code.setFocusableInTouchMode(true);
				} else {
					showShortToast("请先发送验证码");
				}
			}
		});
		//银行卡格式化
		BankCardValidator.attachCardFormatter(et_bankcard, null,false);
		
		// The pattern drops trailing zeros and keeps at most two decimals. For example, 100.0
		// shows as "100" and 12.346 shows as "12.35".
		NumberFormat df = new DecimalFormat("#.##");
		tv_username.setText(orderNumber.name);
		//判断是否是续期入职
		if(FashionStatue.Builder().isXq){
			// The renewal flag from FashionStatue chooses between the continuation amount and the
			// normal payment amount.
			tv_pay_amount.setText(df.format(orderNumber.paymentInfo.continuePayment));
		}else{
			tv_pay_amount.setText(df.format(orderNumber.paymentInfo.payment));
		}
		//如果银行卡存在的情况下
		if(!TextUtil.isEmpty(bankCard)){ 
			// isCanUse makes send-code use the full bankCard extra, because the field will only
			// show the masked label set below.
			isCanUse=true;
			et_bankcard.setFocusable(false);
			et_bankcard.setEnabled(false);	
			et_bankcard.setTextColor(Color.parseColor("#7f7f7f"));
			tv_bankcard_title.setTextColor(Color.parseColor("#7f7f7f"));
			// The field shows the bank name plus the last four digits. For example, bank "B" with
			// card "6222000011112222" displays "B(尾号2222)".
			et_bankcard.setText(bankName+ "(尾号" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + ")");
			if(!TextUtil.isEmpty(mobile)){
				et_phone_number.setFocusable(false);
				et_phone_number.setEnabled(false);	
				et_phone_number.setTextColor(Color.parseColor("#7f7f7f"));
				tv_phone_number.setTextColor(Color.parseColor("#7f7f7f"));
				et_phone_number.setText(mobile);
				// With both card and phone prefilled, only the third spacer is shown. With only
				// the card prefilled, only the second is shown.
				empty_view_1.setVisibility(View.GONE);
				empty_view_2.setVisibility(View.GONE);
				empty_view_3.setVisibility(View.VISIBLE);
			}else{
				empty_view_1.setVisibility(View.GONE);
				empty_view_2.setVisibility(View.VISIBLE);
				empty_view_3.setVisibility(View.GONE);
			}			
		}
	
	}
	
	//验证输入数据的有效性
	private boolean validateInput(boolean isToast){
		bankCardNumber=et_bankcard.getText().toString().trim();
		phone=et_phone_number.getText().toString().trim();
		sms_code=et_sms_code.getText().toString().trim();
		boolean result=false;
		if(bankCardNumber.length()<10){
			if(isToast){
				showShortToast("请输入正确的银行卡号");
			}
		}else if(phone.length()!=11){
			if(isToast){
				showShortToast("请输入正确的手机号");
			}
		}else if(sms_code.length()<4){
			if(isToast){
				showShortToast("请输入正确的验证码");
			}
		}else{
			result=true;
			bt_confirm_pay.setBackgroundResource(R.drawable.shape_send_sms_code_red_bg);
			return result;
		}
		bt_confirm_pay.setBackgroundResource(R.drawable.shape_send_sms_code_gray_bg);
		return result;	
		
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		final int id = v.getId();
		switch (id) {
		case R.id.btn_top_back:
			this.finish();
			break;
		case R.id.tv_send_code:
			// The visible field holds the masked label, so the raw card from the extra is used
			// instead.
			if(isCanUse){
				bankCardNumber=bankCard;
			}
			if(!TextUtil.isEmpty(bankCardNumber)){
				// Spaces are stripped before the card-number check, so a spaced card number is
				// validated as plain digits.
				bankCardNumber=bankCardNumber.replaceAll(" ", "");
				if(!BankCardValidator.isValidCardNumber(bankCardNumber)){
					showShortToast("请输入正确的银行卡号");
				}else if(!TextUtil.isEmpty(phone)&&phone.length()==11){
					showLoadingDialog("加载中...", false);
					// The button stays unclickable until either the countdown completes or
					// smsError re-enables it. isClick is set before the server answers and is not
					// reset on error.
					tv_send_code.setClickable(false);
					isClick=true;
					//验证码切换焦点
					et_sms_code.setFocusable(true);
					et_sms_code.setFocusableInTouchMode(true);
					mvpBiz.sendSmsCode(bankCardNumber,phone);
				}else{
					showShortToast("请正确填写手机号");
				}	
			}else{
				showShortToast("请输入正确的银行卡号");
			}
			break;
		case R.id.bt_confirm_pay:
			// This call also refreshes sms_code, so confirmPay sends the code as currently typed.
			if (validateInput(true)) {
				showLoadingDialog("加载中...", false);
				mvpBiz.confirmPay(sms_code);
			}
			break;
		}
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_helibao_pay;
	}
	
	//倒计时
	private void startCountDown(){
		// The label shows 180 minus num. For example, num 5 shows "175s". complete() re-enables
		// the button and offers a resend.
		rxDisposable=RxTaskRunner.countDown(180, new CountdownCallback() {
			@Override
			public void next(Long num) {
				tv_send_code.setBackgroundResource(R.drawable.shape_send_sms_code_gray_bg);
				tv_send_code.setText(180L-num +"s");
			}

			@Override
			public void complete() {
				tv_send_code.setClickable(true);
				tv_send_code.setBackgroundResource(R.drawable.shape_send_sms_code_blue_bg);
				tv_send_code.setText("重发验证码");
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(rxDisposable!=null&&!rxDisposable.isDisposed()){
			rxDisposable.dispose();
		}
	}
	
	//发送验证码成功
	@Override
	public void setSmsCode(String msg) {
		// The message text is ignored. A success toast is shown and the countdown starts.
		removeLoadDialog();
		showShortToast("验证码发送成功");
		startCountDown();
	}

	//发送验证码失败
	@Override
	public void smsError(String msg) {
		removeLoadDialog();
		// Re-enabling the button lets the user retry at once after a failed send.
		tv_send_code.setClickable(true);
		showShortToast(msg);
	}

	//支付成功
	@Override
	public void paySuccess(String url) {
		removeLoadDialog();
		// Registering this activity in the shared stack lets HeLiBaoPayResultActivity clear it
		// with finishAll.
		BaseApp.TaskActivityStackHolder.getStack().addActivity(this);
		startActivity(HeLiBaoPayResultActivity.class);
		finish();
	}

	//支付失败
	@Override
	public void payError(String msg) {
		removeLoadDialog();
		showShortToast(msg);
	}

}
