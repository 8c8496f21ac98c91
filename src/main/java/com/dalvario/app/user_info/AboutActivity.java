/*
 * Shows an about screen: initViews looks up the views and stores them in fields, and initEvents
 * then uses those fields, so it must run after initViews. initEvents fills in the version name and
 * the channel and wires up the gestures. Tapping the back button or the blank back area finishes
 * the activity. Long-pressing the title reveals the hidden channel row and writes a preference
 * flag, and long-pressing the network-test icon opens the network test screen.
 */
package com.dalvario.app.user_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.test.NetworkTestActicity;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description: 关于页面
 */
public class AboutActivity extends CustomBaseActivity implements View.OnClickListener {
    /**
     * Clicks on this view and on backButton both go to onClick, which finishes the activity.
     */
    View backView; // 点击屏幕空白返回上一页
    ImageView backButton;
    TextView revisionText; // 版本号
    // 渠道号，长按标题栏后显示
    LinearLayout channelLayout;
    TextView channelText;
    RelativeLayout titleLayout;

    private ImageView networkTestView; // 网络测试
    private String text = "";


    @Override
    protected void initViews() {
        backView = findViewById(R.id.v_about_back);
        networkTestView = (ImageView) this.findViewById(R.id.networkTest);
        backButton = (ImageView) findViewById(R.id.btn_about_back);
        revisionText = (TextView) findViewById(R.id.textViewRev);
        channelLayout=(LinearLayout) findViewById(R.id.LL_CHANNEL);
        channelText=(TextView) findViewById(R.id.tv_CHANNEL);
        titleLayout=(RelativeLayout) findViewById(R.id.RL_Title);
    }

    @Override
    protected void initEvents() {
        // The channel text is filled here as well, but its row stays hidden until the title is
        // long-pressed.
        String revison = VersionUtil.getVersionName();
        revisionText.setText(revison);
        channelText.setText(DensityUtil.getChannel(context));
        titleLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                channelLayout.setVisibility(View.VISIBLE);
                // Writes true under this key through the inherited sp store on every long press of
                // the title. Returning false leaves the long press unconsumed.
                sp.put("bugly_hotfix", true);
                return false;
            }
        });

        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        networkTestView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press.
                startActivity(NetworkTestActicity.class);
                return true;
            }
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Both back ids share the finish path; any other view id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_about_back:
            case R.id.v_about_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_about_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
