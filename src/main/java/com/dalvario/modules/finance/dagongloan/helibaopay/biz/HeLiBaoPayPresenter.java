package com.dalvario.modules.finance.dagongloan.helibaopay.biz;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.helibaopay.view.HeLiBaoPayView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.ArrayList;

/**
 * 合利宝还款/续期: 先发短信验证码, 再带验证码确认支付(续期时带上续期天数)
 */
public class HeLiBaoPayPresenter extends CustomBaseBiz<HeLiBaoPayView> {

    public HeLiBaoPayPresenter(HeLiBaoPayView mvpView) {
        super(mvpView);
    }

    public void sendSmsCode(String bankCardNo, String mobile) {
        // In renewal mode the request sends flag 1 and the renewal days. A plain repayment sends 0
        // and 0.
        boolean renewal = FashionStatue.Builder().isXq;
        httpRequestDetail(jrApiStores.getHeLiBaoSmsCode(OrderNumberCache.loadOrderNumber().id, bankCardNo, mobile,
                renewal ? 1 : 0, renewal ? renewalDays() : 0), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // On success the server's message text, not the payload, is what the view shows.
                mvpView.setSmsCode(result.getErrorStr());
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.smsError(errorStr);
            }
        });
    }

    public void confirmPay(String smsCode) {
        httpRequestDetail(jrApiStores.getHeLiBaoPay(OrderNumberCache.loadOrderNumber().id, smsCode), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // The payload is passed on as text. A null payload becomes "".
                mvpView.paySuccess(o == null ? "" : o.toString());
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.payError(errorStr);
            }
        });
    }

    /**
     * 续期天数: "XuqiData" 表的第 0 项
     */
    private int renewalDays() {
        // The "XuqiData" table is expected to hold strings.
        ArrayList<String> xqData = (ArrayList<String>) BaseApp.getInstance().getDataTable("XuqiData", false);
        // A missing table, an empty table or a blank first entry all give 0 days.
        if (xqData == null || xqData.isEmpty() || TextUtil.isEmpty(xqData.get(0))) {
            return 0;
        }
        // Text that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(xqData.get(0));
    }
}
