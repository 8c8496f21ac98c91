/*
 * Starts TakeImageActivity for a camera or photo request, passing the request as an extra and
 * recording the source in a static field set before launch.
 */
package com.dalvario.dgq.customCamera;

import android.content.Context;
import android.content.Intent;

import com.dalvario.dgq.TakeImageActivity;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;

public class TakeImageLauncher
{
	public static void startTakeImage(Context context, TakeImageInfo info)
	{
		if (info == null) return;
		try
		{
			Intent intent = new Intent();
			if (info.photoOrCamera == PhotoOrCamera.camera)
			{
				// 10 marks camera and 20 marks photo; any other photoOrCamera value leaves the
				// intent without a target class.
				TakeImageActivity.imageFrom = 10;
				intent.setClass(context, TakeImageActivity.class);
			}
			else if (info.photoOrCamera == PhotoOrCamera.photo)
			{
				TakeImageActivity.imageFrom = 20;
				intent.setClass(context, TakeImageActivity.class);
			}
			intent.putExtra("takeimageinfo", info);
			context.startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}
}
