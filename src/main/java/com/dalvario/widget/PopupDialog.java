/*
 * Shows a full-width promotional popup with a supplied bitmap, scaling it in on show and fading
 * the background out before closing. Construction records the popup's decoded key as shown, and
 * initListener sends a display event, sizes the window and wires clicks. Tapping the image opens
 * the decoded jump link, tracks the click and dismisses; the close button dismisses; dismiss runs
 * its fade once and only then calls the real dismiss.
 */
package com.dalvario.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.frontCover.FrontCoverRouter;
import com.dalvario.util.SensorsTracker;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.model.PopupCommon;
import com.dalvario.util.CommonConfigUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 弹窗
 */

public class PopupDialog extends CustomDialog implements
		android.view.View.OnClickListener {
	private RelativeLayout bgLayout;
	private ImageView contentImage;
	private ImageView closeButton;
	private PopupCommon popup;
	private Bitmap bitmap ;
	/**
	 * Set on the first dismiss call and never cleared, so later calls to dismiss do nothing.
	 */
	private boolean dismissing = false;

	@Override
	protected int getLayoutId() {
		return R.layout.yunying_dialog;
	}

	public PopupDialog(Context context, PopupCommon popup,Bitmap bitmap) {
		super(context, R.style.cdp_dialog);
		this.bitmap = bitmap;
		// A null popup skips the marking and, later, the tracking and link handling, but the
		// bitmap is still shown.
		if (popup != null) {
			this.popup = popup;

			// 记录该弹窗的唯一标识
			try {

				// The key is URL-decoded as UTF-8 before being stored; a decode failure is only
				// printed and the dialog still builds.
				CommonConfigUtil.markShown(java.net.URLDecoder.decode(popup.unique_key, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initView() {

		bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
		contentImage = (ImageView) findViewById(R.id.ic_content_img);
		closeButton = (ImageView) findViewById(R.id.iv_close);
	}

	@Override
	protected void initListener() {
		try {
		    if (popup != null) {
		        // 运营弹窗展示埋点
		        JSONObject object = new JSONObject();
		        object.put("sensors_title", popup.sensors_title);
		        SensorsTracker.trackEvent("popup_common", object);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
			
		Window window = getWindow();

		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is the display width in pixels and height matches the parent, so the background
		// layout covers the screen.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		lp.width = width;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		// 点击事件
		bgLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		contentImage.setOnClickListener(new SafeClickListener() {

			@Override
			protected void onDebouncedClick(View v) {
				if (popup != null) {
					try {
						// The jump URL is decoded before routing; any exception from decoding or
						// routing is printed and the dialog still dismisses.
						FrontCoverRouter.handleLink(context, java.net.URLDecoder.decode(popup.jump_url, "UTF-8"), 2);
						if (!TextUtil.isEmpty(popup.sensors_title)) {
						    SensorsTracker.trackClick(popup.sensors_title);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
				dismiss();
			}
		});

		contentImage.setImageBitmap(bitmap);

	}

	/**
	 * 显示dialog时的动画处理
	 */
	public void show() {
		super.show();
		// Scales the image from nothing to full size about its own centre while the background
		// fades in, both over 300 ms.
		Animation scaleAn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation alphaAn = new AlphaAnimation(0, 1);
		scaleAn.setDuration(300);
		alphaAn.setDuration(300);
		bgLayout.startAnimation(alphaAn);
		contentImage.startAnimation(scaleAn);
	}

	/**
	 * dismiss时需要使用"渐渐消失"的动画，此时只有在动画完成之后才能执行Dialog的dismiss操作
	 */
	public void dismiss() {
		// 这里必须要保证"此时此刻dismiss应该只被执行一次"
		if (!dismissing) {
			dismissing = true;
			Animation alphaAn = new AlphaAnimation(1, 0);
			alphaAn.setDuration(400);
			// Keeps the background transparent after the fade so it does not show again before the
			// window closes.
			alphaAn.setFillAfter(true);
			bgLayout.startAnimation(alphaAn);
			alphaAn.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					dismissDirectly();
				}
			});
		}
	}

	/**
	 * 直接执行dismiss，不需要动画
	 */
	private void dismissDirectly() {
		// Calls the parent dismiss, bypassing the animated override.
		super.dismiss();
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		int id = v.getId();
		// Only the close button dismisses here; a background click is tracked but leaves the
		// dialog open.
		switch (id) {
		case R.id.iv_close:
			dismiss();
			break;
		}

	}

}
