package com.dalvario.zhaogongzuowang.Hongbao.view;

import com.dalvario.zhaogongzuowang.Hongbao.model.ShareSinglePage;

/**
 * 规则界面
 */
public interface InvitationGunzeView {
    void showRules(ShareSinglePage shareSinglePage);

    void onRulesLoadFailed(String message);
}
