/*
 * Shows a product detail screen and starts its purchase flow. The product id and name come from
 * the launching intent. CommPresenter then loads the product and a list of tips, and answers
 * through the CommView callbacks: getCommData stores the entity and setCommData renders it;
 * setTisdata starts a Handler loop that rotates the tips every 3 seconds. The invest button and
 * the purchase rows all go through startBuy. It either sends the user to login, loads user info
 * through UserInfoPresenter (continued in setUserInfoValue and getMyNewsOrderInfo), or opens the
 * next bind page. A bottom popup explains investment terms and shows one of its two sections,
 * depending on which row was tapped.
 */
package com.dalvario.modules.licai.lcComments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalvario.app.R;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.Base.LicaiState;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.Common.helper.LcPrefs;
import com.dalvario.modules.licai.LianLianAndProtocol.TextWebActivity;
import com.dalvario.modules.licai.LianLianAndProtocol.XieYiWenBenActivity;
import com.dalvario.modules.licai.Main.ProductCommActivity;
import com.dalvario.modules.licai.lcComments.presenter.CommPresenter;
import com.dalvario.modules.licai.lcComments.presenter.UserInfoPresenter;
import com.dalvario.modules.licai.lcComments.view.CommView;
import com.dalvario.modules.licai.lcComments.model.LcCommEntity;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends CustomBaseActivity<CustomBaseBiz>
		implements View.OnClickListener, CommView {

	/** 产品介绍 */
	private LinearLayout productCommLayout;
	/** 投资说明 */
	private LinearLayout touziLayout;
	/** 起息说明 */
	private LinearLayout qixiLayout;
	/** 投100块 */
	private LinearLayout buyHundredLayout;
	/** 投1000块 */
	private LinearLayout buyThousandLayout;
	/** 活动说明 */
	private LinearLayout huodongLayout;
	/** pop里的item */
	private LinearLayout qixiTimeLayout, licaiQixianLayout;
	/** 安全 */
	private LinearLayout securityLayout;
	/** 问题 */
	private LinearLayout wentiLayout;
	/** 立即投资 */
	private TextView investButton;
	/**
	 * Captions of the two fixed-amount purchase rows; the second gets its text only in
	 * setCommData, once a profit can be computed from the loaded yield and deadline.
	 */
	private TextView payOneText,payThreeText;
	/** 关闭pop */
	private TextView popCloseText;
	private FrameLayout popCloseLayout;
	/** 返回 */
	private FrameLayout backLayout;
	/** 银行活期利息 */
	private TextView bankProfitText;
	/** 标题 */
	private TextView titleText;
	private String titleExtra;
	/** pop */
	private PopupWindow popupWindow;
	/**
	 * Anchor view for showing the terms popup at the bottom of the window.
	 */
	private LinearLayout rootLayout;
	/** 滚动提示 */
	private TextSwitcher tipsSwitcher;
	/** 每3秒切换一条提示 */
	Handler tipsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Advances and wraps the index, so with 3 tips it runs 0, 1, 2, 0; the size check
			// below then skips setText when the list is empty (index 0, size 0).
			tipIndex++;
			if (tipIndex >= tipsList.size()) {
				tipIndex = 0;
			}
			if (tipsList.size() > tipIndex) {
				tipsSwitcher.setText(tipsList.get(tipIndex).tipsTitle);
			}
			// Re-posts itself, so the rotation keeps running until onDestroy removes pending
			// messages.
			tipsHandler.sendEmptyMessageDelayed(1, 3000);
		}
	};

	/**
	 * Suffix appended to the deadline in timeLongText, picked from commEntity.deadlineUnit values
	 * 1 to 3 in setCommData.
	 */
	private String deadlineUnitText;
	/**
	 * Stored by getCommData before setCommData reads it; when it is null, the product-intro click
	 * opens without extras and setCommData shows placeholders.
	 */
	private LcCommEntity commEntity;
	/**
	 * setCommData fills the product fields only while this is 0 and then sets it to 1, so later
	 * calls only re-show and re-animate the invest button.
	 */
	private int dataLoaded;// 0 表示尚未填充产品数据

	/** 数据处理类 */
	private CommPresenter commLoader;
	private UserInfoPresenter buyPresenter;

	private String fromWhere;
	/** 年化、起投金额、期限 */
	private TextView capitalText, minInvestText, timeLongText;

	/**
	 * Filled in startBuy and passed to UserInfoPresenter.loadUserInfo; the id is run through
	 * CacheKeyUtil.encode first.
	 */
	private String userId, userPhone;

	private LcPrefs lcPrefs;
	
	private int entryType;
	/**
	 * Position of the tip currently shown; it is not reset when setTisdata replaces tipsList, so
	 * the size checks guard a shorter list.
	 */
	private int tipIndex;
	private List<LcCommEntity> tipsList = new ArrayList<LcCommEntity>();
	/** 立即投资按钮入场动画 */
	private Animation inAnimation;
	@Override
	protected void initViews() {
		titleText = (TextView) getViewByID(R.id.tv_center_txt);
		backLayout = (FrameLayout) getViewByID(R.id.fl_left_back);
		tipsSwitcher = (TextSwitcher) getViewByID(R.id.tv_comm_vertecil);
		capitalText = (TextView) getViewByID(R.id.tv_capital_comm);
		minInvestText = (TextView) getViewByID(R.id.tv_comm_minInvestamt);
		timeLongText = (TextView) getViewByID(R.id.tv_comm_timeLong);
		securityLayout = (LinearLayout) getViewByID(R.id.ll_comm_security);
		investButton = (TextView) getViewByID(R.id.tv_right_away_invest);
		payOneText=(TextView)getViewByID(R.id.tv_comm_payone);
		payThreeText=(TextView)getViewByID(R.id.tv_comm_paythree);
		touziLayout = (LinearLayout) getViewByID(R.id.ll_comm_touzi);
		rootLayout=(LinearLayout)getViewByID(R.id.ll_comm);
		qixiLayout = (LinearLayout) getViewByID(R.id.ll_comm_qixi);
		buyHundredLayout = (LinearLayout) getViewByID(R.id.ll_comm_buyhundred);
		buyThousandLayout = (LinearLayout) getViewByID(R.id.ll_comm_buythousand);
		productCommLayout = (LinearLayout) getViewByID(R.id.ll_comments_productcomm);
		huodongLayout = (LinearLayout) getViewByID(R.id.ll_comm_finance_huodong);
		// The field is declared near the end of the class; it is shown and hidden together with
		// huodongLayout in initEvents.
		newOrderView = (View) getViewByID(R.id.view_neworder);
		wentiLayout = (LinearLayout) getViewByID(R.id.ll_comm_wenti);
		bankProfitText = (TextView) getViewByID(R.id.tv_bank_profit);
	}

	@Override
	protected void initEvents() {

		// The dialog stays up until a presenter callback calls removeProDialog (setCommData,
		// setUserInfoValue or setErrorInfo).
		showProgressDialog(true);
		commLoader = new CommPresenter(this);
		buyPresenter = new UserInfoPresenter(this);
		lcPrefs = LcPrefs.getInstance(this);

		Intent intent = getIntent();
		// Falls back to product id 1 when the intent carries no "Id" extra.
		int productID = intent.getIntExtra("Id", 1);
		titleExtra = intent.getStringExtra("prdName");
		if (titleExtra != null) {
			titleText.setText(titleExtra);
			lcPrefs.putString("", titleExtra);
		}
		
		// The same tabIndex value later makes purchases check whether the new-user product was
		// already bought.
		if (LicaiConfig.tabIndex == 1) {
			huodongLayout.setVisibility(View.VISIBLE);
			newOrderView.setVisibility(View.VISIBLE);
		} else {
			huodongLayout.setVisibility(View.GONE);
			newOrderView.setVisibility(View.GONE);
		}

		fromWhere = intent.getStringExtra("fromwhere");
		// Only the "NoBuyActivity" source gets a toast, saying the new-user product must be bought
		// first.
		if (fromWhere != null && !"".equals(fromWhere)) {
			if ("NoBuyActivity".equals(fromWhere)) {
				showLongToast("必须购买新手标才能获得理财金哦~");
			}
		}
		entryType=intent.getIntExtra("", 0);
		
		
		
		// The results come back through the CommView callbacks: getCommData and setCommData for
		// the product, setTisdata for the tips.
		commLoader.loadCommData(productID);

		commLoader.loadTips();

		// Html.fromHtml renders the amount in blue inside the caption.
		payOneText.setText(Html.fromHtml("购买&nbsp<font color='#399cff'>¥100</font> 试试看"));

		// Creates qixiTimeLayout and licaiQixianLayout, which the touzi and qixi clicks toggle
		// before showing the popup.
		initPopup();

		bindClicks();

		
		// Played in setCommData when the hidden invest button is revealed; the duration is forced
		// to 400 ms.
		inAnimation = AnimationUtils.loadAnimation(CommentsActivity.this,R.anim.lc_translate_in);
		inAnimation.setDuration(400);
		
		investButton.setVisibility(View.GONE);
	}

	private void bindClicks() {
		backLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		investButton.setOnClickListener(this);
		touziLayout.setOnClickListener(this);
		qixiLayout.setOnClickListener(this);
		buyHundredLayout.setOnClickListener(this);
		buyThousandLayout.setOnClickListener(this);
		huodongLayout.setOnClickListener(this);
		productCommLayout.setOnClickListener(this);
		wentiLayout.setOnClickListener(this);
	}

	/**
	 * 滚动提示
	 */

	private void initTipsSwitcher() {
		// The factory has to be set before setText, because the TextSwitcher builds its two
		// TextView children from it.
		tipsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView textView = new TextView(CommentsActivity.this);
				textView.setTextSize(13);
				textView.setTextColor(getResources().getColor(R.color.lc_gray));
				textView.setGravity(Gravity.LEFT);
				textView.setPadding(10, 5, 5, 5);
				return textView;
			}
		});
		// The first switch happens after 3 s; until then the tip at tipIndex is shown right away
		// below.
		tipsHandler.sendEmptyMessageDelayed(1, 3000);

		if (tipsList.size() > tipIndex) {
			tipsSwitcher.setText(tipsList.get(tipIndex).tipsTitle);
		}
		// The slide animations are attached after the first setText, so the first tip appears
		// without sliding.
		tipsSwitcher.setInAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_in_bottom));
		tipsSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_out_up));
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Records the click for analytics before dispatching on the view id.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.fl_left_back:
			finish();
			break;
		case R.id.ll_comm_wenti:
			UmActionClick("");
			startActivity(XieYiWenBenActivity.class);
			break;
		case R.id.ll_comm_security:
			UmActionClick("");
			openWebPage("", ServerSetting.url("h5", "http://app.example/web/safe/index.html"));
			break;
		// The invest button, the 100 row and the thousand row pass modes 1, 2 and 3, which
		// startBuy copies into LicaiConfig.sortMode.
		case R.id.tv_right_away_invest:
			UmActionClick("");
			startBuy(1);
			break;
		case R.id.ll_comm_buyhundred:
			startBuy(2);
			break;
		case R.id.ll_comm_buythousand:
			startBuy(3);
			break;
		// Both terms rows share one popup; each click makes only its own section visible before
		// showing it.
		case R.id.ll_comm_touzi:
			UmActionClick("");
			qixiTimeLayout.setVisibility(View.GONE);
			licaiQixianLayout.setVisibility(View.VISIBLE);
			if (popupWindow != null) {
				popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.ll_comm_qixi:
			UmActionClick("");
			qixiTimeLayout.setVisibility(View.VISIBLE);
			licaiQixianLayout.setVisibility(View.GONE);
			if (popupWindow != null) {
				popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			}
			break;
		// The braces scope the local intent to this case; product name, deadline and yield are
		// passed only once commEntity has loaded.
		case R.id.ll_comments_productcomm: {
			UmActionClick("");
			Intent intent = new Intent();
			intent.setClass(CommentsActivity.this, ProductCommActivity.class);
			if (commEntity != null) {
				intent.putExtra("productName", commEntity.productName);
				intent.putExtra("deadline", commEntity.deadline);
				intent.putExtra("annualizedYield", commEntity.annualizedYield);
			}
			startActivity(intent);
		}
			break;
		case R.id.ll_comm_finance_huodong:
			openWebPage("", LicaiConfig.activityDescUrl);
			break;
		// Both close controls inside the popup route here; the isShowing check skips dismissing a
		// popup that is not shown.
		case R.id.tv_pop_close:
		case R.id.fl_pop_close:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	/**
	 * Opens TextWebActivity with the title and URL as extras, then plays the base class start
	 * transition.
	 */
	private void openWebPage(String title,String url){
		Intent lcintent = new Intent();
		lcintent.putExtra("topTitle", title);
		lcintent.putExtra("fromWhere", "");
		lcintent.setClass(context, TextWebActivity.class);
		lcintent.putExtra("loadurl", url);
		startActivity(lcintent);
		showAnimforStart();
	}

	
	
	/**
	 * Any mode other than 1, 2 or 3 leaves sortMode unchanged. The checks run in order: app login,
	 * a phone that is not "" or "0", network, then licai login. For example, a logged-in user with
	 * a phone and a network but no licai login gets a progress dialog and loadUserInfo; the reply
	 * arrives in setUserInfoValue or setErrorInfo.
	 */
	private void startBuy(int mode) {

		if (mode == 1) {
			LicaiConfig.sortMode = 1;
		} else if (mode == 2) {
			LicaiConfig.sortMode = 2;
		} else if (mode == 3) {
			LicaiConfig.sortMode = 3;
		}

		if (BaseApp.isLogin()) {
			userId = CacheKeyUtil.encode("" + jJbUserUtil.user.jjbUid);
			userPhone = BaseApp.userBaseInfos.mobile;
			// With a phone of "" or "0" nothing happens: no toast and no navigation.
			if (!"".equals(userPhone) && !"0".equals(userPhone)) {
				if (DensityUtil.isNetworkConnected()) {
					if (BaseApp.isLcLogin()) {
						removeProDialog();
						if (LicaiConfig.tabIndex == 1) {
							if (BaseApp.lcuserBaseInfos.buyingNewOrder) {
								showAlertDialog("你已购买新手标,不能再次购买");
							} else {
								LcAccountHelper.openNextBindPage(CommentsActivity.this);
							}
						} else {
							LcAccountHelper.openNextBindPage(CommentsActivity.this);
						}
					} else if (!BaseApp.isLcLogin()
							|| BaseApp.lcuserBaseInfos.userId == 0) {
						showProgressDialog(false);
						buyPresenter.loadUserInfo(userId, userPhone);
					}
				} else {
					showShortToast("小丸子一直在努力，网络实在不给力~~");
				}
			}
		} else {
			// Records commlcActivity in BaseApp.loginFrom as the login origin before opening
			// LoginActivity.
			removeProDialog();
			MobclickAgent.onEvent(context, "lc_denglu");
			BaseApp.loginFrom = LoginFrom.commlcActivity;
			startActivity(LoginActivity.class);
		}
	}

	/** 初始化pop */

	private void initPopup() {

		View contentView = getLayoutInflater().inflate(R.layout.lc_common_pop,
				null, false);

		// The height is the screen height minus the status bar, so the popup covers everything
		// below the status bar.
		popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, mScreenHeight
						- LcAccountHelper.getStatusBarHeight(this), true);
		popupWindow.setFocusable(true);
		// A background drawable is set so that the focusable popup can be dismissed with Back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.lc_pop_anim_style);

		popCloseText = (TextView) contentView.findViewById(R.id.tv_pop_close);
		popCloseLayout = (FrameLayout) contentView
				.findViewById(R.id.fl_pop_close);
		qixiTimeLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_pop_qixitime);
		licaiQixianLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_pop_licaiqixian);

		// Both close controls use the activity's onClick, which handles them in a shared case.
		popCloseText.setOnClickListener(this);

		popCloseLayout.setOnClickListener(this);

	}

	@Override
	public void showToast(String msg) {
		showShortToast(msg);
	}

	@Override
	public void setUserInfoValue(LcUserInfo userInfo) {
		// Saves the loaded user info and sets the autoRefresh flag. On tab 1, a user who has not
		// yet bought the new-user product triggers a status query whose answer arrives in
		// getMyNewsOrderInfo.
		removeProDialog();
		LcAccountHelper.saveUserInfo(userInfo);
		LicaiConfig.autoRefresh = true;
		if (LicaiConfig.tabIndex == 1) {
			if (!BaseApp.lcuserBaseInfos.buyingNewOrder) {
				commLoader.loadNewOrderStatus();
			} else {
				showAlertDialog("你已购买新手标,不能再次购买");
			}
		} else {
			LcAccountHelper.openNextBindPage(CommentsActivity.this);
		}
	}

	@Override
	public void setErrorInfo(String msg, int status) {
		removeProDialog();
		// Treats the already-logged-in message or status 19 as a success by storing isLogin true;
		// any other error only closes the dialog.
		if (msg.equals("您已登录，不可重复登录。") || status == 19) {
			BaseApp.lcuserBaseInfos.putBoolean("isLogin", true);
		}
	}

	@Override
	public void getCommData(LcCommEntity commEntity) {
		// Only stores the entity; rendering waits for setCommData, so the presenter has to call
		// this first.
		this.commEntity = commEntity;
	}

	@Override
	public void setCommData() {
		removeProDialog();
		investButton.setVisibility(View.VISIBLE);
		investButton.startAnimation(inAnimation);
		if (dataLoaded == 0) {
			if (commEntity != null) {
				// The expected profit on 2000 at the product's annual yield over its deadline; the
				// bank comparison below uses a yield of "0.3" with the same deadline.
				String profit = LcAccountHelper.calculateInterest("2000", commEntity
						.annualizedYield, "" + commEntity.deadline);
				bankProfitText.setText("银行活期利息为"+LcAccountHelper.calculateInterest("2000","0.3",commEntity.deadline+"")+"");
				payThreeText.setText(Html.fromHtml("购买&nbsp<font color='#399cff'>¥2,000</font> 到期可赚 <font color='#399cff'>¥"+profit+"</font>"));
				
				// Copies product fields into static LicaiState fields, which outlive this
				// activity.
				LicaiState.sourceTag = commEntity.continueStatus;
				LicaiState.pageNumber = commEntity.id;
				// parseInt throws NumberFormatException if productIDIn9F is not numeric.
				LicaiState.pageCount = Integer
						.parseInt(commEntity.productIDIn9F);
				LicaiState.searchKeyword = commEntity.productName;
				LicaiState.channelCode = commEntity.annualizedYield;
				LicaiState.totalCount = commEntity.deadline;

				if (commEntity.deadlineUnit == 1) {
					deadlineUnitText = "";
				} else if (commEntity.deadlineUnit == 2) {
					deadlineUnitText = "";
				} else if (commEntity.deadlineUnit == 3) {
					deadlineUnitText = "";
				}

				// The yield is shown with a percent sign, for example "8.5" becomes "8.5%".
				capitalText.setText(commEntity.annualizedYield + "%");
				minInvestText
						.setText(commEntity.minInvestamt + "");
				timeLongText.setText("" + commEntity.deadline
						+ deadlineUnitText);

				lcPrefs.putString("", commEntity.productName);
				lcPrefs.putString("", commEntity.productIDIn9F);
				lcPrefs.putString("continueStatus", commEntity.continueStatus);

				dataLoaded = 1;
			} else {
				// With no entity, placeholder values are shown, and dataLoaded is still set, so
				// later calls do not try again.
				setStyledText(capitalText, "0.00%", "");
				minInvestText.setText("");
				timeLongText.setText("");
				dataLoaded = 1;
			}
		}
	}

	private void setStyledText(TextView textView, String bigTxt, String smallTxt) {
		// Clears the view, then appends the big text with style 1 and the small text at size 26.
		textView.setText("");
		InputValidator.appendStyledText(textView, bigTxt, 1);
		InputValidator.appendSizedText(textView, smallTxt, 26);
	}
	private View newOrderView;
	@Override
	public void getMyNewsOrderInfo(boolean status) {
		// A status of false (the new-user product has not been bought) continues to the next bind
		// page; true shows the already-bought alert.
		if (!status) {
			LcAccountHelper.openNextBindPage(CommentsActivity.this);
		} else {
			showAlertDialog("你已购买新手标,不能再次购买");
		}
	}

	@Override
	public List<LcCommEntity> getTipsdata() {
		return tipsList;
	}

	@Override
	public void setTisdata(List<LcCommEntity> listdata) {
		// Replaces the list and starts the switcher, which immediately shows the tip at the
		// current tipIndex.
		tipsList = listdata;
		initTipsSwitcher();
	}

	@Override
	protected void onDestroy() {
		// Removing all pending messages stops the tip loop from touching views after the activity
		// is destroyed.
		tipsHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_comments;
	}
}
