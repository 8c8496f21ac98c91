/*
 * Turns Handler messages into ShareResultListener calls. Each message's data bundle supplies the
 * status and msg entries, and msg.obj is cast to Bitmap, so senders must put a Bitmap or null
 * there.
 */
package com.dalvario.dgq.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 分享操作结果回调监听的 Handler
 */
public class ShareResultHandler extends Handler {

	private ShareResultListener listener;

	public ShareResultHandler(ShareResultListener listener){
		this.listener = listener;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundleMessage = msg.getData();
		int status = bundleMessage.getInt("status");
		String message = bundleMessage.getString("msg");
		listener.onResult(status,message,bundleMessage,(Bitmap)msg.obj);
	}

}
