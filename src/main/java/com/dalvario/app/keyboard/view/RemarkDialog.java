/*
 * A bottom-anchored, full-width dialog for entering a remark, with a live n/60 character counter.
 * The constructor keeps the starting text, and onCreate builds the views and wires the two
 * buttons. The typed text leaves the dialog only through OnConfirmListener, when OK is tapped. The
 * soft keyboard is brought up shortly after the views are built so typing can start at once.
 */
package com.dalvario.app.keyboard.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.common.utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RemarkDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText editText;
    private TextView countText;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * Restored into the field on cancel, so if this same dialog instance is shown again the field
     * holds this text rather than the discarded edits.
     */
    private String initialText;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    OnConfirmListener listener;

    public static interface OnConfirmListener {
        void onConfirm(String content);
    }

    public RemarkDialog(Context context, String initialText) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.initialText = initialText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel: {
                editText.setText(initialText);
                dismiss();
                return;
            }
            case R.id.tv_ok: {
                if (listener != null) {
                    // The current text is passed as it stands, including an empty string. The
                    // listener is optional, and the dialog is dismissed either way.
                    listener.onConfirm(editText.getText().toString());
                }
                dismiss();
                return;
            }

        }
    }

    public void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Android requires window features to be requested before the content view is set, so this
        // call must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.remark_dialog, null);
        editText = view.findViewById(R.id.ed_remark_dialog);
        countText = view.findViewById(R.id.tv_input_text_count);
        cancelButton = view.findViewById(R.id.tv_cancel);
        okButton = view.findViewById(R.id.tv_ok);

        setContentView(view);

        // With an empty or absent starting text, the counter keeps whatever the layout shows until
        // the first edit.
        if (!TextUtil.isEmpty(initialText)) {
            editText.setText(initialText);
            countText.setText(initialText.length() + "/" + "60");
        }
        editText.setFocusable(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countText.setText(s.length() + "/" + "60");
                // The toast fires on each change that leaves exactly 60 characters, for example
                // when typing the 60th one.
                if (s.length() == 60) {
                    Toast.makeText(context, "您输入的字数超过限制", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Dialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the input method from
        // attaching; clearing it lets the keyboard serve the edit text.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // Posted 100 ms later on the current thread's looper so the window has time to attach and
        // gain focus first, since showSoftInput may be ignored for a view whose window is not yet
        // focused.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 100);

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down closes the dialog without calling the listener, so the text is
                // not confirmed. Returning true consumes that key event.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        Window window = RemarkDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the full display width in pixels, and bottom gravity pins the dialog to the
        // lower edge of the screen.
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 设置宽度
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }


}
