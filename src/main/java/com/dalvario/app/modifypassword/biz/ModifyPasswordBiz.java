/*
 * Sends a password set or change request through the shared API service and reports the outcome to
 * the view.
 */
package com.dalvario.app.modifypassword.biz;

import com.dalvario.app.modifypassword.view.ModifyPasswordView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class ModifyPasswordBiz extends CustomBaseBiz<ModifyPasswordView>{

    public ModifyPasswordBiz(ModifyPasswordView mvpView) {
        super(mvpView);
    }


    /**
     * onSuccess hands only the response data, not the Result, to the view. onFailure drops the
     * code and passes just the message.
     */
    public void modifyPassword(String oldpw,String newpw, String repeat){
        httpRequestDetail(jjbApiStores.setModifyPassword(oldpw,newpw,repeat), new OnRequestCallback<String>() {
            @Override
            public void onSuccess(String mData, Result mResult) {
                mvpView.success(mData);
            }


            @Override
            public void onFailure(int code, String msg) {
                mvpView.error(msg);
            }
        });

    }
}
