/*
 * Receives WeChat SDK callbacks, relays each one to the rest of the app, then closes itself.
 * onCreate picks one of two app ids by DensityUtil.isMainApp and hands its launching intent to the
 * SDK, which calls onResp. A mini-program reply goes to the application handler as message 99. A
 * successful sign-in posts a WxData carrying the auth code on EventBus. Other responses send 0 on
 * success or -1 otherwise to the same handler, and any error text is shown as a toast. The static
 * login sends the SendAuth request whose reply arrives here as a SendAuth.Resp.
 */
package com.dalvario.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.model.WxData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private Handler handler;
    private String appId = "";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DensityUtil.isMainApp()) {
            appId = "YOUR_WX_APP_ID";
        } else {
            appId = "YOUR_WX_APP_ID_ALT";
        }
        // handleIntent needs the api created just above; it dispatches the incoming intent to
        // onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override public void onReq(BaseReq req) {
    }

    @Override public void onResp(BaseResp resp) {
        // A mini program's reply carries its extMsg, which goes to the handler as message 99
        // instead of a share result.
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            // When the application holds no handler, the mini-program reply is dropped, but the
            // activity still finishes.
            handler = ((BaseApp)getApplication()).getHandler();
            if (handler != null) {
                Message msg = handler.obtainMessage(99);
                Bundle bundle = new Bundle();
                bundle.putString("extraData", ((WXLaunchMiniProgram.Resp) resp).extMsg);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            finish();
            return;
        }
        // Sign-in responses never reach the handler: on failure they only show errStr, and on
        // success they post the code instead.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (!(resp instanceof SendAuth.Resp)) {
                    sendResultToHandler(-1);
                }
                if (!TextUtil.isEmpty(resp.errStr)) {
                    BaseApp.showToast(resp.errStr);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (!(resp instanceof SendAuth.Resp)) {
                    sendResultToHandler(-1);
                }
                if (!TextUtil.isEmpty(resp.errStr)) {
                    BaseApp.showToast(resp.errStr);
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {

                    WxData wxData = new WxData();
                    wxData.wxCode = ((SendAuth.Resp)resp).code;
                    EventBus.getDefault().post(wxData);
                } else {
                    sendResultToHandler(0);
                }

                break;
            default:
                if (!(resp instanceof SendAuth.Resp)) {
                    sendResultToHandler(-1);
                }
                if (!TextUtil.isEmpty(resp.errStr)) {
                    BaseApp.showToast(resp.errStr);
                }
                break;
        }
        finish();
    }

    /**
     * Sends resultCode as the message's what value, 0 for success and -1 for denial, cancel or any
     * other error, and does nothing when the application has no handler.
     */
    private void sendResultToHandler(int resultCode) {
        handler = ((BaseApp)getApplication()).getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(resultCode);
        }
    }

    public static void login() {
        // Creates its own api from the application context and registers the id separately, so
        // login can run without an instance of this activity.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApp.getAppContext(), null);
        api.registerApp("YOUR_WX_APP_ID");
        // Returns with a toast before any request is built when WeChat is missing or too old.
        if (!api.isWXAppInstalled()) {
            BaseApp.showToast("您未安装微信或者当前安装微信版本过低，请升至最新版");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        api.sendReq(req);
    }
}
