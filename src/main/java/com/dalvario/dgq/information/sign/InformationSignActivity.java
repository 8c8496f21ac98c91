/*
 * Screen for editing a personal signature. The current text arrives in the "sign" intent extra and
 * is placed in the input. A text watcher keeps an "(n/50)" counter and the submit button's colour
 * and clickability in step with the input. Tapping submit returns the trimmed text to the caller
 * under "NEWSIGN" with RESULT_OK. Tapping back finishes without setting a result.
 */
package com.dalvario.dgq.information.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @ClassName: InformationSignActivity
 * @Description:个人签名Activity
 */
public class InformationSignActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private EditText nickNameInput;
    private TextView submitButton;
    private TextView signCount;
    Context context;
    String signText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_sign_act_layout);
        initViews();
        initEvents();
    }


    @Override
    protected void setStartusBar() {
        super.setStartusBar();
        // Turns on the immersion bar's keyboard handling before init; the second argument is
        // passed on as given.
        mImmersionBar.keyboardEnable(true, 21).init();
    }

    @Override
    protected void initViews() {
        context = this;
        nickNameInput = (EditText) findViewById(R.id.tv_getnick_name);
        submitButton = (TextView) findViewById(R.id.btn_getnick_name);
        backButton = (ImageView) findViewById(R.id.btn_back);
        signCount = (TextView) findViewById(R.id.sign_count);
        nickNameInput.setFocusable(true);
    }

    @Override
    protected void initEvents() {
        // Seeds the input and counter from the caller's extra before the watcher is attached, so
        // this initial setText does not go through the watcher.
        Intent i = getIntent();
        String sign = i.getStringExtra("sign");
        // With no extra, the counter starts at "(0/50)" and the button is dimmed to translucent
        // white; with "hello" it reads "(5/50)" and the button is opaque white.
        if (TextUtil.isEmpty(sign)) {
            nickNameInput.setText("");
            signCount.setText("(0/" + 50 + ")");
            submitButton.setTextColor(Color.parseColor("#CCFFFFFF"));
        } else {
            nickNameInput.setText(sign);
            int leng = sign.length();
            signCount.setText("(" + leng + "/" + 50 + ")");
            submitButton.setTextColor(Color.parseColor("#ffffff"));
        }
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input makes the submit button unclickable and dimmed; any character makes
                // it clickable again.
                if (!TextUtil.isEmpty(s.toString())) {
                    submitButton.setClickable(true);
                    submitButton.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    submitButton.setTextColor(Color.parseColor("#CCFFFFFF"));
                    submitButton.setClickable(false);
                }
                // 显示已输入字数
                signCount.setText("(" + s.toString().length() + "/" + 50 + ")");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                signText = nickNameInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                signText = nickNameInput.getText().toString();
            }
        });
        nickNameInput.setFocusable(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the Sensors Data analytics helper before the click is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_getnick_name:
                Intent intent = new Intent();
                // The text is trimmed before it is returned, so "  hi " comes back as "hi" and
                // all-space input comes back as an empty string.
                intent.putExtra("NEWSIGN", nickNameInput.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Replaces the content view with an empty layout before the base class runs its own
        // teardown.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
