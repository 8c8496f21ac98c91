/*
 * Loads the user's loan orders page by page for a ContractListView through BaseBiz2.RequestList.
 * The page number comes from the view, and results or errors are pushed back to the view.
 */
package com.dalvario.modules.dagongloan.contract.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.ListErrorCallback;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.contract.view.ContractListView;
import com.dalvario.modules.dagongloan.model.OrderNumber;

import java.util.List;

/**
 * 借款合同列表
 */
public class ContractListPresenter extends BaseBiz2<OrderNumber> {

    ContractListView view;

    public ContractListPresenter(ContractListView view) {
        this.view = view;
    }

    public void loadData(ALVActionType alv, final List<OrderNumber> salariedPeopleList) {

        RequestList(LoanApi.getMyOrderList(view.getPage()), alv, salariedPeopleList, new ListErrorCallback<OrderNumber>() {
            @Override
            public void onPage(int i, List<OrderNumber> list, int endmark) {
                view.setDatas(list);
                view.notifyData();
                view.setEndmark(endmark);
                view.completeRefresh(true);
                // The page advances only after a successful load, so after an error the next
                // request asks for the same page.
                view.addPage();

            }

            @Override
            public void onError(int i, String s) {
                view.showToast(s);
                view.setEndmark(1);
                view.completeRefresh(false);
            }
        });
    }
}
