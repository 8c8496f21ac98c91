/*
 * Sends a ShareSalaryBean to the submit endpoint and forwards the outcome to a ShareSalaryView:
 * the server's returned bean goes to success and the failure message goes to error.
 */
package com.dalvario.modules.factoryguide.sharesalary.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.factoryguide.sharesalary.ShareSalaryView;
import com.dalvario.modules.factoryguide.sharesalary.model.ShareSalaryBean;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

public class SalarySubmitBiz extends CustomBaseBiz<ShareSalaryView> {
    public SalarySubmitBiz(ShareSalaryView mvpView) {
        super(mvpView);
    }


    public void submitSalary(ShareSalaryBean salaryBean){
        // An image value that TextUtil.isEmpty rejects is replaced with the empty string before
        // the request is built; this changes the caller's bean as well.
        if (TextUtil.isEmpty(salaryBean.image))salaryBean.image = "";
        Observable request = jjbApiStores.submitSalaryInfo(salaryBean);
        httpRequestDetail(request, new OnRequestCallback<ShareSalaryBean>() {
            @Override
            public void onSuccess(ShareSalaryBean response, Result result) {
                handleSuccess(response, result);
            }

            public void handleSuccess(ShareSalaryBean orderSubmitBean, Result result) {
                mvpView.success(orderSubmitBean);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Only the message is forwarded; the error number is dropped.
                mvpView.error(strMsg);
            }
        });
    }

}
