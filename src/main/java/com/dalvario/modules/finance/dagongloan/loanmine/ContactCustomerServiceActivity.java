/*
 * Shows a help screen with a grid of help categories, a list of hot questions, and buttons for
 * online service, phone service and complaints. initEvents asks HelpBiz to load both lists, then
 * binds adapters to the categories and questions lists. The setHelp*Data callbacks append to those
 * lists and notify the adapters. Tapping a category opens a category list, and tapping a question
 * opens a web view. The phone button records its outcome in callMessage and inServiceHours, and
 * reportKefuEvent then sends that outcome, with the stored order status, to analytics as a
 * kefuEvent.
 */
package com.dalvario.modules.finance.dagongloan.loanmine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.Help.HelpCategoryListActivity;
import com.dalvario.app.Help.HelpDataView;
import com.dalvario.app.Help.adapter.CategoryAdapter;
import com.dalvario.app.Help.adapter.QuestionAdapter;
import com.dalvario.app.Help.biz.HelpBiz;
import com.dalvario.app.Help.model.Category;
import com.dalvario.app.Help.model.Question;
import com.dalvario.app.R;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.dgq.view.GrivdViewWithScrollView;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts both as the click listener for its header and service buttons and as the HelpDataView that
 * the biz calls back with loaded data.
 */
public class ContactCustomerServiceActivity extends CustomBaseActivity<HelpBiz> implements View.OnClickListener, HelpDataView {
    private View backView;
    private ImageView backButton;
    private TextView titleView;
    private GrivdViewWithScrollView categoryGrid;
    private CategoryAdapter categoryAdapter;
    /**
     * Backing list for categoryAdapter. It is only ever appended to, so the adapter and the grid
     * click handler index the same entries by position.
     */
    private List<Category> categories = new ArrayList<>();

    private AutoListViewWithScrollView questionList;
    private QuestionAdapter questionAdapter;
    /**
     * Backing list for questionAdapter, shared with the question click handler in the same way
     * that categories is.
     */
    private List<Question> questions = new ArrayList<>();


    private TextView onlineServiceButton;
    private TextView feedbackButton;
    private TextView complaintButton;

    /**
     * Number dialled by the phone button. It is set in initEvents, so onClick depends on
     * initEvents having run first.
     */
    private String servicePhone;

    @Override
    public HelpBiz createBiz() {
        return new HelpBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_helpv2_layout;
    }

    @Override
    protected void initViews() {
        backView = (View) findViewById(R.id.v_back);
        backButton = (ImageView) findViewById(R.id.btn_top_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("使用帮助");
        categoryGrid = (GrivdViewWithScrollView) findViewById(R.id.mgridview);
        questionList = (AutoListViewWithScrollView) findViewById(R.id.alv_problem);
        onlineServiceButton = (TextView) findViewById(R.id.tv_kefu);
        feedbackButton = (TextView) findViewById(R.id.tv_fankui);
        complaintButton = (TextView) findViewById(R.id.tv_tousu);
        //显示投诉功能
        complaintButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvents() {
        onlineServiceButton.setText("在线客服");
        feedbackButton.setText("电话客服");
        servicePhone = "02100000000";
        // Optional extra that is passed straight to loadHotQuestions, so it is null when the
        // caller did not set it.
        String displayPageTypes = getIntent().getStringExtra("display_page_types");
        // The callbacks notify categoryAdapter and questionAdapter, which are created further
        // down, so results must not be delivered before this method finishes.
        mvpBiz.loadHelpCategories();
        mvpBiz.loadHotQuestions(displayPageTypes);

        // Gives the adapter a quarter of mScreenWidth. For example, a 1080-pixel-wide screen
        // passes 270.
        categoryAdapter = new CategoryAdapter(categories, R.layout.help_grid_item, mScreenWidth / 4);
        categoryGrid.setAdapter(categoryAdapter);

        questionAdapter = new QuestionAdapter(questions, R.layout.help_list_item);
        questionList.setAdapter(questionAdapter);

        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        onlineServiceButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        complaintButton.setOnClickListener(this);

        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                SensorsTracker.trackClick("设置—使用帮助-功能分类", categoryGrid);
                // The position indexes categories directly, because that is the same list the
                // adapter displays.
                Category category = categories.get(position);
                Intent intent = new Intent(ContactCustomerServiceActivity.this, HelpCategoryListActivity.class);
                // HelpCategoryListActivity receives the tapped category's id and name as extras.
                intent.putExtra("category_id", category.id);
                intent.putExtra("name", category.name);
                startActivity(intent);
            }
        });

        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                SensorsTracker.trackClick("设置—使用帮助-热点问题", questionList);
                Question question = questions.get(position);
                Intent intent = new Intent(ContactCustomerServiceActivity.this, WhiteWebviewActivity.class);
                // The web view gets the question's article URL and uses the question's title as
                // its title.
                intent.putExtra("loadurl", question.articleUrl);
                intent.putExtra("webView_title", question.title);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setHelpCategoryData(List<Category> data) {
        // Appends rather than replaces, so a second delivery adds its items after the first. The
        // adapter shares this list and only needs the notify call.
        this.categories.addAll(data);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCategoryMsg(String msg) {
        showShortToast(msg);
    }

    @Override
    public void setHelpQuestionData(List<Question> data) {
        // Same append-then-notify pattern as the category callback, applied to the hot-question
        // list.
        this.questions.addAll(data);
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showQuestionMsg(String msg) {
        showShortToast(msg);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The back arrow and the back area share one case, so either one finishes the activity.
        switch (view.getId()) {
            case R.id.btn_top_back:
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_fankui:
                // The op log is written before the try block, so it is recorded even when the time
                // check below fails.
                dgq_mgr.insertOpLog("418", OpType.onClick);
                try {
                    SensorsTracker.trackClick("我的页面-联系客服-拨打电话", feedbackButton);
                    // The current-time string is parsed as an integer and compared inclusively
                    // against 900 and 1830. A value of 1405 dials, while 859 or 1831 shows the
                    // toast. A non-numeric string throws and lands in the catch.
                    int nowTimes = Integer.parseInt(DateUtil2.getCurrentTime());
                    if (nowTimes >= 900 && nowTimes <= 1830) {
                        callMessage = "无";
                        inServiceHours = true;
                        UmActionClick("lxkf-bodadianhua");
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + servicePhone));
                        // Starts the dialer in a new task, and the phone number is prefilled from
                        // servicePhone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        callMessage = "不在服务时间";
                        inServiceHours = false;
                        UmActionClick("lxkf-bodadianhuashibai");
                        showShortToast("电话客服工作时间为：09:00~18:20，非工作时间请联系在线客服");
                    }
                } catch (Exception e) {
                    // Any failure, including the parse, is recorded as outside service hours, with
                    // the exception text as the message.
                    callMessage = e.toString();
                    inServiceHours = false;
                }
                // Runs on every path after the fields above are set, so the report always carries
                // this click's outcome.
                reportKefuEvent();
                break;
            case R.id.tv_kefu:
                SensorsTracker.trackClick("使用帮助—联系客服", onlineServiceButton);
                // Only the logged-out case does anything here: it records where the login came
                // from, then opens login.
                if (!BaseApp.isLogin()) {
                    BaseApp.loginFrom = LoginFrom.frontCoverActivity;
                    starLoginActivity();
                }
                break;
            case R.id.tv_tousu:
                // The complaint button dials a fixed number with no time check and sends no
                // kefuEvent report.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:17100000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Builds the kefuEvent payload from the new-user flag, a stored order flag, the cached order
     * status and the last phone-click outcome. If any JSON call or lookup throws, a trackException
     * is sent in place of the event.
     */
    private void reportKefuEvent() {
        JSONObject json = new JSONObject();
        try {
            json.put("isNewUser", FashionStatue.Builder().isInterest);
            // Reads a stored boolean that defaults to false when the key is absent.
            boolean hasOrder = sp.get("dgdGetOderTrue", false);
            json.put("isOrderNumber", hasOrder);
            OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
            // Without a cached order, the status field is sent as the placeholder label alone.
            if (orderNumber != null) {
                int status = orderNumber.status;
                String str = "无";
                // Maps the numeric status to a label string. Status 0 and any unlisted code keep
                // the default label. Several codes share a label.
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
                // Sends the label, a colon and the raw status, so status 131 becomes its case's
                // label followed by ":131".
                json.put("OrderNumberStatue", str + ":" + orderNumber.status);
            } else {
                json.put("OrderNumberStatue", "无");
            }
            // Both values come from the most recent phone-button click.
            json.put("isSuccess", inServiceHours);
            json.put("errorMessage", callMessage);
            SensorsTracker.trackEvent("kefuEvent", json);
        } catch (Exception e) {
            e.printStackTrace();
            SensorsTracker.trackException(e.toString(), "kefuEvent");
        }
    }

    /**
     * Outcome of the last phone-button click, read by reportKefuEvent. Until a click sets them,
     * they hold the placeholder label and false.
     */
    private String callMessage = "无";
    private boolean inServiceHours;
}
