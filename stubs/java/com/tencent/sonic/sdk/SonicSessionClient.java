// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk), which is not served here.
// The WebView side of a SonicSession. With no preloaded data, requestResource gives null so the
// WebView fetches the resource itself.
package com.tencent.sonic.sdk;

public class SonicSessionClient {

    public void pageFinish(String url) {
    }

    public Object requestResource(String url) {
        return null;
    }
}
