/*
 * Drives the withdrawal screen, where the user confirms the terms and claims the money for the
 * cached order. initEvents loads the order, fills in the user's name, masked ID and fees, and
 * either shows the waiting-for-payment layout or starts a 20-second countdown that keeps the claim
 * button inactive. The claim button sends requestCash only when the countdown is over and the box
 * is ticked, and the result comes back through the WithdrawalsView callbacks. A local "reddot"
 * broadcast reloads the order, which can move the user to repayment or to the loan entrance.
 */
package com.dalvario.modules.finance.dagongloan.withdrawals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.contract.view.LookContractActivity;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

public class WithdrawalsFragment extends CustomBaseFragment implements View.OnClickListener, WithdrawalsView {
	private CheckBox agreeCheck;

	private TextView twoTipTv;
	private TextView oneTipTv;
	private TextView threeTip3Tv, threeTip2Tv, threeTipDetailTv;
	private TextView protocolTv;
	private TextView nextBtn;
	private TextView descTv, titleTv, titleDescTv, exampleTv;
	private LinearLayout tixianLayout;
	private ScrollView tixianScroll;
	// 姓名 身份证号 期限天数 借款期限
	private String userName = "张三";
	private String maskedIdCard = "110000********0000";
	private String deadlineDays = "14";
	private String deadlineDate = "2017-12-13";
	private TextView idNoAgreeTv;
	private LinearLayout goneLayout;
	private Timer timer;

	// 倒计时
	private int countdown = 20;
	private OrderNumber order;
	/** 更新消息服务 */
	private OnreshMessage receiver;
	/** 更新消息服务 */
	private LocalBroadcastManager broadcastManager;

	/**
	 * Reacts only to the "reddot" action, by reloading the order through the biz layer.
	 */
	public class OnreshMessage extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("reddot".equals(intent.getAction())) {
				((WithdrawalsBiz) mvpBiz).requestOrder();
			}
		}
	}

	@Override
	public CustomBaseBiz createBiz() {
		return newBiz();
	}

	public WithdrawalsBiz newBiz() {
		return new WithdrawalsBiz(this, context);
	}

	@Override
	protected void initViews(View view) {
		descTv = (TextView) getViewByID(R.id.tv_desc);
		goneLayout = (LinearLayout) getViewByID(R.id.ll_gone);
		twoTipTv = (TextView) getViewByID(R.id.tv_two_tip);
		oneTipTv = (TextView) getViewByID(R.id.tv_three_tip_1);
		threeTip2Tv = (TextView) getViewByID(R.id.tv_three_tip_2);
		threeTip3Tv = (TextView) getViewByID(R.id.tv_three_tip_3);
		threeTipDetailTv = (TextView) getViewByID(R.id.tv_three_tip_detail);
		protocolTv = (TextView) getViewByID(R.id.selectmoney_tv_protocol);
		nextBtn = (TextView) getViewByID(R.id.examineactivity_btn_next);
		agreeCheck = (CheckBox) getViewByID(R.id.cb_confirminfo_agree);
		titleTv = (TextView) getViewByID(R.id.tv_big_title);
		titleDescTv = (TextView) getViewByID(R.id.tv_big_title_desc);
		exampleTv = (TextView) getViewByID(R.id.tv_three_tip_shili);
		tixianLayout = (LinearLayout) getViewByID(R.id.ll_tixian);
		tixianScroll = (ScrollView) getViewByID(R.id.scr_tixian);
		idNoAgreeTv = (TextView) getViewByID(R.id.tv_id_no_agree_tip);

		agreeCheck.setChecked(false);
		// 如果没有找到工作
		twoTipTv.setText(Html.fromHtml("如果 <font color='#f15b40'>没有找工作</font> ，本人同意："));

		// 我承诺以上内容，并同意
		protocolTv.setText(Html.fromHtml("<font color='#f15b40'> 我承诺以上内容</font>，并同意 <font color='#046fdb'>定金合同</font>和<font color='#046fdb'>服务合同</font>"));

		protocolTv.setOnClickListener(this);

		exampleTv.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered in initEvents, so it must be removed here to stop callbacks
		// into a destroyed fragment.
		broadcastManager.unregisterReceiver(receiver);
		// The timer exists only when the order was not yet awaiting payment.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void initEvents() {
		// Every later step reads this order, so it must be loaded before the fields below are set.
		order = OrderNumberCache.loadOrderNumber();
		receiver = new OnreshMessage();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("reddot");

		broadcastManager = LocalBroadcastManager.getInstance(getContext());
		broadcastManager.registerReceiver(receiver, myIntentFilter);

		userName = order.name;
		maskedIdCard = WithdrawalsFragment.maskIdCard(order.idCard);
		// The (int) cast drops any fractional part of the summed fees before they are shown.
		threeTip2Tv.setText("2、支付" + (int) (order.mangeFee + order.vettingFee + order.interest) + "元找工作服务费。");

		// The deadline is always 14 days from today, matching the fixed deadlineDays text.
		deadlineDate = DateUtils.addDays(DateUtils.todayDate(), 14);
		oneTipTv.setText("1、" + deadlineDate + "日前归还1000元定金");

		// 服务内容里面的详细文字
		String timeStr = "本人" + userName + "（身份证号" + maskedIdCard + "）承诺在" + deadlineDays + "天内（" + deadlineDate + "前）到乐业找工作网门店报道入职，并工作满约定天数。";
		SpannableString spannableInfo = new SpannableString(timeStr);
		// "本人" is 2 characters, so the name is underlined from 2 to 2 + its length; for "张三" that
		// is 2 to 4.
		spannableInfo.setSpan(new UnderlineSpan(), 2, userName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableInfo.setSpan(new UnderlineSpan(), 2, userName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// "（身份证号" adds 5 more characters, so for a 2-character name and an 18-character masked ID
		// the underline runs from 9 to 27.
		spannableInfo.setSpan(new UnderlineSpan(), userName.length() + 2 + 5, userName.length() + 2 + 5 + maskedIdCard.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableInfo.setSpan(new UnderlineSpan(), userName.length() + 2 + 5, userName.length() + 2 + 5 + maskedIdCard.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		descTv.setText(spannableInfo);

		nextBtn.setOnClickListener(this);

		threeTipDetailTv.setOnClickListener(this);

		agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
				SensorsTracker.trackClick("JR-提现-勾选");
				// The button turns red only when both conditions hold; the timer applies the same
				// check when the countdown ends.
				if (isChecked && countdown <= 0) {
					nextBtn.setBackgroundResource(R.drawable.dgd_btn_red_selector);
				} else {
					nextBtn.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
				}
			}
		});

		// 是否是待打款
		if (order.status == 139) {
			agreeCheck.setChecked(true);
			agreeCheck.setClickable(false);
			nextBtn.setText("财务打款中，请耐心等候");
			tixianLayout.setVisibility(View.VISIBLE);
			tixianScroll.setVisibility(View.GONE);
		} else {
			tixianLayout.setVisibility(View.GONE);
			tixianScroll.setVisibility(View.VISIBLE);

			timer = new Timer();
			// The first tick comes after one second and then once every second.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Timer tasks run off the main thread, so posting to a view moves the
					// countdown and the view updates onto the UI thread.
					protocolTv.post(new Runnable() {
						@Override
						public void run() {
							countdown--;
							nextBtn.setText("立即领钱（" + countdown + "s)");

							if (countdown <= 0) {// 倒计时完
								// Cancelling here stops further ticks, so countdown never drops
								// below zero.
								timer.cancel();
								nextBtn.setText("立即领钱");
								if (agreeCheck.isChecked()) {
									nextBtn.setBackgroundResource(R.drawable.dgd_btn_red_selector);
								}
							}
						}
					});
				}
			}, 1000, 1000);
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
			case R.id.examineactivity_btn_next:// 领钱按钮
				// Once payment is pending, taps show a toast and never send a second cash request.
				if (order.status == 139) {
					showShortToast("亲，正在打款哦，请耐心等候~");
				} else {
					SensorsTracker.trackClick("JR-提现-立即领钱");
					// Taps during the countdown are tracked but otherwise ignored.
					if (countdown > 0) {
						break;
					}
					if (!agreeCheck.isChecked()) {
						showShortToast("请确认已勾选");
					} else {
						showLoadingDialog("正在加载", true);
						((WithdrawalsBiz) mvpBiz).requestCash(order.id + "");
					}
				}
				break;
			case R.id.selectmoney_tv_protocol:// 协议
				SensorsTracker.trackClick("JR-提现-定金协议");
				try {
					Intent intent = new Intent(context, LookContractActivity.class);
					// The contract screen gets the whole order as an extra; any failure to start
					// it is printed and the tap does nothing.
					intent.putExtra("order", order);
					context.startActivity(intent);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case R.id.tv_three_tip_detail:// 详细
				SensorsTracker.trackClick("JR-提现-服务内容");
				InfoDialog detailDialog = new InfoDialog(context, "找工作服务", "1、VIP专属客服服务（含资料免费复印等）\n2、用工单位信息介绍\n3、代为用户递交面试申请\n4、安排免费住宿1晚（限定合作旅店）\n5、联系用人单位安排面试接送\n6、更换工作咨询服务\n7、个人职业发展及人才咨询服务");
				detailDialog.show();
				break;
			case R.id.tv_three_tip_shili:// 示例
				SensorsTracker.trackClick("JR-提现-示例");
				InfoDialog shiliDialog = new InfoDialog(context, "示例", "用户小王，今日领取1000元入职奖励定金。\n\n14天内到乐业找工作网门店报到入职富士康（假设当日入职约定工作满45个工作日，总入职奖励3800元）。\n\n小王工作满45个工作日，乐业平台告知已出在职名单后，平台发放剩余2800元入职奖励。");
				shiliDialog.show();
				break;
			default:
				break;
		}
	}

	/**
	 * 脱敏身份证号
	 */
	public static String maskIdCard(String cid) {
		// Keeps the first 6 and last 4 characters and stars the middle, so the length stays the
		// same. An 18-character ID keeps characters 0 to 5 and 14 to 17 around 8 stars, a
		// 15-character ID keeps 0 to 5 and 11 to 14 around 5 stars. Any other length is returned
		// unchanged, and empty input gives "".
		String result = "";
		if (TextUtil.isEmpty(cid))
			return result;
		if (cid.length() == 15) {
			result = cid.substring(0, 6) + "*****" + cid.substring(11, 15);
		} else if (cid.length() == 18) {
			result = cid.substring(0, 6) + "********" + cid.substring(14, 18);
		} else {
			result = cid;
		}
		return result;
	}

	@Override
	public void onError(String message) {
		removeLoadDialog();
		showShortToast(message);
	}

	@Override
	public void onPaymentPending(OrderNumber order) {
		removeLoadDialog();
		// The returned order is not used. Marking the held order 139 makes later taps show the
		// waiting toast.
		this.order.status = 139;
		tixianLayout.setVisibility(View.VISIBLE);
		tixianScroll.setVisibility(View.GONE);
		agreeCheck.setClickable(false);
		nextBtn.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
		nextBtn.setText("财务打款中，请耐心等候");
	}

	@Override
	public void onRepaymentRequired(OrderNumber order) {
		// Only pid 3 leads to the repayment screen and closes this one; other values leave the
		// screen as it is.
		if (order.pid == 3) {
			startActivity(RepaymentActivity_new.class);
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	@Override
	public void onNavigateEntrance(int status) {
		// Only status 4 sends the user to the loan entrance; other failure statuses are ignored.
		if (status == 4) {
			if (getActivity() != null) {
				Intent intent = new Intent();
				intent.setClass(getContext(), DgdEntranceActivity.class);
				startActivityForResult(intent, 500);
				getActivity().finish();
			}
		}
	}

	@Override
	protected int getLayoutID() {
		return R.layout.withdrawals_fragment_layout;
	}
}
