/*
 * Wraps the Tencent QQ SDK to share a local image to QQ or Qzone, and to turn a QQ login reply
 * into profile data. A share builds a parameter bundle and hands it to shareToQQ on the UI thread.
 * Login runs from LoginListener.onComplete through onLoginData into saveSession and login, which
 * fetches the profile and avatar. Each step reports to resultHandler as a Message carrying a
 * status and a text: 11, then 12, then 0 with the avatar bitmap, or -1 on failure.
 */
package com.dalvario.app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.ImageCache;
import com.dalvario.dgq.share.ShareResultHandler;
import com.dalvario.dgq.share.ShareUtil;
import com.dalvario.dgq.util.ImageUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShareHelper {

	Context context;
	Tencent tencentApi;
	UserManager userManager;
	ImageCache imageCache;
	LocalDataManager dbManager;

	/**
	 * Needs a Context for the SDK instance, image cache and local database, and keeps the Activity
	 * for the toasts in the login callbacks.
	 */
	public QqShareHelper(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		// The id string passed to Tencent.createInstance depends only on DensityUtil.isPrimaryApp().
		String source = DensityUtil.isMainApp() ? "YOUR_QQ_APP_ID_1" : "YOUR_QQ_APP_ID_2";
		tencentApi = Tencent.createInstance(source, this.context);
		this.userManager = UserManager.getInstance();
		this.imageCache = ImageCache.getInstance(this.context);
		this.dbManager = LocalDataManager.getInstance(context);
	}

	/**
	 * Reloads the stored user and copies its uid into this helper, and each share method calls it
	 * first.
	 */
	public void loadUid() {
		this.userManager.load();
		uid = this.userManager.user.jjbUid;
	}

	/**
	 * 分享图片至QQ
	 * 
	 * @param bitmap
	 *            本地图片地址
	 * @param isZone
	 *            为true时cflag取2，否则取1
	 */
	public void shareImage(Activity activity, boolean isZone, String bitmap,
			String fromPage) {
		loadUid();
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", bitmap);
		params.putString("appName", "安心记加班");
		if (isZone) {
			params.putInt("cflag", 2);
		} else {
			params.putInt("cflag", 1);
		}
		// No handler is passed, so the share callbacks send no result messages, and only the op
		// log on completion can run.
		startShareThread(params, activity, null, fromPage);
	}

	/**
	 * 分享图片至QQ
	 * 
	 * @param bitmap
	 *            本地图片地址
	 * @param isZone
	 *            为true时cflag取2，否则取1
	 */
	public void shareImageWithFlag(Activity activity, boolean isZone,
			String bitmap, String fromPage) {
		// Builds the same bundle as shareImage, so both methods behave the same for the same
		// arguments.
		loadUid();
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", bitmap);
		params.putString("appName", "安心记加班");
		if (isZone) {
			params.putInt("cflag", 2);
		} else {
			params.putInt("cflag", 1);
		}
		startShareThread(params, activity, null, fromPage);
	}

	/**
	 * Runs the share on the UI thread while a worker thread waits on its own Looper. The UI
	 * runnable quits that Looper after calling shareToQQ, which ends Looper.loop() and lets the
	 * worker thread finish.
	 */
	private void startShareThread(final Bundle bundle, final Activity activity,
			final Handler handler, final String fromPage) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				final Looper looper = Looper.myLooper();
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tencentApi.shareToQQ(activity, bundle,
								new com.tencent.tauth.IUiListener() {

									@Override
									public void onCancel() {
										// Result codes by callback: onCancel sends 901, onComplete sends
										// 900, onError sends -900, each only when a handler was
										// given.
										if (handler != null) {
											handler.sendEmptyMessage(901);
										}
									}

									@Override
									public void onComplete(Object response) {
										// fromPage must be non-null, since equals is called on it.
										// A completed share from that page logs operation 663 as a
										// click.
										if (fromPage
												.equals("HongbaoIntroductionAcitivity")) {
											dbManager
													.insertOpLog("663",
															OpType.onClick);
										}
										if (handler != null) {
											handler.sendEmptyMessage(900);
										}
									}

									@Override
									public void onError(UiError arg0) {
										if (handler != null) {
											handler.sendEmptyMessage(-900);
										}
									}
								});
						looper.quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}

	int state = 1;

	/**
	 * Stores the token, expiry and open id in the shared static tencentSession only when all three
	 * are non-empty. A missing key makes getString throw, and every exception here is caught and
	 * ignored, so nothing is stored in that case.
	 */
	public static void saveSession(JSONObject object) {
		try {
			String access_token = object.getString("access_token");
			String expires_in = object.getString("expires_in");
			String openid = object.getString("openid");
			if (!TextUtil.isEmpty(access_token)
					&& !TextUtil.isEmpty(expires_in)
					&& !TextUtil.isEmpty(openid)) {
				tencentSession.setAccessToken(access_token, expires_in);
				tencentSession.setOpenId(openid);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Default login listener. After LoginListener.onComplete has sent its status message, it saves
	 * the session from the same JSON and calls login() to fetch the profile.
	 */
	LoginListener listener = new LoginListener() {

		@Override
		protected void onLoginData(JSONObject values) {
			saveSession(values);
			login();
		}

		@Override
		public void onError(UiError e) {
			super.onError(e);
		}

		@Override
		public void onCancel() {
			super.onCancel();
		}
	};
	/**
	 * Static, so a session saved through any instance is the one that every instance's login()
	 * reads.
	 */
	public static Tencent tencentSession;
	Activity activity;
	private String qzoneHideFlag = "SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE";
	private String openId;
	private String nickname;
	private String gender;
	private String uid;
	private String imageUrl;
	private UserInfo userInfo;
	/**
	 * resultStatus and resultMsg are overwritten by each callback, including the avatar thread, so
	 * they hold only the latest status and text.
	 */
	public int resultStatus;
	public String resultMsg;
	ShareResultHandler resultHandler;

	/** 会话有效时获取QQ用户资料 */
	public void login() {
		// With no session, or when isSessionValid() returns false, no result message is sent at all.
		if (tencentSession != null && tencentSession.isSessionValid()) {
			// On success this listener can send two messages: status 12 with name and gender right
			// away, then status 0 with the saved avatar from a background thread.
			com.tencent.tauth.IUiListener loginListener = new com.tencent.tauth.IUiListener() {

				@Override
				public void onComplete(final Object response) {
					JSONObject jsonResponse = (JSONObject) response;
					// Without a nickname key no status-12 message is sent, but the avatar thread
					// below still starts.
					if (jsonResponse.has("nickname")) {
						try {
							resultStatus = 12;
							resultMsg = "登录成功";
							nickname = jsonResponse.getString("nickname");
							gender = jsonResponse.getString("gender");
							Bundle bundle = new Bundle();
							bundle.putInt("status", resultStatus);
							bundle.putString("msg", resultMsg);
							bundle.putString("QQ_openid", openId);
							bundle.putString("QQ_nickname", nickname);
							bundle.putString("QQ_UserSex", gender);
							if (jsonResponse.has("figureurl")) {
								imageUrl = jsonResponse
										.getString("figureurl_qq_2");
								bundle.putString("QQ_ImageUrl", imageUrl);
							}
							sendResult(resultHandler, bundle, null);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Runs off the callback thread because loadImageSync blocks until the image
					// has been loaded.
					new Thread() {
						@Override
						public void run() {
							JSONObject jsonResponse = (JSONObject) response;
							if (jsonResponse.has("figureurl")) {
								try {
									resultStatus = 0;
									resultMsg = "登录成功";
									String figureurl = jsonResponse
											.getString("figureurl_qq_2");
									Bitmap bitmap = imageCache
											.get(figureurl);
									// On a cache miss the image is fetched with the image loader and
									// put into imageCache before being saved to a file.
									if (bitmap == null) {
										bitmap = com.nostra13.universalimageloader.core.ImageLoader
												.getInstance().loadImageSync(figureurl);
										imageCache.put(
												figureurl, bitmap, true);
									}
									String pathBitmap = ImageUtils
											.saveBitmapAsPng(bitmap, 100);
									Bundle bundle = new Bundle();
									bundle.putInt("status", resultStatus);
									bundle.putString("msg", resultMsg);
									bundle.putString("QQ_openid", openId);
									bundle.putString("QQ_nickname", nickname);
									bundle.putString("QQ_UserSex", gender);
									bundle.putString("QQ_ImageUrl", figureurl);
									bundle.putString("QQ_ImagePath", pathBitmap);
									sendResult(resultHandler, bundle, bitmap);
								} catch (JSONException e) {

								}
							}
						}
					}.start();

				}

				@Override
				public void onCancel() {
					// Cancel and error both report status -1 and differ only in msg.
					resultStatus = -1;
					resultMsg = "登录取消";
					Bundle bundle = new Bundle();
					bundle.putInt("status", resultStatus);
					bundle.putString("msg", resultMsg);
					sendResult(resultHandler, bundle, null);
				}

				@Override
				public void onError(UiError e) {
					resultStatus = -1;
					resultMsg = "登录失败";
					Bundle bundle = new Bundle();
					bundle.putInt("status", resultStatus);
					bundle.putString("msg", resultMsg);
					sendResult(resultHandler, bundle, null);
				}
			};
			// UserInfo requests the profile with the session's token, and the reply arrives at
			// loginListener.
			userInfo = new UserInfo(context,
					tencentSession.getQQToken());
			userInfo.getUserInfo(loginListener);
		}
	}

	/**
	 * Wraps a bundle and an optional bitmap into one Message. Receivers read status and msg from
	 * getData() and the bitmap from obj, which is null for every status but 0.
	 */
	private void sendResult(Handler resultHandler, Bundle data, Bitmap bit) {
		if (resultHandler != null) {
			Message msg = new Message();
			msg.obj = bit;
			msg.setData(data);
			resultHandler.sendMessage(msg);
		}
	}

	/**
	 * Handles the raw QQ login reply. It rejects a null or empty reply with status -1; otherwise
	 * it reads openid, reports status 11 and then passes the JSON to onLoginData.
	 */
	class LoginListener implements com.tencent.tauth.IUiListener {

		@Override
		public void onComplete(Object response) {
			if (response == null) {
				ShareUtil.showResultDialog(context, "返回为空", "登录失败");
				resultStatus = -1;
				resultMsg = "登录失败";
				Bundle bundle = new Bundle();
				bundle.putInt("status", resultStatus);
				bundle.putString("msg", resultMsg);
				sendResult(resultHandler, bundle, null);
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// A non-null response is cast, so the case that matters here is an empty object; for
			// example, {} has length 0 and yields status -1.
			if (jsonResponse != null && jsonResponse.length() == 0) {
				resultStatus = -1;
				resultMsg = "登录失败";
				Bundle bundle = new Bundle();
				bundle.putInt("status", resultStatus);
				bundle.putString("msg", resultMsg);
				sendResult(resultHandler, bundle, null);
				return;
			}
			try {
				resultStatus = 11;
				resultMsg = "登录成功";
				// Parses a separate object from the reply's text. A missing openid throws
				// JSONException and takes the -1 branch.
				JSONObject qqLoginInfo = new JSONObject(response.toString());
				openId = qqLoginInfo.getString("openid");
				Bundle bundle = new Bundle();
				bundle.putInt("status", resultStatus);
				bundle.putString("msg", resultMsg);
				bundle.putString("QQ_openid", openId);
				sendResult(resultHandler, bundle, null);
			} catch (JSONException e) {
				resultStatus = -1;
				resultMsg = "登录失败";
				Bundle bundle = new Bundle();
				bundle.putInt("status", resultStatus);
				bundle.putString("msg", resultMsg);
				sendResult(resultHandler, bundle, null);
				e.printStackTrace();
			}
			// Reached after both the status-11 send and the JSONException branch, so onLoginData
			// runs even when openid could not be read.
			onLoginData(jsonResponse);
		}

		/**
		 * Empty hook for subclasses. The listener field overrides it to save the session and fetch
		 * the profile.
		 */
		protected void onLoginData(JSONObject values) {

		}

		@Override
		public void onError(UiError arg0) {
			ShareUtil.toastMessage(activity, "onError: " + arg0.errorDetail);
			ShareUtil.dismissDialog();
			resultStatus = -1;
			resultMsg = "登录失败";
			Bundle bundle = new Bundle();
			bundle.putInt("status", resultStatus);
			// The bundle's msg is arg0.errorDetail, not resultMsg.
			bundle.putString("msg", arg0.errorDetail);
			sendResult(resultHandler, bundle, null);
		}

		@Override
		public void onCancel() {
			ShareUtil.toastMessage(activity, "登录取消 ");
			ShareUtil.dismissDialog();
			resultStatus = -1;
			resultMsg = "登录取消";
			Bundle bundle = new Bundle();
			bundle.putInt("status", resultStatus);
			bundle.putString("msg", resultMsg);
			sendResult(resultHandler, bundle, null);
		}

	}
}
