package com.dalvario.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * MD5 of the UTF-8 text as 32 lower-case hex digits (leading zeros kept); the 16-digit form is digits 9 to 24.
 */
public class Md5UtilTest {

    @Test
    public void encodeAndEncrypt16MatchKnownDigests() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.encode(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.encode("abc"));
        assertEquals("b385a2e1d8c276521b4459a5b29a3f25", Md5Util.encode("打工圈"));
        assertEquals("0da2d4e514fc1e6b05c4677d59d3fd28", Md5Util.encode("cal_share_click2019-06-30"));
        // Digits 9 to 24 of the full digest: "900150983cd24fb0d6963f7d28e17f72" gives
        // "3cd24fb0d6963f7d".
        assertEquals("3cd24fb0d6963f7d", Md5Util.encrypt16("abc"));
        assertEquals("d8c276521b4459a5", Md5Util.encrypt16("打工圈"));
    }
}
