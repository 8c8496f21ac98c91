/*
 * Hosts three bottom tabs that swap fragments inside the examineactivity_fragment container, each
 * fragment found again by its tag. Every switch starts with hideAllFragments, which opens a new
 * transaction and hides each fragment it finds. The chosen tab then shows its fragment or adds it
 * on first use, and the transaction is committed. The repayment tab is shown when events are first
 * set up. On each resume the activity toggles a dot from a stored version name and may click a tab
 * chosen through FashionStatue's Repay_bottom_index.
 */
package com.dalvario.modules.dagongloan.repayment.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.Means.view.MeansFragment;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.loanmine.LoanMineFragment;

public class RepaymentActivity_new extends CustomBaseActivity<CustomBaseBiz>
		implements View.OnClickListener {

	/**
	 * Created in hideAllFragments and committed by the caller, so show and add calls are valid
	 * only after hideAllFragments has run.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	/**
	 * These three fields are refreshed by tag lookup on every switch and stay null until their
	 * fragment has been added.
	 */
	private Fragment repayTwoFragment;
	private Fragment foundFragment;
	private Fragment loanMineFragment;
	private LinearLayout bottomLeftLayout;
	private LinearLayout bottomRightLayout;
	private LinearLayout bottomCenterLayout;
	private ImageView bottomLeftIcon;
	private TextView bottomLeftText;
	private ImageView bottomRightIcon;
	private TextView bottomRightText;
	private ImageView raidersDot;

	private ImageView bottomCenterIcon;
	private TextView bottomCenterText;

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_repayment_activity_new;
	}

	@Override
	protected void initViews() {

		bottomLeftLayout = getViewByID(R.id.dagongloan_ll_bottom_left);
		bottomRightLayout = getViewByID(R.id.dagongloan_ll_bottom_right);
		bottomLeftIcon = getViewByID(R.id.dagongloan_iv_bottom_left);
		bottomLeftText = getViewByID(R.id.dagongloan_tv_bottom_left);
		bottomRightIcon = getViewByID(R.id.dagongloan_iv_bottom_right);
		bottomRightText = getViewByID(R.id.dagongloan_tv_bottom_right);
		raidersDot = (ImageView) findViewById(R.id.loan_raiders_iv_dot);

		bottomCenterLayout = getViewByID(R.id.dagongloan_ll_bottom_center);
		bottomCenterIcon = getViewByID(R.id.dagongloan_iv_bottom_center);
		bottomCenterText = getViewByID(R.id.dagongloan_tv_bottom_center);

	}

	@Override
	protected void initEvents() {

		// Registered in the activity stack here and removed again in onDestroy.
		BaseApp.ActivityStack.getInstance().addActivity(this);

		showRepayTab();
		bottomLeftLayout.setOnClickListener(this);
		bottomRightLayout.setOnClickListener(this);
		bottomCenterLayout.setOnClickListener(this);
		// Registers the left and right tabs a second time through the base helper; the center tab
		// has only the direct listener above.
		setOnClickListener(this, bottomLeftLayout, bottomRightLayout);

	}

	/**
	 * 显示还款tab页
	 */
	private void showRepayTab() {
		// Must run first, because it creates the transaction used below.
		hideAllFragments();
		// Logs the same op code and type as a click on the left tab.
		dgq_mgr.insertOpLog("385", OpType.onPause);

		bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left_select);
		bottomRightIcon.setImageResource(R.drawable.dgd_rb_right);

		bottomLeftText.setTextColor(getResources().getColor(
				R.color.dgq_color_399cff));
		bottomRightText.setTextColor(getResources().getColor(
				R.color.dgq_color_858585));

		this.UmActionClick("dgd-shouye");
		if (repayTwoFragment != null) {
			fragmentTransaction.show(repayTwoFragment);
		} else {
			// The tag must match the one searched for in hideAllFragments, or later switches would
			// add a second copy.
			fragmentTransaction.add(R.id.examineactivity_fragment,
					RepaymentTwoFragment.newInstance(), "repaymenttwofragment");
		}

		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApp.ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * 隐藏所有fragment页
	 */
	private void hideAllFragments() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		repayTwoFragment = fragmentManager
				.findFragmentByTag("repaymenttwofragment");
		loanMineFragment = fragmentManager.findFragmentByTag("loanMineFragment");
		foundFragment = fragmentManager.findFragmentByTag("FoundFragment");
		if (repayTwoFragment != null) {
			fragmentTransaction.hide(repayTwoFragment);
		}
		if (loanMineFragment != null) {
			fragmentTransaction.hide(loanMineFragment);
		}
		if (foundFragment != null) {
			fragmentTransaction.hide(foundFragment);
		}
	}

	@Override
	public void onClick(View view) {
		// A new transaction is opened for every click, so an unmatched id still commits one that
		// only hides the fragments.
		hideAllFragments();

		switch (view.getId()) {
		case R.id.dagongloan_ll_bottom_left:
			dgq_mgr.insertOpLog("385", OpType.onPause);
			bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left_select);
			bottomRightIcon.setImageResource(R.drawable.dgd_rb_right);
			bottomCenterIcon.setImageResource(R.drawable.dgd_found_normal);
			bottomLeftText.setTextColor(getResources().getColor(
					R.color.dgq_color_399cff));
			bottomRightText.setTextColor(getResources().getColor(
					R.color.dgq_color_858585));
			bottomCenterText.setTextColor(getResources().getColor(
					R.color.dgq_color_858585));
			this.UmActionClick("dgd-shouye");
			if (repayTwoFragment != null) {
				fragmentTransaction.show(repayTwoFragment);
			} else {
				fragmentTransaction.add(R.id.examineactivity_fragment,
						RepaymentTwoFragment.newInstance(), "repaymenttwofragment");
			}

			break;
		case R.id.dagongloan_ll_bottom_right:

			dgq_mgr.insertOpLog("385", OpType.onResume);
			bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left);
			bottomRightIcon.setImageResource(R.drawable.dgd_rb_right_select);
			bottomLeftText.setTextColor(getResources().getColor(
					R.color.dgq_color_858585));
			bottomRightText.setTextColor(getResources().getColor(
					R.color.dgq_color_399cff));
			bottomCenterIcon.setImageResource(R.drawable.dgd_found_normal);
			bottomCenterText.setTextColor(getResources().getColor(
					R.color.dgq_color_858585));
			this.UmActionClick("dgd-wodeyeman");
			if (loanMineFragment != null) {
				fragmentTransaction.show(loanMineFragment);
			} else {
				fragmentTransaction.add(R.id.examineactivity_fragment,
						new LoanMineFragment(), "loanMineFragment");
			}

			break;
		// Unlike the other two tabs, this tab records no op log or click event.
		case R.id.dagongloan_ll_bottom_center:
			bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left);
			bottomRightIcon.setImageResource(R.drawable.dgd_rb_right);
			bottomCenterIcon.setImageResource(R.drawable.dgd_dound_press);
			bottomLeftText.setTextColor(getResources().getColor(
					R.color.dgq_color_858585));
			bottomRightText.setTextColor(getResources().getColor(
					R.color.dgq_color_858585));
			bottomCenterText.setTextColor(getResources().getColor(
					R.color.dgq_color_399cff));
			if (foundFragment != null) {
				fragmentTransaction.show(foundFragment);
			} else {
				fragmentTransaction.add(R.id.examineactivity_fragment,
						new MeansFragment(), "FoundFragment");
			}

			break;

		default:
			break;
		}

		fragmentTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Defaults to "0", so the dot shows whenever no version name has been stored, unless the
		// current version name is itself "0".
		String versionName = jjb_sp.getString("versionNameLoan", "0");
		if (VersionUtil.getVersionName().equals(versionName)) {
			raidersDot.setVisibility(View.GONE);
		} else {
			raidersDot.setVisibility(View.VISIBLE);
		}

		int repayBottomIndex = FashionStatue.Builder().Repay_bottom_index;

		// A value of 1 selects the left tab, 2 the center tab and 3 the right tab. Any other value
		// leaves the current tab in place. performClick runs onClick, which builds and commits its
		// own transaction.
		if (repayBottomIndex == 1) {
			bottomLeftLayout.performClick();
		} else if (repayBottomIndex == 2) {
			bottomCenterLayout.performClick();
		} else if (repayBottomIndex == 3) {
			bottomRightLayout.performClick();
		}

		// Reset after use so that a later resume does not switch tabs again.
		FashionStatue.Builder().Repay_bottom_index = 0;

	}

}
