/*
 * Shows a medal dialog built entirely from intent extras. The action label and click behaviour
 * depend on is_get: 0 claims the medal through the receiveMedal request, and any other value opens
 * ShareActivity to share it. On a claim with status 0, it shows the server message, opens
 * AllMedalActivity with the medal data and closes itself. Cancel simply closes, and both clicks
 * report a join point to the analytics aspect.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.http.ApiRequest;
import com.dalvario.dgq.http.ApiRequester;
import com.dalvario.dgq.http.ApiUrls;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseCallback;
import com.dalvario.dgq.image.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.aop.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MedalAlertDailogActivity extends BaseActivity{
	private TextView awardText;
	private Button cancelButton;
	private ImageView medalIcon;
	private TextView nameText;
	private TextView statusText;
	private ApiRequester medalLoader;
	/**
	 * From the "um_id" extra, 0 when absent; sent with the claim request and forwarded to
	 * AllMedalActivity.
	 */
	private int umId;
	private String medalName;
	private String iconUrl;
	private int money;
	/**
	 * The label checks for 1 but the click checks for 0. Example: is_get 2 shows the claim label,
	 * yet the click shares.
	 */
	private int isGet = 0;
	private String medalDesc;
	private int experience;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_medal_alert_show);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		medalIcon = (ImageView) findViewById(R.id.iv_medal_icon_show);
		nameText = (TextView) findViewById(R.id.tv_medal_name);
		awardText = (TextView) findViewById(R.id.tv_medal_award);
		statusText = (TextView) findViewById(R.id.tv_medal_status);
	}

	@Override
	protected void initData() {
		medalLoader = new ApiRequester(context);
		// Int extras default to 0 when missing; string extras are null when missing.
		umId = getIntent().getIntExtra("um_id", 0);
		medalName = getIntent().getStringExtra("medal_name");
		iconUrl = getIntent().getStringExtra("icon");
		money = getIntent().getIntExtra("money", 0);
		medalDesc = getIntent().getStringExtra("desc");
		experience = getIntent().getIntExtra("experience", 0);
		isGet = getIntent().getIntExtra("is_get", 0);
		loadIcon(medalIcon, iconUrl);
		nameText.setText(medalName);
		if(isGet == 1){
			// Example: money 50 shows "奖励50工钱" followed by the claimed suffix.
			awardText.setText("奖励"+ money +"工钱，领取成功！");
			statusText.setText("点我炫耀一下");
		}else{
			awardText.setText("奖励"+ money +"工钱，快去领取吧~");
			statusText.setText("点我领取");
		}
		
		statusText.setOnClickListener(new View.OnClickListener() {
			private final JoinPoint.StaticPart onClickStaticPart;

			// Join point of onClick, reported to the analytics click tracking
			{
				Factory factory = new Factory("MedalAlertDailogActivity.java", getClass());
				onClickStaticPart = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.dalvario.dgq.MedalAlertDailogActivity$1", "android.view.View", "v",
								"", "void"), 89);
			}
			
			@Override
			public void onClick(View v) {
				try {
					JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
					try {
						// 0 means unclaimed and triggers the claim; any other value shares
						// instead.
						if(isGet == 0){
							receiveMedal();
						}else{
							shareMedal();
						}
					} finally {
						// In finally, so the analytics report is sent even if the claim or share
						// throws.
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}

			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			private final JoinPoint.StaticPart onClickStaticPart;

			// Join point of onClick, reported to the analytics click tracking
			{
				Factory factory = new Factory("MedalAlertDailogActivity.java", getClass());
				onClickStaticPart = factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.dalvario.dgq.MedalAlertDailogActivity$2", "android.view.View",
								"arg0", "", "void"), 100);
			}

			@Override
			public void onClick(View arg0) {
				try {
					JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, arg0);
					try {
						finish();
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw rethrow(throwable);
				}
			}

			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});
	}
	
	private void loadIcon(ImageView icon, String iconUrl) {
		// Skips loading when the view is missing. The image itself is loaded by Universal Image
		// Loader with the shared display options and loading listener.
		if (icon != null) {
			ImageLoader.getInstance()
					.displayImage(iconUrl, icon,
							ImageOptions.getConfig().getDisplayOptions(),
							ImageOptions.getConfig().getLoadingListener());
		}
	}
	
	private void receiveMedal(){
		ApiRequest apiRequest = ApiUrls.receiveMedal(umId);
		// A progress indicator with the given text is shown while the request runs.
		apiRequest.setShowProgress(true);
		apiRequest.setProgressText("正在领取勋章...");
		RequestSender.send(apiRequest, new ResponseCallback() {
			
			@Override
			public void onSuccess(int statusCode, String res, Object obj) {
				// Only status 0 continues; other codes show nothing and leave the dialog open.
				switch (statusCode) {
				case 0:
					showMessage(res);
					Intent intent = new Intent(context,AllMedalActivity.class);
					// Reads uid from BaseApp.currentUser, so a current user must be set before the
					// claim succeeds.
					intent.putExtra("uid", BaseApp.currentUser.uid);
					intent.putExtra("um_id", umId);
					intent.putExtra("medal_name", medalName);
					intent.putExtra("icon", iconUrl);
					intent.putExtra("experience", experience);
					intent.putExtra("money", money);
					intent.putExtra("from", "task");
					startActivity(intent);
					// Closes the dialog after launching the medal list, so back does not return
					// here.
					finish();
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onFailure(int statusCode, String res, Object obj) {
				// On failure the server text is shown and the dialog stays open for another try.
				showMessage(res);
			}
		});
	}
	
	private void shareMedal(){
		Intent intent = new Intent();
		intent.setClass(context, ShareActivity.class);
		// ShareActivity receives the icon URL as the image, the medal name as the message and
		// shareType 1.
		intent.putExtra("from_where", "MedalShowActivity");
		intent.putExtra("image", iconUrl);
		intent.putExtra("message", medalName);
		intent.putExtra("shareType", 1);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Swaps in the dgq_null_act layout before the base class teardown runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
	
	
}
