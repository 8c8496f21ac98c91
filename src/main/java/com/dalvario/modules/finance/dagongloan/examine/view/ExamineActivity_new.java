/*
 * Home screen whose bottom tabs swap fragments inside one container: a home tab with
 * ExamineFragment, an optional loan tab with JqFragment whose label and key come from
 * SwitchConfig, and a mine tab with LoanMineFragment. onClick handles the tabs and the
 * customer-service text. It finds existing fragments by tag, hides them all, then shows or creates
 * the chosen one in a new transaction. Back handling lets a visible JqFragment step back through
 * its own history first. It relies on jqFragmentHidden, which the fragment's hidden-change
 * listener keeps current. onResume reads a bottom-tab index from FashionStatue to switch tabs,
 * then writes it back to 0.
 */
package com.dalvario.modules.finance.dagongloan.examine.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.finance.dagongloan.loanmain.JqFragment;
import com.dalvario.modules.finance.dagongloan.loanmain.model.TextPair;
import com.dalvario.modules.finance.dagongloan.loanmine.LoanMineFragment;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExamineActivity_new extends CustomBaseActivity implements
		android.view.View.OnClickListener {// 借钱首页的底部按钮

	private LinearLayout bottomLeftLayout, bottomRightLayout,
			bottomCenterLayout;
	private ImageView bottomLeftIcon, bottomRightIcon, bottomCenterIcon,  redDot;
	private TextView bottomLeftText, bottomRightText, bottomCenterText,  titleText, messageText,myCircleRedText;
	/**
	 * Loaded from the "dgd_examine_statue" preference in initEvents, with 0 as the default.
	 */
	private int statusIndex=0;//记录状态值
	private FragmentManager fragmentManager;
	/**
	 * Replaced on every onClick, so each click works in its own transaction.
	 */
	private FragmentTransaction fragmentTransaction;
	private Fragment examineFragment,mineFragment;
	private JqFragment jqFragment;
	/**
	 * Set only through onVisibilityChanged and starts false. Before the loan tab exists, back
	 * handling therefore falls through to the null check on jqFragment.
	 */
	private boolean jqFragmentHidden=false;
	//借钱栏目配置
	private TextPair loanInfo;
	/**
	 * Picks the customer-service code in the message click. It is true after both the mine tab and
	 * the loan tab, and false only on the home tab.
	 */
	private boolean isMineTab;
	
	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_examine_activity_examine_new;
	}

	@Override
	protected void initViews() {
		bottomLeftLayout = (LinearLayout) this.getViewByID(R.id.dagongloan_ll_bottom_left);
		bottomRightLayout = (LinearLayout) this.getViewByID(R.id.dagongloan_ll_bottom_right);
		bottomLeftIcon = (ImageView) this.getViewByID(R.id.dagongloan_iv_bottom_left);
		bottomLeftText = (TextView) this.getViewByID(R.id.dagongloan_tv_bottom_left);
		bottomRightIcon = (ImageView) this.getViewByID(R.id.dagongloan_iv_bottom_right);
		bottomRightText = (TextView) this.getViewByID(R.id.dagongloan_tv_bottom_right);
		titleText = (TextView) this.findViewById(R.id.dagongloan_tv_title); // 标题文字
		redDot = (ImageView) this.findViewById(R.id.loan_raiders_iv_dot); // 版本更新的点
		bottomCenterLayout=(LinearLayout) this.getViewByID(R.id.dagongloan_ll_bottom_center);
		bottomCenterIcon=(ImageView) this.getViewByID(R.id.dagongloan_iv_bottom_center);
		bottomCenterText=(TextView) this.getViewByID(R.id.dagongloan_tv_bottom_center);
		messageText = (TextView) this.getViewByID(R.id.dagongloan_iv_message); // 消息文字
		myCircleRedText=(TextView) this.getViewByID(R.id.dagongloan_tv_my_circle_red); // 我的页面的红点
		bottomLeftText.setText("首页");
		redDot.setVisibility(View.GONE);
		myCircleRedText.setVisibility(View.GONE);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initEvents() {
		this.setActTitle("安心找工作");
		messageText.setText("联系客服");
		statusIndex=sp.get("dgd_examine_statue",0);//获取最后一次的状态		
		bottomLeftLayout.setOnClickListener(this);
		bottomRightLayout.setOnClickListener(this);
		messageText.setOnClickListener(this);
		bottomCenterLayout.setOnClickListener(this);	
		// Simulates a home-tab click so ExamineFragment is added or shown at start. This runs
		// before loanInfo is read, which works because the home case does not touch loanInfo.
		bottomLeftLayout.performClick();
		
		loanInfo=SwitchConfig.getArticleCategoryTab();
		// With a null loanInfo or an empty key the center tab is GONE. onResume only clicks it
		// while it is visible, so the loan case never reads loanInfo.value while loanInfo is null.
		if (loanInfo!=null&&(!TextUtil.isEmpty(loanInfo.key))) {//借钱存在则显示,不存在隐藏tab
			bottomCenterLayout.setVisibility(View.VISIBLE);
			bottomCenterText.setText(loanInfo.value);
		}else {
			bottomCenterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 自定义com.dalvario.base.CustomBaseActivity的标题栏
	 * 
	 * @param view
	 */
	@Override
	public void back(View view) {
		// 处理相机开启状态
		if (!jqFragmentHidden&&jqFragment!=null&&jqFragment.canGoBack()) {
			// Steps back inside the loan page only when it is visible and can go back; every other
			// case finishes the activity, the same decision onKeyDown makes.
			jqFragment.goBack();
		}else {
			finish();
		}
	
	}
	/**
	 * 监听手机自定义返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
	   // Reaches goBack only when the loan tab is visible, exists and can go back; every other
	   // path finishes. The back key is consumed in all cases.
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
		   if (!jqFragmentHidden) {
			   if (jqFragment!=null) {
				   if (jqFragment.canGoBack()) {
					   jqFragment.goBack();
				   }else {
					   finish();
				  }				   
			  }else {
				   finish();
			}
		   }else {
			   finish();
		}
	    return true;  
	   }  
	   else 
		   return super.onKeyDown(keyCode, event);
	}      

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// Fragments are found again by tag because after recreation these fields are null while
		// the manager still holds the restored fragments. The tags must match the ones used in the
		// add calls below.
		fragmentManager = getSupportFragmentManager();
		if (examineFragment == null) {
			examineFragment = fragmentManager.findFragmentByTag("examineFragment");
		}
		if (mineFragment == null) {
			mineFragment = fragmentManager.findFragmentByTag("loanMineFragment");
		}
		if (jqFragment == null) {
			jqFragment = (JqFragment) fragmentManager.findFragmentByTag("JqFragment");
			if (jqFragment != null) {
				// A restored JqFragment gets the listener again so jqFragmentHidden keeps
				// following it.
				jqFragment.setHiddenChangeListener(this::onVisibilityChanged);
			}
		}
		// All existing fragments are hidden first, so after a tab case commits only the chosen one
		// is visible.
		fragmentTransaction = fragmentManager.beginTransaction();
		if (examineFragment != null) {
			fragmentTransaction.hide(examineFragment);
		}
		if(mineFragment != null){
			fragmentTransaction.hide(mineFragment);
		}

		if(jqFragment!=null){
			fragmentTransaction.hide(jqFragment);
		}

		switch (view.getId()) {
		
			// This case never commits the transaction, so its hide calls take no effect and the
			// current tab stays on screen.
			case R.id.dagongloan_iv_message: // 聊天消息

				SensorsTracker.trackClick("JR-审核页面-消息");
				// The mine and loan tabs share the first code; only the home tab uses the second.
				if(isMineTab){
					contactKeFu("1");
				}else{
					contactKeFu("10");
				}
				break;
			case R.id.dagongloan_ll_bottom_left: // 回到首页
        	setActTitle("安心找工作");
        	isMineTab=false;
        	UmActionClick("dgd-shouye");
			bottomLeftIcon.setImageResource(R.drawable.jr_tab1_press);
			bottomRightIcon.setImageResource(R.drawable.jr_tab3_normal);
			bottomLeftText.setTextColor(Color.parseColor("#399cff"));
			bottomRightText.setTextColor(Color.parseColor("#858585"));
			bottomCenterIcon.setImageResource(R.drawable.jr_tab2_normal);
			bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
			if (examineFragment != null) {
				fragmentTransaction.show(examineFragment);
			} else {
				examineFragment = new ExamineFragment();
				fragmentTransaction.add(R.id.examineactivity_fragment, examineFragment, "examineFragment");
			}
			// commitAllowingStateLoss avoids an exception if state was already saved, at the cost
			// that this switch may not survive a restore.
			fragmentTransaction.commitAllowingStateLoss();
			break;

		case R.id.dagongloan_ll_bottom_right:
			setActTitle("安心找工作");
			isMineTab=true;
			bottomLeftIcon.setImageResource(R.drawable.jr_tab1_normal);
			bottomRightIcon.setImageResource(R.drawable.jr_tab3_press);
			bottomLeftText.setTextColor(Color.parseColor("#858585"));
			bottomRightText.setTextColor(Color.parseColor("#399cff"));
			bottomCenterIcon.setImageResource(R.drawable.jr_tab2_normal);
			bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
			UmActionClick("dgd-wodeyeman");
			if(mineFragment != null){
				fragmentTransaction.show(mineFragment);
			} else {
				mineFragment = new LoanMineFragment();
				fragmentTransaction.add(R.id.examineactivity_fragment, mineFragment, "loanMineFragment");
			}
			fragmentTransaction.commitAllowingStateLoss();
			break;
		case R.id.dagongloan_ll_bottom_center:// 借钱的tab栏
			setActTitle(loanInfo.value);
			isMineTab=true;
			SensorsTracker.trackClick("JR-借钱",bottomCenterLayout);
			bottomLeftIcon.setImageResource(R.drawable.jr_tab1_normal);
			bottomRightIcon.setImageResource(R.drawable.jr_tab3_normal);
			bottomCenterIcon.setImageResource(R.drawable.jr_tab2_press);
			bottomLeftText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
			bottomRightText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
			bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_399cff));
			if (jqFragment != null) {
				fragmentTransaction.show(jqFragment);
			} else {
				jqFragment = JqFragment.newInstance(loanInfo.key);
				// Listener keeps jqFragmentHidden in sync so back handling knows whether the loan
				// tab is on screen.
				jqFragment.setHiddenChangeListener(this::onVisibilityChanged);
				fragmentTransaction.add(R.id.examineactivity_fragment, jqFragment, "JqFragment");
			}
			fragmentTransaction.commitAllowingStateLoss();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
        // Compares the running version name with the stored "versionNameLoan" value, which
        // defaults to "0"; both outcomes hide redDot.
        String savedVersion = jjb_sp.getString("versionNameLoan","0");
        
        if(VersionUtil.getVersionName().equals(savedVersion)){
            redDot.setVisibility(View.GONE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        //===============================处理底部展示=====================================
		int bottom_index=FashionStatue.Builder().Repay_bottom_index;//获取底部tab
		if (bottom_index==1) {
			bottomLeftLayout.performClick();
		}else if (bottom_index==2&&bottomCenterLayout.getVisibility()==View.VISIBLE) {
			bottomCenterLayout.performClick();
		}else if (bottom_index==3) {
			bottomRightLayout.performClick();
		}
		FashionStatue.Builder().Repay_bottom_index=0;//重置为默认值0
		//=============================================================================
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 记录借钱页面的状态变化
	 */
	private void onVisibilityChanged(boolean isHidden) {
		jqFragmentHidden=isHidden;
	}
}
