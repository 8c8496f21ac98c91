/*
 * Shows a contact-customer-service page with up to two hot questions, a "more questions" link, an
 * online-service button and a call button. `initEvents` creates the shared `questions` list and
 * hands it to the adapter. It then asks `HotQuestionPresenter` for data, which comes back through
 * the `KefuQuestionView` callbacks `setDatas`, `notifyData` and `setgetKefu`. The click handlers
 * for online service and calling first record an outcome in `errorMessage` and `isSuccess`, then
 * call `trackKefuEvent`, which reads those two fields into one analytics event.
 */
package com.dalvario.modules.dagongloan.loanmine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.loanmine.adapter.QuestionAdapter;
import com.dalvario.modules.dagongloan.loanmine.presenter.HotQuestionPresenter;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactCustomerServiceActivity extends CustomBaseActivity
		implements View.OnClickListener, KefuQuestionView {
	private TextView titleView;
	private TextView moreQuestionView;// 更多问题
	private AutoListViewWithScrollView autoListView;
	private Button onlineServiceButton;// 在线客服
	private TextView callView;// 呼叫
	private List<DgdQuestionModel> questions;
	private HotQuestionPresenter contactPresenter;
	private QuestionAdapter questionAdapter;

	private String servicePhone;
	private EditorialEntity customerService;

	/**
	 * Outcome of the latest service or call click. Each handler sets these before calling
	 * `trackKefuEvent`, which sends them.
	 */
	private String errorMessage = "无";
	private boolean isSuccess;

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_loanmain_contactcustomerservice;
	}

	@Override
	public int getPageId() {
		return 1;
	}

	@Override
	protected void initViews() {
		autoListView = (AutoListViewWithScrollView) getViewByID(R.id.contactcustomerservice_alv_question);
		moreQuestionView = (TextView) getViewByID(
				R.id.contactcustomerservice_tv_more_question);
		onlineServiceButton = (Button) getViewByID(
				R.id.contactcustomerservice_tv_service);
		callView = (TextView) getViewByID(R.id.contactcustomerservice_tv_call);
		titleView = (TextView) getViewByID(R.id.dagongloan_tv_title);
		titleView.setText("联系客服");
		getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
		context = this;
		servicePhone = "02155550100";
		contactPresenter = new HotQuestionPresenter(this);
		contactPresenter.loadKefu();
		// The adapter keeps this exact list instance, so `setDatas` must fill it in place for
		// `notifyData` to show the new items.
		questions = new ArrayList<DgdQuestionModel>();
		questionAdapter = new QuestionAdapter(questions,
				R.layout.dagongloan_loanmain_service_alv_item);
		autoListView.setAdapter(questionAdapter);
		// Called after the adapter is attached, so the presenter's `setDatas` and `notifyData`
		// callbacks always find `questions` and `questionAdapter` set.
		contactPresenter.loadHotQuestions();
		autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// The list holds at most two items (see `setDatas`), so position 0 gets the first
				// label and any other position gets the second.
				if (position == 0) {
					SensorsTracker.trackClick("我的页面-联系客服-常见问题1",
							autoListView);
				} else {
					SensorsTracker.trackClick("我的页面-联系客服-常见问题2",
							autoListView);
				}
				dgq_mgr.insertOpLog("415", OpType.onClick);
				Intent intent = new Intent();
				intent.setClass(context, WhiteWebviewActivity.class);
				// The question's url is passed to the web view under the extra key "loadurl".
				intent.putExtra("loadurl", questions.get(position).url);
				startActivity(intent);
			}
		});

		setOnClickListener(this, new View[] { moreQuestionView, callView });

		onlineServiceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				BaseApp.isLogin();
				if (BaseApp.isLogin()) {
					try {
						SensorsTracker.trackClick("我的页面-联系客服-在线客服",
								onlineServiceButton);
						UmActionClick("lxkf-zaixiankefu");
						dgq_mgr.insertOpLog("417", OpType.onClick);

					} catch (Exception e) {
						errorMessage = e.toString();
						isSuccess = false;
					}

				} else {
					errorMessage = "用户未登录";
					isSuccess = false;
					startActivity(LoginActivity.class);
					BaseApp.ActivityStackHolder.getStack().finishAll();
				}
				trackKefuEvent();
			}
		});

	}

	/**
	 * Builds the "kefuEvent" payload from the new-user flag, the saved order flag and the cached
	 * order status, plus the outcome the caller just stored in `isSuccess` and `errorMessage`. Any
	 * exception while building or sending it is reported through `trackException` rather than
	 * thrown.
	 */
	private void trackKefuEvent() {
		org.json.JSONObject jsonObject = new org.json.JSONObject();

		try {
			jsonObject.put("isNewUser", FashionStatue.Builder().isInterest);
			jsonObject.put("isOrderNumber",
					sp.get("dgdGetOderTrue", false));
			String status = "无";
			OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
			// The numeric status is mapped to a label. For example, 109 falls in the second group,
			// and 200 matches no case and gets the default label. Either way the raw code is
			// appended after a colon, e.g. "…:109".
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
			jsonObject.put("errorMessage", errorMessage);

			SensorsTracker.trackEvent("kefuEvent", jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			SensorsTracker.trackException(e.toString(), "kefuEvent");
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.contactcustomerservice_tv_more_question:
			UmActionClick("lxkf-gengduowenti");
			dgq_mgr.insertOpLog("416", OpType.onClick);
			startActivity(DgdQuestionActivity.class);
			// This click is tracked against `onlineServiceButton`, not the view that was tapped.
			SensorsTracker.trackClick("我的页面-联系客服-更多问题", onlineServiceButton);
			break;
		case R.id.contactcustomerservice_tv_call:
			dgq_mgr.insertOpLog("418", OpType.onClick);
			try {
				SensorsTracker.trackClick("我的页面-联系客服-拨打电话", onlineServiceButton);
				// The current-time string is parsed as an integer and compared inclusively to
				// 900..1830. A value of 1745 dials; 1831 shows the off-hours toast. A non-numeric
				// string throws, and the catch records the exception text as the error.
				int nowtime = Integer.parseInt(DateUtil2.getCurrentTime());
				if (nowtime >= 900 && nowtime <= 1830) {
					errorMessage = "无";
					isSuccess = true;
					UmActionClick("lxkf-bodadianhua");
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + servicePhone));
					// `FLAG_ACTIVITY_NEW_TASK` starts the dialer in its own task. `ACTION_DIAL`
					// only fills in the number and does not place the call.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					errorMessage = "不在服务时间";
					isSuccess = false;
					UmActionClick("lxkf-bodadianhuashibai");
					runOnUiThreadShowToast("非工作时间,您可先查看常见问题");
				}
			} catch (Exception e) {
				errorMessage = e.toString();
				isSuccess = false;
			}
			trackKefuEvent();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the toast through `runOnUiThread`, so callers on any thread can use it.
	 */
	public void runOnUiThreadShowToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showShortToast(msg);
			}
		});
	}

	@Override
	public List<DgdQuestionModel> getDatas() {
		return questions;
	}

	@Override
	public void clearDatas() {

	}

	/**
	 * Keeps only the first two received items. With one item that item alone is shown, and with
	 * none the list stays empty after the clear. The caller must follow with `notifyData` to
	 * redraw.
	 */
	@Override
	public void setDatas(List<DgdQuestionModel> datas) {
		if (questions == null) {
			questions = new ArrayList<DgdQuestionModel>();
		}
		questions.clear();// 每次先清空页面显示的数据
		if (datas.size() >= 2) {
			for (int i = 0; i < 2; i++) {
				questions.add(datas.get(i));
			}
		} else {
			if (datas.size() > 0) {
				questions.clear();
				questions.add(datas.get(0));
			}
		}
	}

	@Override
	public void addPage() {

	}

	@Override
	public void completeRefresh(boolean result, int datacount) {

	}

	@Override
	public void notifyData() {
		questionAdapter.notifyDataSetChanged();
	}

	@Override
	public void setgetKefu(EditorialEntity data) {
		this.customerService = data;

	}
}
