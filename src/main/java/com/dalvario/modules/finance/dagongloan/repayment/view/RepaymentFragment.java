/*
 * Shows a deposit order read from the local order cache and sends this screen's taps to two
 * presenters. On every resume, refreshOrderInfo redraws the header in one of two layouts: a
 * countdown layout when the order has no delay days, and an overdue layout when it does. The left
 * button starts the RepaymentPresenter flow; its callbacks close loadingDialog and then open
 * repay-method dialogs or navigate by order status. The right button starts the RenewalBiz flow:
 * pay types are loaded, setPayStatusList triggers checkBindCard, and its callbacks open a
 * RenewalPayDialog whose payMode comes from the loaded list. Bank card lists are stored on the
 * object FashionStatue.Builder() returns, which onResume reads back.
 */
package com.dalvario.modules.finance.dagongloan.repayment.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.PayStatus;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.weight.ConfirmDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.RepayMethodDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.finance.dagongloan.Renewal.biz.RenewalBiz;
import com.dalvario.modules.finance.dagongloan.Renewal.view.PayDialogView;
import com.dalvario.modules.finance.dagongloan.Renewal.view.RenewalView;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.payDialog.RenewalPayDialog;
import com.dalvario.modules.finance.dagongloan.repayment.presenter.RepaymentPresenter;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Because the fragment is both RepaymentView and RenewalView, each presenter calls back into it.
 * The two flows use different loading dialogs: loadingDialog for the repayment flow, and the base
 * class's showLoadingDialog/removeLoadDialog for the renewal flow.
 */
public class RepaymentFragment extends CustomBaseFragment implements View.OnClickListener, PayDialogView,RenewalView,RepaymentView {
    // 倒计时
    private TextView countdownText;
    //倒计时图标
    private ImageView countdownIcon;
    //逾期了字体。。
    private TextView dayText;
    //逾期了
    private TextView unitText;
    private RelativeLayout lateFreeLayout,bottomLayout;
    private TextView yellowWhatText;
    private TextView overdueFineText;
    private RelativeLayout overdueFineLayout;
    private TextView yellowDetailsText,yellowDetailsOneText;
    private TextView titleText;
    private TextView overdueYellowWhatText;
    private LinearLayout navigationLayout;
    private Button leftButton;
    private ImageView warningIcon,hongbaoIcon;
    private Button rightButton;
    /**
     * Set only by refreshOrderInfo and false until that first runs; onClick uses it to pick which
     * analytics event name to send.
     */
    private boolean isDelayed;
    private TextView dayTitleText,dayDescText;
    private TextView lateFreeText,repaymentAmountText;
    private LcLoadingDialog loadingDialog;
    private TextView hintText;
    private View lineTwo;
    private ImageView rightArrow;
    private TextView complaintText;
    /**
     * Reloaded from OrderNumberCache in onResume and onDelaySuccess; it is null when the cache
     * holds no order, and onResume then skips the header refresh.
     */
    private OrderNumber orderNumber;
    /**
     * Handed to RenewalBiz.loadPayTypes and replaced whole by setPayStatusList;
     * showRenewalPayDialog reads it to choose payMode.
     */
    private List<PayStatus> payStatusList=new ArrayList<>();
    /**
     * Takes values 0 to 3. It keeps its previous value when the list has a size other than 0 or 2.
     */
    private int payMode;
    /**
     * A second presenter kept apart from the base-class biz. It is created in initViews, so it
     * exists before any click can reach it.
     */
    private RenewalBiz renewalPresenter;
    /**
     * Kept as a field so that showPayDialog can show the same dialog again later.
     */
    private RenewalPayDialog renewalPayDialog;

    /**
     * The bundle is empty; all order data comes from the cache in onResume instead of from
     * arguments.
     */
    public static RepaymentFragment newInstance() {
        Bundle bundle = new Bundle();
        RepaymentFragment rpf = new RepaymentFragment();
        rpf.setArguments(bundle);
        return rpf;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jr_repayment_fragment;
    }

    @Override
    public CustomBaseBiz createBiz() {
        // Supplies the RepaymentPresenter that onClick drives through checkBindCardPayType.
        return createRenewalBiz();
    }
    public RepaymentPresenter createRenewalBiz() {
        return new RepaymentPresenter(this, getContext());
    }
    @Override
    protected void initViews(View root) {
        //特有控件
        countdownText = (TextView) root.findViewById(R.id.repaymentfragment_tvcountdown);
        countdownIcon = (ImageView) root.findViewById(R.id.repaymentfragment_ivcountdown);
        dayText = (TextView) root.findViewById(R.id.repaymentfragment_day);
        unitText = (TextView) root.findViewById(R.id.repaymentfragment_tex);
        lateFreeLayout = (RelativeLayout) root.findViewById(R.id.repaymentfragment_rl_late_free);
        bottomLayout = (RelativeLayout) root.findViewById(R.id.repaymentfragment_Rl_bottom);

        yellowWhatText = (TextView) root.findViewById(R.id.repaymentfragment_tv__yellow_what);
        overdueFineText = (TextView) root.findViewById(R.id.repaymentfragment_tv_overdue_fine);
        overdueFineLayout = (RelativeLayout) root.findViewById(R.id.repaymentfragment_Rl_overdue_fine);
        yellowDetailsText = (TextView) root.findViewById(R.id.repaymentfragment_tv__yellow_details);
        yellowDetailsOneText = (TextView) root.findViewById(R.id.repaymentfragment_tv_yellow_details_one);
        titleText = (TextView) root.findViewById(R.id.repaymentfragment_tv_title);
        overdueYellowWhatText = (TextView) root.findViewById(R.id.repaymentfragment_tv_overdue_yellow_what);
        leftButton = (Button) root.findViewById(R.id.examineactivity_btn_next_left);
        warningIcon = (ImageView) root.findViewById(R.id.repaymentfragment_iv_warning);
        lineTwo = root.findViewById(R.id.repaymentfragment_iv_line_two);
        rightArrow = (ImageView) root.findViewById(R.id.repaymentfragment_iv_right);
        dayTitleText = (TextView) root.findViewById(R.id.repaymentfragment_tv_day_title);
        dayDescText = (TextView) root.findViewById(R.id.repaymentfragment_tv_day);
        lateFreeText = (TextView) root.findViewById(R.id.repaymentfragment_tv_late_free);
        repaymentAmountText = (TextView) root.findViewById(R.id.repaymentfragment_tv_repament);
        hongbaoIcon = (ImageView) root.findViewById(R.id.iv_repay_hongbao);
        hintText = (TextView) root.findViewById(R.id.tv_h_tip);
        rightButton = (Button) root.findViewById(R.id.examineactivity_btn_next_right);
        navigationLayout = (LinearLayout) root.findViewById(R.id.ll_navication);
        complaintText = (TextView)root.findViewById(R.id.tvTousu);
        // Built with this fragment as its view, so its results arrive through the RenewalView
        // callbacks further down.
        renewalPresenter = new RenewalBiz(this, getContext());

        // Only these two views get listeners here; the rest are wired in initEvents.
        navigationLayout.setOnClickListener(this);
        complaintText.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        // Must exist before any left-button tap, because onClick and every RepaymentView callback
        // call show or dismiss on it.
        loadingDialog = new LcLoadingDialog(context);
        // The icon is hidden, yet it is still registered for clicks on the next line.
        hongbaoIcon.setVisibility(View.GONE);
        setOnClickListener(this, leftButton, yellowDetailsText, yellowWhatText,
                overdueYellowWhatText, bottomLayout, yellowDetailsOneText, hongbaoIcon, rightButton);
    }

    /**
     * 刷新 tab头布局 数据
     */
    private void refreshOrderInfo(){

        // A positive ticket adds the reduced amount after the formatted payment, for example
        // payment 1200 with ticket 50 shows the payment, then "元（已减免50元）"; a ticket of zero or
        // less shows the payment alone.
        if(orderNumber.paymentInfo.ticket>0) {
            repaymentAmountText.setText(DoubleFormat(orderNumber.paymentInfo.payment) + "元" + "（已减免" + orderNumber.paymentInfo.ticket+ "元）");
        }else{
            repaymentAmountText.setText(DoubleFormat(orderNumber.paymentInfo.payment) + "元");
        }

        dayText.setTextColor(Color.parseColor("#399cff"));
        unitText.setTextColor(Color.parseColor("#399cff"));
        // Zero due days shows the single character for today instead of the number 0.
        if(orderNumber.paymentInfo.paymentDueDays==0){
            dayText.setText("今");
        }else{
            dayText.setText(orderNumber.paymentInfo.paymentDueDays + "");
        }
        // 如果是未逾期
        if (orderNumber.paymentInfo.delaydays == 0) {
            // Only exactly zero delay days selects the countdown layout; any other value, negative
            // included, falls to the overdue branch. The flag is also written to sp under
            // "isDelay_contact".
            isDelayed = false;
            sp.put("isDelay_contact", false);
            titleText.setText("您已领取1000元定金");
            hintText.setVisibility(View.VISIBLE);
            // 滞纳金
            lateFreeLayout.setVisibility(View.GONE);
            // 违约金
            overdueFineLayout.setVisibility(View.GONE);
            // 查看详情
            bottomLayout.setVisibility(View.GONE);
            dayTitleText.setTextColor(Color.parseColor("#919599"));
            dayDescText.setTextColor(Color.parseColor("#919599"));
            // Html.fromHtml is needed so the due date alone is drawn in blue inside the sentence.
            dayDescText.setText(Html.fromHtml("请于 " + "<font color='#368ce2'>" + orderNumber.paymentInfo.paymentDueDate + "</font>" + " 日之前到示例公司门店入职"));

            warningIcon.setBackgroundResource(R.drawable.botn_repayment_btn_back_normal);
            countdownIcon.setBackgroundResource(R.drawable.dgd_repayment_img_blue);
            // (蓝色) 圆圈数字下方线条
            lineTwo.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            yellowDetailsOneText.setVisibility(View.VISIBLE);
            yellowDetailsText.setVisibility(View.GONE);
            countdownText.setText("最迟入职倒计时");
            titleText.setTextColor(Color.parseColor("#1a1a1a"));
        } else{
            // The overdue branch replaces the due-days number set above with the delay days and
            // switches the day colours to orange.
            isDelayed = true;
            sp.put("isDelay_contact", true);
            titleText.setText("您已违约，请尽快到店");
            overdueFineLayout.setVisibility(View.VISIBLE);
            // Nothing in this method shows the navigation row again, so it stays hidden across
            // later refreshes.
            navigationLayout.setVisibility(View.GONE);
            dayDescText.setText("入职成功后，可申请违约金全额减免");
            hintText.setVisibility(View.GONE);
            lateFreeLayout.setVisibility(View.GONE);
            dayText.setText(orderNumber.paymentInfo.delaydays + "");
            dayText.setTextColor(Color.parseColor("#F85F1B"));
            unitText.setTextColor(Color.parseColor("#F85F1B"));
            dayTitleText.setTextColor(Color.parseColor("#999391"));
            //如果逾期金不为零就展现
            if(orderNumber.paymentInfo.penaltyFee+orderNumber.paymentInfo.lateFee>0) {
                // The fine shown is penaltyFee plus lateFee, for example 30 plus 20 gives 50. A
                // sum of zero or less hides the layout and overrides the earlier VISIBLE.
                overdueFineText.setText(DoubleFormat((orderNumber.paymentInfo.penaltyFee+orderNumber.paymentInfo.lateFee )) + "元");
                overdueFineLayout.setVisibility(View.VISIBLE);
            }else{
                overdueFineLayout.setVisibility(View.GONE);
            }
            warningIcon.setBackgroundResource(R.drawable.botn_repayment_btn_back_normal_red);
            countdownIcon.setBackgroundResource(R.drawable.dgd_repayment_img_red);
            // 逾期状态 圆圈数字下方线条
            lineTwo.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            yellowDetailsOneText.setVisibility(View.GONE);
            yellowDetailsText.setVisibility(View.VISIBLE);
            countdownText.setText("违约天数");
            countdownText.setTextColor(Color.parseColor("#FFFFFF"));
            // 逾期状态下，滞纳金字体颜色
            lateFreeText.setTextColor(Color.parseColor("#F85F1B"));
            overdueFineText.setTextColor(Color.parseColor("#F85F1B"));
        }

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Sends the click to the Sensors auto-track helper before the click is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // 倒计时下解除协议
            case R.id.examineactivity_btn_next_left:
                // Uses the same button with two event names, chosen by whether the last refresh
                // found the order overdue.
                if(isDelayed){
                    SensorsTracker.trackClick("JR-入职前违约-解除协议",leftButton);
                }else{
                    SensorsTracker.trackClick("JR-到店倒计时-解除协议",leftButton);
                }
                // The loading dialog is not cancelable, so the user waits until the presenter
                // calls showMessage, showRepayMethods or showBankCards, each of which
                // dismisses it.
                loadingDialog.show("正在加载中...",false);
                ((RepaymentPresenter)mvpBiz).checkBindCardPayType();
                break;
            // 倒计时下延迟入职
            case R.id.examineactivity_btn_next_right:
                if(isDelayed){

                    SensorsTracker.trackClick("JR-入职前违约-延迟入职",rightButton);
                }else{
                    SensorsTracker.trackClick("JR-到店倒计时-延迟入职",rightButton);
                }

                // Clears the list in place so entries from an earlier tap are not kept; the same
                // list object is then passed to loadPayTypes.
                if(payStatusList!=null){
                    payStatusList.clear();
                }
                // This flow uses the base class's cancelable loading dialog, which the RenewalView
                // callbacks close through removeLoadDialog.
                showLoadingDialog("加载中",true);
                renewalPresenter.loadPayTypes(payStatusList);


                break;
            // The late-fee help text is reached from this view and from the late-fee layout case
            // below, with the same tracking and log.
            case R.id.repaymentfragment_tv__yellow_what: // 滞纳金说明
                SensorsTracker.trackClick("还款首页-滞纳金是什么",yellowWhatText);
                dgq_mgr.insertOpLog("377", OpType.onClick);
                showWarning("滞纳金是指不按期限归还借款，逾期1-7天内所产生的费用。");
                break;
            case R.id.repaymentfragment_tv__yellow_details: // 入职前违约 费用明细
            case R.id.repaymentfragment_tv_yellow_details_one:
            case R.id.repaymentfragment_Rl_bottom:
                SensorsTracker.trackClick("JR-入职前违约-费用明细",bottomLayout);
                // Each amount is cast to int, so fractions are cut off: mangeFee 100.5 +
                // vettingFee 50 + interest 9.8 = 160.3 is shown as "160元". The payment is
                // truncated the same way.
                RepaymentDetailDialog repaymentDetailDialog = new RepaymentDetailDialog(context, (int)(orderNumber.mangeFee+orderNumber.vettingFee+orderNumber.interest) + "元",
                        ((int)(orderNumber.paymentInfo.penaltyFee+orderNumber.paymentInfo.lateFee) ) + "元",(int)orderNumber.paymentInfo.payment+"元",orderNumber.paymentInfo.paymentDueDate);
                repaymentDetailDialog.show();
                break;
            case R.id.repaymentfragment_tv_overdue_yellow_what: // 入职前违约 违约金详情
            case R.id.repaymentfragment_Rl_overdue_fine:
                SensorsTracker.trackClick("JR-入职前违约-违约金",overdueYellowWhatText);
                dgq_mgr.insertOpLog("378", OpType.onClick);
                showWarning("违约金是指未按照协议执行（领取定金后的14天内未到门店入职且未退还定金），违约后产生的费用。");
                break;
            case R.id.repaymentfragment_rl_late_free: // 滞纳金详情
                SensorsTracker.trackClick("还款首页-滞纳金是什么",yellowWhatText);
                dgq_mgr.insertOpLog("377", OpType.onClick);
                showWarning("滞纳金是指不按期限归还借款，逾期1-7天内所产生的费用。");
                break;
            case R.id.ll_navication://导航地址
                SensorsTracker.trackClick("JR-到店倒计时-门店导航",navigationLayout);
                // The link comes from JSON cached in sp under "DgD_Switch", at
                // results.storeNavigation. An empty value does nothing; a parse error or a missing
                // key is caught and its message is toasted.
                String url = "";
                String value = sp.get("DgD_Switch", "");
                if (!TextUtil.isEmpty(value)) {
                    try {
                        JSONObject js = new JSONObject(value);
                        JSONObject reObj = js.getJSONObject("results");
                        url = reObj.getString("storeNavigation");
                        Intent intent = new Intent();
                        intent.setClass(context, WhiteWebviewActivity.class);
                        intent.putExtra("loadurl",url);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast(e.getMessage());
                    }
                }

            break;
            case R.id.tvTousu:
                // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

        }
    }
    /**
     * A single-button dialog. The listener is set after show() and only dismisses the dialog.
     */
    public void showWarning(String content){
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, content,"确认");
        confirmDialog.show();
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order is reread from the cache on every resume so changes made on other screens are
        // shown. The hint text, the saved order id and the header are only updated when the cache
        // holds an order.
        orderNumber = OrderNumberCache.loadOrderNumber();
        if (orderNumber != null ) {
            //服务费和利息
            hintText.setText("请在到期日前到示例公司门店报道。未能到店需归还定金1000元，支付找工作服务费"+
                    (int) (orderNumber.mangeFee + orderNumber.vettingFee + orderNumber.interest)+"元。");
            //保存到缓存
            sp.put("orderId",orderNumber.id);
            refreshOrderInfo();
        }
        // When the isDetails flag is set, reopens the repay-method dialog with the cached bank
        // list and an amount of 0.
        if(FashionStatue.Builder().isDetails){
            new RepayMethodDialog(getContext(), 0,FashionStatue.Builder().bankinfoList).show();
        }
    }

    @Override
    public void showMessage(String message) {
        // Closes the non-cancelable loading dialog started by the left button before showing the
        // message.
        loadingDialog.dismiss();

        showShortToast(message);
    }

    private void jumpToRepaymentNow() {
        loadingDialog.dismiss();
        // 友盟统计。。。。
        MobclickAgent.onEvent(context, "dhk-xianzaihuankuan");
        // 圈圈统计。。。。
        dgq_mgr.insertOpLog("402", OpType.onClick);
        // The activity receives the whole cached order and type 1.
        Intent intent = new Intent(context, RepaymentNowActivityNew.class);
        intent.putExtra("order", orderNumber);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onRepayNow(){
        //直接到还款详情界面（新）
        jumpToRepaymentNow();
    }

    @Override
    public void showRepayMethods(List<RepayModel> bankList){
        loadingDialog.dismiss();
        // A null list only closes the loading dialog. Otherwise isXq is cleared and the list
        // cached before the dialog is built, so onResume can reuse it.
        if (bankList != null) {
            FashionStatue.Builder().isXq=false;
            FashionStatue.Builder().bankinfoList=bankList;
            // The amount passed is the same truncated sum of service fees and interest that the
            // detail dialog shows.
            RepayMethodDialog repayMethodDialog = new RepayMethodDialog(getActivity(), (int) (orderNumber.mangeFee + orderNumber.vettingFee + orderNumber.interest),bankList);
            repayMethodDialog.show();
            //关闭统计
            repayMethodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SensorsTracker.trackClick("还款页面-还款弹窗-关闭弹窗",lateFreeLayout);
                }
            });
        }
    }

    @Override
    public void onOrderStatus(int flag){
        loadingDialog.dismiss();
        // The order is read from the cache again instead of using the field. Flag 0 opens
        // LoanActivity only when the cached status is 0; flag 4 clears the flag and finishes the
        // whole activity stack; -500 finishes this screen; any other flag finishes only when pid
        // is 0.
        OrderNumber orderNumber1 = OrderNumberCache.loadOrderNumber();
        if (flag == 0) {
            sp.put(
                    "dgdGetOderTrue", true);
            if (orderNumber1.status == 0) {
                startActivity(LoanActivity.class);
                getActivity().finish();
            }else{
                showShortToast("你的申请有变化,请重新打开");
            }
        } else if (flag == 4) {
            sp.put("dgdGetOderTrue",
                    false);
            startActivity(LoanActivity.class);
            getActivity().finish();
            // finishAll runs after startActivity, so the new LoanActivity is not in the stack it
            // clears.
            BaseApp.ActivityStack.getInstance().finishAll();

        } else if (flag == -500) {
            showShortToast("网络请求失败...");
            getActivity().finish();
        } else {
            if(orderNumber1.pid==0){
                showShortToast("请联系客服...");
                getActivity().finish();
            }
        }
    }

    @Override
    public void showBankCards(List<RepayModel> bankCards) {
        // Unlike showRepayMethods, there is no null check on the list. The dialog is shown only
        // while the fragment is attached.
        FashionStatue.Builder().bankinfoList=bankCards;
        loadingDialog.dismiss();
        FashionStatue.Builder().isXq=false;
        RepayMethodDialog repayMethodDialog = new RepayMethodDialog(context, (int)(orderNumber.mangeFee + orderNumber.vettingFee + orderNumber.interest), bankCards);
        if(repayMethodDialog!=null&&isAdded()){
            repayMethodDialog.show();
        }
    }

    @Override
    public void showBankUpdateNotice() {
        loadingDialog.dismiss();
        new LcAlertDialog(context).showWithCenterTitle("银行系统更新,部分银行卡需重新绑定后才可使用",true,"温馨提示");
    }

    /**
     * 获取缴费列表
     */
    @Override
    public void setPayStatusList(List<PayStatus> payStatusList) {
        // The second step of the renewal flow. The presenter's list replaces the field, and
        // checking card binding then leads to one of the dialog callbacks below.
        this.payStatusList = payStatusList;
        renewalPresenter.checkBindCard();
    }

    @Override
    public void onNeedPayDialogSigned() {
        removeLoadDialog();
        // A signed result opens the pay dialog with bank cards shown; onNeedPayDialog below opens
        // it without them.
        showRenewalPayDialog(true);

    }

    @Override
    public void onNeedPayDialog() {
        removeLoadDialog();
        showRenewalPayDialog(false);
    }

    @Override
    public void onDelaySuccess(int duration) {
        removeLoadDialog();
        // Reloads the order so that refreshOrderInfo, one second later, draws the extended dates.
        orderNumber = OrderNumberCache.loadOrderNumber();
        showShortToast("您已延期入职成功");
        showLoadingDialog("订单刷新中,请稍后~",false);
        // 延迟一秒后刷新页面
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        removeLoadDialog();
                        showShortToast("刷新成功");
                        refreshOrderInfo();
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
        // Signing required is handled like a signed result: the dialog opens with bank cards
        // shown.
        showRenewalPayDialog(true);
    }

    @Override
    public void onBankCardListLoaded(List<RepayModel> payCardInfo) {
        // The loaded cards are cached before the dialog opens.
        FashionStatue.Builder().bankinfoList=payCardInfo;
        removeLoadDialog();

        showRenewalPayDialog(true);

    }
    /**
     * 展示dialog
     */
    private void showRenewalPayDialog( boolean isShowBankCard ) {
        removeLoadDialog();
        try {

            // The two 0/1 values act as bits, the first entry being the high bit: [1,1] gives 3,
            // [1,0] gives 2, [0,1] gives 1 and also writes an op log, [0,0] gives 0. A null or
            // empty list gives 0. Any other size, or values other than 0/1, leave payMode
            // unchanged.
            if(payStatusList!=null &&payStatusList.size()>0){
                if(payStatusList.size()==2){
                    if(payStatusList.get(0).value==1 &&payStatusList.get(1).value==1){
                        payMode=3;
                    }else if(payStatusList.get(0).value==1 &&payStatusList.get(1).value==0){
                        payMode=2;
                    }else if(payStatusList.get(0).value==0 &&payStatusList.get(1).value==1){
                        payMode=1;
                        dgq_mgr.insertOpLog("403", OpType.onClick);
                    }else if(payStatusList.get(0).value==0 &&payStatusList.get(1).value==0){
                        payMode=0;
                    }
                }
            }else{
                payMode=0;
            }

            // The dialog gets this fragment as its PayDialogView, so it can call showPayDialog.
            // Any exception while building or showing it is only printed.
            renewalPayDialog = new RenewalPayDialog(context, orderNumber, (int) 7,"2017-12-15", getActivity(), payMode, this, isShowBankCard);
            if(renewalPayDialog!=null&&isAdded()) {
                renewalPayDialog.show();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

}

    @Override
    public void onBankUpdateNeedRebind() {
        removeLoadDialog();
        // The same notice as showBankUpdateNotice, but it closes the renewal flow's loading dialog
        // instead.
        new LcAlertDialog(context).showWithCenterTitle("银行系统更新,部分银行卡需重新绑定后才可使用",true,"温馨提示");
    }

    @Override
    public void showPayDialog() {
        // Shows the existing dialog again only if it was built, is not already showing, and the
        // fragment is attached. Before the first showRenewalPayDialog it does nothing.
        if(renewalPayDialog!=null&&!renewalPayDialog.isShowing()&&isAdded()) {
            renewalPayDialog.show();
        }
    }
}
