/*
 * Number helpers for backup data: two-decimal rounding, whole-number formatting and a digits-only
 * check.
 */
package com.dalvario.app.dbmanager.backup;

import com.dalvario.common.utils.TextUtil;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

	/**
	 * 浮点数处理 四舍五入（保留2位小数）
	 */
	public static float roundToTwoDecimals(float f) {
		if (Float.isNaN(f))
			return 0f;
		// Going through the float's decimal text rounds what is shown. 2.675f reads as "2.675" and
		// ends as 2.68, whereas widening the float would give 2.67499995… and then 2.67.
		double d = Double.parseDouble(String.valueOf(f));
		if (Double.isInfinite(d) || Double.isNaN(d))
			return 0;

		f= BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//4舍5入
		return Float.isNaN(f)?0:f;
	}
	
	public static String formatDouble(double doublenum){
		// 3.0 gives "3", and 3.5 gives "3.5".
		if(Math.round(doublenum)-doublenum==0){
			return String.valueOf((long)doublenum);
		}
		return String.valueOf(doublenum);
	}
	
	/**
	 * 判断非负整型数字 
	 * @param str 要判断的字符串
	 * @return 是否是数值
	 */
	public static boolean isDigitsOnly(String str){
		// Only ASCII digits count after trimming: " 12 " is true, while "-1" and "1.5" are false.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher numberStr;
		if(p!=null){
			if(!TextUtil.isEmpty(str)){
				numberStr = p.matcher(str.trim());
				if(numberStr.matches()){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
}
