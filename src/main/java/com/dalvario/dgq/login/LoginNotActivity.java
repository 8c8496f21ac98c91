/*
 * Prompt shown to a user who is not signed in, offering to register or to log in. onCreate stores
 * the activity as context, sets the layout, and then binds the views and listeners. The message
 * text and image are filled in from code. Either button starts the matching screen and finishes
 * this one, so going back from there does not return to this prompt.
 */
package com.dalvario.dgq.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.loginManage.view.UserRegisterActivity;
import com.dalvario.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginNotActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headImage;
    private TextView mightText;
    private Button registerButton;
    private Button loginButton;
    /**
     * Set to this activity in onCreate; only the register branch uses it.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.dgq_login_not);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        headImage = (ImageView) findViewById(R.id.iv_head);
        mightText = (TextView) findViewById(R.id.tv_might);
        registerButton = (Button) findViewById(R.id.btn_register);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void initEvents() {
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The prompt text is set in code rather than in the layout, and it explains what the user
        // can see after logging in.
        mightText
                .setText("登录后，在这里你可以看到手机通讯录里的好友在打工圈里的帖子，而且TA们是不知道你在偷看哦");
        headImage.setImageDrawable(getResources().getDrawable(R.drawable.friend_not_login));

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_register:
                Intent intent = new Intent();
                intent.setClass(context, UserRegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_login:
                Intent intent1 = new Intent();
                intent1.setClass(this, LoginActivity.class);
                // Passes 0 under the "type" extra to LoginActivity.
                intent1.putExtra("type", 0);
                startActivity(intent1);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // As in the other screens, the layout is swapped for dgq_null_act before the base teardown
        // runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
