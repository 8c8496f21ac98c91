/*
 * Shows the result screen after either a withdrawal or a purchase, and the "fromwhere" intent
 * extra picks which. In the withdrawal case ("TiXian") the header is filled only from the
 * "profitMoney" extra. In every other case the order is fetched by the "orderNo" extra and the
 * detail rows are filled from the first entry returned. The profit row comes from that entry in
 * debug builds, or from a second expected-profit request otherwise. finish() is overridden, so the
 * close buttons and back arrows open MineActivity before the activity ends.
 */
package com.dalvario.modules.licai.LianLianAndProtocol;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.weight.DashedLine;
import com.dalvario.modules.licai.CashPostal.Model.CashPostalEntity;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.Base.LicaiState;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.Main.MineActivity;
import com.dalvario.util.DebugUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：购买结果
 * 
 */
public class BuyingResultActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener {
	private String orderNo;
	private String fromWhere;
	private LinearLayout buyingResultLayout,paySuccessLayout,cashBottomLayout;
	private TextView productNameText, amountText, profitText, transTimeText, startTimeText, endTimeText, proTypeText, continueStatusText;
	private DashedLine dashLine;
	private Button paySuccessButton, returnMainButton;
	private TextView titleText,headTitleText,bottomText;
	private ImageView leftBackImage;
	private FrameLayout leftBackLayout;
	private String profitMoney;
	/**
	 * Starts as an empty list so it is never null; loadOrder passes it to parseList and keeps the
	 * list that comes back.
	 */
	private List<CashPostalEntity> cashPostalEntities = new ArrayList<CashPostalEntity>();
	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.tv_center_txt);
		returnMainButton = (Button) findViewById(R.id.btn_return_main);
		leftBackImage=(ImageView) findViewById(R.id.iv_left_back);
		leftBackLayout=(FrameLayout) findViewById(R.id.fl_left_back);
		productNameText=(TextView) getViewByID(R.id.tv_result_productName);
		amountText=(TextView) getViewByID(R.id.tv_result_amount);
		profitText=(TextView) getViewByID(R.id.tv_result_profit);
		transTimeText=(TextView) getViewByID(R.id.tv_result_transtime);
		startTimeText=(TextView) getViewByID(R.id.tv_result_startime);
		endTimeText=(TextView) getViewByID(R.id.tv_result_endtime);
		proTypeText=(TextView) getViewByID(R.id.tv_result_protype);
		continueStatusText=(TextView) getViewByID(R.id.tv_result_continueStatue);
		dashLine=(DashedLine) getViewByID(R.id.view_dashline);
		paySuccessButton=(Button) getViewByID(R.id.btn_pay_success);
		headTitleText = (TextView) getViewByID(R.id.tv_buyResu_head_title);
		bottomText = (TextView) getViewByID(R.id.tv_buyResu_bottom_text);
		paySuccessLayout=(LinearLayout) getViewByID(R.id.ll_results_paysuccess);
		buyingResultLayout=(LinearLayout) getViewByID(R.id.ll_buying_result_item);
		cashBottomLayout=(LinearLayout) getViewByID(R.id.ll_cash_bottom_button);
	}

	@Override
	protected void initEvents() {
		Intent intent=getIntent();
		// With no intent, neither branch runs: no layout visibility is changed and nothing loads,
		// but the click listeners are still set.
		if(intent != null){
			fromWhere=intent.getStringExtra("fromwhere");
			// Withdrawal mode: shows the success and cash-bottom layouts and hides the purchase
			// detail block.
			if("TiXian".equals(fromWhere)){
				leftBackImage.setImageResource(R.drawable.jjb_leftarrow_x);
				paySuccessLayout.setVisibility(View.VISIBLE);
				cashBottomLayout.setVisibility(View.VISIBLE);
				buyingResultLayout.setVisibility(View.GONE);
				titleText.setText("取出结果");
				profitMoney = intent.getStringExtra("profitMoney");
				headTitleText.setText("成功取出" + profitMoney + "元");
				dashLine.setColor(Color.parseColor("#399cff"));
			}else{
				// Any other value takes this branch, including null and "Pay", so the purchase
				// view is the default.
				orderNo = intent.getStringExtra("orderNo");
				cashBottomLayout.setVisibility(View.GONE);
				paySuccessLayout.setVisibility(View.GONE);
				buyingResultLayout.setVisibility(View.VISIBLE);
				titleText.setText("买入结果");
				loadOrder(orderNo);
			}
		}
		setClickListeners();
	}
	
	private void setClickListeners() {
		returnMainButton.setOnClickListener(this);
		leftBackImage.setOnClickListener(this);
		paySuccessButton.setOnClickListener(this);
		leftBackLayout.setOnClickListener(this);
	}


	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// All four ids close the screen, so the overridden finish() decides where the user goes
		// next.
		switch (v.getId()) {
		case R.id.btn_pay_success:
		case R.id.btn_return_main:
		case R.id.fl_left_back:
		case R.id.iv_left_back:
			finish();
			break;
		}
	}


	@Override
	protected int getLayoutID() {
		return R.layout.activity_buying_results;
	}
	
	@SuppressWarnings("unchecked")
	private void loadOrder(String orderNo) {
		HttpRequest.request(LcUrls.investmentByOrder(orderNo), new ResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object data) {
				// Parses the response payload into CashPostalEntity objects and replaces the field
				// with the result.
				cashPostalEntities = JsonUtil2.parseList(data, CashPostalEntity.class, cashPostalEntities);
				// An empty list leaves every detail row with its layout text; only the first entry
				// is ever shown.
				if (cashPostalEntities.size() > 0) {
					CashPostalEntity cashPostalEntity = cashPostalEntities.get(0);
					productNameText.setText(cashPostalEntity.productName);
					amountText.setText(cashPostalEntity.amount + "元");
					// Debug builds show the entry's own outPutMonery; other builds parse the
					// amount as a float (for example "1000.00" becomes 1000.0f) and request the
					// expected profit, passing LicaiState.pageNumber as the second argument.
					if(DebugUtil.isDebug()){
						profitText.setText(cashPostalEntity.outPutMonery + "元");
					}else{
						getYuQiMoney(Float.parseFloat(cashPostalEntity.amount),LicaiState.pageNumber);
					}
					// These three rows keep only the text before the first space of each time
					// string, so a value shaped "A B" shows "A"; each string is expected to
					// contain a space.
					transTimeText.setText(cashPostalEntity.orderTime.substring(0, cashPostalEntity.orderTime.indexOf(" ")));
					startTimeText.setText(cashPostalEntity.startTime.substring(0, cashPostalEntity.startTime.indexOf(" ")));
					endTimeText.setText(cashPostalEntity.endTime.substring(0, cashPostalEntity.endTime.indexOf(" ")));
					proTypeText.setText(cashPostalEntity.payType);
					continueStatusText.setText(LcAccountHelper.getProductStatusText(cashPostalEntity.continueStatus));
				}
			}

			@Override
			public void onFailure(int code, String message, Object data) {
				showShortToast(message);
			}
		});
	}


	/**
	 * Asks the server for the expected profit on this amount for the given product id and writes
	 * it into the profit field; failures only toast.
	 */
	public void getYuQiMoney(float almMoney, int tabFlag) {
		 HttpRequest.request(LcUrls.expectProfits(almMoney, tabFlag),new ResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object data) {
				// Reads the "profits" field of the "results" object; optString gives an empty
				// string when the key is absent, so the row then reads just "元".
				JSONObject resultObj = JsonUtil2.getJsonObject(data, "results");
				String expectedMoney = resultObj.optString("profits");
				profitText.setText(expectedMoney + "元");
			}
			@Override
			public void onFailure(int code, String message, Object data) {
				showShortToast(message);
			}
		});
	}
	
	@Override
	public void finish(){
		// Always builds an intent to MineActivity, whichever button or mode led here.
		Intent intent = new Intent();
		intent.setClass(context, MineActivity.class);
		// Only the purchase flow marked "Pay" with LicaiConfig.tabIndex equal to 1 stores the
		// new-order flag and tags the intent, so the next screen can tell it came from a purchase
		// result.
		if(LicaiConfig.tabIndex == 1 && "Pay".equals(fromWhere)){
			BaseApp.lcuserBaseInfos.putBoolean("isBuyNewOrder", true);
			intent.putExtra("from", "BuyingResult");
		}
		// The next screen is started before super.finish(), so the activity is still valid when
		// the new screen is launched.
		startActivity(intent);
		super.finish();
	}
}
