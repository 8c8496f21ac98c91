/*
 * Requests the red packet popup from the server and passes the reply to its PopupInfoView.
 */
package com.dalvario.app.calender;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.OtpopupIinfo;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class RedPackBiz extends CustomBaseBiz<PopupInfoView> {

    public RedPackBiz(PopupInfoView mvpView) {
        super(mvpView);
    }

    public void requestRedPack() {
        boolean overtime_close = PreferenceStore.getInstance().get("ot_red_pack_permission",false);
        // The request is made only for account book 0 with the "ot_red_pack_permission" preference
        // true, which defaults to false.
        if(BaseApp.account_book == 0 && overtime_close){
            httpRequestDetail(jjbApiStores.getRedPack(),new OnRequestCallback() {
                @Override
                public void onSuccess(Object t, Result result) {
                    // The success object is cast to OtpopupIinfo and handed to showPopup. Failures
                    // do nothing.
                    handleResponse((OtpopupIinfo) t,result);
                }

                @Override
                public void onFailure(int errCode, String msg) {}

                public void handleResponse(OtpopupIinfo data,Result result) {
                    mvpView.showPopup(data);
                }
            });
        }
    }
}
