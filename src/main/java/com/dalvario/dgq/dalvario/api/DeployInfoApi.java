/*
 * Keeps one process-wide BaseDeployInfo holding server configuration values and fills it from a
 * network request. getInstance creates the singleton lazily with the application context. The
 * constructor creates the shared deployInfo only when none exists yet, and applyDeployInfo later
 * overwrites its fields in place, so a reference a caller already holds sees each update. The
 * request runs asynchronously: getDeployInfo(true) starts a fetch and returns the current object
 * at once, before any new values arrive.
 */
package com.dalvario.dgq.dalvario.api;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.BaseDeployInfo;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DeployInfoApi {
	private static DeployInfoApi instance = null;
	private Context appContext;
	/**
	 * Static, so every instance and every caller share this one object.
	 */
	private static BaseDeployInfo deployInfo;

	

	public static DeployInfoApi getInstance() {
		if (instance == null)
			instance = new DeployInfoApi(BaseApp.getAppContext());
		return instance;

	}
	/**
	 * With forceNetwork false no request is made, and the values last applied are returned; before
	 * any response these are the defaults of a fresh BaseDeployInfo.
	 */
	public BaseDeployInfo getDeployInfo(boolean forceNetwork){
		if(forceNetwork){
			fetchDeployInfo();
		}
		return deployInfo;
	}
	private DeployInfoApi(Context context) {
		appContext = context;
		if(deployInfo==null){
			deployInfo=new BaseDeployInfo();
		}
	}

	public void fetchDeployInfo() {
		// The debug flag picks the parameter set: getJjbParams in debug builds, getDgqParams
		// otherwise.
		boolean v=com.dalvario.util.DebugUtil.isDebug();
		HttpRequest.request(v?ApiRequests.getJjbParams():ApiRequests.getDgqParams(),

				new ExtendedResponseCallback() {
					@Override
					public void onSuccess(int errorCode, String errorMsg, Object result) {
						// Only onSuccess checks errorCode; onProgress and onFinish apply whatever
						// result they are handed.
						if (errorCode == 0) {
							applyDeployInfo(result);
						}
					}

					@Override
					public void onProgress(int errorCode, String errorMsg, Object result) {
						applyDeployInfo(result);
					}

					// A failed request leaves deployInfo as it was.
					@Override
					public void onFailure(int errorCode, String errorMsg, Object result) {
					}

					@Override
					public void onFinish(int errorCode, String errorMsg, Object result) {
						applyDeployInfo(result);
					}
				});
	}

	private void applyDeployInfo(Object result) {
		JSONObject jsonObject;
		try {
			// Only the "results" object is read, and a response without it changes nothing. Within
			// it, optString and optInt give "" or 0 for absent keys, so a partial response resets
			// the missing fields instead of keeping their earlier values.
			jsonObject = new JSONObject(result.toString()).optJSONObject("results");
			if (jsonObject != null) {
				deployInfo.ad_url = jsonObject.optString("ad_url");
				deployInfo.jjb_qq_share_url = jsonObject.optString("jjb_qq_share_url");
				deployInfo.jjb_qq_share_title = jsonObject.optString("jjb_qq_share_title");
				deployInfo.jjb_qq_share_summary = jsonObject.optString("jjb_qq_share_summary");
				deployInfo.jjb_qq_share_image_url = jsonObject.optString("jjb_qq_share_image_url");
				deployInfo.open_ad = jsonObject.optInt("open_ad");
				deployInfo.ad_img = jsonObject.optString("ad_img");
				deployInfo.jjb_fivestar_key = jsonObject.optInt("jjb_fivestar_key");
				deployInfo.frontcover_webview_url = jsonObject.optString("frontcover_webview_url");
				deployInfo.frontcover_webview_title = jsonObject.optString("frontcover_webview_title");
				deployInfo.exchange_mall = jsonObject.optInt("exchange_mall");
				deployInfo.exchange_mall_old = jsonObject.optInt("exchange_mall_old");
				deployInfo.is_new_year = jsonObject.optInt("is_new_year");
				deployInfo.good_job_search = jsonObject.optString("good_job_search");
				deployInfo.frontcover_imageshow = jsonObject.optInt("frontcover_imageshow");
				deployInfo.frontcover_remotepath = jsonObject.optString("frontcover_remotepath");

				deployInfo.shareSubtitle = jsonObject.optString("shareSubtitle");
				deployInfo.jib_job_gps = jsonObject.optInt("jib_job_gps");
				deployInfo.jib_job_gps_title = jsonObject.optString("jib_job_gps_title");
				deployInfo.dgq_fivestar_key = jsonObject.optInt("dgq_fivestar_key");
				deployInfo.dgq_exchange_mall = jsonObject.optInt("dgq_exchange_mall");
				deployInfo.dgq_exchange_mall_old = jsonObject.optInt("dgq_exchange_mall_old");
				deployInfo.frontcover_hongbao_flag = jsonObject.optInt("frontcover_hongbao_flag");
				deployInfo.jjb_kuaiqiang_key = jsonObject.optInt("jjb_kuaiqiang_key");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
