/*
 * Fetches the user's order list through jrApiStores.getMyorderList and pushes the outcome into
 * ContractListView. On success the orders are handed over with the given action type, the list is
 * redrawn, the end mark is set to 1 and the refresh is completed as successful. On failure a toast
 * shows the message, the end mark is still set to 1 and the refresh completes as failed.
 */
package com.dalvario.modules.finance.dagongloan.contract.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.contract.view.ContractListView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class ContractPresenter extends CustomBaseBiz<ContractListView> {

    public ContractPresenter(ContractListView view) {
        super(view);
    }

    /**
     * actionType is only forwarded to setDatas alongside the fetched orders.
     */
    public void requestOrders(final ALVActionType actionType) {
        httpRequestDetail(jrApiStores.getMyorderList(), new OnRequestCallback() {
            @Override
            public void onSuccess(Object o, Result result) {
                // The response object is cast unchecked to List<OrderNumber>, so the endpoint must
                // return that type.
                handleOrders((List<OrderNumber>) o, result);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast(msg);
                mvpView.setEndmark(1);
                mvpView.completeRefresh(false);
            }
            public void handleOrders(List<OrderNumber> orders, Result result){
                mvpView.setDatas(orders, actionType);
                mvpView.notifyData();
                mvpView.setEndmark(1);
                mvpView.completeRefresh(true);
            }
        });
    }
}
