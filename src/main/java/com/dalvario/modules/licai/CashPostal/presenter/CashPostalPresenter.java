/*
 * Connects the cash withdrawal screens to the HTTP layer: it loads a paged record list, keeps only
 * entries with state 0 and pushes them to a CashPostalListView. It also submits withdrawals, sends
 * and checks SMS codes and marks a record received, reporting to a CashPostalActionView. Each
 * constructor sets only one view field, so loadCashPostalList needs the list constructor and the
 * other requests need the action constructor, or the callbacks dereference null. In the Callback2
 * handlers, onErrorWithData is the success path and onError carries the failure message.
 */
package com.dalvario.modules.licai.CashPostal.presenter;

import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.CashPostal.Model.CashPostalEntity;
import com.dalvario.modules.licai.CashPostal.view.CashPostalActionView;
import com.dalvario.modules.licai.CashPostal.view.CashPostalListView;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;

import java.util.ArrayList;
import java.util.List;

public class CashPostalPresenter extends BaseBiz2<CashPostalEntity> {
	CashPostalListView listView;
	CashPostalActionView actionView;
	/**
	 * Replaced on every filter call, so it always holds the most recent filtered result.
	 */
	List<CashPostalEntity> unpaidList = new ArrayList<CashPostalEntity>();

	// 初始化
	public CashPostalPresenter(CashPostalListView view) {
		this.listView = view;
	}

	public CashPostalPresenter(CashPostalActionView view) {
		this.actionView = view;
	}

	// 获取列表
	public void loadCashPostalList(final AutoListView autoListView,
			final ListenerType type) {
		// The page requested comes from the AutoListView's page tracker for the given listener
		// type.
		ApiConfig config = LcUrls.newCashQuery(autoListView.pageID
				.getPageID(type));
		HttpRequest.requestWithCache(config, new ExtendedResponseCallback() {

			@Override
			public void onSuccess(int statusCode, String successResult,
					Object responseInfo) {
				// loadListData receives the list the view currently shows together with
				// autoListView and type, and its result is filtered before being handed back.
				List<CashPostalEntity> rawList = LcAccountHelper.loadListData(
						responseInfo, CashPostalEntity.class,
						listView.getCashPostalData(), autoListView, type);
				// Only state 0 entries survive, e.g. states [0, 1, 0] yield two rows.
				List<CashPostalEntity> dataList = filterUnpaid(rawList);
				listView.setCashPostalData(dataList);
				listView.notyficData();
			}

			@Override
			public void onFailure(int errCode, String errorMsg,
					Object responseInfo) {
				listView.showToast(errorMsg);
				autoListView.setEndMark(1);
			}

			@Override
			public void onProgress(int statusCode, String catchResult,
					Object responseInfo) {
				// Runs the same load, filter and notify steps as onSuccess, so data delivered here
				// is shown the same way.
				List<CashPostalEntity> rawList = LcAccountHelper.loadListData(
						responseInfo, CashPostalEntity.class,
						listView.getCashPostalData(), autoListView, type);
				List<CashPostalEntity> dataList = filterUnpaid(rawList);
				listView.setCashPostalData(dataList);
				listView.notyficData();
			}

			@Override
			public void onFinish(int statusCode, String result,
					Object responseInfo) {
			}

		});
	}

	// 筛选出未领取的项目
	private List<CashPostalEntity> filterUnpaid(List<CashPostalEntity> list) {
		// A fresh list is built because the previous one was handed to the view, which keeps that
		// instance unchanged.
		unpaidList = new ArrayList<CashPostalEntity>();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			CashPostalEntity entity = list.get(i);
			if (entity.state == 0) {
				unpaidList.add(entity);
			}
		}
		return unpaidList;
	}

	// 用户提现申请
	public void submitCash(int memberId, String orderId, float amount,
			String bankType, String cardNo, String idCard, String idName,
			String bankName) {
		// Every argument goes into the request config unchanged.
		ApiConfig config = LcUrls.cashOut(memberId,orderId,amount,
				bankType, cardNo, idCard, idName,bankName);
		RequestDetail(config, new Callback2<CashPostalEntity>() {

			@Override
			public void onErrorWithData(int errCode, String errorMsg,
					CashPostalEntity data) {
				// The server's returned entity goes to setSuccessStatus.
				actionView.setSuccessStatus(data);
			}

			@Override
			public void onError(int errCode, String errorMsg) {
				actionView.setErrorStatus(errorMsg);
			}
		});
	}
	/**
	 * 发送短信验证码
	 */
	public void sendVerifyCode()
	{
		// BaseApp.lcuserBaseInfos must be set, since its telephone is read before the request is
		// sent.
		ApiConfig config = LcUrls.sendVerifyCode(BaseApp.lcuserBaseInfos.telephone, 7);
		Request(config, new Callback2<Object>() {

			@Override
			public void onErrorWithData(int errCode, String errorMsg,
					Object data) {
				//发送验证码成功
				actionView.showYzmMessage("发送成功,请注意查收!");
			}

			@Override
			public void onError(int errCode, String errorMsg) {
				//发送验证错误码
				actionView.showYzmMessage(errorMsg);
			}
		});
	}
	/**
	 * 验证验证码
	 */
	public void confirmVerifyCode(String verifyCode)
	{
		// The code is checked against the same stored telephone that sendVerifyCode used.
		ApiConfig config = LcUrls.checkVerifyCode(BaseApp.lcuserBaseInfos.telephone,verifyCode);
		Request(config, new Callback2<Object>() {

			@Override
			public void onErrorWithData(int errCode, String errorMsg,
					Object data) {
				//验证码验证成功
				actionView.getResult();
			}

			@Override
			public void onError(int errCode, String errorMsg) {
				//验证码验证失败
				actionView.showResultError(errorMsg);
			}
		});
	}
	/**
	 * 设置已经签收标记访问接口
	 */
	public void updateReceiveStatus(int id)
	{
		ApiConfig config = LcUrls.updateReceiveLog(id);
		// Unlike the list, this uses a plain request with no cache.
		HttpRequest.request(config, new ResponseCallback() {

			@Override
			public void onSuccess(int statusCode, String successResult,
					Object responseInfo) {
				// The raw response is parsed into a MyBBinEntity and passed to the view as the
				// updated record.
				MyBBinEntity bbinEntity = JsonUtil2.parseObject(
						responseInfo, MyBBinEntity.class);
				actionView.setNewsOrderData(bbinEntity);
				
			}

			@Override
			public void onFailure(int errCode, String errorMsg,
					Object responseInfo) {
				//更新状态失败，提示错误信息
				actionView.showResultError(errorMsg);
				
			}
		});
	}
}
