/*
 * Carries out the profile-page actions on a user: loading the profile and allowed operations,
 * disabling, muting, reporting, following, unfollowing, blocking and liking, plus replacing the
 * background and avatar. Each method builds an Observable from dgqApiStores and runs it through
 * the inherited request helpers. Outcomes reach the UserProfileView as toasts or dedicated
 * callbacks. The two image methods chain two steps: upload the file with the uploader singleton,
 * then send the returned URL in a user-info update.
 */
package com.dalvario.dgq.personalcenter.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.personalcenter.view.UserProfileView;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.util.QiniuUploader;
import com.dalvario.dgq.util.QiniuUploader.UploadCallback;
import com.dalvario.model.QiniuResult;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterBiz extends CustomBaseBiz<UserProfileView> {
	/**
	 * Same object as the inherited mvpView; the methods below use the two interchangeably.
	 */
	UserProfileView view;

	public UserCenterBiz(UserProfileView mvpView) {
		super(mvpView);
		this.view = mvpView;
	}

	/**
	 * @category 请求个人中心的刷新
	 */
	public void loadUserCenterInfo(int userId) {
		Observable observable = dgqApiStores.getApiParamUserCenterInfo(userId);
		// The cache key varies only with userId, so each user's profile gets its own cached entry.
		String key = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_users/get_user_center_inf" + userId);
		httpRequestCacheDetail(key, observable, new OnRequestCallback<Object>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data, Result result) {
				// The live response and the cached copy both reach setDgqUser as a raw JSON
				// string, so setDgqUser gets the same kind of input from either source.
				view.setDgqUser(result.getJson());
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				view.showToast(strMsg);
			}
			
			@Override
			public void onLineCache(String cache) {
				super.onLineCache(cache);
				view.setDgqUser(cache);
			}
		});
	}
	
	/**
	 * @category 加载他人的操作权限
	 * @param userId
	 * @param sex
	 */
	public void loadOperation(int userId,int sex){
		Observable observable = dgqApiStores.getOperation(userId, sex);
		httpRequestDetail(observable, new OnRequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data, Result result) {
				 // The payload is cast unchecked to List<Jurisdiction>. Because of erasure,
				 // elements of another type would fail only when the view reads them.
				 List<Jurisdiction> operations = (List<Jurisdiction>) data;
				 showOperations(operations,result);
			}
			
			private void showOperations(List<Jurisdiction> operations,Result result){
				mvpView.getOperation(operations);
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.showToast(strMsg);
			}
		});
	}
	
	/**
	 * @category 删除某个用户
	 */
	public void disableUser(int userId) {
		// The dialog opens before the request. Both callbacks close it before their toast, and
		// only success calls setDateleSucess.
		mvpView.loadDialog("正在禁用...");;
		Observable observable = dgqApiStores.UserDeleter(userId);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.removeDialog();
				view.showToast("操作成功,该用户已被禁用");
				view.setDateleSucess();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.removeDialog();
				view.showToast("操作失败");
			}
		});
	}
	
	/**
	 * @category 更换背景图
	 */
	public void updateBackground(String path){
		// Works in two stages: upload the local file, then save the returned URL under
		// background_image. If the upload fails, only a toast is shown; if the profile update
		// fails, the stored bgOutImage entry is removed as well.
		QiniuUploader.getInstance().uploadFile(path, new UploadCallback() {
			@Override
			public void onUploadSuccess(QiniuResult qiniuResult) {
				 Map<String, Object> params = new HashMap<String, Object>();
				 params.put("background_image", qiniuResult.url);
				 Observable<Result<Object>> observable = dgqApiStores.getApiParamUpdateUserinfo(params);
				 httpRequestDetail(observable, new OnRequestCallback<Object>() {
					 @Override
					 public void onSuccess(Object data, Result result) {
						 mvpView.changeBgSuccess(result.getJson());
					 }
					 @Override
					 public void onFailure(int errorNo, String strMsg) {
						 mvpView.showToast(strMsg);
						 //失败删除临时路径
						 PreferenceStore.getInstance().remove("bgOutImage");
					 }
				 });
			}
			@Override
			public void onUploadFailure(String message) {
				mvpView.showToast(message);
			}
		});
	}
	
	/**
	 * @category 更新头像
	 * @param path
	 */
	public void updateAvatar(String path){
		// The dialog opens before uploading. Each failure path, whether from the upload or the
		// update, closes it, shows the message and removes the headImage entry.
		mvpView.loadDialog("正在更换头像...");;
		QiniuUploader.getInstance().uploadFile(path, new UploadCallback() {
			@Override
			public void onUploadSuccess(QiniuResult qiniuResult) {
				Map<String, Object> params = new HashMap<>();
				params.put("avatar", qiniuResult.url);
				Observable observable = dgqApiStores.updateUserinfo(params);
				httpRequestDetail(observable, new OnRequestCallback<Object>() {
					@Override
					public void onSuccess(Object data, Result result) {
						mvpView.updateAvatarSucess(result.getJson());
					}
					@Override
					public void onFailure(int errorNo, String strMsg) {
						mvpView.removeDialog();
						mvpView.showToast(strMsg);
						//失败删除临时路径
						PreferenceStore.getInstance().remove("headImage");
					}
				});
			}
			@Override
			public void onUploadFailure(String message) {
				mvpView.removeDialog();
				mvpView.showToast(message);
				//失败删除临时路径
				PreferenceStore.getInstance().remove("headImage");
			}
		});
	}
	
	/**
	 * @category 举报用户
	 * @param userId
	 * @param message
	 */
	public void reportUser(int userId,String message){
		// The report text is sent as given. Success shows a fixed toast and failure shows the
		// server message.
		Observable observable = dgqApiStores.getApiParamJuBaoUser(userId, message);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.showToast("举报成功");
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.showToast(strMsg);
			}
		});
	}
	
	/**
	 * @category 禁言用户
	 * @param userId
	 */
	public void muteUser(int userId){
		// Success and failure both close the dialog before their fixed toast, so the server's
		// failure message is not shown.
		mvpView.loadDialog("加载中");
		Observable observable = dgqApiStores.getJinyan(userId);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.removeDialog();
				mvpView.showToast("禁言成功");
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.removeDialog();
				mvpView.showToast("操作失败");
			}
		});
	}
	
	/**
	 * @category 取消关注
	 * @param userId
	 */
	public void removeAttention(int userId){
		Observable observable = dgqApiStores.getApiParamRemoveAttention(userId);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				// The outcome goes only to removeAttentionSucess or removeAttentionFailure; no
				// toast is built here.
				mvpView.removeAttentionSucess();
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.removeAttentionFailure();
			}
		});
	}
	
	/**
	 * @category 将用户加入黑名单
	 * @param userId
	 */
	public void blockUser(int userId){
		Observable observable = dgqApiStores.UserBlack(userId);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.blackSuccess();
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.showToast(strMsg);
			}
		});
	}
	
	/**
	 * @category 加关注
	 * @param userId
	 */
	public void addAttention(int userId){
		// A loading dialog opens before the request, and the result is passed on through
		// addAttentionSuccess or addAttentionFailure.
		mvpView.loadDialog("正在关注");
		Observable observable = dgqApiStores.getApiParamAddAttention(userId);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.addAttentionSuccess();
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.addAttentionFailure();
			}
		});
	}
	
	/**
	 * @category 赞他
	 * @param userId
	 */
	public void likeUser(int userId){
		Observable observable = dgqApiStores.getApiParamLikeTa(userId);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.addLikeSucess();
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.showToast(strMsg);
			}
		});
	}
}
