/*
 * Loads one page of supported banks through the cached list request. It then drives the list
 * screen's refresh state, data and page counter from the result. The screen's current list is
 * passed in, together with the refresh-or-load type.
 */
package com.dalvario.modules.licai.BindInfo.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.ListCallback;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.licai.BindInfo.model.ChooseBankEntity;
import com.dalvario.modules.licai.BindInfo.view.contract.ChooseBankView;
import com.dalvario.modules.licai.Common.Base.LcUrls;

import java.util.List;

public class ChooseBankPresenter extends BaseBiz2<ChooseBankEntity> {

    private ChooseBankView view;

    public ChooseBankPresenter(ChooseBankView view) {
        this.view = view;
    }


    public void loadBankList(int page, final ALVActionType type){
        RequestListCache(LcUrls.bankList(page), type, view.getDatas(), new ListCallback() {
            @Override
            public void onSuccess(List data) {
                view.setDatas(data);
                view.notifyData();
            }

            @Override
            public void onSuccessPage(List data, int pageCount) {
                view.completeRefresh(true, pageCount);
                view.setDatas(data);
                view.notifyData();
            }

            @Override
            public void onPage(int page, List data, int pageCount) {
                // Only this per-page path advances the page counter, after the new data is shown,
                // so the next load asks for the following page.
                view.completeRefresh(true, pageCount);
                view.setDatas(data);
                view.notifyData();
                view.addPage();
            }

            @Override
            public void onError(int statusCode, String msg) {
                // Passing 0 ends the load as failed and makes the screen set end mark 0.
                view.completeRefresh(false, 0);
                view.showToast(msg);
            }
        });
    }
}
