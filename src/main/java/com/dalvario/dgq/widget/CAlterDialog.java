/*
 * Builds modal confirm/message dialogs from custom layouts and reports which button was pressed
 * through a callback. Every public show method ends in one of three builders, which create an
 * AlertDialog, show it, install a layout in its window and wire the title, message and buttons. A
 * button press posts its result code to a ResultHandler instead of calling the listener directly,
 * so the listener runs in a later message on the thread that built the dialog. The three builders
 * differ in layout choice, width, what Back or a cancel does, and whether the dialog is returned.
 */
package com.dalvario.dgq.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义对话框
 * 
 *
 */
public class CAlterDialog{
	/**
	 * Used for the builder, resources and screen metrics; showDialogWithButtons and createDialog
	 * also cast it to Activity, so callers of those must pass an Activity.
	 */
	Context context=null;
	public CAlterDialog(Context context){
		this.context=context;
	}
	
	/**
	 * An empty title keeps the layout's own title text, and the non-empty cancel label makes the
	 * second button visible.
	 */
	public void showConfirm(String text, ResultCallback listener){		
		showDialogWithButtons("",text,"确定","取消",listener);
	}
	
	/**
	 * Only types 0, 1 and 4 show anything; any other value returns without a dialog. The empty
	 * cancel label hides the cancel button, so confirm is the only way to report a result.
	 */
	public void showTypedMessage(int type, String message, String confirmButtonText, ResultCallback listener){
		if (type==0){
			showDialogWithButtons("温馨提示！",message,confirmButtonText,"",listener);
		}else if (type==1){
			showDialogWithButtons("本期规则！",message,confirmButtonText,"",listener);
		}else if (type==4){
			showDialogWithButtons("如何设置月工资小时数",message,confirmButtonText,"",listener);
		}
	}
	
	public void showTypedMessageWithCancel(int type, String message, String confirmButtonText, String cancelButtonText, ResultCallback listener){
		if (type==0){
			showDialogWithButtons("温馨提示！",message,confirmButtonText,cancelButtonText,listener);
		}else if (type==1){
			showDialogWithButtons("本期规则！",message,confirmButtonText,cancelButtonText,listener);
		}else if(type==2){
			showDialogWithButtons("温馨提示！",message,confirmButtonText,cancelButtonText,listener);
		}else if(type==3){//企业样式对话框
			// "3" is not a title here: the builder reads it as the company layout and leaves that
			// layout's title unset.
			showDialogWithButtons("3",message,confirmButtonText,cancelButtonText,listener);
		}
	}
	
	public void showMessage(String message, String confirmButtonText, String cancelButtonText, ResultCallback listener){
		showDialogWithButtons("",message,confirmButtonText,cancelButtonText,listener);
	}
	
	/**
	 * Type doubles as the title text: "2" and "3" pick the chat and company layouts, anything else
	 * the standard one, and every non-empty value except "3" is written into the title view.
	 */
	public void showDialogWithButtons(String type, String message, String confirmButtonText, String cancelButtonText, ResultCallback listener){
		final ResultCallback mListener=listener;
		final ResultHandler handler=new ResultHandler(mListener);
		final AlertDialog dialog= new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);
		// Showing is skipped while the Activity finishes; the window setup below still runs on the
		// unshown dialog.
		if(!((Activity) context).isFinishing()
				&& !((Activity) context).isFinishing()) dialog.show();
		// Content is installed after show(), because AlertDialog sets up its own layout when first
		// shown and would replace a view set earlier.
		Window window = dialog.getWindow(); 
		if(type.equals("2")){//发起聊天相关对话框
			window.setContentView(R.layout.dgq_c_alter_dialog_chat); 
		}else if(type.equals("3")){//企业样式
			window.setContentView(R.layout.dgq_c_alter_dialog_company); 
		}else{
			window.setContentView(R.layout.dgq_c_alter_dialog); 
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes 90% of the screen width, e.g. 1080 px gives (int)(1080 * 0.9) = 972 px.
		lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.9);
		window.setAttributes(lp);
		TextView dialogTitle = (TextView)window.findViewById(R.id.tv_dialog_title);
		if (type!=null && !type.equals("") && !type.equals("3")){
			dialogTitle.setText(type);
		}
		TextView dialogText = (TextView)window.findViewById(R.id.tv_dialog_text);
		dialogText.setText(message);
		TextView confirmButton = (TextView)window.findViewById(R.id.btn_comm_confrim);
		TextView cancelButton = (TextView)window.findViewById(R.id.btn_comm_cancle);
		confirmButton.setText(confirmButtonText);
		// An empty cancel label hides the button and leaves it without a listener, so it can never
		// send -1.
		if(cancelButtonText.equals("")) cancelButton.setVisibility(View.GONE);
		else{
			cancelButton.setText(cancelButtonText);
			window.findViewById(R.id.btn_comm_cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View arg0) {
					SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
					// Cancel sends -1 and confirm sends 0; the message is handled after this click
					// returns, so the dialog is already cancelled when the listener runs.
					handler.sendEmptyMessage(-1);
					dialog.cancel();
				}
			});
		}
		window.findViewById(R.id.btn_comm_confrim).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
				handler.sendEmptyMessage(0);
				dialog.cancel();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
				// Back cancels here without sending a result, so the listener hears nothing;
				// returning false still lets default key handling run.
				if(keyCode == KeyEvent.KEYCODE_BACK) dialog.cancel();
				return false; 
			}
		});
	}
	
	/**
	 * Uses the standard layout and default width. The buttons dismiss the dialog after sending their
	 * result; every cancel of it (Back, a touch outside) fires the cancel listener below.
	 */
	public void showDialogOnCancel(String type, String message, String confirmButtonText, String cancelButtonText, ResultCallback listener){
		final ResultCallback mListener=listener;
		final ResultHandler handler=new ResultHandler(mListener);
		final AlertDialog dialog= new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);
		if (dialog!=null) dialog.show();
		Window window = dialog.getWindow(); 
		// Unlike the other builders, the type never selects a layout here and the width is left at
		// the dialog default.
		window.setContentView(R.layout.dgq_c_alter_dialog); 
		TextView dialogTitle = (TextView)window.findViewById(R.id.tv_dialog_title);
		if (type!=null && !type.equals("") && !type.equals("3")){
			dialogTitle.setText(type);
		}
		TextView dialogText = (TextView)window.findViewById(R.id.tv_dialog_text);
		dialogText.setText(message);
		TextView confirmButton = (TextView)window.findViewById(R.id.btn_comm_confrim);
		TextView cancelButton = (TextView)window.findViewById(R.id.btn_comm_cancle);
		confirmButton.setText(confirmButtonText);
		if(cancelButtonText.equals("")) cancelButton.setVisibility(View.GONE);
		else{
			cancelButton.setText(cancelButtonText);
			window.findViewById(R.id.btn_comm_cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View arg0) {
					SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
					handler.sendEmptyMessage(-1);
					// dismiss() is used instead of cancel() so the cancel listener below does not
					// send a second -1 after the button's own result.
					dialog.dismiss();
				}
			});
		}
		window.findViewById(R.id.btn_comm_confrim).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
				handler.sendEmptyMessage(0);
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dia) {
				// Covers Back and any other cancel of the dialog, reporting them to the listener
				// as -1, the same code as the cancel button.
				handler.sendEmptyMessage(-1);
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Same setup as showDialogWithButtons, but Back also reports -1 and the dialog is returned
	 * already shown, so a caller can dismiss it from code.
	 */
	@SuppressWarnings("deprecation")
	public AlertDialog createDialog(String type, String message, String confirmButtonText, String cancelButtonText, ResultCallback listener){
		final ResultCallback mListener=listener;
		final ResultHandler handler=new ResultHandler(mListener);
		final AlertDialog dialog= new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);
		if(!((Activity) context).isFinishing() && !((Activity) context).isFinishing()) dialog.show();
		Window window = dialog.getWindow(); 
		if(type.equals("2")){//发起聊天相关对话框
			window.setContentView(R.layout.dgq_c_alter_dialog_chat); 
		}else if(type.equals("3")){//企业样式
			window.setContentView(R.layout.dgq_c_alter_dialog_company); 
		}else{
			window.setContentView(R.layout.dgq_c_alter_dialog); 
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.9);
		window.setAttributes(lp);
		TextView dialogTitle = (TextView)window.findViewById(R.id.tv_dialog_title);
		if (type!=null && !type.equals("") && !type.equals("3")){
			dialogTitle.setText(type);
		}
		TextView dialogText = (TextView)window.findViewById(R.id.tv_dialog_text);
		dialogText.setText(message);
		TextView confirmButton = (TextView)window.findViewById(R.id.btn_comm_confrim);
		TextView cancelButton = (TextView)window.findViewById(R.id.btn_comm_cancle);
		confirmButton.setText(confirmButtonText);
		if(cancelButtonText.equals("")) cancelButton.setVisibility(View.GONE);
		else{
			cancelButton.setText(cancelButtonText);
			window.findViewById(R.id.btn_comm_cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View arg0) {
					SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
					handler.sendEmptyMessage(-1);
					dialog.cancel();
				}
			});
		}
		window.findViewById(R.id.btn_comm_confrim).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View arg0) {
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
				handler.sendEmptyMessage(0);
				dialog.cancel();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					handler.sendEmptyMessage(-1);
					dialog.cancel();
				} 
				return false; 
			}
		});
		return dialog;
	}
	
	/**
	 * Receives 0 for the confirm button, -1 for cancel.
	 */
	public static interface ResultCallback{
		/**
		 * Called once per button press with the message code, 0 for confirm and -1 for cancel.
		 */
		public void onAlterResult(int result);
	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that creates it,
	 * so builders must run on a thread with a Looper, normally the UI thread.
	 */
	static class ResultHandler extends Handler{
		/**
		 * Must be non-null whenever a button can be pressed, because handleMessage calls it
		 * without a check.
		 */
		private ResultCallback listener;
		
		public ResultHandler(ResultCallback listener){
			this.listener=listener;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the result code unchanged from sendEmptyMessage.
			listener.onAlterResult(msg.what);
		}
	}
}
