/*
 * Shows the state of a phone-credit exchange from the balance in the "moneyFloat" extra and the
 * stored "isMobileFeeSubmited" status. initEvents, run after initViews in onCreate, styles the
 * status text once. A status of 0 or 1 disables it and shows the applied message. Any other
 * status, including the -1 default, shows the prompt: blue when the balance is at least 20, gray
 * otherwise. Tapping it re-reads the status and, with no application and a balance under 20, shows
 * a short toast.
 */
package com.dalvario.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HongbaoExchangeStatusActivity extends BaseActivity implements View.OnClickListener{
    private Button backButton;
    private TextView statusText;
    private float money;
    int submitStatus = -1;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_hongbao_exchange_status);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        backButton = (Button) findViewById(R.id.btn_exchange_record_back);
        statusText = (TextView)findViewById(R.id.tv_hongbao_introduction_exchange_status);
    }

    @Override
    protected void initEvents() {
        context = this;
        Intent intent = getIntent();
        money = intent.getFloatExtra("moneyFloat",0f);
        // A missing key reads as -1, which falls to the default branch below.
        submitStatus = jjb_sp.getInt("isMobileFeeSubmited", -1);// 是否申请过，小于0为未申请
        switch(submitStatus){
            case 0:
            case 1:
                statusText.setEnabled(false);
                statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.hb_gray_shape));
                statusText.setText("您已经申请,10个工作日内到账");
                break;
            default:
                statusText.setText("满30元，点击兑换话费");
                // For example, a balance of 25.0 gives the blue background, while 19.99 gives
                // gray.
                if(money >= 20){
                    statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.hb_blue_shape));
                }else{
                    statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.hb_gray_shape));
                }
                break;
        }
        backButton.setOnClickListener(this);
        statusText.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch(v.getId()){
            case R.id.btn_exchange_record_back://返回
                finish();
                break;
            case R.id.tv_hongbao_introduction_exchange_status://未申请且金额不足时提示
                // A missing key reads as -1 here too, so it counts as not applied, matching the
                // screen.
                submitStatus = jjb_sp.getInt("isMobileFeeSubmited", -1);// 是否申请过，小于0为未申请
                if(submitStatus >= 0){
                    break;
                }
                // For example, 15.0 shows the toast, while 25.0 falls through with no message.
                if(!(money >= 20)){
                    showShortToast("你的金额不足");
                }
                break;
        }
    }
}
