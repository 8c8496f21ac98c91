/*
 * Callback that receives a share's integer status, message text, full result bundle and optional
 * bitmap.
 */
package com.dalvario.dgq.share;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 分享操作结果回调监听
 */
public interface ShareResultListener {

	public void onResult(int status, String message, Bundle bundle, Bitmap bitmap);

}
