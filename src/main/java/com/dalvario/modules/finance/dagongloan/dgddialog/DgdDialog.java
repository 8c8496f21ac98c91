/*
 * Shows a one-button message dialog and reports its cancellation to a caller's callback. show
 * builds an AlertDialog on the given context, which must be an Activity because it is cast to one.
 * It fills in the message and sends the OK button and the back key through dialog.cancel(). The
 * cancel listener then posts -1 to a MessageHandler, which passes it to ResultCallback.onResult.
 * Each show call makes its own dialog and handler, so several dialogs can be open at once.
 */
package com.dalvario.modules.finance.dagongloan.dgddialog;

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

public class DgdDialog {
    Context context;

    public DgdDialog(Context context) {
        this.context = context;
    }

    public  void show(String msg, ResultCallback callback){
        final MessageHandler handler=new MessageHandler(callback);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dgq_dialogP).create();
        dialog.setCancelable(true);
        // When the activity is finishing, the dialog is not shown, but the code below still sets
        // up its window.
        if(!((Activity)context).isFinishing() && !((Activity)context).isFinishing()){
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dgd_dialog_layout);
        TextView dialog_tv_message = (TextView) window.findViewById(R.id.dgd_dialog_tv_message);
        TextView dialog_tv_ok = (TextView) window.findViewById(R.id.dgd_dialog_tv_ok);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes 90% of the screen width: on a screen 1080 pixels wide that is
        // (int)(1080 * 0.9) = 972 pixels.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(params);
        dialog_tv_message.setText(msg);
        //关闭弹窗
        dialog_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The code reaches the callback through a Handler, so onResult runs later on the
                // looper of the thread that called show, not inside onCancel itself.
                handler.sendEmptyMessage(-1);
                dialog.cancel();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Back key cancels the dialog on key up; the cancel listener reports -1 once.
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    if(event.getAction()==KeyEvent.ACTION_UP){
                        dialog.cancel();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Maps each message's what value straight to a callback code. It is static, so it holds no
     * reference to the DgdDialog, only to the callback.
     */
    static class MessageHandler extends Handler {
        private ResultCallback callback;
        public  MessageHandler(ResultCallback callback){
            this.callback=callback;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            callback.onResult(msg.what);
        }
    }

    /**
     * Receives the code the dialog posts; the cancel path posts -1.
     */
    public interface ResultCallback{
        void onResult(int code);
    }
}
