/*
 * Shows a full-width dialog, anchored to the bottom of the screen, in which an hour count is typed
 * on a custom numeric keypad rather than the system keyboard. The constructor stores the starting
 * text. onCreate sizes the window, calls initView to bind the views and keypad, then fills the
 * field with the starting value minus its unit. Each keypad press rebuilds the whole field text,
 * and a text watcher keeps the cursor at the end. Save hands the trimmed text to the
 * OnSaveListener without closing the dialog; only cancel dismisses it.
 */
package com.dalvario.app.zhgs.WorkingHour.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalvario.app.R;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.modules.xiaoshigong.widget.KeyBoardNum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HourInputDialog extends Dialog {
    private EditText moneyInput;
    private Button saveButton;
    private KeyBoardNum keyboard;
    /**
     * Starting value passed to the constructor. onCreate calls replace on it, so it must not be
     * null.
     */
    String hourText;
    private StringBuffer inputBuffer;
    private OnSaveListener saveListener;

    public interface OnSaveListener {
        /**
         * Receives the trimmed field text as typed. It can be empty or end in a dot, such as
         * "12.", and is not parsed here.
         */
        void onSave(String hours);
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.saveListener = listener;
    }

    private Context ownerContext;

    /**
     * The context must be an Activity, because onCreate casts it to one to turn off the system
     * keyboard; its display width also sizes the dialog.
     */
    public HourInputDialog(Context context, String hour) {
        super(context, R.style.bottom_dialog);
        this.ownerContext = context;
        this.hourText = hour;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.custom_keyboard_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        DisplayMetrics dm = ownerContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The dialog's width is set to the screen's pixel width. Together with bottom gravity,
        // this makes it span the screen along the bottom edge.
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        // initView must run before the code below, which uses moneyInput.
        initView();
        moneyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Strips the unit and a ".0" suffix, e.g. "8.0小时" becomes "8". Only a trailing suffix is
        // removed, so "10.05" stays "10.05".
        String string = hourText.replace("小时", "");
        string = string.replaceAll("\\.0+$", "");
        moneyInput.setText(string);
        // Places the cursor after the prefilled text.
        moneyInput.setSelection(string.length());
        KeyboardUtil.disableSystemKeyboard((Activity) ownerContext, moneyInput);
        moneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Editable editable = moneyInput.getText();
                // After every change, including the keypad's setText calls, the cursor goes back
                // to the end. This matches the keypad, which only appends a character or removes
                // the last one.
                Selection.setSelection(editable, editable.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void initView() {
        keyboard = (KeyBoardNum) findViewById(R.id.hour_select_keyborad);
        moneyInput = (EditText) findViewById(R.id.tv_money);
        saveButton = (Button) findViewById(R.id.btn_save);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        inputBuffer = new StringBuffer();
        keyboard.setKbOnclickenster(new KeyBoardNum.OnKeyListener() {

            @Override
            public void onNumberSelected(String number) {
                String money = moneyInput.getText().toString();
                int point_index = money.indexOf(".");
                if (point_index < 0
                        || (point_index + 4 > money.length() && point_index >= 0)) {
                    if (point_index < 0 && money.length() > 2
                            || point_index > 3 ) {
                        return;
                    }
                    String s = money + number;
                    if (s.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$")) {
                        moneyInput.setText(s);
                    }
                }
            }

            @Override
            public void onDelete() {
                String money = moneyInput.getText().toString();
                if (!TextUtil.isEmpty(money)) {

                    String s = money.substring(0, money.length() - 1);
                    moneyInput.setText(s);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The dialog stays open after saving; closing it is left to the listener or to the
                // cancel button.
                String string = moneyInput.getText().toString().trim();
                if (saveListener != null)
                    saveListener.onSave(string);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });
    }

}
