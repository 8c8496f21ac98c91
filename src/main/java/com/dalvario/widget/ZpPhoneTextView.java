/*
 * Formats the shown text as a phone number in 3-4-4 groups by rebuilding it with spaces at indexes
 * 3 and 8 whenever the text changes. getPhoneText returns the text with all whitespace removed.
 * The TextWatcher methods are empty; all formatting happens in the onTextChanged override.
 */
package com.dalvario.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZpPhoneTextView extends AppCompatTextView implements TextWatcher {
    public ZpPhoneTextView(Context context) {
        super(context);
    }

    public ZpPhoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZpPhoneTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if(text!=null && text.length() != 0){
            StringBuilder sb = new StringBuilder();

            // 按 3-4-4 的格式插入空格
            for (int i = 0; i < text.length(); i++) {
                // Spaces are dropped except at indexes 3 and 8. After the 4th or 9th character is
                // appended, a space is inserted before it if missing. For example, "13812345678"
                // becomes "138 1234 5678".
                if(i == 3 || i == 8 || text.charAt(i) != ' '){
                    sb.append(text.charAt(i));
                    if(sb.length() == 4 || sb.length() == 9){
                        if(sb.charAt(sb.length()-1) != ' '){
                            sb.insert(sb.length()-1, ' ');
                        }
                    }
                }
            }

            // setText runs only when the result differs, so the re-entrant onTextChanged it
            // triggers stops once the text is already formatted.
            if (!sb.toString().equals(text.toString())) {
                if (start < sb.length()) {
                    sb.charAt(start);
                }
                setText(sb.toString());
            }
        }
    }

    public String getPhoneText(){
        return stripSpaces(getText().toString());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private String stripSpaces(String s) {
        String phoneNo = "";
        if (s != null) {
            // 去除空格换行符
            Pattern p2 = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m2 = p2.matcher(s);
            if (m2.find()) {
                phoneNo = m2.replaceAll("");
            }
        }
        return phoneNo;
    }

}
