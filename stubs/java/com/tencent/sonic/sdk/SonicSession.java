// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk), which is not served here.
// A page session that would preload and cache a web page. This build loads pages straight from
// the WebView, so a session only carries its client until it is destroyed.
package com.tencent.sonic.sdk;

public class SonicSession {
    private SonicSessionClient sessionClient = new SonicSessionClient();

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    public void destroy() {
        sessionClient = null;
    }
}
