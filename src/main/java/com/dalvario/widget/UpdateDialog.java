/*
 * Presents an app update prompt built from a CheckAppRev record, with ignore and update buttons,
 * and reports the choice to an UpdateDialogListener. It plugs into CustomDialog through
 * getLayoutId, initView and initListener; initListener uses the views that initView looks up, so
 * it depends on initView having run first. When is_mandatory is 1, the ignore button is hidden and
 * the back key finishes the host activity instead of closing the dialog.
 */
package com.dalvario.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.entity.CheckAppRev;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 更新App
 */
public class UpdateDialog extends CustomDialog implements View.OnClickListener {
    private CheckAppRev appInfo;
    private boolean canIgnore;
    private Context context;
    private UpdateDialogListener listener;
    private LinearLayout rootView;
    private TextView contentView, versionView, ignoreView, updateView;

    public UpdateDialog(Context context, CheckAppRev appInfo, boolean canIgnore) {
        super(context, R.style.currency_dialog);
        this.context = context;
        this.canIgnore = canIgnore;
        this.appInfo = appInfo;
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The window takes the screen's full pixel width and height.
        wl.width = dm.widthPixels;
        wl.height = dm.heightPixels;
        window.setAttributes(wl);

        rootView = (LinearLayout) findView(R.id.rootView);
        contentView = (TextView) findView(R.id.tvContent);
        versionView = (TextView) findView(R.id.tvVersion);
        ignoreView = (TextView) findView(R.id.tvIgnore);
        updateView = (TextView) findView(R.id.tvUpdate);

        // A null appInfo leaves the texts and the ignore button as the layout defines them.
        if (appInfo != null) {
            // Only 1 hides ignore, yet a root tap dismisses only for 0, so a value such as 2 shows
            // ignore but ignores root taps.
            if (appInfo.is_mandatory == 1) {
                ignoreView.setVisibility(View.GONE);
            } else {
                ignoreView.setVisibility(View.VISIBLE);
            }
            versionView.setText("更新内容 V" + appInfo.version);
            contentView.setText(appInfo.update_content);
        }
    }

    @Override
    protected void initListener() {
        rootView.setOnClickListener(this);
        ignoreView.setOnClickListener(this);
        updateView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.rootView:
                if (appInfo.is_mandatory == 0) {
                    dismiss();
                }
                break;
            case R.id.tvIgnore:
                // onIgnore fires only when the dialog was built with canIgnore true, but the
                // dialog closes either way.
                if (canIgnore && listener != null) {
                    listener.onIgnore();
                }
                dismiss();
                break;
            case R.id.tvUpdate:
                if (listener != null) {
                    listener.onUpdate();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public UpdateDialog setListener(UpdateDialogListener listener) {
        this.listener = listener;
        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For a mandatory update, back is consumed by returning true; the host is finished
            // when the context is an Activity, otherwise the dialog simply stays.
            if (appInfo.is_mandatory == 1) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 更新App
     */
    public interface UpdateDialogListener {

        public void onIgnore();

        public void onUpdate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_app;
    }
}
