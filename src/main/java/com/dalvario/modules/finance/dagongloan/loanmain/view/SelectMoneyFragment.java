/*
 * Drives the loan amount and term selection screen. Cached amount options are paired by principal
 * into 7-day and longer-term entries; the first two pairs plus a "more" slot become buttons.
 * Picking an amount or a term runs applySelectedMoney, which picks the matching SelectMoney,
 * filters and ranks the held interest-free tickets, preselects the best one and shows the amount
 * to repay. The next button, when logged in and agreed, asks LoanStatusBiz to check order
 * creation. Its LoanCallback answers lead to UserInfoActivity, carrying the amount, days, location
 * and ticket id. onResume reloads tickets and reapplies the selection, and onStop sends a
 * home-page tracking event.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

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
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.util.DateUtils;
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
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.finance.dagongloan.dgddialog.DgdDialog;
import com.dalvario.modules.dagongloan.loanmain.view.DgdProtocolWebViewActivity;
import com.dalvario.modules.finance.dagongloan.loanmain.biz.LoanStatusBiz;
import com.dalvario.modules.finance.dagongloan.loanmain.model.MoneyRange;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.UserInfoActivity;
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
 * 选择借款费用
 */
public class SelectMoneyFragment extends CustomBaseFragment<CustomBaseBiz> implements
		View.OnClickListener, LoanCallback {

	private Button time28Button;
	private TextView timeLeftView, timeRightView, refundView, protocolView,
			dgdWhatView, switchTextView;
	private Button nextButton, currentButton;
	private TextView auditRateView,currentDescView;
	private ImageView switchImage;
	private CheckBox agreeCheckBox;
	/**
	 * Set by the checkbox listener; the next button only submits while this is true.
	 */
	private boolean agreed = false;// 判断是否同意借款协议
	// 默认选中的借款时间和金额
	private int loanAmount = 500, loanDays = 7;
	TicketsDialog ticketDialog = null;

	private LcLoadingDialog loadingDialog;
	private DetermineDetailDialog detailDialog;
	private LocationHelper.LocationCallback lbsListener;
	private LocationHelper locationClient;
	private String lbsLatitude="",lbsLongitude="",lbsCity,lbsAddress;
	private DgdDialog dgdDialog;
	private QuotaModel quota;
	private Tickets selectedTicket;
	/**
	 * Subset of ticketList usable for the current loanAmount, sorted so index 0 is the preselected
	 * ticket.
	 */
	List<Tickets> ticketsAvailable;   //可用优惠卷
	private List<Tickets> ticketList;  //持有优惠券的集合

	/**
	 * Raw cached options, one entry per principal and term, so a 14-day lookup can reuse the same
	 * principal as the 7-day one.
	 */
	private List<SelectMoney> moneyList; //所有的金额的集合,包括days = 7 方便day=14 查询的数据
	/**
	 * One MoneyRange per principal: minMoney holds the 7-day entry and maxMoney the other term;
	 * applySelectedMoney indexes this list by selectedIndex.
	 */
	private List<MoneyRange> allPairs;    //金额的分页
	/**
	 * First two entries of allPairs followed by an empty MoneyRange that backs the "more" button.
	 */
	private List<MoneyRange> shownPairs;   //展示的界面数据
	/**
	 * Number parsed from the audit-rate text; only used to report isOldUser and BorrowMoneyNum
	 * when tracking.
	 */
	private int borrowTimes;
	/**
	 * Principal of the last entry in moneyList, reported as maximumLimit by trackHomePage.
	 */
	private String maximumLimit;
	private SelectMoney selectedMoney;
	
	private RelativeLayout detailLayout;
	private LinearLayout freeTicketLayout;
	private UserLogManager opTracker;
	private ArrayList<Button> moneyButtons;
	/**
	 * Index of the chosen money button; it is used both as a button position and as an index into
	 * allPairs.
	 */
	private int selectedIndex;
	private AdjustGroup moneyGroup;

	@Override
	public CustomBaseBiz createBiz() {
		// Returns a LoanStatusBiz, which is why mvpBiz is later cast to LoanStatusBiz.
		return newLoanBiz();
	}

	/**
	 * @Description: 加载主页业务
	 */
	public LoanStatusBiz newLoanBiz() {
		return new LoanStatusBiz(this, getContext());
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_loanmain_selectmoney;
	}

	@Override
	protected void initViews(View parentView) {
		timeLeftView = getViewByID(R.id.selectmoney_tv_time_left);
		timeRightView = getViewByID(R.id.selectmoney_tv_time_right);
		refundView = getViewByID(R.id.selectmoney_tv_refund);
		nextButton = getViewByID(R.id.selectmoney_btn_next);
		protocolView = getViewByID(R.id.selectmoney_tv_protocol);
		dgdWhatView = getViewByID(R.id.selectmoney_tv_dgd_what);
		time28Button = getViewByID(R.id.selectmoney_tv_time_right_28);

		switchTextView = getViewByID(R.id.selectmoney_item_tv_switch);
		switchImage = getViewByID(R.id.selectmoney_item_switch);
		agreeCheckBox = getViewByID(R.id.cb_confirminfo_agree);
		auditRateView = getViewByID(R.id.tv_auditRate);
		detailLayout=getViewByID(R.id.rl_detial);
		freeTicketLayout=getViewByID(R.id.ll_free_tickets);
		
		currentDescView=getViewByID(R.id.tv_current_desc);
		moneyGroup = (AdjustGroup) getViewByID(R.id.ll_loan_select_money);
	}

	private String firstLoanText="首次借款免利息";  //首次借款免利息的文案
	private String noTicketText="没有可用免息券"; //没有可用免息券的文案
	/**
	 * Last real amount chosen, so a dismissed quota dialog can restore it instead of leaving
	 * "more" selected.
	 */
	private int lastSelectedIndex=0;
	@Override
	protected void initEvents() {
		ticketsAvailable = new ArrayList<Tickets>();
		// The audit-rate text is shown as is; it is parsed only when it does not mention a pass
		// rate.
		String s = DialogDataHelper.loadDialogDatas().auditRate;
		try {
			if(!TextUtil.isEmpty(s)){
				auditRateView.setText(s);
				if(!s.contains("通过率")){
					// Takes the digits between "款" and "次": for "已借款3次" this yields 3. Any text
					// without these markers throws, and the exception is caught, leaving
					// borrowTimes at 0.
					borrowTimes = Integer.parseInt(s.substring(s.indexOf("款")+1, s.indexOf("次")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		UmActionClick("dgd-jiekuan");
		context = getContext();
		loadingDialog = new LcLoadingDialog(context);
		dgdDialog = new DgdDialog(context);
		moneyList = new ArrayList<>();
		selectedMoney=new SelectMoney();
		allPairs = new ArrayList<>();
		shownPairs = new ArrayList<>();
		opTracker=UserLogManager.getInstance();
		lbsListener = new LocationHelper.LocationCallback() {
			@Override
			public void OnLBSResult(int resultCode, String latitude,
					String longitude, String city, String address) {
				lbsLatitude = latitude;
				lbsLongitude = longitude;
				lbsCity = city;
				lbsAddress = address;
			}
		};
		// The callback only stores the result; goToUserInfo sends whatever has arrived by then, so
		// latitude and longitude may still be empty strings and city and address null.
		locationClient = new LocationHelper(lbsListener);
		locationClient.start();

		moneyList = SelectMoneyCache.loadSelectMoney();
		String html = "我同意安心借钱" + "<font color='#399cff'>《借款协议》</font>";
		protocolView.setText(Html.fromHtml(html));
		setOnClickListener(this, timeLeftView, timeRightView, nextButton,
				protocolView, dgdWhatView,time28Button, switchTextView,
				switchImage,detailLayout,freeTicketLayout);
		// Keeps agreed in step with the box and swaps the next button between its active and
		// inactive background.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
				agreed = isChecked;
				if (isChecked) {
					nextButton
							.setBackgroundResource(R.drawable.dgd_btn_red_selector);
				} else {
					nextButton
							.setBackgroundResource(R.drawable.dgd_loan_btn_next);
				}
			}
		});
		// agreed is also set directly, because setChecked fires the listener only when the state
		// actually changes.
		agreeCheckBox.setChecked(true);
		agreed = true;
		quota = QuotaModel.get();
		// isMention 1 and 2 both show the quota change dialog, differing only in the boolean
		// passed; any other value shows nothing.
		if (quota.getIsMention() == 1) {
			new QuotaChangeDialog(getActivity(), quota.getMessage(), true).show();
		} else if (quota.getIsMention() == 2) {
			new QuotaChangeDialog(getActivity(), quota.getMessage(), false).show();
		}
		//设置金额的数据范围
		buildPairs();
		//查询展示的界面的数据
		buildShownPairs();
		// Button creation is posted to moneyGroup's queue, so it runs after initEvents returns
		// rather than inside it.
		postMoneyButtons();
		// A stored "select_dialog" JSON string triggers the claim-quota dialog.
		String claim_quota = sp.get("select_dialog", null);
		if (claim_quota != null) {
			showSelectDialog(claim_quota);
		}

	}

	/**
	 * Binds the short list (shownPairs) with shown set to true, so the third button acts as
	 * "more".
	 */
	private void postMoneyButtons() {
		moneyGroup.post(new Runnable() {
			@Override
			public void run() {
				setupMoneyButtons(shownPairs, true);
			}
		});
	}

	/**
	 * @Description: 设置金额选择按钮View
	 */

	private void setupMoneyButtons(final List<MoneyRange> pairs,final boolean shown) {
		// Clears buttons from any earlier binding, since this is called again when switching to
		// the full list.
		moneyGroup.removeAllViews();
		moneyGroup.bindData(pairs, new AdjustLine.ButtonClickListener() {

			@Override
			public void onButtonClick(Button v) {
				onMoneyButtonSelected(v, shown);
			}
		});
		// moneyButtons is the shared list AdjustGroup.ButtonRegistry.buttons, read after binding,
		// not a private copy.
		moneyButtons = AdjustGroup.ButtonRegistry.buttons;
		if (shown) {
			setPairButtonTexts();
		} else {
			setPlainButtonTexts();
		}
		// Reapplies the highlight to the stored index, but only if that many buttons exist.
		if (moneyButtons.size() > selectedIndex) {
			highlightMoneyButton(moneyButtons.get(selectedIndex));
		}
	}

	/**
	 * Description: 设置全部按钮数据
	 */
	private void setPlainButtonTexts() {

		// Full list mode: each button shows its pair's 7-day principal, or the other term's
		// principal if the 7-day entry is missing.
		for (int i = 0; i < allPairs.size(); i++) {
			currentButton = AdjustGroup.ButtonRegistry.buttons.get(i);
			MoneyRange pairMoney = allPairs.get(i);
			if (allPairs.get(i).minMoney != null) {
				currentButton.setText(pairMoney.minMoney.principal + "元");
			} else if (allPairs.get(i).maxMoney != null) {
				currentButton.setText(pairMoney.maxMoney.principal + "元");
			}
		}
	}

	/**
	 * Description: 设置对儿按钮数据
	 */
	private void setPairButtonTexts() {
		for (int i = 0; i < shownPairs.size(); i++) {
			if (moneyButtons.size() > i) {
				currentButton = moneyButtons.get(i);
			}
			MoneyRange pairMoney = shownPairs.get(i);
			if (currentButton != null) {
				// Position 2 is the empty placeholder pair from buildShownPairs, so it is labelled
				// "更多" rather than with an amount.
				if (i == 2) {
					currentButton.setText("更多");
				} else if (pairMoney.minMoney != null) {
					currentButton.setText(pairMoney.minMoney.principal + "元");
				} else if (pairMoney.maxMoney != null) {
					currentButton.setText(pairMoney.maxMoney.principal + "元");
				}
			}
		}
	}

	/**
	 * @Description: 弹出 认领额度dialog
	 */
	private void showSelectDialog(String claim_quota) {
		try {
			JSONObject jsonObject = new JSONObject(claim_quota.toString());
			if (jsonObject != null) {
				// Nothing is shown unless the JSON has a non-null "title"; malformed JSON is
				// ignored.
				if (!jsonObject.isNull("title")) {
					String title = JsonUtil2.getString(jsonObject, "title");
					String content = JsonUtil2.getString(jsonObject, "message");
					new ClaimQuotaDialog(context, content, title).show();
				}
			}
		} catch (JSONException e) {

		}

	}

	/**
	 * Description: 构建金额字段分页
	 */
	private void buildPairs() {
		// Pairs every two entries with equal principal. For example, [500/7, 500/14, 1000/7,
		// 1000/14] gives two pairs: 500 (7-day min, 14-day max) and 1000. Each later entry with
		// the same principal adds its own pair.
		for (int i = 0; i < moneyList.size(); i++) {
			SelectMoney sourceMoney = moneyList.get(i);
			int j;
			for (j = i + 1; j < moneyList.size(); j++) {
				SelectMoney secondMoney = moneyList.get(j);
				if (sourceMoney.principal.equals(secondMoney.principal)) {
					MoneyRange pair = new MoneyRange();
					// Whichever of the two entries is the 7-day one becomes minMoney, whatever
					// their order in the cache.
					if (sourceMoney.loanDays == 7) {
						pair.minMoney = sourceMoney;
						pair.maxMoney = secondMoney;
					} else {
						pair.minMoney = secondMoney;
						pair.maxMoney = sourceMoney;
					}
					allPairs.add(pair);
				}
			}
			// 设置最大额
			if (i == moneyList.size() - 1) {
				maximumLimit = moneyList.get(i).principal;
			}
		}
	}

	/**
	 * @Description: 构建对应显示金额字段分页
	 */
	private void buildShownPairs() {
		// With fewer than two pairs, no amounts are copied and shownPairs holds only the "more"
		// placeholder.
		if (allPairs.size() >= 2) {
			for (int i = 0; i < 2; i++) {
				shownPairs.add(allPairs.get(i));
			}
		}
		shownPairs.add(new MoneyRange());
	}

	/**
	 * @Description: 点击对应按钮事件
	 */
	private void onMoneyButtonSelected(Button v, boolean shown) {
		// The clicked button's id is treated as its position.
		selectedIndex = v.getId();
		// Index 2 is "more" in the short list, so it is not remembered as a real choice.
		if(selectedIndex!=2){
			lastSelectedIndex=selectedIndex;
		}		
		highlightMoneyButton(v);
		if (selectedIndex == 0) {
			SensorsTracker.trackClick("借款首页-借500元", v);
		} else if (selectedIndex == 1) {
			SensorsTracker.trackClick("借款首页-借1000元", v);
		} else if (shown) {
			SensorsTracker.trackClick("借款首页-借更多", v);
		}
		if (shown) {
			if (selectedIndex == 2) {
				// When quota.isUpMethod() is true, "more" only explains how to raise the quota; on
				// dismiss the previous amount is reselected and applied again.
				if (quota.isUpMethod()) {
					final HowQuotaDialog dialog = new HowQuotaDialog(context, quota.getUpMessage());
					dialog.show();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							selectedIndex = lastSelectedIndex;
							if (moneyButtons.size() > selectedIndex) {
								highlightMoneyButton(moneyButtons.get(selectedIndex));
							}
							applySelectedMoney();
						}
					});
				}
				else {
					// Otherwise the screen switches to the full amount list after a 500 ms loading
					// pause.
					loadingDialog.show("加载中", false);
					final java.util.Timer time = new Timer();
					TimerTask task = new TimerTask() {
						// TimerTask runs off the main thread, so UI work is posted to the
						// activity. If the fragment is no longer attached, getActivity is null and
						// the timer is cancelled.
						public void run() {
							final Activity activity = getActivity();
							if (activity == null) {
								time.cancel();
								return;
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadingDialog.dismiss();
									// Preselects the third amount when it exists, for example 1500
									// in a 500/1000/1500 list; otherwise it falls back to the
									// first.
									if (allPairs.size() > 2) {
										selectedIndex = 2;
									} else {
										selectedIndex = 0;
									}
									setupMoneyButtons(allPairs, false);
									applySelectedMoney();
									// Cancelling after the single run stops the Timer's background
									// thread.
									time.cancel();
								}
							});
						}
					};
					time.schedule(task, 500);
				}
			}
			else {
				applySelectedMoney();
			}
		}
		else {
			// In the full list every button is a real amount, so it applies directly.
			applySelectedMoney();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
			case R.id.ll_free_tickets:
				// During the first-loan interest-free period, tickets are not offered at all.
				if (FashionStatue.Builder().isInterest) {
					showShortToast(firstLoanText);
				} else {
					SensorsTracker.trackClick("借款首页-免息卷", freeTicketLayout);
					if (ticketsAvailable != null && ticketsAvailable.size() != 0) {
						ticketDialog = new TicketsDialog(getContext(), loanAmount, loanDays, ticketsAvailable);
						ticketDialog.show();
						ticketDialog.setListener(new TicketsDialog.TicketsListener() {
							// 选中优惠卷
							@Override
							public void onSubmit(Tickets ticket) {
								// Compared by identity, so only the submitted ticket stays
								// checked.
								for (int i = 0; i < ticketsAvailable.size(); i++) {
									ticketsAvailable.get(i).isCkecked = false;
									if (ticketsAvailable.get(i) == ticket) {
										ticketsAvailable.get(i).isCkecked = true;
									}
								}
								selectedTicket = ticket;
								ticketDialog.dismiss();
								currentDescView.setText("正在使用"+ticket.ticketMoney+"元免息卷");
								// Shows the repayment minus the ticket: paymentAccout 520 with a
								// 20 ticket shows "500元(已减免20元)".
								refundView.setText((selectedMoney.paymentAccout - ticket.ticketMoney) + "元(已减免" + ticket.ticketMoney + "元)");
							}
						});
					} else {
						showShortToast(noTicketText);
					}
				}
				break;
			case R.id.selectmoney_item_switch:
			case R.id.selectmoney_item_tv_switch:
			case R.id.rl_detial:
				SensorsTracker.trackClick("借款首页-应还详情",switchTextView);
				DetermineDetailDialog.Bulid builder;
				// Uses the option's dueDay when present; otherwise it uses today plus loanDays.
				String refundDay = TextUtil.isEmpty(selectedMoney.dueDay) ? com.dalvario.dgq.util.DateUtils.addDays(
						com.dalvario.dgq.util.DateUtils.formatDate(new Date()),loanDays) : selectedMoney.dueDay;

				builder = new DetermineDetailDialog.Bulid(context).withTitle("借款详情")
						.withLoanAmount(loanAmount + "")
						.withDay(refundDay)
						.withTrial(DoubleFormat(selectedMoney.vettingFee) + "元")
						.withManageExpense(
								DoubleFormat(selectedMoney.mangeFee) + "元")
						.withLateFee("0元").withFine("0元")
						.withXifei(DoubleFormat(selectedMoney.interest) + "元")
						.withConfirmText("知道了");
				if (selectedTicket != null) {
					builder.withFreeTickets(selectedTicket.ticketMoney + "元");
				} else {
					builder.withFreeTickets("0元");
				}
				if (FashionStatue.Builder().isInterest) {
					builder.withInterestDetail(true);
					builder.withAmountMoney(SwitchConfig.getAmountLabel(loanAmount, loanDays));
				} else {
					builder.withInterestDetail(false);
				}
				detailDialog = builder.build();
				detailDialog.show();
				detailDialog.setListener(new DetermineDetailDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						detailDialog.dismiss();
					}
				});
				break;
			case R.id.selectmoney_btn_next:
				SensorsTracker.trackClick("确认借款下一步", nextButton);
				if (BaseApp.isLogin()) {
					dgq_mgr.insertOpLog("391", OpType.onClick);
					if (agreed) {
						// Disabled until a LoanStatusBiz callback or onResume enables it again, so
						// repeated taps do not send repeated checks.
						nextButton.setClickable(false);
						nextButton.setEnabled(false);
						opTracker.saveLog("012", "", "", OP_type.onClick);
						((LoanStatusBiz) mvpBiz).checkCanCreateOrder();
					} else {
						showShortToast("请先同意安找工作借款协议");
					}
				} else {
					// A logged-out user goes to login, and the host activity is finished.
					startActivity(LoginActivity.class);
					getActivity().finish();
				}
				break;
			case R.id.selectmoney_tv_dgd_what:
				// 什么是安心借钱
				new LoanTipDialog(context, true, R.style.dgq_dialogP).show();
				break;
			case R.id.selectmoney_tv_protocol:
				SensorsTracker.trackClick("借款首页-借款协议",protocolView);
				try {
					UmActionClick("shouye-xieyi");
					Intent intent = new Intent();
					intent.setClass(context, DgdProtocolWebViewActivity.class);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				opTracker.saveLog("004", "", "", OP_type.onClick);
				break;
			case R.id.selectmoney_tv_time_left:
				// Changing the term makes applySelectedMoney switch between the pair's minMoney (7
				// days) and maxMoney.
				loanDays = 7;
				highlightTimeButtons(timeLeftView, timeRightView);
				applySelectedMoney();
				SensorsTracker.trackClick("借款首页-借7天",timeLeftView);
				opTracker.saveLog("002", "", "", OP_type.onClick);
				break;
			case R.id.selectmoney_tv_time_right:
				loanDays = 14;
				highlightTimeButtons(timeRightView, timeLeftView);
				SensorsTracker.trackClick("借款首页-借14天",timeRightView);
				applySelectedMoney();
				opTracker.saveLog("003", "", "", OP_type.onClick);
				break;
			case R.id.selectmoney_tv_time_right_28:
				SensorsTracker.trackClick("借款首页-借28天", time28Button);
				UmActionClick("dgd_28tian");
				opTracker.saveLog("042","","",OP_type.onClick);
				// Only shows an explanatory dialog with today's date and the date 28 days later;
				// loanDays is left unchanged.
				String dateStr = DateUtils.formatDate(new Date());
				final String dateEnd = DateUtils.addDays(dateStr, 28);
				new ContentDialog(getContext(),"- " + dateStr + "日 申请" + loanAmount + "元 14天借款","- 借款通过后申请延期入职14天","- 最迟入职时间为：" + dateEnd + "日").show();
				break;
		}
	}

	/**
	 * @Description: 根据选择的金额
	 */
	private void applySelectedMoney(){
		// Resolves the option for selectedIndex and loanDays, then rebuilds the ticket choice and
		// repayment text. An index past the end of allPairs only shows a toast.
		if (allPairs.size() > selectedIndex) {
			if (loanDays == 7) {
				selectedMoney = allPairs.get(selectedIndex).minMoney;
			} else {
				selectedMoney = allPairs.get(selectedIndex).maxMoney;

			}
			if (selectedMoney == null) {
				showShortToast("获取数据失败!");
				return;
			}
			if (!TextUtil.isEmpty(selectedMoney.principal)) {
				// Every amount change clears the previous ticket choice before filtering again.
				loanAmount = Integer.parseInt(selectedMoney.principal);
				ticketsAvailable.clear();
				selectedTicket = null;
				// 筛选出可用免息卷
				if (ticketList != null && ticketList.size() > 0) {
					for (int i = 0; i < ticketList.size(); i++) {
						// A ticket applies when its ticketAllMoney equals the amount or is 0.
						if (ticketList.get(i).ticketAllMoney == loanAmount || ticketList.get(i).ticketAllMoney == 0) {
							ticketsAvailable.add(ticketList.get(i));
						}
					}
					Collections.sort(ticketsAvailable, new Comparator() {
						@Override
						public int compare(Object lhs, Object rhs) {
							return compareTickets((Tickets) lhs, (Tickets) rhs);
						}

						public int compareTickets(Tickets lhs, Tickets rhs) {
							int result = 0;
							// Orders by ticketMoney descending, then by ticketAllMoney descending,
							// then by DateUtil2.compareDates on invalidate. For example, a 20
							// ticket sorts before a 10 ticket.
							if (rhs.ticketMoney > lhs.ticketMoney) {
								result = 1;
							} else if (rhs.ticketMoney == lhs.ticketMoney) {
								if (lhs.ticketAllMoney < rhs.ticketAllMoney) {
									result = 1;
								} else if (lhs.ticketAllMoney == rhs.ticketAllMoney) {
									if (DateUtil2.compareDates(rhs.invalidate, lhs.invalidate) > 0) {
										result = 1;
									} else if (DateUtil2.compareDates(rhs.invalidate, lhs.invalidate) < 0) {
										result = -1;
									}
								} else if (lhs.ticketAllMoney > rhs.ticketAllMoney) {
									result = -1;
								}
							} else if (rhs.ticketMoney < lhs.ticketMoney) {
								result = -1;
							}
							return result;
						}
					});
					for (int i = 0; i < ticketsAvailable.size(); i++) {
						ticketsAvailable.get(i).isCkecked = false;
					}
					// The top ticket is always preselected, even in interest-free mode, where the
					// text shows the full repayment instead of the discount.
					if (ticketsAvailable != null && ticketsAvailable.size() > 0) {
						ticketsAvailable.get(0).isCkecked = true;
						selectedTicket=ticketsAvailable.get(0);
						if (FashionStatue.Builder().isInterest) {
							currentDescView.setText(firstLoanText);
							currentDescView.setTextColor(Color.parseColor("#399cff"));
							refundView.setText(selectedMoney.paymentAccout + "元");
						} else {
							freeTicketLayout.setClickable(true);
							freeTicketLayout.setEnabled(true);
							currentDescView.setText("正在使用"+ticketsAvailable.get(0).ticketMoney+"元免息卷");
							refundView.setText((selectedMoney.paymentAccout - ticketsAvailable.get(0).ticketMoney) + "元(已减免" + ticketsAvailable.get(0).ticketMoney + "元)");
						}
					} else {
						if(FashionStatue.Builder().isInterest){
							currentDescView.setText(firstLoanText);
							refundView.setText(selectedMoney.paymentAccout + "元");
						}else{
							currentDescView.setText(noTicketText);
							refundView.setText(selectedMoney.paymentAccout + "元");
						}
					}
				} else {
					if(FashionStatue.Builder().isInterest){
						currentDescView.setText(firstLoanText);
						refundView.setText(selectedMoney.paymentAccout + "元");
					}else{
						currentDescView.setText(noTicketText);
						refundView.setText(selectedMoney.paymentAccout + "元");
					}
				}
			} else {
				showShortToast("获取金额失败!");
			}


		} else {
			showShortToast("获取数据失败!");
		}

	}

	/**
	 * 选中的金额按钮字体变白色、背景变蓝色，其余按钮恢复默认样式
	 */
	private void highlightMoneyButton(Button Button) {
		Button.setTextColor(context.getResources().getColor(R.color.white));
		Button.setBackgroundResource(R.drawable.dgd_bg_btn_blue);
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

	/**
	 * Restyles the pair of term buttons, highlighting the chosen one.
	 */
	private void highlightTimeButtons(TextView selectedBtn, TextView otherBtn) {
		selectedBtn.setTextColor(Color.parseColor("#FFFFFF"));
		otherBtn.setTextColor(Color.parseColor("#adbccc"));
		selectedBtn.setBackgroundResource(R.drawable.dgd_bg_btn_blue);
		otherBtn.setBackgroundResource(R.drawable.loan_select_money_btn_condition);
	}

	@Override
	public void showLoading() {
		// 成功点击立即借款
		nextButton.setClickable(false);
		nextButton.setEnabled(false);
		UmActionClick("lijijiekuan-success");
		((LoanStatusBiz) mvpBiz).updateCompanyInfo();
		
	}

	@Override
	public void showLoadingMessage(String str) {
		// 点击立即借款失败
		UmActionClick("lijijiekuan-Not");
		// Failure re-enables the button, shows the reason in a dialog and tracks it.
		nextButton.setClickable(true);
		nextButton.setEnabled(true);
		showErrorDialog(str);
		trackLoanConfirm(false,str);
	}

	@Override
	public void hideLoading() {
		// The two callbacks differ only in the dgdIsFirstInfo flag stored before going to the user
		// info page.
		sp.put("dgdIsFirstInfo", true);
		goToUserInfo();
	}

	@Override
	public void showErrorMessage(String str) {
		sp.put("dgdIsFirstInfo", false);
		goToUserInfo();
	}

	@Override
	public void showEmpty() {
		// A stored dgdGetOderTrue goes straight to user info; otherwise order info is loaded
		// first.
		sp.put("dgd_isoverorder", false);
		boolean isorder = sp.get("dgdGetOderTrue", false);
		if (isorder) {
			goToUserInfo();
		} else {
			((LoanStatusBiz) mvpBiz).loadOrderInfo();
		}
	}

	@Override
	public void showContent() {
		sp.put("dgdIsFirstInfo", false);
		((LoanStatusBiz) mvpBiz).loadUserData();
	}

	@Override
	public void refresh() {
		goToUserInfo();
	}

	@Override
	public void showEmptyMessage(String str) {
		showShortToast(str);
	}

	/**
	 * 跳转到个人信息页
	 */
	private void goToUserInfo() {
		// Callbacks can arrive after the fragment is detached; the isAdded check avoids starting
		// an activity then.
		if (isAdded()) {
			trackLoanConfirm(true,"无");
			UmActionClick("xin-gerenxinxi");
			opTracker.saveLog("040", "", "", OP_type.onClick);
			Intent intent = new Intent(context, UserInfoActivity.class);
			intent.putExtra("is_select", true);
			intent.putExtra("money", loanAmount);
			intent.putExtra("time", loanDays);
			intent.putExtra("dgdLat", lbsLatitude);
			intent.putExtra("dgdLng", lbsLongitude);
			intent.putExtra("dgdCity", lbsCity);
			intent.putExtra("dgdAddress", lbsAddress);
			// With no ticket, a Tickets with id 0 is stored and sent, so later tracking treats it
			// as no ticket used.
			if(selectedTicket==null){
				selectedTicket=new Tickets();
				selectedTicket.id=0;
			}
			intent.putExtra("ticket_id",selectedTicket.id);
			startActivity(intent);
		}
	}

	/**
	 * @param flag 点击确认借款是否成功,errorMsg=失败原因
	 * @Description: 点击确认借款的埋点
	 */
	private void trackLoanConfirm(boolean flag,String errorMsg){
		JSONObject json=new JSONObject();
		try {
			json.put("LoanAmount",loanAmount);
			json.put("LoanDay",loanDays);
			// ReturnDue is reduced only for a real ticket (id > 0); a null ticket and the id-0
			// placeholder both report the full payment.
			if(selectedTicket==null){
				json.put("isUserTicket",false);
				json.put("ReturnDue",selectedMoney.paymentAccout);
				json.put("UserTicketMoney",0);
			}else if(selectedTicket.id>0){
				json.put("isUserTicket",true);
				json.put("UserTicketMoney",selectedTicket.ticketMoney);
				json.put("ReturnDue",(selectedMoney.paymentAccout-selectedTicket.ticketMoney));
			}else{
				json.put("isUserTicket",false);
				json.put("UserTicketMoney",0);
				json.put("ReturnDue",selectedMoney.paymentAccout);
			}
			json.put("isSuccess",flag);
			json.put("errorMessage",errorMsg);
			SensorsTracker.trackEvent("ConfirmLoanEvent", json);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 显示错误的dialog
	 */
	private void showErrorDialog(String content) {
		// The error dialog's result is ignored.
		dgdDialog.show(content, new DgdDialog.ResultCallback() {
			@Override
			public void onResult(int which) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Enables the next button again after returning from another screen.
			nextButton.setClickable(true);
			nextButton.setEnabled(true);
			ticketList = DialogDataHelper.getHoldTickets();
			if (ticketList != null && ticketList.size() > 0) {
				// Walks backwards so removing an element does not skip the next one.
				for (int i = ticketList.size() - 1; i >= 0; i--) {
					// ticketType is split on "&": part 0 becomes ticketAllMoney and part 1 becomes
					// ticketMoney, so "500&20" gives 500 and 20. A malformed value throws, and
					// applySelectedMoney is then skipped.
					ticketList.get(i).ticketMoney = Integer.parseInt(ticketList.get(i).ticketType.split("&")[1]);
					ticketList.get(i).ticketAllMoney = Integer.parseInt(ticketList.get(i).ticketType.split("&")[0]);
					// Tickets with status -1 are dropped.
					if (ticketList.get(i).status == -1) {
						ticketList.remove(i);
					}
				}
				if (ticketList != null && ticketList.size() > 0) {
					for (int i = ticketList.size() - 1; i >= 0; i--) {
						// Drops tickets for which daysBetween(invalidate, current date) is
						// positive.
						if (com.dalvario.dgq.util.DateUtils.daysBetween(ticketList.get(i).invalidate,DateUtil2.getCurrentDate()) > 0) {
							ticketList.remove(i);
						}
					}
				}
			}
			// Applies the current selection again so the refreshed ticket list affects the text
			// shown.
			applySelectedMoney();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		trackHomePage();
	}

	/**
	 * @Description: 借款主页的数据
	 */
	private void trackHomePage() {
		JSONObject json = new JSONObject();
		try {
			json.put("isInterest", FashionStatue.Builder().isInterest);
			if (borrowTimes > 0) {
				json.put("isOldUser", true);
			} else {
				json.put("isOldUser", false);
			}
			json.put("BorrowMoneyNum", borrowTimes);
			// isMention is true only for value 1, even though value 2 also showed a dialog.
			if (QuotaModel.get().getIsMention() == 1) {
				json.put("isMention", true);
			} else {
				json.put("isMention", false);
			}
			if (!TextUtil.isEmpty(maximumLimit)) {
				json.put("maximumLimit", Integer.valueOf(maximumLimit));
			} else {
				json.put("maximumLimit", 0);
			}
			int ticketMoney = 0;
			// Reports how many tickets fit the current amount and their summed ticketMoney; for
			// example, 20 and 10 give 2 and 30.
			if (ticketsAvailable.size() > 0) {
				json.put("isTicket", true);
				json.put("TicketSize", ticketsAvailable.size());
				for (Tickets tickets1 : ticketsAvailable) {
					ticketMoney = ticketMoney + tickets1.ticketMoney;
				}
				json.put("TicketAllMoney", ticketMoney);
			} else {
				json.put("isTicket", false);
				json.put("TicketSize", 0);
				json.put("TicketAllMoney", 0);
			}

			SensorsTracker.trackEvent("BorrowingHomePage", json);
		} catch (Exception e) {
			e.printStackTrace();
			SensorsTracker.trackException(e.toString(), "BorrowingHomePage");

		}
	}
}
