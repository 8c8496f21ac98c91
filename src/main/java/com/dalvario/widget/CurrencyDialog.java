/*
 * Builds a dialog that fills the screen by inflating currency_dialog in onCreate, closes when the
 * finish image is tapped and reports background taps to an optional listener. The listener is read
 * at click time, so setListener may be called before or after showing, and it returns the dialog
 * for chaining.
 */
package com.dalvario.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 全屏显示的 currency_dialog 对话框
 */
public class CurrencyDialog extends Dialog {

    private CurrencyDialogListener listener;
    private ImageView finishImage;
    private FrameLayout background;
    /**
     * Kept so initViews can inflate the layout and read the display size.
     */
    private Context context;

    public CurrencyDialog setListener(CurrencyDialogListener listener) {
        this.listener = listener;
        return this;
    }


    public CurrencyDialog(Context context, String text) {
        super(context, R.style.currency_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.currency_dialog, null);
        setContentView(view);

        finishImage = (ImageView) view.findViewById(R.id.img_finish);
        background = (FrameLayout) view.findViewById(R.id.fl_c_bg);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // With no listener set, a background tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onBackgroundClick();
                }
            }
        });

        finishImage.setOnClickListener(new View.OnClickListener() {//完成
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });
        Window win = CurrencyDialog.this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm;               //获取屏幕分辨率
        dm = context.getResources().getDisplayMetrics();
        // The window becomes the full screen size in pixels, for example 1080 by 1920 on such a
        // display, which overrides the layout's own size.
        lp.width = dm.widthPixels ;//设置dialog宽高为屏幕宽高
        lp.height = dm.heightPixels;
        win.setAttributes(lp);             //设置生效
    }


    public interface CurrencyDialogListener {
        void onBackgroundClick();
    }
}
