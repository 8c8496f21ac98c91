package com.dalvario.dgq;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.ResponseCallback;
import com.dalvario.dgq.net.RequestSender;

/**
 * 仅我关注的人可以私信
 */
public class ChatManageActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView backButton;// 返回
    private TextView titleText;// 标题
    private RelativeLayout limitPrivateLayout;
    private ImageView limitCheckBox;
    /**
     * Mirrors the "islimited" preference and defaults to false when the key was never written.
     */
    private boolean isLimited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_chat_manage);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_back);
        titleText.setText("聊天管理");
        limitPrivateLayout = (RelativeLayout) findViewById(R.id.rl_limit_private);
        limitCheckBox = (ImageView) findViewById(R.id.check_limit_private);
        // Read before the listeners are set in initData, so the first icon matches the stored
        // value.
        isLimited = preferences.getBoolean("islimited", false);
        if(isLimited) {
        	limitCheckBox.setImageResource(R.drawable.jjb_on);
        } else {
        	limitCheckBox.setImageResource(R.drawable.jjb_off);
        }
    }

    @Override
    protected void initData() {
        limitPrivateLayout.setOnClickListener(this);
        limitCheckBox.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The row and the icon fall through to the same toggle, so either one sends the
            // request.
            case R.id.rl_limit_private:
            case R.id.check_limit_private://仅我关注的人可以私信
            	// Tracking runs before the request, so each tap is recorded whether or not the
            	// server accepts it.
            	trackViewClick("设置-聊天管理-仅我关注的人", new View[]{limitPrivateLayout});
            	eventTracker.onEvent("533", OpType.onClick);
                // isLimited is not flipped here; the callback flips it only after the server
                // confirms.
                if(isLimited) {
                	setLimitPrivate(0);
                } else {
                	setLimitPrivate(1);
                }
                break;
            default:
                break;
        }
    }
    /**
     * limit is final so the anonymous callback can read it and set the state to exactly what was
     * requested.
     */
    private void setLimitPrivate(final int limit) {
		RequestSender.request(ApiUrls.limitPrivate(limit), new ResponseCallback() {
			
			@Override
			public void onFailure(int retCode, String retMsg, Object retData) {
				showMessage(retMsg);
			}
			
			@Override
			public void onSuccess(int retCode, String retMsg, Object retData) {
				if (retCode == 0) {
					if(limit == 0) {
						limitCheckBox.setImageResource(R.drawable.jjb_off);
						isLimited = false;
	                } else {
	                	limitCheckBox.setImageResource(R.drawable.jjb_on);
	                	isLimited = true;
	                }
					// Saved only after success, so the next visit shows the last value the server
					// confirmed.
					preferences.putBoolean("islimited", isLimited);
				} else {
					showMessage(retMsg);
				}
			}
		});
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
