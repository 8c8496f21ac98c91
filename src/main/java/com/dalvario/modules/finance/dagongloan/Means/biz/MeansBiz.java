/*
 * Issues the account requests behind the dagongloan Means screens: the user edit status, loads and
 * updates of user, company and contact info, an SMS code request and a mobile change. Each method
 * builds an Observable from jrApiStores and runs it through httpRequestDetail. The outcome goes to
 * one of two views chosen at construction: status results go to statusView and all others to
 * userInfoView, where failures appear as a toast of the server message.
 */
package com.dalvario.modules.finance.dagongloan.Means.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.finance.dagongloan.Means.model.DGDInfoModel;
import com.dalvario.modules.finance.dagongloan.Means.model.UserStatusModel;
import com.dalvario.modules.finance.dagongloan.Means.view.DGDInfoView;
import com.dalvario.modules.finance.dagongloan.Means.view.StatusView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

public class MeansBiz extends CustomBaseBiz<Object> {

	/**
	 * Set only when the view given to the constructor implements StatusView; loadUserStatus
	 * reports here.
	 */
	private StatusView statusView;
	/**
	 * Set only when the view is not a StatusView but implements DGDInfoView; every method except
	 * loadUserStatus reports here.
	 */
	private DGDInfoView userInfoView;

	public MeansBiz(Object mvpView) {
		super(mvpView);
		// StatusView is checked first, so a view implementing both interfaces fills only
		// statusView.
		if (mvpView instanceof StatusView) {
			statusView = (StatusView) mvpView;
		} else if (mvpView instanceof DGDInfoView) {
			userInfoView = (DGDInfoView) mvpView;
		}
	}

	/**
	 * load user edit status
	 * 
	 */
	public void loadUserStatus() {
		Observable request = jrApiStores.getUserEditStatus();
		httpRequestDetail(request, new OnRequestCallback<UserStatusModel>() {

			@Override
			public void onSuccess(UserStatusModel response, Result result) {
				handleStatus(response, result);
			}

			public void handleStatus(UserStatusModel status, Result result) {
				// A null status is dropped without calling the view, so the screen keeps its
				// current state.
				if (status != null) {
					statusView.showUserStatus(status);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Failures here use showMessage on the status view rather than a toast on the info
				// view.
				statusView.showMessage(strMsg);
			}
		});
	}

	/**
	 * 修改用户信息邮箱，QQ号
	 */
	public void updateUser(String email, String qq) {
		Observable request = jrApiStores.getUserUpdate(email, qq);
		httpRequestDetail(request, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object response, Result result) {
				// Update calls ignore the response body; the view method only signals that the
				// change succeeded.
				userInfoView.UpdataUser();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				userInfoView.showToast(strMsg);
			}
		});
	}

	/**
	 * 	用户信息
	 */
	public void loadUserInfo() {
		Observable request = jrApiStores.getUserInfos();
		httpRequestDetail(request, new OnRequestCallback<DGDInfoModel>() {

			@Override
			public void onSuccess(DGDInfoModel response, Result result) {
				handleUserInfo(response, result);
			}

			// User, company and contact loads share the DGDInfoModel type and differ only in the
			// endpoint and the view method they call.
			public void handleUserInfo(DGDInfoModel info, Result result) {
				userInfoView.getUserInfo(info);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				userInfoView.showToast(strMsg);
			}
		});
	}

	/**
	 * 	企业信息
	 */
	public void loadCompanyInfo() {
		Observable request = jrApiStores.getCompanyInfos();
		httpRequestDetail(request, new OnRequestCallback<DGDInfoModel>() {

			@Override
			public void onSuccess(DGDInfoModel response, Result result) {
				handleCompanyInfo(response, result);
			}

			public void handleCompanyInfo(DGDInfoModel info, Result result) {
				userInfoView.getCompanyInfo(info);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				userInfoView.showToast(strMsg);
			}
		});
	}

	/**
	 * 	修改企业信息
	 * 
	 */
	public void updateCompany(String companyName, String companyAddress, int entryTime, String companyPhone, String jobNo) {
		Observable request = jrApiStores.getCompanyUpdate(companyName, companyAddress, entryTime, companyPhone, jobNo);
		httpRequestDetail(request, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object response, Result result) {
				userInfoView.UpdataCompany();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				userInfoView.showToast(strMsg);
			}
		});
	}

	/**
	 * 	联系人信息
	 */
	public void loadContactInfo() {
		Observable request = jrApiStores.getContactsInfos();
		httpRequestDetail(request, new OnRequestCallback<DGDInfoModel>() {

			@Override
			public void onSuccess(DGDInfoModel response, Result result) {
				handleContactInfo(response, result);
			}

			public void handleContactInfo(DGDInfoModel info, Result result) {
				userInfoView.getContact(info);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				userInfoView.showToast(strMsg);
			}
		});
	}

	/**
	 * 	修改联系人信息
	 *
	 */
	public void updateContact(int relation1, String name1, String mobile1, int relation2, String name2, String mobile2) {
		Observable request = jrApiStores.getContactsUpdate(relation1, name1, mobile1, relation2, name2, mobile2);
		httpRequestDetail(request, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object response, Result result) {
				userInfoView.UpdataContact();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				userInfoView.showToast(strMsg);
			}
		});
	}

	/**
	 * 发送验证码
	 *
	 */
	public void sendSmsCode(String moblie) {
		// The second argument is the fixed "applyOrder" value, so every code requested here is
		// sent with that same value.
		Observable request = jrApiStores.getSendPhoneCode(moblie, "applyOrder");
		httpRequestDetail(request, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object response, Result result) {
				userInfoView.getSmsCode();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				userInfoView.showToast(strMsg);
			}
		});
	}

	/**
	 * 更改手机号
	 *
	 */
	public void changeMobile(String moblie, String code) {
		Observable request = jrApiStores.ChangeMobile(moblie, code);
		httpRequestDetail(request, new OnRequestCallback<Object>() {
			@Override
			public void onSuccess(Object response, Result result) {
				// The view is told only that the change went through; neither the number nor the
				// code is passed back.
				userInfoView.changeMoblie();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				userInfoView.showToast(strMsg);
			}
		});
	}
}
