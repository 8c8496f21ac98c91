package com.dalvario.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The news key is the first group of the first match; no match gives "".
 */
public class RegexUtilTest {

    /**
     * The greedy ".*" reaches the last "/" before the key. The unescaped "." before "html" matches
     * any character.
     */
    private static final String NEWS_URL_PATTERN = "/.*/(\\w+).html.*";

    @Test
    public void firstGroupOfFirstMatch() {
        assertEquals("180614123456789",
                RegexUtil.getSubUtilSimple("https://news.example/mobile/180614123456789.html?qid=abc", NEWS_URL_PATTERN));
        assertEquals("a_b2", RegexUtil.getSubUtilSimple("/x/y/a_b2.html", NEWS_URL_PATTERN));
        assertEquals("", RegexUtil.getSubUtilSimple("https://news.example/index.php?id=1", NEWS_URL_PATTERN));
    }
}
