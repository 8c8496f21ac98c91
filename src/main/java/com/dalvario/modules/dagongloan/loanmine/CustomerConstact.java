/*
 * Shows a paged list of customer-service questions for a given entry point, plus online-service
 * and call buttons, and sends analytics about where the user came from and what happened on each
 * click. `initEvents` reads the "type" extra and passes it to `HotQuestionPresenter.loadPage` on
 * start and again on each footer load. Results return through the `KefuQuestionView` callbacks
 * `setDatas`, `addPage`, `completeRefresh` and `notifyData`, which update the shared `questions`
 * list, the page counter and the list view's load state. The two button handlers store their
 * outcome in `isSuccess` and `errorMessage` before `trackKefuEvent` sends them.
 */
package com.dalvario.modules.dagongloan.loanmine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.loanmine.adapter.StyledQuestionAdapter;
import com.dalvario.modules.dagongloan.loanmine.presenter.HotQuestionPresenter;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerConstact extends CustomBaseActivity<CustomBaseBiz>
		implements KefuQuestionView {
	private TextView titleView;
	private AutoListViewWithScrollView questionListView;
	private FrameLayout onlineServiceLayout;// 在线客服
	private FrameLayout callLayout;// 电话呼叫
	private List<DgdQuestionModel> questions;
	private HotQuestionPresenter contactPresenter;
	private StyledQuestionAdapter questionAdapter;
	/**
	 * Page counter returned by `getPageId`. It starts at 1 in `initEvents`, and only `addPage`
	 * moves it, one step per call.
	 */
	private int pageId;
	/**
	 * Entry-point code from the "type" extra, defaulting to 1. The same value is sent to every
	 * `loadPage` call and labelled in `trackStateContact`.
	 */
	private int contactType;// 跳转的类型
	private TextView emptyView;// 没有内容的时候显示
	private String servicePhone;// 电话号码字符串

	/**
	 * Outcome of the latest service or call click. Each handler writes both fields before
	 * `trackKefuEvent` reads them.
	 */
	private String errorMessage = "无";
	private boolean isSuccess;

	@Override
	protected int getLayoutID() {
		return R.layout.dgd_customconstact_layout;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) getViewByID(R.id.dagongloan_tv_title);
		(getViewByID(R.id.dagongloan_rl_message)).setVisibility(View.GONE);
		questionListView = (AutoListViewWithScrollView) getViewByID(R.id.alv_contact_listview);
		onlineServiceLayout = (FrameLayout) getViewByID(R.id.fl_service);
		callLayout = (FrameLayout) getViewByID(R.id.fl_call);
		emptyView = (TextView) getViewByID(R.id.tv_empty);
	}

	@Override
	protected void initEvents() {
		titleView.setText("联系客服");
		servicePhone = "02155550100";
		// Footer refresh mode means scrolling to the bottom fires the `LoadListener` below, which
		// asks the presenter for the same contact type again.
		questionListView.setRefreshMode(ALVRefreshMode.FOOT);
		questions = new ArrayList<DgdQuestionModel>();
		// `emptyView` is shown by the list view whenever the adapter has no items.
		questionListView.setEmptyView(emptyView);
		// The adapter is given this same `questions` instance, so `setDatas` has to change it in
		// place rather than replace it.
		questionAdapter = new StyledQuestionAdapter(questions,
				R.layout.dagongloan_loanmain_question_alv_item, 1);
		questionListView.setAdapter(questionAdapter);
		contactPresenter = new HotQuestionPresenter(this);
		pageId = 1;
		contactType = getIntent().getIntExtra("type", 1);
		contactPresenter.loadPage(contactType);
		questionListView.setOnLoadListener(new AutoListView.LoadListener() {
			@Override
			public void onLoad() {
				contactPresenter.loadPage(contactType);
			}
		});
		trackStateContact(contactType);
		onlineServiceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				BaseApp.isLogin();
				if (BaseApp.isLogin()) {
					try {
						UmActionClick("lxkf-zaixiankefu");
						dgq_mgr.insertOpLog("417", OpType.onClick);

					} catch (Exception e) {
						isSuccess = false;
						errorMessage = e.toString();
						e.printStackTrace();
					}

				} else {
					isSuccess = false;
					errorMessage = "用户未登录";
					startActivity(LoginActivity.class);
					BaseApp.ActivityStackHolder.getStack().finishAll();
				}
				trackKefuEvent();
			}
		});
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				dgq_mgr.insertOpLog("418", OpType.onClick);
				try {
					// The current-time string, parsed as an integer, must be between 900 and 1830
					// inclusive to open the dialer. A value of 900 or 1830 still dials; 1831 shows
					// the toast. A parse failure lands in the catch, which records the exception
					// text.
					int nowtime = Integer.parseInt(DateUtil2.getCurrentTime());
					if (nowtime >= 900 && nowtime <= 1830) {
						isSuccess = true;
						errorMessage = "无";
						UmActionClick("lxkf-bodadianhua");
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + servicePhone));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						isSuccess = false;
						errorMessage = "非工作时间";
						UmActionClick("lxkf-bodadianhuashibai");
						showShortToast("非工作时间,您可先查看常见问题");
					}
				} catch (Exception e) {
					isSuccess = false;
					errorMessage = e.toString();
				}
				trackKefuEvent();
			}
		});
		questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// Ignores clicks whose position is beyond the current list. This can happen while
				// a reload is emptying `questions`.
				if (questions != null && questions.size() > position) {
					dgq_mgr.insertOpLog("415", OpType.onClick);
					Intent intent = new Intent();
					intent.setClass(context, WhiteWebviewActivity.class);
					intent.putExtra("loadurl", questions.get(position).url);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Sends "StateContactEvent" with the new-user flag and a label for the entry point. Codes 1 to
	 * 7 each have their own label, and any other code, such as 0 or 8, gets the unknown label.
	 */
	private void trackStateContact(int type) {
		org.json.JSONObject jsonObject = new org.json.JSONObject();

		try {
			jsonObject.put("isNewUser", FashionStatue.Builder().isInterest);
			String from = "未知";
			switch (type) {
			case 1:
				from = "个人信息";
				break;
			case 2:
				from = "公司信息";
				break;
			case 3:
				from = "联系人信息";
				break;
			case 4:
				from = "聚信力";
				break;
			case 5:
				from = "手机验证";
				break;
			case 6:
				from = "绑银行卡";
				break;
			case 7:
				from = "人脸识别";
				break;
			default:
				from = "未知";
				break;
			}
			jsonObject.put("fromWhere", from);

			SensorsTracker.trackEvent("StateContactEvent", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			SensorsTracker.trackException(e.toString(), "StateContactEvent");
		}
	}

	/**
	 * Builds the "kefuEvent" payload in the same way as the contact-service page, but sends the
	 * error text under the key "errormsg". The status group for the cached order is joined to the
	 * raw code, e.g. "…:131" for code 131. Exceptions are reported through `trackException`
	 * instead of thrown.
	 */
	private void trackKefuEvent() {
		org.json.JSONObject jsonObject = new org.json.JSONObject();

		try {
			jsonObject.put("isNewUser", FashionStatue.Builder().isInterest);
			jsonObject.put("isOrderNumber",
					sp.get("dgdGetOderTrue", false));

			String status = "无";
			OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
			// With no cached order, the field holds only the default label and no numeric code.
			if (orderNumber != null) {
				switch (orderNumber.status) {
					case 0:
						status = "无";
						break;
					case 108:
					case 109:
					case 111:
					case 112:
					case 114:
					case 118:
					case 124:
						status = "审核中";
						break;
					case 3:
					case 110:
					case 113:
					case 116:
					case 119:
					case 123:
					case 125:
					case 129:
					case 134:
						status = "订单拒绝";
						break;
					case 120:
					case 147:
						status = "绑定银行卡";
						break;
					case 122:
					case 148:
						status = "人脸识别";
						break;
					case 126:
					case 128:
					case 130:
						status = "电审";
						break;
					case 131:
					case 132:
						status = "等待放款";
						break;
					case 102:
					case 154:
						status = "聚信立填写服务密码";
						break;
					case 159:
						status = "短信验证码校验";
						break;
					default:
						status = "无";
						break;

				}
				jsonObject.put("OrderNumberStatue",
						status + ":" + orderNumber.status);

			} else {
				jsonObject.put("OrderNumberStatue", "无");

			}
			jsonObject.put("isSuccess", isSuccess);
			jsonObject.put("errormsg", errorMessage);

			SensorsTracker.trackEvent("kefuEvent", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			SensorsTracker.trackException(e.toString(), "kefuEvent");
		}
	}

	@Override
	public int getPageId() {
		return pageId;
	}

	@Override
	public List<DgdQuestionModel> getDatas() {
		return questions;
	}

	@Override
	public void clearDatas() {
		questions.clear();
	}

	/**
	 * Replaces the contents of the shared list with the new items.
	 */
	@Override
	public void setDatas(List<DgdQuestionModel> datas) {
		// Copies the items into the current list, which the adapter also holds.
		if (datas != questions) {
			questions.clear();
			if (datas != null) {
				questions.addAll(datas);
			}
		}
		// A null or empty result calls `finishLoad(true)` on the list, so an empty page still ends
		// the footer's loading state.
		if (datas == null || datas.size() == 0) {
			questionListView.finishLoad(true);
		}
	}

	@Override
	public void addPage() {
		pageId++;

	}

	@Override
	public void completeRefresh(boolean result, int datacount) {
		questionListView.finishLoad(result);
		questionListView.setEndMark(datacount);

	}

	@Override
	public void notifyData() {
		questionAdapter.notifyDataSetChanged();

	}

	@Override
	public void setgetKefu(EditorialEntity data) {

	}

}
