/*
 * Rounds floats, doubles and numeric strings with BigDecimal half-up rounding, to two decimal
 * places, or to one in getDouble1Bit. It also divides two doubles to a two-place quotient. The
 * methods are static and independent and share no state.
 */
package com.dalvario.common.utils;

import java.math.BigDecimal;

public class AccurateUtil {

    /**
     * 保留小数 decryptPrice
     */
    public static float getFloat(float tmpFloat) {
        // new BigDecimal(float) takes the exact binary value of the argument, so 3.14159f becomes
        // 3.14.
        BigDecimal decryptPrice = new BigDecimal(tmpFloat);
        decryptPrice = decryptPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        return decryptPrice.floatValue();
    }

    public static String getFloat(String tmpFloat) {
        // parseDouble throws NumberFormatException on non-numeric text; valueOf then uses the
        // double's shortest decimal string, so "2.675" rounds to 2.68.
        BigDecimal decryptPrice = BigDecimal.valueOf(Double.parseDouble(tmpFloat));
        decryptPrice = decryptPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        // String concatenation drops trailing zeros: "2.5" yields "2.5", not "2.50".
        return (float) decryptPrice.doubleValue() + "";
    }

    public static double getDouble(Double tmpDouble) {
        BigDecimal decryptDouble = BigDecimal.valueOf(tmpDouble);
        decryptDouble = decryptDouble.setScale(2, BigDecimal.ROUND_HALF_UP);
        return decryptDouble.doubleValue();
    }

    public static String getDouble(String tmpDouble) {
        BigDecimal decryptDouble = BigDecimal.valueOf(Double.parseDouble(tmpDouble));
        decryptDouble = decryptDouble.setScale(2, BigDecimal.ROUND_HALF_UP);
        return decryptDouble.doubleValue() + "";
    }

    public static double getDouble1Bit(Double tmpDouble) {
        BigDecimal decryptDouble = BigDecimal.valueOf(tmpDouble);
        decryptDouble = decryptDouble.setScale(1, BigDecimal.ROUND_HALF_UP);
        return decryptDouble.doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，精确到小数点后两位，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @return 两个参数的商
     */
    public static float divide(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // divide(10, 3) yields 3.33; a zero divisor throws ArithmeticException.
        BigDecimal b3 = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP);
        return (float) b3.doubleValue();
    }
}
