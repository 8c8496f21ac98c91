/*
 * Shows the detail page of one holding in one of three modes, picked by the "index" intent extra.
 * Mode 1 fills the normal layout from the MineMoneyEntity extra and lets the user open the three
 * expiry-handling buttons and choose one. Mode 2 shows the same fields read-only. Mode 3 switches
 * to the alternate layout and asks MineMoneyPresenter to load data for the "id" extra, which comes
 * back through setMyBBinCommData. A chosen option is confirmed in a dialog, stored as a code in
 * repoType and sent through changeStatus. getChangeStatusData restyles the buttons only when the
 * reply's returnCode is 0.
 */
package com.dalvario.modules.licai.Main;

import java.math.BigDecimal;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.LianLianAndProtocol.TextWebActivity;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Main.presenter.MineMoneyPresenter;
import com.dalvario.modules.licai.Main.view.BinStatusView;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HavingCommentsActivity extends CustomBaseActivity<CustomBaseBiz>
		implements OnClickListener, BinStatusView {
	private TextView tv_title;//标题
	private Button btn_dqsh, btn_bxxt, btn_bjxt;
	private LinearLayout ll_zqshow, ll_hetong, ll_handle;
	private TextView tv_rate, tv_amount, tv_outMonery, tv_Monery;//数据
	private TextView tv_handleType;//处理方式
	private FrameLayout fl_left_back;//返回
	private LinearLayout ll_normal_comments, ll_new_comments;
	private TextView tv_rate_new, tv_amount_new, tv_outPut_new,
			tv_total_new, tv_yqsy_new;
	private TextView tv_proName, tv_endTime;
	private MineMoneyPresenter minePresenter;
	/**
	 * True while the three handling buttons are shown; each tap on the handling row flips it, and
	 * a confirmed change clears it.
	 */
	private boolean isShowHandle = false;
	/**
	 * Current expiry-handling code. It starts empty, then is set from the entity in modes 1 and 2
	 * or by updateRepoType after a confirmed choice. onClick compares it with each button's own
	 * code.
	 */
	private String repoType = "";
	private TextView tv_having_startTime, tv_having_endTime;
	private LinearLayout ll_continue, ll_handle_type, ll_holding;
	private TextView tv_earning, tv_settled;
	private ImageView imgv_handle_type;
	/**
	 * Replaced in initEvents by the parcelable intent extra; the mode 1 and mode 2 branches check
	 * it for null before filling the views.
	 */
	private MineMoneyEntity mEntity = new MineMoneyEntity();
	/**
	 * Display mode taken from the intent: 1, 2 or 3. It defaults to 0 when the extra is absent,
	 * and then no branch runs and only the shared click listeners are bound.
	 */
	private int index;
	/**
	 * Order id passed to loadMyBBin in mode 3; it defaults to 0 when the extra is absent.
	 */
	private int id;

	@Override
	protected int getLayoutID() {
		return R.layout.activity_having_comments;
	}

	@Override
	protected void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_center_txt);
		tv_handleType = (TextView) findViewById(R.id.tv_having_daoqichuli);
		ll_zqshow = (LinearLayout) findViewById(R.id.ll_zqshow);
		ll_hetong = (LinearLayout) findViewById(R.id.ll_having_hetong);
		btn_dqsh = (Button) findViewById(R.id.btn_daoqishuhui);
		btn_bxxt = (Button) findViewById(R.id.btn_benxixutou);
		btn_bjxt = (Button) findViewById(R.id.btn_benjinxutou);
		ll_handle = (LinearLayout) findViewById(R.id.ll_showbtn_dqcl);
		ll_zqshow = (LinearLayout) findViewById(R.id.ll_zqshow);
		tv_rate = (TextView) findViewById(R.id.tv_havcomm_rate);
		tv_amount = (TextView) findViewById(R.id.tv_havcomm_amount);
		tv_outMonery = (TextView) findViewById(R.id.tv_havcomm_outPutMonery);
		tv_Monery = (TextView) findViewById(R.id.tv_havcomm_Monery);
		fl_left_back = (FrameLayout) findViewById(R.id.fl_left_back);
		ll_normal_comments = (LinearLayout) findViewById(R.id.ll_normal_comments);
		ll_new_comments = (LinearLayout) findViewById(R.id.ll_new_comments);

		tv_proName = getViewByID(R.id.tv_havcomm_proName_new);
		tv_endTime = getViewByID(R.id.tv_havcomm_endTime_new);
		tv_rate_new = getViewByID(R.id.tv_havcomm_rate_new);
		tv_amount_new = getViewByID(R.id.tv_havcomm_amount_new);
		tv_outPut_new = getViewByID(R.id.tv_havcomm_outPutMonery_new);
		tv_total_new = getViewByID(R.id.tv_havcomm_Monery_new);
		tv_yqsy_new = getViewByID(R.id.tv_havcomm_yuqishouyi_new);
		tv_having_startTime = getViewByID(R.id.tv_having_startime);
		tv_having_endTime = getViewByID(R.id.tv_having_endtime);
		ll_continue = getViewByID(R.id.ll_having_continues);
		tv_earning = getViewByID(R.id.tv_earning);
		ll_handle_type = getViewByID(R.id.ll_daoqichuli);
		ll_holding = getViewByID(R.id.ll_chiyouzhong);
		tv_settled = getViewByID(R.id.tv_yijieshu);
		imgv_handle_type = getViewByID(R.id.iv_daoqichuli);
	}

	@Override
	protected void initEvents() {
		minePresenter = new MineMoneyPresenter(this);

		mEntity = getIntent().getParcelableExtra("entity");
		index = getIntent().getIntExtra("index", 0);
		id = getIntent().getIntExtra("id", 0);
		// Mode 1 shows the holding panel, labels the earnings as expected, and is the only mode
		// that makes the handling row open the buttons.
		if (index == 1) {
			ll_holding.setVisibility(View.VISIBLE);
			tv_settled.setVisibility(View.GONE);
			ll_normal_comments.setVisibility(View.VISIBLE);
			ll_new_comments.setVisibility(View.GONE);
			tv_earning.setText("预期收益");
			ll_handle_type.setVisibility(View.VISIBLE);
			if (mEntity != null) {
				tv_having_startTime.setText(mEntity.accrualBegDate);
				tv_having_endTime.setText(mEntity.accrualEndDate);
				tv_title.setText(mEntity.productName);
				tv_rate.setText(mEntity.annualizedYield + "%");
				tv_outMonery.setText(mEntity.profits + "元");
				tv_amount.setText(mEntity.assets + "元");
				// Total shown is assets plus profits parsed as decimals, for example "1000" and
				// "12.5" give "1012.5元"; a non-numeric or null value throws here.
				tv_Monery.setText(new BigDecimal(mEntity.assets.trim()).add(new BigDecimal(
						mEntity.profits.trim())).toPlainString() + "元");
				// Storing the entity's code lets onClick skip the confirmation when the user taps
				// the option already in force.
				repoType = mEntity.repossesseType;
				tv_handleType.setText(mEntity.repossesseTypeLocal);
				// Highlights the button that matches the current code and greys the others. A01
				// and B03 both highlight the 到期赎回 button, and any other code leaves the layout's
				// default styles.
				if ("A01".equals(mEntity.repossesseType)) {
					btn_dqsh.setBackgroundResource(R.drawable.lc_shape_comm_press);
					btn_bxxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
					btn_bjxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
					btn_dqsh.setTextColor(getResources().getColor(R.color.lc_pre_color));
					btn_bxxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
					btn_bjxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
				} else if ("B01".equals(mEntity.repossesseType)) {
					btn_dqsh.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
					btn_bxxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
					btn_bjxt.setBackgroundResource(R.drawable.lc_shape_comm_press);
					btn_dqsh.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
					btn_bxxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
					btn_bjxt.setTextColor(getResources().getColor(R.color.lc_pre_color));
				} else if ("B02".equals(mEntity.repossesseType)) {
					btn_dqsh.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
					btn_bxxt.setBackgroundResource(R.drawable.lc_shape_comm_press);
					btn_bjxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
					btn_dqsh.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
					btn_bxxt.setTextColor(getResources().getColor(R.color.lc_pre_color));
					btn_bjxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
				} else if ("B03".equals(mEntity.repossesseType)) {
					btn_dqsh.setBackgroundResource(R.drawable.lc_shape_comm_press);
					btn_bxxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
					btn_bjxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
					btn_dqsh.setTextColor(getResources().getColor(R.color.lc_pre_color));
					btn_bxxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
					btn_bjxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
				}
			}
			// Only mode 1 binds the handling row here; mode 2 makes it unclickable and mode 3
			// leaves it unbound.
			ll_handle.setOnClickListener(this);
		} else if (index == 2) {
			// Mode 2 shows the settled label, labels the earnings as already earned and hides the
			// handling arrow, so the row cannot change anything.
			ll_normal_comments.setVisibility(View.VISIBLE);
			ll_new_comments.setVisibility(View.GONE);
			ll_handle.setClickable(false);
			ll_holding.setVisibility(View.GONE);
			tv_settled.setVisibility(View.VISIBLE);
			tv_earning.setText("已赚取收益");
			imgv_handle_type.setVisibility(View.GONE);
			if (mEntity != null) {
				tv_handleType.setText(mEntity.repossesseTypeLocal);
				tv_having_startTime.setText(mEntity.accrualBegDate);
				tv_having_endTime.setText(mEntity.accrualEndDate);
				tv_title.setText(mEntity.productName);
				tv_outMonery.setText(mEntity.profits + "元");
				tv_amount.setText(mEntity.assets + "元");
				tv_rate.setText(mEntity.annualizedYield + "%");
				// Same assets-plus-profits sum as mode 1, and it fails the same way on text that
				// is not a number.
				tv_Monery.setText(new BigDecimal(mEntity.assets.trim()).add(new BigDecimal(
						mEntity.profits.trim())).toPlainString() + "元");
				repoType = mEntity.repossesseType;
			}
		} else if (index == 3) {
			// Mode 3 loads its data through the presenter; the progress dialog opened here is
			// closed in setMyBBinCommData or showToast.
			UmActionClick("wd_lcjxq");
			showProgressDialog(true);
			tv_title.setText("理财金详情");
			ll_normal_comments.setVisibility(View.GONE);
			ll_new_comments.setVisibility(View.VISIBLE);
			minePresenter.loadMyBBin(id);
		}

		// Runs in every mode, including when index matched no branch, so back, agreement and
		// detail taps always work.
		bindClickListeners();

	}

	private void bindClickListeners() {
		ll_zqshow.setOnClickListener(this);
		btn_dqsh.setOnClickListener(this);
		btn_bxxt.setOnClickListener(this);
		btn_bjxt.setOnClickListener(this);
		fl_left_back.setOnClickListener(this);
		ll_hetong.setOnClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		switch (view.getId()) {
		case R.id.ll_showbtn_dqcl:
			// The row only acts in mode 1. For A01 it shows a notice and keeps the options hidden.
			// Otherwise each tap flips isShowHandle and shows or hides all three buttons together.
			if (index == 1) {
				if (repoType.equals("A01")) {
					showAlertDialog("该产品暂不支持续投");
					ll_continue.setVisibility(View.GONE);
				} else {
					ll_continue.setVisibility(View.VISIBLE);
					if (!isShowHandle) {
						isShowHandle = true;
						btn_dqsh.setVisibility(View.VISIBLE);
						btn_bxxt.setVisibility(View.VISIBLE);
						btn_bjxt.setVisibility(View.VISIBLE);
					} else {
						isShowHandle = false;
						btn_dqsh.setVisibility(View.GONE);
						btn_bxxt.setVisibility(View.GONE);
						btn_bjxt.setVisibility(View.GONE);
					}
				}
			}

			break;
		case R.id.btn_benjinxutou:
			// Tapping the option already in force does nothing; for example, with repoType B01
			// this button opens no dialog.
			if (!repoType.equals("B01")) {
				confirmChangeStatus("本金续投");
			}
			break;
		case R.id.btn_benxixutou:
			if (!repoType.equals("B02")) {
				confirmChangeStatus("本息续投");
			}
			break;
		case R.id.btn_daoqishuhui:
			if (!repoType.equals("B03")) {
				confirmChangeStatus("到期赎回");
			}
			break;
		case R.id.ll_zqshow:
			UmActionClick("cy_zqzs");
			// Opens ZqShowActivity and passes this holding's order number under the key
			// "orderNumber".
			startActivity(ZqShowActivity.class, "orderNumber",
					mEntity.orderNumber);
			break;
		case R.id.ll_having_hetong:
			UmActionClick("cy_htzz");
			// Opens TextWebActivity on the notice page from LicaiConfig, passing the title, URL
			// and source tag as extras.
			Intent intent = new Intent();
			intent.putExtra("topTitle", "合同展示");
			intent.setClass(context, TextWebActivity.class);
			intent.putExtra("loadurl", LicaiConfig.investManageNoticeUrl);
			intent.putExtra("fromWhere", "XieYi");
			startActivity(intent);
			break;
		case R.id.fl_left_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the user to confirm a new handling label. On confirm it converts the label to a code in
	 * repoType, hides the buttons, logs the code and sends the order number, code and label to
	 * changeStatus. On cancel it only closes the dialog. repoType takes the new code before the
	 * server replies, while the buttons are restyled only in getChangeStatusData.
	 */
	private void confirmChangeStatus(final String string) {
		showAlertDialog("确认修改到期处理方式为" + string + "?",
				new LcAlertDialog.OnDialogClickListener() {
					@Override
					public void onConfirm() {
						isShowHandle = false;
						lcAlertDialog.dismiss();
						// This must come before changeStatus and the log call so both carry the
						// new code rather than the old one.
						updateRepoType(string);
						btn_dqsh.setVisibility(View.GONE);
						btn_bxxt.setVisibility(View.GONE);
						btn_bjxt.setVisibility(View.GONE);
						UmActionLog("cy_ggshfs", "到期赎回方式", repoType);
						minePresenter.changeStatus(mEntity.orderNumber,
								repoType, string);
					}

					@Override
					public void onCancel() {
						lcAlertDialog.dismiss();
					}
				});

	}

	/**
	 * 更新到期处理方式
	 */
	private void updateRepoType(String string) {
		// Maps a button label to its code: 到期赎回 gives B03, 本金续投 gives B01 and 本息续投 gives B02. Any
		// other text leaves repoType unchanged.
		if ("到期赎回".equals(string)) {
			repoType = "B03";
		} else if ("本金续投".equals(string)) {
			repoType = "B01";
		} else if ("本息续投".equals(string)) {
			repoType = "B02";
		}

	}

	/**
	 * 更新状态
	 */
	private void updataSpeed(String string) {
		// Given the label that was sent with the request, highlights its button, greys the other
		// two and shows the matching description; an unknown label changes nothing.
		if ("到期赎回".equals(string)) {
			btn_dqsh.setBackgroundResource(R.drawable.lc_shape_comm_press);
			btn_bxxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
			btn_bjxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
			btn_dqsh.setTextColor(getResources().getColor(R.color.lc_pre_color));
			btn_bxxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
			btn_bjxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
			tv_handleType.setText("到期取出本金和收益");
		} else if ("本金续投".equals(string)) {
			btn_dqsh.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
			btn_bxxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
			btn_bjxt.setBackgroundResource(R.drawable.lc_shape_comm_press);
			btn_dqsh.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
			btn_bxxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
			btn_bjxt.setTextColor(getResources().getColor(R.color.lc_pre_color));
			tv_handleType.setText("到期本金续投，取出收益");
		} else if ("本息续投".equals(string)) {
			btn_dqsh.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
			btn_bxxt.setBackgroundResource(R.drawable.lc_shape_comm_press);
			btn_bjxt.setBackgroundResource(R.drawable.lc_shape_comm_nopress);
			btn_dqsh.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
			btn_bxxt.setTextColor(getResources().getColor(R.color.lc_pre_color));
			btn_bjxt.setTextColor(getResources().getColor(R.color.lc_text_gray_txt));
			tv_handleType.setText("到期续投本金和利息");
		}
	}

	@Override
	public void getChangeStatusData(MineMoneyEntity entity, String string) {
		// returnCode 0 is treated as success. The label carried through changeStatus, not
		// repoType, decides which button is highlighted.
		if (entity.returnCode == 0) {
			// 更新状态
			updataSpeed(string);
			showShortToast("更换成功");
			// Writes 1 under the key lcreddot in BaseApp.lcuserBaseInfos after a successful
			// change.
			BaseApp.lcuserBaseInfos.putInt("lcreddot", 1);
		} else {
			showAlertDialog(entity.returnMessage);
		}

	}

	/**
	 * Fills the normal layout from mEntity, using startTime and endTime rather than the accrual
	 * dates. It binds the handling row only for B01, B02 and B03, and calling equals on
	 * repossesseType throws if that field is null.
	 */
	public void setSuccessStatus() {
		tv_title.setText(mEntity.productName);
		tv_outMonery.setText(mEntity.profits + "元");
		tv_amount.setText(mEntity.assets + "元");
		tv_rate.setText(mEntity.annualizedYield + "%");
		tv_having_startTime.setText(mEntity.startTime);
		tv_having_endTime.setText(mEntity.endTime);
		if (mEntity.repossesseType.equals("A01")) {
			tv_handleType.setText("该产品暂不支持续投");
		} else if (mEntity.repossesseType.equals("B01")) {
			ll_handle.setOnClickListener(this);
			tv_handleType.setText("本金续投");
		} else if (mEntity.repossesseType.equals("B02")) {
			ll_handle.setOnClickListener(this);
			tv_handleType.setText("本息续投");
		} else if (mEntity.repossesseType.equals("B03")) {
			ll_handle.setOnClickListener(this);
			tv_handleType.setText("到期赎回");
		}
	}

	@Override
	public void getChangeStatusErrorData(String errorhint) {
		// Only shows the message; the repoType set at confirmation is left as it is.
		showLongToast(errorhint);
	}

	@Override
	public void setMyBBinCommData(MyBBinEntity myBBin) {
		removeProDialog();
		if (myBBin != null) {
			tv_proName.setText(myBBin.financeGoldLocal.productName);
			// Keeps only the text before the first space of createTime. If there is no space,
			// indexOf returns -1 and substring throws.
			tv_rate_new.setText(myBBin.createTime.substring(0,
					myBBin.createTime.indexOf(" ")));
			tv_amount_new.setText(myBBin.financeGoldLocal.amount + "元");
			tv_outPut_new.setText(myBBin.financeGoldLocal.deadline + "天");
			tv_total_new.setText(myBBin.financeGoldLocal.expectAnnual + "%");
			// The expected profit comes from LcAccountHelper.calculateInterest using the amount,
			// the annual rate and the deadline shown in days; the formula lives in that helper.
			String expectedProfit = LcAccountHelper.calculateInterest(myBBin.financeGoldLocal.amount,
					myBBin.financeGoldLocal.expectAnnual, myBBin.financeGoldLocal.deadline);
			tv_yqsy_new.setText(expectedProfit + "元");
			tv_endTime.setText(myBBin.description);
		}
	}

	@Override
	public void showToast(String msg) {
		// Closes the mode 3 progress dialog first, so the dialog does not stay open when the load
		// ends in a message instead of data.
		removeProDialog();
		showShortToast(msg);
	}

}
