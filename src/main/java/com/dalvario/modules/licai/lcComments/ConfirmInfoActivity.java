/*
 * Lets a signed-in user enter an amount for a wealth product, checks it, and drives a purchase
 * through presenters to an external payment page, then polls for the payment outcome. initEvents
 * fills the header from LicaiState and starts loading certification, bank card and user data. When
 * opened with fromwhere Pay it schedules a result query; otherwise it hides the problem row. Every
 * text change runs refreshAmountState, which decides whether the pay button is usable, and a pay
 * tap chains loadFyUserInfo, getFYUserInfo, loadConfirmInfo, setSuccessStatus, submitPayment and
 * starPlay. Two popups share the onClick dispatcher: one picks the repayment option, the other
 * animates profit comparison bars from a Timer.
 */
package com.dalvario.modules.licai.lcComments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.Base.LicaiState;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Common.Widget.ProgressView.NumberProgressBar;
import com.dalvario.modules.licai.Common.Widget.ProgressView.ProgressBarListener;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.LianLianAndProtocol.BuyingResultActivity;
import com.dalvario.modules.licai.LianLianAndProtocol.TextWebActivity;
import com.dalvario.modules.licai.LianLianAndProtocol.XieYiWenBenActivity;
import com.dalvario.modules.licai.LianLianAndProtocol.model.PayStatusEntity;
import com.dalvario.modules.licai.lcComments.presenter.CertificationPresenter;
import com.dalvario.modules.licai.lcComments.presenter.ConfirmPresenter;
import com.dalvario.modules.licai.lcComments.presenter.ExtraUserPresenter;
import com.dalvario.modules.licai.lcComments.view.CertificationView;
import com.dalvario.modules.licai.lcComments.view.ConfirmView;
import com.dalvario.modules.licai.lcComments.model.ConfirmInfoEntity;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;
import com.dalvario.modules.licai.lcComments.model.MyBankcardInfo;
import com.dalvario.modules.licai.lcComments.model.MyReal;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the view for three presenters, receiving their callbacks through the view interfaces it
 * implements. It also listens to its own clicks, to edits of the amount field and to progress of
 * the first comparison bar.
 */
public class ConfirmInfoActivity extends CustomBaseActivity<CustomBaseBiz>
	implements View.OnClickListener,ProgressBarListener,ConfirmView,CertificationView,TextWatcher{
	private FrameLayout backLayout;
	private TextView titleText;
	private EditText amountEdit;
	private ImageView inputResultIcon;
	private TextView inputResultText;
	private LinearLayout inputResultLayout;
	private TextView productNameText;
	private TextView capitalText;
	private TextView termText;
	private CheckBox agreeCheck;
	private Button payButton;
	private ImageView closeIcon;
	private ImageView inputPopIcon;
	private TextView statusText;
	private LinearLayout changeLayout;
	private LinearLayout problemLayout;
	private LinearLayout confirmLayout;
	/**
	 * Repayment option currently marked in the options popup, set to 1, 2 or 3 by onClick. It
	 * starts at 0, which selectOption ignores, so no box is checked until the user picks one.
	 */
	private int selectedOption;//选择着默认到期回调
	private PopupWindow optionsPopup;
	private View optionsPopupView;
	private FrameLayout option1Layout;//到期回款
	private FrameLayout option2Layout;//本金续投
	private FrameLayout option3Layout;//本息续投
	private CheckBox option1Check;
	private CheckBox option2Check;
	private CheckBox option3Check;
	/**
	 * Order returned through setSuccessStatus; starPlay reads its orderNumber when opening the
	 * payment page. Until then it is a freshly constructed entity.
	 */
	private ConfirmInfoEntity confirmInfo = new ConfirmInfoEntity();
	/**
	 * Loads the order confirmation and submits the payment through loadConfirmInfo and
	 * submitPayment.
	 */
	private ConfirmPresenter payPresenter;
	/**
	 * Loads the JF and FY user records; the FY result gates the purchase in getFYUserInfo.
	 */
	private ExtraUserPresenter confirmPresenter;
	private PopupWindow progressPopup;
	private NumberProgressBar jjbProgressBar;//基金宝
	private NumberProgressBar yebProgressBar;//零钱宝
	private NumberProgressBar bankProgressBar;//银行卡
	private TextView popCloseText;
	private FrameLayout popCloseLayout;
	/**
	 * Drives the comparison bars. It is replaced on every showProgressPopup call and cancelled
	 * from onProgressChange.
	 */
	private Timer progressTimer;
	private TextView progressProductText;
	private FrameLayout jjbLayout;
	private FrameLayout yebLayout;
	private FrameLayout bankLayout;
	private TextView principalText;
	private TextView daysText;
	private TextView jjbProfitText;
	private TextView ybProfitText;
	private TextView bankProfitText;
	/**
	 * Set true only when refreshAmountState accepts the amount. The agree checkbox needs it to
	 * enable paying, and the close icon resets it.
	 */
	private boolean amountValid;
	/**
	 * Identity and bank card data filled by getMyRealInfo and getMyBankCardInfo and later passed
	 * to submitPayment. They stay the default constructed objects if those callbacks never arrive.
	 */
	private MyReal myReal = new MyReal();
	private MyBankcardInfo bankcardInfo = new MyBankcardInfo();
	/**
	 * Started in initEvents with loadCertification, so the card data is requested before any pay
	 * tap.
	 */
	private CertificationPresenter bankPresenter;
	/**
	 * Trimmed amount text as last read by refreshAmountState; getFYUserInfo parses it for
	 * loadConfirmInfo.
	 */
	private String amountStr = "";
	private TextView expireTopText;
	private TextView principalTopText;
	private TextView interestTopText;
	private TextView expireBottomText;
	private TextView principalBottomText;
	private TextView interestBottomText;
	private TextView jiufuText;//产品说明
	private TextView purchaseRiskText;//购买风险
	private TextView riskText;//投资风险警告
	/**
	 * Dimming overlay shown behind the options popup and hidden by that popup's dismiss listener.
	 */
	private View maskView;
	/**
	 * Looks up the views of the main layout and logs an analytics event for opening the order
	 * screen.
	 */
	@Override
	protected void initViews(){
		MobclickAgent.onEvent(context, "lc_dingdan");
		backLayout = (FrameLayout) getViewByID(R.id.fl_left_back);
		titleText = (TextView) getViewByID(R.id.tv_center_txt);
		amountEdit = (EditText) getViewByID(R.id.et_confirm_number);
		inputResultIcon = (ImageView) getViewByID(R.id.iv_input_result);
		inputResultText = (TextView) getViewByID(R.id.tv_input_result);
		inputResultLayout = (LinearLayout) getViewByID(R.id.ll_confirm_inputresult);
		confirmLayout = (LinearLayout) getViewByID(R.id.ll_confirm);
		productNameText = (TextView) getViewByID(R.id.tv_comfirm_productName);
		capitalText = (TextView) getViewByID(R.id.tv_confirm_capital);
		termText = (TextView) getViewByID(R.id.tv_confirm_timeLong);
		agreeCheck = (CheckBox) getViewByID(R.id.cb_confirminfo_agree);
		payButton = (Button) getViewByID(R.id.btn_away_purchase);
		closeIcon = (ImageView) getViewByID(R.id.iv_confirm_close);
		inputPopIcon = (ImageView) getViewByID(R.id.iv_input_pop);
		statusText = (TextView) getViewByID(R.id.lc_confirm_status);
		problemLayout = (LinearLayout) getViewByID(R.id.ll_confirm_problem);
		changeLayout = (LinearLayout) getViewByID(R.id.ll_confirm_changeContinue);
		maskView =getViewByID(R.id.myView);
		jiufuText=(TextView) findViewById(R.id.tv_confirm_jiufu);
		purchaseRiskText=(TextView) findViewById(R.id.tv_confirm_goumaifuzhi);
		riskText=(TextView) findViewById(R.id.tv_confirm_fengxian);
	}

	/**
	 * Wires presenters, header texts, entry mode, popups and listeners; the requests started here
	 * answer through the callback methods further down.
	 */
	@Override
	protected void initEvents(){
		// When registerStatus is 1 the JF lookup is skipped and removeProDialog is called at once.
		showLoadingDialog("", false);
		payPresenter = new ConfirmPresenter(this);
		confirmPresenter = new ExtraUserPresenter(this);
		bankPresenter = new CertificationPresenter(this);
		titleText.setText("");
		productNameText.setText(LicaiState.searchKeyword);
		capitalText.setText(LicaiState.channelCode+"%");
		termText.setText(LicaiState.totalCount+"");//产品期限
		statusText.setText(LcAccountHelper.getProductStatusText(LicaiState.sourceTag));//回款方式
		maskView.setVisibility(View.GONE);
		bankPresenter.loadCertification();
		if (BaseApp.lcuserBaseInfos.registerStatus != 1) {
			confirmPresenter.loadJfUserInfo();
		} else {
			removeProDialog();
		}
		Intent intent = getIntent();
		final String  problem = intent.getStringExtra("fromwhere");
		final String orderNO = intent.getStringExtra("orderNo");
		// Reached when the screen is opened again after payment with fromwhere Pay and the order
		// number. It waits one second, then queries the result on the UI thread, because
		// queryPayResult touches views and dialogs.
		if (problem!=null&&"Pay".equals(problem)) {
			showLoadingDialog("亲,获取结果中~请耐心等待", true);
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					ConfirmInfoActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							queryPayResult(orderNO);
						}
					});
				}
			}, 1000);
		}else {
			// Any other entry hides the problem row; only a failed payment result makes it visible
			// again.
			problemLayout.setVisibility(View.GONE);
		}
		// Built once here so the change-option row can reuse the same popup.
		initOptionsPopup();
		payButton.setOnClickListener(this);
		// Registered before the preset text below, so setting that text already runs
		// refreshAmountState and shows the expected profit.
		amountEdit.addTextChangedListener(this);
		// sortMode picks the starting amount: 1 leaves the field blank and the button unclickable;
		// 2 presets 100 and 3 presets 2000, with the cursor after the last digit (index 3 and 4).
		// Any other value leaves the field untouched.
		if (LicaiConfig.sortMode ==1) {
			amountEdit.setText("");
			// Comes after setOnClickListener, because registering a click listener makes a view
			// clickable again.
			payButton.setClickable(false);
		}else if (LicaiConfig.sortMode==2) {
			amountEdit.setText("100");
			amountEdit.setSelection(3);
			payButton.setClickable(true);
		}else if (LicaiConfig.sortMode==3) {
			payButton.setClickable(true);
			amountEdit.setText("2000");
			amountEdit.setSelection(4);
		}
		backLayout.setOnClickListener(this);
		agreeCheck.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		inputPopIcon.setOnClickListener(this);
		problemLayout.setOnClickListener(this);
		changeLayout.setOnClickListener(this);
		inputResultLayout.setOnClickListener(this);
		jiufuText.setOnClickListener(this);
		purchaseRiskText.setOnClickListener(this);
		riskText.setOnClickListener(this);
		amountEdit.setOnClickListener(this);
	}

	/**
	 * Single dispatcher for the main screen and both popups; Sensors Data records each click
	 * before the switch.
	 */
	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		// Both the profit hint row and its icon open the comparison popup, hiding the keyboard
		// first so it does not cover the popup.
		case R.id.iv_input_pop:
		case R.id.ll_confirm_inputresult:
			UmActionClick("");
			KeyboardUtil.hideKeyboard(this, amountEdit);
			showProgressPopup();
			break;
		case R.id.fl_left_back:
			finish();
			break;
		case R.id.cb_confirminfo_agree:
			// Paying needs both the agreement tick and an accepted amount. Re-registering the
			// listener also makes the button clickable.
			if (agreeCheck.isChecked()&&amountValid) {
				payButton.setClickable(true);
				payButton.setOnClickListener(this);
				payButton.setBackgroundResource(R.drawable.lc_index_orange);
			}else {
				payButton.setClickable(false);
				payButton.setBackgroundResource(R.drawable.lc_gray_01_shape);
			}
			break;
		// Each option row and its checkbox share one case. It records the choice, writes the
		// shared LicaiState.sourceTag that loadConfirmInfo later sends, refreshes the checks and
		// closes the popup.
		case R.id.fl_pop_daoqishuhui:
		case R.id.cb_pop_check_one:// 到期赎回
			selectedOption = 1;
			LicaiState.sourceTag = "";
			selectOption(selectedOption);
			statusText.setText("");
			if (optionsPopup != null) {
				optionsPopup.dismiss();
			}
			break;
		case R.id.fl_pop_benjinxutou:
		case R.id.cb_pop_check_two://本金续投
			selectedOption = 2;
			LicaiState.sourceTag = "";
			selectOption(selectedOption);
			statusText.setText("");
			if (optionsPopup != null) {
				optionsPopup.dismiss();
			}
			break;
		case R.id.fl_pop_benxixutou:
		case R.id.cb_pop_check_three://本息续投
			selectedOption = 3;
			LicaiState.sourceTag = "";
			selectOption(selectedOption);
			statusText.setText("");
			if (optionsPopup != null) {
				optionsPopup.dismiss();
			}
			break;
		// Clearing the text runs refreshAmountState, which only hides the hint row on empty input,
		// so the button and amountValid are reset here directly.
		case R.id.iv_confirm_close://close icon
			amountEdit.setText("");
			payButton.setClickable(false);
			payButton.setBackgroundResource(R.drawable.lc_gray_01_shape);
			amountValid=false;
			break;
		// Starts the purchase chain: with a network, a logged-in user and non-empty text, it shows
		// a progress dialog and fetches the FY user record, and getFYUserInfo continues from
		// there. Empty text does nothing.
		case R.id.btn_away_purchase://立即支付
			if(DensityUtil.isNetworkConnected()){
				if(BaseApp.isLcLogin()&&!"".equals(amountEdit.getText().toString()))
				{
					showProgressYzDialog(false);
					confirmPresenter.loadFyUserInfo();
				}
			}else {
				showShortToast("小丸子一直在努力，网络实在不给力~");
			}
			break;
		// Both close controls of the comparison popup only dismiss it.
		case R.id.fl_pop_close:
		case R.id.tv_pop_close:
			if (progressPopup != null) {
				progressPopup.dismiss();
			}
			break;
		case R.id.ll_confirm_problem:
			startActivity(XieYiWenBenActivity.class);
			break;
			//选择回款方式
		case R.id.ll_confirm_changeContinue:
			KeyboardUtil.hideKeyboard(this, amountEdit);
			MobclickAgent.onEvent(context,"");
			if (!LicaiState.sourceTag.equals("")) {
				if (LicaiState.sourceTag.equals("")) {
					showAlertDialog("");
				}else {
					// Dims the screen, re-applies the stored selection to the checkboxes, then
					// shows the popup at the bottom of the main layout.
					maskView.setVisibility(View.VISIBLE);
					selectOption( selectedOption);
					optionsPopup.showAtLocation(confirmLayout, Gravity.BOTTOM, 0, 0);
				}
			}
			break;
			//购买风险
		case R.id.tv_confirm_goumaifuzhi:
			openWebPage("", LicaiConfig.purchaseNoticeUrl);
			break;
			//资管计划
		case R.id.tv_confirm_jiufu:
			openWebPage("", LicaiConfig.investManageNoticeUrl);
			break;
			//投资风险
		case R.id.tv_confirm_fengxian:
			UmActionClick("");
			openWebPage("", LicaiConfig.riskWarningNoticeUrl);
			break;
			//出借金额
		case R.id.et_confirm_number:
			// Tapping the amount field only logs an analytics event and then falls through to
			// default.
			UmActionClick("");
		default:
			break;
		}
	}

	/**
	 * Builds a fresh comparison popup on each call. It fills in three expected profits for the
	 * entered amount and term, sizes two bars relative to the product rate, and animates all three
	 * with a new Timer.
	 */
	private void showProgressPopup(){
		View progress = getLayoutInflater().inflate(R.layout.activity_progress, null,false);
		// Fills the width and the screen height minus the status bar, covering the content below
		// the status bar.
		progressPopup = new PopupWindow(progress,ViewGroup.LayoutParams.MATCH_PARENT,mScreenHeight-LcAccountHelper.getStatusBarHeight(this),true);
		progressPopup.setFocusable(true);
		progressPopup.setBackgroundDrawable(new BitmapDrawable());
		progressPopup.setOutsideTouchable(false);
		jjbProgressBar = (NumberProgressBar)progress.findViewById(R.id.numberbar1);
		yebProgressBar = (NumberProgressBar)progress.findViewById(R.id.numberbar2);
		bankProgressBar = (NumberProgressBar)progress.findViewById(R.id.numberbar3);
		popCloseText = (TextView) progress.findViewById(R.id.tv_pop_close);
		progressProductText = (TextView) progress.findViewById(R.id.tv_progress_productname);
		jjbLayout = (FrameLayout) progress.findViewById(R.id.fl_jjb);
		yebLayout = (FrameLayout) progress.findViewById(R.id.fl_yeb);
		bankLayout = (FrameLayout) progress.findViewById(R.id.fl_bank);
		jjbProfitText = (TextView) progress.findViewById(R.id.tv_jjb_profit);
		ybProfitText = (TextView) progress.findViewById(R.id.tv_yeb_profit);
		bankProfitText = (TextView) progress.findViewById(R.id.tv_bank_profit);//预期收益
		// The first profit uses the product rate LicaiState.channelCode; the other two pass their
		// own rate arguments to the same helper, with the same amount and term
		// LicaiState.totalCount.
		jjbProfitText.setText(LcAccountHelper.calculateInterest(amountEdit.getText().toString().trim(),LicaiState.channelCode,LicaiState.totalCount+"")+"");
		ybProfitText.setText(LcAccountHelper.calculateInterest(amountEdit.getText().toString().trim(),"",LicaiState.totalCount+"")+"");
		bankProfitText.setText(LcAccountHelper.calculateInterest(amountEdit.getText().toString().trim(),"",LicaiState.totalCount+"")+"");
		progressProductText.setText(LicaiState.searchKeyword);
		principalText = (TextView) progress.findViewById(R.id.tv_pop_benjin);
		daysText = (TextView) progress.findViewById(R.id.tv_pop_days);
		principalText.setText(amountEdit.getText().toString().trim()+"");
		daysText.setText(LicaiState.totalCount+"");
		ViewGroup.LayoutParams lp1 = yebLayout.getLayoutParams();
		lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Width is (screen width minus 20) times 3 (Math.round(2.5f)), divided by the product rate
		// rounded to an int, plus 80. For example, width 1080 and rate 6 give 1060*3/6+80 = 610.
		// channelCode must parse as a number that rounds to at least 1, or this line throws.
		lp1.width =((mScreenWidth-20)* Math.round(2.5f)/Math.round(Float.parseFloat(LicaiState.channelCode)))+80;
		yebLayout.setLayoutParams(lp1);
		ViewGroup.LayoutParams lp2 = bankLayout.getLayoutParams();
		lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp2.width =((mScreenWidth-20)* Math.round(0.30f)/Math.round(Float.parseFloat(LicaiState.channelCode)))+150;
		bankLayout.setLayoutParams(lp2);
		// Each bar gets an index and a width: the first spans the screen, the other two use the
		// layout widths just computed.
		jjbProgressBar.setBarWidth(1, mScreenWidth);
		yebProgressBar.setBarWidth(2, lp1.width);
		bankProgressBar.setBarWidth(3, lp2.width);
		progressPopup.setAnimationStyle(R.style.lc_pop_anim_style);
		popCloseLayout = (FrameLayout) progress.findViewById(R.id.fl_pop_close);
		// Only the first bar reports progress back, so only it can stop the timer in
		// onProgressChange.
		jjbProgressBar.setOnProgressBarListener(this);
		progressTimer = new Timer();
		// After a one second delay, the three bars step by one every 25 ms on the UI thread. The
		// first bar's rate is channelCode/100, so 6.5 gives 0.065, while the other two use fixed
		// rates.
		progressTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				ConfirmInfoActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						jjbProgressBar.incrementProgressBy(1);
						jjbProgressBar.setRate(Float.parseFloat(LicaiState.channelCode)/100);
						yebProgressBar.incrementProgressBy(1);
						yebProgressBar.setRate(0.025f);
						bankProgressBar.incrementProgressBy(1);
						bankProgressBar.setRate(0.003f);
					}
				});
			}
		}, 1000,25);

		popCloseLayout.setOnClickListener(this);
		popCloseText.setOnClickListener(this);
		progressPopup.showAtLocation(confirmLayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Inflates the repayment option popup once and keeps its six labels and three checkboxes for
	 * selectOption. Every row and checkbox routes to onClick. Outside touches dismiss it, and any
	 * dismissal hides the mask view.
	 */
	private void initOptionsPopup() {
		optionsPopupView = getLayoutInflater().inflate(R.layout.lc_popupwindow, null);
		optionsPopup = new PopupWindow(optionsPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		optionsPopup.setFocusable(true);
		optionsPopup.setBackgroundDrawable(new BitmapDrawable());
		optionsPopup.setOutsideTouchable(true);
		expireTopText = (TextView) optionsPopupView.findViewById(R.id.tv_pop_daoqi_top);
		expireBottomText = (TextView) optionsPopupView.findViewById(R.id.tv_pop_daoqi_bottom);
		principalTopText = (TextView) optionsPopupView.findViewById(R.id.tv_pop_benjing_top);
		principalBottomText = (TextView) optionsPopupView.findViewById(R.id.tv_pop_benjing_bottom);
		interestTopText = (TextView) optionsPopupView.findViewById(R.id.tv_pop_benxi_top);
		interestBottomText = (TextView) optionsPopupView.findViewById(R.id.tv_pop_benxi_bottom);
		option1Check = (CheckBox) optionsPopupView.findViewById(R.id.cb_pop_check_one);
		option2Check = (CheckBox) optionsPopupView.findViewById(R.id.cb_pop_check_two);
		option3Check = (CheckBox) optionsPopupView.findViewById(R.id.cb_pop_check_three);
		option1Layout = (FrameLayout) optionsPopupView.findViewById(R.id.fl_pop_daoqishuhui);
		option2Layout = (FrameLayout) optionsPopupView.findViewById(R.id.fl_pop_benjinxutou);
		option3Layout = (FrameLayout) optionsPopupView.findViewById(R.id.fl_pop_benxixutou);
		option1Layout.setOnClickListener(this);
		option2Layout.setOnClickListener(this);
		option3Layout.setOnClickListener(this);
		option1Check.setOnClickListener(this);
		option2Check.setOnClickListener(this);
		option3Check.setOnClickListener(this);
		optionsPopup.setAnimationStyle(R.style.lc_pop_anim_style);
		optionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				maskView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_confirm_infolc;
	}

	/**
	 * Opens TextWebActivity with the title and address under the extra keys that screen reads.
	 */
	private void openWebPage(String title, String url) {
		Intent intent = new Intent();
		intent.putExtra("topTitle", title);
		intent.putExtra("loadurl", url);
		intent.putExtra("fromWhere", "");
		intent.setClass(this, TextWebActivity.class);
		startActivity(intent);
	}

	/**
	 * 回款方式处理
	 * @param selectedOption
	 */
	private void selectOption(int selectedOption) {
		// Checks exactly one of the three boxes and highlights its pair of labels, top in blue and
		// bottom in the lighter grey, while the other two get the plain colours. A value other
		// than 1, 2 or 3 changes nothing.
		if (selectedOption == 1) { // 到期赎回
			option1Check.setChecked(true);
			option2Check.setChecked(false);
			option3Check.setChecked(false);
			expireTopText.setTextColor(getResources().getColor(R.color.lc_blue));
			principalTopText.setTextColor(getResources().getColor(R.color.lc_blank1_txt));
			interestTopText.setTextColor(getResources().getColor(R.color.lc_blank1_txt));
			expireBottomText.setTextColor(getResources().getColor(R.color.lc_popgary_bottom));
			principalBottomText.setTextColor(getResources().getColor(R.color.lc_gray));
			interestBottomText.setTextColor(getResources().getColor(R.color.lc_gray));
		} else if (selectedOption == 2) { // 本金续投
			option1Check.setChecked(false);
			option2Check.setChecked(true);
			option3Check.setChecked(false);

			expireTopText.setTextColor(getResources().getColor(R.color.lc_blank1_txt));
			principalTopText.setTextColor(getResources().getColor(R.color.lc_blue));
			interestTopText.setTextColor(getResources().getColor(R.color.lc_blank1_txt));
			expireBottomText.setTextColor(getResources().getColor(R.color.lc_gray));
			principalBottomText.setTextColor(getResources().getColor(R.color.lc_popgary_bottom));
			interestBottomText.setTextColor(getResources().getColor(R.color.lc_gray));
		} else if (selectedOption == 3) { // 本息续投
			option1Check.setChecked(false);
			option2Check.setChecked(false);
			option3Check.setChecked(true);

			expireTopText.setTextColor(getResources().getColor(R.color.lc_blank1_txt));
			principalTopText.setTextColor(getResources().getColor(R.color.lc_blank1_txt));
			interestTopText.setTextColor(getResources().getColor(R.color.lc_blue));
			expireBottomText.setTextColor(getResources().getColor(R.color.lc_gray));
			principalBottomText.setTextColor(getResources().getColor(R.color.lc_gray));
			interestBottomText.setTextColor(getResources().getColor(R.color.lc_popgary_bottom));
		}
	}

	/**
	 * Asks the server for the bank callback of an order and acts on resultType. 0 opens
	 * BuyingResultActivity and closes this screen; 1 reports failure and shows the problem row; 2,
	 * or the not-yet-received label, queries again. A network failure shows its message and stops
	 * polling, and a parse exception is printed and also stops it.
	 */
	private void queryPayResult(final String orderNo) {
		HttpRequest.request(LcUrls.queryBankCallback(orderNo), new ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, String msg, Object result) {
				removeLoadDialog();
				try {
					JSONObject json = JsonUtil2.getJsonObject(result, "results");
					int temp = json.optInt("resultType");
					String temp1 = json.optString("resultTypeLabel");//查询结果
					// Retries at once from inside the callback with no delay, repeating until the
					// server reports another state.
					if (temp == 2 || "未收到回调结果".equals(temp1)) {
						queryPayResult(orderNo);
					} else if (temp == 0) {
						// 付款成功
						UmActionClick("ll_chenggong");
						Intent intent = new Intent();
						// Passes the order number on so the result screen can show that order.
						intent.putExtra("fromwhere", "Pay");
						intent.putExtra("orderNo", orderNo);
						intent.setClass(ConfirmInfoActivity.this, BuyingResultActivity.class);
						startActivity(intent);
						finish();
					} else if (temp == 1) {
						// 付款失败
						UmActionClick("ll_shibai");
						showShortToast("");
						 // Lets the user open the help page from the problem row after a failed
						 // payment.
						 problemLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String msg, Object result) {
				showShortToast(msg);
				removeLoadDialog();
			}
		});
	}

	/**
	 * 刷新下方输入数字的提示信息
	 */
	private void refreshAmountState(){
		// Runs on each text-change callback and sets the hint row and pay button from the trimmed
		// text. For example, '1234567' (over six digits) is rejected as too large, '50' is below
		// the 100 minimum and '150' is not a multiple of 100. '2000' passes, sets amountValid and
		// shows the expected profit.
		amountStr = amountEdit.getText().toString().trim();
		if(amountStr==null||"".equals(amountStr)){
			// Empty input only hides the hint row.
			inputResultLayout.setVisibility(View.GONE);
		}else{
			inputResultLayout.setVisibility(View.VISIBLE);
			if(amountStr.length()>0){
				closeIcon.setVisibility(View.VISIBLE);
			}else{
				closeIcon.setVisibility(View.GONE);
			}
			inputPopIcon.setVisibility(View.GONE);
			// Reset before the checks so that only the accepting branches turn it back on.
			amountValid = false;
			// The length check runs before parsing, so at most six characters reach
			// Integer.parseInt and the value fits an int.
			if (amountStr.length() > 6) {
				inputResultLayout.setClickable(false);
				payButton.setClickable(false);
				payButton.setBackgroundResource(R.drawable.lc_gray_01_shape);
				inputResultLayout.setBackgroundColor(getResources().getColor(R.color.lc_popgary_bottom));
				inputResultIcon.setImageResource(R.drawable.lc_mouse);
				inputResultText.setText("金额超出,投资金额应在0-999999之间");
				inputResultText.setTextColor(getResources().getColor(R.color.lc_gray));
			}else {
				long amount = Integer.parseInt(amountStr);//输入金额

				if (amount <= 99 && amount >= 1) {
					inputResultLayout.setClickable(false);
					payButton.setClickable(false);
					payButton.setBackgroundResource(R.drawable.lc_gray_01_shape);
					inputResultLayout.setBackgroundColor(getResources().getColor(R.color.lc_popgary_bottom));
					inputResultIcon.setImageResource(R.drawable.lc_mouse);
					inputResultText.setText("投资金额不能小于起购金额");
					inputResultText.setTextColor(getResources().getColor(R.color.lc_gray));
				} else if (amount >= 100) {
					if (amount % 100 ==0) {
						amountValid = true;
						payButton.setClickable(true);
						inputResultLayout.setClickable(true);
						payButton.setOnClickListener(this);
						// The orange background appears only when the agreement is ticked;
						// otherwise the button becomes clickable but keeps its current background.
						if (agreeCheck.isChecked()) {
							payButton.setBackgroundResource(R.drawable.lc_index_orange);
						}
						inputResultLayout.setBackgroundColor(getResources().getColor(R.color.lc_popgary_bottom));
						inputResultIcon.setImageResource(R.drawable.lc_blue_pig);
						inputPopIcon.setVisibility(View.VISIBLE);
						// Expected profit for the amount at rate channelCode over term totalCount,
						// shown in blue through Html.fromHtml.
						String profit = LcAccountHelper.calculateInterest(amountStr, LicaiState.channelCode, LicaiState.totalCount+"");
						inputResultText.setText(Html.fromHtml("到期预期收益：<font color='#399cff'>"
								+ profit + "</font>元"));
						inputResultText.setTextColor(getResources().getColor(R.color.lc_blank1_txt));
					}else {
						inputResultLayout.setClickable(false);
						payButton.setClickable(false);
						payButton.setBackgroundResource(R.drawable.lc_gray_01_shape);
						inputResultLayout.setBackgroundColor(getResources().getColor(R.color.lc_popgary_bottom));
						inputResultIcon.setImageResource(R.drawable.lc_mouse);
						inputResultText.setText("请输入100的倍数");
						inputResultText.setTextColor(getResources().getColor(R.color.lc_gray));
					}
				} else if (amount == 0) {
					inputResultLayout.setClickable(false);
					payButton.setClickable(false);
					payButton.setBackgroundResource(R.drawable.lc_gray_01_shape);
					inputResultLayout.setBackgroundColor(getResources().getColor(R.color.lc_popgary_bottom));
					inputResultIcon.setImageResource(R.drawable.lc_mouse);
					inputResultText.setText("");
					inputResultText.setTextColor(getResources().getColor(R.color.lc_gray));
				} else {
					amountValid = true;
					payButton.setClickable(true);
					inputResultLayout.setClickable(true);
					payButton.setOnClickListener(this);
					if (agreeCheck.isChecked()) {
						payButton.setBackgroundResource(R.drawable.lc_index_orange);
					}
					inputResultLayout.setBackgroundColor(getResources().getColor(R.color.lc_popgary_bottom));
					inputResultIcon.setImageResource(R.drawable.lc_blue_pig);
					inputPopIcon.setVisibility(View.VISIBLE);
					String profit = LcAccountHelper.calculateInterest(amountStr, LicaiState.channelCode, LicaiState.totalCount+"");
					inputResultText.setText(Html.fromHtml("到期预期收益：<font color='#399cff'>"
							+ profit + "</font>元"));
					inputResultText.setTextColor(getResources().getColor(R.color.lc_blank1_txt));
				}
			}
		}
	}

	/**
	 * Saves the member id from the JF record and sets the lcreddot and isRegister9F flags to 1 in
	 * lcuserBaseInfos.
	 */
	@Override
	public void getJFUserInfo(LcUserInfo jfUserInfo) {
		removeProDialog();
		BaseApp.lcuserBaseInfos.putString("", jfUserInfo.memberID9F);
		BaseApp.lcuserBaseInfos.putInt("lcreddot", 1);
		BaseApp.lcuserBaseInfos.putInt("isRegister9F", 1);
	}

	/**
	 * A failed JF lookup is shown as an alert rather than a toast.
	 */
	@Override
	public void getJFUserErrorInfo(String errorMessage) {
		removeProDialog();
		showAlertDialog(errorMessage);
	}

	/**
	 * Gate of the purchase. With isOpen equal to "1" it loads the order confirmation for
	 * LicaiState.pageCount, the parsed amountStr and LicaiState.sourceTag, which answers through
	 * setSuccessStatus. Otherwise it closes the dialog and shows the server's returnMessage if
	 * returnCode is not 0000 and the message is non-empty, or a fixed toast if returnCode is 0000.
	 */
	@Override
	public void getFYUserInfo(LcUserInfo fyUserInfo) {
		if ("1".equals(fyUserInfo.isOpen)) {
			BaseApp.lcuserBaseInfos.putInt("lcreddot", 1);
			payPresenter.loadConfirmInfo(LicaiState.pageCount,Integer.parseInt(amountStr),LicaiState.sourceTag);
		}else{
			removeProDialog();
			if (!"0000".equals(fyUserInfo.returnCode)) {
				if (!TextUtil.isEmpty(fyUserInfo.returnMessage)) {
					showShortToast(fyUserInfo.returnMessage);
				}
			}else {
				showShortToast("");
			}
		}
	}

	@Override
	public void getFYUSERErrorInfo(String errorMessage) {
		removeProDialog();
		showShortToast(errorMessage);
	}

	/**
	 * Keeps the identity record for submitPayment and stores its ID card number in
	 * lcuserBaseInfos.
	 */
	@Override
	public void getMyRealInfo(MyReal myRealInfo) {
		myReal = myRealInfo;
		BaseApp.lcuserBaseInfos.putString("", myRealInfo.identificationCard);

	}

	/**
	 * A null card only closes the loading dialog. Otherwise the card is kept for submitPayment,
	 * and its number and bank code are stored.
	 */
	@Override
	public void getMyBankCardInfo(MyBankcardInfo myBankcardInfo) {
		removeLoadDialog();
		if (myBankcardInfo!=null) {
			bankcardInfo     = myBankcardInfo;
			BaseApp.lcuserBaseInfos.putString("bankCardNo", myBankcardInfo.cardNumners);
			BaseApp.lcuserBaseInfos.putString("fuyouBankCode", myBankcardInfo.bankLocal.fuyouBankCode);
		}
	}

	/**
	 * Shared error path for presenter callbacks; it clears both dialogs before the toast.
	 */
	@Override
	public void showToast(String msg) {
		removeLoadDialog();
		removeProDialog();
		showShortToast(msg);
	}

	/**
	 * Last step of the chain: opens the payment page at status.lianlianUrl in TextWebActivity,
	 * passing the order number kept by setSuccessStatus. A null status only closes the dialog.
	 */
	@Override
	public void starPlay(PayStatusEntity status) {
		removeProDialog();
		if (status != null) {
			Intent intent = new Intent();
			intent.putExtra("fromWhere", "Pay");
			intent.putExtra("loadurl", status.lianlianUrl);
			intent.putExtra("orderNo", confirmInfo.orderNumber);
			intent.setClass(this, TextWebActivity.class);
			startActivity(intent);
			showAnimforStart();
		}
	}

	/**
	 * Proceeds only when the confirmation carries an order number. It logs the chosen option,
	 * keeps the entity for starPlay and submits payment with the order data plus the identity and
	 * card number loaded earlier.
	 */
	@Override
	public void setSuccessStatus(ConfirmInfoEntity confirmInfo) {
		if (confirmInfo.orderNumber != null && !"".equals(confirmInfo.orderNumber)) {
			this.UmActionLog("", "到期赎回方式", LicaiState.sourceTag);
			this.confirmInfo = confirmInfo;
			BaseApp.lcuserBaseInfos.putInt("lcreddot", 1);
			payPresenter.submitPayment(confirmInfo.orderNumber, confirmInfo.memberID9F, confirmInfo.productIDIn9F, confirmInfo.assets,
					myReal.identificationCard, myReal.realname, bankcardInfo.cardNumners);
		}
	}

	/**
	 * Shows the presenter's error message as a toast.
	 */
	@Override
	public void setErrorStatus(String errorMessage) {
		showShortToast(errorMessage);
	}

	/**
	 * Called by the first comparison bar; the timer stops when the reported progress equals the id
	 * passed with it.
	 */
	@Override
	public void onProgressChange(int id, int progress) {
		if (id == progress) {
			progressTimer.cancel();
		}
	}

	/**
	 * All three TextWatcher callbacks re-check the amount. In beforeTextChanged the field still
	 * holds the old text, so that pass reflects the previous value; the later passes leave the
	 * screen matching the new text.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		refreshAmountState();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		refreshAmountState();
	}

	@Override
	public void afterTextChanged(Editable s) {
		refreshAmountState();
	}
}
