package com.dalvario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 代扣银行卡页的预留手机号输入框。
 */
public class XEditText extends EditText {

    /**
     * Mirrors the EditText constructors so the view can be inflated from XML or created in code.
     */
    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
