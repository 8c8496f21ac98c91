/*
 * Hosts three bottom tabs that switch fragments in one container: a CheckInFragment on the left, a
 * JqFragment in the centre and a LoanMineFragment on the right. Every tab change goes through
 * onClick, which recovers the fragments by tag, hides them all, shows or adds the chosen one and
 * restyles the tab bar. The centre tab appears only when SwitchConfig supplies an article tab with
 * a non-empty key; that tab's value becomes its label and title. Back actions first let a visible
 * JqFragment step back through its own history. onResume updates a red dot and carries out tab
 * requests left in FashionStatue, and a result code of 666 returns to the left tab.
 */
package com.dalvario.modules.finance.dagongloan.daka;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.weight.LoanMainDialog;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.finance.dagongloan.loanmain.JqFragment;
import com.dalvario.modules.finance.dagongloan.loanmain.model.TextPair;
import com.dalvario.modules.finance.dagongloan.loanmine.LoanMineFragment;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CheckInActivity extends CustomBaseActivity implements View.OnClickListener {
    private LinearLayout bottomLeftLayout;
    private LinearLayout bottomRightLayout;
    private LinearLayout bottomCenterLayout;
    private ImageView bottomLeftIcon;
    private ImageView bottomRightIcon;
    private ImageView bottomCenterIcon;
    private TextView bottomLeftText;
    private TextView bottomRightText;
    private TextView bottomCenterText;
    private TextView messageText;
    private ImageView redDotView;
    private DgdRefuse refuseInfo;

    private CheckInFragment checkInFragment = null;
    private LoanMineFragment mineFragment = null;
    private JqFragment jqFragment = null;
    /**
     * Centre-tab settings from SwitchConfig: key goes to JqFragment.newInstance, and value is used
     * as the tab label and the screen title.
     */
    private TextPair jqConfig;
    /**
     * Mirrors the JqFragment's hidden state through its HiddenChangeListener, so back handling
     * steps that fragment back only while it is shown.
     */
    private boolean jqHidden = false;
    /**
     * True on the centre and right tabs and false on the left; it chooses the argument message
     * passes to contactKeFu.
     */
    private boolean isMineMode;

    protected void initViews() {
        bottomLeftLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_left);
        bottomRightLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_right);
        bottomLeftIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_left);
        bottomLeftText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_left);
        bottomRightIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_right);
        bottomRightText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_right);
        redDotView = (ImageView) getViewByID(R.id.loan_raiders_iv_dot);
        bottomCenterLayout = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_center);
        bottomCenterIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_center);
        bottomCenterText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_center);
        this.messageText = (TextView) getViewByID(R.id.dagongloan_iv_message);
        bottomLeftText.setText("");
    }

    @Override
    public void message(View view) {
        if (isMineMode) {
            contactKeFu("1");
        } else {
            SensorsTracker.trackClick("", messageText);
            contactKeFu("12");
        }
    }

    @Override
    public void back(View view) {
        // Follows the same rule as the hardware back key in onKeyDown: go back inside a shown
        // JqFragment that has history, otherwise close.
        if (!jqHidden && jqFragment != null && jqFragment.canGoBack()) {
            jqFragment.goBack();
        } else {
            finish();
        }
    }

    /**
     * Consumes the back key in every case, so the default back behaviour never runs; other keys go
     * to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!jqHidden) {
                if (jqFragment != null) {
                    if (jqFragment.canGoBack()) {
                        jqFragment.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void initEvents() {
        setActTitle("");
        messageText.setText("");
        // Adds this screen to BaseApp's shared ActivityStack, the same stack whose finishAll runs
        // after a contract cancellation.
        BaseApp.ActivityStack.getInstance().addActivity(this);
        refuseInfo = (DgdRefuse) getIntent().getSerializableExtra("dgdRefuse");
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        bottomCenterLayout.setOnClickListener(this);
        // Selects the left tab on start. That tab's branch never reads jqConfig, which is only
        // loaded a few lines below.
        bottomLeftLayout.performClick();
        PopupParams popupParams = (PopupParams) getIntent().getSerializableExtra("popupparams");
        // An optional popupparams extra opens a LoanMainDialog with its title and value.
        if (popupParams != null) {
            new LoanMainDialog(this, popupParams.title, popupParams.value).show();
        }
        jqConfig = SwitchConfig.getArticleCategoryTab();
        // Without a config, or with an empty key, the centre tab stays hidden, so a click on it
        // can only happen when jqConfig is non-null, as the centre branch of onClick requires.
        if (jqConfig != null && !TextUtil.isEmpty(jqConfig.key)) {
            bottomCenterLayout.setVisibility(View.VISIBLE);
            bottomCenterText.setText(jqConfig.value);
        } else {
            bottomCenterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // The fields can be null after the activity is recreated while the FragmentManager still
        // holds the fragments, so each is looked up by the tag it was added with.
        if (checkInFragment == null)
            checkInFragment = (CheckInFragment) mFragmentManager.findFragmentByTag("CheckInFragment");
        if (mineFragment == null)
            mineFragment = (LoanMineFragment) mFragmentManager.findFragmentByTag("LoanMineFragment");
        if (jqFragment == null) {
            jqFragment = (JqFragment) mFragmentManager.findFragmentByTag("JqFragment");
            // A JqFragment recovered by tag gets the hidden listener attached again, so jqHidden
            // keeps following it.
            if (jqFragment != null)
                jqFragment.setHiddenChangeListener(hidden -> jqHidden = hidden);
        }
        // All known fragments are hidden first; the chosen one is then shown or added, so only the
        // selected tab's fragment stays visible after the commit.
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        try {
            if (checkInFragment != null)
                mFragmentTransaction.hide(checkInFragment);
            if (mineFragment != null)
                mFragmentTransaction.hide(mineFragment);
            if (jqFragment != null)
                mFragmentTransaction.hide(jqFragment);
        } catch (Exception e) {
        }
        switch (v.getId()) {
            case R.id.dagongloan_ll_bottom_left:
                setActTitle("");
                isMineMode = false;
                UmActionClick("dgd-shouye");
                bottomLeftIcon.setImageResource(R.drawable.jr_tab1_press);
                bottomRightIcon.setImageResource(R.drawable.jr_tab3_normal);
                bottomLeftText.setTextColor(Color.parseColor("#399cff"));
                bottomRightText.setTextColor(Color.parseColor("#858585"));
                bottomCenterIcon.setImageResource(R.drawable.jr_tab2_normal);
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                // Adding with a tag lets later clicks and a recreated activity find this fragment
                // instead of creating another one.
                if (checkInFragment == null) {
                    checkInFragment = new CheckInFragment();
                    mFragmentTransaction.add(R.id.selectmoney_main_fl, checkInFragment,
                            "CheckInFragment");
                } else {
                    mFragmentTransaction.show(checkInFragment);
                }
                break;
            case R.id.dagongloan_ll_bottom_center:
                SensorsTracker.trackClick("", bottomCenterLayout);
                isMineMode = true;
                setActTitle(jqConfig.value);
                bottomLeftIcon.setImageResource(R.drawable.jr_tab1_normal);
                bottomRightIcon.setImageResource(R.drawable.jr_tab3_normal);
                bottomCenterIcon.setImageResource(R.drawable.jr_tab2_press);
                bottomLeftText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomRightText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_399cff));
                if (jqFragment != null) {
                    mFragmentTransaction.show(jqFragment);
                } else {
                    jqFragment = JqFragment.newInstance(jqConfig.key);
                    jqFragment.setHiddenChangeListener(new JqFragment.HiddenChangeListener() {

                        @Override
                        public void onVisibilityChanged(boolean hidden) {
                            jqHidden = hidden;
                        }
                    });
                    mFragmentTransaction.add(R.id.selectmoney_main_fl, jqFragment, "JqFragment");
                }
                SensorsTracker.trackClick("", bottomCenterLayout);
                break;
            case R.id.dagongloan_ll_bottom_right:
                setActTitle("");
                isMineMode = true;
                SensorsTracker.trackClick("", bottomRightLayout);
                UmActionClick("dgd-wodeyeman");
                bottomLeftIcon.setImageResource(R.drawable.jr_tab1_normal);
                bottomRightIcon.setImageResource(R.drawable.jr_tab3_press);
                bottomLeftText.setTextColor(Color.parseColor("#858585"));
                bottomRightText.setTextColor(Color.parseColor("#399cff"));
                bottomCenterIcon.setImageResource(R.drawable.jr_tab2_normal);
                bottomCenterText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                if (mineFragment == null) {
                    mineFragment = new LoanMineFragment();
                    mFragmentTransaction.add(R.id.selectmoney_main_fl, mineFragment,
                            "LoanMineFragment");
                } else {
                    mFragmentTransaction.show(mineFragment);
                }
                break;

            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved, at the cost that the change may be lost on restore.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The red dot depends on the stored versionNameLoan (default "0") compared with the
        // running version name, and on the held tickets.
        String dgdNewVersion = jjb_sp.getString("versionNameLoan", "0");
        String currentVersion = VersionUtil.getVersionName();
        List<Tickets> tickets = DialogDataHelper.getHoldTickets();
        int DgdTicketSize = sp.get("ticketsSize", 0);
        if (null != tickets && tickets.size() > 0) {// 当前版本有线上优惠卷，需判断优惠卷是否查看了，和新版本是否查看了
            if (tickets.size() == DgdTicketSize && currentVersion.equals(dgdNewVersion)) {
                redDotView.setVisibility(View.GONE);
            } else {
                redDotView.setVisibility(View.VISIBLE);
            }
            int canUseTicketMoney = 0;
            if (tickets != null && tickets.size() > 0) {
                // Sums ticketMoney over tickets with status 0 for which
                // DateUtils.daysBetween(invalidate, today) is zero or negative.
                for (int i = 0; i < tickets.size(); i++) {
                    long daysbetween = DateUtils.daysBetween(tickets.get(i).invalidate,
                            DateUtil2.getCurrentDate());
                    if (daysbetween <= 0 && tickets.get(i).status == 0) {
                        canUseTicketMoney += tickets.get(i).ticketMoney;
                    }
                }
            }
            // Combined with the check above, when tickets exist the dot stays visible only if the
            // versions differ and the sum is non-zero. For example, with different versions and
            // status-0 tickets of 10 and 20 whose daysBetween values are -1 and 2, the sum is 10
            // and the dot shows.
            if (canUseTicketMoney == 0 || currentVersion.equals(dgdNewVersion)) {
                redDotView.setVisibility(View.GONE);
            }
        } else {
            // With no tickets the dot depends only on the version comparison.
            if (currentVersion.equals(dgdNewVersion)) {
                redDotView.setVisibility(View.GONE);
            } else {
                redDotView.setVisibility(View.VISIBLE);
            }
        }
        // FashionStatue carries tab requests from other screens. Each one is reset after use so
        // that a later resume does not repeat it; when both are set, the index request runs last
        // and wins.
        if (FashionStatue.Builder().goBackMain) {
            bottomLeftLayout.performClick();
            FashionStatue.Builder().goBackMain = false;
        }
        if (FashionStatue.Builder().Repay_bottom_index == 1) {
            bottomLeftLayout.performClick();
        } else if (FashionStatue.Builder().Repay_bottom_index == 2 && bottomCenterLayout.getVisibility() == View.VISIBLE) {
            bottomCenterLayout.performClick();
        } else if (FashionStatue.Builder().Repay_bottom_index == 3) {
            bottomRightLayout.performClick();
        }
        FashionStatue.Builder().Repay_bottom_index = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 666 from any request switches back to the left tab.
        if (resultCode == 666) {
            bottomLeftLayout.performClick();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_loanmain_selectmoney_main;
    }
}
