/*
 * Serves the signed-in user's own profile screen: loading the profile, changing sex, district and
 * other fields, and replacing the avatar. Each method issues one request through the inherited
 * helpers and reports to MyProfileView. The avatar change first uploads the file, then saves the
 * returned URL as avatar.
 */
package com.dalvario.dgq.personalcenter.biz;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.personalcenter.view.MyProfileView;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.util.QiniuUploader;
import com.dalvario.dgq.util.QiniuUploader.UploadCallback;
import com.dalvario.model.QiniuResult;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 与后台交互类
 */
public class UserInfoBiz extends CustomBaseBiz<MyProfileView> {

	public UserInfoBiz(MyProfileView mvpView) {
		super(mvpView);
	}

	/**
	 * @category 请求个人资料
	 */
	public void loadUserInfo() {
		// The id is read from BaseApp.userBaseInfos, and no cache key is passed, so every call
		// goes to the network request alone.
		Observable observable = dgqApiStores.getApiParamUserCenterInfo(BaseApp.userBaseInfos.userId);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.setMyUser(result.getJson());
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.showToast(strMsg);
				// After the toast the view receives null, so setMyUser must accept a missing
				// profile.
				mvpView.setMyUser(null);
			}
		});
	}
	
	/**
	 * 更新性别
	 */
	public void updateSex(final int sex){
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("sex", sex);
		 Observable observable = dgqApiStores.updateUserinfo(params);
		 httpRequestDetail(observable, new OnRequestCallback<Object>() {
			 @Override
			 public void onSuccess(Object data, Result result) {
				 // sex is final so the callback can write the same value into the local login
				 // data, and it does so only after the server accepts it.
				 BaseApp.userBaseInfos.setLoginInt("sex", sex);//更新系统缓存
				 mvpView.showToast("修改成功");
			 }
	
			 @Override
			 public void onFailure(int errorNo, String strMsg) {
				 mvpView.showToast(strMsg);
			 }
		 });
	}

	/**
	 * @category 获取城区
	 */
	public void loadCityThird(String cityId) {
		// cityId selects the city whose districts are requested; success passes the raw JSON to
		// getCityThidSucess.
		Observable observable = dgqApiStores.getApiParamBindHownTown(cityId);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.getCityThidSucess(result.getJson());
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.getCityThidFail();
				mvpView.showToast(strMsg);
			}
		});
	}
	
	/**
	 * @category 更新头像
	 */
	public void updateAvatar(String path){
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
						// An update failure shows a fixed message, while an upload failure below
						// shows the uploader's message. Both close the dialog and remove
						// headImage.
						mvpView.showToast("更换失败，请重试!");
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
	 * @category 更改用户信息
	 */
	public void updateUserInfo(Map<String,Object> params) {
		// params goes to the request unchanged, so callers choose both the field names and the
		// values; success hands the raw JSON to UpdateSucess.
		Observable<Result<Object>> observable = dgqApiStores.getApiParamUpdateUserinfo(params);
		httpRequestDetail(observable, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object data, Result result) {
				mvpView.UpdateSucess(result.getJson());
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				mvpView.showToast(strMsg);
			}
		});
	}
}
