/*
 * Shows the renewal screen for the cached loan order. The user picks a 7- or 14-day extension and
 * sees the renewal fee, new due date and total, then taps next to start payment. initViews binds
 * the widgets, and initEvents creates the presenter, hands it the pay status list and loads the
 * cached amount options. onResume reloads the order, restores the saved radio choice and
 * refreshes. After next is tapped, results come back through the RenewalRepayView methods below,
 * which clear the loading dialog and then open the pay dialog, show an alert or move to repayment.
 */
package com.dalvario.modules.dagongloan.Renewal.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.PayStatus;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.dialog.RepayMethodDialog;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.Renewal.presenter.RenewalPresenter;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.SelectMoney;
import com.dalvario.modules.dagongloan.payDialog.RenewalPayDialog;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentNowActivityNew;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentTwoFragment;
import com.dalvario.modules.dagongloan.weight.RenewalDialog;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RenewalFragment extends CustomBaseFragment<CustomBaseBiz> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RenewalPayDialogView ,RenewalRepayView{

    private RadioGroup repaymentRadioGroup;
    private RadioButton repaymentRadio;
    private RadioButton renewalRadio;
    private Button nextButton;
    private String renewalDate;
    /**
     * Extension length in days, 7 or 14 by the radio choice; used for the new due date, for
     * picking the matching amount option and for the pay dialog.
     */
    private int loanDays = 7;//续期天数
    /**
     * Loaded from OrderNumberCache in onResume and again after a successful renewal; null until a
     * cached order exists, in which case refreshDisplay fails inside its try and leaves the views
     * as they were.
     */
    private OrderNumber order;
    private List<SelectMoney> selectMoneyList;
    /**
     * Subset of selectMoneyList whose principal equals the order's principal; rebuilt by
     * filterMoneyByPrincipal and searched by loanDays in refreshDisplay.
     */
    private List<SelectMoney> filteredMoneyList;
    private TextView repaymentDetailView;
    private TextView continuePaymentView;
    private TextView upMoneyView;
    private TextView allMoneyView;
    /**
     * Time of the last accepted tap on next, used for the one-second double-tap guard.
     */
    private long lastClickTime;
    private RenewalPayDialog payDialog;
    private LcLoadingDialog loadingDialog;
    private List<PayStatus> payStatusList;
    /**
     * Code passed to RenewalPayDialog, derived in openPayDialog from the two pay status flags.
     */
    private int payState;
    private TextView ticketView;
    private ImageView hongbaoView;
    private RenewalPresenter presenter;
    /**
     * Created with an empty argument bundle; everything the screen shows comes from caches at
     * resume time.
     */
    public static RenewalFragment newInstance() {
        Bundle args = new Bundle();
        RenewalFragment fragment = new RenewalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_renewal_fragment;
    }

    @Override
    protected void initViews(View self) {
        repaymentDetailView = (TextView) getViewByID(R.id.renewalfragment_repayment_detail);
        repaymentRadioGroup = (RadioGroup) getViewByID(R.id.repaymentactivity_rg);
        repaymentRadio = (RadioButton) getViewByID(R.id.renewalfragment_rb_repayment);
        renewalRadio = (RadioButton) getViewByID(R.id.renewalfragment_rb_renewal);
        nextButton = (Button) getViewByID(R.id.renewalfragment_btn_next);
        continuePaymentView = (TextView) getViewByID(R.id.repaymentnowactivity_tv_repayment);
        upMoneyView = (TextView) getViewByID(R.id.renewalfragment_tv_up_money);
        allMoneyView = (TextView) getViewByID(R.id.renewalfragment_tv_all_money);
        ticketView = (TextView) getViewByID(R.id.renewalfragment_repayment_ticket);
        hongbaoView = (ImageView) getViewByID(R.id.iv_renew_hongbao);
    }

    @Override
    protected void initEvents() {
        // The list exists before it is handed to loadPayStatus; setPayStatusList can later replace
        // the reference.
        payStatusList = new ArrayList<>();
        presenter = new RenewalPresenter(this,getContext());
        presenter.loadPayStatus(payStatusList);
        // This empty list is replaced a few lines below by the cached options from
        // SelectMoneyCache.
        selectMoneyList = new ArrayList<SelectMoney>();
        filteredMoneyList = new ArrayList<>();
        loadingDialog = new LcLoadingDialog(context);
        SwitchConfig.getSwitch("Loan_invitation_repayment",context);
        hongbaoView.setVisibility(View.GONE);
        selectMoneyList = SelectMoneyCache.loadSelectMoney();
        setOnClickListener(this, repaymentDetailView,hongbaoView);
        repaymentRadioGroup.setOnCheckedChangeListener(this);
        nextButton.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.renewalfragment_btn_next: //立即续期
                SensorsTracker.trackClick("还款首页-我要续期-立即续期", nextButton);
                long nowTime = System.currentTimeMillis();
                // Taps within one second of the last accepted tap are ignored; e.g. taps at 0 ms
                // and 800 ms send one request, and a tap at 1200 ms sends another. lastClickTime
                // moves only on accepted taps.
                if ( nowTime - lastClickTime > 1 * 1000) {
                    // Each RenewalRepayView method except setPayStatusList calls removeLoadDialog,
                    // so the request's answer ends this loading state.
                    showLoadingDialog("正在加载中",false);
                    UmActionClick("xzxq-lijixvqi");
                    dgq_mgr.insertOpLog("407", OpType.onClick);
                    presenter.requestRenewalInfo();
                    lastClickTime = nowTime;
                }
                break;
            case R.id.renewalfragment_repayment_detail: //续期详情
                SensorsTracker.trackClick("还款首页-我要续期-续期详情", repaymentDetailView);
                // The first amount shown is payment minus principal, plus the ticket amount added
                // back; e.g. payment 1060, principal 1000, ticket 10 gives 70元. Nothing is shown
                // while order is still null, which happens when no cached order was found in onResume.
                if (order == null) {
                    break;
                }
                new RenewalDialog(getContext(), DoubleFormat(order.paymentInfo.payment - order.principal + order.paymentInfo.ticket) + "元", "20元", order.paymentInfo.ticket, DoubleFormat(order.paymentInfo.continuePayment) + "元").show();
                break;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        switch (checkedId) {
            case R.id.renewalfragment_rb_renewal: //选中续十四
                SensorsTracker.trackClick("还款首页-我要续期-续期14天",renewalRadio);
                // The choice is saved under performClick so onResume can re-check the same button;
                // true means 14 days.
                loanDays = 14;
                sp.put("performClick",true);
                break;
            case R.id.renewalfragment_rb_repayment: //选中续七
                loanDays = 7;
                sp.put("performClick",false);
                SensorsTracker.trackClick("还款首页-我要续期-续期7天",repaymentRadio);
                break;
        }
        // Runs for both choices so the due date and total follow the new loanDays.
        refreshDisplay();
    }

    @Override
    public void showPayDialog() {
        // Only reopens a dialog that openPayDialog has already built; before that, nothing is
        // shown.
        if(payDialog != null && !payDialog .isShowing()&& isAdded()) {
            payDialog.show();
        }
    }
    /**
     * 刷新页面
     */
    private void refreshDisplay() {
        // Any exception, such as a null order or a principal string that is not a number, is
        // printed and stops the rest of the update, so views set later keep their old text.
        try {
            continuePaymentView.setText(DoubleFormat(Double.valueOf(order.paymentInfo.continuePayment)) + "元");
            // Shows the waived amount when there is one and hides the ticket line otherwise.
            if(order.paymentInfo.ticket> 0) {
                ticketView.setText("已减免" + order.paymentInfo.ticket + "元");
            }else{
                ticketView.setVisibility(View.GONE);
            }

            // An overdue order (delaydays above 0) is extended from today, otherwise from its
            // current due date; e.g. with 7 days chosen and no delay, the new date is the due date
            // plus 7.
            if (order.paymentInfo.delaydays > 0) {
                renewalDate = DateUtils.addDays(DateUtils.todayDate(), loanDays);
            } else {
                renewalDate = DateUtils.addDays(order.paymentInfo.paymentDueDate, loanDays);
            }
            upMoneyView.setText(renewalDate);
            // The total is interest plus principal plus management and vetting fees of the option
            // with the chosen days. If several options match, the last one wins; if none match,
            // the old text stays.
            for (SelectMoney selectMoney : filteredMoneyList) {
                if (selectMoney.loanDays == loanDays) {
                    double allCount = selectMoney.interest + Double.parseDouble(selectMoney.principal) + selectMoney.mangeFee + selectMoney.vettingFee;
                    allMoneyView.setText(DoubleFormat(allCount) + "元");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 按照本金过滤selectMoneyList,得到符合该本金的SelectMoney
     */
    public void filterMoneyByPrincipal(int princpal) {
        // Clearing first keeps repeated resumes from piling up entries. A principal string that is
        // not an integer throws here, and onResume does not catch it.
        filteredMoneyList.clear();
        for (SelectMoney selectMoney : selectMoneyList) {
            if (Integer.parseInt(selectMoney.principal) == princpal) {
                filteredMoneyList.add(selectMoney);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the screen follows the cache; with no cached order the
        // radios and amounts are left untouched.
        order = OrderNumberCache.loadOrderNumber();
        if (order != null) {
            // setChecked fires onCheckedChanged only when the state actually changes, and that
            // refresh runs before the filter is rebuilt, so refreshDisplay is called again after
            // filtering.
            if (!sp.get("performClick", false)){
                repaymentRadio.setChecked(true);
            }else {
                renewalRadio.setChecked(true);
            }
            filterMoneyByPrincipal(order.principal);
            refreshDisplay();
        }
        // While the shared isDetails flag stays true, every resume opens the repay-method dialog
        // with the cached bank list.
        if (FashionStatue.Builder().isDetails) {
            new RepayMethodDialog(getContext(), FashionStatue.Builder().bankinfoList).show();
        }
    }

    @Override
    public void setPayStatusList(List<PayStatus> payStatusList) {
        this.payStatusList = payStatusList;
    }

    private void openPayDialog(boolean canWithholdPay) {
        try {
            // Two flags map to payState as a two-bit code: first flag 1 adds 2 and second flag 1
            // adds 1; e.g. 1 and 0 give 2, and 0 and 1 give 1 and also log op 403. A null or empty
            // list gives 0, while a list with other than two entries, or flags other than 0 and 1,
            // leaves the previous value.
            if (payStatusList!=null&&payStatusList.size() > 0) {
                if (payStatusList.size() == 2) {
                    if (payStatusList.get(0).value == 1 && payStatusList.get(1).value == 1) {
                        payState = 3;
                    } else if (payStatusList.get(0).value == 1 && payStatusList.get(1).value == 0) {
                        payState = 2;
                    } else if (payStatusList.get(0).value == 0 && payStatusList.get(1).value == 1) {
                        payState = 1;
                        dgq_mgr.insertOpLog("403", OpType.onClick);
                    } else if (payStatusList.get(0).value == 0 && payStatusList.get(1).value == 0) {
                        payState = 0;
                    }
                }
            }else{
                payState = 0;
            }
            // A new dialog is built on every call and replaces the one that showPayDialog reopens.
            payDialog = new RenewalPayDialog(context, order, loanDays,renewalDate, getActivity(), payState,this,canWithholdPay);
            if(payDialog != null&& isAdded()) {
                payDialog.show();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWithholdAvailable() {
        removeLoadDialog();
        // Withhold availability decides the last dialog argument; the pay-confirmed and bank-list
        // callbacks also pass true.
        openPayDialog(true);
    }

    @Override
    public void onWithholdUnavailable() {
        removeLoadDialog();
        openPayDialog(false);
    }

    @Override
    public void onRenewSuccess(int loanDays) {
        removeLoadDialog();
        // The order is reloaded at once, but the screen is redrawn only inside the delayed task
        // below.
        order = OrderNumberCache.loadOrderNumber();
        showShortToast("您已续期成功");
        loadingDialog.show("订单刷新中,请稍后~", false);
        // Waits one second before refreshing and switching to tab 1, giving the order refresh time
        // to show. Nothing runs if getActivity() is null by then because the fragment has been detached.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Timer threads cannot touch views, so the refresh is posted to the UI thread; the
                // TimerTask here serves only as a Runnable.
                activity.runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        if(loadingDialog.isShowing() && RenewalFragment.this.isAdded()) {
                            loadingDialog.dismiss();
                        }
                        showShortToast("刷新成功");
                        refreshDisplay();
                        RepaymentTwoFragment.selectRepaymentTab(1);
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void showMessage(String message) {
        removeLoadDialog();
        showShortToast(message);
    }

    @Override
    public void onPayConfirmed() {
        removeLoadDialog();
        openPayDialog(true);
    }

    @Override
    public void onBankCardsLoaded(List<RepayModel> bankinfoList) {
        // Stores the loaded cards in the shared FashionStatue so the repay-method dialog opened in
        // onResume can list them.
        FashionStatue.Builder().bankinfoList = bankinfoList;
        removeLoadDialog();
        openPayDialog(true);
    }

    @Override
    public void onBankUpdateRequired() {
        removeLoadDialog();
        new LcAlertDialog(context).showWithCenterTitle("银行系统更新,部分银行卡需重新绑定后才可使用", true, "温馨提示");
    }

    @Override
    public void onRepaymentRequired() {
        removeLoadDialog();
        // Hands the current order to the repayment screen with type 2.
        Intent intent = new Intent(context, RepaymentNowActivityNew.class);
        intent.putExtra("order", order);
        intent.putExtra("type",2);
        startActivity(intent);
    }
}
