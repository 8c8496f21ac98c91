/*
 * Hosts a three-tab loan screen in which each bottom tab shows one fragment in the same container,
 * and the back key is first offered to the center tab's page. initEvents wires the tab clicks,
 * clicks the left tab once to create its fragment, and shows or hides the center tab depending on
 * SwitchConfig. onClick is the only place where fragments are added, shown or hidden, and it finds
 * them again by tag after recreation; jqHidden is shared with the back handling. onResume lets
 * other screens request a tab through the FashionStatue flags and clears them after use.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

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
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.weight.LoanMainDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.finance.dagongloan.loanmain.JqFragment;
import com.dalvario.modules.dagongloan.loanmain.fragment.RefusedFragment;
import com.dalvario.modules.finance.dagongloan.loanmain.model.TextPair;
import com.dalvario.modules.finance.dagongloan.loanmine.LoanMineFragment;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 打工贷主界面，底部为首页、借钱、我的三个标签
 */
public class LoanActivity extends CustomBaseActivity implements View.OnClickListener {

    //首页，我的
    private LinearLayout llBottomLeft, llBottomRight;
    private ImageView ivBottomLeft;
    private TextView tvBottomLeft;
    private ImageView ivBottomRight;
    private TextView tvBottomRight;
    private ImageView ivDot;
    /**
     * Read from the launching intent; when present, the left tab shows a RefusedFragment built
     * from it instead of SelectMoneyFragment.
     */
    private DgdRefuse dgdRefuse;// 拒绝
    // 三个Fragment
    SelectMoneyFragment homeFragment = null;
    LoanMineFragment mineFragment = null;
    RefusedFragment refusedFragment = null;
    private LinearLayout llBottomCenter;
    private ImageView ivBottomCenter;
    private TextView tvBottomCenter;
    /**
     * Null when SwitchConfig returns no article tab, and then the center tab stays hidden.
     * Otherwise its value is the tab label and title, and its key builds JqFragment.
     */
    private TextPair loanInfo;
    JqFragment jqFragment = null;  // 中间页面(借钱)
    /**
     * Written only by JqFragment's hidden-change listener and by the restore path in onClick; read
     * by back and by onKeyDown.
     */
    private boolean jqHidden = false;

    @Override
    protected void initViews() {
        llBottomLeft = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_left);
        llBottomRight = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_right);
        ivBottomLeft = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_left);
        tvBottomLeft = (TextView) getViewByID(R.id.dagongloan_tv_bottom_left);
        ivBottomRight = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_right);
        tvBottomRight = (TextView) getViewByID(R.id.dagongloan_tv_bottom_right);
        ivDot = (ImageView) getViewByID(R.id.loan_raiders_iv_dot);
        // 中间页面(借钱)
        llBottomCenter = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_center);
        ivBottomCenter = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_center);
        tvBottomCenter = (TextView) getViewByID(R.id.dagongloan_tv_bottom_center);
        tvBottomLeft.setText("首页");
        // The dot starts hidden, and onResume sets its visibility again on every resume.
        ivDot.setVisibility(View.GONE);
    }

    // 借钱页面能自行处理返回时先交给它，否则关闭页面
    @Override
    public void back(View v) {
        // Same rule as the hardware back key in onKeyDown: while the center tab's fragment is not
        // hidden and its page can go back, back goes back in the page instead of closing the
        // activity.
        if (!jqHidden && jqFragment != null && jqFragment.canGoBack()) {
            jqFragment.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // jqHidden follows the fragment's hidden state; it stays false until the fragment
            // is hidden.
            if (!jqHidden) {
                // A null jqFragment means the center tab has been neither created nor restored, so
                // back simply finishes the activity.
                if (jqFragment != null) {
                    if (jqFragment.canGoBack()) {
                        jqFragment.goBack();
                    } else {
                        LoanActivity.this.finish();
                    }
                } else {
                    LoanActivity.this.finish();
                }
            } else {
                LoanActivity.this.finish();
            }
            // Returning true consumes the key, so the default handling does not also finish the
            // activity after goBack.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initEvents() {
        // Registers this activity with the app-wide activity stack kept by BaseApp.
        BaseApp.ActivityStack.getInstance().addActivity(this);
        // Must be read before performClick below, because the first click chooses RefusedFragment
        // over SelectMoneyFragment when this extra is present.
        dgdRefuse = (DgdRefuse) getIntent().getSerializableExtra("dgdRefuse");
        llBottomLeft.setOnClickListener(this);
        llBottomRight.setOnClickListener(this);
        llBottomCenter.setOnClickListener(this);
        // Runs onClick for the left tab at start, which creates either SelectMoneyFragment or
        // RefusedFragment and styles the bottom bar.
        llBottomLeft.performClick();
        PopupParams params = (PopupParams) getIntent().getSerializableExtra("popupparams");
        // A PopupParams extra opens a LoanMainDialog with its title and value on top of the first
        // tab.
        if (params != null) {
            LoanMainDialog loanMainDialog = new LoanMainDialog(this, params.title, params.value);
            loanMainDialog.show();
        }
        setActTitle("安心找工作");
        // The message view in the title bar is relabelled and turned into a contact button.
        TextView iv_message = (TextView) getViewByID(R.id.dagongloan_iv_message);
        iv_message.setText("联系客服");
        iv_message.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens customer contact through contactKeFu and then records a separate click
                // event.
                contactKeFu("1");
                SensorsTracker.trackClick("JR-首页-联系客服");
            }
        });
        // 设置页面(借钱)显示与隐藏
        loanInfo = SwitchConfig.getArticleCategoryTab();
        // loanInfo must be non-null before the center tab can be clicked, because that case reads
        // loanInfo.value and loanInfo.key without a check.
        if (loanInfo != null) {
            llBottomCenter.setVisibility(View.VISIBLE);
            tvBottomCenter.setText(loanInfo.value);
        } else {
            llBottomCenter.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        FragmentManager manager = getSupportFragmentManager();
        // Fragments restored by the system are found again by their tags.
        if (homeFragment == null) {
            homeFragment = (SelectMoneyFragment) manager.findFragmentByTag("SelectMoneyFragment");
        }
        if (mineFragment == null) {
            mineFragment = (LoanMineFragment) manager.findFragmentByTag("LoanMineFragment");
        }
        if (refusedFragment == null) {
            refusedFragment = (RefusedFragment) manager.findFragmentByTag("RefusedFragment");
        }
        if (jqFragment == null) {
            jqFragment = (JqFragment) manager.findFragmentByTag("JqFragment");
            if (jqFragment != null) {
                jqHidden = jqFragment.isHidden();
                // A JqFragment found by tag has its current hidden state copied and a listener
                // attached here, because the center case below registers a listener only when it
                // creates a new fragment.
                jqFragment.setHiddenChangeListener(new JqFragment.HiddenChangeListener() {
                    @Override
                    public void onVisibilityChanged(boolean hidden) {
                        jqHidden = hidden;
                    }
                });
            }
        }
        // Every known fragment is hidden first and the switch below adds or shows exactly one, so
        // after the commit only the chosen tab's fragment is visible. Fragments created earlier
        // for other tabs stay in the container, hidden.
        FragmentTransaction transaction = manager.beginTransaction();
        try {
            if (homeFragment != null) {
                transaction.hide(homeFragment);
            }
            if (mineFragment != null) {
                transaction.hide(mineFragment);
            }
            if (refusedFragment != null) {
                transaction.hide(refusedFragment);
            }
            if (jqFragment != null) {
                transaction.hide(jqFragment);
            }
        } catch (Exception e) {
        }

        // Ids other than the three tabs leave every fragment hidden, because the hides above are
        // still committed.
        switch (v.getId()) {
            case R.id.dagongloan_ll_bottom_left:
                // The left and right tabs share this title, while the center tab uses
                // loanInfo.value instead.
                setActTitle("安心找工作");
                SensorsTracker.trackClick("JR-首页");
                UmActionClick("dgd-shouye");
                // Each case sets all three icons and labels, blue for the chosen tab and grey for
                // the others, so after a click only the chosen tab looks active.
                ivBottomLeft.setImageResource(R.drawable.jr_tab1_press);
                ivBottomRight.setImageResource(R.drawable.jr_tab3_normal);
                tvBottomLeft.setTextColor(Color.parseColor("#399cff"));
                tvBottomRight.setTextColor(Color.parseColor("#858585"));
                ivBottomCenter.setImageResource(R.drawable.jr_tab2_normal);
                tvBottomCenter.setTextColor(this.getResources().getColor(R.color.dgq_color_858585));
                // When the intent carried a refusal, the left tab shows RefusedFragment and
                // SelectMoneyFragment is never created.
                if (dgdRefuse != null) { // 拒绝界面
                    if (refusedFragment == null) {
                        refusedFragment = RefusedFragment.newInstance(dgdRefuse);
                        // Each tag passed to add must match the string searched by
                        // findFragmentByTag at the top. Otherwise a recreated activity would not
                        // find the restored fragment and would add a second copy.
                        transaction.add(R.id.selectmoney_main_fl, refusedFragment, "RefusedFragment");
                    } else {
                        transaction.show(refusedFragment);
                    }

                } else {
                    if (homeFragment == null) {
                        homeFragment = new SelectMoneyFragment();
                        transaction.add(R.id.selectmoney_main_fl, homeFragment, "SelectMoneyFragment");
                    } else {
                        transaction.show(homeFragment);
                    }
                }
                break;
            // The right tab always shows LoanMineFragment, which is created on the first click and
            // shown on later ones.
            case R.id.dagongloan_ll_bottom_right:
                setActTitle("安心找工作");
                SensorsTracker.trackClick("首页我的",llBottomRight);
                UmActionClick("dgd-wodeyeman");
                ivBottomLeft.setImageResource(R.drawable.jr_tab1_normal);
                ivBottomRight.setImageResource(R.drawable.jr_tab3_press);
                tvBottomLeft.setTextColor(Color.parseColor("#858585"));
                tvBottomRight.setTextColor(Color.parseColor("#399cff"));
                ivBottomCenter.setImageResource(R.drawable.jr_tab2_normal);
                tvBottomCenter.setTextColor(this.getResources().getColor(R.color.dgq_color_858585));
                if (mineFragment == null) {
                    mineFragment = new LoanMineFragment();
                    transaction.add(R.id.selectmoney_main_fl, mineFragment, "LoanMineFragment");
                } else {
                    transaction.show(mineFragment);
                }
                break;
            // 借钱页面
            case R.id.dagongloan_ll_bottom_center:
                // Needs loanInfo to be non-null; initEvents shows this tab only in that case, and
                // onResume clicks it only while it is visible.
                setActTitle(loanInfo.value);
                SensorsTracker.trackClick("JR-借钱",llBottomCenter);
                ivBottomLeft.setImageResource(R.drawable.jr_tab1_normal);
                ivBottomRight.setImageResource(R.drawable.jr_tab3_normal);
                ivBottomCenter.setImageResource(R.drawable.jr_tab2_press);
                tvBottomLeft.setTextColor(this.getResources().getColor(R.color.dgq_color_858585));
                tvBottomRight.setTextColor(this.getResources().getColor(R.color.dgq_color_858585));
                tvBottomCenter.setTextColor(this.getResources().getColor(R.color.dgq_color_399cff));
                if (jqFragment == null) {
                    // Created with loanInfo.key on the first center click only; later clicks show
                    // the same instance.
                    jqFragment = JqFragment.newInstance(loanInfo.key);
                    // Registered once when the fragment is created; it keeps jqHidden in step
                    // with the fragment so the back handling can read it.
                    jqFragment.setHiddenChangeListener(new JqFragment.HiddenChangeListener() {
                        @Override
                        public void onVisibilityChanged(boolean hidden) {
                            jqHidden = hidden;
                        }
                    });
                    transaction.add(R.id.selectmoney_main_fl, jqFragment, "JqFragment");
                } else {
                    transaction.show(jqFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets a click run even after the state was saved, at the cost
        // that such a change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean noTickets = false;
        // Compares the version name stored under versionNameLoan (default "0") with the running
        // app version. ticketsSize is a stored count that is compared with the number of held
        // tickets.
        String versionNameLoan = jjb_sp.getString("versionNameLoan", "0");
        String appVersionName = VersionUtil.getVersionName();
        List<Tickets> holdtickets = DialogDataHelper.getHoldTickets();
        int ticketsSize = sp.get("ticketsSize", 0);
        if (holdtickets != null && holdtickets.size() > 0) {
            if (holdtickets.size() != ticketsSize) {
                    ivDot.setVisibility(View.GONE);
            } else if (!appVersionName.equals(versionNameLoan)) {
                ivDot.setVisibility(View.GONE);
            } else {
                ivDot.setVisibility(View.GONE);
            }
            // Sums ticketMoney over held tickets whose daysBetween(invalidate, current date) is
            // zero or less and whose status is 0. For example, qualifying tickets of 10 and 20
            // give 30.
            int tickets = 0;
            if (holdtickets != null && holdtickets.size() > 0) {
                for (int i = 0; i < holdtickets.size(); i++) {
                    long betweendays = DateUtils.daysBetween(holdtickets.get(i).invalidate, DateUtil2.getCurrentDate());
                    if (betweendays <= 0 && holdtickets.get(i).status == 0) {  // 累加券金额
                        tickets += holdtickets.get(i).ticketMoney;
                    }
                }
            }
            if (tickets == 0 || appVersionName.equals(versionNameLoan)) {
                ivDot.setVisibility(View.GONE);
            }
        } else {
            noTickets = true;
        }
        if (noTickets) {
            if (appVersionName.equals(versionNameLoan)) {
                ivDot.setVisibility(View.GONE);
            } else {
                ivDot.setVisibility(View.GONE);
            }
        }
        // One-shot request: when it is true, the home tab is clicked and the flag is cleared, so
        // the next resume does not switch tabs again.
        if (FashionStatue.Builder().goBackMain) { // 主界面
            llBottomLeft.performClick();
            FashionStatue.Builder().goBackMain = false;
        }
        // One-shot tab request: 1 means home, 2 means the center tab, 3 means mine; it is reset to
        // 0 afterwards. Value 2 is taken only while the center tab is shown.
        int repay_index = FashionStatue.Builder().Repay_bottom_index;
        if (repay_index == 1) {
            //首页
            llBottomLeft.performClick();
        } else if (repay_index == 2 && llBottomCenter.getVisibility() == View.VISIBLE) {
            //借钱
            llBottomCenter.performClick();
        } else if (repay_index == 3) {
            //我的
            llBottomRight.performClick();
        }
        FashionStatue.Builder().Repay_bottom_index = 0;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_loanmain_selectmoney_main;
    }
}
