/*
 * Builds a loan-detail confirmation dialog from preformatted text values. The nested Bulid
 * collects the strings and flags, build() passes them to the private constructor, and setupViews,
 * run from onCreate, finds the rows, fills them and decides which rows show. Fee rows whose text
 * reads exactly as zero yuan are hidden. The showInterestDetail flag swaps three other rows for an
 * amount row and a borrow-and-repay interest row. The confirm button only reports to
 * OnConfirmListener, so the dialog never dismisses itself, and the window is widened to 90% of the
 * screen width.
 */
package com.dalvario.modules.dagongloan.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DetermineDetailDialog extends Dialog {
	private Context context;

	private TextView title, loanAmount, day, trial, manageExpense,
			interestExpenses, interest, amountMoney;
	private TextView lateFee, fine;
	private RelativeLayout  interestLayout;
	private Button confirmButton;

	private OnConfirmListener listener;

	private String titleText, dayText, trialText, loanText, manageExpenseText,
			lateFeeText, confirmText, fineText, xifeiText, freeTicketsText, amountMoneyText;

	private TextView freeTicketsExpenses;
	private RelativeLayout freeTicketsLayout, quickXinshenLayout,
			accountLayout;
	private RelativeLayout  amountLixiLayout;

	private RelativeLayout lateFeeLayout,fineLayout,xifeiLayout;

	private boolean showInterestDetail = false;

	/**
	 * Private, so instances come only from Bulid.build(), and every text is stored as given
	 * without formatting.
	 */
	private DetermineDetailDialog(Context context, String titleText,
								  String loanText, String  dayText, String trialText,
								  String manageExpenseText, String lateFeeText, String fineText, String xifeiText, String freeTicketsText, String confirmText, String amountMoneyText, boolean showInterestDetail) {
		super(context, R.style.dgq_dialog);
		this.context = context;
		this.titleText = titleText;
		this.dayText = dayText;
		this.trialText = trialText;
		this.loanText = loanText;
		this.manageExpenseText = manageExpenseText;
		this.lateFeeText = lateFeeText;
		this.confirmText = confirmText;
		this.fineText = fineText;
		this.xifeiText = xifeiText;
		this.freeTicketsText = freeTicketsText;
		this.amountMoneyText = amountMoneyText;
		this.showInterestDetail = showInterestDetail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	public void setupViews() {
		// Must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dagongloan__determine_detail_dialog, null);
		setContentView(view);
		title = (TextView) findViewById(R.id.title);
		loanAmount = (TextView) findViewById(R.id.determinedetaildialog_tv_loan_amount);
		day = (TextView) findViewById(R.id.determinedetaildialog_tv_day);
		trial = (TextView) findViewById(R.id.determinedetaildialog_tv_trial);
		manageExpense = (TextView) findViewById(R.id.determinedetaildialog_tv_mamage_expense);
		interestExpenses = (TextView) findViewById(R.id.determinedetaildialog_tv_interest_expenses);
		lateFee = (TextView) findViewById(R.id.determinedetaildialog_tv_late_fee);
		lateFeeLayout = (RelativeLayout) findViewById(R.id.determinedetaildialog_rl_late_fee);
		fine = (TextView) findViewById(R.id.determinedetaildialog_tv_fine);
		fineLayout = (RelativeLayout) findViewById(R.id.determinedetaildialog_rl_fine);
		xifeiLayout = (RelativeLayout) findViewById(R.id.determinedetaildialog_tv_xifei);
		confirmButton = (Button) findViewById(R.id.determinedetaildialog_btn_confim);
		freeTicketsLayout = (RelativeLayout) findViewById(R.id.determinedetaildialog_tv_free_tickets);
		freeTicketsExpenses = (TextView) findViewById(R.id.determinedetaildialog_tv_free_tickets_expenses);
		quickXinshenLayout = (RelativeLayout) findViewById(R.id.rl_quick_xinshen);
		accountLayout = (RelativeLayout) findViewById(R.id.rl_zhanghuguangli);
		amountLixiLayout = (RelativeLayout) findViewById(R.id.determinedetaildialog_tv_amount_lixi);
		interestLayout = (RelativeLayout) findViewById(R.id.determinedetaildialog_rl_interest);
		amountMoney = (TextView) findViewById(R.id.determinedetaildialog_tv_amount_money);
		interest = (TextView) findViewById(R.id.determinedetaildialog_tv_interest);

		title.setText(titleText);

		lateFee.setText(lateFeeText);
		fine.setText(fineText);


		// Only the exact strings "0元" and "0.0元" count as zero, so "0.00元" or "0" still shows the
		// row. lateFeeText, and likewise fineText, xifeiText and freeTicketsText below, must be
		// non-null because equals is called on each, so the builder has to set all four.
		if(lateFeeText.equals("0元") || lateFeeText.equals("0.0元")){
			lateFeeLayout.setVisibility(View.GONE);
		}else{
			lateFeeLayout.setVisibility(View.VISIBLE);
		}

		if(fineText.equals("0元") || fineText.equals("0.0元")){
			fineLayout.setVisibility(View.GONE);
		}else{
			fineLayout.setVisibility(View.VISIBLE);
		}

		// xifeiText also fills interestExpenses further down, even when this row is hidden.
		if(xifeiText.equals("0元") || xifeiText.equals("0.0元")){
			xifeiLayout.setVisibility(View.GONE);
		}else{
			xifeiLayout.setVisibility(View.VISIBLE);
		}


		if (freeTicketsText.equals("0元") || freeTicketsText.equals("0.0元")){
			freeTicketsLayout.setVisibility(View.GONE);
		}else{
			freeTicketsLayout.setVisibility(View.VISIBLE);
			// Shown as a deduction, e.g. "20元" becomes "-20元".
			freeTicketsExpenses.setText("-"+freeTicketsText);
		}

		// Runs after the free-tickets check, so in this variant the free-tickets row is hidden
		// whatever freeTicketsText holds.
		if (showInterestDetail){
			quickXinshenLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			freeTicketsLayout.setVisibility(View.GONE);
			amountLixiLayout.setVisibility(View.VISIBLE);
			interestLayout.setVisibility(View.VISIBLE);
			if (!TextUtil.isEmpty(amountMoneyText)){
				amountMoney.setText(amountMoneyText);
			}else {
				// Fallback when TextUtil.isEmpty reports amountMoneyText empty, so the row shows
				// zero rather than blank.
				amountMoney.setText("0元");
			}

			if (!TextUtil.isEmpty(loanText)){
				// Borrow and repay the same amount, e.g. loanText "1000" gives "借1000还1000"; with
				// empty loanText the row keeps its layout text.
				interest.setText("借"+loanText+"还"+loanText);
			}

		}else {
			amountLixiLayout.setVisibility(View.GONE);
			interestLayout.setVisibility(View.GONE);
		}


		confirmButton.setText(confirmText);

		// The unit is appended here, so a loanText of "1000" is shown as "1000元", and the interest
		// row above also uses loanText bare.
		loanAmount.setText(loanText + "元");
		day.setText(dayText);
		trial.setText(trialText);
		manageExpense.setText(manageExpenseText);
		interestExpenses.setText(xifeiText);
		confirmButton.setOnClickListener(new ConfirmClickListener());

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// E.g. a 1080-pixel-wide screen gives a 972-pixel dialog.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		params.width = width;
		window.setAttributes(params);

	}

	private class ConfirmClickListener implements android.view.View.OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			switch (v.getId()) {
				case R.id.determinedetaildialog_btn_confim:
					// listener is read at tap time, so setListener must be called before the first
					// tap.
					listener.onConfirm();
					break;
			}
		}
	}

	public void setListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	public interface OnConfirmListener {
		void onConfirm();
	}

	/**
	 * A fluent builder in which each with* method stores one value and returns this for chaining.
	 * Values never set stay null, and showInterestDetail stays false.
	 */
	public static class Bulid {
		private Context context;
		private String title, loanText, day, trial, manageExpense,lateFee , fine, xifei;
		private String freeTickets;
		private String confirmText;
		private String amountMoneyText;
		private boolean showInterestDetail = false;

		public Bulid(Context context) {
			this.context = context;
		}
		public DetermineDetailDialog build() {
			// The arguments must follow the constructor's parameter order, where loanText comes
			// before day. All of these are Strings, so a swap would still compile but show values
			// in the wrong rows.
			return new DetermineDetailDialog(context, title, loanText, day, trial,
					manageExpense, lateFee,fine,xifei,freeTickets, confirmText,amountMoneyText, showInterestDetail);
		}

		public Bulid withInterestDetail(boolean showInterestDetail){
			this.showInterestDetail  = showInterestDetail;
			return this;
		}

		public Bulid withAmountMoney(String amountMoney){
			this.amountMoneyText = amountMoney;
			return this;
		}
		public Bulid withTitle(String title) {
			this.title = title;
			return this;
		}

		public Bulid withConfirmText(String confirmText){
			this.confirmText = confirmText ;
			return this;
		}

		public Bulid withLoanAmount(String loanText) {
			this.loanText = loanText;
			return this;
		}

		public Bulid withDay(String  day) {
			this.day = day;
			return this;
		}

		public Bulid withTrial( String trial) {
			this.trial = trial;
			return this;
		}

		public Bulid withManageExpense( String manageExpense) {
			this.manageExpense = manageExpense;
			return this;
		}

		public Bulid withLateFee(String lateFee){
			this.lateFee = lateFee;
			return this;
		}

		public Bulid withFine(String fine){
			this.fine = fine;
			return this;
		}

		/**
		 * Supplies both the text tested to decide whether the xifei row shows and the text of
		 * interestExpenses.
		 */
		public Bulid withXifei(String xifei){
			this.xifei = xifei;
			return this;
		}

		/**
		 * Must be set; "0元" or "0.0元" hides the free-tickets row.
		 */
		public Bulid withFreeTickets( String freeTickets) {
			this.freeTickets = freeTickets;
			return this;
		}
	}
}
