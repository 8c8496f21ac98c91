/*
 * An EditText that replaces the system soft keyboard with its own key layout, shown in a
 * PopupWindow at the bottom of the activity window and optionally with its digit keys shuffled.
 * The layout, shuffling and grouping come from styled attributes read once in the constructor,
 * which builds the Keyboard, the KeyboardView and the popup. onAttachedToWindow must run before
 * the popup can appear, because it captures the window, decor view and content view used to place
 * the popup and to scroll the content. Touches hide the system input method and show the popup.
 * Keys arrive through onKey and edit the text, and an optional TextWatcher regroups it into
 * blocks.
 */
package com.dalvario.modules.dagongloan.weight.keybord;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalvario.app.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MyKeyboard extends AppCompatEditText implements KeyboardView.OnKeyboardActionListener {
    private Keyboard keyboard;
    private KeyboardView keyboardView;
    private PopupWindow popupWindow;
    private Activity activity;
    /**
     * False when the attributes give no keyboard layout; touches then only take focus and hide the
     * system input method, without any popup.
     */
    private boolean hasKeyboard = true;
    /**
     * When true, the digit keys are reshuffled in the constructor and again on each showKeyboard
     * call.
     */
    private boolean randomizeKeys = false;
    /**
     * Pixels the content view was scrolled up by showKeyboard; the dismiss listener scrolls back
     * by this amount and resets it to 0.
     */
    private int scrollOffset = 0;
    public boolean autoFormat = false;
    private Window window;
    private View decorView, contentView;

    /**
     * Static, so every instance shares them and each construction overwrites them through
     * initScreenMetrics; -1 means no instance has measured yet.
     */
    public static int screenWidth = -1, screenHeight = -1, realScreenHeight = -1, usableScreenHeight = -1;
    public static float density = 1.0f;
    public static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * Mirrors the value last given to setKeyBordFocuable; onTouchEvent reads it to decide between
     * showing and hiding the popup.
     */
    private boolean focusable = true;

    public MyKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        initAttributes(context, attrs);
    }

    public MyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttributes(context, attrs);
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Digits per group and the text placed between groups by SpacingWatcher; stripSeparator
     * removes the same separator.
     */
    private int groupSize = 4;
    private String separator = " ";

    /**
     * Reads indices 0 to 2 of the keyboard styleable. Only when index 2 names a layout are the
     * keyboard, its view and the popup built, so without it popupWindow stays null and
     * showKeyboard and hideKeyboard do nothing.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.keyboard);
        // index 2: keyboard layout xml
        if (typedArray.hasValue(2)) {
            hasKeyboard = true;
            int keyboardResId = typedArray.getResourceId(2, 0);
            keyboard = new Keyboard(context, keyboardResId);
            keyboardView = (KeyboardView) LayoutInflater.from(context).inflate(R.layout.mykeyboardview, null);
            // index 0: randomize digit keys
            if (typedArray.hasValue(0)) {
                randomizeKeys = typedArray.getBoolean(0, false);
                if (randomizeKeys) {
                    shuffleDigitKeys(keyboard);
                }
            }

            // auto format (index 1)
            if (typedArray.hasValue(1)) {
                autoFormat = typedArray.getBoolean(1, false);
            }
            // The watcher is added only at construction, so changing the public autoFormat flag
            // later does not add or remove grouping.
            if (autoFormat) {
                this.addTextChangedListener(new SpacingWatcher());
            }
            // Replaces the listener set in init with one that does the same thing, dismissing the
            // popup when focus leaves.
            this.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        hideKeyboard();
                    }
                }
            });
            keyboardView.setKeyboard(keyboard);
            keyboardView.setEnabled(true);
            keyboardView.setPreviewEnabled(false);
            keyboardView.setOnKeyboardActionListener(this);
            // Full width and as tall as the key view; showKeyboard pins it to the bottom of the
            // decor view.
            popupWindow = new PopupWindow(keyboardView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.AnimationFade);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Undoes the scroll made in showKeyboard. scrollOffset is zeroed before scrolling, so
            // a second dismiss does not scroll again.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    if (scrollOffset > 0) {
                        int scrollUp = scrollOffset;
                        scrollOffset = 0;
                        if (contentView != null) {
                            contentView.scrollBy(0, -scrollUp);
                        }
                    }
                }
            });
        } else {
            hasKeyboard = false;
        }
        typedArray.recycle();
    }

    /**
     * Disables the system soft keyboard for this field.
     *
     * @param act activity whose soft keyboard is hidden
     */
    public void disableSoftInput(Activity act) {
        // Up to API 10 the field's input type is cleared; later versions keep it, hide the
        // window's soft input, and turn off show-on-focus through reflection, printing any
        // failure.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.setInputType(InputType.TYPE_NULL);
        } else {
            act.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if the popup is null or already showing, so repeated touches neither reshuffle
     * nor scroll again.
     */
    private void showKeyboard() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (randomizeKeys) {
                shuffleDigitKeys(keyboard);
            }
            keyboardView.setKeyboard(keyboard);
            if (decorView != null) {
                popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
            }
            // scroll the content up so the field stays above the keyboard
            if (decorView != null && contentView != null) {
                int[] coords = new int[2];
                MyKeyboard.this.getLocationOnScreen(coords);
                float keyBoardHeight = dpToPx(getContext(), 240);
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = usableScreenHeight;
                // Bottom of this field on screen, minus the window's visible top, minus the room
                // above a 240dp keyboard. Example: bottom 1500, r.top 60, usableScreenHeight 1860,
                // keyboard 720px at density 3 gives 1500 - 60 - (1860 - 720) = 300, so the content
                // scrolls up 300px. A value of zero or less means the field already clears the
                // keyboard and nothing scrolls.
                scrollOffset = (int) ((coords[1] + MyKeyboard.this.getMeasuredHeight()) - r.top - (screenHeight - keyBoardHeight));
                if (scrollOffset > 0) {
                    contentView.scrollBy(0, scrollOffset);
                }
            }
        }
    }

    /**
     * Dismissing fires the dismiss listener, which restores any scroll made when the popup was
     * shown.
     */
    private void hideKeyboard() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 强制隐藏输入法键盘
     */
    private void hideSoftInput() {

        // Without a window token, as before attach, there is no window to hide the input method
        // from, so the call is skipped.
        if (this.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Edits at the selection start; the cancel code closes the popup instead of editing.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = this.getText();
        int start = this.getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (editable != null && editable.length() > 0) {
                // Deletes the single character before the cursor, and nothing when the cursor is
                // at position 0.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == 152) { // clear
            editable.clear();
        } else {
            // Any other code is inserted as the character with that value, so the '0' to '9' codes
            // set by shuffleDigitKeys insert the matching digit.
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    /**
     * Automatically add spacing between groups.
     */
    class SpacingWatcher implements TextWatcher {

        /**
         * Lengths before and after each edit, used to tell typing from deleting; edits that keep
         * the length, such as a one-for-one replace, are left unformatted.
         */
        int beforeLength = 0;
        int afterLength = 0;
        int cursorPos = 0;
        /**
         * Set while applyText calls setText, which fires this watcher again; the nested call then
         * returns early instead of reformatting forever.
         */
        boolean selfChanging = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            beforeLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recorded before the selfChanging check, so the nested call from applyText leaves
            // afterLength at the formatted length, and clampCursor then clamps to that length.
            afterLength = s.length();
            if (selfChanging) {
                return;
            }
            String text = s.toString();
            if (beforeLength < afterLength) {// incremental
                cursorPos = MyKeyboard.this.getSelectionEnd();
                applyText(text);
                // Groups of 4 plus a separator repeat every 5 characters. Typing "5" after "1234"
                // leaves the cursor at 5; 5 % 5 == 0, the text becomes "1234 5", and the cursor
                // moves to 6, after the new digit.
                if (cursorPos % (groupSize + 1) == 0) {
                    MyKeyboard.this.setSelection(clampCursor(cursorPos + 1));
                } else {
                    MyKeyboard.this.setSelection(clampCursor(cursorPos));
                }
            } else if (beforeLength > afterLength) { // decreasing text
                cursorPos = MyKeyboard.this.getSelectionEnd();
                applyText(text);// formats the given string with proper auto
                // formatting
                if (cursorPos % (groupSize + 1) == 0) {// to proceed a separator
                    // based on cursor's position
                    MyKeyboard.this.setSelection(clampCursor(cursorPos - 1));
                } else {
                    MyKeyboard.this.setSelection(clampCursor(cursorPos));
                }
            }
        }

        /**
         * Keeps a cursor value within 0 to the current formatted length so setSelection gets a
         * valid index.
         */
        private int clampCursor(int cursorPos2) {
            if (cursorPos2 < 0) {
                return 0;
            }
            if (cursorPos2 > afterLength) {
                return afterLength;
            }
            return cursorPos2;
        }

        private void applyText(String text) {
            selfChanging = true;
            MyKeyboard.this.setText(insertSeparators(text));
            selfChanging = false;
        }

        /**
         * Removes existing separators, then rebuilds groups of groupSize with a separator only
         * between groups, never at the end: "123456789" becomes "1234 5678 9".
         */
        private String insertSeparators(String text) {
            final String stripped = stripSeparator(text);
            final StringBuilder formatted = new StringBuilder();
            for (int i = 0, len = stripped.length(); i < len; ) {
                final int next = i + groupSize;
                formatted.append(stripped.subSequence(i,
                        next > len ? len : next));
                if (next < len) {
                    formatted.append(separator);
                }
                i = next;
            }
            return formatted.toString();
        }

    }

    /**
     * Removes every occurrence of the separator; input without one is returned as is.
     */
    public String stripSeparator(String input) {
        return input.indexOf(separator) != -1 ? input.replace(separator, "")
                : input;
    }

    /**
     * Returns the text without group separators, so callers get the bare digits rather than the
     * displayed grouping.
     */
    @Override
    public String toString() {
        return stripSeparator(getText().toString());
    }


    /**
     * The event is passed to the superclass first so the cursor still moves on touch; true is
     * returned whatever the mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (focusable) {
            this.requestFocus();
            this.requestFocusFromTouch();
            if (hasKeyboard) {
                hideSoftInput();
                showKeyboard();
            }
        } else {
            hideKeyboard();
            hideSoftInput();
        }
        //返回true,注销系统键盘
        return true;
    }
    /**
     * Locks or unlocks the field as a whole: focus, touch focus and cursor visibility all follow
     * the flag, and a locked field hides both keyboards on touch.
     */
    public void setKeyBordFocuable(boolean focusable) {
        this.setFocusable(focusable);
        this.setFocusableInTouchMode(focusable);
        this.setCursorVisible(focusable);
        this.focusable = focusable;
    }

    /**
     * Back closes an open popup and consumes the key; otherwise the superclass handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Falls back to the view's context when setActivity was not called, which only works when that
     * context is an Activity; with neither, showKeyboard has no decor view and never shows the
     * popup.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (activity == null && getContext() instanceof Activity) {
            activity = (Activity) this.getContext();
        }
        if (activity != null) {
            window = activity.getWindow();
            decorView = window.getDecorView();
            contentView = window.findViewById(android.R.id.content);
        }
        this.hideSoftInput();
    }

    /**
     * Dismisses the popup while it still exists, then drops the references so the detached view no
     * longer holds the window or the popup.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hideKeyboard();
        popupWindow = null;
        keyboardView = null;
        keyboard = null;
        decorView = null;
        contentView = null;
        window = null;
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Runs before initAttributes, so the screen metrics are ready before any keyboard is built.
     */
    private void init(Context context) {
        MyKeyboard.this.initScreenMetrics(context);
        this.setLongClickable(false);
        this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        disableSelectionActionMode();
        // Moves the cursor to the end of any initial text.
        if (this.getText() != null) {
            this.setSelection(this.getText().length());
        }
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });
    }

    @TargetApi(11)
    private void disableSelectionActionMode() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // Every callback returns false, so no copy or paste action mode opens on this field;
        // before API 11 the API does not exist and the step is skipped.
        this.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
    }

    /**
     * True when s appears in the string of digits, e.g. "7".
     */
    private boolean isNumeric(String s) {
        return "0123456789".indexOf(s) > -1;
    }

    /**
     * Shuffle digit keys.
     *
     * @param keyboard keyboard whose digit keys are shuffled
     */
    private void shuffleDigitKeys(Keyboard keyboard) {

        // Collects the keys whose label passes isNumeric, builds one entry per such key with code
        // 48 + i (the character '0' + i) and label i, then draws them one at a time from a
        // shrinking list and writes them back in key order.
        if (keyboard == null) {
            return;
        }

        // Only the label and first code of the digit keys change; their positions and every other
        // key stay as they are.
        List<Keyboard.Key> allKeys = keyboard.getKeys();
        List<Keyboard.Key> digitKeys = new ArrayList<Keyboard.Key>();
        int digitKeysLen = allKeys.size();
        // Get digit keys
        for (int i = 0; i < digitKeysLen; i++) {
            Keyboard.Key key = allKeys.get(i);
            if (key.label == null || !isNumeric(key.label.toString())) {
                continue;
            }
            digitKeys.add(key);
        }

        int length = digitKeys.size();
        // Shuffle codes(digit characters)
        List<KeyEntry> shuffledKeyEntries = new ArrayList<KeyEntry>();
        LinkedList<KeyEntry> tmpKeyEntries = new LinkedList<KeyEntry>();
        for (int i = 0; i < length; i++) {
            tmpKeyEntries.add(new KeyEntry(48 + i, "" + i));
        }
        Random random = new SecureRandom();
        // The generator is used once before seeding, so seeding with thread CPU time adds to the
        // SecureRandom state rather than replacing it.
        random.nextInt();
        random.setSeed(SystemClock.currentThreadTimeMillis());
        // Each step picks from the entries not yet taken, so every entry is used exactly once.
        // With 10 digit keys the first pick is from 10 entries, the last from 1.
        for (int i = 0; i < length; i++) {
            int randomInt = random.nextInt(length - i);
            KeyEntry randomKeyEntry = tmpKeyEntries.get(randomInt);
            // Put key entry into array
            shuffledKeyEntries.add(new KeyEntry(randomKeyEntry.getCode(), randomKeyEntry.getLabel()));
            tmpKeyEntries.remove(randomInt);
        }

        // Apply shuffled array to keyboard
        int digitKeysSize = digitKeys.size();
        for (int i = 0; i < digitKeysSize; i++) {
            Keyboard.Key key = digitKeys.get(i);
            KeyEntry keyEntry = shuffledKeyEntries.get(i);
            key.label = keyEntry.getLabel();
            key.codes[0] = keyEntry.getCode();
        }
    }

    /**
     * A code and label pair used while shuffling digit keys.
     */
    class KeyEntry {

        private Integer code;
        private String label;

        public KeyEntry(Integer code, String label) {
            this.code = code;
            this.label = label;
        }

        public Integer getCode() {
            return this.code;
        }

        public String getLabel() {
            return this.label;
        }

    }

    /**
     * 转换dp为相应手机的像素
     */
    public static int dpToPx(Context context, float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
        // plus 0.5 gives 11.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fills the shared static screen fields from the default display. realScreenHeight starts as
     * the metrics height and is replaced by the API 13 or later reflective height when that call
     * succeeds.
     */
    private void initScreenMetrics(Context context) {

        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        densityDpi = metrics.densityDpi;

        realScreenHeight = screenHeight;
        int version = android.os.Build.VERSION.SDK_INT;
        try {
            if (version == 13) {
                Method mt = display.getClass().getMethod("getRealHeight");
                realScreenHeight = (Integer) mt.invoke(display);
            } else if (version > 13) {
                Method mt = display.getClass().getMethod("getRawHeight");
                realScreenHeight = (Integer) mt.invoke(display);
            }
        } catch (Exception e) {
        }

        // showKeyboard uses this value as the screen height when computing how far to scroll.
        usableScreenHeight = realScreenHeight - getStatusBarHeight(context);

    }

    /**
     * Looks up the platform's status_bar_height dimension by reflection and returns 0 when any
     * step fails, so usableScreenHeight then equals realScreenHeight.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int id = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
