/*
 * Reuses WhiteWebviewActivity unchanged except onPause, where finish() follows the base pause
 * handling.
 */
package com.dalvario.app.invitationshare;

import com.dalvario.app.webview.WhiteWebviewActivity;

/**
* 页面进入后台时即关闭
* */
public class WXBindWebViewActivity extends WhiteWebviewActivity {

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
