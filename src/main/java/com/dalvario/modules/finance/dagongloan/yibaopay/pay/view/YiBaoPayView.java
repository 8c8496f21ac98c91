/*
 * Callbacks YiBaoPayBiz uses to return card BIN lookups, payment results and errors.
 */
package com.dalvario.modules.finance.dagongloan.yibaopay.pay.view;

public interface YiBaoPayView {

    void setYiBaoPayResult(Object json);

    void yibaoError(String msg);

    void queryBankBin(String json);

    void queryBankBinError(String msg);
}
