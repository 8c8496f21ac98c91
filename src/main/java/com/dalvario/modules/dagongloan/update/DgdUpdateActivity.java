/*
 * Shows a new-version download prompt as a dialog-like activity, 90% of the screen wide, with its
 * message taken from a serialized DownLoadModel in the intent extra "downLoadModel". initViews
 * finds the two buttons and the description view, and initEvents relies on those views already
 * being found. initEvents sizes the window, wires the clicks and fills the text. Only the download
 * button sets RESULT_OK, so a caller that started this screen for a result can tell a download
 * request from a dismissal.
 */
package com.dalvario.modules.dagongloan.update;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DgdUpdateActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener {

    private Button nextButton;
    private Button downloadButton;
    private TextView descText;

    private DownLoadModel downloadModel;


    @Override public void finish() {
        super.finish();
        // Runs after super.finish() so the pop-exit animation replaces the default close
        // transition, and both buttons leave through here.
        overridePendingTransition(0, R.anim.lc_pop_exit);
    }

    @Override protected void initViews() {
        setIsShowAnimation(false);
        overridePendingTransition(R.anim.lc_pop_enter, 0);
        nextButton = getViewByID(R.id.btn_next);
        downloadButton = getViewByID(R.id.btn_download);
        descText = getViewByID(R.id.tv_new_desc);
    }

    @Override protected void setStartusBar() {
        mImmersionBar.fitsSystemWindows(false).init();
    }

    @Override protected void initEvents() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. a 1080-pixel-wide screen gives a 972-pixel window.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        params.width = width;
        window.setAttributes(params);

        nextButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        downloadModel = (DownLoadModel) getIntent().getSerializableExtra("downLoadModel");
        // With no extra, the description keeps its layout text.
        if (downloadModel != null) {
            descText.setText(downloadModel.msg);
        }
    }

    @Override @SensorsDataInstrumented public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                finish();
                break;
            case R.id.btn_download:
                dgq_mgr.insertOpLog("347", OpType.onClick);
                // Set before finish() so the result reaches the caller, while the next button
                // leaves the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;

        }
    }

    @Override protected int getLayoutID() {
        return R.layout.dgd_new_rev_download;
    }
}
