/*
 * Shows a fullscreen sign-in result screen and records today's sign through TodaySignHelper, both
 * when it is created and on every pause. The layout depends on the intent extra "isregesition".
 * The value 2 sets the dgq_hongbao_sign background, shows the money text and shows or hides the
 * again button, and it labels the start button by amount. Any other value only sets the
 * dgq_hongbao_bg background. The back button, the start button and the back key all close the
 * screen.
 */
package com.dalvario.dgq;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.util.TodaySignHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MainRegistrationActivity extends BaseActivity implements View.OnClickListener {
    private TextView resultText;

    private SoundPool soundPool;

    private Button btnAgain;

    private Button btnStart;

    /**
     * Read from the "isregesition" extra with default 0. Only the value 2 changes anything beyond
     * the background.
     */
    private int regesitionType;

    private int money;

    private int hongbaoNum;// 红包的个数

    private RelativeLayout rootLayout;

    private Button btnBack;

    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Ticks every 1000 ms with no effect, and calls finish() when its 2000 ms run ends.
     */
    private CountDownTimer finishTimer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finish();
        }
    };// 自动返回此界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TodaySignHelper.markSignedToday();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dgq_main_regesition_new);
        initViews();
        initEvents();
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        resultText = (TextView) findViewById(R.id.tv_regesition_text1);
        btnAgain = (Button) findViewById(R.id.btn_regesition_agin);
        btnStart = (Button) findViewById(R.id.btn_regesition_start);
        btnBack = (Button) findViewById(R.id.btn_hongbao_back);
        rootLayout = (RelativeLayout) findViewById(R.id.ll_main_registration);
    }

    @Override
    protected void initEvents() {

        Intent intent = getIntent();
        // Missing extras all default to 0. Without "isregesition", only the plain background is
        // set. Under type 2, a "num" of 0 hides btnAgain, while 3 would show it.
        regesitionType = intent.getIntExtra("isregesition", 0);
        money = intent.getIntExtra("money", 0);
        hongbaoNum = intent.getIntExtra("num", 0);
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

        if (regesitionType == 2) {
            rootLayout.setBackgroundResource(R.drawable.dgq_hongbao_sign);
            btnBack.setVisibility(View.GONE);
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("获得" + money + "工钱");
            resultText.setTextColor(getResources().getColor(R.color.dgq_white));
            if (hongbaoNum > 0) {
                btnAgain.setVisibility(View.VISIBLE);
            } else {
                btnAgain.setVisibility(View.GONE);
            }
            // Amounts below 100 label the start button 返回, for example money 80. Amounts of 100 or
            // more label it 立即领取, for example 150. Clicking it calls finish() in both cases.
            if (money < 100) {
                btnStart.setText("返回");
            } else
                btnStart.setText("立即领取");
        } else {
            rootLayout.setBackgroundResource(R.drawable.dgq_hongbao_bg);

        }
        btnStart.setOnClickListener(this);
        btnAgain.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // btnAgain also gets this listener but has no case, so its clicks only reach the tracking
        // call above.
        switch (v.getId()) {
            case R.id.btn_hongbao_back:
                finish();
                break;
            case R.id.btn_regesition_start:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Marks again on pause, so leaving the screen also records today's sign.
        TodaySignHelper.markSignedToday();
        super.onPause();
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();

        // Returning false leaves the key event unconsumed, so default key handling still runs for
        // the back key after finish() and for every other key.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Swaps in the dgq_null_act layout, so the screen's views are no longer the content when
        // the base teardown runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
