/*
 * Loading screen that asks LoanEntrancePresenter where the user stands with a loan and forwards
 * them to the matching screen. initEvents starts the presenter, which answers through the
 * LoanEntranceView callbacks below. Each callback sets userStatus, isGoDgd or errorMessage, starts
 * the next activity and calls finish(). finish() is overridden to send one analytics event built
 * from those fields, so callbacks must set them before finishing.
 */
package com.dalvario.modules.dagongloan.loanEntrance;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.loanEntrance.presenter.LoanEntrancePresenter;
import com.dalvario.modules.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoTwoActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.UserInfoActivity;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.util.SensorsTracker;

import org.json.JSONObject;

public class LoanEntranceActivity extends CustomBaseActivity implements LoanEntranceView {

	private LoanEntrancePresenter presenter;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	private int fromType;//0=首页，1=闪屏，2=H5
	private String userStatus;
	/**
	 * Whether the user was sent on to a loan screen; finish() reports it as isGoDGD.
	 */
	private boolean isGoDgd;
	private String errorMessage;

	@Override
	protected int getLayoutID() {
		return R.layout.loan_entrance_activity;
	}

	@Override
	protected void initViews() {
		loadingImage = (ImageView) getViewByID(R.id.iv_loading);
		Window mWindow = this.getWindow();
		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		// Shrinks the window to a 150 dp square that holds only the loading image.
		mParams.width = DensityUtil.dpToPx(150f);
		mParams.height = DensityUtil.dpToPx(150f);
		mWindow.setAttributes(mParams);
	}

	@Override
	protected void initEvents() {
		// The iv_loading image must hold an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		presenter = new LoanEntrancePresenter(this, this);
		presenter.start();
		// Only finish() reads fromType, so a missing "from" extra reports entry from the home
		// screen (0).
		fromType = getIntent().getIntExtra("from", 0);
		loadingAnimation.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != loadingAnimation) {
			loadingAnimation.stop();
		}
	}

	@Override
	public void onOrderStatusLoaded(int error) {
		// The cached order decides the route: pid picks the stage and status picks the step within
		// it.
		OrderNumber mOrderNumber = OrderNumberCache.loadOrderNumber();
		if (error == 0) {
			sp.put("dgdGetOderTrue", true);
			Intent intent = new Intent();
			if (mOrderNumber != null) {
				if (mOrderNumber.pid == 1) {
					userStatus = "申请中";
					if (mOrderNumber.status == 102 || mOrderNumber.status == 154) {
						dgq_mgr.insertOpLog("394", OpType.onClick);
						UmActionClick("lao-jvxinli");
						isGoDgd = true;
						intent.setClass(this, SetUpUserPhoneInfoActivity.class);
						startActivity(intent);
						finish();
					} else if (mOrderNumber.status == 159) {
						dgq_mgr.insertOpLog("394", OpType.onClick);
						isGoDgd = true;
						UmActionClick("lao-shoujiyanzheng");
						intent.setClass(this, SetUpUserPhoneInfoTwoActivity.class);
						startActivity(intent);
						finish();
					} else {
						// Any other pid 1 status goes back to the presenter to choose the next
						// step.
						presenter.proceed();
					}
				} else if (mOrderNumber.pid == 2) {
					if (mOrderNumber.status == 120 ||
							mOrderNumber.status == 147 ||
							mOrderNumber.status == 122 ||
							mOrderNumber.status == 148) {
						userStatus = "申请中";
					} else {
						userStatus = "审核中";
					}
					isGoDgd = true;
					intent.setClass(this, ExamineActivity_new.class);
					// The status is handed to the next screen through preferences under
					// dgd_examine_statue, not as an intent extra.
					sp.put("dgd_examine_statue", mOrderNumber.status);
					startActivity(intent);
					finish();
				} else if (mOrderNumber.pid == 3) {
					// pid 3 loads shop step 1 only when the cached dialog data carries a shop
					// comment.
					if (!TextUtils.isEmpty(DialogDataHelper.loadDialogDatas().shopComment)) {
						presenter.loadShopStep(1);
					} else {
						presenter.proceed();
					}
				} else {

					// For any other pid only these statuses proceed. For all other statuses, and
					// when no order is cached, nothing happens and the loading screen stays open.
					if (mOrderNumber.status == 3 ||
							mOrderNumber.status == 110 ||
							mOrderNumber.status == 113 ||
							mOrderNumber.status == 116 ||
							mOrderNumber.status == 119 ||
							mOrderNumber.status == 123 ||
							mOrderNumber.status == 125 ||
							mOrderNumber.status == 129 ||
							mOrderNumber.status == 134) {
						presenter.proceed();
					}
				}
			}

		} else if (error == 4) {
			// Error 4 still proceeds, but it stores false under dgdGetOderTrue.
			sp.put("dgdGetOderTrue", false);
			presenter.proceed();

		} else if (error == -500) {
			showShortToast("网络请求失败...");
			finish();
		} else {
			// For an error other than 0, 4 or -500, only pid 0 closes the screen. This reads the
			// order only when one is cached, as the error == 0 branch does.
			if (mOrderNumber != null && mOrderNumber.pid == 0) {
				showShortToast("请联系客服...");
				finish();
			}

		}

	}

	@Override
	public void onError(String message) {
		// Unlike the other callbacks, this one does not finish; the message is kept for the event
		// sent when finish() later runs.
		showShortToast(message);
		isGoDgd = false;
		errorMessage = message;
	}

	@Override
	public void onUserInfoRequired() {
		userStatus = "申请中";
		isGoDgd = true;
		UmActionClick("lao-gerenxinxi");
		dgq_mgr.insertOpLog("354", OpType.onClick);
		startActivity(UserInfoActivity.class);
		finish();

	}

	@Override
	public void onUpdateRequired(DownLoadModel downModel) {
		UmActionClick("gengxinbanben");
		dgq_mgr.insertOpLog("346", OpType.onClick);
		Intent intent = new Intent();
		intent.putExtra("downLoadModel", downModel);
		// Returns result code 500 to the launching activity, with the download model under
		// downLoadModel. userStatus is never set on this path, so the event reports the fallback
		// label.
		setResult(500, intent);
		finish();

	}

	@Override
	public void onRepaymentRequired() {
		// This needs a cached order. A delaydays above 1 is labeled overdue and 0 is labeled
		// repaying, while 1 or a negative value keeps whatever label was set before.
		int delaydays = OrderNumberCache.loadOrderNumber().paymentInfo.delaydays;
		if (delaydays > 1) {
			userStatus = "已逾期";
		} else if (delaydays == 0) {
			userStatus = "还款中";
		}
		isGoDgd = true;
		startActivity(RepaymentActivity_new.class);
		finish();

	}

	@Override
	public void onFinishRequired() {
		finish();

	}

	@Override
	public void onLoanAvailable(PopupParams mParams) {
		userStatus = "可借款";
		isGoDgd = true;
		Intent intent = new Intent(this, LoanActivity.class);
		intent.putExtra("popupparams", mParams);
		startActivity(intent);
		finish();

	}

	@Override
	public void onLoanRefused(DgdRefuse refuse) {
		Bundle bundle = new Bundle();
		isGoDgd = true;
		userStatus = "审核中";
		// The refusal is carried in the bundle under dgdRefuse to the same LoanActivity used for
		// available loans.
		bundle.putSerializable("dgdRefuse", refuse);
		startActivity(LoanActivity.class, bundle);
		finish();
	}

	@Override
	public void finish() {
		// The activity finishes first, and then the event is built from the fields the callbacks
		// set, so each call to finish() tries to send one UserGoDgdEvent.
		super.finish();
		try {
			JSONObject object = new JSONObject();
			if (fromType == 0) {
				// For home entry the label comes from BaseApp.account_book; an account_book other
				// than 0, 1 or 2, or a fromType outside 0 to 2, leaves saEntrance out.
				if (BaseApp.account_book == 0) {
					object.put("saEntrance", "记加班");
				} else if (BaseApp.account_book == 1) {
					object.put("saEntrance", "综合工时");
				} else if (BaseApp.account_book == 2) {
					object.put("saEntrance", "小时工");
				}
			} else if (fromType == 1) {
				object.put("saEntrance", "闪屏");
			} else if (fromType == 2) {
				object.put("saEntrance", "H5");
			}
			if (!TextUtils.isEmpty(userStatus)) {
				object.put("userStatue", userStatus);
			} else {
				object.put("userStatue", "失败");
			}
			object.put("isGoDGD", isGoDgd);
			if (!TextUtils.isEmpty(errorMessage)) {
				object.put("errorMessage", errorMessage);
			} else {
				object.put("errorMessage", "未知");
			}
			SensorsTracker.trackEvent("UserGoDgdEvent", object);
		} catch (Exception e) {
			e.printStackTrace();
			SensorsTracker.trackException(e.toString(), "UserGoDgdEvent");
		}
	}

}
