/*
 * Hosts a two-tab screen where a RadioGroup switches between a repayment child fragment and a
 * renewal child fragment inside one container. initEvents sets the listener and then clicks a
 * radio, so the first click already runs onCheckedChanged and adds the starting child. Later
 * switches hide both tagged children, then show the chosen one or add it on first use. The two
 * radio buttons sit in static fields so selectRepaymentTab can switch tabs without an instance.
 * The fragment also starts a money-options load when the cache is empty, and shows a one-time
 * highlight guide over the renewal tab that is tracked by the "showGuideDialogNew" preference.
 */
package com.dalvario.modules.dagongloan.repayment.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.Renewal.view.RenewalFragment;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.loanmain.presenter.LoanSelectPresenter;
import com.dalvario.modules.dagongloan.loanmain.view.ResultCallback;
import com.dalvario.modules.dagongloan.model.SelectMoney;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.highlight.HighLight;
import com.dalvario.widget.highlight.position.OffsetGuide;
import com.dalvario.widget.highlight.shape.DefaultStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RepaymentTwoFragment extends CustomBaseFragment implements RadioGroup.OnCheckedChangeListener, ResultCallback<SelectMoney> {
    private RadioGroup radioGroup;
    /**
     * Static, so these hold the buttons of the most recently bound instance; they stay null until
     * initViews runs, and selectRepaymentTab depends on them.
     */
    private static RadioButton repaymentRadio;
    private static RadioButton renewalRadio;
    private HighLight highLight;
    private LoanSelectPresenter presenter;

    /**
     * The arguments Bundle is empty, and nothing in this fragment reads arguments.
     */
    public static RepaymentTwoFragment newInstance() {
        Bundle args = new Bundle();
        RepaymentTwoFragment fragment = new RepaymentTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_repayment_activity;
    }

    @Override
    protected void initViews(View v) {
        radioGroup = (RadioGroup) v.findViewById(R.id.repaymentactivity_rg);
        repaymentRadio = (RadioButton) v.findViewById(R.id.repaymentactivity_rb_repayment);
        renewalRadio = (RadioButton) v.findViewById(R.id.repaymentactivity_rb_renewal);
    }

    @Override
    protected void initEvents() {
        // The presenter reports back through this fragment as its ResultCallback; onComplete and
        // onError below do nothing, so those outcomes cause no change here.
        presenter = new LoanSelectPresenter(this, getContext());
        presenter.saveSwitchState();
        BaseApp.ActivityStack.getInstance().addActivity(getActivity());
        // The listener must be registered before the performClick calls below, otherwise the first
        // click would add no child fragment and the container would stay empty.
        radioGroup.setOnCheckedChangeListener(this);
        // The shared FashionStatue flag goRenewal picks the starting tab; otherwise the repayment
        // tab is selected.
        if (FashionStatue.Builder().goRenewal) {
            renewalRadio.performClick();
        } else {
            repaymentRadio.performClick();
        }
        // A null cache and an empty cache both trigger a fetch of the money options.
        if (SelectMoneyCache.loadSelectMoney() == null || SelectMoneyCache.loadSelectMoney().size() <= 0) {
            presenter.loadMoneyOptions();
        }

        // The guide appears only while the stored value is 2 (the default is 1); dismissing it
        // stores 3, so it does not come back unless 2 is stored again.
        if (sp.get("showGuideDialogNew", 1) == 2) {
            showGuideDialog(renewalRadio);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(String msg) {

    }

    /**
     * 选择还款tab
     */
    public static void selectRepaymentTab(int code) {
        if (code == 1) {
            try {
                repaymentRadio.performClick();
            } catch (Exception e) {

            }
        }
    }

    /*********点击事件计数埋点******开始*****************************************************************************/
    /*
     *@info:点击事件计数埋点
     */
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        // Children are found by the tags "repayment" and "renewal". They are hidden, not removed,
        // so each child keeps its state across tab switches.
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment repaymentFragment = manager.findFragmentByTag("repayment");
        Fragment renewalFragment = manager.findFragmentByTag("renewal");
        // Hiding both children first means only the one chosen below ends up visible.
        if (repaymentFragment != null) {
            transaction.hide(repaymentFragment);
        }
        if (renewalFragment != null) {
            transaction.hide(renewalFragment);
        }
        switch (checkedId) {
            case R.id.repaymentactivity_rb_repayment:  // 我要还款
                SensorsTracker.trackClick("还款首页-我要还款", repaymentRadio);
                // The selected tab gets the VariableName style and the other tab gets
                // VariableValue; the renewal case swaps them.
                repaymentRadio.setTextAppearance(context, R.style.VariableName);
                renewalRadio.setTextAppearance(context, R.style.VariableValue);
                if (repaymentFragment != null) {
                    transaction.show(repaymentFragment);
                } else {
                    transaction.add(R.id.repaymentactivity_fl_fragment, RepaymentFragment.newInstance(), "repayment");
                }
                break;
            case R.id.repaymentactivity_rb_renewal:  // 我要续期
                SensorsTracker.trackClick("还款首页-我要续期", renewalRadio);
                repaymentRadio.setTextAppearance(context, R.style.VariableValue);
                renewalRadio.setTextAppearance(context, R.style.VariableName);
                //【我要续期】按钮（点击）
                UmActionClick("dhk-woyaoxvqi");
                dgq_mgr.insertOpLog("406", OpType.onClick);
                if (renewalFragment != null) {
                    transaction.show(renewalFragment);
                } else {
                    transaction.add(R.id.repaymentactivity_fl_fragment, RenewalFragment.newInstance(), "renewal");
                }
                break;
        }
        // Commits even if the host state has already been saved, for example when
        // selectRepaymentTab runs while the screen is in the background; in that case the switch
        // can be lost on a state restore.
        transaction.commitAllowingStateLoss();
    }
    /*********点击事件计数埋点******结束******************************************************************************/

    /**
     * @param targetView 实现引导的控件
     */
    public void showGuideDialog( View targetView ) {
        // The mask is removed automatically when the guide is dismissed. Dismissal selects the
        // renewal tab and stores 3, so the guide is not shown again.
        highLight = new HighLight(getContext())
                .autoRemove(true)
                .maskColor(Color.parseColor("#70000000"))
                .setOnDismissListener(new HighLight.HighLightDismissListener() {
                    @Override
                    public void onDismiss() {
                        renewalRadio.performClick();
                        sp.put("showGuideDialogNew", 3);
                    }
                })
                .addHighLight(targetView, R.layout.info_known_repayment, new OffsetGuide(50), new DefaultStyle());
        highLight.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
