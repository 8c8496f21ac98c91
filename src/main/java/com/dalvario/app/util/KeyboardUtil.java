package com.dalvario.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 系统软键盘的显示、隐藏，以及给使用自定义数字键盘的输入框屏蔽系统键盘。
 */
public class KeyboardUtil {

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // The view has to be focusable and hold focus before showSoftInput, or the input method
        // ignores the request.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起 view 弹出的软键盘
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 收起当前获得焦点的输入框的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            // With nothing focused, the decor view still supplies a window token to hide the
            // keyboard with.
            focused = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, focused);
    }

    /**
     * 输入框只接收自定义键盘的输入：获得焦点时不弹系统键盘，光标仍可显示
     */
    public static void disableSystemKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // This mode is set on the whole window, so it affects every field in the activity, not
        // only editText.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps focus and the cursor but stops the system keyboard; older versions fall back
            // to an input type of TYPE_NULL.
            editText.setShowSoftInputOnFocus(false);
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
        // Hides a keyboard that is already showing from earlier focus.
        hideKeyboard(activity, editText);
    }
}
