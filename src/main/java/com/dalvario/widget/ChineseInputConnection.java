package com.dalvario.widget;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * 包装系统输入法连接。部分中文输入法删除字符时只调用 deleteSurroundingText 而不发退格键，
 * 这里把删除前一个字符转成退格键事件，让 EditText 的按键监听也能收到。
 */
public class ChineseInputConnection extends InputConnectionWrapper {

    public ChineseInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Only deleting exactly one character before the cursor is turned into DEL key events. All
        // other deletions pass through. The method returns true only if both the down and the up
        // event were sent.
        if (beforeLength == 1 && afterLength == 0) {
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
