/*
 * Displays the agreement page bundled in the app's assets in a WebView, with a back button that
 * closes the screen. onCreate sets the layout itself, then calls initViews and initEvents in that
 * order. The order matters because initEvents loads the page into the WebView that initViews looks
 * up.
 */
package com.dalvario.dgq.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private WebView agreementWebView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_agreement);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_agreement_head_back);
        agreementWebView = (WebView) findViewById(R.id.wv_agreement);
    }

    @Override
    protected void initEvents() {
        agreementWebView.loadUrl("file:///android_asset/agreement/dgq_agreement.html");
        backButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_agreement_head_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The content is swapped for the dgq_null_act layout before the base onDestroy runs, which
        // detaches the WebView layout from the window.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
