/*
 * Shows the user's personal QR code screen. initViews looks up the back button, QR image, rule
 * text and avatar views. initEvents uses those views, so they must already be looked up: it wires
 * the click listeners, reads the share and rule URLs from sp, draws the avatar and encodes the
 * share URL into the QR image. A tap either closes the screen or opens the rule page in a web
 * view.
 */
package com.dalvario.dgq.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dbmanager.UserBaseInfos;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 我的二维码页面
 */
public class MyQRCodeActivity extends CustomBaseActivity implements
		View.OnClickListener {

    private ImageView backButton;
    private ImageView qrCodeImage;
	private TextView ruleText;
    private ImageView headImage;
	/**
	 * Both URLs are read from sp in initEvents, and a missing key leaves an empty string.
	 */
	private String shareUrl;
	private String ruleUrl;
	@Override
	protected int getLayoutID() {
		return R.layout.activity_my_qr_code;
	}

    @Override
    protected void initViews() {
        backButton = (ImageView) getViewByID(R.id.iv_back);
        qrCodeImage = (ImageView) getViewByID(R.id.iv_qr_code_img);
        ruleText = (TextView) getViewByID(R.id.tv_activity_rule);
        headImage = (ImageView)getViewByID(R.id.iv_qr_code_head);
    }

    @Override
	protected void setStartusBar() {
		setWhiteStatusBar();
	}

	@Override
	protected void initEvents() {
		backButton.setOnClickListener(this);
		ruleText.setOnClickListener(this);
		shareUrl = sp.get("qrcode_share_url", "");
		ruleUrl = sp.get("rule_url", "");
		UserBaseInfos userBaseInfos = BaseApp.userBaseInfos;
		// The avatar is loaded only when user info exists, otherwise headImage keeps its layout
		// default; both the display options and the listener are chosen by the user's sex value.
		if (userBaseInfos!=null){
			ImageLoader.getInstance().displayImage(userBaseInfos.fullAvatar,headImage,ImageOptions.getResourceLoader(userBaseInfos.sex).getDisplayOptions(),
					ImageOptions.getResourceLoader(userBaseInfos.sex).getListener());

		}

		// Encodes shareUrl into a 900 by 900 pixel QR bitmap, and the null argument passes no logo
		// to overlay.
		Bitmap qrCodeBitmap = CodeUtils.createImage(shareUrl,900,900,null);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to analytics before acting on it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
			case R.id.tv_activity_rule:
				Intent intent = new Intent(MyQRCodeActivity.this, WhiteWebviewActivity.class);
				intent.putExtra("loadurl", ruleUrl);
				startActivity(intent);

				break;
            default:
                break;
        }
    }
}
