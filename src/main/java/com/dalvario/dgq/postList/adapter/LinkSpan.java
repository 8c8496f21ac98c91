/*
 * A ClickableSpan that hands both drawing and clicks to a SpanCallback, and records each click
 * with the Sensors Data tracker first.
 */
package com.dalvario.dgq.postList.adapter;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LinkSpan extends ClickableSpan {

	private final SpanCallback spanCallback;

	public LinkSpan(SpanCallback callback) {
		this.spanCallback = callback;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View widget) {
		SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		// With a null callback the click is still tracked but does nothing else.
		if (spanCallback != null) {
			spanCallback.onSpanClick(widget);
		}
	}

	@SuppressLint("ResourceType")
	@Override
	public void updateDrawState(TextPaint ds) {
		if (spanCallback != null) {
			spanCallback.onSpanStyle(ds);
		}
	}

	public interface SpanCallback {

		void onSpanStyle(TextPaint ds);

		void onSpanClick(View widget);

	}
}
