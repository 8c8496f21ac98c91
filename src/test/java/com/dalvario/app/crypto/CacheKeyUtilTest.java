package com.dalvario.app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * Cache keys and password digests are the 32-character lower-case hex MD5 of the UTF-8 text.
 */
public class CacheKeyUtilTest {

    @Test
    public void keyIsLowerCaseHexMd5() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CacheKeyUtil.encode(""));
        // Fixed digests check the algorithm and the lower-case hex form, not only that output is
        // stable.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CacheKeyUtil.encode("abc"));
        // UTF-8 text, stable for the same input, different for another input
        assertEquals(CacheKeyUtil.encode("打工圈"), CacheKeyUtil.encode("打工圈"));
        // 16 bytes as hex, even for multi-byte UTF-8 input.
        assertEquals(32, CacheKeyUtil.encode("打工圈").length());
        // The two inputs differ only in their last character.
        assertNotEquals(CacheKeyUtil.encode("dagongquan1jll_towntalk/list1"), CacheKeyUtil.encode("dagongquan1jll_towntalk/list2"));
    }
}
