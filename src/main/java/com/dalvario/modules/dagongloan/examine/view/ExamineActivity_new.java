/*
 * Hosts three tabs in one container: examine, loan-mine and the found tab backed by MeansFragment,
 * switched by three bottom layouts. Each tap hides every tab fragment already added, finds the
 * chosen one by tag and shows it, or adds it if it is missing. It then recolours the bottom icons
 * and texts so only the chosen tab is highlighted. onResume can switch tabs from a one-shot index
 * in FashionStatue and toggles a red dot by comparing version names.
 */
package com.dalvario.modules.dagongloan.examine.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.modules.dagongloan.Means.view.MeansFragment;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.loanmine.LoanMineFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExamineActivity_new extends CustomBaseActivity implements
        View.OnClickListener {

    private ImageView bottomLeftIcon;// 首页底图
    private TextView bottomLeftText;// 首页文字
    private ImageView bottomRightIcon;// 我的底图
    private TextView bottomRightText;// 我的文字
    private LinearLayout bottomLeftLayout;// 首页布局
    private LinearLayout bottomRightLayout;// 我的布局
    /**
     * Built once in initEvents and added under the tag "examineFragment" the first time the left
     * tab is shown; later taps find it by that tag.
     */
    private ExamineFragment examineFragment;// 审核fragment
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * These three are looked up again on every tap, so they reflect the fragment manager's state
     * at that moment.
     */
    private Fragment examineTab;
    private Fragment loanMineTab;
    private Fragment foundTab;
    private TextView titleText; // 标题
    private ImageView raidersDot;// 攻略的小红点

    /**
     * Read from sp under "dgd_examine_statue"; it is 0 when nothing is stored and is passed to
     * ExamineFragment.newInstance.
     */
    private int savedStatue = 0;
    LinearLayout bottomCenterLayout;// 发现布局
    ImageView bottomCenterIcon;// 发现图标

    TextView bottomCenterText;// 发现文字

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_examine_activity_examine_new;
    }

    @Override
    protected void initViews() {
        bottomLeftLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_left);
        bottomRightLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_right);
        bottomLeftIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_left);
        bottomLeftText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_left);
        bottomRightIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_right);
        bottomRightText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_right);
        titleText = (TextView) findViewById(R.id.dagongloan_tv_title);
        raidersDot = (ImageView) findViewById(R.id.loan_raiders_iv_dot);
        bottomCenterLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_center);
        bottomCenterIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_center);
        bottomCenterText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_center);
    }

    @Override
    protected void initEvents() {

        titleText.setText("安心借钱");

        savedStatue = sp.get("dgd_examine_statue", 0);

        examineFragment = ExamineFragment.newInstance(savedStatue);

        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        bottomCenterLayout.setOnClickListener(this);

        // Runs onClick for the left layout, so the examine tab is added and highlighted as soon as
        // the screen starts.
        bottomLeftLayout.performClick();

        setOnClickListener(this, bottomLeftLayout, bottomRightLayout);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        fragmentManager = getSupportFragmentManager();
        // A new transaction is needed on every tap, because a committed FragmentTransaction cannot
        // be reused.
        fragmentTransaction = fragmentManager.beginTransaction();
        // These tags must match the tags used in the add calls below, for example "FoundFragment"
        // for MeansFragment.
        examineTab = fragmentManager.findFragmentByTag("examineFragment");// 审核
        loanMineTab = fragmentManager.findFragmentByTag("loanMineFragment");
        foundTab = fragmentManager.findFragmentByTag("FoundFragment");

        // All existing tabs are hidden first, so after the commit only the chosen one is visible.
        if (examineTab != null) {
            fragmentTransaction.hide(examineTab);
        }
        if (loanMineTab != null) {
            fragmentTransaction.hide(loanMineTab);
        }
        if (foundTab != null) {
            fragmentTransaction.hide(foundTab);
        }

        switch (v.getId()) {
            case R.id.dagongloan_ll_bottom_left: // fragment切换到审核界面
                UmActionClick("dgd-shouye");

                bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left_select);
                bottomRightIcon.setImageResource(R.drawable.dgd_rb_right);

                // The chosen tab's text becomes #399cff and the others #858585; the other two
                // cases apply the same scheme to their own tab.
                bottomLeftText.setTextColor(Color.parseColor("#399cff"));
                bottomRightText.setTextColor(Color.parseColor("#858585"));
                bottomCenterIcon.setImageResource(R.drawable.dgd_found_normal);
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));

                if (examineTab != null) {
                    fragmentTransaction.show(examineTab);

                } else {
                    fragmentTransaction.add(R.id.examineactivity_fragment, examineFragment, "examineFragment");
                }
                break;
            case R.id.dagongloan_ll_bottom_right: // fragment切换到我的（借款状态）界面
                bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left);
                bottomRightIcon.setImageResource(R.drawable.dgd_rb_right_select);

                bottomLeftText.setTextColor(Color.parseColor("#858585"));
                bottomRightText.setTextColor(Color.parseColor("#399cff"));
                bottomCenterIcon.setImageResource(R.drawable.dgd_found_normal);
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));

                UmActionClick("dgd-wodeyeman");

                if (loanMineTab != null) {
                    fragmentTransaction.show(loanMineTab);
                } else {
                    // A new LoanMineFragment is created only when none is found under its tag.
                    fragmentTransaction.add(R.id.examineactivity_fragment, new LoanMineFragment(), "loanMineFragment");
                }
                break;

            case R.id.dagongloan_ll_bottom_center: // fragment切换到发现界面

                bottomLeftIcon.setImageResource(R.drawable.dgd_rb_left);
                bottomRightIcon.setImageResource(R.drawable.dgd_rb_right);
                bottomCenterIcon.setImageResource(R.drawable.dgd_dound_press);

                bottomLeftText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomRightText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_399cff));

                if (null != foundTab) {
                    fragmentTransaction.show(foundTab);
                } else {
                    // As with the other tabs, a MeansFragment is added only on the first visit;
                    // later visits show the existing one.
                    fragmentTransaction.add(R.id.examineactivity_fragment, new MeansFragment(), "FoundFragment");
                }
                break;
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved; the
        // change may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The stored "versionNameLoan" defaults to "0". The dot shows whenever it differs from the
        // current version name, so it shows on a device where nothing was ever stored.
        String oldVersion = jjb_sp.getString("versionNameLoan", "0");
        if (VersionUtil.getVersionName().equals(oldVersion)) {
            raidersDot.setVisibility(View.GONE);
        } else {
            raidersDot.setVisibility(View.VISIBLE);
        }
        // 1 selects the left tab, 2 the centre and 3 the right; any other value leaves the current
        // tab as it is.
        int index = FashionStatue.Builder().Repay_bottom_index;
        if (index == 1) {
            bottomLeftLayout.performClick();
        } else if (index == 2) {
            bottomCenterLayout.performClick();

        } else if (index == 3) {
            bottomRightLayout.performClick();
        }
        // Resetting to 0 makes the requested switch happen only once, not on every later resume.
        FashionStatue.Builder().Repay_bottom_index = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing to the base class's handling of returned results.
        super.onActivityResult(requestCode, resultCode, data);
    }




}
