/*
 * Builds a centered Toast from the application context, with a custom layout of an icon, a message
 * and a background image. setMessage, setIcon and setShowDuration each return the toast, so calls
 * can be chained before show().
 */
package com.dalvario.dgq.postList;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;

public class AttentionToast extends Toast {
	private Context context;
	private View view;
	private TextView textView;
	private ImageView iconView;

	@SuppressWarnings("deprecation")
	public AttentionToast() {
		super(BaseApp.getInstance());
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		context = BaseApp.getInstance();
		view = LayoutInflater.from(context).inflate(
				R.layout.channel_attention_layout, null);
		iconView = (ImageView) view.findViewById(R.id.iv_toast_img);
		textView = (TextView) view.findViewById(R.id.tv_toast_txt);

		ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
		// Queues the background redraw through the icon view, so it runs later on the main thread
		// rather than during construction.
		iconView.post(new Runnable() {
			@Override
			public void run() {
				iv_bg.invalidate();
			}
		});

		this.setGravity(Gravity.CENTER, 0, 0);
		this.setView(view);
	}

	public AttentionToast setMessage(String text) {
		textView.setText(text);
		return this;
	}

	/**
	 * res must be a drawable resource id; it replaces whatever icon the layout declared.
	 */
	public AttentionToast setIcon(int res) {
		iconView.setImageResource(res);
		return this;
	}

	/**
	 * Accepts Toast.LENGTH_SHORT or Toast.LENGTH_LONG, as Toast.setDuration does.
	 */
	public AttentionToast setShowDuration(int time) {
		this.setDuration(time);
		return this;
	}
}
