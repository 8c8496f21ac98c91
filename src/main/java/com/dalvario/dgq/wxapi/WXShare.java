/*
 * Sends three kinds of request to WeChat through the open SDK: a webpage share with a title,
 * description and JPEG thumbnail, an image share, and a mini-program launch. Results do not come
 * back through this class's own onResp. WXEntryActivity receives them and posts them to the
 * Handler stored in BaseApp, so each call that takes a listener first replaces that Handler with a
 * ShareHandler. The title and mini-program callback are static, so the latest call on any instance
 * overwrites them.
 */
package com.dalvario.dgq.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.util.ImageUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShare implements IWXAPIEventHandler {
	private Context context;
	private IWXAPI api;
	private String appId = "";
	/**
	 * Static, so each new WXShare reassigns it for all instances.
	 */
	private static LocalDataManager dbManager;
	private static String shareTitle;
	Handler callbackHandler;

	public WXShare(Context context) {
		this.context = context;
		dbManager = LocalDataManager.getInstance(context);
		// Non-main builds use the first id and the main build the second.
		if (!DensityUtil.isMainApp()) {
			appId = "wx2a1100a8a58984a8";
		} else {
			appId = "wxa02a2a9ac9884e22";
		}
	}

	// scene 分享到朋友圈，0为朋友；1为朋友圈；
	public void shareWebpage(boolean scene, String url, String title) {
		// No listener is passed, so any Handler stored by an earlier call still receives the
		// result.
		shareTitle = title;
		shareWebpageFull(scene, url, title,null,null,null);
	}
	
		
	/**
	 * Always posts to the timeline; the title is only kept in shareTitle and is not put on the
	 * message.
	 */
	public void shareImage(Bitmap bitmap,String title,ShareResultListener listener) {
		shareTitle = title; 
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
		if(listener != null)
		{
			// This replaces the app-wide Handler so WXEntryActivity's result reaches this
			// listener; with a null listener the previous Handler stays.
			callbackHandler = new ShareHandler(listener);
			//保存 handler
			((BaseApp) context.getApplicationContext()).setHandler(callbackHandler);
		} 
		WXMediaMessage mediaMessage = new WXMediaMessage();
		WXImageObject webPage = new WXImageObject(bitmap);
		mediaMessage.mediaObject = webPage;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = mediaMessage;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		api.sendReq(req);
		
	}
	
	
	public void shareImageWithScene(boolean scene,Bitmap bitmap,String title,ShareResultListener listener) {
		shareTitle = title;
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
		if(listener != null)
		{
			callbackHandler = new ShareHandler(listener);
			//保存 handler
			((BaseApp) context.getApplicationContext()).setHandler(callbackHandler);
		} 
		WXMediaMessage mediaMessage = new WXMediaMessage();
		WXImageObject webPage = new WXImageObject(bitmap);
		mediaMessage.mediaObject = webPage;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = mediaMessage;
		// Here true means friends (session) and false means timeline, the opposite of
		// shareWebpageFull.
		req.scene = scene?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		
		api.sendReq(req);
		
	}
	
	/**
	 * Routes message 99 to the static mini-program callback and every other code to the listener.
	 * In this class it is always built with a non-null listener.
	 */
	static class ShareHandler extends Handler
	{
		private ShareResultListener listener;
		
		public ShareHandler(ShareResultListener listener){
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result;
			if(msg.what == 99)
			{
				Bundle bundle = msg.getData();
				if(bundle != null)
				{
					String extData = bundle.getString("extraData");
					// The callback is read from the static field, so the one set by the latest
					// launchMiniProgram gets the data.
					if(miniProgramCallback != null)
					{
						miniProgramCallback.OnResult(extData);
					}
				}
			}
			else{
				if(msg.what ==BaseResp.ErrCode.ERR_OK)
				{
					result = "分享成功";
				}else{
					result = "分享失败";
				}
				// The code is passed through unchanged: 0 gives "分享成功", -1 or any other code gives
				// "分享失败".
				listener.OnWXResult(msg.what,result);
			} 
		}
		
	}

	public void shareWebpageFull(boolean scene, String webPageUrl,
			String title,String description,Bitmap bitmap,ShareResultListener listener) { 
		try {			 
			// An 80-character description keeps its first 50 characters.
			if(description != null && description.length() > 50){
				description = description.substring(0, 50);
			}
			if(listener != null)
			{
				callbackHandler = new ShareHandler(listener);
				//保存 handler
				((BaseApp) context.getApplicationContext()).setHandler(callbackHandler);
			} 
			api = WXAPIFactory.createWXAPI(context, appId, true); 
			api.registerApp(appId);
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = webPageUrl;
			WXMediaMessage mediaMessage = new WXMediaMessage(webPage);
			// A null or empty title falls back to the default title; the description below is
			// handled the same way.
			if(title != null){
				mediaMessage.title = title.length() > 0? title:"我们这的女生都在玩打工圈！";
			}else{
				mediaMessage.title = "我们这的女生都在玩打工圈！";
			}
			if(description != null){
				mediaMessage.description = description.length() > 0? description:"里面有不能说的小秘密和有趣的事，想知道吗？";
			}else{
				mediaMessage.description = "里面有不能说的小秘密和有趣的事，想知道吗？";
			}
			
			// Without a bitmap the launcher icon is decoded and shrunk, and the result is always
			// recycled because this method owns it.
			if (bitmap == null) {
				Bitmap fullBitmap = ImageUtils.shrinkBitmap(BitmapFactory
						.decodeResource(context.getResources(),
								R.drawable.ic_launcher));
				mediaMessage.thumbData = ThumbUtil.compressBitmap(
						fullBitmap, true);
			} else {
				Bitmap thumbBitmap = ImageUtils.shrinkBitmap(bitmap);
				// Recycle only when shrinkBitmap returned a new object, so a caller's bitmap that
				// needed no shrinking is not recycled.
				mediaMessage.thumbData = ThumbUtil.compressBitmap(
						thumbBitmap, thumbBitmap != bitmap); 
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = mediaMessage;
			// true sends to the timeline and false to a single chat.
			req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Tags the request with the type plus the current time in milliseconds, or just the
	 * milliseconds when type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/***************
	 * 启动小程序
	 * */
	private static MiniProgramCallback miniProgramCallback;
	public void launchMiniProgram(String userName,String path,MiniProgramCallback callback)
	{ 
		miniProgramCallback = callback;
		// The empty listener keeps ShareHandler from calling a null listener if a non-99 code
		// arrives.
		callbackHandler = new ShareHandler(new ShareResultListener() {
			@Override
			public void OnWXResult(int result, String resultMsg) {
			}
		});
		((BaseApp) context.getApplicationContext()).setHandler(callbackHandler);
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName; // 小程序原始id
		// With an empty path the request carries none, which opens the mini program's home page.
		if(!TextUtil.isEmpty(path))
			req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		api.sendReq(req);
	}
	
	public interface MiniProgramCallback{
		void OnResult(String result);
	}


	@Override
	public void onReq(BaseReq req) {
		 
	}


	/**
	 * Nothing in this class passes it to handleIntent, so these callbacks are not reached from
	 * here.
	 */
	@Override
	public void onResp(BaseResp resp) {
		
	}

	
	
	/**
	 * Receives the code posted by WXEntryActivity together with a success or failure text.
	 */
	public interface ShareResultListener {
		// 0 OK; -1 ERR
		void OnWXResult(int result, String resultMsg);
	}

	 

}
