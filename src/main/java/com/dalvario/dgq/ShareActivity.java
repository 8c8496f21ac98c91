/*
 * Shows a bottom-anchored share panel that sends a post, medal or web page, read from the
 * launching Intent, to in-app friends, QQ, QQ Zone, WeChat friends or WeChat Moments. initEvents
 * reads the extras that match the "from_where" source, cleans the title and description, and
 * builds a link when none was passed. onClick then logs the tap for that source and calls one
 * share method. QQ shares report back through QqShareHelper listeners; WeChat shares load the
 * image on a worker thread and then call WXShare on the UI thread. A completed share posts a share
 * log, asks for a reward and signals the app handler, and the activity finishes without waiting
 * for those requests.
 */
package com.dalvario.dgq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.MyFriends.MyFriendsActivity;
import com.dalvario.dgq.entity.BaseDeployInfo;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.dalvario.api.DeployInfoApi;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.wxapi.WXShare;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;

import java.io.ByteArrayOutputStream;

/**
 * @Description: 分享到
 */

public class ShareActivity extends BaseActivity implements OnClickListener {
	/**
	 * town_talk is passed as the title and message as the description to every channel. fromWhere
	 * starts empty, so the equalsIgnoreCase checks below work even when no "from_where" extra
	 * arrives.
	 */
	String town_talk, message, image, url, fromWhere = "",share_link;
	private IWXAPI wxApi;
	/**
	 * These stay 0 when their extra is absent. topic_id and thread_id feed the share link, and
	 * thread_id also feeds the reward request.
	 */
	int topic_id, thread_id,userId, share_type;
	private int fsid, sex;
	private TextView qzoneText, qqText, weixinText, weixinCircleText,
			circleText;
	private String icon, author;
	private QqShareHelper shareHelper;
	private Context activityContext;
	private Handler handler;
	private WXShare wxShare;
	private BaseDeployInfo deployInfo;
	private LinearLayout lineView;
	private int recommendTid;
	private String recommendIcon;
	/**
	 * True while title and description are exchanged for a WeChat share of a web page. onClick
	 * sets it and restoreWebShareFields clears it.
	 */
	private boolean wxSwapped;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_setup_share_activity);

		setFinishOnTouchOutside(true);
		activityContext = this;
		// A full-width, content-height window pinned to the bottom makes the activity show as a
		// panel over the previous screen, and a touch outside the window closes it.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		setIsShowAnimation(false);
		overridePendingTransition(R.anim.lc_pop_enter, 0);
		// initViews must run before initEvents, because initEvents attaches click listeners to the
		// views that initViews looks up.
		initViews();
		initEvents();
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition only takes effect right after finish, so it has to come after
		// super.finish to replace the default close transition with lc_pop_exit.
		ShareActivity.this.overridePendingTransition(0, R.anim.lc_pop_exit);
	}

	@Override
	protected void initViews() {
		circleText = (TextView) findViewById(R.id.tv_share_to_circle);
		lineView = (LinearLayout) findViewById(R.id.ll_view_line);

		qqText = (TextView) findViewById(R.id.tv_share_to_qq);
		qzoneText = (TextView) findViewById(R.id.tv_share_to_qzone);
		weixinText = (TextView) findViewById(R.id.tv_share_to_weixin);
		weixinCircleText = (TextView) findViewById(R.id.tv_share_to_weixin_circle);
		TextView cancelBtn = (TextView) findViewById(R.id.tv_pop_cancel);
		// Cancel only closes the panel; nothing is shared or logged beyond the click tracking.
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});
	}

	@Override
	protected void initEvents() {
		shareHelper = new QqShareHelper(activityContext, this);
		wxShare = new WXShare(activityContext);
		// wxApi is used here only to check that WeChat is installed; the share itself goes through
		// wxShare.
		wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID");
		// The app-wide handler may be null; notifyShareHandler checks for that before sending.
		handler = BaseApp.getInstance().getHandler();
		// deployInfo supplies the shareSubtitle fallback used for WebviewCreditActivity.
		deployInfo = DeployInfoApi.getInstance().getDeployInfo(true);

		// 内容参数
		Intent intent = getIntent();
		// Without a "from_where" extra every content field keeps its default (null or 0), and
		// fromWhere stays empty.
		if (intent.hasExtra("from_where")) {
			fromWhere = intent.getStringExtra("from_where");
			// Each source passes a different set of extras. Fields a branch does not read keep
			// null or 0, and the URL fallback and openMyFriends work with whatever is left.
			if (fromWhere.equalsIgnoreCase("PostedAdapter")) {
				topic_id = intent.getIntExtra("tid", 0);
				thread_id = intent.getIntExtra("thid", 0);
				recommendTid = intent.getIntExtra("recommendTid", 0);
				recommendIcon = getIntent().getStringExtra("recommendIcon");
				share_type = intent.getIntExtra("shareType", 0);
				image = getIntent().getStringExtra("image");
				message = getIntent().getStringExtra("message");
				town_talk = getIntent().getStringExtra("towntalk");
				url = getIntent().getStringExtra("url");
				author = intent.getStringExtra("author");
				sex = intent.getIntExtra("sex", 0);
			} else if (fromWhere.equalsIgnoreCase("ChannelDetailsActivity")) {
				topic_id = intent.getIntExtra("tid", 0);
				thread_id = intent.getIntExtra("thid", 0);
				share_type = intent.getIntExtra("shareType", 0);
				image = getIntent().getStringExtra("image");
				message = getIntent().getStringExtra("message");
				town_talk = getIntent().getStringExtra("towntalk");
				author = intent.getStringExtra("author");
			} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) {
				topic_id = intent.getIntExtra("tid", 0);
				thread_id = intent.getIntExtra("thid", 0);
				share_type = intent.getIntExtra("shareType", 0);
				image = getIntent().getStringExtra("image");
				message = getIntent().getStringExtra("message");
				town_talk = getIntent().getStringExtra("towntalk");
				author = intent.getStringExtra("author");
				sex = intent.getIntExtra("sex", 0);
				url = getIntent().getStringExtra("url");
			} else if (fromWhere.equalsIgnoreCase("CommentsActivityList")) {
				topic_id = intent.getIntExtra("tid", 0);
				thread_id = intent.getIntExtra("thid", 0);
				share_type = intent.getIntExtra("shareType", 0);
				image = getIntent().getStringExtra("image");
				message = getIntent().getStringExtra("message");
				town_talk = getIntent().getStringExtra("towntalk");
				author = intent.getStringExtra("author");
				sex = intent.getIntExtra("sex", 0);
			} else if (fromWhere.equalsIgnoreCase("BigViewAdapater")) {
				thread_id = intent.getIntExtra("thid", 0);
				fsid = intent.getIntExtra("fsid", 0);
				sex = intent.getIntExtra("sex", 0);
				userId = intent.getIntExtra("uid", 0);

				share_type = intent.getIntExtra("shareType", 0);
				image = getIntent().getStringExtra("image");
				author = intent.getStringExtra("author");
				message = getIntent().getStringExtra("message");
			} else if (fromWhere.equalsIgnoreCase("MedalShowActivity")) {
				image = getIntent().getStringExtra("image");
				share_type = intent.getIntExtra("shareType", 0);
				message = getIntent().getStringExtra("message");
			} else if (fromWhere.equalsIgnoreCase("WebviewActivity")) {
				url = getIntent().getStringExtra("url");
				town_talk = getIntent().getStringExtra("share_title");
				message = getIntent().getStringExtra("share_desc");
				icon = getIntent().getStringExtra("icon");
				// Web pages always use the AppConfig logo URL as their image, whatever extras
				// arrive; restoreWebShareFields puts this same value back after a WeChat swap.
				image = com.dalvario.dgq.base.AppConfig.dgqLogoUrl;
			} else if (fromWhere.equalsIgnoreCase("WebviewCreditActivity")) {
				url = getIntent().getStringExtra("url");
				town_talk = getIntent().getStringExtra("share_title");
				message = getIntent().getStringExtra("share_desc");
				// A missing or empty description, or the literal text "null", is replaced by the
				// deploy subtitle.
				if (message == null || message.equals("")
						|| message.equals("null"))
					message = deployInfo.shareSubtitle;
				image = getIntent().getStringExtra("image");
			}
		}
		// The description is trimmed, then carriage returns and line feeds are removed, then it is
		// cut to 24 characters. For example "  Hi\nthere " becomes "Hithere", and a 30-character
		// text keeps only its first 24.
		if (!TextUtil.isEmpty(message)) {
			message = message.trim().replaceAll("\r", "");
			message = message.replaceAll("\n", "");

			if (message.length() > 24) {
				message = message.substring(0, 24);
			}
		}

		// The title is cleaned the same way but is not shortened.
		if (!TextUtil.isEmpty(town_talk)) {
			town_talk = town_talk.trim().replaceAll("\r", "");
			town_talk = town_talk.replaceAll("\n", "");
		}
		// share_link is always built from the topic and thread ids, which are 0 when not passed.
		// It is used only when no url extra was given.
		share_link = ApiRequests.buildPushMessage(0, topic_id, thread_id);
		// The helper builds the URL from share_type and share_link when the source sent none or an
		// empty one.
		if (url == null || url.equals("")) {
			url = shareHelper.buildUrl(share_type,share_link);
		}

		circleText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		qzoneText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		weixinCircleText.setOnClickListener(this);

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		// 分享到圈子
		case R.id.tv_share_to_circle:
			// Sharing to friends needs a logged-in user. Otherwise the login screen opens and this
			// panel stays open.
			if (BaseApp.isLogin()) {
				if (fromWhere.equalsIgnoreCase("PostedAdapter")) { // 动态-看图-八卦列表
					dgq_mgr.insertOpLog("613", OpType.onClick);//分享-打工圈好友
				} else if (fromWhere.equalsIgnoreCase("ChannelDetailsActivity")) { // 河道
				} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) {// 帖子
					saClick("帖子-分享-打工圈圈友", circleText);
				}
				// openMyFriends also finishes this activity.
				openMyFriends();
			} else {
				starLoginActivity();
			}
			break;
		// 分享到qq
		case R.id.tv_share_to_qq:
			if (fromWhere.equalsIgnoreCase("PostedAdapter")) { // 动态-看图-八卦列表
				dgq_mgr.insertOpLog("616", OpType.onClick);//分享-QQ好友
			} else if (fromWhere.equalsIgnoreCase("ChannelDetailsActivity")) { // 河道
			} else if (fromWhere.equalsIgnoreCase("BigViewAdapater")) { // 看图
				dgq_mgr.insertOpLog("618", OpType.onClick);//看图大分享qq
			} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) {// 帖子
				saClick("帖子-分享-QQ好友", circleText);
			}
			// Any WeChat swap is undone first, so QQ gets the web page title, description and logo
			// in their original places.
			restoreWebShareFields();
			shareToQq();
			break;
		// 分享到qq空间
		case R.id.tv_share_to_qzone:
			if (fromWhere.equalsIgnoreCase("PostedAdapter")) { // 动态-看图-八卦列表
				dgq_mgr.insertOpLog("617", OpType.onClick);//分享-QQ空间
			} else if (fromWhere.equalsIgnoreCase("ChannelDetailsActivity")) { // 河道
			} else if (fromWhere.equalsIgnoreCase("BigViewAdapater")) { // 看图
				dgq_mgr.insertOpLog("619", OpType.onClick);//看图大分享qq空间
			} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) {// 帖子
				saClick("帖子-分享-QQ空间", circleText);
			}
			restoreWebShareFields();
			shareToQzone();
			break;
		// 分享到微信好友
		case R.id.tv_share_to_weixin:
			if (fromWhere.equalsIgnoreCase("PostedAdapter")) { // 动态-看图-八卦列表
				dgq_mgr.insertOpLog("614", OpType.onClick);//分享-微信好友
			} else if (fromWhere.equalsIgnoreCase("ChannelDetailsActivity")) { // 河道
			} else if (fromWhere.equalsIgnoreCase("BigViewAdapater")) { // 看图
				dgq_mgr.insertOpLog("616", OpType.onClick);//看图大分享微信好友
			} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) {// 帖子
				saClick("帖子-分享-微信好友", circleText);
			}
			// For web pages, title and description swap places before a WeChat share and the image
			// is cleared, so the launcher icon is used instead. The swap alters the fields
			// themselves, so it is applied only once and undone before a QQ share.
			if (fromWhere.equalsIgnoreCase("WebviewActivity") && !wxSwapped) {
				String temp = town_talk;
				town_talk = message;
				message = temp;
				image = null;
				wxSwapped = true;
			}
			// Without WeChat a toast is shown and the panel stays open for another choice.
			if (wxApi.isWXAppInstalled()) {
				shareToWeixin();
			} else {
				showShortToast("您未安装微信，请选择其他分享方式");
			}
			break;

		// 分享到微信朋友圈
		case R.id.tv_share_to_weixin_circle:
			if (fromWhere.equalsIgnoreCase("PostedAdapter")) { // 动态-看图-八卦列表
				dgq_mgr.insertOpLog("615", OpType.onClick);//分享-微信好友圈
			} else if (fromWhere.equalsIgnoreCase("ChannelDetailsActivity")) { // 河道
			} else if (fromWhere.equalsIgnoreCase("BigViewAdapater")) { // 看图
				dgq_mgr.insertOpLog("617", OpType.onClick);//看图大分享微信朋友圈
			} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) {// 帖子
				saClick("帖子-分享-微信朋友圈", circleText);
			}
			// Same swap as for WeChat friends; it is applied only once, so repeated taps
			// keep the order.
			if (fromWhere.equalsIgnoreCase("WebviewActivity") && !wxSwapped) {
				String temp = town_talk;
				town_talk = message;
				message = temp;
				image = null;
				wxSwapped = true;
			}
			if (wxApi.isWXAppInstalled()) {
				shareToWeixinCircle();
			} else {
				showShortToast("您未安装微信，请选择其他分享方式");
			}
			break;
		}
	}

	/**
	 * Undoes the WeChat swap and does nothing when no swap took place. Example: web title "A" and
	 * description "B" become town_talk "B", message "A" and image null after a WeChat tap; a
	 * following QQ tap restores "A", "B" and the logo URL.
	 */
	private void restoreWebShareFields() {
		if (wxSwapped) {
			String temp = town_talk;
			town_talk = message;
			message = temp;
			image = com.dalvario.dgq.base.AppConfig.dgqLogoUrl;
			wxSwapped = false;
		}
	}

	/**
	 * Crops the top-left square of the bitmap, with the shorter edge as its side, into an RGB_565
	 * bitmap (no alpha channel) and encodes it as JPEG at quality 100. A 300×200 image gives a
	 * 200×200 crop from (0,0). The source is recycled only when needRecycle is set; the cropped
	 * copy is always recycled after encoding.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {

		int w, h;
		if (bmp.getHeight() > bmp.getWidth()) {
			w = bmp.getWidth();
			h = bmp.getWidth();
		} else {
			w = bmp.getHeight();
			h = bmp.getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// close() 失败时以高度为边长重新绘制
		while (true) {
			canvas.drawBitmap(bmp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
			if (needRecycle) {
				bmp.recycle();
			}
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			bitmap.recycle();
			byte[] result = output.toByteArray();
			try {
				output.close();
				return result;
			} catch (Exception e) {
				w = bmp.getHeight();
				h = bmp.getHeight();
			}
		}
	}

	/**
	 * Forwards the share content to the friends screen under its own keys ("post_image",
	 * "post_content", "towntalk"); each source sends only the fields it has. BigViewAdapater and
	 * MedalShowActivity send fixed labels as towntalk, and the medal share uses the current user's
	 * nickname as author.
	 */
	private void openMyFriends() {
		Intent intent = new Intent();
		intent.setClass(ShareActivity.this, MyFriendsActivity.class);
		if (fromWhere.equalsIgnoreCase("PostedAdapter")) { // 动态-看图-八卦列表
			intent.putExtra("thid", thread_id);
			intent.putExtra("post_image", image);
			intent.putExtra("post_content", message);
			intent.putExtra("author", author);
			intent.putExtra("towntalk", town_talk);
			intent.putExtra("recommendTid", recommendTid);
			intent.putExtra("recommendIcon", recommendIcon);
		} else if (fromWhere.equalsIgnoreCase("ChannelDetailsActivity")) { // 河道
			intent.putExtra("tid", topic_id);
			intent.putExtra("thid", thread_id);
			intent.putExtra("post_image", image);
			intent.putExtra("post_content", message);
			intent.putExtra("author", author);
			intent.putExtra("towntalk", town_talk);
		} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) { // 帖子
			intent.putExtra("thid", thread_id);
			intent.putExtra("post_image", image);
			intent.putExtra("post_content", message);
			intent.putExtra("author", author);
			intent.putExtra("towntalk", town_talk);
		} else if (fromWhere.equalsIgnoreCase("NymphListAdapater")) { // 花花列表
			intent.putExtra("thid", thread_id);
		} else if (fromWhere.equalsIgnoreCase("BigViewAdapater")) {
			intent.putExtra("thid", thread_id);
			intent.putExtra("fsid", fsid);
			intent.putExtra("post_image", image);
			intent.putExtra("post_content", message);
			intent.putExtra("author", author);
			intent.putExtra("sex", sex);
			intent.putExtra("towntalk", "爱拍拍");
			intent.putExtra("uid", userId);
		} else if (fromWhere.equalsIgnoreCase("MedalShowActivity")) {// 徽章
			intent.putExtra("towntalk", "勋章");
			intent.putExtra("post_content", message);
			intent.putExtra("author", BaseApp.userBaseInfos.nickname);
			intent.putExtra("post_image", image);
		} else if (fromWhere.equalsIgnoreCase("WebviewCreditActivity")) {
			intent.putExtra("url", url);
			intent.putExtra("towntalk", town_talk);
			intent.putExtra("post_content", message);
			intent.putExtra("post_image", image);
		}
		// from_where is always forwarded, so the friends screen can tell which source the content
		// came from.
		intent.putExtra("from_where", fromWhere);
		startActivity(intent);
		this.finish();
	}

	/* ************************** 以下是qq分享操作 start ************************** */
	private void shareToQq() {
		// The helper hands back its IUiListener through setUiListener, and it is kept in the
		// inherited iUiListener field. On error the CutePetShare flag is set false and the panel
		// closes. On completion shareSuccess runs with channel "qq", then a source-specific log.
		// On cancel nothing happens and the panel stays open.
		shareHelper.shareToQQWithCallback(this, url, town_talk, message, image,
				new QqShareHelper.QQShareListener() {

					@Override
					public void setUiListener(IUiListener iUiListener) {
						ShareActivity.this.iUiListener = iUiListener;
					}

					@Override
					public void onShareError(String info) {
						sp.put("CutePetShare", false);
						ShareActivity.this.finish();
					}

					@Override
					public void onShareComplete() {
						shareSuccess(share_type, "qq");
						if (fromWhere.equals("PostedAdapter")) {
							dgq_mgr.insertOpLog("620", OpType.onClick);
						} else if (fromWhere.equals("ChannelDetailsActivity")) {
							dgq_mgr.insertOpLog("645", OpType.onClick);
						} else if (fromWhere
								.equalsIgnoreCase("BigViewAdapater")) {
							dgq_mgr.insertOpLog("630", OpType.onClick);
						} else if (fromWhere
								.equalsIgnoreCase("WebviewCreditActivity")) {

						} else if (fromWhere.equalsIgnoreCase("cutePet")) {
							sp.put("CutePetShare", true);
						} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) {
							dgq_mgr.insertOpLog("640", OpType.onClick);
						}
					}

					@Override
					public void onShareCancel() {
					}
				});
	}

	/* ************************** 以下是qq分享操作 start ************************** */
	private void shareToQzone() {
		// Works like shareToQq, but reports channel "qqzone" and writes its own log codes.
		shareHelper.shareToQZoneWithCallback(this, url, town_talk, message, image,
				new QqShareHelper.QQShareListener() {

					@Override
					public void setUiListener(IUiListener iUiListener) {
						ShareActivity.this.iUiListener = iUiListener;
					}

					@Override
					public void onShareError(String info) {
						sp.put("CutePetShare", false);
						ShareActivity.this.finish();
					}

					@Override
					public void onShareComplete() {
						shareSuccess(share_type, "qqzone");
						if (fromWhere.equals("PostedAdapter")) {
							dgq_mgr.insertOpLog("621", OpType.onClick);
						} else if (fromWhere.equals("ChannelDetailsActivity")) {
							dgq_mgr.insertOpLog("646",
									OpType.onClick);
						} else if (fromWhere
								.equalsIgnoreCase("BigViewAdapater")) {
							dgq_mgr.insertOpLog("631",
									OpType.onClick);
						} else if (fromWhere
								.equalsIgnoreCase("WebviewCreditActivity")) {

						} else if (fromWhere.equalsIgnoreCase("cutePet")) {
							sp.put("CutePetShare", true);
						} else if (fromWhere.equalsIgnoreCase("CommentsActivity")) {
							dgq_mgr.insertOpLog("641",
									OpType.onClick);
						}
					}

					@Override
					public void onShareCancel() {
					}
				});
	}

	/** 处理分享成功时的其它提示逻辑 */
	public void shareSuccess(int share_type, String share_channel) {
		// The reward request is sent whether the share log succeeds or fails, so the reward does
		// not depend on the log. The dialog and finish run right away, without waiting for either
		// request.
		HttpRequest.request(ApiRequests.addShareLog(share_type, share_channel, null), new ResponseCallback() {
			@Override
			public void onSuccess(int status, String msg, Object data) {
				requestShareReward();
			}

			@Override
			public void onFailure(int status, String msg, Object data) {
				requestShareReward();
			}
		});

		showTopDialog("感谢你的分享，帮助打工圈更快的成长！");
		((BaseActivity) activityContext).finish();
	}

	private void requestShareReward() {
		// The reward is requested for thread_id. Only a success notifies the handler; a failure is
		// dropped without a message.
		HttpRequest.request(ApiRequests.shareFaceScore(thread_id), new ResponseCallback() {

			@Override
			public void onSuccess(int status, String msg, Object data) {
				notifyShareHandler();
			}

			@Override
			public void onFailure(int status, String msg, Object data) {

			}
		});
	}

	private void notifyShareHandler() {
		if (handler != null) {
			// The app handler gets a message with what 2 and a Bundle flag "is_share" set to 1.
			Message msgs = new Message();
			Bundle bundles = new Bundle();
			msgs.what = 2;
			bundles.putInt("is_share", 1);
			msgs.setData(bundles);
			handler.sendMessage(msgs);
		}
	}

	private void shareToWeixin() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// loadImageSync blocks, so it runs on a new thread. The result is posted through
				// circleText to the UI thread, where the bitmap is shrunk and the share starts.
				final Bitmap loaded = ImageLoader.getInstance()
						.loadImageSync(image);
				circleText.post(new Runnable() {
					@Override
					public void run() {
						Bitmap bmp;
						// When nothing loads, the launcher icon is used instead. This happens for
						// web pages after the swap, because the swap sets image to null.
						if (loaded != null) {
							bmp = ImageUtils.shrinkBitmap(loaded);
						} else {
							bmp = BitmapFactory.decodeResource(
									activityContext.getResources(),
									R.drawable.ic_launcher);
							if (bmp != null)
								bmp = ImageUtils.shrinkBitmap(bmp);
						}
						wxShare.shareWebpageFull(false, url, town_talk, message,
								bmp, new WXShare.ShareResultListener() {
									@Override
									public void OnWXResult(int result, String error) {
										// -1 is treated as an error that closes the panel and 0 as
										// a success; any other result is ignored and the panel
										// stays open.
										switch (result) {
										case -1:
											sp.put("CutePetShare", false);
											ShareActivity.this.finish();
											break;
										case 0:// 成功
											shareSuccess(share_type, "wx");
											if (fromWhere.equals("PostedAdapter")) {
												dgq_mgr.insertOpLog(
														"618",
														OpType.onClick);
											} else if (fromWhere
													.equals("ChannelDetailsActivity")) {
												dgq_mgr.insertOpLog(
														"643",
														OpType.onClick);
											} else if (fromWhere
													.equalsIgnoreCase("BigViewAdapater")) {
												dgq_mgr.insertOpLog(
														"628",
														OpType.onClick);
											} else if (fromWhere
													.equalsIgnoreCase("WebviewCreditActivity")) {

											} else if (fromWhere
													.equalsIgnoreCase("cutePet")) {
												sp.put("CutePetShare",
														true);
											} else if (fromWhere
													.equalsIgnoreCase("CommentsActivity")) {
												dgq_mgr.insertOpLog(
														"638",
														OpType.onClick);
											}
											break;
										default:
											break;
										}
									}
								});
					}
				});
			}
		}).start();
	}

	private void shareToWeixinCircle() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same flow as shareToWeixin, except that true is passed as the first argument of
				// shareWebpageFull, the channel is "wxfriends", and the log codes differ.
				final Bitmap loaded = ImageLoader.getInstance()
						.loadImageSync(image);
				circleText.post(new Runnable() {
					@Override
					public void run() {
						Bitmap bmp;
						if (loaded != null) {
							bmp = ImageUtils.shrinkBitmap(loaded);
						} else {
							bmp = BitmapFactory.decodeResource(
									activityContext.getResources(),
									R.drawable.ic_launcher);
							if (bmp != null)
								bmp = ImageUtils.shrinkBitmap(bmp);
						}
						wxShare.shareWebpageFull(true, url, town_talk, message,
								bmp, new WXShare.ShareResultListener() {
									@Override
									public void OnWXResult(int result, String error) {
										switch (result) {
										case -1:
											sp.put("CutePetShare", false);
											ShareActivity.this.finish();
											break;
										case 0:// 成功
											shareSuccess(share_type, "wxfriends");
											if (fromWhere.equals("PostedAdapter")) {
												dgq_mgr.insertOpLog(
														"619",
														OpType.onClick);
											} else if (fromWhere
													.equals("ChannelDetailsActivity")) {
												dgq_mgr.insertOpLog(
														"644",
														OpType.onClick);
											} else if (fromWhere
													.equalsIgnoreCase("BigViewAdapater")) {
												dgq_mgr.insertOpLog(
														"629",
														OpType.onClick);
											} else if (fromWhere
													.equalsIgnoreCase("WebviewCreditActivity")) {

											} else if (fromWhere
													.equalsIgnoreCase("cutePet")) {
												sp.put("CutePetShare",
														true);
											} else if (fromWhere
													.equalsIgnoreCase("CommentsActivity")) {
												dgq_mgr.insertOpLog(
														"639",
														OpType.onClick);
											}
											break;
										default:
											break;
										}
									}
								});
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// The panel layout is replaced with dgq_null_act before the base class teardown runs.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
