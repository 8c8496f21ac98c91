/*
 * Shows a dialog for one medal whose id, name, icon, reward and claimed flag all arrive as intent
 * extras. Tapping the status text claims the medal through MedalClaimBiz when is_get was 0, or
 * opens ShareActivity otherwise. A successful claim reopens AllMedalActivity for the logged-in
 * user with from=task and the same extras, which opens this dialog again with is_get=1, and then
 * this instance finishes.
 */
package com.dalvario.medal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.ShareActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MedalAlertDailogActivity extends CustomBaseActivity<MedalClaimBiz> implements MedalGetView{

    private TextView medalNameText, awardText, statusText;
    private ImageView medalIconView;
    private Button cancelButton;
    private String medalName, iconUrl, desc;
    /**
     * alreadyGot holds the is_get extra, 0 when it is absent, and chooses both the texts and the
     * tap action.
     */
    private int medalId,money,experience,alreadyGot=0;
    @Override
    public MedalClaimBiz createBiz() {
        return new MedalClaimBiz(this);
    }
    @Override
    protected void initViews() {
        cancelButton= (Button) findViewById(R.id.btn_cancel);
        medalIconView = (ImageView) findViewById(R.id.iv_medal_icon_show);
        medalNameText = (TextView) findViewById(R.id.tv_medal_name);
        awardText = (TextView) findViewById(R.id.tv_medal_award);
        statusText = (TextView) findViewById(R.id.tv_medal_status);
    }
    @Override
    protected void initEvents() {
        medalId = getIntent().getIntExtra("um_id", 0);
        medalName = getIntent().getStringExtra("medal_name");
        iconUrl = getIntent().getStringExtra("icon");
        money = getIntent().getIntExtra("money", 0);
        desc= getIntent().getStringExtra("desc");
        experience = getIntent().getIntExtra("experience", 0);
        alreadyGot = getIntent().getIntExtra("is_get", 0);
        showIcon(medalIconView, iconUrl);
        medalNameText.setText(medalName);
        // With money=20 this shows a reward of 20 with the claimed wording and a share prompt;
        // otherwise it shows the same amount with a claim prompt.
        if (alreadyGot==1) {
            awardText.setText("奖励"+money+"工钱，领取成功！");
            statusText.setText("点我炫耀一下");
        }else {
            awardText.setText("奖励"+money+"工钱，快去领取吧~");
            statusText.setText("点我领取");
        }
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // alreadyGot is never updated after a claim here; the claimed state comes back
                // through the reopened AllMedalActivity.
                if (alreadyGot==0) {
                    claimMedal();
                }else {
                    shareMedal();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
    }
    @Override
    protected int getLayoutID() {
        return R.layout.dgq_medal_alert_show;
    }

    /**
     * 显示勋章图片
     */
    private void showIcon(ImageView view,String iconUrl) {
        if(view!=null){
            // Nothing is shown when the layout lacks the view; the shared post-photo loader
            // settings supply the display options and the listener.
            ImageLoader.getInstance().displayImage(iconUrl,view,ImageOptions.getPostPhotoLoader().getDisplayOptions(),ImageOptions.getPostPhotoLoader().getListener());
        }
    }

    /**
     * claim medal
     */
    private void claimMedal() {
        // The result comes back through getMedalSucess or showToast.
        mvpBiz.claimMedal(medalId);
    }
    /**
     * share medal
     */
    private void shareMedal() {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        // Identifies the sender to ShareActivity with the same value MedalShowActivity uses.
        intent.putExtra("from_where", "MedalShowActivity");
        intent.putExtra("image", iconUrl); // 勋章图片路径
        intent.putExtra("message", medalName); // 勋章名字
        intent.putExtra("shareType", 1); // 勋章分享为1
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        // Swaps in another layout before the base teardown runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    @Override
    public void getMedalSucess() {
        showShortToast("领取成功");
        // The uid extra is the logged-in user, so AllMedalActivity uses own-medal wording;
        // from=task makes its onResume show this dialog again in its claimed form.
        Intent intent2All = new Intent(context, AllMedalActivity.class);
        intent2All.putExtra("uid", BaseApp.userBaseInfos.uid);
        intent2All.putExtra("um_id", medalId);
        intent2All.putExtra("medal_name", medalName);
        intent2All.putExtra("icon", iconUrl);
        intent2All.putExtra("experience", experience);
        intent2All.putExtra("money", money);
        intent2All.putExtra("from", "task");
        startActivity(intent2All);
        // Finishing here leaves the reopened medal list and its new dialog in place of this one.
        finish();
    }
    @Override
    public void showToast(String tag) {
        showShortToast(tag);
    }





}
