/*
 * Shows the current repayment order as a summary card and starts the repayment flow. onResume
 * reads the order from OrderNumberCache and, when one exists, redraws the card in
 * refreshRepaymentInfo, which picks a normal or an overdue style from delaydays. Tapping the next
 * button shows a spinner and asks RepaymentPresenter for payment channels. The presenter answers
 * through the RepaymentView callbacks below, each of which dismisses that spinner before it shows
 * a method dialog, opens RepaymentNowActivityNew, or handles an error code. The FashionStatue
 * singleton carries the fetched bank list and flags between this fragment and RepayMethodDialog.
 */
package com.dalvario.modules.dagongloan.repayment.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.dialog.RepayMethodDialog;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SwitchConfig;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.repayment.presenter.RepaymentPresenter;
import com.dalvario.modules.dagongloan.weight.ConfirmDialog;
import com.dalvario.modules.dagongloan.weight.DetermineDetailDialog;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RepaymentFragment extends CustomBaseFragment implements View.OnClickListener, RepaymentView {
    private Button nextButton;
    private TextView detailsText;
    private TextView dayText;
    private TextView taxText;
    private RelativeLayout lateFreeLayout;
    private RepaymentPresenter presenter;
    private LcLoadingDialog loadingDialog;
    private RelativeLayout bottomLayout;
    private TextView yellowWhatText, yellowDetailsText, overdueYellowWhatText, repaymentText, overdueFineText, countdownText;
    private TextView titleText, lateFeeText, dayTitleText, dueDateText, yellowDetailsOneText;
    /**
     * Set in onResume from OrderNumberCache. refreshRepaymentInfo, the details click and
     * openRepaymentNow all read it, so they depend on that load having returned an order.
     */
    private OrderNumber order;
    private ImageView lineIcon;
    private View lineTwo, lineThree;
    //小箭头
    private ImageView rightArrow;
    //控制背景图片
    private ImageView warningIcon, countdownIcon, hongbaoIcon;
    private LinearLayout bottomContainer, overdueFineLayout;
    private RelativeLayout overdueFineRow;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments and gets its order from
     * the cache instead.
     */
    public static RepaymentFragment newInstance() {
        RepaymentFragment fragment = new RepaymentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds each view from the inflated layout; initEvents and refreshRepaymentInfo use these
     * fields, so they must be bound before either runs.
     */
    @Override
    protected void initViews(View findViewById) {
        detailsText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_details);
        countdownText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tvcountdown);
        countdownIcon = (ImageView) findViewById.findViewById(R.id.repaymentfragment_ivcountdown);
        dayText = (TextView) findViewById.findViewById(R.id.repaymentfragment_day);
        taxText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tex);
        lateFreeLayout = (RelativeLayout) findViewById.findViewById(R.id.repaymentfragment_rl_late_free);
        bottomLayout = (RelativeLayout) findViewById.findViewById(R.id.repaymentfragment_Rl_bottom);
        yellowWhatText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv__yellow_what);
        bottomContainer = (LinearLayout) findViewById.findViewById(R.id.repaymentfragment_ll_bottom);
        overdueFineLayout = (LinearLayout) findViewById.findViewById(R.id.repaymentfragment_ll_overdue_fine);
        overdueFineText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_overdue_fine);
        overdueFineRow = (RelativeLayout) findViewById.findViewById(R.id.repaymentfragment_Rl_overdue_fine);
        yellowDetailsText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv__yellow_details);
        yellowDetailsOneText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_yellow_details_one);
        titleText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_title);
        overdueYellowWhatText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_overdue_yellow_what);
        nextButton = (Button) findViewById.findViewById(R.id.examineactivity_btn_next);
        warningIcon = (ImageView) findViewById.findViewById(R.id.repaymentfragment_iv_warning);
        lineIcon = (ImageView) findViewById.findViewById(R.id.repaymentfragment_iv_line);
        lineTwo = findViewById.findViewById(R.id.repaymentfragment_iv_line_two);
        lineThree = findViewById.findViewById(R.id.repaymentfragment_v_line_three);
        rightArrow = (ImageView) findViewById.findViewById(R.id.repaymentfragment_iv_right);
        dayTitleText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_day_title);
        dueDateText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_day);
        lateFeeText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_late_free);
        repaymentText = (TextView) findViewById.findViewById(R.id.repaymentfragment_tv_repament);
        hongbaoIcon = (ImageView) findViewById.findViewById(R.id.iv_repay_hongbao);
    }

    @Override
    protected void initEvents() {
        // The loading dialog and presenter are created here, before any click can reach onClick,
        // which uses both.
        loadingDialog = new LcLoadingDialog(context);
        presenter = new RepaymentPresenter(this, getContext());
        // hongbaoIcon starts hidden, and nothing in this class makes it visible again.
        hongbaoIcon.setVisibility(View.GONE);
        // Several views share this one listener; onClick routes them by view id, grouping the two
        // details texts and the bottom layout into a single case.
        setOnClickListener(this, nextButton, yellowDetailsText, yellowWhatText, overdueYellowWhatText, bottomLayout, yellowDetailsOneText, hongbaoIcon);
    }

    /**
     * Redraws the summary card from order.paymentInfo and expects order to be non-null. Fields
     * common to both styles are set first. delaydays then picks the style: 0 gives the grey and
     * blue on-time look with both fee rows hidden, and any other value gives the orange overdue
     * look, showing each fee row according to its amount.
     */
    private void refreshRepaymentInfo() {
        // A ticket count above zero is appended to the payment text; e.g. payment 500 with ticket
        // 2 shows the formatted payment followed by 2.
        if (order.paymentInfo.ticket > 0) {
            repaymentText.setText(DoubleFormat(order.paymentInfo.payment) + "" + order.paymentInfo.ticket + "");
        } else {
            repaymentText.setText(DoubleFormat(order.paymentInfo.payment) + "");
        }
        dayText.setTextColor(Color.parseColor("#399cff"));
        taxText.setTextColor(Color.parseColor("#399cff"));
        // A zero due-day count leaves the day field blank instead of showing 0. In the overdue
        // branch this text is replaced by delaydays anyway.
        if (order.paymentInfo.paymentDueDays == 0) {
            dayText.setText("");
        } else {
            dayText.setText(order.paymentInfo.paymentDueDays + "");
        }
        //根据当前拿到的实例数据判断显示样式
        if (order.paymentInfo.delaydays == 0) {
            dayTitleText.setTextColor(Color.parseColor("#919599"));
            dueDateText.setTextColor(Color.parseColor("#919599"));
            dueDateText.setText(order.paymentInfo.paymentDueDate);
            titleText.setText("提前还款可增加自己的信用积分");
            // 当逾期天数为0的时候不显示 滞纳金
            lateFreeLayout.setVisibility(View.GONE);
            // 罚金layout
            overdueFineRow.setVisibility(View.GONE);
            // The background, divider and detail-link views are set in both branches, so a later
            // refresh with a different delaydays restyles them.
            warningIcon.setBackgroundResource(R.drawable.botn_repayment_btn_back_normal);
            countdownIcon.setBackgroundResource(R.drawable.dgd_repayment_img_blue);
            lineTwo.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            lineThree.setBackgroundColor(Color.parseColor("#399cff"));
            yellowDetailsOneText.setVisibility(View.VISIBLE);
            yellowDetailsText.setVisibility(View.GONE);
            countdownText.setText("还款日倒计时");
            titleText.setTextColor(Color.parseColor("#1a1a1a"));
        } else {
            // Overdue case: the day field now shows days overdue instead of days until due; e.g.
            // delaydays 3 shows 3 in orange.
            dayText.setText(order.paymentInfo.delaydays + "");
            dayText.setTextColor(Color.parseColor("#F85F1B"));
            taxText.setTextColor(Color.parseColor("#F85F1B"));
            dueDateText.setText(order.paymentInfo.paymentDueDate);
            dayTitleText.setTextColor(Color.parseColor("#999391"));
            dueDateText.setTextColor(Color.parseColor("#999391"));
            titleText.setText("您已逾期，请珍惜您的个人信用");
            titleText.setTextColor(Color.parseColor("#F85F1B"));
            // The late-fee row is hidden only when lateFee is exactly 0, while the fine row shows
            // only when penaltyFee is above 0. For example, lateFee 0 with penaltyFee 12.5 hides
            // the late-fee row and shows the fine row with 12.5 passed through DoubleFormat.
            if (order.paymentInfo.lateFee == 0) {
                lateFreeLayout.setVisibility(View.GONE);
            } else {
                lateFeeText.setText(DoubleFormat(order.paymentInfo.lateFee) + "");
                lateFreeLayout.setVisibility(View.VISIBLE);
            }
            if (order.paymentInfo.penaltyFee > 0) {
                overdueFineText.setText(DoubleFormat(order.paymentInfo.penaltyFee) + "");
                overdueFineRow.setVisibility(View.VISIBLE);
            } else {
                overdueFineRow.setVisibility(View.GONE);
            }
            warningIcon.setBackgroundResource(R.drawable.botn_repayment_btn_back_normal_red);
            countdownIcon.setBackgroundResource(R.drawable.dgd_repayment_img_red);
            lineIcon.setVisibility(View.GONE);
            lineTwo.setVisibility(View.VISIBLE);
            lineThree.setBackgroundColor(Color.parseColor("#F85F1B"));
            rightArrow.setVisibility(View.VISIBLE);
            yellowDetailsOneText.setVisibility(View.GONE);
            yellowDetailsText.setVisibility(View.VISIBLE);
            countdownText.setText("");
            countdownText.setTextColor(Color.parseColor("#FFFFFF"));
            dueDateText.setTextColor(Color.parseColor("#999391"));
            lateFeeText.setTextColor(Color.parseColor("#F85F1B"));
            overdueFineText.setTextColor(Color.parseColor("#F85F1B"));
        }
    }

    /**
     * Each click is first reported to the Sensors SDK and then routed by view id. Every case sends
     * its own tracking event. Every case except the pay button also writes an op log with its own
     * code.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            //去还款
            case R.id.examineactivity_btn_next:
                SensorsTracker.trackClick("还款首页-现在还款", nextButton);
                // The spinner stays up until one of the presenter's RepaymentView callbacks
                // dismisses it.
                loadingDialog.show("", false);
                presenter.loadPaymentChannel();
                break;
            //还款详情
            case R.id.repaymentfragment_tv_yellow_details_one:
            case R.id.repaymentfragment_tv__yellow_details:
            case R.id.repaymentfragment_Rl_bottom:
                SensorsTracker.trackClick("还款首页-还款详情", yellowDetailsText);
                UmActionClick("dhk-huankuanxiangqing");
                dgq_mgr.insertOpLog("379", OpType.onClick);
                // Builds the fee breakdown from the order. Every amount passes through
                // DoubleFormat except the principal and the ticket count, which are shown as they
                // are.
                final DetermineDetailDialog.Bulid bulid = new DetermineDetailDialog.Bulid(context)
                        .withTitle("")
                        .withLoanAmount("" + order.principal + "")
                        .withDay(order.paymentInfo.paymentDueDate)
                        .withTrial(DoubleFormat(order.vettingFee) + "")
                        .withManageExpense(DoubleFormat(order.mangeFee) + "")
                        .withLateFee(DoubleFormat(order.paymentInfo.lateFee) + "")
                        .withFine(DoubleFormat(order.paymentInfo.penaltyFee) + "")
                        .withXifei(DoubleFormat(order.interest) + "")
                        .withFreeTickets(order.paymentInfo.ticket + "");
                // Only first-loan orders, where isFristLoanOrder is 1, get the interest breakdown
                // and an amount label that SwitchConfig computes from the principal and the due
                // days.
                if (order.isFristLoanOrder == 1) {
                    // 首贷订单
                    bulid.withInterestDetail(true);
                    bulid.withAmountMoney(SwitchConfig.getAmountLabel(order.principal, order.paymentInfo.paymentDueDays));
                } else {
                    bulid.withInterestDetail(false);
                }
                final DetermineDetailDialog dialog = bulid.build();
                dialog.show();
                // The listener is attached after show; confirming only dismisses the dialog.
                dialog.setListener(new DetermineDetailDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                });
                break;
            // Both ids open the same fine explanation; the late-fee pair below does the same with
            // its own text.
            case R.id.repaymentfragment_tv_overdue_yellow_what:
            case R.id.repaymentfragment_Rl_overdue_fine:
                SensorsTracker.trackClick("还款首页-罚金是什么", overdueYellowWhatText);
                dgq_mgr.insertOpLog("378", OpType.onClick);
                showExplainDialog("逾期罚金是指不按还款期限归还借款，并逾期7天后所产生的费用。");

                break;
            case R.id.repaymentfragment_tv__yellow_what:
            case R.id.repaymentfragment_rl_late_free:
                SensorsTracker.trackClick("还款首页-滞纳金是什么", yellowWhatText);
                dgq_mgr.insertOpLog("377", OpType.onClick);
                showExplainDialog("滞纳金是指不按还款期限归还借款，逾期1-7天内所产生的费用。");

                break;
            default:
                break;
        }

    }

    /**
     * Shows a one-button confirm dialog with the given text and dismisses it on confirm; both fee
     * explanations use it.
     */
    public void showExplainDialog(String content) {
        final ConfirmDialog dialog = new ConfirmDialog(context, content, "");
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs on every return to the fragment, so the card reflects whatever order is cached at that
     * moment, e.g. after coming back from the repayment page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 加载缓存中的还款订单
        order = OrderNumberCache.loadOrderNumber();
        // 显示当前订单数据
        if (order != null) {
            // Written on each resume, so sp holds the id of the last order shown.
            sp.put("orderId", order.id);
            refreshRepaymentInfo();
        }

        // If the FashionStatue singleton still has isDetails set, the method dialog is reopened
        // with the bank list that showRepayList or showRenewalList stored.
        if (FashionStatue.Builder().isDetails) {
            RepayMethodDialog dialog = new RepayMethodDialog(getContext(), FashionStatue.Builder().bankinfoList);
            dialog.show();
        }
    }

    /**
     * Presenter callback for a message: it clears the spinner and then shows a toast.
     */
    @Override
    public void showMessage(String message) {
        loadingDialog.dismiss();
        showShortToast(message);
    }

    /**
     * Opens RepaymentNowActivityNew with the order and type 1, which that activity maps to its
     * dynamic repayment page.
     */
    private void openRepaymentNow() {
        loadingDialog.dismiss();
        MobclickAgent.onEvent(context, "");
        dgq_mgr.insertOpLog("402", OpType.onClick);

        Intent intent = new Intent(context, RepaymentNowActivityNew.class);
        intent.putExtra("order", order);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Presenter callback that dismisses the spinner and opens the repayment page through
     * openRepaymentNow.
     */
    @Override
    public void showLoading() {
        openRepaymentNow();
    }

    /**
     * Stores the channel list in FashionStatue and clears isXq before showing the method dialog,
     * so a later onResume can reopen the dialog with the same list. A null list only dismisses the
     * spinner.
     */
    @Override
    public void showRepayList(List<RepayModel> data) {
        loadingDialog.dismiss();
        if (data != null) {
            FashionStatue.Builder().isXq = false;
            FashionStatue.Builder().bankinfoList = data;
            RepayMethodDialog repayListDialog = new RepayMethodDialog(getActivity(), data);
            repayListDialog.show();
            repayListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SensorsTracker.trackClick("还款页面-还款弹窗-关闭弹窗", lateFreeLayout);
                }
            });
        }
    }

    /**
     * Reloads the order from the cache rather than using the field, then acts on the code. Code 0
     * sets dgdGetOderTrue, then finishes the activity when status is 0 and otherwise shows a
     * toast. Code 4 clears the flag and finishes every stacked activity. Code -500 shows a toast
     * and finishes. Any other code finishes only when pid is 0. Codes 0 and the default case read
     * the reloaded order, so the cache must hold one.
     */
    @Override
    public void showErrorCode(int code) {
        loadingDialog.dismiss();
        OrderNumber order = OrderNumberCache.loadOrderNumber();
        if (code == 0) {
            sp.put("dgdGetOderTrue", true);
            if (order.status == 0) {
                getActivity().finish();
            } else {
                showShortToast("您的订单有变化,请重新打开");
            }
        } else if (code == 4) {
            sp.put("dgdGetOderTrue", false);
            // The current activity is added to the stack first so that finishAll closes it along
            // with the others.
            BaseApp.TaskActivityStackHolder.getStack().addActivity(getActivity());
            BaseApp.TaskActivityStackHolder.getStack().finishAll();
        } else if (code == -500) {
            showShortToast("");
            getActivity().finish();
        } else {
            if (order.pid == 0) {
                showShortToast("");
                getActivity().finish();
            }
        }
    }

    /**
     * Works like showRepayList for renewal channels, but it stores the list whatever its value and
     * shows the dialog only while the fragment is added.
     */
    @Override
    public void showRenewalList(List<RepayModel> data) {
        FashionStatue.Builder().bankinfoList = data;
        loadingDialog.dismiss();
        FashionStatue.Builder().isXq = false;
        RepayMethodDialog repayListDialog = new RepayMethodDialog(context, data);
        if (repayListDialog != null && isAdded()) {
            repayListDialog.show();
        }
    }

    /**
     * Presenter callback that replaces the spinner with a centered alert telling the user that
     * some repayment bank cards must be bound again.
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
        new LcAlertDialog(context).showWithCenterTitle("银行系统更新,部分还款银行卡需重新绑定后才可使用", true, "");
        // 关闭,并显示提示框
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_repayment_fragment;
    }
}
