/*
 * Loads a list from LcUrls.receiveLogList() through the base class's RequestListCache, passing the
 * view's current list and ALVActionType.onRefresh, and hands each received page to the view. After
 * a page arrives, from either onSuccessPage or onPage, it chains loadDetail, which requests
 * LcUrls.myExperienceGold() and gives the resulting entity to the view. The view supplies the list
 * it holds, receives both results, and shows error messages as toasts.
 */
package com.dalvario.modules.licai.NewsOrder.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.callback.ListCallback;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;
import com.dalvario.modules.licai.NewsOrder.view.MyBBinView;

import java.util.List;

public class MyBBinPresenter extends BaseBiz2<MyBBinEntity> {
    public MyBBinView view;

    public MyBBinPresenter(MyBBinView view) {
        this.view = view;
    }

    public void loadMyBBinList() {
        RequestListCache(LcUrls.receiveLogList(), ALVActionType.onRefresh, view
                .getMyBBinData(), new ListCallback() {
            @Override
            public void onError(int errorNo, String strMsg) {
                view.showToast(strMsg);
            }

            @Override
            public void onSuccess(List data) {
            }

            @Override
            public void onSuccessPage(List data, int isMore) {
                view.setMyBBinList(data);
                // The detail request starts only after the list has been handed to the view.
                loadDetail();
            }

            @Override
            public void onPage(int errorNo, List data, int isMore) {
                view.setMyBBinList(data);
                loadDetail();
            }
        });
    }

    public void loadDetail() {
        RequestDetail(LcUrls.myExperienceGold(),
                new Callback2<MyBBinEntity>() {
                    @Override
                    public void onError(int errorNo, String strMsg) {
                        view.showToast(strMsg);
                    }

                    // The entity reaches the view through onErrorWithData, not through a success
                    // callback, and goes to setMyBBinInfo unchanged.
                    @Override
                    public void onErrorWithData(int errorNo, String strMsg, MyBBinEntity obj) {
                        view.setMyBBinInfo(obj);
                    }
                });
    }
}
