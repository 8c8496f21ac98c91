package com.dalvario.app.frontCover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvario.app.frontCover.presenter.FrontCoverPresenter;
import com.dalvario.dgq.main.view.MainFragmentActivity;

/**
 * 启动封面页：刷新用户资料，打开主页，再处理启动链接
 */
public class FrontCoverActivity extends Activity implements FrontCoverCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FrontCoverPresenter(this, this).loadUserInfo();
        startActivity(new Intent(this, MainFragmentActivity.class));
        // Routed after the main screen is started, so the linked screen opens on top of it.
        FrontCoverRouter.handleDeepLink(this, getIntent().getData(), 0);
        finish();
    }
}
