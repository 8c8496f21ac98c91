/*
 * Hosts three bottom tabs that share one container, R.id.examineactivity_fragment. The left tab
 * shows RepaymentTwoFragment, the right shows LoanMineFragment, and the center shows JqFragment,
 * but only when SwitchConfig returns a tab with a non-empty key. Each tab switch runs through
 * onClick: hideAllFragments opens a transaction that hides every known fragment, the clicked
 * branch shows or adds its fragment and restyles the bar, and one commit applies it all. Back
 * presses go to JqFragment's own history while that fragment is visible and can go back; otherwise
 * the activity finishes. Other screens can pick a tab through FashionStatue.Repay_bottom_index,
 * read in onResume, or through result code 666.
 */
package com.dalvario.modules.finance.dagongloan.repayment.view;

import android.content.Intent;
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
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.finance.dagongloan.loanmain.JqFragment;
import com.dalvario.modules.finance.dagongloan.loanmain.model.TextPair;
import com.dalvario.modules.finance.dagongloan.loanmine.LoanMineFragment;
import com.dalvario.util.SensorsTracker;

/**
 * The activity itself is the listener for the three tab layouts only; the customer-service view
 * has its own listener.
 */
public class RepaymentActivity_new extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener{


    private LinearLayout bottomLeftLayout,bottomRightLayout,bottomCenterLayout;
    private ImageView bottomLeftIcon, bottomCenterIcon,bottomRightIcon;
    private TextView bottomLeftText,bottomCenterText,bottomRightText;
    private ImageView raidersDotImage;//攻略的红点
    private FragmentManager fragmentManager;
    /**
     * Opened in hideAllFragments and committed at the end of onClick, so it is valid only during a
     * single tab switch.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment repaymentTwoFragment, loanMineFragment;
    private JqFragment jqFragment;
    /**
     * The key is passed to JqFragment.newInstance and the value becomes the center tab's label and
     * title. It is null or has an empty key whenever the center tab is hidden.
     */
    private TextPair loanConfig;
    /**
     * True on the center and right tabs and false on the left. It picks the argument passed to
     * contactKeFu.
     */
    private boolean isLoanTab;
    /**
     * Holds the last hidden state reported by JqFragment, so true means that fragment is hidden.
     * It starts as false.
     */
    private boolean jqPageShown = false;

    @Override
    protected void initViews() {
        bottomLeftLayout = getViewByID(R.id.dagongloan_ll_bottom_left);

        bottomRightLayout = getViewByID(R.id.dagongloan_ll_bottom_right);
        bottomLeftIcon = getViewByID(R.id.dagongloan_iv_bottom_left);
        bottomLeftText = getViewByID(R.id.dagongloan_tv_bottom_left);
        bottomRightIcon = getViewByID(R.id.dagongloan_iv_bottom_right);
        bottomRightText = getViewByID(R.id.dagongloan_tv_bottom_right);
        raidersDotImage = (ImageView) findViewById(R.id.loan_raiders_iv_dot);
        bottomCenterLayout = getViewByID(R.id.dagongloan_ll_bottom_center);
        bottomCenterIcon = getViewByID(R.id.dagongloan_iv_bottom_center);
        bottomCenterText = getViewByID(R.id.dagongloan_tv_bottom_center);
        bottomLeftText.setText("首页");
        final TextView messageView = getViewByID(R.id.dagongloan_iv_message);
        messageView.setText("联系客服");
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Center and right tabs pass "1". The left tab passes "13" and first records one
                // of two tracking events, chosen by the "isDelay_contact" preference.
                if(isLoanTab){
                    contactKeFu("1");
                }else{
                    if (sp.get("isDelay_contact", false)) {//true为入职前违约
                        SensorsTracker.trackClick("JR-入职前违约-联系客服",messageView);
                    }else{
                        SensorsTracker.trackClick("JR-到店倒计时-联系客服",messageView);
                    }

                    contactKeFu("13");
                }

            }
        });
        setActTitle("安心找工作");
        raidersDotImage.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_repayment_activity_new;
    }

    @Override
    public void back(View view) {
        // The fragment's history gets the tap only while JqFragment exists, is not hidden and can
        // go back. In every other case the activity closes.
        if(!jqPageShown) {
            if (jqFragment != null) {
                if (jqFragment.canGoBack()) {
                    jqFragment.goBack();
                    return;
                }
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same rule as back(). It returns true in every case so the system never
        // handles the back key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!jqPageShown){
                if(jqFragment != null){
                    if(jqFragment.canGoBack()){
                        jqFragment.goBack();
                    } else{
                        finish();
                    }
                } else{
                    finish();
                }
            } else{
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
    @Override
    protected void initEvents() {
        BaseApp.ActivityStack.getInstance().addActivity(this);
        // Listeners must be attached before performClick, or the simulated click would add no
        // fragment. The left branch does not read loanConfig, so loading it afterwards is
        // harmless.
        setOnClickListener(this,new View[] {bottomLeftLayout,bottomRightLayout,bottomCenterLayout});
        bottomLeftLayout.performClick();
        loanConfig = SwitchConfig.getArticleCategoryTab();
        // The center tab is clickable only when it is visible, so its click branch can read
        // loanConfig.key and loanConfig.value.
        if(loanConfig == null || TextUtil.isEmpty(loanConfig.key)){
            bottomCenterLayout.setVisibility(View.GONE);
        } else{
            bottomCenterLayout.setVisibility(View.VISIBLE);
            bottomCenterText.setText(loanConfig.value);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApp.ActivityStack.getInstance().removeActivity(this);
    }

    private void hideAllFragments(){
        // After the activity is recreated, the fields are null while the fragments still exist in
        // the manager. These lookups reuse those fragments so no second copy is added.
        fragmentManager = getSupportFragmentManager();
        // Fragments restored by the system are found again by their tags.
        if (repaymentTwoFragment == null) repaymentTwoFragment = fragmentManager.findFragmentByTag("repaymenttwofragment");
        if (loanMineFragment == null) loanMineFragment = fragmentManager.findFragmentByTag("loanMineFragment");
        if (jqFragment == null) {
            jqFragment = (JqFragment) fragmentManager.findFragmentByTag("JqFragment");
            if (jqFragment != null) {
                // The flag is seeded from the restored fragment's current state, and the listener
                // is set on it so the flag keeps following later changes.
                jqPageShown = jqFragment.isHidden();
                jqFragment.setHiddenChangeListener(new JqFragment.HiddenChangeListener() {
                    @Override
                    public void onVisibilityChanged(boolean hide) {
                        jqPageShown = hide;
                    }
                });
            }
        }
        // Every known fragment is hidden in this transaction; the switch case then shows or adds
        // exactly one.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (repaymentTwoFragment != null) fragmentTransaction.hide(repaymentTwoFragment);
        if (loanMineFragment != null) fragmentTransaction.hide(loanMineFragment);
        if(jqFragment != null) fragmentTransaction.hide(jqFragment);
    }
    @Override
    public void onClick(View v) {
        hideAllFragments();
        switch (v.getId()) {
            case R.id.dagongloan_ll_bottom_center:
                setActTitle(loanConfig.value);
                isLoanTab = true;
                SensorsTracker.trackClick("JR-借钱",bottomCenterLayout);
                bottomLeftIcon.setImageResource(R.drawable.jr_tab1_normal);
                bottomRightIcon.setImageResource(R.drawable.jr_tab3_normal);
                bottomCenterIcon.setImageResource(R.drawable.jr_tab2_press);
                bottomLeftText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomRightText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_399cff));
                // The tag passed to add must match the one looked up in hideAllFragments. If it
                // differs, a restored activity would add duplicates.
                if(jqFragment != null){
                    fragmentTransaction.show(jqFragment);
                }else{
                    jqFragment = JqFragment.newInstance(loanConfig.key);
                    jqFragment.setHiddenChangeListener(new JqFragment.HiddenChangeListener() {
                        @Override
                        public void onVisibilityChanged(boolean hide) {
                            jqPageShown = hide;
                        }
                    });
                    fragmentTransaction.add(R.id.examineactivity_fragment, jqFragment, "JqFragment");
                }
                break;
            case R.id.dagongloan_ll_bottom_left:
                setActTitle("安心找工作");
                isLoanTab = false;
                // The left tab logs op "385" as onPause, the right tab logs it as onResume, and
                // the center tab logs nothing.
                dgq_mgr.insertOpLog("385", OpType.onPause);
                bottomLeftIcon.setImageResource(R.drawable.jr_tab1_press);
                bottomRightIcon.setImageResource(R.drawable.jr_tab3_normal);
                bottomCenterIcon.setImageResource(R.drawable.jr_tab2_normal);
                bottomLeftText.setTextColor(getResources().getColor(R.color.dgq_color_399cff));
                bottomRightText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                UmActionClick("dgd-shouye");//点击首页统计
                if (repaymentTwoFragment != null)
                    fragmentTransaction.show(repaymentTwoFragment);
                else {
                    repaymentTwoFragment = RepaymentTwoFragment.newInstance();
                    fragmentTransaction.add(R.id.examineactivity_fragment, repaymentTwoFragment, "repaymenttwofragment");
                }
                break;

            case R.id.dagongloan_ll_bottom_right:
                setActTitle("安心找工作");
                isLoanTab = true;
                dgq_mgr.insertOpLog("385", OpType.onResume);
                bottomLeftIcon.setImageResource(R.drawable.jr_tab1_normal);
                bottomRightIcon.setImageResource(R.drawable.jr_tab3_press);
                bottomLeftText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomRightText.setTextColor(getResources().getColor(R.color.dgq_color_399cff));
                bottomCenterIcon.setImageResource(R.drawable.jr_tab2_normal);
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                UmActionClick("dgd-wodeyeman");//点击我的统计
                if (loanMineFragment != null)
                    fragmentTransaction.show(loanMineFragment);
                else {
                    loanMineFragment = new LoanMineFragment();
                    fragmentTransaction.add(R.id.examineactivity_fragment, loanMineFragment, "loanMineFragment");
                }
                break;
        }
        // One commit applies both the hiding and the showing, so only the selected fragment is
        // visible afterwards.
        fragmentTransaction.commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        String data = jjb_sp.getString("versionNameLoan", "0");
        if (VersionUtil.getVersionName().equals(data)) {
            // Both branches hide the dot, so the version comparison does not change what is shown.
            raidersDotImage.setVisibility(View.GONE);
        } else {
            raidersDotImage.setVisibility(View.GONE);
        }
        // Another screen can request a tab: 1 left, 2 center, 3 right. The value is reset to 0 so
        // the switch happens once. Page 2 performs the center click only when that tab is visible.
        int page = FashionStatue.Builder().Repay_bottom_index;//切换到指定的底部标签后重置
        // Example: if another screen set Repay_bottom_index to 3, the right tab is clicked and the
        // index is reset to 0. If it set 2 while the center tab is hidden, no tab changes but the
        // reset still happens.
        if(page == 1){
            bottomLeftLayout.performClick();
        }else if(page == 2 && bottomCenterLayout.getVisibility() == View.VISIBLE){
            bottomCenterLayout.performClick();
        }else if(page == 3){
            bottomRightLayout.performClick();

        }
        FashionStatue.Builder().Repay_bottom_index = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any launched screen returning 666 sends the user back to the left tab, whatever the
        // request code.
        if(resultCode == 666){
            bottomLeftLayout.performClick();
        }

    }
}
