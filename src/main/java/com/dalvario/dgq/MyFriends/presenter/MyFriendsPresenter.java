/*
 * Loads three paged user lists from the getApiParamMyFriends, getApiParamMyAttention and
 * getApiParamMyFellow endpoints and feeds the results back into a MyFriendsView. Each load method
 * asks the view for the page id under its apiParamRefresh key and sends the request through
 * httpRequestDetail. On success it clears the caller's list on refresh, appends the page, advances
 * the page through addPage and ends the refresh with the server's end mark. Only the friends load
 * also parses the fan, friend and follow counts. On failure each loader reports
 * compleRefresh(false, -1) and toasts the message.
 */
package com.dalvario.dgq.MyFriends.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.dgq.MyFriends.view.MyFriendsView;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendsPresenter extends CustomBaseBiz<MyFriendsView> {

	public MyFriendsPresenter(MyFriendsView mvpView) {
		super(mvpView);
	}

	/**
	 * The caller's list is changed in place: it is cleared on onRefresh and appended to otherwise,
	 * then handed back through initData. apiParamRefresh keys the view's page counter, so the same
	 * key reaches getPageId and addPage.
	 */
	public void loadMyFriends(final ALVActionType actionType,
			final int apiParamRefresh, final List<UidInfo> list) {
		// The page id is read before the request, and addPage runs only on success, so a failed
		// load asks for the same page again next time.
		int pageId = mvpView.getPageId(apiParamRefresh);

		httpRequestDetail(dgqApiStores.getApiParamMyFriends(pageId),
				new OnRequestCallback<List<UidInfo>>() {
					@Override
					public void onSuccess(List<UidInfo> data, Result result) {
						handleResult(data, result);
					}

					public void handleResult(List<UidInfo> data, Result result) {
						if (actionType == ALVActionType.onRefresh) {
							list.clear();
						}
						list.addAll(data);
						mvpView.initData(list, apiParamRefresh);
						JSONObject jsonObject;
						try {
							// The extra info is reparsed as JSON through toString, and optInt
							// yields 0 for a missing key; for example {"fans":3} sends friends 0,
							// fans 3, follow 0.
							jsonObject = new JSONObject(result.getExtraInfo()
									.toString());
							int friendsNum = 0;
							int fansNum = 0;
							int attentionNum = 0;
							if (jsonObject != null) {
								fansNum = jsonObject.optInt("fans");
								friendsNum = jsonObject.optInt("friends");
								attentionNum = jsonObject.optInt("follow");
							}
							mvpView.initMyFriendExtraInfo(friendsNum, fansNum,
									attentionNum);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Order here is initData, counts, addPage, then compleRefresh; the other
						// two loaders report completion before appending.
						mvpView.addPage(apiParamRefresh);
						mvpView.compleRefresh(true, result.getEndMark(),
								apiParamRefresh);
					}

					public void onFailure(int errorCode, String msg) {
						// -1 is passed as the end mark whenever the request fails.
						mvpView.compleRefresh(false, -1, apiParamRefresh);
						mvpView.showToast(msg);
					}

				});
	}

	public void loadMyAttention(final ALVActionType actionType,
			final int apiParamRefresh, final List<UidInfo> list) {
		int pageId = mvpView.getPageId(apiParamRefresh);
		httpRequestDetail(dgqApiStores.getApiParamMyAttention(pageId),
				new OnRequestCallback<List<UidInfo>>() {
					@Override
					public void onSuccess(List<UidInfo> data, Result result) {
						handleResult(data, result);
					};

					public void handleResult(List<UidInfo> data, Result result) {
						if (actionType == ALVActionType.onRefresh) {
							list.clear();
						}
						// Refresh completion is reported before the new page is appended and
						// shown.
						mvpView.compleRefresh(true, result.getEndMark(),
								apiParamRefresh);
						list.addAll(data);
						mvpView.addPage(apiParamRefresh);
						mvpView.initData(list, apiParamRefresh);
					}

					public void onFailure(int errorCode, String msg) {
						mvpView.compleRefresh(false, -1, apiParamRefresh);
						mvpView.showToast(msg);
					}

				});
	}

	public void loadMyFellow(final ALVActionType actionType,
			final int apiParamRefresh, final List<UidInfo> list) {
		int pageId = mvpView.getPageId(apiParamRefresh);
		httpRequestDetail(dgqApiStores.getApiParamMyFellow(pageId),
				new OnRequestCallback<List<UidInfo>>() {
					@Override
					public void onSuccess(List<UidInfo> data, Result result) {
						handleResult(data, result);
					};

					public void handleResult(List<UidInfo> data, Result result) {
						if (actionType == ALVActionType.onRefresh) {
							list.clear();
						}
						// Same flow as loadMyAttention: completion first, then append, addPage and
						// initData.
						mvpView.compleRefresh(true, result.getEndMark(),
								apiParamRefresh);
						list.addAll(data);
						mvpView.addPage(apiParamRefresh);
						mvpView.initData(list, apiParamRefresh);
					}

					public void onFailure(int errorCode, String msg) {
						mvpView.compleRefresh(false, -1, apiParamRefresh);
						mvpView.showToast(msg);
					}

				});
	}

	/************************************** 寻找视图 ************************************/

	public AutoListView findListView(View view) {
		// The given view must contain alv_myfriends_list as an AutoListView, or the cast fails.
		return (AutoListView) view.findViewById(R.id.alv_myfriends_list);
	}

	public LinearLayout findEmptyLayout(View view) {
		return (LinearLayout) view.findViewById(R.id.ll_not_value);
	}

	public TextView findEmptyDesc(View view) {
		return (TextView) view.findViewById(R.id.tv_not_value_desc);
	}
}
