/*
 * Turns an IPv4 address packed into a number into dotted text, lowest byte first; both methods
 * print the bytes in the same order.
 */
package com.dalvario.app.test;

public class NetworkFormatUtil {

  public static String formatIpFromLong(long address) {
    int[] octets = new int[4];
    // Shift binds tighter than &, so each octet is (address >> n) & 0xFF.
    octets[0] = ((int) (0xFF & address >> 24));
    octets[1] = ((int) (0xFF & address >> 16));
    octets[2] = ((int) (0xFF & address >> 8));
    octets[3] = ((int) (address & 0xFF));
    return new StringBuilder().append(Integer.toString(octets[3])).append(".")
        .append(Integer.toString(octets[2])).append(".")
        .append(Integer.toString(octets[1])).append(".")
        .append(Integer.toString(octets[0])).toString();
  }

  public static String formatIpFromInt(int address) {
    return new StringBuilder().append(address & 0xFF).append(".").append(0xFF & address >> 8)
        .append(".").append(0xFF & address >> 16).append(".").append(0xFF & address >> 24)
        .toString();
  }

}
