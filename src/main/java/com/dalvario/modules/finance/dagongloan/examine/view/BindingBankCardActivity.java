/*
 * Screen where the user enters a bank card number and a bank name for the cached order and then
 * submits them. initEvents prefills both fields from OrderNumberCache, attaches BankCardValidator
 * formatting, and checks the inputs again on every keystroke. The next button runs its own
 * validation, and only when an order is cached does it ask ExamineBiz for the order's info and to
 * update its bank details. notifySucc hands the new order state back to the caller as the "status"
 * extra with RESULT_OK, and notifyonError toasts the message. The title-bar back view and the
 * hardware back key both go through the same confirmation dialog.
 */
package com.dalvario.modules.finance.dagongloan.examine.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.weight.BackConfirmDialog;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.examine.biz.ExamineBiz;
import com.dalvario.modules.dagongloan.bankcard.BankCardValidator;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 绑定银行卡的界面
 * 
 */
public class BindingBankCardActivity extends
		CustomBaseActivity<ExamineBiz> implements View.OnClickListener,
		ExamineCallback {
	private TextView titleText, monthText,tipText,tipText1, messageText; // 金钱数，标题
	private RelativeLayout topTitleLayout;
	private EditText cardEdit,bankNameEdit; // 银行卡号
	private View backView; // 自定义的标题栏
	private ImageView backButton,loanIcon; // 返回按钮，借钱按钮
	private Button nextButton; // 下一步按钮
	private RelativeLayout messageLayout;
	/**
	 * Loaded from OrderNumberCache in initEvents. It stays null when nothing is cached, and then
	 * the next button only shows an error toast.
	 */
	private OrderNumber orderNumber;

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_binding_bankcard_activity;
	}

	@Override
	public ExamineBiz createBiz() {
		return new ExamineBiz(this, this);
	}

	@Override
	protected void initViews() {
		titleText = (TextView) getViewByID(R.id.dagongloan_tv_title); // 标题文字
		topTitleLayout = (RelativeLayout) this.getViewByID(R.id.RL_topTitle); // 自定义的标题栏
		backView = this.getViewByID(R.id.v_back); // 返回View
		backButton = (ImageView) this.getViewByID(R.id.btn_back); // 返回按钮
		monthText = (TextView) this.getViewByID(R.id.tv_month); // 金钱数
		cardEdit = (EditText) this.getViewByID(R.id.binding_bankcard_ed_card); // 银行卡号
		nextButton = (Button) this.getViewByID(R.id.binding_bankcard_btn_next); // 下一步
		
		bankNameEdit = (EditText) this.getViewByID(R.id.binding_bankcard_ed_bank); // 银行名字
		
		loanIcon = (ImageView) this.getViewByID(R.id.dagongloan_iv_my_loan); // 借钱图标
		messageLayout = (RelativeLayout) this
				.getViewByID(R.id.dagongloan_rl_message);
		messageText = (TextView) this.getViewByID(R.id.dagongloan_iv_message); // 消息文字
		
		tipText = (TextView) this.getViewByID(R.id.bink_tip); // 提示文字

		tipText1 = (TextView) this.getViewByID(R.id.bank_tip1); // 提示文字
		
	}

	@Override
	protected void initEvents() {
		titleText.setText("绑定银行卡");
		loanIcon.setVisibility(View.GONE);
		
		// 绑定银行卡号与银行名称输入框
		BankCardValidator.attachCardFormatter(cardEdit, bankNameEdit, true);
		
		setOnClickListener(this, backView,  backButton, nextButton,
				messageText, messageLayout);
		// The watchers are attached before the prefill below, so each setText there also runs
		// updateNextButton.
		addTextWatchers();
		messageText.setText("联系客服");
		orderNumber=OrderNumberCache.loadOrderNumber();
		if(orderNumber!=null)
		{
			tipText.setText("1000元将会打到您填写的银行卡上");
			// Html.fromHtml renders the font tag so the order's name shows in colour; a null name
			// would appear as the text "null".
			tipText1.setText(Html.fromHtml("请确认银行卡信息无误，为<font color='#FF6744'>"+orderNumber.name+"</font>本人的银行卡"));
			// 初始状态设置
			if(orderNumber.bankCard!=null&&orderNumber.bankCard.length()>0)
			{
				cardEdit.setText(orderNumber.bankCard);
			}
			if(orderNumber.bankName!=null&&orderNumber.bankName.length()>0)
			{
				bankNameEdit.setText(orderNumber.bankName);
			}
		}
		// This explicit call sets the button state when nothing was prefilled and no watcher has
		// fired yet.
		updateNextButton();
		
		cardEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				SensorsTracker.trackClick("jr-绑卡页面-输入银行卡", cardEdit);
			}
		});
		
		bankNameEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				SensorsTracker.trackClick("jr-绑卡页面-输入银行卡名称", cardEdit);
			}
		});
	}

	/**
	 * Only onTextChanged does work in each watcher, so the button state follows every edit to
	 * either field; the other two hooks do nothing.
	 */
	private void addTextWatchers() {
		cardEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				updateNextButton();
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		bankNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				updateNextButton();
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * Trims both fields and combines the non-empty checks with
	 * BankCardValidator.isValidCardNumber. The result only picks the next button's background
	 * drawable. The click handler repeats its own checks, so submission never depends on this
	 * state, and this check lacks the click handler's length test.
	 */
	private void updateNextButton() {
		String cardNo = cardEdit.getText().toString().trim();
		String bankName = bankNameEdit.getText().toString().trim();

		// 检查输入是否完整
		boolean isComplete = !TextUtil.isEmpty(cardNo) &&
				cardNo.length() != 0 &&
				BankCardValidator.isValidCardNumber(cardNo) &&
				!TextUtil.isEmpty(bankName) &&
				bankName.length() != 0 &&
				!bankName.equals("");

		// 根据完整性更新按钮样式
		if (isComplete) {
			nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
		} else {
			nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
		}
	}



	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
			case R.id.v_back:
			case R.id.btn_back:
				// Same dialog and listener as in onKeyDown. onContinue just dismisses the dialog,
				// and onQuit finishes without setResult, so the caller gets the default canceled
				// result.
				final BackConfirmDialog backDialog = new BackConfirmDialog(this,
						"亲~不绑定银行卡，工作人员没办法给您打钱", "继续绑定", "确认退出", false);
				backDialog.show();
				backDialog.setListener(new BackConfirmDialog.BackDialogListener() {
					@Override
					public void onContinue() {
						backDialog.dismiss();
					}

					@Override
					public void onQuit() {
						finish();
					}

					@Override
					public void onThirdAction() {

					}
				});
				break;
			case R.id.binding_bankcard_btn_next: // 下一步
				UmActionClick("tijiaoyinhangka");
				String cardNo = cardEdit.getText().toString().trim(); // 获取卡号
				String bankName = bankNameEdit.getText().toString().trim();
				dgq_mgr.insertOpLog("396", OpType.onClick);
				// Rejects card numbers of 15 characters or fewer after trimming. For example, a
				// 15-digit entry gets the toast, while a 16-digit one moves on to
				// isValidCardNumber. Any inner spaces count toward the length, because only trim
				// is applied here.
				if(TextUtil.isEmpty(cardNo)||cardNo.length()<=15)
				{
					showShortToast("请输入正确的银行卡号");
				}
				else if(!BankCardValidator.isValidCardNumber(cardNo))
				{
					showShortToast("请输入正确的银行卡号");
				}
				else if (TextUtil.isEmpty(bankName) || bankName.length() == 0 || bankName.equals("")){
					showShortToast("请输入正确的银行名称");
				}
				else {
					// Reached only with a card longer than 15 characters that passes
					// isValidCardNumber and a non-blank bank name.
					if (orderNumber != null) {
						SensorsTracker.trackClick("jr-绑卡页面-确认绑定银行卡",nextButton);
						mvpBiz.getTdInfo(orderNumber.id);
						// Spaces are stripped only in the value sent, so the checks above ran on
						// the trimmed value that may still contain spaces.
						mvpBiz.updateBankInfo(orderNumber.id, cardNo.replace(" ",""), bankName);
					} else {
						showShortToast("数据不存在，请联系管理员解决问题");
					}
				}
				break;
			case R.id.dagongloan_iv_message: // 聊天消息
			case R.id.dagongloan_rl_message: // 聊天消息
				SensorsTracker.trackClick("JR-绑银行卡-联系客服");
				contactKeFu("8");
				break;
		}
	}

	/**
	 * Finishing right after setResult delivers the order state to the activity that started this
	 * one for a result.
	 */
	@Override
	public void notifySucc(int orderState) {
		Intent intent = new Intent();
		intent.putExtra("status", orderState);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void notifyonError(String message) {
		showShortToast(message);
	}
	/**
	 * Only the back key is consumed. Returning true stops the default finish, so the dialog's
	 * onQuit is the only way out by back; every other key goes to the superclass. Keep this dialog
	 * in step with the one in onClick.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听android系统返回键，弹出退出确定框
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出确定框
			final BackConfirmDialog backDialog = new BackConfirmDialog(this,
					"亲~不绑定银行卡，工作人员没办法给您打钱", "继续绑定", "确认退出", false);
			backDialog.show();
			backDialog.setListener(new BackConfirmDialog.BackDialogListener() {
				@Override
				public void onContinue() {
					backDialog.dismiss();
				}

				@Override
				public void onQuit() {
					finish();
				}

				@Override
				public void onThirdAction() {

				}
			});
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
