/*
 * Loads pages of replies for an AboutMineView and applies each result to that view. On creation it
 * resets the "post" counter. Each loadList call requests the page number the view reports, then
 * either ends the refresh with failure or clears, appends and advances the page according to the
 * action type.
 */
package com.dalvario.dgq.replyme;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.aboutMe.model.AboutMine;
import com.dalvario.dgq.aboutMe.view.AboutMineView;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.NumberDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.dao.impl.RecordNumberDaoI;
import com.dalvario.enums.ALVActionType;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class CommentMineBiz extends CustomBaseBiz<AboutMineView> {
    private final NumberDao numberDao;
    private AboutMineView view;
    private final FriendDao friendDao;

    public CommentMineBiz(AboutMineView view,Context context) {
        super(view);
        this.view = view;
        this.numberDao = new RecordNumberDaoI(context);
        this.friendDao = new FriendDaoI(context);
        // Runs once per biz instance, so the counter is reset as soon as the screen builds its
        // biz.
        recordPost();
    }

    public void loadList(final ALVActionType actionType){
        // The page comes from the view at request time, which is why the refresh listener resets
        // pageId before calling this.
        httpRequestDetail(dgqApiStores.getApiParamCommentMine(view.getPageId()), new OnRequestCallback() {
            @Override
            public void onSuccess( Object data,Result result) {
                handleList((List<AboutMine>) data,result);
            }
            @Override
            public void onFailure(int errCode, String msg) {
                // A failed request only stops the loading indicator; the rows and pageId stay as
                // they were.
                view.completeRefresh(false,0);
            }

            public  void handleList(List<AboutMine> datas,Result result){
                // The order matters here. The loading indicator is ended before any rows change,
                // and on a refresh the old rows are cleared even when the new page is empty.
                friendDao.updateReadStatus(BaseApp.userBaseInfos.uid, -200, 0);
                view.completeRefresh(true, result.getEndMark());
                if (actionType == ALVActionType.onRefresh) {
                    view.clearDatas();
                }
                // An empty page shows the empty view only on a refresh; on a load-more it adds
                // nothing and leaves pageId unchanged.
                if (datas == null || datas.size() == 0) {
                    if (actionType == ALVActionType.onRefresh) {
                        view.setEmptyView();
                    }
                } else {
                    view.setDatas(datas);
                    view.notifyData();
                    view.addPage();
                }
            }
        });
    }

    private void recordPost() {
        numberDao.updateNumber("post", BaseApp.userBaseInfos.uid, 0);
    }
}
