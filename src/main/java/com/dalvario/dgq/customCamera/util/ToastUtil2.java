/*
 * Shows short toasts through one lazily created Toast on the application context, reusing it so
 * each call swaps the text instead of stacking new toasts.
 */
package com.dalvario.dgq.customCamera.util;

import android.widget.Toast;

import com.dalvario.base.BaseApp;

public class ToastUtil2 extends Toast
{

	private static Toast toast = null;

	public static void showToast(CharSequence text)
	{
		if (toast == null)
		{
			toast = Toast.makeText(BaseApp.getInstance().getApplicationContext(), "", Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	protected ToastUtil2()
	{
		super(null);
	}

}
