/*
 * Stores only the PlaceholderView and Context it is given, and defines no requests or behaviour of
 * its own.
 */
package com.dalvario.app.loginManage.biz;

import android.content.Context;

import com.dalvario.app.loginManage.view.PlaceholderView;
import com.dalvario.base.BaseBiz2;

public class LoginContextBiz extends BaseBiz2 {
	private Context context;
	private PlaceholderView view;
	public LoginContextBiz(PlaceholderView mleBindJjb, Context context) {
		this.view = mleBindJjb;
		this.context = context;
	}

}
