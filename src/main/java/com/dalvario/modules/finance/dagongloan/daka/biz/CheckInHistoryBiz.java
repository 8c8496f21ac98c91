/*
 * Loads check-in history for the CheckInHistoryView, either a page of records for a date or one
 * day's records, through a cached request. Each call builds a cache key from a domain prefix, the
 * logged-in user's uid, a path name, the page index and the date, then encodes it with
 * CacheKeyUtil. Cached text that arrives in onLineCache is parsed with JsonUtil2 and goes to the
 * same view setter as a network success, so both sources share one path. Failures go to monthError
 * or dayError.
 */
package com.dalvario.modules.finance.dagongloan.daka.biz;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.finance.dagongloan.daka.CheckInHistoryView;
import com.dalvario.modules.finance.dagongloan.daka.model.CheckInHistoryBean;
import com.dalvario.modules.finance.dagongloan.daka.model.OneDayCheckInHistoryBean;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.JrApiStores;
import com.dalvario.retrofit.api.RoApiStores;

import java.util.List;

public class CheckInHistoryBiz extends CustomBaseBiz<CheckInHistoryView> {

	public CheckInHistoryBiz(CheckInHistoryView mvpView) {
		super(mvpView);
	}

	private final String oneDayPath = "/sign_records_app_history_one_day";

	/**
	 * 加载签到记录
	 */
	public void loadCheckInHistory(int pageIndex, String date) {
		// The uid, page and date are all in the key, so each user, page and date gets its own
		// cache entry. The current user object must exist when this runs.
		httpRequestCacheDetail(CacheKeyUtil.encode(RoApiStores.DOMAIN_VALUE_CACHE_KEY
				+ BaseApp.jJbUserUtil.user.jjbUid + "sign_records_app_history" + "_" + pageIndex + "_" + date),
				roApiStores.getCheckInHistory(pageIndex, date),
				new OnRequestCallback() {
					@Override
					public void onSuccess(Object model, Result result) {
						handleHistory((CheckInHistoryBean) model, result);
					}

					public void handleHistory(CheckInHistoryBean model,
							Result result) {
						mvpView.setCheckInHistory(model);
					}

					@Override
					public void onFailure(int errorType, String error_msg) {
						mvpView.monthError(error_msg);
					}

					@Override
					public void onLineCache(String result) {
						// Empty cached text is skipped rather than parsed.
						if (!TextUtil.isEmpty(result)) {
							CheckInHistoryBean c = JsonUtil2.parseObject(result,
									CheckInHistoryBean.class);
							mvpView.setCheckInHistory(c);
						}
					}
				});
	}

	/**
	 * 加载某一天签到记录
	 */
	public void loadOneDayCheckInHistory(int pageIndex, String date) {
		httpRequestCacheDetail(
				CacheKeyUtil.encode(JrApiStores.DOMAIN_VALUE_CACHE_KEY
						+ BaseApp.jJbUserUtil.user.jjbUid + "sign_records_app_history_one_day" + "_" + pageIndex
						+ "_" + date),
				roApiStores.getOneDayCheckInHistory(pageIndex, date),
				new OnRequestCallback() {
					@Override
					public void onSuccess(Object model, Result result) {
						handleOneDayHistory(
								(List<OneDayCheckInHistoryBean>) model, result);
					}

					public void handleOneDayHistory(
							List<OneDayCheckInHistoryBean> model, Result result) {
						mvpView.setOneDayCheckInHistory(model);
					}

					@Override
					public void onFailure(int errorType, String error_msg) {
						mvpView.dayError(error_msg);
					}

					@Override
					public void onLineCache(String result) {
						if (!TextUtil.isEmpty(result)) {
							// Cached one-day data is a JSON array, parsed into a list of records
							// to match the list cast in onSuccess.
							List<OneDayCheckInHistoryBean> c = JsonUtil2.parseList(
									result, OneDayCheckInHistoryBean.class);
							mvpView.setOneDayCheckInHistory(c);
						}
					}
				});
	}

}
