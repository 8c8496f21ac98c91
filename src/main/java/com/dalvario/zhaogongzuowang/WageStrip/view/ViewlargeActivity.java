/*
 * Shows one wage picture full screen in a zoomable view. The picture comes from the Wage object's
 * local path when that file decodes; otherwise it is downloaded on a background thread using its
 * picture name. Buttons zoom to three times the initial scale or back to it, both centred on the
 * middle of the screen, toggle a 90 degree rotation, or close the screen. The loaded picture stays
 * in the bitmap field and each rotation is computed from it, so the view switches between the
 * original and a rotated copy.
 */
package com.dalvario.zhaogongzuowang.WageStrip.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.view.ZoomImageView;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.WageStrip.model.Wage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ViewlargeActivity extends CustomBaseActivity {

	private ZoomImageView zoomImageView;
	/**
	 * Source picture from the local decode or the download; it is null until loaded or when
	 * loading fails.
	 */
	private Bitmap bitmap;
	// true while the image is shown unrotated
	private boolean showingOriginal=true;

	@Override
	protected int getLayoutId() {
		return R.layout.view_large_activity;
	}

	@Override
	protected void initViews() {
		zoomImageView = (ZoomImageView) findView(R.id.view_large_zoom_image);
		ImageView ivBig = (ImageView) findView(R.id.iv_zoom_big);
		ImageView ivSmall = (ImageView) findView(R.id.iv_zoom_small);
		ImageView ivSx = (ImageView) findView(R.id.iv_zoom_sx);
		RelativeLayout rlBack = (RelativeLayout) findView(R.id.rl_back);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Screen size in pixels, halved to give the zoom focus at the screen centre.
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;
		ivBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomImageView.zoomTo(zoomImageView.getInitScale() * 3, width / 2, height / 2, 200.0F);
			}
		});
		ivSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomImageView.zoomTo(zoomImageView.getInitScale(), width / 2, height / 2, 200.0F);
			}
		});
		ivSx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showingOriginal) {
					showingOriginal=false;
					// Rotating from the kept original rather than the shown image keeps the toggle
					// between 0 and 90 degrees instead of adding up turns.
					Bitmap bitmap2=rotateBitmap(bitmap, 90);
					zoomImageView.setImageBitmap(bitmap2);
				}else {
					showingOriginal=true;
					Bitmap bitmap2=rotateBitmap(bitmap, 0);
					zoomImageView.setImageBitmap(bitmap2);
				}
			}
		});
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		Intent i=getIntent();
		if (i!=null) {
			// The Wage object arrives under the key BitmapPath; without it nothing is loaded.
			final Wage w=(Wage) i.getSerializableExtra("BitmapPath");
			if (w!=null) {
				if (!TextUtils.isEmpty(w.localpath)) {
					// A local path whose file is missing or fails to decode falls through to the
					// same download used for an empty path.
					bitmap=loadLocalBitmap(w.localpath);
					if (bitmap!=null) {
						zoomImageView.setImageBitmap(bitmap);
					}else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// loadImageSync blocks, so it runs off the main thread, and the
								// view is only touched back on the UI thread.
								bitmap=ImageLoader.getInstance().loadImageSync("http://cdn.imagehost.example/"+w.picture);
								ViewlargeActivity.this.runOnUiThread(new Runnable() {		
									@Override
									public void run() {
										dismissLoading();
										zoomImageView.setImageBitmap(bitmap);
									}
								});
							}
						}).start();
					}
				}else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							bitmap=ImageLoader.getInstance().loadImageSync("http://cdn.imagehost.example/"+w.picture);
							ViewlargeActivity.this.runOnUiThread(new Runnable() {		
								@Override
								public void run() {
									dismissLoading();
									zoomImageView.setImageBitmap(bitmap);
								}
							});
						}
					}).start();
				}
			}
		}
	}
	/**
	 * Returns the decoded file, or null when the file is absent or decoding throws; the exception
	 * is dropped.
	 */
	private Bitmap loadLocalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            File f = new File(url);
            if (f.exists()) {
                bitmap = BitmapFactory.decodeFile(url);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
	
	/**
	 * 旋转Bitmap
	 * 
	 * @param bm
	 *            ：需要旋转的Bitmap
	 * @param orientationDegree
	 *            ：需要旋转的角度 (顺时针)
	 * @return 旋转过的Bitmap，若Bitmap为NULL，将返回NULL
	 */
	Bitmap rotateBitmap(Bitmap bm, int orientationDegree) {

		if (bm == null) {
			return null;
		}

		Matrix m = new Matrix();
		// Rotates about the bitmap centre with filtering; for 90 degrees, a 400 by 300 source
		// becomes 300 by 400.
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		Bitmap bm1 = null;
		try {
			bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
					m, true);
		} catch (OutOfMemoryError e) {
		}

		return bm1;
	}
}
