/*
 * Loads the Zq list of one order for a ZqDataView through BaseBiz2.RequestList and hands the
 * result back to the view. The view supplies its current list through getZqData. Every success
 * callback then calls setZqData followed by notyData, and errors go to showToast.
 */
package com.dalvario.modules.licai.Main.presenter;

import com.dalvario.callback.ListCallback;
import com.dalvario.base.BaseBiz2;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Main.Model.ZqShowEntity;
import com.dalvario.modules.licai.Main.view.ZqDataView;

import java.util.List;

/*
*
* 债权查看
*
* */
public class ZqShowPresenter extends BaseBiz2<ZqShowEntity> {
    ZqDataView view;

    public ZqShowPresenter(ZqDataView view) {
        this.view = view;
    }

    public void loadZqList(String orderNumber){

        // The request uses ALVActionType.onload. setZqData runs before notyData, so the list and
        // empty views are switched before the adapter is refreshed. onSuccess, onSuccessPage and
        // onPage behave the same, and page and totalCount are ignored.
        RequestList(LcUrls.zqOrder(orderNumber), ALVActionType.onload, view.getZqData(), new ListCallback<ZqShowEntity>() {
            @Override
            public void onSuccess(List listData) {
                view.setZqData(listData);
                view.notyData();
            }

            @Override
            public void onSuccessPage(List listData, int totalCount) {
                view.setZqData(listData);
                view.notyData();
            }

            @Override
            public void onPage(int page, List listData, int totalCount) {
                view.setZqData(listData);
                view.notyData();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                view.showToast(errorInfo);
            }
        });
    }


}
