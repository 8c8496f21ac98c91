package com.dalvario.dgq.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.animation.AnimationUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.base.ScreenInfo;
import com.dalvario.dgq.entity.enums.TopDialogColor;

/**
 * 常规弹窗，可及时关闭
 * 调用示例
 * 	1.mProgressDialog = new
		 * 	CProgressDialog(getActivity());
		 * 	2.mProgressDialog.showLoading("数据加载中。请稍候。。。");
		 *  关闭：mProgressDialog.dismiss();
		 *   
		 *  
 *
 */
public class CProgressDialog{
	private Context context;
	private Dialog dialog;
	/**
	 * Only set in the constructor and never read elsewhere in this class.
	 */
	private int pendingValue = 0;
	/**
	 * Height of the top banner, 50 dp in pixels.
	 */
	private int dialogHeight = 0;
	/**
	 * Delay in milliseconds before the auto-dismiss. It keeps the last value set, so later calls
	 * without a delay reuse it.
	 */
	private int dismissDelay = 2000;
	/**
	 * Index into colors. It keeps the last value, so showBlockingLoading and the showLoading*
	 * variants that don't set it reuse the previous color. A TopDialogColor ordinal of 3 or more
	 * would go past the array.
	 */
	private int colorIndex = 0;
	/**
	 * Never set to true within this class, so the compact branch below does not run.
	 */
	private boolean compact = false; 
	
	/**
	 * ARGB backgrounds. The leading byte is alpha, for example 7f is about half opaque.
	 */
	String[] colors = new String[]{"#7f000000","#dc001d52","#dcff4a41"};
	
	public CProgressDialog(Context context){
		this.context=context;
		this.pendingValue=0;
		this.dialogHeight = DensityUtil.dpToPx(50.0F);
	}
	
	
	/**
	 * Just check if the dialog is showing.
	 */
	public boolean isShowing(){
		if(this.dialog!=null){
			return dialog.isShowing();
		}
		else return false;
	}
	
	/***
	 * Show the loading dialog
	 * @param strMsg
	 * @return A instance of dialog
	 */
	public Dialog showLoading(String strMsg){
		this.colorIndex = 1;
		return showDialog(strMsg, false, true, true, true, false);
	}
	
	/***
	 * Show the loading dialog without progress bar
	 * @param strMsg
	 * @return A instance of dialog
	 */
	public Dialog showLoadingWithoutBar(String strMsg){
		this.colorIndex = 1;
		return showDialog(strMsg, false, true, true, false, false);
	}
	
	/***
	 * Show the dialog, and after delay ms it will disappear
	 * @param strMsg
	 * @param delay ms
	 * @return A instance of dialog
	 */
	public Dialog showLoadingWithDelay(String strMsg, int delay){
		this.colorIndex = 1;
		this.dismissDelay = delay;
		return showDialog(strMsg, false, true, true, true, false);
	}
	
	/***
	 * Show the dialog at top of the window with time and color
	 * @param strMsg
	 * @param delay ms
	 * @return A instance of dialog
	 */
	public Dialog showColoredLoading(String strMsg, int delay, TopDialogColor color){
		this.dismissDelay = delay;
		this.colorIndex = color.ordinal();
		return showDialog(strMsg, true, true, true, true, false);
	}
	
	/***
	 * Show the dialog at top of the window
	 * @param strMsg
	 * @param canOnTouchOutside
	 * @return A instance of dialog
	 */
	public Dialog showLoadingCancelable(String strMsg, boolean canOnTouchOutside){
		this.colorIndex = 1;
		return showDialog(strMsg, true, true, canOnTouchOutside, true, false);
	}
	
	/***
	 * Show a non-cancelable dialog that is canceled on touch outside
	 * @return A instance of dialog
	 */
	public Dialog showBlockingLoading(String strMsg){
		// Passes cancelable false, so Back does not close it. touchable true is what makes outside
		// touches cancel it.
		return showDialog(strMsg, false, false, true, true,true);
	}
	
	/***
	 * Loading with a progress bar
	 * @return A instance of dialog
	 */
	public Dialog showLoadingBar(String strMsg, boolean cancelable){
		return showDialog(strMsg, false, cancelable, false, true, false);
	}
	
	/***
	 * Loading with optional options
	 * @return A instance of dialog
	 */
	public Dialog showLoadingOptions(String strMsg, boolean cancelable,boolean canOnTouchOutside){
		return showDialog(strMsg, false, cancelable, canOnTouchOutside, true, false);
	}
	
	/***
	 * Loading with optional touchable
	 * @return A instance of dialog
	 */
	public Dialog showLoadingTouchable(String strMsg, boolean touchable){
		return showDialog(strMsg, false, true, true, true, touchable);
	}
	
	/***
	 * The core of the CProgressDialog
	 * @param strMsg
	 * @param topLayout
	 * @param cancelable
	 * @param cancelOnTouchOutside
	 * @param showProg
	 * @param touchable
	 * @return A instance of dialog
	 */
	public Dialog showDialog(String strMsg, boolean topLayout, boolean cancelable, boolean cancelOnTouchOutside, boolean showProg, boolean touchable){
		// Each call replaces the field, so dismiss() and isShowing() only see the newest dialog.
		// An earlier one is closed first.
		dismiss();
		dialog = new Dialog(context,  R.style.dialog);
		// Any failure while building is swallowed, and the dialog is returned possibly unshown.
		try {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			final View alterview = layoutInflater.inflate(R.layout.dgq_progress_dialog, null);
			TextView messageInfo = (TextView)alterview.findViewById(R.id.tv_msg);
			final ProgressBar mPro = (ProgressBar)alterview.findViewById(R.id.progressBar);
			LinearLayout ll = (LinearLayout) alterview.findViewById(R.id.ll_dialog);
			ll.setBackgroundColor(Color.parseColor(colors[this.colorIndex]));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(alterview);
			messageInfo.setText(strMsg);
			// The top banner spans the full screen width, sits 50 dp below the top and always
			// hides the progress bar. The showProg check below can show the bar again.
			if(topLayout){//To top
				mPro.setVisibility(View.GONE);
				ll.setBackgroundColor(Color.parseColor(colors[this.colorIndex]));
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				lp.x = 0;
				lp.y = DensityUtil.dpToPx(50.0F);//top position
				lp.width = ScreenInfo.getWidth();
				lp.height = this.dialogHeight;
				dialogWindow.setAttributes(lp);
				ll.setLayoutAnimation(AnimationUtil.createLayoutAnimation());
				// startAutoDismiss may start more than one timer per dialog. Each one closes
				// only the dialog it was started for.
				startAutoDismiss();
			}
			if(compact){
				messageInfo.setVisibility(View.GONE);
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = DensityUtil.dpToPx(50.0F);
				lp.height = DensityUtil.dpToPx(50.0F);
				dialogWindow.setAttributes(lp);
				startAutoDismiss();
			}
			if(showProg){
				mPro.setVisibility(View.VISIBLE);
			}else{
				mPro.setVisibility(View.GONE);
			}
			// Any dialog that can be cancelled by touching outside also closes itself after
			// dismissDelay.
			if(cancelOnTouchOutside){
				startAutoDismiss();
			}
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
			// This second call overrides the one above, so only touchable decides whether an
			// outside touch cancels.
			dialog.setCanceledOnTouchOutside(touchable);
			// When cancelOnTouchOutside is false, every key is consumed. Back then does nothing at
			// the view level.
			alterview.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(cancelOnTouchOutside){
						if(keyCode == KeyEvent.KEYCODE_BACK)
							dismiss();
						return false;
					} 
					return true; 
				}
			});
			// Returning false leaves the touch for other handlers after the dismiss.
			alterview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(cancelable) dismiss();
					return false;
				}
			});
			if (dialog!=null && !dialog.isShowing())
				dialog.show();
		} catch (Exception e) {
		}
		return this.dialog;
	}
	
	/***
	 * Close the dialog if it is showing
	 */
	public void dismiss(){
		// Clearing the field lets isShowing() report false and makes a repeated dismiss() do
		// nothing.
		try {
			if (this.dialog!=null && this.dialog.isShowing()){
				this.dialog.dismiss();
				this.dialog = null;
			}
		} catch (Exception e) {
		}
	}

	
	/***
	 * Delay ms to close the dialog
	 */
	private void startAutoDismiss(){
		final Dialog target = dialog;
		// With the interval equal to the total time, onTick does no work, and onFinish dismisses
		// once after dismissDelay milliseconds.
		new CountDownTimer(dismissDelay, dismissDelay) {		
		     @Override  
		     public void onTick(long millisUntilFinished) {  
		    }  
		     @Override
		     public void onFinish() {
		    	 if (dialog == target) dismiss();
		     }  
		    }.start();  
	}
	
}
