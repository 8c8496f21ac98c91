/*
 * Loads the amount-selection data for a ResultCallback view and saves a switch list to
 * preferences. loadMoneyOptions uses RequestCache with a KeyedCallback. Its add, update and data
 * callbacks all store the response through SelectMoneyCache and close the loading dialog, but only
 * the data and error callbacks report to the view.
 */
package com.dalvario.modules.dagongloan.loanmain.presenter;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.callback.KeyedCallback;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.loanmain.view.ResultCallback;
import com.dalvario.modules.dagongloan.model.SelectMoney;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;

public class LoanSelectPresenter extends BaseBiz2<SelectMoney> {
    private final Context context;
    private final ResultCallback view;
    //初始化Dialog
    private final LcLoadingDialog loadingDialog;
    public LoanSelectPresenter(ResultCallback callback, Context ctx) {
        this.view = callback;
        context = ctx;
        loadingDialog=new LcLoadingDialog(ctx);

    }

    public void loadMoneyOptions() {
        ApiConfig config = LoanApi.getSelectMoney();
        // The dialog is shown before the request goes out, and each of the four callbacks
        // dismisses it.
        loadingDialog.show("加载中...", false);
        RequestCache(config, new KeyedCallback() {
            @Override
            public void onAdd(String key, Object data) {
                // onAdd and onUpdate save and dismiss but never call the view, so onComplete comes
                // only from onErrorWithData.
                SelectMoneyCache.saveSelectMoney(context, data);
                loadingDialog.dismiss();
            }

            @Override
            public void onUpdate(String key, Object data) {
                SelectMoneyCache.saveSelectMoney(context, data);
                loadingDialog.dismiss();
            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                SelectMoneyCache.saveSelectMoney(context, data);
                loadingDialog.dismiss();
                view.onComplete();
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                view.onError(msg);
            }
        });
    }
    public void saveSwitchState(){
        // The switch list for argument 2 is stored as its raw string under "switch_dgd"; a failure
        // is ignored and leaves any earlier value in place.
        Request(UserApi.getSwitchList(2),new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                PreferenceStore.getInstance().put("switch_dgd",data.toString());

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
