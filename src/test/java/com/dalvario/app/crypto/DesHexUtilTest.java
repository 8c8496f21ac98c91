package com.dalvario.app.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Each byte becomes two lower-case hex digits, so the hex string can be read back two digits a
 * byte.
 */
public class DesHexUtilTest {

    @Test
    public void bytesBelowSixteenKeepTheirLeadingZero() {
        assertEquals("000f10ff", DesHexUtil.toHexString(new byte[]{0, 15, 16, (byte) 0xff}));
    }
}
