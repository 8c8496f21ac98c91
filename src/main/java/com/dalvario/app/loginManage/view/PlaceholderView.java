/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.dalvario.app.loginManage.view;

public interface PlaceholderView {

}
