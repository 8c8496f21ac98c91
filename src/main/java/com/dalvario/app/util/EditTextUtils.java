/*
 * Static helpers that read and move an EditText cursor. The getter returns the selection start.
 */
package com.dalvario.app.util;

import android.widget.EditText;

/**
 * @文件名 EditTextUtils.java
 */
public class EditTextUtils {

	/**
	 * 获取当前光标所在位置
	 */
	public static int getCursorPosition(EditText editText) {
		return editText.getSelectionStart();
	}

	/**
	 * 设置当前光标所在位置
	 */
	public static void setCursorPosition(EditText editText, int position) {
		editText.setSelection(position);
	}
}
