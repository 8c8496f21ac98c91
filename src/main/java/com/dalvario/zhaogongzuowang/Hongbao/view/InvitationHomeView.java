package com.dalvario.zhaogongzuowang.Hongbao.view;

import com.dalvario.widget.share.model.ShareItem;
import com.dalvario.zhaogongzuowang.Hongbao.model.ShareSinglePage;

import java.util.List;

/**
 * 邀请首页：单页内容和分享菜单
 */
public interface InvitationHomeView {
    void onPageLoadFailed(String message);

    void showPage(ShareSinglePage shareSinglePage);

    /**
     * Null means the share menu failed to load. Otherwise this is the presenter's refilled list.
     */
    void showShareItems(List<ShareItem> shareItems);
}
