/*
 * Lets the user pick a loan amount and term, shows what is due after any interest-free ticket, and
 * starts the loan flow. initEvents pairs cached 7-day and 14-day options by principal into
 * allMoneyPairs, copies the first two into displayMoneyPairs plus an empty "more" slot, and draws
 * them as buttons. Button clicks, term clicks and onResume all converge on updateSelection, which
 * reads selectedIndex and loanDays to pick a SelectMoney, filters and ranks tickets, and refreshes
 * the texts. The next button calls LoanMainPresenter, whose LoanView callbacks chain further
 * presenter calls or open UserInfoActivity with the chosen amount, term, location and ticket id.
 */
package com.dalvario.modules.dagongloan.loanmain.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.dbmanager.OP_type;
import com.dalvario.app.dbmanager.UserLogManager;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.dgddialog.DgdDialog;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.dagongloan.loanmain.presenter.LoanMainPresenter;
import com.dalvario.modules.dagongloan.loanmain.data.SelectMoneyPair;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.UserInfoActivity;
import com.dalvario.modules.dagongloan.model.QuotaModel;
import com.dalvario.modules.dagongloan.model.SelectMoney;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.weight.AppendButton.AdjustGroup;
import com.dalvario.modules.dagongloan.weight.AppendButton.AdjustLine;
import com.dalvario.modules.dagongloan.weight.ClaimQuotaDialog;
import com.dalvario.modules.dagongloan.weight.DetermineDetailDialog;
import com.dalvario.modules.dagongloan.weight.HowQuotaDialog;
import com.dalvario.modules.dagongloan.weight.QuotaChangeDialog;
import com.dalvario.modules.dagongloan.weight.TicketsDialog;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment screen that also serves as the LoanView for its presenter, so the presenter's results
 * arrive through the callback methods below.
 */
public class SelectMoneyFragment extends CustomBaseFragment implements
View.OnClickListener, LoanView {
private LinearLayout freeTicketsLayout;
private TextView currentDescText;// 登记说明
private AdjustGroup moneyGroup;
private ArrayList<Button> moneyButtons;
private Button currentButton;
private List<SelectMoney> moneyList;
/**
 * allMoneyPairs holds every amount with its 7-day and 14-day variants; displayMoneyPairs holds
 * only the first two of those plus an empty pair whose button is labelled "more".
 */
private List<SelectMoneyPair> allMoneyPairs, displayMoneyPairs;// 用于存放登记，更多面板数据模型
private SelectMoney selectedMoney;// 当前选中钱包默认
private TextView timeLeftText, timeRightText, refundText, protocolText,
dgdWhatText, switchText,auditRateText;// 时间，还款金额，查看详情,借款审核时间
private Button nextButton, timeRight28Button;// 确认借款，更多期限
private LoanMainPresenter loanPresenter;
private LocationHelper.LocationCallback lbsListener;
private LocationHelper locationHelper;
private ImageView switchImage;
private CheckBox agreeCheckBox;
private boolean agreedToTerms = false;// 同意安心记加班借款协议
private LcLoadingDialog loadingDialog;
private String city, address;// 地址信息
private DgdDialog messageDialog;// 对话框
private int oldUserBorrowCount;//老用户历史借款次数
private String lastPrincipal;//用户最大借款额度
/**
 * Position of the highlighted button; it indexes moneyButtons and allMoneyPairs, and
 * highlightButton relies on it being set before it is called.
 */
private int selectedIndex;// 当前选中钱包
private QuotaModel quotaModel;// 实体类
private DetermineDetailDialog detailDialog;// 查看详情
private RelativeLayout detailLayout;
private String interestFreeHint = "首次借款免利息";//抵用券利息新规效果说明
TicketsDialog ticketDialog = null;// 抵用券弹框
private List<Tickets> userTickets;// 用户抵用券
/**
 * Tickets usable for the current amount, rebuilt by updateSelection and sorted best first.
 */
List<Tickets> visableTickets;// 当前金额可用的抵用券
/**
 * The ticket applied to the loan; openUserInfo replaces a null here with a Tickets whose id is 0,
 * which reportLoanEvent then treats as no ticket.
 */
private Tickets visableTicket;// 用户当前选择券信息
/**
 * Latitude and longitude start empty and stay so until the location callback fires, so
 * openUserInfo may forward empty values; city and address stay null in that case.
 */
private String latitude = "";
private String longitude = "";
/**
 * Defaults until updateSelection parses the selected principal; loanDays is set only by the 7-day
 * and 14-day buttons.
 */
private int loanAmount = 500, loanDays = 7;// 借款时间，7或14
private String noTicketHint= "没有可用免息券";//抵用券功能下的显示
/**
 * Remembers the last non-"more" index so the selection can be restored after the quota dialog
 * closes.
 */
private int lastManualIndex=0; //上一次索引,实现用户从更多返回键时，正确的显示选中索引
private UserLogManager userLogManager;
@Override
protected void initViews(View mainView) {
	// 钱包金额时间
	timeLeftText = (TextView) getViewByID(R.id.selectmoney_tv_time_left);
	timeRightText = (TextView) getViewByID(R.id.selectmoney_tv_time_right);
	refundText = (TextView) getViewByID(R.id.selectmoney_tv_refund);
	nextButton = (Button) getViewByID(R.id.selectmoney_btn_next);
	protocolText = (TextView) getViewByID(R.id.selectmoney_tv_protocol);
	dgdWhatText = (TextView) getViewByID(R.id.selectmoney_tv_dgd_what);
	timeRight28Button = (Button) getViewByID(R.id.selectmoney_tv_time_right_28);
	switchText = (TextView) getViewByID(R.id.selectmoney_item_tv_switch);
	switchImage = (ImageView) getViewByID(R.id.selectmoney_item_switch);
	agreeCheckBox = (CheckBox) getViewByID(R.id.cb_confirminfo_agree);
	auditRateText = (TextView) getViewByID(R.id.tv_auditRate);
	detailLayout = (RelativeLayout) getViewByID(R.id.rl_detial);
	freeTicketsLayout = (LinearLayout) getViewByID(R.id.ll_free_tickets);
	currentDescText = (TextView) getViewByID(R.id.tv_current_desc);
	moneyGroup = (AdjustGroup) getViewByID(R.id.ll_loan_select_money);
}

@Override
protected void initEvents() {
	// 想要初始化的一些变量
	visableTickets = new ArrayList<Tickets>();

	// 借款说明
	String tempStr = DialogDataHelper.loadDialogDatas().auditRate;
	// A rate text without the pass-rate wording is read as a borrow count taken between the first
	// "款" and the first "次", so "已借款3次" gives 3; any malformed text is caught and the count stays
	// 0.
	try {
		if (!TextUtil.isEmpty(tempStr)) {
			auditRateText.setText(tempStr);
			if(!tempStr.contains("通过率")){
				oldUserBorrowCount=Integer.parseInt(tempStr.substring(tempStr.indexOf("款")+1, tempStr.indexOf("次")));
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	UmActionClick("dgd-jiekuan");
	context = getContext();
	loadingDialog = new LcLoadingDialog(context);
	messageDialog = new DgdDialog(context);
	moneyList = new ArrayList<SelectMoney>();
	selectedMoney = new SelectMoney();
	allMoneyPairs = new ArrayList<SelectMoneyPair>();
	displayMoneyPairs = new ArrayList<SelectMoneyPair>();
	loanPresenter = new LoanMainPresenter(this, context);
	userLogManager = UserLogManager.getInstance();
	// 定位
	lbsListener = new LocationHelper.LocationCallback() {
		@Override
		public void OnLBSResult(int errorCode, String tqkLat, String tqkLng,
				String tqkCity, String tqkPoiNmae) {
			latitude = tqkLat;
			longitude = tqkLng;
			city = tqkCity;
			address = tqkPoiNmae;
		}
 	};
	locationHelper = new LocationHelper(lbsListener);
	locationHelper.start();
	// 上次加载的钱包结果集
	moneyList = SelectMoneyCache.loadSelectMoney();
	// 设置协议文字
	protocolText.setText(Html.fromHtml("我同意安心借钱" + "<font color='#399cff'>"
			+ "《借款协议》" + "</font>"));

	// 绑定点击事件
	setOnClickListener(this, new View[] { timeLeftText, timeRightText,
			nextButton, protocolText, dgdWhatText, timeRight28Button,
			switchText, switchImage, detailLayout, freeTicketsLayout });

	// 同意安心记加班借款协议事件
	agreeCheckBox
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				@SensorsDataInstrumented
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
					agreedToTerms = isChecked;
					if (isChecked) {
						nextButton
								.setBackgroundResource(R.drawable.dgd_btn_red_selector);
					} else {
						nextButton
								.setBackgroundResource(R.drawable.dgd_loan_btn_next);
					}

				}
			});
	// Checking the box fires the listener above, so the next button starts with the red style and
	// the agreement counts as given.
	agreeCheckBox.setChecked(true);
	agreedToTerms = true;
	// 额度信息
	quotaModel = QuotaModel.get();

	// 额度便提示信息
	if (quotaModel.getIsMention() == 1) {
		new QuotaChangeDialog(getActivity(), quotaModel.getMessage(),
				true).show();
	} else if (quotaModel.getIsMention() == 2) {
		new QuotaChangeDialog(getActivity(), quotaModel.getMessage(),
				false).show();
	}

	// 构建借款选项页面
	buildMoneyPairs();

	// 填充默认借款选项
	fillDefaultPairs();

	// 刷新借款选项页面
	refreshMoneyList();

	// 面板提示
	String content = sp
			.get("select_dialog", null);
	// Stored JSON is shown only when it has a non-null "title"; unparsable text is ignored.
	if (content != null) {
		showSelectDialog(content);
	}

}

// 刷新借款选项页面
private void refreshMoneyList() {
	// Posted to the group's message queue, so the buttons are built after initEvents has finished
	// and the view is ready.
	moneyGroup.post(new Runnable() {
		@Override
		public void run() {
			showMoneyOptions(displayMoneyPairs, true);
		}
	});
}

// 显示借款选项列表元素
private void showMoneyOptions(final List<SelectMoneyPair> pairs,
		final boolean isDisplay) {
	// 清空layout
	moneyGroup.removeAllViews();
	// 填充layout
	moneyGroup.bindData(pairs, new AdjustLine.ButtonClickListener() {
		@Override
		public void onButtonClick(Button button) {
			onMoneyButtonSelected(button, isDisplay);
		}
	});
	// 获取初始化初始化列表button的list集合
	moneyButtons = AdjustGroup.ButtonRegistry.buttons;

	// 设置text文本
	if (isDisplay) {
		setLoanButtonTexts();
	} else {
		setAllButtonTexts();
	}

	// 设置按钮状态
	if (moneyButtons.size() > selectedIndex) {
		Button btn = moneyButtons.get(selectedIndex);
		highlightButton(btn);
	}

}

// 登记选项设置文本
private void setLoanButtonTexts() {
	Button btn;
	SelectMoneyPair tempPairs;
	for (int i = 0; i < displayMoneyPairs.size(); i++) {
		// 显示借款列表
		if (moneyButtons.size() > i) {
			currentButton = moneyButtons.get(i);// 用来设置text
		}
		tempPairs = displayMoneyPairs.get(i);
		// 显示借款列表
		btn = currentButton;
		if (btn != null) {
			if (i == 2) {
				btn.setText("更多");
			} else {
				if (tempPairs.primary != null) {
					btn.setText(tempPairs.primary.principal + "元");
				} else if (tempPairs.secondary != null) {
					btn.setText(tempPairs.secondary.principal + "元");
				}
			}
		}
	}
}

// 更多选项设置文本
private void setAllButtonTexts() {
	//显示借款列表
	SelectMoneyPair tempPairs;
	for (int i = 0; i < allMoneyPairs.size(); i++) {
		currentButton = AdjustGroup.ButtonRegistry.buttons.get(i);
		tempPairs = allMoneyPairs.get(i);
		if (tempPairs.primary != null) {
			currentButton.setText(tempPairs.primary.principal + "元");
		} else if (tempPairs.secondary != null) {
			currentButton.setText(tempPairs.secondary.principal + "元");
		}
	}
}

/**
 * Reads a title and message from the stored JSON text and shows them in a ClaimQuotaDialog.
 */
private void showSelectDialog(String content) {
	try {
		JSONObject obj = new JSONObject(content.toString());
		if (obj != null) {
			if (!obj.isNull("title")) {
				String title = JsonUtil2.getString(obj, "title");
				String msg = JsonUtil2.getString(obj, "message");
				new ClaimQuotaDialog(context, msg, title).show();
			}

		}
	} catch (JSONException e) {
	}
}

/**
 * Compares each entry with every later one; equal principals form a pair, with the 7-day entry as
 * primary. For example 500/7, 500/14, 1000/7, 1000/14 gives two pairs, 500 and 1000.
 */
private void buildMoneyPairs() {
	// 按金额把7天与14天选项配对
	SelectMoney firstMoney;// 金额
	firstMoney = null;
	SelectMoneyPair tempPairs;
	// 根据moneyList的principal分类到allMoneyPairs中
	for (int i = 0; i < moneyList.size(); i++) {
		firstMoney = moneyList.get(i);
		for (int j = i + 1; j < moneyList.size(); j++) {
			SelectMoney money = moneyList.get(j);
			if (firstMoney.principal.equals(money.principal)) {
				tempPairs = new SelectMoneyPair();
				if (firstMoney.loanDays == 7) {
					tempPairs.primary = firstMoney;
					tempPairs.secondary = money;
				} else {
					tempPairs.secondary = firstMoney;
					tempPairs.primary = money;
				}
				allMoneyPairs.add(tempPairs);
			}
		}
		// The principal of the last cached entry is kept as the maximum amount for the home-page
		// report.
		if (i == moneyList.size() - 1) {
			lastPrincipal = moneyList.get(i).principal;
		}
	}

}

/**
 * With fewer than two pairs nothing is copied, so the short list holds only the empty "more" slot.
 */
private void fillDefaultPairs() {
	// 填充默认借款选项
	if (allMoneyPairs.size() >= 2) {
		for (int i = 0; i < 2; i++) {
			// 显示借款列表
			displayMoneyPairs.add(allMoneyPairs.get(i));
		}
	}
	displayMoneyPairs.add(new SelectMoneyPair());

}

/**
 * The button id is used directly as its position, so ids 0 and 1 map to the first two entries of
 * allMoneyPairs, which the short list copies.
 */
private void onMoneyButtonSelected(Button btn, final boolean isDisplay) {
	selectedIndex = btn.getId();// id
	if(selectedIndex!=2){
		lastManualIndex=selectedIndex;
	}
	highlightButton(btn);
	if (selectedIndex == 0) {
		SensorsTracker.trackClick("借款首页-借500元", btn);
	} else if (selectedIndex == 1) {
		SensorsTracker.trackClick("借款首页-借1000元", btn);
	} else {
		if (isDisplay) {
			SensorsTracker.trackClick("借款首页-借更多", btn);
		}
	}

	if (isDisplay) {
		// 如果是点击更多
		if (selectedIndex == 2) {// 是“更多”
			if (quotaModel.isUpMethod()) {// 显示提升额度弹窗
				HowQuotaDialog dialog = new HowQuotaDialog(context,
						quotaModel.getUpMessage());
				dialog.show();
				// 监听当弹窗dismiss,自动切换至上次点击选项
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// On close, selection returns to the last real amount and the details are
						// recomputed, since index 2 of the short list carries no amount.
						selectedIndex=lastManualIndex;
						if(moneyButtons.size()>selectedIndex){
							highlightButton(moneyButtons.get(selectedIndex));
						}
						updateSelection();
					}
				});
			} else {
				// 加载动画
				loadingDialog.show("加载中", false);
				// After a 500 ms loading pause the full list replaces the short one on the UI
				// thread; the timer is cancelled either way, and if the fragment has lost its
				// activity nothing is redrawn.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						final Activity activity = getActivity();
						if (activity == null) {
							timer.cancel();
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								// With more than two pairs the third full-list entry is
								// preselected, matching the "more" slot just tapped; otherwise the
								// first entry is.
								if (allMoneyPairs.size() > 2) {
									selectedIndex = 2;
								} else {
									selectedIndex = 0;
								}
								showMoneyOptions(allMoneyPairs, false);
								// 更新对应选项的现金额信息和额度信息
								updateSelection();
								timer.cancel();
							}
						});
					}
				}, 500);
			}
		} else {
			// 更新对应选项的现金额信息和额度信息
			updateSelection();
		}

	} else {
		updateSelection();
	}
}

/**********************
 * 点击事件绑定
 **************************/
@SensorsDataInstrumented
@Override
public void onClick(View view) {
	SensorsDataAutoTrackHelper.trackViewOnClick(view);
	switch (view.getId()) {
	case R.id.selectmoney_tv_time_left:
		loanDays = 7;
		switchTimeButtons(timeLeftText, timeRightText);
		updateSelection();
		SensorsTracker.trackClick("借款首页-借7天", timeLeftText);
		userLogManager.saveLog("002", "", "", OP_type.onClick);
		break;
	case R.id.selectmoney_tv_time_right:
		loanDays = 14;
		switchTimeButtons(timeRightText, timeLeftText);
		SensorsTracker.trackClick("借款首页-借14天", timeRightText);
		updateSelection();
		userLogManager.saveLog("003", "", "", OP_type.onClick);
		break;
	// Only explains a 28-day schedule (a 14-day loan renewed once) using today and the date 28
	// days ahead; loanDays is not changed.
	case R.id.selectmoney_tv_time_right_28:
		// 28天 弹出说明弹窗
		SensorsTracker.trackClick("借款首页-借28天", timeRight28Button);
		UmActionClick("dgd_28tian");
		userLogManager.saveLog("042", "", "", OP_type.onClick);
		// 生成日期
		String currentTime = DateUtils.formatDate(new Date());
		String lastTime = DateUtils.addDays(currentTime, 28);
		ContentDialog contentDialog = new ContentDialog(getContext(),
				"- " + currentTime + "日 申请" + loanAmount + "元 14天借款",
				"- 借款通过后申请续期14天", "- 还款时间为：" + lastTime + "日");
		contentDialog.show();
		break;
	case R.id.selectmoney_tv_protocol:
		SensorsTracker.trackClick("借款首页-借款协议", protocolText);
		try {
			UmActionClick("shouye-xieyi");
			final Intent intent = new Intent();
			intent.setClass(context, DgdProtocolWebViewActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		userLogManager.saveLog("004", "", "", OP_type.onClick);
		break;
	case R.id.selectmoney_tv_dgd_what:
		LoanDialog dialog = new LoanDialog(context, true,
				R.style.dgq_dialogP);
		dialog.show();
		break;
	case R.id.selectmoney_btn_next:
		SensorsTracker.trackClick("确认借款下一步", nextButton);
		if (BaseApp.isLogin()) {
			dgq_mgr.insertOpLog("391", OpType.onClick);
			if (agreedToTerms) {
				// The button is disabled so repeated taps cannot start the flow twice; it is
				// re-enabled by showProgressMessage on failure or in onResume.
				nextButton.setClickable(false);
				nextButton.setEnabled(false);
				userLogManager.saveLog("012", "", "",OP_type.onClick);
				loanPresenter.loadLoanList();
			} else {
				showShortToast("请先同意安心记加班借款协议");
			}
		} else {
			// A logged-out user is sent to login and the host activity is closed.
			startActivity(LoginActivity.class);
			getActivity().finish();
		}
		break;
	case R.id.rl_detial:
	case R.id.selectmoney_item_switch:
	case R.id.selectmoney_item_tv_switch:
		// 弹出详情对话框
		SensorsTracker.trackClick("借款首页-应还详情", switchText);
		// When the option has no due day, today plus the chosen term is shown, so a 7-day loan
		// displays the date seven days from now.
		String showDate=selectedMoney.dueDay;
		if(TextUtil.isEmpty(showDate)){
			 showDate = DateUtils.addDays(DateUtils.formatDate(new Date()),
						loanDays);
		}
		DetermineDetailDialog.Bulid builder = new DetermineDetailDialog.Bulid(
				context).withTitle("借款详情")
				.withLoanAmount(loanAmount + "").withDay(showDate)
				.withTrial(DoubleFormat(selectedMoney.vettingFee) + "元")
				.withManageExpense(
						DoubleFormat(selectedMoney.mangeFee) + "元")
				.withLateFee("0元").withFine("0元")
				.withXifei(DoubleFormat(selectedMoney.interest) + "元")
				.withConfirmText("知道了");
		if (visableTicket!=null) {
			builder.withFreeTickets(visableTicket.ticketMoney+"元");
		} else {
			builder.withFreeTickets("0元");
		}
		// In the interest rule mode the dialog also shows the interest title and an amount label
		// from SwitchConfig for the current amount and term.
		if (FashionStatue.Builder().isInterest) {
			//新规效果+显示利息详情标题
			builder.withInterestDetail(true);
			builder.withAmountMoney(SwitchConfig.getAmountLabel(loanAmount,loanDays));
		}else{
			builder.withInterestDetail(false);
		}
		detailDialog = builder.build();
		detailDialog.show();
		detailDialog
				.setListener(new DetermineDetailDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						detailDialog.dismiss();
					}
				});
		break;
	case R.id.ll_free_tickets:
		// In the interest rule mode tickets cannot be picked; only the hint is shown.
		if (FashionStatue.Builder().isInterest) {
			//利息新规效果时
			showShortToast(interestFreeHint);
		} else {
			SensorsTracker.trackClick("借款首页-免息卷", freeTicketsLayout);
			// 显示抵用券弹框
			if (visableTickets == null || visableTickets.size() == 0) {
				showShortToast(noTicketHint);
			} else {
				ticketDialog = new TicketsDialog(getContext(),
						loanAmount, loanDays, visableTickets);
				ticketDialog.show();
				ticketDialog.setListener(new TicketsDialog.TicketsListener() {

					@Override
					public void onSubmit(Tickets data) {
						// Only the instance the dialog returned is marked checked; the refund text
						// then shows the due amount minus that ticket's value, followed by the
						// value waived.
						for (int i = 0; i < visableTickets.size(); i++) {
							visableTickets.get(i).isCkecked = false;
							if (visableTickets.get(i) == data) {
								visableTickets.get(i).isCkecked = true;
							}
						}
						visableTicket = data;
						ticketDialog.dismiss();
						currentDescText.setText("正在使用"
								+ visableTicket.ticketMoney + "元免息卷");
						refundText.setText(selectedMoney.paymentAccout
								- visableTicket.ticketMoney + "元(已减免"
								+ visableTicket.ticketMoney + "元)");
					}
				});
			}
		}
		break;
	default:
		break;
	}
}



// 更新对应选项的现金额信息和额度信息
private void updateSelection() {
	if(allMoneyPairs.size()>selectedIndex){
		// 获取对应时间和金额信息
		if (loanDays == 7) {
			selectedMoney = allMoneyPairs.get(selectedIndex).primary;
		} else {
			selectedMoney = allMoneyPairs.get(selectedIndex).secondary;
		}
		if(selectedMoney!=null){
			if (!TextUtil.isEmpty(selectedMoney.principal)) {
				loanAmount = Integer.parseInt(selectedMoney.principal);
			} else {
				showShortToast("获取金额失败!");
				return;
			}
		}else{
			showShortToast("获取数据失败!");
			return;
		}

		visableTickets.clear();
		// 用户的抵用券
		if (userTickets != null && userTickets.size() > 0) {
			for (int i = 0; i < userTickets.size(); i++) {
				// 不限制金额
				if ((userTickets.get(i).ticketAllMoney == loanAmount)
						|| (userTickets.get(i).ticketAllMoney == 0)) {
					visableTickets.add(userTickets.get(i));
				}
			}

			// 根据规则取出一个最优券
			Collections.sort(visableTickets, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					Tickets ticket1 = (Tickets) lhs;
					Tickets ticket2 = (Tickets) rhs;
					if (ticket2.ticketMoney > ticket1.ticketMoney) {
						return 1;
					} else if (ticket2.ticketMoney == ticket1.ticketMoney) {
						if(ticket1.ticketAllMoney<ticket2.ticketAllMoney){
							return 1;
						}else if(ticket1.ticketAllMoney==ticket2.ticketAllMoney){
							if (DateUtil2.compareDates(ticket2.invalidate, ticket1.invalidate) > 0)
								return 1;
							else if (DateUtil2.compareDates(ticket2.invalidate, ticket1.invalidate) < 0)
								return -1;
							else
								return 0;
						}else if(ticket1.ticketAllMoney>ticket2.ticketAllMoney){
							return -1;
						}
					} else if (ticket2.ticketMoney < ticket1.ticketMoney) {
						return -1;
					}
					return 0;
				}
			});
			// 全部不选中
			for (int i = 0; i < visableTickets.size(); i++) {
				visableTickets.get(i).isCkecked = false;
			}
			// 默认选中第一个
			if (visableTickets == null || visableTickets.size() <= 0) {
				visableTicket = null;
				if (FashionStatue.Builder().isInterest) {
					currentDescText.setText(interestFreeHint);
					refundText.setText(selectedMoney.paymentAccout
							+ "元");
				}else{
					currentDescText.setText(noTicketHint);
					refundText.setText(selectedMoney.paymentAccout
							+ "元");
				}
			} else {
				// The first ticket after sorting is chosen automatically. When no ticket fits,
				// visableTicket is cleared instead.
				visableTicket = visableTickets.get(0);
				visableTicket.isCkecked = true;
				// In the interest rule mode a ticket is still selected for the order, but the
				// refund shows the full amount due with no deduction.
				if (FashionStatue.Builder().isInterest) {
					currentDescText.setText(interestFreeHint);
					currentDescText.setTextColor(Color.parseColor("#399cff"));
					refundText.setText(selectedMoney.paymentAccout
							+ "元");
				}else{
					freeTicketsLayout.setClickable(true);
					freeTicketsLayout.setEnabled(true);
					currentDescText.setText("正在使用"
							+ visableTickets.get(0).ticketMoney + "元免息卷");
					refundText.setText(selectedMoney.paymentAccout
							- visableTickets.get(0).ticketMoney + "元(已减免"
							+ visableTickets.get(0).ticketMoney + "元)");
				}
			}
		} else {
			if (FashionStatue.Builder().isInterest) {
				currentDescText.setText(interestFreeHint);
				refundText.setText(selectedMoney.paymentAccout
						+ "元");
			}else{
				currentDescText.setText(noTicketHint);
				refundText.setText(selectedMoney.paymentAccout
						+ "元");
			}


		}
	}else{
		showShortToast("获取数据失败!");
		return;
	}


}

// 设置选项背景
private void highlightButton(Button view) {
	view.setTextColor(context.getResources()
			.getColor(R.color.white));
	view.setBackgroundResource(R.drawable.dgd_bg_btn_blue);
	for (int i = 0; i < moneyButtons.size(); i++) {
		if (i != selectedIndex) {
			moneyButtons.get(i).setTextColor(Color.parseColor("#adbccc"));
			moneyButtons
					.get(i)
					.setBackgroundResource(
							R.drawable.loan_select_money_btn_condition);
		}
	}
}

// 时间切换，设置选中样式
private void switchTimeButtons(TextView on, TextView off) {
	// 借款时间背景颜色设置
	on.setTextColor(Color.parseColor("#FFFFFF"));
	off.setTextColor(Color.parseColor("#adbccc"));
	on.setBackgroundResource(R.drawable.dgd_bg_btn_blue);
	off.setBackgroundResource(R.drawable.loan_select_money_btn_condition);
}

/**********************
 * 借款状态接口
 ****************************************/
@Override
public void showProgress() {
	nextButton.setClickable(false);
	nextButton.setEnabled(false);
	UmActionClick("lijijiekuan-success");
	loanPresenter.updateCompanyStatus();
}

@Override
public void showProgressMessage(String msg) {
	UmActionClick("lijijiekuan-Not");
	nextButton.setClickable(true);
	nextButton.setEnabled(true);
	// 错误弹框
	showErrorDialog(msg);
	reportLoanEvent(false, msg);
}

@Override
public void hideProgress() {
	sp.put("dgdIsFirstInfo", true);
	openUserInfo();

}

@Override
public void showError(String msg) {
	sp.put("dgdIsFirstInfo", false);
	openUserInfo();

}

@Override
public void showEmpty() {
	sp.put("dgd_isoverorder", false);
	if (sp.get("dgdGetOderTrue", false)) {
		openUserInfo();
	} else {
		loanPresenter.submitOrder();
	}

}

@Override
public void showContent() {
	// Marks the info as not first before the presenter checks for overdue orders.
	sp.put("dgdIsFirstInfo", false);
	loanPresenter.checkOverOrder();
}

@Override
public void showRetry() {
	openUserInfo();
}

@Override
public void showEmptyMessage(String msg) {
	showShortToast(msg);
}

/*************************
 * 接口结束
 ************************************/
// 跳转个人信息页面
private void openUserInfo() {
	if (!isAdded())
		return;
	reportLoanEvent(true, "无");
	// 友盟事件
	UmActionClick("xin-gerenxinxi");
	userLogManager.saveLog("040", "", "", OP_type.onClick);
	Intent intent = new Intent(context, UserInfoActivity.class);
	intent.putExtra("is_select", true);
	// 传入借款信息
	intent.putExtra("money", loanAmount);
	intent.putExtra("time", loanDays);
	intent.putExtra("dgdLat", latitude);
	intent.putExtra("dgdLng", longitude);
	intent.putExtra("dgdCity", city);
	intent.putExtra("dgdAddress", address);
	// A missing ticket is sent as id 0.
	if (visableTicket == null) {
		visableTicket = new Tickets();
		visableTicket.id = 0;
	}
	intent.putExtra("ticket_id", visableTicket.id);
	startActivity(intent);
}

// 借款跳转埋点
private void reportLoanEvent(boolean isSucceed, String errMsg) {
	// 借款跳转情况
	JSONObject json = new JSONObject();
	try {
		json.put("LoanAmount", loanAmount);// 借款金额
		json.put("LoanDay", loanDays);// 借款天数
		if (visableTicket == null) {
			json.put("isUserTicket", false);// 是否使用免息券
			json.put("ReturnDue", selectedMoney.paymentAccout);// 实际还款
			json.put("UserTicketMoney", 0);// 免息券减免金额
		} else {
			if (visableTicket.id > 0) {
				json.put("isUserTicket", true);
				json.put("UserTicketMoney", visableTicket.ticketMoney);
				json.put("ReturnDue", selectedMoney.paymentAccout
						- visableTicket.ticketMoney);
			} else {
				json.put("isUserTicket", false);
				json.put("UserTicketMoney", 0);
				json.put("ReturnDue", selectedMoney.paymentAccout);
			}

		}
		json.put("isSuccess", isSucceed);// 是成功
		json.put("errorMessage", errMsg);// 错误提示
		SensorsTracker.trackEvent("ConfirmLoanEvent", json);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

// 借款错误提示弹窗
private void showErrorDialog(String msg) {
	// The dialog only displays the message; its result is ignored.
	messageDialog.show(msg, new DgdDialog.ResultCallback() {
		@Override
		public void onResult(int index) {

		}
	});
}

@Override
protected int getLayoutID() {
	return R.layout.dagongloan_loanmain_selectmoney;
}

// 页面恢复时刷新抵用券和选项信息
@Override
public void onResume() {
	super.onResume();
	try {
		// 按钮恢复可点击
		nextButton.setClickable(true);
		nextButton.setEnabled(true);
		// 获取抵用券信息
		userTickets = DialogDataHelper.getHoldTickets();
		if (userTickets != null && userTickets.size() > 0) {
			// Iterates backwards so remove(i) does not skip the following entry.
			for (int i = userTickets.size() - 1; i >= 0; i--) {
				// 类型从字符串提取钱
				userTickets.get(i).ticketMoney = Integer
						.parseInt(userTickets.get(i).ticketType
								.split("&")[1]);
				userTickets.get(i).ticketAllMoney = Integer
						.parseInt(userTickets.get(i).ticketType
								.split("&")[0]);
				// 移除使用过券
				if (userTickets.get(i).status == -1) {
					userTickets.remove(i);
				}
			}
			if (userTickets != null && userTickets.size() > 0) {
				// Drops tickets for which daysBetween(expiry, current date) is positive; a parse
				// failure above jumps to the catch and also skips updateSelection.
				for (int i = userTickets.size() - 1; i >= 0; i--) {
					// 移除过期券
					if (DateUtils.daysBetween(userTickets.get(i).invalidate,
							DateUtil2.getCurrentDate()) > 0) {
						userTickets.remove(i);
					}
				}
			}
		}

		updateSelection();
	} catch (Exception e) {
		e.printStackTrace();
	}

}



@Override
public void onStop() {
	// 切入后台即上报
	super.onStop();
	reportHomePage();
}

// 借款首页上报
private void reportHomePage() {
	JSONObject json = new JSONObject();
	try {
		json.put("isInterest", FashionStatue.Builder().isInterest);
		if (oldUserBorrowCount > 0) {
			json.put("isOldUser",true);
		}else{
			json.put("isOldUser", false);
		}
		json.put("BorrowMoneyNum", oldUserBorrowCount);// 借款总次数
		if (QuotaModel.get().getIsMention() == 1) {
			json.put("isMention", true);
		} else {
			json.put("isMention", false);
		}
		if(!TextUtil.isEmpty(lastPrincipal)){
			json.put("maximumLimit", Integer.valueOf(lastPrincipal));// 最大可借
		}
		else{
			json.put("maximumLimit", 0);
		}
		if (visableTickets.size() > 0) {
			json.put("isTicket", true);
			json.put("TicketSize", visableTickets.size());
			int temp = 0;
			for (Tickets tickets : visableTickets) {
				temp+=tickets.ticketMoney;
			}
			json.put("TicketAllMoney", temp);// 可用券面额
		} else {
			json.put("isTicket", false);
			json.put("TicketSize", 0);
			json.put("TicketAllMoney",0);
		}
		SensorsTracker.trackEvent("BorrowingHomePage", json);		
	} catch (Exception e) {
		e.printStackTrace();
		SensorsTracker.trackException(e.toString(),"BorrowingHomePage");
	}
}
}
