/*
 * Displays a server-hosted service agreement page in a ProgressWebView and writes entry, exit and
 * scrolling records through UserLogManager. onCreate runs initViews and then initEvents.
 * initEvents takes the WebSettings, hides the header's loan icon and red dot, enables JavaScript,
 * builds the page address and loads it. A touch listener sets pageTouched, which onPause reads to
 * decide whether to add a swipe record. The Back key steps back through page history before it
 * closes the activity.
 */
package com.dalvario.modules.dagongloan.loanmain.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.dbmanager.OP_type;
import com.dalvario.app.dbmanager.UserLogManager;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.util.DebugUtil;
import com.dalvario.widget.ProgressWebView;

/**
 * 电子协议
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DgdProtocolWebViewActivity extends CustomBaseActivity {
    private ImageView loanImage;//右上角借钱图片
    private TextView titleText;//标题
    private TextView redCircleText;//右上角借钱红点
    private ProgressWebView webView;
    private String url;
    private Activity activity;
    private com.tencent.smtt.sdk.WebSettings settings;
    /**
     * Once the touch listener sets this field, nothing here clears it, so every later pause also
     * writes the swipe record.
     */
    private boolean pageTouched; // 手指是否在界面滑动
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        loanImage=(ImageView)getViewByID(R.id.dagongloan_iv_my_loan);
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        titleText = (TextView)getViewByID(R.id.dagongloan_tv_title);
        redCircleText=(TextView)getViewByID(R.id.dagongloan_tv_my_circle_red);
        webView = (ProgressWebView)findViewById(R.id.dagongloan_wv_webview);
    }

    @Override
    protected void initEvents() {
        activity = this;
        // settings must be assigned before configureWebView runs, because that method dereferences
        // it.
        settings = webView.getSettings();
        loanImage.setVisibility(View.GONE);
        redCircleText.setVisibility(View.GONE);

       configureWebView();

       // Both branches build the same address from AppConfig.dgdHostCurrent, so the debug flag does not
       // change which page is loaded. The protocol is the one LoanApi uses for this host: HTTPS, or the
       // server setting's when it is set.
       if (DebugUtil.isDebug()) {
          url = LogUtil.getProtocol()+ AppConfig.dgdHostCurrent+"/web/payment/service.php";
       }else {
          url =LogUtil.getProtocol()+ AppConfig.dgdHostCurrent+"/web/payment/service.php";
       }
       loadUrl();

          webView.setOnTouchListener(new View.OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent event) {
                  pageTouched = true;
                  // Returning false lets the WebView still receive the event, so scrolling and
                  // links keep working while the touch is only noted.
                  return false;
              }
          });
    }  
    
    private void loadUrl(){
          webView.loadUrl(url);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first walks the page history, and the activity is finished only when no history
            // remains. Returning true consumes the key, so the default Back handling does not also
            // run.
            if(webView.canGoBack()){  
                // 返回到webView的上一次界面
                webView.goBack();
            }else{
            	this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private void configureWebView() {
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);

        settings.setJavaScriptEnabled(true);


    }

    @Override
    protected void onResume() {
        super.onResume();
         UserLogManager.getInstance().saveLog("010","安心借钱协议进入","安心借钱协议进入", OP_type.onResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageTouched) {
           UserLogManager.getInstance().saveLog("009","安心借钱协议滑动","安心借钱协议滑动", OP_type.onClick);
        }
         UserLogManager.getInstance().saveLog("010","安心借钱协议退出","安心借钱协议退出",OP_type.onPause);

    }

    @Override
    protected void onDestroy() {
        // Swapping in an empty layout before super.onDestroy removes the WebView from the window's
        // view tree ahead of the base teardown.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_loanmain_protocol;
    }
}
