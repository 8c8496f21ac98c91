/*
 * Dialog-style screen offering pin or unpin, follow or unfollow, or change-company actions for one
 * topic. initEvents reads the topic's state from Intent extras and chooses button labels and
 * visibility. onClick either updates local pin state through dgq_mgr or calls AttentionBiz, whose
 * callbacks land in notifyAddTopic, cancelLike or showToast. The top and follow buttons store true
 * under "ischange" in sp, and the back button stores false.
 */
package com.dalvario.dgq.attention;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.CompanyListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AttentionDiaLogAcivity extends CustomBaseActivity<AttentionBiz> implements View.OnClickListener, AttentionView {

    /** 话题 **/
    private TextView topicText;
    /** 置顶 **/
    private TextView topText;
    /** 关注 **/
    private TextView attentionText;
    /** 返回 **/
    private TextView backText;
    /** 话题id **/
    private int tid;
    /** 0未关注 1已关注 **/
    private int mark;
    /** 0未绑定 1已绑定 **/
    private int binding;
    /** 0，1，4默认显示为关注 **/
    private int posttype;
    /** 话题文字 **/
    private String towntalk;
    /** 用户ID **/
    private int uid;
    /** 1已置顶 **/
    private int showTop;
    private Intent intent;
    private int postCount;

    /**
     * Passed unchanged to setTopicShowTop when the topic is pinned.
     */
    private String rowData;

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_attention_dialog;
    }

    @Override
    public AttentionBiz createBiz() {
        return new AttentionBiz(this);
    }

    @Override
    protected void initViews() {
        topicText = (TextView) findViewById(R.id.dgq_attention_dialog_tv_topic);
        topText = (TextView) findViewById(R.id.dgq_attention_dialog_tv_top);
        attentionText = (TextView) findViewById(R.id.dgq_attention_dialog_tv_attention);
        backText = (TextView) findViewById(R.id.dgq_attention_dialog_tv_back);
    }

    @Override
    protected void initEvents() {
        intent = getIntent();
        // Absent extras default to 0, and the strings to null, which reads as not followed, not
        // bound and not pinned.
        tid = intent.getIntExtra("tid", 0);
        mark = intent.getIntExtra("mark", 0);
        posttype = intent.getIntExtra("posttype", 0);
        binding = intent.getIntExtra("binding", 0);
        towntalk = intent.getStringExtra("towntalk");
        postCount = intent.getIntExtra("postCount", 0);
        showTop = intent.getIntExtra("showTop", 0);
        rowData = intent.getStringExtra("rowData");
        uid = intent.getIntExtra("uid", 0);


        topicText.setText(towntalk);
        // A pinned topic hides the follow button; the branches below only change its text and
        // never make it visible again.
        if (showTop == 1) {
            topText.setText("取消置顶");
            attentionText.setVisibility(View.GONE);

        } else {
            topText.setText("置顶");
        }

       // 0未关注 1已关注
        if (mark == 0) {
            // == 1已绑定，0未绑定
            if (binding == 1) {// 已绑定用户
                attentionText.setText("更换公司");

            } else {
                // For an unbound user who does not follow the topic, only posttypes 0, 1 and 4 get
                // a follow button; for example, posttype 2 hides it.
                if (posttype == 0 || posttype == 1 || posttype == 4) {
                    attentionText.setText("关注");
                } else {
                    attentionText.setVisibility(View.GONE);
                }
            }
        } else {
            // When the uid extra equals the logged-in user's uid, the unfollow button is hidden;
            // its text is still set but not shown.
            if (uid == BaseApp.userBaseInfos.uid) {
                attentionText.setVisibility(View.GONE);
            }

            attentionText.setText("取消关注");
        }
        topicText.setOnClickListener(this);
        topText.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    public void clickFail(String exceptionName) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.dgq_attention_dialog_tv_top:
                // The change flag is written before the pin state is updated, and both branches
                // then set RESULT_OK and finish.
                sp.put("ischange", true);
                if (showTop == 1) {// 取消置顶
                    dgq_mgr.cancelTopicShowTop(tid);
                    topText.setText("取消置顶");

                } else {
                    dgq_mgr.setTopicShowTop(tid, rowData);
                    topText.setText("置顶");
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.dgq_attention_dialog_tv_attention:
                sp.put("ischange", true);
                if (mark == 0) {
                    // A bound user who does not follow the topic is sent to the company list
                    // instead, with CompanyListActivity.From set to 3 and request code 400; this
                    // screen stays open.
                    if (binding == 1) {//绑定用户，跳转到公司列表界面
                        CompanyListActivity.From = 3;
                        Intent intent  = new Intent();
                        intent.setClass(this, CompanyListActivity.class);
                        startActivityForResult(intent, 400);

                    } else {
                        addAttention(tid);
                    }
                } else if (mark == 1) {// 取消关注，同时取消置顶
                    dgq_mgr.cancelTopicShowTop(tid);
                    cancelAttention(tid);
                }
                break;
            case R.id.dgq_attention_dialog_tv_back:
                sp.put("ischange", false);
                finish();
                break;
        }

    }

    /**
     * On follow success, mark becomes 1 and the screen closes without setting a result, unlike
     * cancelLike, which returns RESULT_OK.
     */
    @Override
    public void notifyAddTopic() {
        mark = 1;
        attentionText.setText("取消关注");
        finish();
    }

    @Override
    public void cancelLike() {
        mark = 0;
        attentionText.setText("关注");
        Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    private void addAttention(int towntalk) {
        mvpBiz.addAttention(towntalk);
    }

    /**
     * The parameter named towntalk carries the numeric topic id and is passed straight to the biz.
     */
    private void cancelAttention(int towntalk) {
        mvpBiz.cancelAttention(towntalk);
    }
    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
