/*
 * Holds two child fragments, one for repayment and one for renewal, in one container. A radio
 * group, hidden in initViews, switches between them. onCheckedChanged hides both tagged children
 * and then shows or adds the one for the checked button, so each child is created once and then
 * found again by its tag. initEvents depends on the views from initViews: it loads the switch
 * config, registers the activity, attaches the listener and clicks the repayment button. It loads
 * the money list only when the cache is empty.
 */
package com.dalvario.modules.finance.dagongloan.repayment.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.model.SelectMoney;
import com.dalvario.modules.finance.dagongloan.Renewal.view.RenewalFragment;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.finance.dagongloan.loanmain.biz.SelectMoneyBiz;
import com.dalvario.modules.finance.dagongloan.loanmain.view.MessageCallback;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RepaymentTwoFragment extends CustomBaseFragment implements RadioGroup.OnCheckedChangeListener,
        MessageCallback<SelectMoney>
{
    private RadioGroup radioGroup;
    /**
     * These buttons are static so that the static selectRepayment can reach them; they hold the
     * buttons from the most recent initViews.
     */
    private static RadioButton repaymentButton;
    private static RadioButton renewalButton;

    @Override
    public CustomBaseBiz createBiz()
    {
        return createMvpBiz();
    }

    public static RepaymentTwoFragment newInstance()
    {
        Bundle args = new Bundle();
        RepaymentTwoFragment fragment = new RepaymentTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initEvents casts mvpBiz to SelectMoneyBiz, so this factory must keep returning that type.
     */
    public SelectMoneyBiz createMvpBiz()
    {
        return new SelectMoneyBiz(this, getContext());
    }

    @Override
    protected void initEvents()
    {
        ((SelectMoneyBiz) mvpBiz).loadSwitchConfig();
        BaseApp.ActivityStack.getInstance().addActivity(getActivity());
        radioGroup.setOnCheckedChangeListener(this);
        // The listener is attached first, so this click fires onCheckedChanged, which adds the
        // repayment child on first use. If the button were already checked, the checked state
        // would not change and no callback would run.
        repaymentButton.performClick();
        //判断缓存数据是否存在，不存在在调用接口获取
        if (SelectMoneyCache.loadSelectMoney() == null || SelectMoneyCache.loadSelectMoney().size() <= 0)
        {
            ((SelectMoneyBiz) mvpBiz).loadSelectMoney();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup radioGroup, int position)
    {
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, position);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Children are looked up by the same tags passed to transaction.add below, so the two must
        // match.
        Fragment repayment = fragmentManager.findFragmentByTag("repayment");
        Fragment renewal = fragmentManager.findFragmentByTag("renewal");
        if (repayment != null)
        {
            // Both children are hidden first, so only the one shown below stays visible.
            transaction.hide(repayment);
        }
        if (renewal != null)
        {
            transaction.hide(renewal);
        }
        switch (position)
        {
            case R.id.repaymentactivity_rb_repayment:
        SensorsTracker.trackClick("\u8fd8\u6b3e\u9996\u9875-\u6211\u8981\u8fd8\u6b3e",repaymentButton);
                //调整 字体
                repaymentButton.setTextAppearance(context, R.style.VariableName);
                renewalButton.setTextAppearance(context, R.style.VariableValue);
                // A child is added only on its first selection. Later selections show the existing
                // instance and keep its state.
                if (repayment == null)
                {
                    transaction.add(R.id.repaymentactivity_fl_fragment, RepaymentFragment.newInstance(),
                            "repayment");
                }
                else
                {
                    transaction.show(repayment);
                }
                break;
            case R.id.repaymentactivity_rb_renewal:
            SensorsTracker.trackClick("\u8fd8\u6b3e\u9996\u9875-\u6211\u8981\u7eed\u671f",renewalButton);
                repaymentButton.setTextAppearance(context, R.style.VariableValue);
                renewalButton.setTextAppearance(context, R.style.VariableName);
                // Selecting renewal also sends an event and writes an op log entry before the
                // child is shown.
                UmActionClick("");
                dgq_mgr.insertOpLog("406", OpType.onClick);
                if (renewal == null)
                {
                    transaction.add(R.id.repaymentactivity_fl_fragment, RenewalFragment.newInstance(), "renewal");
                }
                else
                {
                    transaction.show(renewal);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved;
        // the change may then be lost if the fragment is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initViews(final View view)
    {
        radioGroup = (RadioGroup) view.findViewById(R.id.repaymentactivity_rg);
        repaymentButton = (RadioButton) view.findViewById(R.id.repaymentactivity_rb_repayment);
        renewalButton = (RadioButton) view.findViewById(R.id.repaymentactivity_rb_renewal);
        // With the tabs hidden, switching happens only in code, through the performClick in
        // initEvents or through selectRepayment.
        radioGroup.setVisibility(View.GONE);
    }

    /**
     * Only i == 1 switches to repayment; other values do nothing. Any exception is caught and
     * ignored, for example if the static button is still null because no view has been built.
     */
    public static void selectRepayment(int i){
        if(i==1){
            try {
                repaymentButton.performClick();
            }catch (Exception e){
                
            }
        }
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.dagongloan_repayment_activity;
    }

    @Override
    public void showProgress()
    {

    }

    @Override
    public void showMessage(String msg)
    {

    }
}
