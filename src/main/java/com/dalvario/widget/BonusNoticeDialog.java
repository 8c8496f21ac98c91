/*
 * Shows a full-screen dialog that animates a bonus image and opens the given URL in
 * WhiteWebviewActivity when it is tapped. Each run of initView adds one to a display counter kept
 * in PreferenceStore under "nine_bonus_notice_count". From the third display onward, the dialog
 * also shows a "never notice" option, which stores a flag. initListener attaches handlers to views
 * that initView finds, so initView has to run first.
 */
package com.dalvario.widget;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description: 整点送红包弹窗
 */

public class BonusNoticeDialog extends CustomDialog implements View.OnClickListener {

    private ImageView cancelView, openBonusView;

    private TextView neverNoticeView;

    private Context context;

    private String url;

    /**
     * Holds how many times the dialog has been shown. It is loaded in the constructor and written
     * back in initView.
     */
    private int noticeCount;

    private final PreferenceStore prefs;


    public BonusNoticeDialog(Context context, String url) {
        super(context, R.style.currency_dialog);
        this.context = context;
        this.url = url;
        this.prefs = PreferenceStore.getInstance();
        // The count is read when the dialog is built, so it includes displays from earlier dialogs
        // and earlier app runs. It defaults to 0 on first use.
        noticeCount = prefs.get("nine_bonus_notice_count", 0);
    }


    @Override
    protected void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The dialog window is set to the display's full pixel width and height.
        params.width = d.widthPixels;
        params.height = d.heightPixels;
        window.setAttributes(params);
        openBonusView = (ImageView) findView(R.id.iv_open_bonus);
        cancelView = (ImageView) findView(R.id.iv_cancel);
        neverNoticeView = (TextView) findView(R.id.tv_never_notice);
        // The count is raised and saved before the visibility check. A stored 2 becomes 3, so the
        // option shows on this display; a stored 0 becomes 1, so it stays hidden.
        noticeCount += 1;
        prefs.put("nine_bonus_notice_count", noticeCount);
        if (noticeCount >= 3) {
            neverNoticeView.setVisibility(View.VISIBLE);
        } else {
            neverNoticeView.setVisibility(View.GONE);
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_sign_scale);
        openBonusView.startAnimation(animation);

    }

    @Override
    protected void initListener() {
        // These fields are null until initView has run, so calling this earlier throws a
        // NullPointerException.
        openBonusView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        neverNoticeView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_open_bonus:
                SensorsTracker.trackClick("整点红包弹窗-抢", openBonusView);
                Intent intent = new Intent(context, WhiteWebviewActivity.class);
                // The URL goes to the web activity under the extra key "loadurl". The dialog
                // closes only after startActivity returns.
                intent.putExtra("loadurl", url);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tv_never_notice:
                // Only stores true under "never_notice" and closes. Nothing in this class reads
                // the flag back.
                prefs.put("never_notice", true);
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_nine_bonus;
    }
}
