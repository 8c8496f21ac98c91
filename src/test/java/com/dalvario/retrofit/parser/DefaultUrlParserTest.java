package com.dalvario.retrofit.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import okhttp3.HttpUrl;

/**
 * The domain URL of a DomainNameHub replaces scheme, host and port, and its path goes before the
 * request's path; the query stays.
 */
public class DefaultUrlParserTest {

    @Test
    public void domainReplacesHostAndPrefixesPath() {
        DefaultUrlParser parser = new DefaultUrlParser();
        HttpUrl url = HttpUrl.parse("https://jjbapi.dalvario.com/user/user_info?uid=3");
        // Scheme, host and port come from the domain, so https turns into http, and the query
        // stays.
        assertEquals("http://127.0.0.1:8080/user/user_info?uid=3",
                parser.parseUrl(HttpUrl.parse("http://127.0.0.1:8080"), url).toString());
        // The domain's path comes first and the request's path follows it.
        assertEquals("http://127.0.0.1:8080/dgq/v1/user/user_info?uid=3",
                parser.parseUrl(HttpUrl.parse("http://127.0.0.1:8080/dgq/v1/"), url).toString());
        // A null domain gives back an equal URL.
        assertEquals(url, parser.parseUrl(null, url));
    }
}
