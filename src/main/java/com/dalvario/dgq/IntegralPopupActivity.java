/*
 * Pop-up that shows the task text from the "task_content" extra and, when its award button is
 * tapped, opens the Taskreward screen and closes. The other task extras are read into fields
 * alongside it.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.reward.Taskreward;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 任务奖励弹窗
 *
 */
public class IntegralPopupActivity extends BaseActivity implements View.OnClickListener {
    private String taskName;
    private Context activity;
    private TextView contentText;
    private Button awardButton;
    private String taskContent;
    private String taskTitle,taskMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_integarl_popup);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        contentText = (TextView) findViewById(R.id.tv_integarl_popup_content);
        awardButton = (Button) findViewById(R.id.btn_integarl_popup_award);
    }

    @Override
    protected void initEvents() {
        // Kept as a Context so the click handler can build the Intent for Taskreward.
        activity = this;
        Intent intent = getIntent();
        taskName = intent.getStringExtra("task_name");
        taskContent = intent.getStringExtra("task_content");
        taskTitle = intent.getStringExtra("task_title");
        taskMoney = intent.getStringExtra("task_money");
        contentText.setText(taskContent);
        awardButton.setOnClickListener(this);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_integarl_popup_award:
                Intent intent = new Intent();
                intent.setClass(activity, Taskreward.class);
                startActivity(intent);
                // Finishing right after startActivity leaves Taskreward in place of this pop-up.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Swaps in the dgq_null_act layout before the base class teardown runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
