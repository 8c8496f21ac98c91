/*
 * Callback pair reporting completion and passing a single message string.
 */
package com.dalvario.dgq.listener;

public interface OnStatusListener {
	public void onComplete();
	public void onMessage(String message);
}
