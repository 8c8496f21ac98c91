/*
 * Empty view interface used as WhiteWebviewBiz's type parameter.
 */
package com.dalvario.app.webview;

public interface WebviewActivityView {

}
