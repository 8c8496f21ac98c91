package com.dalvario.dgq.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Request signatures use the lower-case hex MD5 of the UTF-8 text and the bare host name of the URL.
 */
public class DigestUtilTest {

    @Test
    public void md5MatchesKnownDigests() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DigestUtil.getMd5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.getMd5("abc"));
        // Non-ASCII input checks that the text is hashed as UTF-8 bytes.
        assertEquals("b385a2e1d8c276521b4459a5b29a3f25", DigestUtil.getMd5("打工圈"));
        assertEquals("0da2d4e514fc1e6b05c4677d59d3fd28", DigestUtil.getMd5("cal_share_click2019-06-30"));
    }

    @Test
    public void hostDropsSchemeUserPortPathQueryAndFragment() {
        assertEquals("api.example", DigestUtil.getHostFromUrl("http://api.example/user/login?a=1"));
        assertEquals("api.example", DigestUtil.getHostFromUrl("https://u:p@api.example:8080/a/b#top"));
        assertEquals("finance.example", DigestUtil.getHostFromUrl("http://finance.example/"));
        // A port followed directly by a query, with no path, still leaves only the host.
        assertEquals("127.0.0.1", DigestUtil.getHostFromUrl("http://127.0.0.1:8765?x=1"));
        // With no scheme, the text before the first slash is the host.
        assertEquals("api.example", DigestUtil.getHostFromUrl("api.example/path"));
    }
}
