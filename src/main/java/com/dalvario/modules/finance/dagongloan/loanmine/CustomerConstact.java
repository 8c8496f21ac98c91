/*
 * Shows a paged list of frequently asked questions selected by the intent's type extra, plus
 * buttons for online and phone customer service. initEvents sets up an empty list and its adapter,
 * asks DgdQuestionBiz to load questions for the type, and reports a StateContactEvent naming where
 * the user came from. The DgdQuestionView methods at the end expose and update the page number,
 * the list and the footer state for the biz. Both service buttons store success and errorMessage,
 * then reportKefuEvent sends them to analytics along with the cached order status.
 */
package com.dalvario.modules.finance.dagongloan.loanmine;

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
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.loanmine.adapter.DgdQuestionAdapter;
import com.dalvario.modules.finance.dagongloan.loanmine.biz.DgdQuestionBiz;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the DgdQuestionView for its biz, and holds the list, the page counter and the footer
 * state that the biz reads and updates.
 */
public class CustomerConstact extends CustomBaseActivity<DgdQuestionBiz> implements
        DgdQuestionView {
    private TextView titleView;
    private AutoListViewWithScrollView listView;

    private FrameLayout serviceLayout, callLayout;
    private DgdQuestionAdapter questionAdapter;
    /**
     * Created in initEvents and handed to the adapter. setDatas can later replace this reference.
     */
    private List<DgdQuestionModel> questions;
    /**
     * Starts at 1 in initEvents and only increases, one step per addPage call.
     */
    private int pageId;// 翻页标识
    private TextView emptyView;

    /**
     * Number dialled by the phone service button. It is set in initEvents before any click can
     * happen.
     */
    private String servicePhone;

    @Override
    public DgdQuestionBiz createBiz() {
        return new DgdQuestionBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgd_customconstact_layout;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) getViewByID(R.id.dagongloan_tv_title);
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        listView = (AutoListViewWithScrollView) getViewByID(R.id.alv_contact_listview);
        serviceLayout = (FrameLayout) getViewByID(R.id.fl_service);
        callLayout = (FrameLayout) getViewByID(R.id.fl_call);
        emptyView = (TextView) getViewByID(R.id.tv_empty);
    }

    @Override
    protected void initEvents() {
        titleView.setText("联系客服");
        servicePhone = "02100000001";
        // Footer mode: the load listener below is triggered to fetch more rows when the user
        // scrolls to the end.
        listView.setRefreshMode(ALVRefreshMode.FOOT);
        questions = new ArrayList<DgdQuestionModel>();
        // The empty view is shown whenever the adapter has no rows to display.
        listView.setEmptyView(emptyView);
        questionAdapter = new DgdQuestionAdapter(questions,
                R.layout.dagongloan_loanmain_question_alv_item, 1);
        listView.setAdapter(questionAdapter);
        // Reset before the first load, so the first request is for page 1.
        pageId = 1;
        // Defaults to 1 when the extra is missing. The same value drives every page load and the
        // StateContactEvent label.
        type = getIntent().getIntExtra("type", 1);
        mvpBiz.loadQuestions(type);
        listView.setOnLoadListener(new AutoListView.LoadListener() {

            @Override
            public void onLoad() {
                // The page number is not passed in this call; the view exposes it through
                // getPageId instead.
                mvpBiz.loadQuestions(type);
            }
        });

        reportStateContactEvent(type);

        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // A logged-out user is sent to login and every activity on the stack is finished.
                // The event still reports a failure, with a not-logged-in message.
                boolean isLogin = BaseApp.isLogin();
                if (isLogin) {
                    try {
                        UmActionClick("lxkf-zaixiankefu");
                        dgq_mgr.insertOpLog("417", OpType.onClick);
                    } catch (Exception e) {
                        success = false;
                        errorMessage = e.toString();
                        e.printStackTrace();
                    }
                } else {
                    success = false;
                    errorMessage = "用户未登录";
                    startActivity(LoginActivity.class);
                    BaseApp.ActivityStack.getInstance().finishAll();
                }
                reportKefuEvent();
            }
        });
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The op log is written before the time check, so a click is logged even when no
                // call is placed.
                dgq_mgr.insertOpLog("418", OpType.onClick);
                try {
                    // Same inclusive check as the help screen: 930 dials, while 1900 shows the
                    // toast. A parse failure falls into the catch.
                    int nowTimes = Integer.parseInt(DateUtil2.getCurrentTime());
                    if (nowTimes >= 900 && nowTimes <= 1830) {
                        success = true;
                        errorMessage = "无";
                        UmActionClick("lxkf-bodadianhua");
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + servicePhone));
                        // Starts the dialer in a new task, and the number is prefilled from
                        // servicePhone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        success = false;
                        errorMessage = "非工作时间";
                        UmActionClick("lxkf-bodadianhuashibai");
                        showShortToast("非工作时间,您可先查看常见问题");
                    }
                } catch (Exception e) {
                    // Any exception is reported as a failure, with the exception text as the
                    // message.
                    success = false;
                    errorMessage = e.toString();
                }
                // Runs after every path above, so the report reflects this click.
                reportKefuEvent();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Guards against a tap beyond the current list. For example, position 5 with only
                // 5 questions returns without doing anything.
                if (questions == null || questions.size() <= position) {
                    return;
                }
                // A valid tap is logged before the question's page opens in the web view.
                dgq_mgr.insertOpLog("415", OpType.onClick);
                Intent intent = new Intent();
                intent.setClass(context, WhiteWebviewActivity.class);
                intent.putExtra("loadurl", questions.get(position).url);
                intent.putExtra("webView_title", questions.get(position).title);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps type 1 through 7 to a label for the form step the user came from; any other value keeps
     * the unknown label. For example, type 3 sends the contact-information label. A JSON failure
     * is sent as a trackException.
     */
    private void reportStateContactEvent(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("isNewUser", FashionStatue.Builder().isInterest);
            String fromWhere = "未知";
            switch (type) {
                case 1:
                    fromWhere = "个人信息";
                    break;
                case 2:
                    fromWhere = "公司信息";
                    break;
                case 3:
                    fromWhere = "联系人信息";
                    break;
                case 4:
                    fromWhere = "聚信力";
                    break;
                case 5:
                    fromWhere = "手机验证";
                    break;
                case 6:
                    fromWhere = "绑银行卡";
                    break;
                case 7:
                    fromWhere = "人脸识别";
                    break;
                default:
                    break;
            }
            json.put("fromWhere", fromWhere);
            SensorsTracker.trackEvent("StateContactEvent", json);
        } catch (Exception e) {
            e.printStackTrace();
            SensorsTracker.trackException(e.toString(), "StateContactEvent");
        }
    }

    /**
     * Builds the kefuEvent payload from the new-user flag, the stored order flag, the cached order
     * status and the last button outcome. Any exception is sent as a trackException in place of
     * the event.
     */
    private void reportKefuEvent() {
        JSONObject json = new JSONObject();
        try {
            json.put("isNewUser", FashionStatue.Builder().isInterest);
            // Reads a stored boolean, defaulting to false when the key is absent.
            boolean hasOrder = sp.get("dgdGetOderTrue", false);
            json.put("isOrderNumber", hasOrder);
            OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
            // Without a cached order, only the placeholder label is sent as the status.
            if (orderNumber != null) {
                int status = orderNumber.status;
                String str = "无";
                // Maps the status code to a label string. Status 0 and unlisted codes keep the
                // default label, and several codes share one label.
                switch (status) {
                    case 0:
                        break;
                    case 102:
                    case 154:
                        str = "聚信立填写服务密码";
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
                        str = "订单拒绝";
                        break;
                    case 118:
                    case 124:
                        str = "审核中";
                        break;
                    case 108:
                    case 109:
                    case 111:
                    case 112:
                    case 114:
                        str = "审核中";
                        break;
                    case 126:
                    case 128:
                    case 130:
                        str = "电审";
                        break;
                    case 131:
                    case 132:
                        str = "等待放款";
                        break;
                    case 159:
                        str = "短信验证码校验";
                        break;
                    case 120:
                    case 147:
                        str = "绑定银行卡";
                        break;
                    case 122:
                    case 148:
                        str = "人脸识别";
                        break;
                    default:
                        break;
                }
                // Sends the label, a colon and the raw code, so status 159 becomes its case's
                // label followed by ":159".
                json.put("OrderNumberStatue", str + ":" + orderNumber.status);
            } else {
                json.put("OrderNumberStatue", "无");
            }
            json.put("isSuccess", success);
            // The outcome is sent under the errormsg key, taken from whichever service button was
            // clicked last.
            json.put("errormsg", errorMessage);
            SensorsTracker.trackEvent("kefuEvent", json);
        } catch (Exception e) {
            e.printStackTrace();
            SensorsTracker.trackException(e.toString(), "kefuEvent");
        }
    }

    /**
     * type is set once in initEvents. success and errorMessage hold the last service-button
     * outcome for reportKefuEvent, starting as false and the placeholder label.
     */
    private int type;
    private boolean success;
    private String errorMessage = "无";

    public void setgetKefu(EditorialEntity editorialEntity) {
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
    public void setDatas(List<DgdQuestionModel> list) {
        // Replaces the list reference. A null or empty list ends the footer load with
        // finishLoad(true).
        questions = list;
        if (list == null || list.size() == 0) {
            listView.finishLoad(true);
        }

    }

    @Override
    public void clearDatas() {
        // Empties whatever list setDatas or initEvents last stored, in place.
        questions.clear();
    }

    @Override
    public void notifyData() {
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void completeRefresh(boolean loadResult, int endMark) {
        // Ends the footer load with the given result, then hands endMark to the list.
        listView.finishLoad(loadResult);
        listView.setEndMark(endMark);
    }

    @Override
    public void addPage() {
        // Moves to the next page. Starting from 1, two calls leave pageId at 3 for the next
        // request.
        pageId += 1;
    }


}
