/*
 * Stores settings for a progress ring: progress, a 50dp size converted to pixels, a 2000 duration,
 * start angle, border colors, a back-key cancel flag and a message.
 */
package com.dalvario.app.webservice.widget;

import android.content.Context;

import com.dalvario.dgq.base.DensityUtil;

public class CProgressDialog {
	/**
	 * 进度条进度
	 */
	private int progress = 0;

	/**
	 * 半径
	 */
	private int size = 0;

	/**
	 * 持续时间
	 */
	private int duration = 2000;

	/**
	 * 起始角度
	 */
	private int startAngle = 0;
	/**
	 * 进度条外边框颜色数组
	 */
	String[] colors = { "#7f000000", "#dc001d52","#dcff4a41" };

	/**
	 * 是否允许点击返回键消失,默认不允许
	 */
	private boolean cancelable = false;

	/**
	 * dialog 内容
	 */
	private String message = "";

	private Context context;

	public CProgressDialog(Context context) {
		this.context = context;
		progress = 0;
		size = DensityUtil.dp2px(50.0F);
		
	}
}
