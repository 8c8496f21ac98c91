/*
 * Shows a notice dialog whose layout depends on the icon argument passed to populate. 0 shows
 * plain text with an OK button. 200 shows a check-in success variant sized to part of the display,
 * with a fixed image and no OK button. Any other value is used as a drawable resource for an icon
 * beside the text. Tapping OK closes the dialog first and then calls the optional confirm
 * listener.
 */
package com.dalvario.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @Description: 通用提示 Dialog
 */

public class SimpleNoticeDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ImageView iconView;

    private TextView contentView;

    private TextView imageContentView;

    private TextView okButton;

    private ImageView dividerView;

    private LinearLayout imageContainer;

    /**
     * May be null. When set, it receives the OK view after the dialog has closed.
     */
    private View.OnClickListener confirmListener;

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Delegates with icon 0, which gives the plain-text layout.
     */
    public SimpleNoticeDialog(Context context, String content) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        populate(context, 0, content);
    }

    public SimpleNoticeDialog(Context context, int icon, String content) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        populate(context, icon, content);
    }


    /**
     * Inflates a new layout and sets it as the content on every call, so calling it again replaces
     * all the view fields.
     */
    public void populate(Context context, int resId, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple_notice, null);
        setContentView(view);
        iconView = (ImageView) view.findViewById(R.id.iv_notice_img);
        contentView = (TextView) view.findViewById(R.id.tv_notice_content);
        imageContentView = (TextView) view.findViewById(R.id.tv_notice_content_with_img);
        imageContainer = (LinearLayout) view.findViewById(R.id.ll_content_with_img);
        okButton = (TextView) view.findViewById(R.id.tv_ok);
        dividerView = (ImageView) view.findViewById(R.id.iv_line);
        okButton.setOnClickListener(this);

        // resId is both a layout switch and, in the default branch, a drawable id. 200 acts as a
        // code here and is not used as a resource.
        switch (resId) {
            case 200: // 打卡成功提示
                Window window = this.getWindow();
                Display display = window.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both sizes are truncated toward zero. A 1920×1080 display gives a height of
                // (int)441.6 = 441 and a width of (int)648.0 = 648.
                lp.height = (int) (display.getHeight() * 0.23);
                lp.width = (int) (display.getWidth() * 0.6);
                window.setAttributes(lp);
                // With OK hidden, onClick can never close this variant.
                okButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.ic_daka_success_big);
                imageContentView.setText(content);
                contentView.setVisibility(View.GONE);
                break;
            case 0:
                // The text-only layout hides the image container and shows the plain text view.
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
                imageContainer.setVisibility(View.GONE);
                break;
            default:
                // The icon is set as the view's background, while case 200 uses setImageResource.
                // The image container is left in its inflated visibility.
                iconView.setBackgroundResource(resId);
                imageContentView.setText(content);
                contentView.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_ok) {
            // The dialog closes before the listener runs, so the listener sees it already
            // dismissed.
            dismiss();
            if (null != confirmListener) {
                confirmListener.onClick(v);
            }
        }
    }
}
