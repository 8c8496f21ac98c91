package com.dalvario.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登录页输入框：左边输入，右边可放一个文字按钮（如“获取验证码”）。
 * 布局里 inputType 为 phone 时按“138 1234 5678”分段显示，getText() 返回去掉空格的号码，
 * 长度回调给出的是含空格的长度（完整手机号为 13）。
 */
public class LoginEditext extends LinearLayout {

    private EditText editText;
    private TextView rightText;
    private boolean phoneMode;
    /**
     * Set while the watcher itself calls setText, so the nested afterTextChanged call returns at
     * once.
     */
    private boolean formatting;
    private OnLengthChangeListener lengthChangeListener;

    public abstract static class OnLengthChangeListener {
        protected abstract void onLengthChanged(int length);
    }

    public LoginEditext(Context context) {
        this(context, null);
    }

    public LoginEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setBackgroundDrawable(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (attrs != null) {
            // Indices 0 and 1 below follow the order of this array.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
            CharSequence hint = a.getText(0);
            int inputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
            a.recycle();
            if (hint != null) {
                editText.setHint(hint);
            }
            editText.setInputType(inputType);
            // Only the class bits are compared, so a phone type with extra flags still enables
            // phone formatting. Without attrs, phoneMode stays false.
            phoneMode = (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setTextColor(Color.parseColor("#046fdb"));
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                if (phoneMode) {
                    // Spaces are stripped and then reinserted, so typing or deleting anywhere
                    // yields the 3-4-4 form. For example, "1381234" becomes "138 1234".
                    String formatted = formatPhone(s.toString().replace(" ", ""));
                    if (!formatted.equals(s.toString())) {
                        formatting = true;
                        // setText re-enters this watcher. The flag makes that inner call return
                        // before the listener, so the listener fires once, from this outer call,
                        // with the formatted length.
                        editText.setText(formatted);
                        // The caret always moves to the end, even after an edit in the middle.
                        editText.setSelection(formatted.length());
                        formatting = false;
                    }
                }
                if (lengthChangeListener != null) {
                    // In phone mode this length counts the spaces. For example, "138 1234 5678"
                    // reports 13.
                    lengthChangeListener.onLengthChanged(editText.getText().length());
                }
            }
        });
    }

    /**
     * 3-4-4 分段，最多 11 位数字。
     */
    private String formatPhone(String digits) {
        // Extra characters are dropped. Characters other than spaces are kept and counted as
        // digits.
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the 4th and the 8th character. For example, "13812345678"
            // becomes "138 1234 5678".
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public String getText() {
        String text = editText.getText().toString();
        return phoneMode ? text.replace(" ", "") : text;
    }

    public void setText(String text) {
        // null becomes empty. In phone mode the watcher reformats whatever is set here.
        editText.setText(text == null ? "" : text);
        editText.setSelection(editText.getText().length());
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightClick(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightEnable(boolean enable) {
        rightText.setEnabled(enable);
        // The colour follows the enabled state, so a disabled button looks grey.
        rightText.setTextColor(enable ? Color.parseColor("#046fdb") : Color.parseColor("#bbbbbb"));
    }

    public void setOnLengthChangeListener(OnLengthChangeListener listener) {
        this.lengthChangeListener = listener;
    }
}
