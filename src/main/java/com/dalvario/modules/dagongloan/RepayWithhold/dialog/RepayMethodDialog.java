/*
 * Lets the user pick how to repay or renew a loan: saved cards, a row to bind a new card and,
 * outside renewal mode, a manual payment row. initListener builds the rows from the cards given to
 * the constructor, sizes the ListView and routes each click by row type and by the PayStyle and
 * isXq flags of the shared FashionStatue object. Card rows open QuickPayActivity or, when PayStyle
 * is not 0, go through requestQuickPay, which asks the server for a wap pay and opens
 * LianLianPayWebViewActivity. Every row click dismisses the dialog.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.dialog;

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
import com.dalvario.base.ViewHolder;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.RepayWithhold.view.QuickPayActivity;
import com.dalvario.modules.dagongloan.RepayWithhold.view.WithholdBankInfoActivity;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.LianLianBindCardActivity;
import com.dalvario.modules.dagongloan.lianlianPay.Pay.LianLianPayWebViewActivity;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentNowActivityNew;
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
 * 选择还款方式的弹窗
 */
public class RepayMethodDialog extends CustomDialog {
    private List<RepayModel> repayModels;
    private RepayMethodAdapter adapter;
    private String cardDesc;
    private List<RepayModel> existingCards;
    private OrderNumber orderNumber;
    /**
     * Public flag set on any row click, so code holding the dialog can tell afterwards whether an
     * option was chosen rather than the close button.
     */
    public boolean itemClicked = false;
    private LocalDataManager dbManager;
    private TextView titleView;
    private ListView listView;
    private LcLoadingDialog loadingDialog;

    /**
     * existingCards may be null or empty; both cases show the not-bound-card row instead of card
     * rows.
     */
    public RepayMethodDialog(Context context, List<RepayModel> existingCards) {
        super(context, R.style.pay_custom_doalog);
        this.existingCards = existingCards;
        dbManager = LocalDataManager.getInstance(context);
        // The order is read once here, so the manual payment row passes the order cached when the
        // dialog was built.
        orderNumber = OrderNumberCache.loadOrderNumber();
        loadingDialog = new LcLoadingDialog(context);

    }


    @Override
    protected void initView() {
        listView = (ListView) findView(R.id.lv_repay_listview);
        titleView = (TextView) findView(com.daasuu.ei.R.id.title);
        findViewById(R.id.closePayDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        // isXq switches the title between renewal and repayment wording; the same flag later drops
        // the manual payment row and changes the server request.
        if (FashionStatue.Builder().isXq) {
            titleView.setText("选择续期方式");
        } else {
            titleView.setText("选择还款方式");
        }
    }

    @Override
    protected void initListener() {
        // Resets the shared isDetails flag each time the listeners are set up.
        FashionStatue.Builder().isDetails = false;
        repayModels = new ArrayList<>();
        adapter = new RepayMethodAdapter(repayModels, R.layout.repaymethod_item);
        listView.setAdapter(adapter);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // With cards, the rows are every saved card, then the bind-new-card row, then the manual
        // payment row unless in renewal mode.
        if (existingCards != null && existingCards.size() > 0) {
            repayModels.addAll(existingCards);
            repayModels.add(new RepayModel().setGetQuickPayType(true));//绑定银行卡
            if (!FashionStatue.Builder().isXq) {
                repayModels.add(new RepayModel().setGetAliPay(true));
            }
            // Each row is 60 dp and all rows fit when there are at most four cards, e.g. three
            // cards outside renewal mode give 3 + 1 + 1 = 5 rows, so 300 dp.
            if (existingCards.size() <= 4) {
                llp.height = DensityUtil.dpToPx(60.0F) * repayModels.size();
            } else {
                // More than four cards cap the height at six rows and keep the scrollbar visible,
                // e.g. five cards give seven rows in a six-row box.
                llp.height = DensityUtil.dpToPx(60.0F) * 6;
                listView.setScrollbarFadingEnabled(false);//不隐藏滚动条
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    listView.setScrollBarFadeDuration(0);
                }
            }
            listView.setLayoutParams(llp);
        } else {
            // Without cards only the not-bound row and, outside renewal mode, the manual row
            // appear, with 40 dp of space below the list.
            repayModels.add(new RepayModel().setIsNotBindCard(true));//未绑卡
            if (!FashionStatue.Builder().isXq) {
                repayModels.add(new RepayModel().setGetAliPay(true));
            }
            llp.height = DensityUtil.dpToPx(60.0F) * repayModels.size();
            llp.setMargins(0, 0, 0, DensityUtil.dpToPx(40.0F));
            listView.setLayoutParams(llp);
        }
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                itemClicked = true;
                RepayModel model = repayModels.get(position);
                // The not-bound row and the bind-card row lead to the same screen:
                // WithholdBankInfoActivity when PayStyle is 0, LianLianBindCardActivity otherwise.
                if (model.isNotBindCard()) {
                    SensorsTracker.trackClick("还款页面-还款弹窗-添加新卡", listView);
                    if (FashionStatue.Builder().PayStyle == 0) {
                        context.startActivity(new Intent(context, WithholdBankInfoActivity.class));
                    } else {
                        context.startActivity(new Intent(context, LianLianBindCardActivity.class));
                    }
                    dismiss();
                    return;
                }
                if (model.isGetQuickPayType()) {
                    SensorsTracker.trackClick("还款页面-还款弹窗-添加新卡", listView);
                    if (FashionStatue.Builder().PayStyle == 0) {
                        context.startActivity(new Intent(context, WithholdBankInfoActivity.class));
                    } else {
                        context.startActivity(new Intent(context, LianLianBindCardActivity.class));
                    }
                    dismiss();
                    return;
                }
                // The manual row logs the click to three trackers, then opens
                // RepaymentNowActivityNew with the cached order and type 1.
                if (model.isGetAliPay()) {
                    SensorsTracker.trackClick("还款页面-还款弹窗-手动支付", listView);
                    MobclickAgent.onEvent(context, "dhk-xianzaihuankuan");
                    dbManager.insertOpLog("402", OpType.onClick);
                    Intent intent = new Intent(context, RepaymentNowActivityNew.class);
                    intent.putExtra("order", orderNumber);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                    dismiss();
                    return;
                } else {
                    // Any other row is a saved card: with PayStyle 0 its bindCardId, cardMobile,
                    // cardNo and bankName go to QuickPayActivity, otherwise its bankCard goes to
                    // requestQuickPay; the dialog is dismissed after either path.
                    SensorsTracker.trackClick("还款页面-还款弹窗-选择银行卡", listView);
                    if (FashionStatue.Builder().PayStyle == 0) {
                        Intent intent = new Intent(context, QuickPayActivity.class);
                        intent.putExtra("bind_card_id", repayModels.get(position).bindCardId);
                        intent.putExtra("cardMobile", repayModels.get(position).cardMobile);
                        intent.putExtra("cardNo", repayModels.get(position).cardNo);
                        intent.putExtra("bankName", repayModels.get(position).bankName);
                        context.startActivity(intent);
                    } else {
                        //连连支付一键支付
                        requestQuickPay(repayModels.get(position).bankCard);
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the loading dialog, builds a wap pay request for the card and sends it; the loading
     * dialog is closed on success, on failure and on the early return when renewal data is
     * missing.
     */
    public void requestQuickPay(String bankCard) {
        loadingDialog.show("加载中", true);

        ApiConfig request;
        if (FashionStatue.Builder().isXq) {
            ArrayList<String> xqData = (ArrayList<String>) BaseApp.getInstance().getDataTable("XuqiData", false);
            // Renewal mode needs the XuqiData list from the app data table with more than two
            // entries; otherwise a toast is shown and no request is sent.
            if (xqData == null || xqData.size() <= 2) {
                loadingDialog.dismiss();
                showToast("获取数据失败");
                return;
            }
            // Renewal passes 1 and the first XuqiData entry parsed as an int; a non-numeric entry
            // makes parseInt throw NumberFormatException.
            request = LoanApi.getWapPay(bankCard, 1, Integer.parseInt(xqData.get(0)));
        } else {
            request = LoanApi.getWapPay(bankCard, 0, 0);//0还款1续期
        }

        HttpRequest.request(request, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, Object data) {
                loadingDialog.dismiss();
                // Only a non-empty resp_code inside extraInfo opens the web view; if either is
                // missing, success ends with just the loading dialog closed.
                JSONObject extraInfo = JsonUtil2.getJsonObject(data, "extraInfo");
                if (extraInfo != null) {
                    String resp_code = extraInfo.optString("resp_code");
                    if (!TextUtil.isEmpty(resp_code)) {
                        Intent intent = new Intent(context, LianLianPayWebViewActivity.class);
                        // Only this resp_code also carries the pay URL from results; any other
                        // code reaches the web view with the code and server message but no
                        // pay_url.
                        if ("02000004".equals(resp_code)) {
                            String url = JsonUtil2.getString(data, "results");
                            intent.putExtra("pay_url", url);
                        }
                        intent.putExtra("code", resp_code);
                        intent.putExtra("errorMsg", message);
                        intent.putExtra("from", 1);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, Object data) {
                // On failure the server message is shown as a toast and no screen is opened.
                loadingDialog.dismiss();
                showToast(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.repaymethod_layout;
    }

    public class RepayMethodAdapter extends BaseListAdapter {
        private String cardTail, bankName;

        public RepayMethodAdapter(List datas, @LayoutRes int layoutId) {
            super(datas, layoutId);
        }

        /**
         * Fills one row by the first flag its model has set, checked in order: not-bound,
         * bind-card, manual payment, otherwise a saved card.
         */
        public void bindItem(ViewHolder holder, RepayModel model, int position, View convertView) {
            ImageView bankimg = (ImageView) holder.getView(R.id.iv_repay_img);
            TextView title = (TextView) holder.getView(R.id.tv_repay_bankname);
            View line = holder.getView(R.id.bottom_line);
            TextView desc = (TextView) holder.getView(R.id.tv_repay_desc);
            // The bottom divider is hidden on the last row only when cards exist; without cards
            // its visibility is not touched here.
            if (existingCards != null && existingCards.size() > 0) {
                if (position == (repayModels.size() - 1)) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
            if (model.isNotBindCard()) {
                bankimg.setImageResource(R.drawable.withholdbanknum);
                title.setText("银行卡支付(未绑卡)");
                desc.setVisibility(View.GONE);
            } else if (model.isGetQuickPayType()) {
                bankimg.setImageResource(R.drawable.morepayfunciton);
                title.setText("绑定银行卡");
                desc.setVisibility(View.GONE);
            } else if (model.isGetAliPay()) {
                bankimg.setImageResource(R.drawable.pay_zhifubao);
                title.setText("支付宝手动还款");
                desc.setVisibility(View.VISIBLE);
                desc.setText("有延迟");
            } else {
                bankimg.setImageResource(R.drawable.withholdbanknum);
                // A card row shows the last four characters of cardNo (PayStyle 0) or bankCard
                // (otherwise), e.g. 6222000011112233 gives 2233; shorter numbers make substring
                // throw.
                if (repayModels.size() > position) {
                    if (FashionStatue.Builder().PayStyle == 0) {
                        //代扣
                        bankName = repayModels.get(position).bankName;
                        cardTail = repayModels.get(position).cardNo;
                        cardTail = cardTail.substring(cardTail.length() - 4, cardTail.length());
                    } else {
                        //连连
                        bankName = repayModels.get(position).bankName;
                        cardTail = repayModels.get(position).bankCard;
                        cardTail = cardTail.substring(cardTail.length() - 4, cardTail.length());
                    }
                }
                desc.setVisibility(View.GONE);
                // bankName, cardTail and cardDesc are fields shared by all rows, so each card row
                // overwrites them; the title reads e.g. bankName(尾号2233).
                cardDesc = bankName + "(尾号" + cardTail + ")";
                title.setText(cardDesc);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
            // Items come from repayModels, which only holds RepayModel instances, so the cast
            // holds.
            bindItem(holder, (RepayModel) item, position, convertView);
        }
    }
}
