/*
 * Shows a selfie loaded from the "pic" extra and lets the user pick a score for it on a circular
 * seek bar, then submits that score for the thid and fsid extras. The seek bar listener keeps
 * score, its label and the confirm button's state in step, and scores of 40 or less leave confirm
 * unclickable. Confirm hides itself, shows a progress row and sends the request. A result code of
 * 0 records the grade in preferences, posts a message on the app-wide handler and closes; -1 or a
 * failed request shows the server message and closes. On the first visit only, a hint image blinks
 * for about four seconds.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.dalvario.api.NymphGodApi;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.widget.CircleSeekBar;
import com.dalvario.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 女神自拍 打分
 *
 */
public class GodGiveMarkActivity extends BaseActivity implements
        View.OnClickListener {
    private CircleImageView photoView;
    private CircleSeekBar markSeekBar;
    private TextView markText;
    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout progressLayout;
    /**
     * Starts at 80 to match the "80" written to markText in initEvents, because the label changes
     * only when the seek bar reports a new value.
     */
    private int score = 80;
    private String picUrl;
    private ImageView hintView;
    Handler handler;
    private boolean isFirstGrade = true;
    /**
     * Toggled on each blink tick to decide whether the hint is shown or hidden next.
     */
    Boolean hintShown = false;
    private NymphGodApi api;
    private int fsid,thid;
    private RelativeLayout bgLayout;
    /**
     * Taken from the "post" extra with a default of -1 and stored in preferences unchanged after a
     * successful grade.
     */
    private int post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_god_give_mark);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {

        markSeekBar = (CircleSeekBar) findViewById(R.id.circle_seekbar);
        markText = (TextView) findViewById(R.id.tv_god_mark_mark);
        cancelButton = (TextView) findViewById(R.id.btn_comm_cancle);
        confirmButton = (TextView) findViewById(R.id.btn_comm_confrim);
        photoView = (CircleImageView) findViewById(R.id.iv_god_give_mark);
        progressLayout = (LinearLayout) findViewById(R.id.ll_mark_progress);
        hintView = (ImageView) findViewById(R.id.iv_god_mark_hint);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_go_give_mark_bg);
        bgLayout.setBackgroundDrawable(AvatarDefaults.getGradeBackground(context));
    }

    @Override
    protected void initEvents() {
        markText.setText("80");

        markSeekBar.setOnValueChangedListener(new MarkChangeListener());
        api = new NymphGodApi();
        // The flag defaults to true, so a fresh install shows the blinking hint.
        isFirstGrade = sp.get("is_frist_grade", true);
        if (!isFirstGrade) {
            hintView.setVisibility(View.GONE);
        } else {
            // 首次进入时闪烁提示
            startHintBlink();
            // Written as soon as the blink starts, so the hint appears only once even if the user
            // leaves without grading.
            sp.put("is_frist_grade", false);
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Intent intent = getIntent();
        picUrl = intent.getStringExtra("pic");
        fsid = intent.getIntExtra("fsid", 0);
        thid = intent.getIntExtra("thid", 0);
        post = intent.getIntExtra("post", -1);
        // A failed or empty load leaves the photo view blank; the user can still grade.
        loadPic(picUrl);
        // The handler comes from the application object and may be null, which sendGradeMessage
        // checks before sending.
        handler = BaseApp.getInstance().getHandler();
    }

    private void loadPic(String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // The op log entry "187" is written only when a bitmap actually arrived, just
                // before it is shown.
                if (loadedImage != null) {
                    dgq_mgr.insertOpLog("187", OpType.onClick);
                    photoView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 滚动监听
     *
     *
     */
    private class MarkChangeListener implements
            CircleSeekBar.ValueChangedListener {
        @Override
        public void onValueChanged(int value) {

            // Every change rewrites the label and re-checks the threshold, so the button state
            // always follows the latest value.
            score = value;
            markText.setText(score + "");
            // The threshold is inclusive: 40 greys out and disables confirm, 41 turns it blue and
            // enables it. onClick does not check the score itself, so this is the only guard
            // against low scores.
            if (score <= 40) {
                confirmButton.setBackgroundResource(R.drawable.dgq_bg_btn_cancel);
                confirmButton.setClickable(false);
            } else {
                confirmButton.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
                confirmButton.setClickable(true);
            }

        } // end Override

    }; // end Listener

    // --------------------给女神打分---------------------------
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_comm_cancle:
                finish();
                break;
            case R.id.btn_comm_confrim:
                saClick("女神自拍-打分", confirmButton);
                // Hiding the button while the request is pending stops a second tap from sending a
                // second score.
                confirmButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                submitScore();
                break;

        }
    }

    /**
     * 女神自拍打分
     */
    private void submitScore() {
        HttpRequest.request(
                ApiRequests.gradeFaceScore(thid, fsid,
                        String.valueOf(score)), new ResponseCallback() {

                    @Override
                    public void onSuccess(int code, String msg, Object obj) {

                        // Only -1 and 0 close the screen; any other code falls through to the
                        // lines below.
                        switch (code) {
                            case -1:
                                showShortToast(msg);
                                finish();
                                break;
                            case 0:
                                // "ismark" = 1 and the post value are saved only on code 0, before
                                // the handler message goes out and the screen closes.
                                sp.put("ismark",
                                        1);// 是否给女神打过分
                                sp.put("post",
                                        post);
                                sendGradeMessage();
                                showShortToast("评分成功!");
                                finish();
                                break;
                            default:
                                break;
                        }

                        // Runs after every success callback. For codes other than -1 and 0 it
                        // brings confirm back and hides the progress row so the user can try
                        // again.
                        confirmButton.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(int code, String msg, Object obj) {
                        showShortToast(msg);
                        // Confirm is not shown again here because the activity is closing.
                        progressLayout.setVisibility(View.GONE);
                        finish();
                    }
                });
    }

    /**
     * 通过全局Handler通知已评分
     */
    private void sendGradeMessage() {
        if (handler != null) {
            // Message what 0 carries "is_grade" = 1 in its data bundle. If handler is null,
            // nothing is sent and the grade is still saved.
            Message msg = new Message();
            Bundle data = new Bundle();
            msg.what = 0;
            data.putInt("is_grade", 1);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    // --------------------显示提示 闪烁4秒----------------------
    private void startHintBlink() {
        // With a 4000 ms total and 1000 ms ticks, onTick fires about four times, switching the
        // hint visible, hidden, visible, hidden.
        new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (!hintShown) {
                    hintView.setVisibility(View.VISIBLE);
                    hintShown = true;
                } else {
                    hintShown = false;
                    hintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {

                // Hides the hint at the end whatever state the last tick left it in.
                hintView.setVisibility(View.GONE);
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Swaps in the dgq_null_act layout before the base class teardown runs.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
