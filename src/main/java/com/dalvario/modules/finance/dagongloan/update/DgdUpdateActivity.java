/*
 * Shows an update prompt as a narrowed, popup-style activity. initViews turns off the base class
 * animation and plays a custom enter animation. initEvents sizes the window and fills the
 * description from the serialized "downLoadModel" extra. finish plays the matching exit animation.
 * The download button logs an operation and returns RESULT_OK to the caller, while the next button
 * only closes the prompt.
 */
package com.dalvario.modules.finance.dagongloan.update;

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

/**
 * 功能 升级弹窗
 */
public class DgdUpdateActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener {

    /**
     * 立即升级
     */
    private Button btn_download;

    /**
     * 下一步
     */
    private Button btn_next;

    private DownLoadModel downloadModel;

    /**
     * 描述
     */
    private TextView tv_new_desc;

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition follows super.finish() so that it applies to this close; only
        // an exit animation is given.
        overridePendingTransition(0, R.anim.lc_pop_exit);

    }

    @Override
    protected void initViews() {
        setIsShowAnimation(false);
        overridePendingTransition(R.anim.lc_pop_enter, 0);
        btn_next = (Button) getViewByID(R.id.btn_next);
        btn_download = (Button) getViewByID(R.id.btn_download);
        tv_new_desc = (TextView) getViewByID(R.id.tv_new_desc);
    }

    @Override
    protected void setStartusBar() {
        // Replaces the base status-bar setup so that the content is not fitted to the system
        // windows.
        mImmersionBar.fitsSystemWindows(false).init();
    }
    @Override
    protected void initEvents() {
        Window window = getWindow();
        WindowManager.LayoutParams lp1 = window.getAttributes();
        // The window width is 90% of the screen width, truncated to an int; a screen 1080 pixels
        // wide gives 972.
        int width = (int) (getResources().getDisplayMetrics().widthPixels*0.9);
        lp1.width = width;
        window.setAttributes(lp1);
        btn_next.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        downloadModel = (DownLoadModel) getIntent().getSerializableExtra("downLoadModel");
        // Without the extra, the description keeps the text that the layout defines.
        if (downloadModel!=null) {
            tv_new_desc.setText(downloadModel.msg);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgd_new_rev_download;
    }

    /**
     * btn_download 升级
     * btn_next 下一步
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                dgq_mgr.insertOpLog("347", OpType.onClick);
                // Closing through btn_next sets no result, so the caller receives the default
                // RESULT_CANCELED. Only btn_download reports RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_next:
                finish();
                break;
        }
    }

}
