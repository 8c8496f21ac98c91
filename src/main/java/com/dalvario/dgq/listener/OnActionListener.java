/*
 * Callback pair: a completion signal and a message carrying a tid.
 */
package com.dalvario.dgq.listener;

public interface OnActionListener {
	public void onComplete();
	public void onMessage(String tid);
}
