/*
 * Static helpers for checking and decorating user input: null-to-empty and trimmed length, a
 * letters-and-digits check, a length check for ID numbers, a Luhn check-digit test for bank card
 * numbers, and appending styled or clickable spans to a TextView. The validators feed each other:
 * isIdCard calls isAlphaNumeric first, and isValidBankCard recomputes the last digit with
 * calcLuhnCheckDigit. The span helpers size their spans with getDisplayLength.
 */
package com.dalvario.modules.licai.Common.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dalvario.dgq.postList.adapter.LinkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
	/**
	 * Null counts as empty, so a null input gives 0; with trim set, surrounding whitespace is not
	 * counted.
	 */
	public static int getDisplayLength(String input, boolean trim) {
		input = nullToEmpty(input);
		if (trim) {
			return trimText(input).length();
		} else {
			return input.length();
		}
	}

	public static String nullToEmpty(String input) {
		if (input == null) {
			return "";
		} else {
			return input;
		}
	}

	public static String trimText(String input) {
		input = nullToEmpty(input);
		return input.trim();
	}

	/**
	 * Tests each character on its own against a digit pattern and an ASCII-letter pattern, so any
	 * space, symbol or non-ASCII letter gives false. An empty string skips the loop and returns
	 * true.
	 */
	public static boolean isAlphaNumeric(String id) {
		if(id==null){
			return false;
		}
		String nw = "[0-9]*";
		String nb = "[a-zA-Z]";
		Pattern pNW = Pattern.compile(nw);
		Pattern pNB = Pattern.compile(nb);
		for (int i = 0; i < id.length(); i++) {
			Matcher mNW = pNW.matcher(id.substring(i, i + 1));
			Matcher mNB = pNB.matcher(id.substring(i, i + 1));
			if (mNW.matches() || mNB.matches()) {
				continue;
			} else {
				return false;
			}
		}

		// Any string that passes gets recorded here, whatever its length.
		validIdCard = id;
		return true;
	}

	/**
	 * Holds the last string that passed isAlphaNumeric or isIdCard; it starts empty.
	 */
	private static String validIdCard = "";

	/**
	 * Accepts only ASCII letters and digits with a total length of exactly 15 or 18. Null and
	 * empty strings fail.
	 */
	public static boolean isIdCard(String idCard) {
		if(!isAlphaNumeric(idCard)){//判断是否为数字英文组合
			return false;
		}
		idCard = nullToEmpty(idCard);
		int idLen=idCard.length();
		if(15==idLen){
			validIdCard = idCard;
			return true;
		}
		if(18==idLen){
			validIdCard = idCard;
			return true;
		}
		return false;
		
	}

	
	 /** 
     * 验证银行卡是否有效 
     * @param cardNo 
     * @return true 有效；false 无效 
     */  
    public static boolean isValidBankCard(String cardNo) {  
        // The last character is treated as the check digit and compared with the digit computed
        // from all the characters before it. A one-character input leaves an empty prefix, which
        // yields 'N' and so false.
        boolean flag = false;  
        if (cardNo == null || cardNo.equals("")) {  
            flag = false;  
        } else {  
            //非空验证  
            char bit = calcLuhnCheckDigit(cardNo.substring(0, cardNo.length()-1));  
            if (bit == 'N'){  
                flag = false;  
            } else {  
                if (cardNo.charAt(cardNo.length()-1)==bit) {  
                    flag = true;  
                } else {  
                    flag = false;  
                }  
            }  
        }  
        return flag;  
    }  
  
      
      
	/** 
     *  Luhn校验规则 
     *  16位银行卡号(19位通用):  
     *  1.将未带校验位的 15（或18）位卡号从右依次编号 1 到 15（18），位于奇数位号上的数字乘以 2 
     *  2.将奇位乘积的个十位全部相加，再加上所有偶数位上的数字 
     *  3.将加法和加上校验位能被 10 整除。 
     */  
    private static char calcLuhnCheckDigit(String number) {  
        if(number==null||number.trim().length()==0){  
            return 'N';  
        }  
        if(!number.matches("\\d+")){//判断是否为数字  
            return 'N';  
        }  
        char[] chars = number.trim().toCharArray();  
        int sum = 0;  
        for (int i = chars.length-1,j = 0; i >=0; i--,j++) {  
            int k = chars[i]-'0';//将ASCII的数字转换为数字0-9  
            if(j%2==0){// 偶数位  
                k *= 2;  
                // Sums the two digits of a doubled value: 8 doubles to 16, which becomes 1+6=7.
                k = k/10 + k%10;   
            }  
            sum += k;  
        }  
        int m = sum % 10; 
        // A sum already divisible by 10 needs the check digit '0', not 10.
        return m==0?'0':(char)(10-m+'0');  
    }  
    
       
	/**
	 * The absolute-size span runs from 0 to the trimmed length, and an empty string appends
	 * nothing.
	 */
	public static void appendSizedText(TextView tv, String text, int size) {
		if(!"".equals(text)){
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new AbsoluteSizeSpan(size), 0,
				getDisplayLength(text, true),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
		}
	}

	public static void appendSizedTextCopy(TextView tv, String text, int size) {
		if(!"".equals(text)){
			SpannableString spannableString = new SpannableString(text);
			spannableString.setSpan(new AbsoluteSizeSpan(size), 0,
					getDisplayLength(text, true),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.append(spannableString);
		}
	}

	/**
	 * The style argument is passed to StyleSpan, such as Typeface.BOLD.
	 */
	public static void appendStyledText(TextView tv, String text, int style) {
		if(!"".equals(text)){
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new StyleSpan(style), 0,
				getDisplayLength(text, true),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
		}
	}

	/**
	 * 
	 * @param tv
	 * @param context
	 * @param text 
	 *            显示信息的全部内容
	 * @param clickableText
	 *            需要文本变色的内容
	 * @param linkSpan1
	 *            text的点击处理,若不需要可为NULL
	 * @param linkSpan2
	 *            clickableText的点击处理,若不需要可为NULL
	 */
	public static void setClickableText(TextView tv, Context context,
			String text, String clickableText, LinkSpan linkSpan1,LinkSpan linkSpan2) {
		if(text==null){
			return;
		}
		// LinkLinkMovementMethod must be set for the click spans to receive touches.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString ss1 = new SpannableString(text);
		if(linkSpan1!=null){
			ss1.setSpan(linkSpan1, 0, text
					.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// When clickableText is null, the method returns before setText, so the TextView keeps its
		// old content.
		if(clickableText==null){
			return;
		}
		SpannableString ss2 = new SpannableString(clickableText);
		if(linkSpan2!=null){
			ss2.setSpan(linkSpan2, 0, clickableText
					.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(ss1);
		tv.append(ss2);
	}
	
}
