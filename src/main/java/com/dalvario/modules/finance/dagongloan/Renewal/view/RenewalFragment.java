/*
 * Shows a renewal screen where the user picks a 7 or 14 day term, sees the new due date and
 * amounts, and starts payment. Choosing a term saves it in shared preferences and recomputes the
 * figures from the order and fee table loaded from caches. Tapping Next shows a loading dialog and
 * calls RenewalBiz.checkBindCard. The biz answers through the RenewalView callbacks. Every
 * callback except setPayStatusList removes that loading dialog, then shows a pay dialog, a message
 * or an alert.
 */
package com.dalvario.modules.finance.dagongloan.Renewal.view;

import android.app.Activity;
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
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.SelectMoney;
import com.dalvario.modules.dagongloan.weight.RenewalDialog;
import com.dalvario.modules.finance.dagongloan.Renewal.biz.RenewalBiz;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.RepayMethodDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.finance.dagongloan.payDialog.RenewalPayDialog;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentTwoFragment;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RenewalFragment extends CustomBaseFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PayDialogView,
        RenewalView {
    /**
     * Term in days; 7 matches the first radio button. The value picks the fee row and pushes the
     * due date forward.
     */
    private int renewalDays = 7;
    /**
     * Time in ms of the last accepted Next tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime;
    /**
     * Set by refreshPayInfo and handed to the pay dialog, so it stays null until a refresh gets
     * that far.
     */
    private String dueDate;
    private RadioGroup repayRadioGroup;
    private RadioButton repaymentRadio, renewalRadio;
    private Button nextButton;
    private TextView repayAmountText, upMoneyText, allMoneyText, ticketText, detailText;
    private ImageView hongbaoImage;
    //金额表格
    private List<SelectMoney> filteredMoneyList, selectMoneyList;
    /**
     * Read from OrderNumberCache in onResume and after a successful delay; it may be null, which
     * the detail tap and onResume check for.
     */
    private OrderNumber orderNumber;
    /**
     * Pay-method code from 0 to 3, derived in showPayDialogWithSign from payStatusList.
     */
    private int payType;
    private LcLoadingDialog loadingDialog;
    /**
     * Handed to loadPayTypes in initEvents, and replaced as a whole by setPayStatusList.
     */
    private List<PayStatus> payStatusList;
    /**
     * Last pay dialog built; showPayDialog reshows this one.
     */
    private RenewalPayDialog payDialog;

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_renewal_fragment;
    }

    @Override
    public CustomBaseBiz createBiz() {
        return createRenewalBiz();
    }

    public static RenewalFragment newInstance() {
        Bundle args = new Bundle();
        RenewalFragment fragment = new RenewalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public RenewalBiz createRenewalBiz() {
        return new RenewalBiz(this, getContext());
    }

    @Override
    protected void initViews(View contentView) {
        detailText = (TextView) getViewByID(R.id.renewalfragment_repayment_detail);
        repayRadioGroup = (RadioGroup) getViewByID(R.id.repaymentactivity_rg);
        repaymentRadio = (RadioButton) getViewByID(R.id.renewalfragment_rb_repayment);
        renewalRadio = (RadioButton) getViewByID(R.id.renewalfragment_rb_renewal);
        nextButton = (Button) getViewByID(R.id.renewalfragment_btn_next);
        repayAmountText = (TextView) getViewByID(R.id.repaymentnowactivity_tv_repayment);
        upMoneyText = (TextView) getViewByID(R.id.renewalfragment_tv_up_money);
        allMoneyText = (TextView) getViewByID(R.id.renewalfragment_tv_all_money);
        ticketText = (TextView) getViewByID(R.id.renewalfragment_repayment_ticket);
        hongbaoImage = (ImageView) getViewByID(R.id.iv_renew_hongbao);
    }

    @Override
    protected void initEvents() {
        // The list exists before loadPayTypes receives it, so the biz gets a non-null list.
        payStatusList = new ArrayList<>();
        ((RenewalBiz) mvpBiz).loadPayTypes(payStatusList);

        selectMoneyList = new ArrayList<>();
        filteredMoneyList = new ArrayList<>();
        loadingDialog = new LcLoadingDialog(context);
        hongbaoImage.setVisibility(View.GONE);
        selectMoneyList = SelectMoneyCache.loadSelectMoney();
        setOnClickListener(this, detailText, hongbaoImage);
        repayRadioGroup.setOnCheckedChangeListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.renewalfragment_repayment_detail:
                SensorsTracker.trackClick("还款首页-我要续期-续期详情", detailText);
                // The fee shown is payment minus principal plus the ticket, e.g. 1100 - 1000 + 20
                // gives 120元. Nothing is shown while no cached order was found in onResume.
                if (orderNumber == null) {
                    break;
                }
                RenewalDialog renewalDialog = new RenewalDialog(getContext(), DoubleFormat(
                        (orderNumber.paymentInfo.payment - orderNumber.principal
                                + orderNumber.paymentInfo.ticket)) + "元", "20元",
                        orderNumber.paymentInfo.ticket,
                        DoubleFormat(orderNumber.paymentInfo.continuePayment) + "元");

                renewalDialog.show();
                break;
            case R.id.renewalfragment_btn_next:
                SensorsTracker.trackClick("还款首页-我要续期-立即续期", nextButton);
                long time = System.currentTimeMillis();
                // Taps closer than 1000 ms to the last accepted one are dropped. For example, a
                // tap at 5600 after one at 5000 is ignored, and lastClickTime moves only on an
                // accepted tap.
                if (time - lastClickTime > 1000) {
                    // This dialog stays up until one of the RenewalView callbacks calls
                    // removeLoadDialog.
                    showLoadingDialog("正在加载中", false);
                    UmActionClick("xzxq-lijixvqi");
                    dgq_mgr.insertOpLog("407", OpType.onClick);

                    ((RenewalBiz) mvpBiz).checkBindCard();
                    lastClickTime = time;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.renewalfragment_rb_repayment:
                renewalDays = 7;
                sp.put("performClick", false);
                SensorsTracker.trackClick("还款首页-我要续期-续期7天", repaymentRadio);
                break;
            case R.id.renewalfragment_rb_renewal:
                SensorsTracker.trackClick("还款首页-我要续期-续期14天", renewalRadio);
                renewalDays = 14;
                sp.put("performClick", true);
                break;
        }
        refreshPayInfo();
    }

    @Override
    public void showPayDialog() {
        if (payDialog != null && !payDialog.isShowing() && isAdded()) {
            payDialog.show();
        }
    }

    /**
     * Fills the payment, ticket, new due date and total from orderNumber and filteredMoneyList.
     * Any exception, such as orderNumber being null, is caught and printed, and the views after
     * the failing step keep their old values.
     */
    private void refreshPayInfo() {
        try {
            repayAmountText.setText(
                    DoubleFormat(orderNumber.paymentInfo.continuePayment) + "元");

            // A ticket of 20 shows 已减免20元; a ticket of zero or less hides the line.
            if (orderNumber.paymentInfo.ticket > 0) {
                ticketText.setText("已减免" + orderNumber.paymentInfo.ticket + "元");
            } else {
                ticketText.setVisibility(View.GONE);
            }

            // An overdue order (delaydays above 0) counts the term from today. Any other order
            // counts it from its current due date, e.g. that date plus 14 days when the 14 day
            // button is checked.
            if (orderNumber.paymentInfo.delaydays > 0) {
                dueDate = DateUtils.addDays(DateUtils.todayDate(), renewalDays);
            } else {
                dueDate = DateUtils.addDays(orderNumber.paymentInfo.paymentDueDate, renewalDays);
            }
            upMoneyText.setText(dueDate);
            double all_money = 0;
            // Sums the row whose loanDays equals the term, e.g. principal 1000 + interest 30 +
            // mangeFee 10 + vettingFee 5 gives 1045元. With no match the text keeps its old value;
            // if several rows match, the last one wins.
            for (SelectMoney selectMoneys : filteredMoneyList) {
                if (selectMoneys.loanDays == renewalDays) {
                    all_money = selectMoneys.interest + Double.parseDouble(selectMoneys.principal)
                            + selectMoneys.mangeFee + selectMoneys.vettingFee;
                    allMoneyText.setText(DoubleFormat(all_money) + "元");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds filteredMoneyList in place, keeping the rows whose principal text parses to number.
     * A non-numeric principal throws NumberFormatException to the caller.
     */
    public void filterSelectMoney(int number) {
        filteredMoneyList.clear();
        for (SelectMoney s : selectMoneyList) {
            if (Integer.parseInt(s.principal) == number) {
                filteredMoneyList.add(s);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        orderNumber = OrderNumberCache.loadOrderNumber();
        if (orderNumber != null) {
            // Restores the earlier choice: false or absent checks the 7 day button, true the 14
            // day one.
            boolean isChecked = sp.get("performClick", false);
            if (!isChecked) {
                repaymentRadio.setChecked(true);
            } else {
                renewalRadio.setChecked(true);
            }
            // Checking a button can fire onCheckedChanged before the table is filtered, so
            // refreshPayInfo runs again after filtering to use the right rows.
            filterSelectMoney(orderNumber.principal);
            refreshPayInfo();
        }

        // When the shared isDetails flag is set, the repay-method dialog opens with the bank list
        // last stored by onBankCardListLoaded.
        if (FashionStatue.Builder().isDetails) {
            RepayMethodDialog repayMethodDialog =
                    new RepayMethodDialog(getContext(), 0, FashionStatue.Builder().bankinfoList);
            repayMethodDialog.show();
        }
    }

    @Override
    public void setPayStatusList(List<PayStatus> payStatusList) {
        this.payStatusList = payStatusList;
    }

    /**
     * For a two-entry list of 0/1 values, payType is first*2 + second, e.g. 1 and 0 give 2. A null
     * or empty list gives 0, and a list of any other size leaves payType as it was. The method
     * then builds and shows a RenewalPayDialog with the order, term and dueDate. Errors are caught
     * and printed.
     */
    private void showPayDialogWithSign(boolean isSigned) {
        try {
            if (payStatusList != null && payStatusList.size() > 0) {
                if (payStatusList.size() == 2) {
                    if (payStatusList.get(0).value == 1 && payStatusList.get(1).value == 1) {
                        payType = 3;
                    } else if (payStatusList.get(0).value == 1 && payStatusList.get(1).value == 0) {
                        payType = 2;
                    } else if (payStatusList.get(0).value == 0 && payStatusList.get(1).value == 1) {
                        payType = 1;
                        // Only the second-only case logs op 403.
                        dgq_mgr.insertOpLog("403", OpType.onClick);
                    } else if (payStatusList.get(0).value == 0 && payStatusList.get(1).value == 0) {
                        payType = 0;
                    }
                }
            } else {
                payType = 0;
            }

            payDialog =
                    new RenewalPayDialog(context, orderNumber, renewalDays, dueDate, getActivity(),
                            this.payType, this, isSigned);
            if (payDialog != null && isAdded()) {
                payDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNeedPayDialogSigned() {
        removeLoadDialog();
        showPayDialogWithSign(true);
    }

    @Override
    public void onNeedPayDialog() {
        removeLoadDialog();
        // Same path as onNeedPayDialogSigned, except the dialog is built with isSigned false.
        showPayDialogWithSign(false);
    }

    @Override
    public void onDelaySuccess(int type) {
        removeLoadDialog();
        // Reloaded here so the delayed refreshPayInfo reads the cache as it stands after the delay
        // succeeded.
        orderNumber = OrderNumberCache.loadOrderNumber();
        showShortToast("您已延期入职成功");
        loadingDialog.show("订单刷新中,请稍后~", false);
        // The refresh runs after 1000 ms; nothing runs if getActivity() is null because the
        // fragment has been detached by then.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        // Dismissed only while visible and attached; the toast and refresh run
                        // either way.
                        if (loadingDialog.isShowing() && isAdded()) {
                            loadingDialog.dismiss();
                        }
                        showShortToast("刷新成功");
                        refreshPayInfo();
                        RepaymentTwoFragment.selectRepayment(1);
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onMessage(String message) {
        removeLoadDialog();
        showShortToast(message);
    }

    @Override
    public void onSignRequired() {
        removeLoadDialog();
        showPayDialogWithSign(true);
    }

    /**
     * 保存还款银行列表并显示支付对话框
     */
    @Override
    public void onBankCardListLoaded(List<RepayModel> payInfo) {
        // Stored on the shared FashionStatue so a later onResume can open the repay-method dialog
        // with this list.
        FashionStatue.Builder().bankinfoList = payInfo;
        removeLoadDialog();
        showPayDialogWithSign(true);
    }

    /**
     * 提示银行卡需重新绑定
     */
    @Override
    public void onBankUpdateNeedRebind() {
        removeLoadDialog();
        LcAlertDialog dialog = new LcAlertDialog(context);
        dialog.showWithCenterTitle("银行系统更新,部分银行卡需重新绑定后才可使用", true, "温馨提示");
    }
}
