/*
 * Fetches the money-selection data into SelectMoneyCache behind a loading dialog. It also fetches
 * a switch list whose payload is kept in PreferenceStore under "switch_dgd". The view hears of the
 * first request through showProgress or showMessage; the second request never touches the view.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.biz;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.finance.dagongloan.loanmain.view.MessageCallback;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class SelectMoneyBiz extends CustomBaseBiz<MessageCallback> {

    private final LcLoadingDialog loadingDialog;
    private final Context context;

    public SelectMoneyBiz(MessageCallback view, Context context) {
        super(view);
        this.context = context;
        this.loadingDialog = new LcLoadingDialog(context);
    }

    public void loadSelectMoney() {
        // Shown on every call. Both callbacks dismiss it before notifying the view, so it is gone
        // by the time showProgress or showMessage runs.
        loadingDialog.show("加载中...", false);
        httpRequestDetail(jrApiStores.getSelectMoneyData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {
                SelectMoneyCache.saveSelectMoney(context,result.getJson());
                loadingDialog.dismiss();
                mvpView.showProgress();
            }

            @Override
            public void onFailure(int code, String message) {
                loadingDialog.dismiss();
                mvpView.showMessage(message);
            }
        });
    }

    public void loadSwitchConfig() {
        // The 2 is passed to getSwitchList as is. The payload is stored, as its string form, only
        // from onErrorWithData; a plain onError leaves the preference unchanged.
        Request(UserApi.getSwitchList(2), new Callback2() {
            @Override
            public void onErrorWithData(int code, String message, Object data) {
                PreferenceStore.getInstance().put("switch_dgd", data.toString());
            }

            @Override
            public void onError(int code, String message) {}
        });
}
}
