package com.dalvario.app.test;

/**
 * Converts IPv4 addresses stored low byte first, as Android's Wi-Fi APIs return them, into dotted
 * text.
 */
public class NetworkFormatUtil {

  public static String formatIpFromLong(long paramLong) {
    int[] arrayOfInt = new int[4];
    arrayOfInt[0] = ((int) (0xFF & paramLong >> 24));
    arrayOfInt[1] = ((int) (0xFF & paramLong >> 16));
    arrayOfInt[2] = ((int) (0xFF & paramLong >> 8));
    arrayOfInt[3] = ((int) (paramLong & 0xFF));
    return new StringBuilder().append(Integer.toString(arrayOfInt[3])).append(".")
        .append(Integer.toString(arrayOfInt[2])).append(".")
        .append(Integer.toString(arrayOfInt[1])).append(".")
        .append(Integer.toString(arrayOfInt[0])).toString();
  }

  /**
   * Same byte order as formatIpFromLong. Masking after each shift keeps a negative int from
   * sign-extending into the high octet.
   */
  public static String formatIpFromInt(int paramInt) {
    return new StringBuilder().append(paramInt & 0xFF).append(".").append(0xFF & paramInt >> 8)
        .append(".").append(0xFF & paramInt >> 16).append(".").append(0xFF & paramInt >> 24)
        .toString();
  }

}
