/*
 * An EditText whose input method talks to a ChineseInputConnection wrapping the platform's own
 * connection, not to that connection directly.
 */
package com.dalvario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 此类是EditText控件子类，主要针对手机用户自己设定的中文输入法。
 */
public class ChineseEditext extends EditText {
	public ChineseEditext(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 重写该方法，返回自定义的InputConnection对象，它包装了系统创建的输入法连接。
	 * 
	 * @param outAttrs
	 *            编辑器的材料。
	 * @return 包装了系统输入法连接的自定义InputConnection对象。
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The superclass still builds the connection and fills outAttrs; the wrapper gets that
		// result plus false.
		return new ChineseInputConnection(super.onCreateInputConnection(outAttrs), false);
	}

	public ChineseEditext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
