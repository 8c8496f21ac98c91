package com.dalvario.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * News titles are shown with full-width ASCII folded to half-width; empty/equal checks treat null safely.
 */
public class TextUtilTest {

    @Test
    public void full2halfFoldsFullWidthAsciiAndIdeographicSpace() {
        // The ideographic space U+3000 folds to an ASCII space. The other characters drop by
        // 0xFEE0, e.g. U+FF21 becomes U+0041.
        assertEquals("ABC abc 123!?", TextUtil.full2half("ＡＢＣ　ａｂｃ　１２３！？"));
        // U+FF01..U+FF5E map to U+0021..U+007E; the ends of the range included
        assertEquals("!~", TextUtil.full2half("\uFF01\uFF5E"));
        // full-width comma (U+FF0C) folds; Chinese characters and the ideographic full stop (U+3002) stay
        assertEquals("打工圈,你好。(ok)", TextUtil.full2half("打工圈，你好。（ｏｋ）"));
        assertEquals("", TextUtil.full2half(""));
        assertNull(TextUtil.full2half(null));
    }

    @Test
    public void emptyAndEqualsHandleNull() {
        assertTrue(TextUtil.isEmpty(null));
        assertTrue(TextUtil.isEmpty(""));
        // Whitespace is not trimmed, so a blank string is not empty.
        assertFalse(TextUtil.isEmpty(" "));
        assertTrue(TextUtil.equals(null, null));
        assertFalse(TextUtil.equals(null, "6001"));
        assertFalse(TextUtil.equals("6001", null));
        // Contents are compared, so a StringBuilder equals a String holding the same characters.
        assertTrue(TextUtil.equals("6001", new StringBuilder("6001")));
        assertFalse(TextUtil.equals("6001", "6002"));
    }
}
