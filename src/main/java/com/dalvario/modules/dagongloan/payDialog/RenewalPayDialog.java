/*
 * Shows a loan-renewal payment picker (Alipay, WeChat, a manual repayment screen or bank card) and
 * starts the chosen payment. initView inflates the stub layout, wires the clicks, and uses
 * displayMode and hfEnabled to decide which rows appear and which one is preselected by a
 * simulated click. initListener fills the summary labels and builds the presenters that the
 * confirm branch of onClick uses. The presenters report back through the PayView and PayCallback
 * methods further down. The bank-card flow shares its cached list and PayStyle with other screens
 * through the FashionStatue singleton.
 */
package com.dalvario.modules.dagongloan.payDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.wxapi.WXPayEntryActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.dialog.RepayMethodDialog;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.Renewal.view.RenewalPayDialogView;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.payDialog.presenter.AlipayPresenter;
import com.dalvario.modules.dagongloan.payDialog.presenter.WxPayPresenter;
import com.dalvario.modules.dagongloan.payDialog.alipay.AliPayEntryActivity;
import com.dalvario.modules.dagongloan.payDialog.alipay.Alipay;
import com.dalvario.modules.dagongloan.payDialog.alipay.PayCallback;
import com.dalvario.modules.dagongloan.payDialog.view.PayView;
import com.dalvario.modules.dagongloan.payDialog.model.WxPay;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentNowActivityNew;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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

public class RenewalPayDialog extends CustomDialog implements View.OnClickListener,
        PayCallback, PayView {

    /**
     * Selected method: 1 Alipay, 2 WeChat, 3 manual, 4 bank card. It starts at 1, so a confirm
     * press with no selection click goes down the Alipay branch.
     */
    private int payType = 1;
    private LinearLayout alipayLayout, wechatLayout, manualLayout;
    private ViewStub viewStub;
    private TextView dayView, moneyView, endDateView;
    private Button confirmButton;
    private Context context;
    private LcLoadingDialog loadingDialog;
    private ImageView alipayCheck, wechatCheck, manualCheck, hfCheck;
    private Alipay alipay;
    private RepayMethodDialog bankDialog;
    /**
     * Time of the last handled confirm press, in milliseconds. It starts at 0, so the first press
     * always passes the 1000 ms guard in onClick.
     */
    private long lastClickTime;
    private OrderNumber order;
    private int renewalDays;
    private String endDate;
    private WxPayPresenter wxPresenter;
    private Activity activity;
    private IWXAPI wxApi;
    /**
     * Values 0 to 3 choose which automatic options initView shows. Any other value shows the
     * layout defaults and preselects nothing.
     */
    private int displayMode;
    private RenewalPayDialogView renewalCallback;
    private LinearLayout moreLayout, morePayLayout;
    private LinearLayout hfLayout;
    private boolean hfEnabled;
    private AlipayPresenter orderPresenter;// 支付宝支付

    public RenewalPayDialog(Context context, OrderNumber order, int days, String
            endDate, Activity activity, int displayMode, RenewalPayDialogView callback, boolean
                                    hfEnabled) {
        super(context);
        this.context = context;
        this.order = order;
        this.renewalDays = days;
        this.endDate = endDate;
        this.activity = activity;
        this.displayMode = displayMode;
        this.renewalCallback = callback;
        this.hfEnabled = hfEnabled;
        loadingDialog = new LcLoadingDialog(context);
        // The same id string is registered again just before each WeChat payment in onClick.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    }

    @Override
    public void initView() {
        View contVview = getContentView();
        viewStub = (ViewStub) findViewById(R.id.mViewStub);
        // The stub must be inflated before its child views can be found. After inflation the stub
        // id no longer resolves, so initView can only succeed once per dialog.
        viewStub.inflate();

        dayView = (TextView) findViewById(R.id.pay_tv_xuqiday);
        moneyView = (TextView) contVview.findViewById(R.id.pay_tv_xuqimoney);
        endDateView = (TextView) contVview.findViewById(R.id.pay_tv_xuqiend_date);

        alipayLayout = (LinearLayout) contVview.findViewById(R.id.pay_ll_zhifubao);
        alipayCheck = (ImageView) contVview.findViewById(R.id.pay_iv_zhifubao);
        wechatLayout = (LinearLayout) contVview.findViewById(R.id.pay_ll_wexin);
        wechatCheck = (ImageView) contVview.findViewById(R.id.pay_iv_wexin);
        manualLayout = (LinearLayout) contVview.findViewById(R.id.pay_ll_shoudong);
        manualCheck = (ImageView) contVview.findViewById(R.id.pay_iv_shoudong);
        confirmButton = (Button) contVview.findViewById(R.id.pay_btn_confim);

        moreLayout = (LinearLayout) contVview.findViewById(R.id.ll_more);
        morePayLayout = (LinearLayout) contVview.findViewById(R.id.ll_more_pay);

        /*银行卡*/
        hfLayout = (LinearLayout) contVview.findViewById(R.id.pay_ll_hf);
        hfCheck = (ImageView) contVview.findViewById(R.id.pay_iv_hf);

        /*初始化点击事件*/
        setClickListeners();

        // performClick runs the normal onClick path, so the preselection also fires tracking
        // events and sets payType. Mode 0 also expands the "more" section first, so the manual and
        // bank-card rows are visible when one of them is selected.
        if (displayMode == 0) { // 隐藏支付宝、微信自动支付
            alipayLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            contVview.findViewById(com.daasuu.ei.R.id.line1).setVisibility(View.GONE);
            contVview.findViewById(R.id.line2).setVisibility(View.GONE);
            moreLayout.performClick();
            if (hfEnabled) {
                hfLayout.performClick();
            } else {
                manualLayout.performClick();
            }
        } else if (displayMode == 1) { // 开启支付宝自动
            alipayLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
            contVview.findViewById(R.id.line2).setVisibility(View.GONE);
            alipayLayout.performClick();
        } else if (displayMode == 2) { // 开启微信自动
            alipayLayout.setVisibility(View.GONE);
            contVview.findViewById(com.daasuu.ei.R.id.line1).setVisibility(View.GONE);
            wechatLayout.setVisibility(View.VISIBLE);
            wechatLayout.performClick();
        } else if (displayMode == 3) { // 全部开启
            alipayLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            alipayLayout.performClick();
        }
        // The bank-card row follows hfEnabled in every mode. In mode 0 that flag also decided
        // whether bank card or manual was preselected above.
        if (hfEnabled) {// 开启银行卡支付
            hfLayout.setVisibility(View.VISIBLE);
            contVview.findViewById(com.daasuu.ei.R.id.line3).setVisibility(View.VISIBLE);
        } else {
            hfLayout.setVisibility(View.GONE);
            contVview.findViewById(com.daasuu.ei.R.id.line3).setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // "#.##" prints at most two decimals and drops trailing zeros: 30.0 shows as "30" and
        // 12.346 as "12.35".
        NumberFormat df = new DecimalFormat("#.##");

        dayView.setText(renewalDays + "天");
        moneyView.setText(df.format(order.paymentInfo.continuePayment) + "元");
        endDateView.setText(endDate);
        // Holds days, end date and the raw, unformatted amount as strings in that order, stored
        // globally under "XuqiData".
        ArrayList<String> list = new ArrayList<>();
        list.add("" + renewalDays);
        list.add("" + endDate);
        list.add("" + order.paymentInfo.continuePayment);
        BaseApp.getInstance().setDataTable("XuqiData", list);

        /*初始化presenter*/
        wxPresenter = new WxPayPresenter(context, this);
        orderPresenter = new AlipayPresenter(this, context);
        alipay = new Alipay(context);
    }

    /**
     * The bank-card check icon gets no listener, so bank card is chosen only through its row.
     */
    public void setClickListeners() {
        alipayLayout.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        wechatCheck.setOnClickListener(this);
        manualLayout.setOnClickListener(this);
        manualCheck.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        hfLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Each selection branch sets payType and switches the four check images, so exactly one
        // shows as selected.
        switch (v.getId()) {
            case R.id.pay_ll_zhifubao: /* 支付宝自动*/
            case R.id.pay_iv_zhifubao:
                SensorsTracker.trackClick("续期页面-续期弹窗-支付宝自动", alipayLayout);
                payType = 1;
                wechatCheck.setImageResource(R.drawable.jjb_select_item_false);
                manualCheck.setImageResource(R.drawable.jjb_select_item_false);
                alipayCheck.setImageResource(R.drawable.jjb_select_item_true);
                hfCheck.setImageResource(R.drawable.jjb_select_item_false);
                break;
            case R.id.pay_ll_wexin: /*微信自动*/
            case R.id.pay_iv_wexin:
                SensorsTracker.trackClick("续期页面-续期弹窗-微信自动", wechatLayout);
                payType = 2;
                wechatCheck.setImageResource(R.drawable.jjb_select_item_true);
                manualCheck.setImageResource(R.drawable.jjb_select_item_false);
                alipayCheck.setImageResource(R.drawable.jjb_select_item_false);
                hfCheck.setImageResource(R.drawable.jjb_select_item_false);
                break;
            case R.id.pay_ll_shoudong: /*手动支付*/
            case R.id.pay_iv_shoudong:
                SensorsTracker.trackClick("续期页面-续期弹窗-手动支付", manualCheck);
                payType = 3;
                wechatCheck.setImageResource(R.drawable.jjb_select_item_false);
                manualCheck.setImageResource(R.drawable.jjb_select_item_true);
                alipayCheck.setImageResource(R.drawable.jjb_select_item_false);
                hfCheck.setImageResource(R.drawable.jjb_select_item_false);
                break;
            case R.id.pay_ll_hf: /*银行卡*/
                SensorsTracker.trackClick("续期页面-续期弹窗-银行卡", hfLayout);
                // Marks the shared bank-card state as a renewal flow. Nothing in this class clears
                // the flag.
                FashionStatue.Builder().isXq = true;
                payType = 4;
                wechatCheck.setImageResource(R.drawable.jjb_select_item_false);
                manualCheck.setImageResource(R.drawable.jjb_select_item_false);
                alipayCheck.setImageResource(R.drawable.jjb_select_item_false);
                hfCheck.setImageResource(R.drawable.jjb_select_item_true);
                break;
            case R.id.ll_more: /*更多方式*/
                SensorsTracker.trackClick("续期页面-续期弹窗-更多方式", moreLayout);
                morePayLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
                break;
            case R.id.pay_btn_confim: /*确认支付*/
                SensorsTracker.trackClick("续期页面-续期弹窗-确认支付", confirmButton);
                long currentTime = System.currentTimeMillis();
                // Presses within 1000 ms of the last handled one are dropped without updating
                // lastClickTime. For example, presses at t=5000 and t=5800 give one dispatch, and
                // a third press at t=6100 is handled.
                if (currentTime - lastClickTime <= 1000)
                    break;
                switch (payType) {
                    case 1: // 支付宝自动支付
                        // The dialog closes before the order request. The result arrives later
                        // through onPaySuccess or onPayError.
                        if (DensityUtil.isAppInstalled("com.eg.android.AlipayGphone")) {
                            dismiss();
                            orderPresenter.payOrder(renewalDays);
                        } else {
                            showError("您未安装支付宝，请选择手动支付");
                        }
                        break;
                    case 2: // 微信自动支付
                        // The dialog closes and the loading spinner shows before the install
                        // check. If WeChat is missing, showError removes the spinner again. If
                        // registerApp throws, only the spinner is dismissed, and payWithWx still
                        // runs.
                        dismiss();
                        loadingDialog.show("获取订单...", false);
                        if (wxApi.isWXAppInstalled()) {
                            try {
                                wxApi.registerApp("YOUR_WX_APP_ID");
                            } catch (Exception e) {
                                if (loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                            }
                            wxPresenter.payWithWx(order.id, renewalDays);
                        } else {
                            showError("您未安装微信，请选择手动支付");
                        }
                        break;
                    case 3: // 手动支付
                        dismiss();
                        Intent intent = new Intent(context, RepaymentNowActivityNew.class);
                        intent.putExtra("order", order);
                        // Only 7 and 14 days map to a "type" extra (2 and 3). Any other day count
                        // sends just renewalDays.
                        if (renewalDays == 7) {
                            intent.putExtra("type", 2);
                        } else if (renewalDays == 14) {
                            intent.putExtra("type", 3);
                        }
                        intent.putExtra("renewalDays", renewalDays);
                        context.startActivity(intent);
                        break;
                    case 4: // 银行卡支付
                        // When PayStyle is 0 the list is fetched and shown later in showRepayList.
                        // Otherwise the cached bankinfoList is used directly.
                        loadingDialog.show("加载中", false);
                        if (FashionStatue.Builder().PayStyle == 0) {
                            wxPresenter.loadRepayList();
                        } else {
                            loadingDialog.dismiss();
                            // This dialog is closed before the bank dialog opens. The dismiss
                            // listener reopens it through renewalCallback when the bank dialog
                            // closes without an item being picked.
                            cancel();
                            if (FashionStatue.Builder().bankinfoList != null) {
                                bankDialog = new RepayMethodDialog(context, FashionStatue.Builder()
                                        .bankinfoList);
                                bankDialog.show();
                                bankDialog.setOnDismissListener(new DialogInterface
                                        .OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (!bankDialog.itemClicked) {
                                            renewalCallback.showPayDialog();
                                        }
                                    }
                                });

                            } else {
                                showError("数据加载失败");
                            }
                        }
                        break;
                    default:
                        showError("请选择一项付款方式 ");
                        break;
                }
                // Updated after every dispatched confirm, including ones that only showed an
                // error.
                lastClickTime = currentTime;
                break;
        }
    }

    @Override
    public void showWxPay(final WxPay weixinPayModel) {
        try {
            PayReq req = new PayReq();
            req.appId = weixinPayModel.appid;
            req.partnerId = weixinPayModel.mch_id;
            req.prepayId = weixinPayModel.prepay_id;
            req.nonceStr = weixinPayModel.nonce_str;
            req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            req.packageValue = "Sign=WXPay";
            // A TreeMap keeps the keys in ascending order (appid, noncestr, package, partnerid,
            // prepayid, timestamp). buildSign joins them in exactly that order.
            SortedMap<Object, Object> signParams = new TreeMap<Object, Object>();
            signParams.put("appid", req.appId);
            signParams.put("noncestr", req.nonceStr);
            signParams.put("package", req.packageValue);
            signParams.put("partnerid", req.partnerId);
            signParams.put("prepayid", req.prepayId);
            signParams.put("timestamp", req.timeStamp);
            req.sign = buildSign("UTF-8", signParams);

            // The spinner that onClick showed for WeChat is removed before the app switch. A
            // failing sendReq is only logged.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            try {
                wxApi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any failure while building or signing the request is shown as a toast with the
            // exception message.
            Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins every entry with a non-null, non-empty value as "k=v&", skipping the keys "sign" and
     * "key", then appends the key pair. The result is MD5-hashed in the given charset and
     * upper-cased. For example, {appid=a, noncestr=} gives "appid=a&key=…" before hashing. Keys
     * must be Strings or the cast throws.
     */
    public static String buildSign(String charset, SortedMap<Object, Object> param) {
        StringBuffer sb = new StringBuffer();
        Set es = param.entrySet();
        Iterator it = es.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=YOUR_WX_API_KEY");
        String sign = Md5Util2.md5(sb.toString(), charset).toUpperCase();
        return sign;
    }


    @Override
    public void showError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Also serves as the shared cleanup for the error paths above, so it dismisses the spinner
        // only when one exists and is showing.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showRepayList(final List<RepayModel> repayList) {
        loadingDialog.dismiss();
        cancel();
        if (repayList != null) {
            bankDialog = new RepayMethodDialog(context, repayList);
            bankDialog.show();
            bankDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // itemClicked false means the user backed out, so the payment picker is shown
                    // again.
                    if (!bankDialog.itemClicked) {
                        renewalCallback.showPayDialog();
                    }
                }
            });
            FashionStatue.Builder().bankinfoList = repayList;
        } else {
            showError("数据加载失败");
        }
    }

    @Override
    public void showPayStatus(int paymentStatus) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        Intent intent = new Intent(activity, WXPayEntryActivity.class);
        intent.putExtra("paymentStatus", paymentStatus);
        activity.startActivity(intent);
    }

    /**
     * 支付宝用户支付
     */
    @Override
    public void onPaySuccess(String pay) {
        // Receives the order string from AlipayPresenter and hands it to the Alipay wrapper, which
        // needs the host activity to launch.
        alipay.pay(activity, pay);
    }

    @Override
    public void onPayError(String errorMsg) {
        // Reuses showError, so the message is toasted and any spinner is removed.
        showError(errorMsg);
    }

    @Override
    public void onPayStatus(int paymentStatus) {
        // The final Alipay status goes to AliPayEntryActivity, mirroring showPayStatus on the
        // WeChat side.
        Intent intent = new Intent(activity, AliPayEntryActivity.class);
        intent.putExtra("paymentStatus", paymentStatus);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain mViewStub and the rows that initView looks up.
        return R.layout.pay_type_dialog;
    }
}
