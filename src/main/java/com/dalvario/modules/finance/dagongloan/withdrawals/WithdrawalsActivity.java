/*
 * Hosts a bottom-tab screen with a home tab, a "mine" tab and an optional borrow tab in the
 * center, each backed by one fragment in selectmoney_main_fl. onClick switches tabs by hiding
 * every known fragment and then adding or showing the tapped one in a single transaction,
 * recolouring the tabs as it goes. initEvents registers the activity, selects the home tab through
 * performClick and may show a LoanMainDialog from the "popupparams" extra. It shows the center tab
 * only when SwitchConfig supplies a key. Back presses first use the borrow fragment's own history
 * while that fragment is visible.
 */
package com.dalvario.modules.finance.dagongloan.withdrawals;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.modules.dagongloan.weight.LoanMainDialog;
import com.dalvario.modules.finance.dagongloan.Means.view.MeansFragment;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.finance.dagongloan.loanmain.JqFragment;
import com.dalvario.modules.finance.dagongloan.loanmain.model.TextPair;
import com.dalvario.modules.dagongloan.loanmain.fragment.RefusedFragment;
import com.dalvario.modules.finance.dagongloan.loanmine.LoanMineFragment;
import com.dalvario.util.SensorsTracker;

/**
 * 底部标签页容器
 */
public class WithdrawalsActivity extends CustomBaseActivity implements View.OnClickListener {
    private LinearLayout leftTab;            ///首页
    private LinearLayout rightTab;           ///我的
    private ImageView leftIcon, rightIcon;
    private TextView leftText, rightText;

    /**
     * These fields start null and are filled either when onClick creates a fragment or when it
     * finds one again by tag.
     */
    private WithdrawalsFragment withdrawalsFragment = null;             //安心找工作首页
    private LoanMineFragment loanMineFragment = null;                     //我的
    private RefusedFragment refusedFragment = null;                     //拒绝页
    private MeansFragment meansFragment = null;
    private JqFragment jqFragment = null;                               //借钱

    private LinearLayout centerTab;
    private ImageView centerIcon;
    private TextView centerText;
    /**
     * Assigned in initEvents after the home tab has been selected. Its key is passed to
     * JqFragment.newInstance, and its value becomes the center tab text and the title.
     */
    private TextPair loanInfo;

    /**
     * Mirrors whether the borrow fragment is hidden, and stays false until that fragment exists.
     * Back presses consult the fragment's history only while this is false.
     */
    private boolean jqCallbackFlag = false;                                        //JqFragment 回调传入的状态
    /**
     * True after the mine or center tab is tapped and false after the home tab; it picks the code
     * passed to contactKeFu.
     */
    private boolean jqSelected;

    @Override
    protected void initViews() {
        leftTab = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_left);
        rightTab = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_right);
        leftIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_left);
        leftText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_left);
        rightIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_right);
        rightText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_right);
        centerTab = (LinearLayout) getViewByID(R.id.dagongloan_ll_bottom_center);
        centerIcon = (ImageView) getViewByID(R.id.dagongloan_iv_bottom_center);
        centerText = (TextView) getViewByID(R.id.dagongloan_tv_bottom_center);
        // The center tab stays hidden unless initEvents finds a usable loanInfo.
        centerTab.setVisibility(View.GONE);
        leftText.setText("首页");

        TextView lianxi = (TextView) getViewByID(R.id.dagongloan_iv_message);
        lianxi.setText("联系客服");
        lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String umid = "JR-提现-联系客服";
                SensorsTracker.trackClick(umid);
                // "1" is sent while the mine or center tab is selected, and "11" while the home
                // tab is selected.
                if(jqSelected){
                    contactKeFu("1");
                }else {
                    contactKeFu("11");
                }
            }
        });

    }

    @Override
    protected void initEvents() {
        BaseApp.ActivityStack.getInstance().addActivity(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        centerTab.setOnClickListener(this);
        // performClick runs onClick at once, so the home fragment is added while loanInfo is still
        // null. The home branch never reads loanInfo.
        leftTab.performClick();

        PopupParams params= (PopupParams) getIntent().getSerializableExtra("popupparams");
        if (params!=null){
            LoanMainDialog dialog=new LoanMainDialog(this,params.title, params.value);
            dialog.show();
        }
        setActTitle("安心找工作");
        //--借钱入口
        loanInfo = SwitchConfig.getArticleCategoryTab();
        // The tab is shown only for a non-null loanInfo with a non-empty key. This is what lets
        // the center branch of onClick read loanInfo.key and loanInfo.value without a null check.
        if (loanInfo == null || TextUtil.isEmpty(loanInfo.key)) {
            centerTab.setVisibility(View.GONE);
        } else {
            centerTab.setVisibility(View.VISIBLE);
            centerText.setText(loanInfo.value);
        }
    }

    @Override
    public void back(View v) {
        // Same decision as onKeyDown: while the borrow fragment is visible and can go back, back
        // steps within it; in every other case the activity finishes.
        if (!jqCallbackFlag && jqFragment != null && jqFragment.canGoBack()) {
            jqFragment.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true, even when only the fragment
        // navigated; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!jqCallbackFlag) {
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

    @Override
    public void onClick(View v) {
        // Every created fragment is hidden first. The tapped tab's fragment is then added or shown
        // in the same transaction, so exactly one stays visible.
        // Fragments restored by the system are found again by their tags.
        if (withdrawalsFragment == null)
            withdrawalsFragment = (WithdrawalsFragment) getSupportFragmentManager().findFragmentByTag("WithdrawalsFragment");
        if (loanMineFragment == null)
            loanMineFragment = (LoanMineFragment) getSupportFragmentManager().findFragmentByTag("LoanMineFragment");
        if (jqFragment == null) {
            jqFragment = (JqFragment) getSupportFragmentManager().findFragmentByTag("JqFragment");
            if (jqFragment != null) {
                // A borrow fragment found by tag has its current hidden state copied into
                // jqCallbackFlag. It also gets a listener that keeps that flag in step with later
                // hides and shows.
                jqCallbackFlag = jqFragment.isHidden();
                jqFragment.setHiddenChangeListener(new JqFragment.HiddenChangeListener() {
                    @Override
                    public void onVisibilityChanged(boolean hidden) {
                        jqCallbackFlag = hidden;
                    }
                });
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Exceptions thrown while hiding are caught and ignored, and the transaction goes on with
        // the hides queued before the exception.
        try {
            if (withdrawalsFragment != null)
                transaction.hide(withdrawalsFragment);
            if (loanMineFragment != null)
                transaction.hide(loanMineFragment);
            if (refusedFragment != null)
                transaction.hide(refusedFragment);
            if (meansFragment != null)
                transaction.hide(meansFragment);
            if (jqFragment != null)
                transaction.hide(jqFragment);
        } catch (Exception e) {
        }

        // Each branch sets the title, the jqSelected flag used by the service link, and the tab
        // colours. The tapped tab gets its pressed icon and #399cff text, and the others get their
        // normal icon and #858585.
        switch (v.getId()) {
            case R.id.dagongloan_ll_bottom_left: //安心找工作
                setActTitle("安心找工作");
                jqSelected = false;
                UmActionClick("dgd-shouye");
                leftIcon.setImageResource(R.drawable.jr_tab1_press);
                rightIcon.setImageResource(R.drawable.jr_tab3_normal);
                leftText.setTextColor(Color.parseColor("#399cff"));
                rightText.setTextColor(Color.parseColor("#858585"));
                centerIcon.setImageResource(R.drawable.jr_tab2_normal);
                centerText.setTextColor(getResources().getColor(R.color.dgq_color_858585));

                if (withdrawalsFragment == null) {
                    withdrawalsFragment = new WithdrawalsFragment();
                    // Each tag passed to add must equal the one used with findFragmentByTag above.
                    // Otherwise a restored fragment would not be found and a second copy would be
                    // added.
                    transaction.add(R.id.selectmoney_main_fl, withdrawalsFragment, "WithdrawalsFragment");

                } else {
                    transaction.show(withdrawalsFragment);
                }
                break;
            case R.id.dagongloan_ll_bottom_right://我的
                setActTitle("安心找工作");
                jqSelected = true;
                SensorsTracker.trackClick("首页我的", rightTab);
                UmActionClick("dgd-wodeyeman");
                leftIcon.setImageResource(R.drawable.jr_tab1_normal);
                rightIcon.setImageResource(R.drawable.jr_tab3_press);
                leftText.setTextColor(Color.parseColor("#858585"));
                rightText.setTextColor(Color.parseColor("#399cff"));
                centerIcon.setImageResource(R.drawable.jr_tab2_normal);
                centerText.setTextColor(getResources().getColor(R.color.dgq_color_858585));


                if (loanMineFragment == null) {
                    loanMineFragment = new LoanMineFragment();
                    transaction.add(R.id.selectmoney_main_fl, loanMineFragment, "LoanMineFragment");
                } else {
                    transaction.show(loanMineFragment);
                }
                break;
            case R.id.dagongloan_ll_bottom_center://借钱
                // Reached only when the center tab is visible, which initEvents allows only for a
                // loanInfo with a non-empty key.
                setActTitle(loanInfo.value);
                jqSelected = true;
                SensorsTracker.trackClick("JR-借钱", centerTab);
                leftIcon.setImageResource(R.drawable.jr_tab1_normal);
                rightIcon.setImageResource(R.drawable.jr_tab3_normal);
                centerIcon.setImageResource(R.drawable.jr_tab2_press);
                leftText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                rightText.setTextColor(getResources().getColor(R.color.dgq_color_858585));
                centerText.setTextColor(getResources().getColor(R.color.dgq_color_399cff));


                if (jqFragment != null) {
                    transaction.show(jqFragment);
                } else {
                    // A new borrow fragment gets its listener before it is added, so
                    // jqCallbackFlag follows every later hide and show.
                    jqFragment = JqFragment.newInstance(loanInfo.key);
                    jqFragment.setHiddenChangeListener(new JqFragment.HiddenChangeListener() {
                        @Override
                        public void onVisibilityChanged(boolean hidden) {
                            jqCallbackFlag = hidden;
                        }
                    });
                    transaction.add(R.id.selectmoney_main_fl, jqFragment, "JqFragment");
                }
                break;

        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved. The cost is that this change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.withdrawals_layout;
    }
}
