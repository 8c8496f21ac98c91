/*
 * Shows a renewal payment sheet for a loan order: it displays the fees, lets the user pick a 7- or
 * 14-day extension and a payment channel, then starts that payment. initView binds the views and
 * preselects a channel from payMode. initListener fills in the amounts and computes the new due
 * date. onClick records the chosen channel in payType and, on confirm, dispatches it. Network work
 * goes through the PayBiz presenter, which answers through the PayView callbacks at the end; these
 * launch Alipay, the WeChat SDK, a bank-card list or a result screen, while the chosen days, date
 * and amount are published app-wide under "XuqiData".
 */
package com.dalvario.modules.finance.dagongloan.payDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.wxapi.WXPayEntryActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.RepayMethodDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.finance.dagongloan.Renewal.view.PayDialogView;
import com.dalvario.modules.finance.dagongloan.payDialog.alipay.AliPayEntryActivity;
import com.dalvario.modules.finance.dagongloan.payDialog.alipay.Alipay;
import com.dalvario.modules.finance.dagongloan.payDialog.biz.PayBiz;
import com.dalvario.modules.dagongloan.payDialog.model.WxPay;
import com.dalvario.modules.finance.dagongloan.payDialog.view.PayView;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentNowActivityNew;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Acts as the PayView for the PayBiz it creates, so the presenter's results arrive in the
 * overriding methods at the end of this class: WeChat prepay data, Alipay order info, the bank
 * list, status codes and errors.
 */
public class RenewalPayDialog extends CustomDialog implements View.OnClickListener, PayView {
    private RadioGroup repaymentRadioGroup;
    private ViewStub viewStub;
    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private LinearLayout manualLayout;
    private TextView totalFeeText;
    private TextView continuePaymentText;
    private Button confirmButton;
    private TextView penaltyText;
    private TextView lastDateText;
    private ImageView alipayIcon;
    private ImageView weixinIcon;
    private ImageView manualIcon;
    private LinearLayout penaltyLayout;
    private LinearLayout moreLayout;
    private LinearLayout morePayLayout;
    private Alipay alipay;
    /**
     * Rebuilt each time the bank list is shown; its dismiss listener reads itemClicked from
     * whichever instance this field holds at that moment.
     */
    private RepayMethodDialog bankListDialog;
    private LinearLayout bankCardLayout;
    private TextView breachFeeText;
    private int payType = 1;// 1支付宝，2微信，3手动，4银行卡
    private OrderNumber order;
    private Context context;
    /**
     * Extension length in days; it starts from the constructor argument and is overwritten with 7
     * or 14 whenever the radio group's listener fires.
     */
    private int renewalDays;
    /**
     * New due date string, derived from either today or the order's payment due date plus
     * renewalDays.
     */
    private String renewalDate;
    /**
     * Time in milliseconds of the last confirm click that was acted on; it is zero at first, so
     * the first confirm always passes the one-second check.
     */
    private long lastClickTime;
    /**
     * Read only in initView, to decide which channel rows are visible and which one is
     * preselected.
     */
    private int payMode;
    /**
     * Asked to show the payment dialog again when the bank list closes without a card chosen,
     * because this dialog has already been cancelled by then.
     */
    private PayDialogView renewalCallback;
    private Activity activity;
    /**
     * Spinner shared by the WeChat and bank-card requests; showMessage and the result callbacks
     * close it, checking isShowing first where needed.
     */
    private LcLoadingDialog loadingDialog;
    private IWXAPI wxApi;
    /**
     * When true, the bank-card row and its divider are shown, and in payMode 0 bank card is
     * preselected instead of manual payment.
     */
    private boolean bankCardEnabled;

    @Override
    public CustomBaseBiz createBiz() {
        // Delegates to createPresenter, so the base class's biz is a PayBiz; the casts in onClick
        // depend on this.
        return createPresenter();
    }

    public RenewalPayDialog(Context context, OrderNumber order, int renewalDays, String renewalDate,
                            Activity activity, int payMode, PayDialogView renewalCallback, boolean bankCardEnabled) {
        super(context);
        this.context = context;
        this.order = order;
        this.renewalDays = renewalDays;
        this.renewalDate = renewalDate;
        this.activity = activity;
        this.payMode = payMode;
        this.renewalCallback = renewalCallback;
        this.bankCardEnabled = bankCardEnabled;
        loadingDialog = new LcLoadingDialog(context);
        // The WeChat API object is created here, but it is registered with the app id only when
        // the user confirms a WeChat payment.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    }

    public PayBiz createPresenter() {
        return new PayBiz(context, this);
    }

    @Override
    public void initView() {
        View view = getContentView();
        viewStub = (ViewStub) findViewById(R.id.mViewStub);
        repaymentRadioGroup = (RadioGroup) findViewById(R.id.repaymentactivity_rg);
        // The views looked up after this point live in the stub's layout, so inflate must come
        // first; a stub can be inflated only once, because inflating replaces it in its parent.
        viewStub.inflate();
        totalFeeText = (TextView) findViewById(R.id.pay_tv_xuqiday);
        continuePaymentText = (TextView) view.findViewById(R.id.pay_tv_xuqimoney);
        penaltyText = (TextView) view.findViewById(R.id.pay_tv_xuqiend_date);
        alipayLayout = (LinearLayout) view.findViewById(R.id.pay_ll_zhifubao);
        alipayIcon = (ImageView) view.findViewById(R.id.pay_iv_zhifubao);
        weixinLayout = (LinearLayout) view.findViewById(R.id.pay_ll_wexin);
        weixinIcon = (ImageView) view.findViewById(R.id.pay_iv_wexin);
        manualLayout = (LinearLayout) view.findViewById(R.id.pay_ll_shoudong);
        manualIcon = (ImageView) view.findViewById(R.id.pay_iv_shoudong);
        confirmButton = (Button) view.findViewById(R.id.pay_btn_confim);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);
        morePayLayout = (LinearLayout) view.findViewById(R.id.ll_more_pay);
        bankCardLayout = (LinearLayout) view.findViewById(R.id.pay_ll_hf);
        bankCardIcon = (ImageView) view.findViewById(R.id.pay_iv_hf);
        breachFeeText = (TextView) view.findViewById(R.id.pay_tv_xuqiend_weiyue);
        penaltyLayout = (LinearLayout) view.findViewById(R.id.ll_weiyuejin);
        lastDateText = (TextView) view.findViewById(R.id.pay_tv_xuqiend_last_date);

        // Listeners must be attached before the performClick calls below, which rely on onClick to
        // set payType and the selection icons.
        setClickListeners();

        if(payMode == 0) {//0银行卡or手动支付，1支付宝支付，2微信支付，3支付宝微信
            alipayLayout.setVisibility(View.GONE);
            weixinLayout.setVisibility(View.GONE);
            view.findViewById(R.id.line1).setVisibility(View.GONE);
            view.findViewById(R.id.line2).setVisibility(View.GONE);
            // Runs the ll_more branch of onClick, which reveals morePayLayout and hides the more
            // row, before a bank-card or manual row is preselected.
            moreLayout.performClick();
            // For example, payMode 0 with bankCardEnabled true leaves payType at 4; with false it
            // leaves payType at 3.
            if(bankCardEnabled){
                bankCardLayout.performClick();
            }else{
                manualLayout.performClick();
            }
        } else if (payMode == 1) {
            alipayLayout.setVisibility(View.VISIBLE);
            weixinLayout.setVisibility(View.GONE);
            view.findViewById(R.id.line2).setVisibility(View.GONE);
            alipayLayout.performClick();
        } else if (payMode == 2) {
            alipayLayout.setVisibility(View.GONE);
            view.findViewById(R.id.line1).setVisibility(View.GONE);
            weixinLayout.setVisibility(View.VISIBLE);
            weixinLayout.performClick();
        } else if (payMode == 3) {
            alipayLayout.setVisibility(View.VISIBLE);
            weixinLayout.setVisibility(View.VISIBLE);
            alipayLayout.performClick();
        }

        // Applied after the payMode branch, so bank-card visibility depends only on
        // bankCardEnabled; performClick above runs the listener whether or not the row is visible.
        if(bankCardEnabled){
            bankCardLayout.setVisibility(View.VISIBLE);
            view.findViewById(R.id.line3).setVisibility(View.VISIBLE);
        }else{
            bankCardLayout.setVisibility(View.GONE);
            view.findViewById(R.id.line3).setVisibility(View.GONE);
        }
    }

    /**
     * Declared apart from the other views but bound in initView like them; all four selection
     * icons are reset on every channel click.
     */
    private ImageView bankCardIcon;

    @Override
    public void initListener() {
        NumberFormat nFormat = new DecimalFormat("#.##");
        // Sum of management fee, vetting fee and interest, truncated by the int cast: 12.5 + 3 +
        // 4.8 = 20.3 shows as "20元".
        totalFeeText.setText((int)(order.mangeFee+order.vettingFee+order.interest)+"元");
        // Unlike the other amounts, the continuation payment keeps up to two decimals: 35.5 shows
        // "35.5" and 35.0 shows "35".
        continuePaymentText.setText(nFormat.format(order.paymentInfo.continuePayment) + "元");
        breachFeeText.setText(20+"元");
        // The penalty row appears only when penalty plus late fee is positive, and its total is
        // truncated like the fee total.
        if(order.paymentInfo.penaltyFee+order.paymentInfo.lateFee>0){
            penaltyLayout.setVisibility(View.VISIBLE);
            penaltyText.setText((int)(order.paymentInfo.penaltyFee+order.paymentInfo.lateFee) + "元");
        }else{
            penaltyLayout.setVisibility(View.GONE);
        }
        // Created before any confirm click can happen, so onAlipayResult always has an instance to
        // use.
        alipay = new Alipay(context);
        // Each selection recomputes the new due date and republishes the three-value list, so
        // "XuqiData" always matches the latest choice.
        repaymentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.renewalfragment_rb_renewal:// 续期14天
                        renewalDays = 14;
                        // Overdue orders (delaydays > 0) extend from today; the others extend from
                        // their existing due date, for example the due date plus 14 days.
                        if (order.paymentInfo.delaydays > 0) {
                            lastDateText.setText(DateUtils.addDays(DateUtils.todayDate(), 14));
                            renewalDate = DateUtils.addDays(DateUtils.todayDate(), 14);
                        } else {
                            lastDateText.setText(DateUtils.addDays(order.paymentInfo.paymentDueDate, 14));
                            renewalDate = DateUtils.addDays(order.paymentInfo.paymentDueDate, 14);
                        }
                        // The list holds, in order, the days, the date and the continuation
                        // payment, all as strings, for example "14", the date string, then "35.5".
                        ArrayList<String> mList1 = new ArrayList<>();
                        mList1.add("" + renewalDays);
                        mList1.add("" + renewalDate);
                        mList1.add("" + order.paymentInfo.continuePayment);
                        BaseApp.getInstance().setDataTable("XuqiData", mList1);
                        break;
                    case R.id.renewalfragment_rb_repayment:// 续期7天
                        renewalDays = 7;
                        if (order.paymentInfo.delaydays > 0) {// 逾期单
                            renewalDate = DateUtils.addDays(DateUtils.todayDate(), 7);// 本日+7天
                            lastDateText.setText(DateUtils.addDays(DateUtils.todayDate(), 7));
                        } else {
                            renewalDate = DateUtils.addDays(order.paymentInfo.paymentDueDate, 7);// 应还日+7天
                            lastDateText.setText(DateUtils.addDays(order.paymentInfo.paymentDueDate, 7));
                        }
                        ArrayList<String> mList2 = new ArrayList<>();
                        mList2.add("" + renewalDays);
                        mList2.add("" + renewalDate);
                        mList2.add("" + order.paymentInfo.continuePayment);
                        BaseApp.getInstance().setDataTable("XuqiData", mList2);
                        break;
                    default:
                        break;
                }
            }
        });
        // 默认选中续期7天
        repaymentRadioGroup.check(R.id.renewalfragment_rb_repayment);
        // RadioGroup.check does not call the listener when the button is already checked, so the
        // date and the "XuqiData" list are computed again here from the current renewalDays, which
        // sets them in either case.
        if (order.paymentInfo.delaydays > 0) {
            renewalDate = DateUtils.addDays(DateUtils.todayDate(), renewalDays);// 本日+x天
            lastDateText.setText(DateUtils.addDays(DateUtils.todayDate(), renewalDays));

        } else {
            renewalDate = DateUtils.addDays(order.paymentInfo.paymentDueDate, renewalDays);
            lastDateText.setText(DateUtils.addDays(order.paymentInfo.paymentDueDate, renewalDays));
        }
        ArrayList<String> mList3 = new ArrayList<>();
        mList3.add("" + renewalDays);
        mList3.add("" + renewalDate);
        mList3.add("" + order.paymentInfo.continuePayment);
        BaseApp.getInstance().setDataTable("XuqiData", mList3);
    }

    /**
     * Bank card and the more row react only to taps on their layouts; the Alipay, WeChat and
     * manual rows also react to taps on their icons.
     */
    public void setClickListeners() {
        alipayLayout.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        manualLayout.setOnClickListener(this);
        manualIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each channel case sets payType and swaps the four icons so exactly one shows as
        // selected; only the confirm case starts a payment.
        switch (v.getId()) {
            case R.id.ll_more:
                SensorsTracker.trackClick("续期页面-续期弹窗-更多方式",moreLayout);
                morePayLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
                break;
            case R.id.pay_ll_zhifubao:
            case R.id.pay_iv_zhifubao:
                SensorsTracker.trackClick("续期页面-续期弹窗-支付宝自动",alipayLayout);
                payType = 1;
                weixinIcon.setImageResource(R.drawable.jjb_select_item_false);
                manualIcon.setImageResource(R.drawable.jjb_select_item_false);
                alipayIcon.setImageResource(R.drawable.jjb_select_item_true);
                bankCardIcon.setImageResource(R.drawable.jjb_select_item_false);
                break;
            case R.id.pay_ll_wexin:
            case R.id.pay_iv_wexin:
                SensorsTracker.trackClick("续期页面-续期弹窗-微信自动",weixinLayout);
                payType = 2;
                weixinIcon.setImageResource(R.drawable.jjb_select_item_true);
                manualIcon.setImageResource(R.drawable.jjb_select_item_false);
                alipayIcon.setImageResource(R.drawable.jjb_select_item_false);
                bankCardIcon.setImageResource(R.drawable.jjb_select_item_false);
                break;
            case R.id.pay_ll_hf:
                SensorsTracker.trackClick("续期页面-续期弹窗-银行卡",bankCardLayout);
                // Sets isXq on FashionStatue.Builder(), the same accessor that supplies PayStyle,
                // repaymentPayType and the cached bank list in the confirm step.
                FashionStatue.Builder().isXq = true;
                payType = 4;
                weixinIcon.setImageResource(R.drawable.jjb_select_item_false);
                manualIcon.setImageResource(R.drawable.jjb_select_item_false);
                alipayIcon.setImageResource(R.drawable.jjb_select_item_false);
                bankCardIcon.setImageResource(R.drawable.jjb_select_item_true);
                break;
            case R.id.pay_ll_shoudong:
            case R.id.pay_iv_shoudong:
                SensorsTracker.trackClick("续期页面-续期弹窗-手动支付",manualIcon);
                payType = 3;
                weixinIcon.setImageResource(R.drawable.jjb_select_item_false);
                manualIcon.setImageResource(R.drawable.jjb_select_item_true);
                alipayIcon.setImageResource(R.drawable.jjb_select_item_false);
                bankCardIcon.setImageResource(R.drawable.jjb_select_item_false);
                break;
            case R.id.pay_btn_confim:
                SensorsTracker.trackClick("续期页面-续期弹窗-确认支付",confirmButton);
                long clickTime = System.currentTimeMillis();
                // Confirms within one second of the last handled one are ignored, and
                // lastClickTime is updated only for handled clicks: after a click handled at 5000
                // ms, a click at 5600 is dropped and one at 6100 goes through.
                if (clickTime - lastClickTime > 1000) {
                    switch (payType) {
                        case 1:
                            // The dialog closes only when the Alipay app is found; the presenter
                            // answers through onAlipayResult or onAlipayError.
                            if (DensityUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
                                dismiss();
                                ((PayBiz) biz).payWithAlipay(renewalDays);
                            } else {
                                showMessage("您未安装支付宝，请选择手动支付");
                            }
                            break;
                        case 2:
                            // The dialog closes and the spinner shows before the install check;
                            // the branch for a missing app clears the spinner through showMessage.
                            dismiss();
                            loadingDialog.show("获取订单...",false);
                            //注册Api
                            if (wxApi.isWXAppInstalled()) {
                                // An exception while registering only clears the spinner;
                                // payWithWx is still called, and its prepay data arrives in
                                // onWxPaySuccess.
                                try {
                                    wxApi.registerApp("YOUR_WX_APP_ID");
                                } catch (Exception e) {
                                    if(loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                }
                                ((PayBiz) biz).payWithWx(order.id,renewalDays);
                            } else {
                                showMessage("您未安装微信，请选择手动支付");
                            }
                            break;
                        case 3:
                            dismiss();
                            // Manual payment hands the order to RepaymentNowActivityNew with type
                            // 2 for 7 days and 3 for 14; any other renewalDays sends no type
                            // extra.
                            Intent intent = new Intent(context, RepaymentNowActivityNew.class);
                            intent.putExtra("order", order);
                            if (renewalDays == 7) {
                                intent.putExtra("type", 2);
                            } else if (renewalDays == 14) {
                                intent.putExtra("type", 3);
                            }
                            intent.putExtra("renewalDays", renewalDays);
                            context.startActivity(intent);
                            break;
                        case 4:
                            loadingDialog.show("加载中",false);
                            // A fresh bank list is requested when either flag is zero and comes
                            // back through showBankList; otherwise the list cached on
                            // FashionStatue is reused without a request.
                            if(FashionStatue.Builder().PayStyle==0||FashionStatue.Builder().repaymentPayType==0){
                                ((PayBiz) biz).loadBankList();
                            }else{
                                loadingDialog.dismiss();
                                cancel();
                                if (FashionStatue.Builder().bankinfoList != null) {
                                    bankListDialog = new RepayMethodDialog(context, 0,
                                            FashionStatue.Builder().bankinfoList);
                                    bankListDialog.show();
                                    bankListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // itemClicked is false when the list was closed
                                            // without a card picked, so the caller is asked to
                                            // show the payment dialog again.
                                            if (!bankListDialog.itemClicked) {
                                                renewalCallback.showPayDialog();
                                            }
                                        }
                                    });
                                } else {
                                    showMessage("数据加载失败");
                                }
                            }
                            break;
                        default:
                            showMessage("请选择一项付款方式 ");
                            break;
                    }
                    lastClickTime = clickTime;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 微信支付生成签名
     */
    @Override
    public void onWxPaySuccess(WxPay data) {
        try {
            // Every field comes from the server's prepay response except the timestamp, which is
            // the current time in whole seconds: 1234567890123 ms becomes "1234567890".
            PayReq request = new PayReq();
            request.appId = data.appid;
            request.partnerId = data.mch_id;
            request.prepayId = data.prepay_id;
            request.nonceStr = data.nonce_str;
            request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            request.packageValue = "Sign=WXPay";
            // TreeMap sorts keys alphabetically, so the signed string always runs appid, noncestr,
            // package, partnerid, prepayid, timestamp, whatever order the puts use.
            SortedMap<Object, Object> params = new TreeMap<>();
            params.put("appid", request.appId);
            params.put("noncestr", request.nonceStr);
            params.put("package", request.packageValue);
            params.put("partnerid", request.partnerId);
            params.put("prepayid", request.prepayId);
            params.put("timestamp", request.timeStamp);
            String sign = buildSign("UTF-8", params);
            request.sign = sign;

            // The spinner closes before the hand-off to WeChat. A failure in sendReq is only
            // logged, while a failure while building the request shows a toast with the exception
            // message.
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            try {
                wxApi.sendReq(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Toast.makeText(context, "异常："
                    + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 微信支付生成签名
     */
    public static String buildSign(String characterEncoding,
                                   SortedMap<Object, Object> params) {
        // Entries are visited in key order, and null or empty values and the keys "sign" and "key"
        // are skipped. Each kept pair is written as k=v followed by "&", and the key pair comes
        // last: {appid=a, noncestr=""} gives "appid=a&" followed by the key pair.
        StringBuffer sb = new StringBuffer();
        Set es = params.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys are cast to String, so a key of any other type throws ClassCastException.
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v) && !"sign".equals(k)
                    && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=YOUR_WX_API_KEY");
        // The Md5Util2 result is upper-cased before it is returned as the signature.
        String sign = Md5Util2.md5(sb.toString(), characterEncoding)
                .toUpperCase();
        return sign;
    }

    @Override
    public void showMessage(String msg) {
        // Also closes the spinner, so no error path that shows a message leaves a loading dialog
        // on screen.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showBankList(List<RepayModel> bankinfoList) {
        // This dialog is cancelled before the list opens. On success the list is cached on
        // FashionStatue so the confirm step can reuse it; a null list only shows an error.
        loadingDialog.dismiss();
        cancel();
        if (bankinfoList != null) {
            bankListDialog = new RepayMethodDialog(context, 0,
                    bankinfoList);
            bankListDialog.show();
            bankListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!bankListDialog.itemClicked) {
                        renewalCallback.showPayDialog();
                    }
                }
            });
            FashionStatue.Builder().bankinfoList = bankinfoList;
        } else {
            showMessage("数据加载失败");
        }
    }

    @Override
    public void onPayStatus(int paymentStatus) {
        // WeChat payment outcomes go to WXPayEntryActivity with the status code under
        // "paymentStatus", after the spinner is closed.
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        Intent intent1 = new Intent(activity, WXPayEntryActivity.class);
        intent1.putExtra("paymentStatus", paymentStatus);
        activity.startActivity(intent1);
    }

    @Override
    public void onAlipayResult(String orderInfo) {
        // Uses the Activity rather than the dialog's context, passing the order string just as
        // PayBiz delivered it.
        alipay.pay(activity, orderInfo);
    }

    @Override
    public void onAlipayError(String msg) {
        showMessage(msg);
    }

    @Override
    public void onAlipayStatus(int paymentStatus) {
        // Follows the same pattern as onPayStatus, but routes to AliPayEntryActivity and leaves
        // the spinner alone.
        Intent intent = new Intent(activity, AliPayEntryActivity.class);
        intent.putExtra("paymentStatus", paymentStatus);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold mViewStub, the radio group and the divider ids used in initView;
        // the other views come from the stub's layout.
        return R.layout.jr_pay_type_dialog;
    }

}
