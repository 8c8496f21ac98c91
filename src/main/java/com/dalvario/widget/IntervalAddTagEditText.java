/*
 * Edit text that groups the typed characters in blocks of four separated by spaces. It reformats
 * the text on every insert or delete and repositions the cursor afterwards. A SeparatorWatcher
 * added in each constructor compares the lengths before and after each change, rewrites the whole
 * text through setFormatted and then restores the cursor. The selfChanging flag keeps that rewrite
 * from starting another round of formatting. toString returns the text with the separators
 * removed.
 */
package com.dalvario.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * @ClassName IntervalAddTagEditText
 * @Description 在EditText上制定特定位置添加split
 */


public class IntervalAddTagEditText extends AppCompatEditText {

    private int groupSize = 4; //分组大小

    private String separator = " "; //分隔符

    public IntervalAddTagEditText(Context context) {
        super(context);
        addWatcher();
    }

    public IntervalAddTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    void addWatcher() {

        this.addTextChangedListener(new SeparatorWatcher());
    }

    class SeparatorWatcher implements TextWatcher {

        /**
         * Length before the change, recorded in beforeTextChanged and compared with afterLength to
         * tell an insert from a delete.
         */
        int beforeLength = 0;

        int afterLength = 0;

        int cursorPos = 0;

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

            // This assignment also runs in the nested call that setFormatted triggers, so by the
            // time the cursor is clamped afterLength holds the reformatted length.
            afterLength = s.length();
            // setText inside setFormatted fires this watcher again; this check ends that nested
            // call before it reformats.
            if (selfChanging) {
                return;
            }

            // A change that leaves the length the same, such as replacing one character with
            // another, is not reformatted.
            if (beforeLength < afterLength) {
                cursorPos = getSelectionEnd();
                setFormatted(s.toString());
                // Example: typing 5 after "1234" gives cursor 5 and the text "1234 5"; 5 % 5 is 0,
                // so the cursor moves to 6, after the 5.
                if (cursorPos % (groupSize + 1) == 0) {
                    setSelection(clampCursor(cursorPos + 1));
                } else {
                    setSelection(clampCursor(cursorPos));
                }

            } else if (beforeLength > afterLength) {
                cursorPos = getSelectionEnd();

                setFormatted(s.toString());

                // Example: deleting the 5 from "1234 5" leaves cursor 5 and the text "1234"; 5 % 5
                // is 0, so the cursor moves to 4 at the end.
                if (cursorPos % (groupSize + 1) == 0) {
                    setSelection(clampCursor(cursorPos - 1));
                } else {
                    setSelection(clampCursor(cursorPos));
                }
            }
        }

        /**
         * Keeps the cursor within 0 to afterLength, which by now is the length of the reformatted
         * text.
         */
        private int clampCursor(int pos) {
            if (pos < 0) {
                return 0;
            } else if (pos > afterLength) {
                return afterLength;

            }

            return pos;
        }

        private void setFormatted(String str) {
            selfChanging = true;
            setText(insertSeparators(str));
            selfChanging = false;
        }

        private String insertSeparators(String str) {
            // All separators are stripped first so that old spaces don't shift the grouping; for
            // example, "12345678 9" becomes "123456789" and then "1234 5678 9".
            String tmp = removeSeparator(str);

            StringBuilder ret = new StringBuilder();
            int len = tmp.length();
            for (int i = 0; i < len; i += groupSize) {
                int end = i + groupSize;
                if (end > len) {
                    end = len;
                }
                ret.append(tmp.subSequence(i, end));
                // No separator follows the last group, even when that group is full.
                if (end < len) {
                    ret.append(separator);
                }
            }

            return ret.toString();
        }
    }

    /**
     * Removes every occurrence of the separator; the indexOf check only skips the replace when no
     * separator is present.
     */
    public String removeSeparator(String str) {

        int sepStart = str.indexOf(separator);
        if (sepStart != -1) {
            str = str.replace(separator, "");
        }
        return str;

    }


    @Override
    public String toString() {

        // Callers get the characters without grouping, for example "12345678" for a displayed
        // "1234 5678".
        return this.removeSeparator(this.getText().toString());
    }
}
