/*
 * Presenter that loads one page of circle users into a list owned by the caller, then asks the
 * CircleView to redraw and finish its refresh.
 */
package com.dalvario.dgq.postList.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.postList.model.CircleModel;
import com.dalvario.dgq.postList.view.CircleView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class CircleListBiz extends CustomBaseBiz<CircleView> {

	public CircleListBiz(CircleView mvpView) {
		super(mvpView);
	}

	public void loadCircleUsers(int tid, final int catid, final int page,
			final List<CircleModel> models) {
		// Each request asks for a page of 10 users.
		io.reactivex.Observable apiParamTownUser = dgqApiStores.getTownUserList(tid, catid, page, 10);
		httpRequestDetail(apiParamTownUser, new OnRequestCallback<List<CircleModel>>() {

			@Override
			public void onSuccess(List<CircleModel> datas, Result result) {
				handleUsers(datas,result);
			}

			// Page 1 replaces the list's contents and later pages append to it; a null page adds
			// nothing but still triggers a redraw. The result's end mark is passed on to
			// completeRefresh.
			private void handleUsers(List<CircleModel> datas, Result result) {
				if (page == 1)
					models.clear();
				if (datas != null)
					models.addAll(datas);
				mvpView.notifyDataSetChanged();
				mvpView.completeRefresh(true, result.getEndMark());
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				mvpView.showToast(errMsg);
				// On failure the refresh is still closed, with the fixed value 1 in place of a
				// server end mark.
				mvpView.completeRefresh(true, 1);
			}
		});
	}
}
