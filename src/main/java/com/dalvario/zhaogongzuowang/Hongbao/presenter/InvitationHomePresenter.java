package com.dalvario.zhaogongzuowang.Hongbao.presenter;

import android.content.Context;

import com.dalvario.app.api.UserApi;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.widget.share.model.ShareItem;
import com.dalvario.zhaogongzuowang.Hongbao.model.ShareSinglePage;
import com.dalvario.zhaogongzuowang.Hongbao.view.InvitationHomeView;

import java.util.List;

/**
 * 邀请首页：单页内容和分享菜单
 */
public class InvitationHomePresenter extends BaseBiz2 {
    private Context context;
    private InvitationHomeView view;

    public InvitationHomePresenter(Context context, InvitationHomeView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The page and the share menu are separate requests, so either may finish first or fail on its
     * own.
     */
    public void loadPage(int id) {
        Request(UserApi.getSinglePage(id), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                view.showPage(JsonUtil2.parseObject(data, ShareSinglePage.class));
            }

            @Override
            public void onError(int code, String msg) {
                view.onPageLoadFailed(msg);
            }
        });
    }

    /**
     * 分享菜单解析进传入的 list；失败时交给界面 null
     */
    public void loadShareItems(final List<ShareItem> shareItems, int group) {
        Request(UserApi.getInviteShareMenu(group), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // The list is cleared only when a menu arrives. On failure the view gets null
                // while shareItems keeps its previous contents.
                shareItems.clear();
                view.showShareItems(JsonUtil2.parseList(data, ShareItem.class, shareItems));
            }

            @Override
            public void onError(int code, String msg) {
                view.showShareItems(null);
            }
        });
    }
}
