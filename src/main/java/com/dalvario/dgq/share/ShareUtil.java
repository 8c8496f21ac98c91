package com.dalvario.dgq.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * QQ 登录、分享回调里用的提示：结果对话框、在主线程弹出的 Toast，以及关闭最后一个结果对话框。
 */
public class ShareUtil {

	private static Dialog resultDialog;

	public static void showResultDialog(Context context, String msg, String title) {
		if (context == null || msg == null) {
			return;
		}
		// Only one result dialog is kept. The previous one is closed first, so a new result never
		// stacks over an old one.
		dismissDialog();
		resultDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton("知道了", null).create();
		resultDialog.show();
	}

	public static void toastMessage(final Activity activity, final String message) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void dismissDialog() {
		if (resultDialog != null && resultDialog.isShowing()) {
			resultDialog.dismiss();
		}
		// The field is cleared even when the dialog is not showing, so the static reference stops
		// holding the dialog and its Context.
		resultDialog = null;
	}
}
