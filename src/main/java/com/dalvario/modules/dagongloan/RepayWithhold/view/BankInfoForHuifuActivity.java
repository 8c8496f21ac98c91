/*
 * Shows a card-binding web page taken from the "url" extra and turns its outcome into a result
 * screen. The base activity reports outcomes through onPaySuccess and onPayError. On success the
 * screen fetches the user's card list, stores it in FashionStatue and shows the bound state. On
 * error it pulls the desc parameter out of the returned URL and shows it as the failure reason.
 * The state field records which result was shown, and finish() reads it once, guarded by isFinish,
 * to decide whether to reopen the repayment screen.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.base.BaseHuifuActivity;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类：处理绑定银行卡相关逻辑
 */
public class BankInfoForHuifuActivity extends BaseHuifuActivity {
    /**
     * Set when no url was passed or by the first finish() call; once true, retry clicks do nothing
     * and finish() only closes the screen.
     */
    private boolean isFinish;
    private TextView desc;
    /**
     * 0 until a result is shown, 1 after a successful bind, 2 after a failure; finish() picks its
     * navigation from this value.
     */
    private int state;
    private ImageView wait_icon;
    private TextView wait_statue;

    @Override
    protected void onPaySuccess() {
        // A successful page does not show the result directly; the card list is fetched first, and
        // the success screen waits for that reply.
        getUserBankList();
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        String url = getIntent().getStringExtra("url");
        if (!TextUtil.isEmpty(url)) {
            webView.loadUrl(url);
            result_msv.setEmptyResId(R.layout.activity_wait_result);
            result_msv.showLoading();
            // These result views are looked up only when a url exists, after the wait layout has
            // been set as the empty view.
            wait_icon = (ImageView) findViewById(R.id.wait_icon);
            wait_statue = (TextView) findViewById(R.id.wait_statue);
            desc = (TextView) findViewById(R.id.wait_des);
            result_msv.showContent();
        } else {
            isFinish = true;
            result_msv.showError();
        }

        result_msv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (!isFinish) {
                    // 3：加载出错状态
                    if (result_msv.getViewStatus() == 3) {
                        result_msv.showLoading();
                        getUserBankList();
                    }
                }
            }
        });
    }

    @Override
    protected void onPayError(String url) {
        try {
            // Encodes stray percent signs so URLDecoder accepts the string, e.g. "a%zb" becomes
            // "a%25zb" and decodes back to "a%zb", while valid sequences such as "%E4" stay as
            // they are.
            url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            url = URLDecoder.decode(url, "UTF-8");
            int index = url.indexOf("&desc=");
            int size = url.length();
            // If "&desc=" is missing, indexOf returns -1 and the failure is shown
            // with no message.
            url = index < 0 ? "null" : url.substring(index, size);
            // Keeps everything after desc=, e.g. "...&code=9&desc=card expired" gives "card
            // expired"; any parameter that follows desc stays in the text.
            url = url.replace("&desc=", "");
            showBindFailure(url);

        } catch (UnsupportedEncodingException e) {
            // When this exception is caught, no failure screen is shown and the page stays as it
            // was.
            e.printStackTrace();
        }

    }

    @Override
    protected void onPayWaiting() {
    }

    @Override
    public void finish() {
        if (!isFinish) {
            isFinish = true;
            if (state == 1) {
                // Success clears the activity stack, sets the FashionStatue flags and opens the
                // repayment screen before closing this one.
                BaseApp.ActivityStack.getInstance().finishAll();

                FashionStatue.Builder().isDetails = true;
                FashionStatue.Builder().goRenewal = false;
                startActivity(RepaymentActivity_new.class);
                super.finish();
            } else if (state == 2 || state == 0) {
                // With no result yet (0) or after a failure (2), the screen simply closes.
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    /**
     * Does the same as finish(), in a form that takes the clicked View.
     */
    public void Confirm(View v) {
        finish();
    }

    /**
     * 获取用户银行列表信息
     */
    public void getUserBankList() {
        HttpRequest.request(LoanApi.getBindCardList(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int recode, String retmsg, Object obj) {
                        List<RepayModel> mdata = JsonUtil2.parseList(obj, RepayModel.class, new ArrayList<RepayModel>());
                        // A null or empty list leaves the loading view in place, so the success
                        // screen appears only when at least one card came back.
                        if (mdata != null && mdata.size() > 0) {
                            FashionStatue.Builder().bankinfoList = mdata;
                            initProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String msg,
                                          Object retobj) {
                        showShortToast(msg);
                        // The retry listener in initEvents checks for this error view before it
                        // requests the list again.
                        result_msv.showError();
                    }
                }
        );

    }

    private void initProgressBar() {
        result_msv.showEmpty();
        state = 1;
        wait_icon.setImageResource(R.drawable.repayicon);
        wait_statue.setText("绑定成功");
    }

    private void showBindFailure(String info) {
        result_msv.showEmpty();
        state = 2;
        wait_icon.setImageResource(R.drawable.pay_fail);
        wait_statue.setText("绑定失败");
        // The string "null" is the marker onPayError uses when the URL had no desc, and in that
        // case the description is cleared.
        if (!info.equals("null")) {
            desc.setText(info);
        } else {
            desc.setText("");
        }
    }
}
