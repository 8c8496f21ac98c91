/*
 * Provides a numeric keypad view built from an inflated panel of eleven text keys and one delete
 * image key, and turns key taps into OnKeyListener callbacks. Both constructors call init, which
 * adds the panel, looks up each key and installs this view as their click listener. onClick maps
 * the tapped id to its button and passes the trimmed key text through dispatchKeyText, or calls
 * onDelete for the delete key. With no listener set, taps do nothing beyond tracking.
 */
package com.dalvario.modules.xiaoshigong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 数字键盘
 */

public class KeyBoardNum extends LinearLayout implements View.OnClickListener {
    private Button row00Button;
    private Button row01Button;
    private Button row02Button;
    private Button row10Button;
    private Button row11Button;
    private Button row12Button;
    private Button row20Button;
    private Button row21Button;
    private Button row22Button;
    private Button row30Button;
    private Button row31Button;
    private ImageButton deleteButton;
    /**
     * Stays null until setKbOnclickenster is called, and every dispatch checks for null first.
     */
    private OnKeyListener listener;

    public void setKbOnclickenster(OnKeyListener listener) {
        this.listener = listener;
    }

    public KeyBoardNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyBoardNum(Context context) {
        super(context);
        init(context);

    }

    /**
     * 部分 获取内容
     */
    public String getRow00text() {
        // Returns the key's label as laid out, untrimmed, unlike the text sent to
        // onNumberSelected.
        return row00Button.getText().toString();
    }

    public String getRow01text() {
        return row01Button.getText().toString();
    }

    public String getRow02text() {
        return row02Button.getText().toString();
    }

    public String getRow10text() {
        return row10Button.getText().toString();
    }

    public String getRow11text() {
        return row11Button.getText().toString();
    }

    public String getRow12text() {
        return row12Button.getText().toString();
    }

    public String getRow20text() {
        return row20Button.getText().toString();
    }

    public String getRow21text() {
        return row21Button.getText().toString();
    }

    public String getRow22text() {
        return row22Button.getText().toString();
    }

    public String getRow30text() {
        return row30Button.getText().toString();
    }

    public String getRow31text() {
        return row31Button.getText().toString();
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // The panel is inflated once and added as a child filling this view; findViewById below
        // finds its keys, which get the listeners.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout
                .xsg_num_select_panel, null);
        // MATCH_PARENT both ways makes the panel fill this LinearLayout. Because inflate got no
        // parent, the panel's root layout params are not applied, so they are set here.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        layout.setLayoutParams(params);
        addView(layout);
        // These lookups work only after addView, because findViewById searches this view's
        // children and the panel is a child only once added.
        row00Button = (Button) findViewById(R.id.row_00);
        row01Button = (Button) findViewById(R.id.row_01);
        row02Button = (Button) findViewById(R.id.row_02);
        row10Button = (Button) findViewById(R.id.row_10);
        row11Button = (Button) findViewById(R.id.row_11);
        row12Button = (Button) findViewById(R.id.row_12);
        row20Button = (Button) findViewById(R.id.row_20);
        row21Button = (Button) findViewById(R.id.row_21);
        row22Button = (Button) findViewById(R.id.row_22);
        row30Button = (Button) findViewById(R.id.row_30);
        row31Button = (Button) findViewById(R.id.row_31);
        deleteButton = (ImageButton) findViewById(R.id.row_32);
        setClickListener(this);
    }

    /**
     * 点击按键实现 写入
     */
    public void setClickListener(View.OnClickListener listener) {
        // This is public, so a caller can pass its own listener. That replaces this view's onClick
        // on all twelve keys, and the OnKeyListener then receives nothing.
        row00Button.setOnClickListener(listener);
        row01Button.setOnClickListener(listener);
        row02Button.setOnClickListener(listener);
        row10Button.setOnClickListener(listener);
        row11Button.setOnClickListener(listener);
        row12Button.setOnClickListener(listener);
        row20Button.setOnClickListener(listener);
        row21Button.setOnClickListener(listener);
        row22Button.setOnClickListener(listener);
        row30Button.setOnClickListener(listener);
        row31Button.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Reports the tap to the Sensors Analytics auto-tracking helper before handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.row_00:
                dispatchKeyText(row00Button);
                break;
            case R.id.row_01:
                dispatchKeyText(row01Button);
                break;
            case R.id.row_02:
                dispatchKeyText(row02Button);
                break;
            case R.id.row_10:
                dispatchKeyText(row10Button);
                break;
            case R.id.row_11:
                dispatchKeyText(row11Button);
                break;
            case R.id.row_12:
                dispatchKeyText(row12Button);
                break;
            case R.id.row_20:
                dispatchKeyText(row20Button);
                break;
            case R.id.row_21:
                dispatchKeyText(row21Button);
                break;
            case R.id.row_22:
                dispatchKeyText(row22Button);
                break;
            case R.id.row_30:
                dispatchKeyText(row30Button);
                break;
            case R.id.row_31:
                dispatchKeyText(row31Button);
                break;
            case R.id.row_32:
                // The delete key has id row_32 and sends onDelete instead of any text.
                if (listener != null)
                    listener.onDelete();
                break;
            default:

                // Any other view id, e.g. a view this listener was set on from outside, sends an
                // empty string as the number.
                if (listener != null)
                    listener.onNumberSelected("");
                break;

        }
    }

    /**
     * 接口回调
     */
    public void dispatchKeyText(TextView keyText) {
        if (listener != null) {
            // The label is trimmed, so a key shown as " 5 " sends "5".
            String temp = keyText.getText().toString().trim();
            listener.onNumberSelected(temp);
        }
    }

    /**
     * Consumers get each key's trimmed label through onNumberSelected, or an empty string for
     * unknown ids, and onDelete for the delete key.
     */
    public interface OnKeyListener {
        public void onNumberSelected(String num);

        public void onDelete();
    }

}
