/*
 * Shows a repayment dialog that lists the user's bound cards plus extra rows, and sends each tap
 * to the matching payment screen or presenter request. The constructor loads the order from
 * OrderNumberCache. initView fills the title and amount rows from that order. initListener builds
 * the row list that the inner RepayAdapter displays. Each routing choice reads the shared
 * FashionStatue singleton: when isXq is set, PayStyle picks the channel, and otherwise
 * repaymentPayType does. Presenter replies arrive through the OrderView callbacks, several of
 * which close the dialog and the loading spinner before opening a web page or showing a toast.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.ViewHolder;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter.PayResultPresenter;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.OrderView;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.QuickPayActivity;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.WithholdBankInfoActivity;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.helibaopay.HeLiBaoPayActivity;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.LianLianBindCardActivity;
import com.dalvario.modules.finance.dagongloan.lianlianPay.Pay.LianLianPayWebViewActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentNowActivityNew;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.YiBaoInfoActivity;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.YiBaoPayWebViewActivity;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：还款对话框
 */
public class RepayMethodDialog extends CustomDialog implements OrderView {
    private ListView repayListView;
    private RepayAdapter adapter;
    /**
     * Backing list for the adapter. Rows are appended in initListener and looked up by position in
     * the click listener, so its order must match what the list shows.
     */
    private List<RepayModel> repayModels;
    private LocalDataManager dbManager;
    /**
     * Figure shown in repaymentfragment_tv_repament_3; zero hides every fee row in initView.
     */
    private int amount;
    private TextView amountText;
    private TextView paymentAmountText;
    private TextView titleText;
    /**
     * Set to true by any row tap and never reset within this class; it is public so it can be read
     * from outside.
     */
    public boolean itemClicked = false;
    /**
     * Loaded once at construction. initView reads its paymentInfo without a null check, so the
     * cache must hold an order before the dialog is shown. The HeLiBao, YiBao info and manual
     * repayment screens receive this instance as the order extra.
     */
    private OrderNumber orderNumber;
    /**
     * Cards supplied by the caller; null or empty switches the list to the unbound-card layout.
     */
    private List<RepayModel> cardList;
    /**
     * Spinner shown while a presenter request runs and hidden by the reply callbacks.
     */
    private LcLoadingDialog loadingDialog;
    /**
     * Text last written to a bound-card row; each bind overwrites it.
     */
    private String bankDisplayText;

    /**
     * 还款类型
     * 0:归还定金
     * 1:解除合约
     */
    private int repayType;

    /**
     * Hands the base dialog the presenter built by createPresenter.
     */
    @Override
    public CustomBaseBiz createBiz() {
        return createPresenter();
    }

    /**
     * repayType is forwarded as the type extra to the withhold, quick-pay and LianLian web pay
     * screens.
     */
    public RepayMethodDialog(Context context, int type, int amount, List<RepayModel> cardList) {
        super(context, R.style.pay_custom_doalog);
        this.cardList = cardList;
        dbManager = LocalDataManager.getInstance(context);
        orderNumber = OrderNumberCache.loadOrderNumber();
        loadingDialog = new LcLoadingDialog(context);
        this.amount = amount;
        this.repayType = type;
    }

    /**
     * Same setup as the other constructor, with repayType fixed at 0.
     */
    public RepayMethodDialog(Context context, int amount, List<RepayModel> cardList) {
        super(context, R.style.pay_custom_doalog);
        this.cardList = cardList;
        dbManager = LocalDataManager.getInstance(context);
        orderNumber = OrderNumberCache.loadOrderNumber();
        loadingDialog = new LcLoadingDialog(context);
        this.amount = amount;
        this.repayType = 0;
    }

    /**
     * Builds the presenter with this dialog as its OrderView; payByCard and the YiBao card branch
     * cast biz to this type.
     */
    public PayResultPresenter createPresenter() {
        return new PayResultPresenter(this);
    }

    @Override
    protected void initView() {
        repayListView = (ListView) findView(R.id.lv_repay_listview);
        amountText = (TextView) findView(R.id.repaymentfragment_tv_repament_3);
        paymentAmountText = (TextView) findView(R.id.repaymentfragment_tv_repament_1);
        // This id comes from com.daasuu.ei.R rather than the app's own R class.
        titleText = (TextView) findView(com.daasuu.ei.R.id.title);

        findViewById(R.id.closePayDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        // isXq takes priority over repayType. It sets its own title and hides both explanatory
        // texts, while repayType 1 changes only tv_title.
        if (FashionStatue.Builder().isXq) {
            titleText.setText("延期入职");
            findView(R.id.tv_jichu).setVisibility(View.GONE);
            findView(R.id.tv_title).setVisibility(View.GONE);
        } else {
            if (repayType == 1) {
                ((TextView) findView(R.id.tv_title)).setText("如果您不想继续在该工厂工作，且不愿再到示例招聘平台重新报到入职，您可以解除合约。");
            } else {
                titleText.setText("归还定金");
                ((TextView) findView(R.id.tv_title)).setText("如果您暂时不能入职，您可以归还定金放弃入职");
                ((TextView) findView(R.id.tv_jichu)).setText("放弃入职须支付以下金额：");
            }
        }
        // amount is the caller's figure. The payment row uses the cached order's payment cast to
        // int, so 150.9 shows as 150元.
        amountText.setText(amount + "元");
        paymentAmountText.setText((int) orderNumber.paymentInfo.payment + "元");
        // The extra row appears only when penalty plus late fee is positive. The sum is cast after
        // adding, so 12.5 + 3.8 = 16.3 shows as 16元.
        if (orderNumber.paymentInfo.penaltyFee + orderNumber.paymentInfo.lateFee > 0) {
            ((TextView) findView(R.id.tv_tip_all)).setText("解除合约需归还费用:");
            findView(R.id.repaymentfragment_ll_bottom_4).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.repaymentfragment_tv_repament_4)).setText((int) (orderNumber.paymentInfo.penaltyFee + orderNumber.paymentInfo.lateFee) + "元");
        }
        // Runs after the fee check, so a zero amount also hides row 4 when fees had made it
        // visible.
        if (amount == 0) {
            findView(R.id.repaymentfragment_ll_bottom_1).setVisibility(View.GONE);
            findView(R.id.repaymentfragment_ll_bottom_2).setVisibility(View.GONE);
            findView(R.id.repaymentfragment_ll_bottom_3).setVisibility(View.GONE);
            findView(R.id.tv_zhifiu_type).setVisibility(View.GONE);
            findView(R.id.repaymentfragment_ll_bottom_4).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // Clears isDetails on the shared FashionStatue singleton each time the listeners are set
        // up.
        FashionStatue.Builder().isDetails = false;
        repayModels = new ArrayList<RepayModel>();
        adapter = new RepayAdapter(repayModels, R.layout.repaymethod_item);
        repayListView.setAdapter(adapter);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) repayListView.getLayoutParams();
        // With cards, the rows are the cards, then the quick-pay row, then the manual-payment row
        // unless isXq is set.
        if (cardList != null && cardList.size() > 0) {
            repayModels.addAll(cardList);
            repayModels.add(new RepayModel().setGetQuickPayType(true));// 使用：添加快捷支付
            if (!FashionStatue.Builder().isXq)
                repayModels.add(new RepayModel().setGetAliPay(true));// 使用：添加支付宝支付
            // Height is 60dp times (cards + 1) up to four cards, otherwise a fixed four rows. For
            // example, 2 cards give 180dp, 4 cards give 300dp, and 5 or more cards give 240dp,
            // with the rest reached by scrolling.
            if (cardList.size() <= 4) {
                layoutParams.height = DensityUtil.dpToPx(60f) * (cardList.size() + 1);
            } else {
                layoutParams.height = DensityUtil.dpToPx(60f) * 4;
                // Keeps the scrollbar on screen instead of letting it fade.
                repayListView.setScrollbarFadingEnabled(false);//滚动条消失事件设置为false
                // setScrollBarFadeDuration exists only from API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    repayListView.setScrollBarFadeDuration(0);//设置消失时间为0毫秒
                }
            }
            repayListView.setLayoutParams(layoutParams);
        } else {
            // Without cards, the rows are the unbound-card prompt and, unless isXq is set, the
            // manual-payment row. The height stays at two rows (120dp) plus a 40dp bottom margin
            // even when isXq leaves a single row.
            repayModels.add(new RepayModel().setIsNotBindCard(true));//使用：添加未绑卡的提示信息
            if (!FashionStatue.Builder().isXq)
                repayModels.add(new RepayModel().setGetAliPay(true));//使用：添加支付宝支付
            layoutParams.height = DensityUtil.dpToPx(60f) * (2);
            layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(40f));
            repayListView.setLayoutParams(layoutParams);
        }
        // Refreshes the list after rows were added to repayModels, the list handed to the
        // adapter's constructor.
        adapter.notifyDataSetChanged();
        repayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                itemClicked = true;
                // position indexes repayModels directly. Flags are tested in the order unbound,
                // quick-pay, manual payment, with a plain card row as the fallback.
                final RepayModel model = repayModels.get(position);
                if (model.isNotBindCard()) {// 使用：未绑定银行卡
                    SensorsTracker.trackClick("还款页面-还款弹窗-添加新卡",repayListView);
                    // The channel is PayStyle under isXq and repaymentPayType otherwise. Channel 0
                    // opens the withhold card screen and closes the dialog. Channel 3 registers
                    // the hosting Activity and leaves the dialog open. Channel 4 opens
                    // YiBaoInfoActivity and also leaves it open. Any other value opens the
                    // LianLian card binding screen.
                    if ((FashionStatue.Builder().PayStyle == 0 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 0 && !FashionStatue.Builder().isXq)) {
                        //代扣
                        Intent intent = new Intent(context, WithholdBankInfoActivity.class);
                        intent.putExtra("type", repayType);
                        context.startActivity(intent);
                        dismiss();
                    } else if ((FashionStatue.Builder().PayStyle == 3 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 3 && !FashionStatue.Builder().isXq)) {
                        //合利宝
                        Intent intent = new Intent(context, HeLiBaoPayActivity.class);
                        intent.putExtra("order", orderNumber);
                        // Casting context to Activity requires the dialog to be built with an
                        // Activity context.
                        BaseApp.ActivityStack.getInstance().addActivity((Activity) context);
                        context.startActivity(intent);
                    } else if ((FashionStatue.Builder().PayStyle == 4 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 4 && !FashionStatue.Builder().isXq)) {
                        //易宝
                        Intent intent = new Intent(context, YiBaoInfoActivity.class);
                        intent.putExtra("order", orderNumber);
                        context.startActivity(intent);
                    } else {
                        //绑定新的银行卡
                        context.startActivity(new Intent(context, LianLianBindCardActivity.class));
                        dismiss();
                    }

                } else if (model.isGetQuickPayType()) {//使用：快捷支付
                    SensorsTracker.trackClick("还款页面-还款弹窗-添加新卡",repayListView);
                    // Routes exactly as the unbound-card row does, channel by channel.
                    if ((FashionStatue.Builder().PayStyle == 0 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 0 && !FashionStatue.Builder().isXq)) {
                        //代扣
                        Intent intent = new Intent(context, WithholdBankInfoActivity.class);
                        intent.putExtra("type", repayType);
                        context.startActivity(intent);
                        dismiss();
                    } else if ((FashionStatue.Builder().PayStyle == 3 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 3 && !FashionStatue.Builder().isXq)) {
                        //合利宝
                        Intent intent = new Intent(context, HeLiBaoPayActivity.class);
                        intent.putExtra("order", orderNumber);
                        BaseApp.ActivityStack.getInstance().addActivity((Activity) context);
                        context.startActivity(intent);
                    } else if ((FashionStatue.Builder().PayStyle == 4 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 4 && !FashionStatue.Builder().isXq)) {
                        //易宝
                        Intent intent = new Intent(context, YiBaoInfoActivity.class);
                        intent.putExtra("order", orderNumber);
                        context.startActivity(intent);
                    } else {
                        //绑定新的银行卡
                        context.startActivity(new Intent(context, LianLianBindCardActivity.class));
                        dismiss();
                    }
                } else if (model.isGetAliPay()) {// 使用：支付宝支付
                    SensorsTracker.trackClick("还款页面-还款弹窗-手动支付",repayListView);
                    // Records the tap in analytics and as op 402 in the local database. It then
                    // opens the manual repayment screen with type 1, whatever repayType is.
                    MobclickAgent.onEvent(context, "dhk-xianzaihuankuan");
                    dbManager.insertOpLog("402", OpType.onClick);
                    Intent intent = new Intent(context, RepaymentNowActivityNew.class);
                    intent.putExtra("order", orderNumber);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                    dismiss();
                } else {//使用：已绑定的银行卡
                    SensorsTracker.trackClick("还款页面-还款弹窗-选择银行卡",repayListView);
                    // Card rows use the same channel test, but pass the chosen card's details on
                    // or start a presenter request.
                    if ((FashionStatue.Builder().PayStyle == 0 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 0 && !FashionStatue.Builder().isXq)) {
                        //代扣
                        dismiss();
                        // Sends bindCardId, cardMobile, cardNo and bankName of the tapped card,
                        // plus repayType.
                        Intent intent = new Intent(context, QuickPayActivity.class);
                        intent.putExtra("bind_card_id", repayModels.get(position).bindCardId);
                        intent.putExtra("cardMobile", repayModels.get(position).cardMobile);
                        intent.putExtra("cardNo", repayModels.get(position).cardNo);
                        intent.putExtra("bankName", repayModels.get(position).bankName);
                        intent.putExtra("type", repayType);
                        context.startActivity(intent);
                    } else if ((FashionStatue.Builder().PayStyle == 3 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 3 && !FashionStatue.Builder().isXq)) {
                        //合利宝
                        Intent intent = new Intent(context, HeLiBaoPayActivity.class);
                        intent.putExtra("order", orderNumber);
                        // This route sends the model's mobile and bankCard fields, not the
                        // cardMobile and cardNo used by the withhold route.
                        intent.putExtra("mobile", model.mobile);
                        intent.putExtra("bankName", model.bankName);
                        intent.putExtra("bankCard", model.bankCard);
                        BaseApp.ActivityStack.getInstance().addActivity((Activity) context);
                        context.startActivity(intent);
                        dismiss();
                    } else if ((FashionStatue.Builder().PayStyle == 4 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 4 && !FashionStatue.Builder().isXq)) {
                        //易宝
                        if (FashionStatue.Builder().isXq) {
                            // Under isXq, the request needs the XuqiData table to hold more than
                            // two entries. Its first entry must parse as an int and is sent with
                            // flag 1. Otherwise a toast is shown and no request starts.
                            ArrayList<String> data = (ArrayList<String>) BaseApp.getInstance().getDataTable("XuqiData", false);
                            if (data != null && data.size() > 2) {
                                loadingDialog.show("加载中", true);
                                ((PayResultPresenter) biz).queryYiBaoPayResult("yee_pay", 1, model.bankCard, OrderNumberCache.loadOrderNumber().id, Integer.parseInt(data.get(0)));
                            } else {
                                showToast("获取数据失败");
                            }
                        } else {
                            // Without isXq, the YiBao request is sent with flag 0 and a trailing
                            // 0, using the order id freshly loaded from the cache.
                            loadingDialog.show("加载中", true);
                            ((PayResultPresenter) biz).queryYiBaoPayResult("yee_pay", 0, model.bankCard, OrderNumberCache.loadOrderNumber().id, 0);
                        }
                    } else {
                        //连连支付（直接支付）
                        payByCard(repayModels.get(position).bankCard);
                    }
                }
            }
        });
    }

    /**
     * Closes the dialog and spinner, then opens YiBaoPayWebViewActivity with results.redirectUrl.
     * If results is missing, nothing opens; if redirectUrl is missing, optString passes an empty
     * string.
     */
    @Override
    public void onDataReceived(Object data) {
        //易宝
        dismiss();
        loadingDialog.dismiss();
        JSONObject jsonObject = JsonUtil2.getJsonObject(data, "results");
        if (jsonObject != null) {
            String redirectUrl = jsonObject.optString("redirectUrl");
            Intent intent = new Intent(context, YiBaoPayWebViewActivity.class);
            intent.putExtra("pay_url", redirectUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Closes both the dialog and the spinner before the toast, so a retry needs the dialog opened
     * again.
     */
    @Override
    public void showMessage(String msg) {
        dismiss();
        loadingDialog.dismiss();
        showToast(msg);
    }

    /**
     * Binds each RepayModel row. It reads the dialog's cardList and repayModels directly, so it
     * depends on being an inner class of this dialog.
     */
    public class RepayAdapter extends BaseListAdapter {
        public RepayAdapter(List list, @LayoutRes int layoutId) {
            super(list, layoutId);
        }

        /**
         * These two fields persist between binds, so a card row whose position is outside
         * repayModels reuses the previous row's values.
         */
        private String bankName;
        private String cardTail;//尾号

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object o, int i, View view) {
            bindItem(viewHolder, (RepayModel) o, i, view);
        }

        public void bindItem(ViewHolder holder, final RepayModel model, int position, View view) {
            ImageView img = (ImageView) holder.getView(R.id.iv_repay_img);
            TextView bankname = (TextView) holder.getView(R.id.tv_repay_bankname);
            View bottomLine = holder.getView(R.id.bottom_line);
            TextView desc = (TextView) holder.getView(R.id.tv_repay_desc);
            // The divider is hidden on the last row only when cards exist; without cards, every
            // row keeps the layout's default.
            if (cardList != null && cardList.size() > 0) {
                if (position == repayModels.size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }
            if (model.isNotBindCard()) {//使用：未绑定银行卡
                img.setImageResource(R.drawable.withholdbanknum);
                bankname.setText("银行卡支付(未绑卡)");
                desc.setVisibility(View.GONE);
            } else if (model.isGetQuickPayType()) {//使用：快捷支付
                img.setImageResource(R.drawable.morepayfunciton);
                bankname.setText("绑定银行卡");
                desc.setVisibility(View.GONE);
            } else if (model.isGetAliPay()) {//使用：支付宝支付
                img.setImageResource(R.drawable.pay_zhifubao);
                bankname.setText("支付宝手动解除协议");
                desc.setVisibility(View.VISIBLE);
                desc.setText("有延迟");
            } else {
                //使用：已绑定的银行卡
                img.setImageResource(R.drawable.withholdbanknum);
                if (repayModels.size() > position) {
                    // Under channel 0, the tail comes from cardNo with bankCard as the fallback;
                    // other channels prefer bankCard and fall back to cardNo. Only the last four
                    // characters are kept, so 6222020012345678 becomes 5678, and the source needs
                    // at least four characters.
                    if ((FashionStatue.Builder().PayStyle == 0 && FashionStatue.Builder().isXq) || (FashionStatue.Builder().repaymentPayType == 0 && !FashionStatue.Builder().isXq)) {
                        bankName = repayModels.get(position).bankName;
                        cardTail = repayModels.get(position).cardNo;//尾号
                        //当尾号为空的时候,取银行卡 尾号
                        if (TextUtil.isEmpty(cardTail)) {
                            cardTail = repayModels.get(position).bankCard;
                        }
                        cardTail = cardTail.substring(cardTail.length() - 4, cardTail.length());
                    } else {
                        bankName = repayModels.get(position).bankName;
                        cardTail = repayModels.get(position).bankCard;//银行卡号
                        //当银行卡号为空的时候,取卡号
                        if (TextUtil.isEmpty(cardTail)) {
                            cardTail = repayModels.get(position).cardNo;
                        }
                        cardTail = cardTail.substring(cardTail.length() - 4, cardTail.length());
                    }
                }
                desc.setVisibility(View.GONE);
                // Combines the two fields; a bank name plus tail 5678 gives the name followed by
                // (尾号5678).
                bankDisplayText = bankName + "(尾号" + cardTail + ")";
                bankname.setText(bankDisplayText);


            }
        }

    }

    /**
     * Shows the spinner first, then asks the presenter for a direct LianLian card payment. Under
     * isXq it needs XuqiData exactly as the YiBao branch does and sends flag 1 with the first
     * entry; otherwise it sends flag 0 and 0.
     */
    public void payByCard(String bankCard) {
        loadingDialog.show("加载中", true);
        if (FashionStatue.Builder().isXq) {
            ArrayList<String> data = (ArrayList<String>) BaseApp.getInstance().getDataTable("XuqiData", false);
            if (data != null && data.size() > 2) {
                ((PayResultPresenter) biz).queryLianLianPayResult(bankCard, 1, Integer.parseInt(data.get(0)));
            } else {
                showToast("获取数据失败");
            }
        } else {
            ((PayResultPresenter) biz).queryLianLianPayResult(bankCard, 0, 0);
        }
    }

    /**
     * Closes the dialog and spinner first. Only taskType 0 is parsed: extraInfo.resp_code picks
     * between querying the order again, opening the LianLian web page, or a busy toast. A missing
     * extraInfo or empty resp_code does nothing further, and any other taskType just shows msg.
     */
    @Override
    public void onResult(String apiCodes, Object data, int taskType, String msg) {
        dismiss();
        loadingDialog.dismiss();
        if (taskType == 0) {
            JSONObject object = JsonUtil2.getJsonObject(data, "extraInfo");
            if (object != null) {
                String respCode = object.optString("resp_code");
                if (!TextUtil.isEmpty(respCode)) {
                    // This code asks the presenter to query the order again instead of opening a
                    // page.
                    if ("02000002".equals(respCode)) {
                        ((PayResultPresenter) biz).queryOrder();
                    } else if ("02000004".equals(respCode) || "02000003".equals(respCode)) {
                        // The page gets results as pay_url, resp_code as code, apiCodes as
                        // errorMsg, a fixed from of 1, and repayType.
                        Intent intent = new Intent(context, LianLianPayWebViewActivity.class);
                        intent.putExtra("pay_url", JsonUtil2.getString(data, "results"));
                        intent.putExtra("code", respCode);
                        intent.putExtra("errorMsg", apiCodes);
                        intent.putExtra("from", 1);
                        intent.putExtra("type", repayType);
                        context.startActivity(intent);
                    } else {
                        showToast("系统正在收款中，请稍后再试");
                    }
                }
            }
        } else {
            showToast(msg);
        }
    }

    /**
     * Unlike showMessage, hides only the spinner and keeps the dialog open.
     */
    @Override
    public void showWarning(String msg) {
        loadingDialog.dismiss();
        showToast(msg);
    }

    @Override
    public void showOrderInfo(OrderNumber orderNumber, int type) {
        // For type 0, warns only when a non-null order's status is not 0. Type 4 is silent, and
        // every other type shows the order-changed toast.
        if (type == 0) {
            if (orderNumber != null) {
                if (orderNumber.status != 0) {
                    showToast("你的申请有变化，请重新打开");
                }
            }
        } else if (type != 4) {
            showToast("你的订单有变化，请重新打开");
        }
    }

    @Override
    public void showNotice(String apiCodes) {
        // Uses apiCodes directly as the toast text.
        showToast(apiCodes);
    }

    @Override
    protected int getLayoutId() {
        // Layout that must contain every id looked up in initView and initListener.
        return R.layout.jr_repaymethod_layout;
    }

}
