/*
 * Number rounding and formatting helpers. Most of them round half-up to a fixed number of decimals
 * through BigDecimal, and the float versions return 0 instead of NaN or infinity.
 */
package com.dalvario.app.util;

import com.dalvario.common.utils.TextUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtil {

	// float转成只保留两位小数的float值
	public static float roundToTwoDecimals(float num) {
		if (Float.isNaN(num)) {
			return 0f;
		}
		// Going through the float's own decimal text keeps 0.145f as 0.145, which rounds to 0.15.
		// Widening it directly would give 0.14499999..., which rounds to 0.14.
		String numS = String.valueOf(num);
		double numD = Double.parseDouble(numS);

		if(Double.isInfinite(numD)||Double.isNaN(numD)){
			return 0f;
		}
		BigDecimal b = BigDecimal.valueOf(numD);
		float f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		if(Float.isNaN(f)){
			return 0f;
		}
		return f;
	}

	public static float roundToOneDecimal(float num) {
		if (Float.isNaN(num)) {
			return 0f;
		}
		String numS = String.valueOf(num);
		double numD = Double.parseDouble(numS);

		if(Double.isInfinite(numD)||Double.isNaN(numD)){
			return 0f;
		}
		BigDecimal b = BigDecimal.valueOf(numD);
		float f = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		if(Float.isNaN(f)){
			return 0f;
		}
		return f;
	}

	public static String formatToTwoDecimals(String str) {
		if (TextUtil.isEmpty(str)) {
			return "";
		}
		double dbStr = Double.parseDouble(str);
		BigDecimal b = BigDecimal.valueOf(dbStr);
		// The result passes through float, so "3" becomes "3.0" and "2.5" stays "2.5", not "2.50".
		// Non-numeric text throws NumberFormatException.
		str = (float) b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
		return str;
	}

	public static double roundDoubleToTwoDecimals(Double num) {
		BigDecimal b = BigDecimal.valueOf(num);
		double f = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		f = Double.valueOf(f);
		return f;
	}

	public static boolean isNumeric(String str) {
		// Accepts "-1.5", "+3" and ".5". Rejects "1.", exponents and the empty string.
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
	}

	//A除以B
	public static float divideToFloat(double numA, double numB) {
		//先将两数转换成BigDecimal格式
		BigDecimal num1 = new BigDecimal(Double.toString(numA));
		// A zero divisor throws ArithmeticException. 1 divided by 3 gives 0.33.
		BigDecimal num2 = new BigDecimal(Double.toString(numB));
		//因为divide中有多种重载方法,这里要指定结果保留几位小数，结果的四舍五入类型 如 divide(BigDecimal divisor, int scale, int roundingMode)
		return (float) num1.divide(num2,2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String formatDecimal(Double value) {
		// Drops trailing zeros, so 2.50 gives "2.5" and 3.0 gives "3". It uses DecimalFormat's
		// default half-even rounding, so 0.125 gives "0.12", and the decimal separator follows the
		// default locale.
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		return decimalFormat.format(value);
	}
}
