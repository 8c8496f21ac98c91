package com.dalvario.dgq.information;

import android.content.Context;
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
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @ClassName: GetNickNameActivity
 * @Description:修改昵称Activity，保存到服务器后写回本地登录信息，返回资料页时显示新昵称
 */
public class GetNickNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private EditText nickNameInput;
    private TextView submitButton;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_getnick_name);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        context = this;
        nickNameInput = (EditText) findViewById(R.id.tv_getnick_name);
        submitButton = (TextView) findViewById(R.id.btn_getnick_name);
        backButton = (ImageView) findViewById(R.id.btn_back);
    }

    @Override
    protected void initEvents() {
        String nickname = BaseApp.userBaseInfos.nickname;
        nickNameInput.setText(nickname == null ? "" : nickname);
        // Puts the cursor after the current nickname.
        nickNameInput.setSelection(nickNameInput.getText().length());
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Added after setText, so the preset text does not trigger it and the button starts
        // clickable.
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 昵称为空时按钮变灰且不可点
                if (!TextUtil.isEmpty(s.toString().trim())) {
                    submitButton.setClickable(true);
                    submitButton.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    submitButton.setTextColor(Color.parseColor("#CCFFFFFF"));
                    submitButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_getnick_name:
                // Trimmed, so spaces-only input counts as empty and outer spaces are not saved.
                final String nickname = nickNameInput.getText().toString().trim();
                // Needed because the button can still be clickable when the preset nickname is
                // empty.
                if (TextUtil.isEmpty(nickname)) {
                    showShortToast("昵称不能为空");
                    break;
                }
                updateNickname(nickname);
                break;
        }
    }

    /**
     * 保存昵称：成功后写回本地登录信息并关闭页面
     */
    private void updateNickname(final String nickname) {
        // Removed on both the success and failure paths below.
        showLoadingDialog("正在保存...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("nickname", nickname);
        // The request runs on an io thread; callbacks come back on the main thread so they can
        // touch views.
        ApiClient.retrofit().create(DgqApiStores.class).updateUserinfo(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object response, Result unifiedResult) {
                        removeLoadingDialog();
                        // Local data changes only after the server accepts; both the stored login
                        // value and the in-memory copy are updated so they agree.
                        BaseApp.userBaseInfos.setLoginString("nickname", nickname);
                        BaseApp.userBaseInfos.nickname = nickname;
                        showShortToast("修改成功");
                        // The page closes only after a successful save.
                        finish();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        removeLoadingDialog();
                        // The page stays open with the input kept, so the user can retry.
                        showShortToast(errMsg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
