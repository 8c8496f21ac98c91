/*
 * Takes the bank card number for a repayment payment and turns it into a payment page to open.
 * initEvents reads an OrderNumber from the "order" extra, shows its name and watches the card
 * field to update the clear icon and the confirm button's look. Pressing confirm validates the
 * length, shows a loading dialog and calls mvpBiz.queryBankBin. The biz then calls back
 * queryBankBin on this view, which requests the payment. setYiBaoPayResult receives the reply and
 * opens YiBaoPayWebViewActivity with its redirect URL.
 */
package com.dalvario.modules.finance.dagongloan.yibaopay.pay;

import android.content.Intent;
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
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.bankcard.BankCardValidator;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.biz.YiBaoPayBiz;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.view.YiBaoPayView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 还款用户信息录入
 */
public class YiBaoInfoActivity extends CustomBaseActivity<YiBaoPayBiz> implements View.OnClickListener,YiBaoPayView{

	private TextView titleView;
	private ImageView backButton;

	private TextView usernameView;
	private EditText cardNumberInput;
	private Button confirmButton;
	/**
	 * Must be present in the launching intent; initEvents dereferences it to set the username.
	 */
	private OrderNumber order;
	private ImageView clearButton;
	/**
	 * Captured when confirm is pressed so the later queryBankBin callback sends the same text the
	 * user submitted.
	 */
	private String cardNumber;

	@Override
	protected int getLayoutID() {
		return R.layout.activity_yibao_pay_info;
	}

	@Override
	public YiBaoPayBiz createBiz() {
		return new YiBaoPayBiz(this);
	}

	@Override
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.tv_top_title);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
		usernameView = (TextView) findViewById(R.id.tv_username);
		cardNumberInput = (EditText) findViewById(R.id.et_bankcard);
		confirmButton = (Button) findViewById(R.id.bt_confirm_pay);
		clearButton = (ImageView) findViewById(R.id.iv_clear_card);
	}

	@Override
	protected void initEvents() {
		order = (OrderNumber)getIntent().getSerializableExtra("order");
		titleView.setText("安心找工作");
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		
		cardNumberInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is visible only while the field holds text.
				if(s.length() > 0){
					clearButton.setVisibility(View.VISIBLE);
				}else{
					clearButton.setVisibility(View.GONE);
				}
				
				//卡号长度足够时按钮变为可用样式
				if(s.length() >= 19){
					confirmButton.setBackgroundResource(R.drawable.shape_send_sms_code_red_bg);
				}else{
					confirmButton.setBackgroundResource(R.drawable.shape_send_sms_code_gray_bg);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Registered after the watcher, so both observe the same field.
		BankCardValidator.attachCardFormatter(cardNumberInput, null, false);
		usernameView.setText(order.name);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_top_back:
			finish();
			break;
		case R.id.bt_confirm_pay:
			// Length checks use the raw text; spaces are stripped only in the value sent to the
			// biz.
			cardNumber = cardNumberInput.getText().toString();
			if(TextUtil.isEmpty(cardNumber)){
				showShortToast("请输入银行卡号");
			}else if(cardNumber.length() >= 19){
				// The dialog stays up until queryBankBinError, yibaoError, setYiBaoPayResult or
				// the short-list branch of queryBankBin removes it.
				showLoadingDialog("", false);
				mvpBiz.queryBankBin(cardNumber.replace(" ", ""));
			}else{
				showShortToast("请输入正确的银行卡号");
			}
			break;
		case R.id.iv_clear_card:
			cardNumberInput.setText("");
			break;
		}
	}

	@Override
	public void queryBankBin(String binNumber){
		if (FashionStatue.Builder().isXq) {
			ArrayList<String> objList = (ArrayList<String>) BaseApp
					.getInstance().getDataTable("XuqiData",
							false);
			// At least two entries are required here, as the result screen reads entries
			// 0 and 1.
			if (objList != null && objList.size() >= 2) {
				// In the extension flow the request is sent with type 1 and the first XuqiData
				// entry parsed as an int.
				mvpBiz.requestYiBaoPayResult("yee_pay", 1, cardNumber.replace(" ", ""), OrderNumberCache.loadOrderNumber().id,
						Integer.parseInt(objList.get(0)));
			}else{
				removeLoadDialog();
				showShortToast("获取数据失败");
			}
		}else{
			// Outside the extension flow, type and the trailing argument are both 0.
			mvpBiz.requestYiBaoPayResult("yee_pay", 0, cardNumber.replace(" ", ""), OrderNumberCache.loadOrderNumber().id,0);
		}
	}
	
	@Override
	public void queryBankBinError(String error) {
		removeLoadDialog();
		showShortToast(error);
	}

	@Override
	public void setYiBaoPayResult(Object obj) {
		removeLoadDialog();
		// If the reply has no "results" object, the dialog is closed and nothing else happens.
		JSONObject jsonObject = JsonUtil2.getJsonObject(obj, "results");
		if(jsonObject != null){
			String url = jsonObject.optString("redirectUrl");
			Intent intent = new Intent(context, YiBaoPayWebViewActivity.class);
			intent.putExtra("pay_url", url);//支付页面地址
			context.startActivity(intent);
		}
	}

	@Override
	public void yibaoError(String error) {
		removeLoadDialog();
		showShortToast(error);
	}

}
