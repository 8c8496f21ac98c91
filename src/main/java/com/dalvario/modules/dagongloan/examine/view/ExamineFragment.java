/*
 * Shows a five-step loan review progress page (bank card, face recognition, data review, phone
 * verification, loan release) and redraws it from one integer status code. The status comes from
 * sp when the fragment starts, from the app data table in onResume, from child activity results,
 * and from ExaminePresenter callbacks. refreshByStatus maps the status to header text, button look
 * and list rows. For some codes it first asks the presenter for part info, which comes back
 * through onPartLoaded. onClick uses the same status to start child activities whose results
 * return through onActivityResult by request code. The fields status, lastStatus, models, partInfo
 * and loadingDialog are shared by all of these paths.
 */
package com.dalvario.modules.dagongloan.examine.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.modules.dagongloan.examine.adapter.LvExamineAdapter;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.dalvario.modules.finance.dagongloan.examine.model.Urge;
import com.dalvario.modules.dagongloan.examine.presenter.ExaminePresenter;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.LvExamineModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.real.view.RealNameActivity;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.highlight.HighLight;
import com.dalvario.widget.highlight.position.OffsetGuide;
import com.dalvario.widget.highlight.shape.DefaultStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExamineFragment extends CustomBaseFragment implements View.OnClickListener, ExamineView {


    /**
     * Holds exactly five rows in fixed order: 0 bank card, 1 face recognition, 2 data review, 3
     * phone verification, 4 loan release. They are only ever added in initEvents; every later draw
     * replaces rows by index with models.set and then calls adapter.notifyDataSetChanged. A row
     * that a draw does not set keeps whatever an earlier draw left in it.
     */
    private List<LvExamineModel> models;
    private LvExamineAdapter adapter;
    private ListView listView;
    /**
     * The list header, inflated in initViews. titleText, tipText and redPacketView are looked up
     * inside it, while nextButton comes from the fragment's own view.
     */
    private View headerView;
    private TextView titleText;
    private TextView tipText;
    private Button nextButton;
    /**
     * Loaded from OrderNumberCache in initEvents. Its id is read without a null check by part
     * loads, reminder dialogs, urge submits, employee proof submits and retries, so the cache must
     * yield an order before any of those run.
     */
    private OrderNumber orderNumber;
    /**
     * Set only in onPartLoaded, and only when a non-null model arrives for one of the urge-capable
     * statuses. onClick passes it to ReminderDialogActivity; it is null until the first such load.
     */
    private PrderPart partInfo;
    private Bundle arguments;
    private TextView emptyView;
    /**
     * Registered for the "reddot" action in initEvents and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private OnreshMessage receiver;
    private LocalBroadcastManager localBroadcastManager;
    private ImageView redPacketView;
    private ExaminePresenter presenter;
    /**
     * The review status code that selects what every draw method shows and what onClick does. It
     * starts at 0, which refreshByStatus sends to the empty-view branch. The fragment also sets 11
     * and 12 itself after urge and zhima results; neither appears in refreshByStatus's cases.
     */
    private int status = 0;
    private boolean enabled = true;
    /**
     * Shared by part loads and urge submits. dismissLoading, onPartLoaded, onZhimaResult and a
     * two-second timer all close it, checking isShowing first in every spot except the timer.
     */
    private LcLoadingDialog loadingDialog;
    private HighLight highLight;
    private ZhimaParams zhimaParams = null;

    /**
     * A copy of the last status set by onResume, onActivityResult, onOrderChanged or
     * onStatusChanged. A value of 0 means none of these has set it yet, and onPartLoaded then
     * keeps status as it is.
     */
    private int lastStatus;

    /**
     * Attaches an empty arguments Bundle and returns the fragment; onActivityCreated later reads
     * these arguments back through getArguments.
     */
    public static ExamineFragment newInstance(int param0) {
        Bundle args = new Bundle();
        ExamineFragment fragment = new ExamineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_fragment_examine;
    }


    @Override
    protected void initEvents() {
        loadingDialog = new LcLoadingDialog(getContext());
        BaseApp.ActivityStack.getInstance().addActivity(getActivity());
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        receiver = new OnreshMessage();
        orderNumber = OrderNumberCache.loadOrderNumber();
        presenter = new ExaminePresenter(this, getContext());
        IntentFilter intentFilter = new IntentFilter("reddot");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        models = new ArrayList<>();
        models.add(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "绑银行卡", "", Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_bank_gray));
        models.add(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "人脸识别", "", Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_autodyne_gray));
        models.add(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "资料审核", "", Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_back_gray));
        models.add(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "电话验证", "", Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_gray));
        models.add(4, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "开始放款", "", Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_open_gray));
        // The header is added before setAdapter, because older Android ListView releases reject
        // addHeaderView once an adapter is set. After this, the header takes list position 0 and
        // the five adapter rows follow it.
        listView.addHeaderView(headerView);
        adapter = new LvExamineAdapter(models, R.layout.examineactivity_lv_examine_item, false);
        listView.setAdapter(adapter);
        // Reads the saved status with a default of 0. onActivityCreated reads it again just before
        // the first draw, so that later value is the one that counts.
        status = sp.get("dgd_examine_statue", 0);
        // Both views route to onClick. onClick only has a case for the next button's id, so a tap
        // on the red packet image reaches the tracking call and nothing else.
        setOnClickListener(this, nextButton, redPacketView);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        status = sp.get("dgd_examine_statue", 0);
        refreshByStatus();
    }

    @Override
    public void onResume() {
        // A positive int stored under "selfPhotoStatus" overrides status and lastStatus, then the
        // page is redrawn. For example, a stored 122 draws the face recognition step. A null, zero
        // or negative value leaves the page as it is. A non-Integer value makes the cast throw,
        // and the catch below absorbs it.
        super.onResume();
        try {
            Object obj = BaseApp.getInstance().getDataTable("selfPhotoStatus", true);
            if (obj != null && (int) obj > 0) {
                status = (int) obj;
                lastStatus = status;
                // This can run while the fragment is detached; drawing then would call
                // getResources on a fragment that has no host, so the guard skips the draw.
                if (isAdded())
                    refreshByStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns status into a screen. Some codes draw at once. Others show the loading dialog and
     * request part info, and the real drawing happens later in onPartLoaded. Any code not listed,
     * including 0, 11, 12 and 19, hides the list and shows the empty view.
     */
    private void refreshByStatus() {
        switch (status) {
            case 108:
            case 109:
            case 111:
            case 112:
            case 114:
            case 118:
            case 124:
                // For this group the screen is drawn in onPartLoaded after loadPartInfo answers.
                // The dialog is opened first so that callback has something to dismiss.
                loadingDialog.show("正在加载", false);
                presenter.loadPartInfo(getActivity(), orderNumber.id);
                break;
            case 117:
            case 146:
                // The re-upload screen: rows 0 and 1 are marked done and row 2 unfinished, and the
                // button opens UpdateEmployeeActivity (request 6) through onClick.
                titleText.setText("请重新上传工作证明");
                tipText.setText("您的工作证明照片不清晰，再次上传工作证明");
                nextButton.setText("再次上传工作证明");
                nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                nextButton.setTextColor(Color.WHITE);
                nextButton.setClickable(true);
                models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "未完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                adapter.notifyDataSetChanged();
                break;
            case 120:
            case 147:
                titleText.setText("请绑定本人银行卡");
                tipText.setText("请绑定本人银行卡，完成借款申请");
                nextButton.setText("绑银行卡");
                nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                nextButton.setTextColor(Color.WHITE);
                nextButton.setClickable(true);
                models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "待绑定", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_bank_red));
                adapter.notifyDataSetChanged();
                // The guide shows while sp holds no false under "isGuide" (the default is true).
                // Dismissing the guide writes false, so it appears only until first dismissed.
                if (sp.get("isGuide", true))
                    showGuide(nextButton);
                break;
            // The face recognition screen: row 0 is done and row 1 waits. The button starts
            // RealNameActivity with request 9, whose result redraws the page through
            // onActivityResult.
            case 122:
            case 148:
                titleText.setText("请完成人脸识别");
                tipText.setText("请按照要求完成人脸识别照");
                nextButton.setText("人脸识别");
                nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                nextButton.setTextColor(Color.WHITE);
                nextButton.setClickable(true);
                models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "待识别", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_autodyne_red));
                adapter.notifyDataSetChanged();
                break;
            case 126:
            case 128:
            case 130:
                // Same part-info request as the first group, but passes true as the show flag
                // where that group passes false. onPartLoaded draws the phone verification variant
                // for these codes.
                loadingDialog.show("正在加载", true);
                presenter.loadPartInfo(getActivity(), orderNumber.id);
                break;
            case 131:
            case 132:
                // The success screen hides the red packet and makes the button unclickable. It
                // sets all five rows, and row 4's label changes to "等待放款".
                redPacketView.setVisibility(View.GONE);
                titleText.setText("恭喜您，借款成功");
                tipText.setText("借款24小时内放款至您银行卡中，请注意查收");
                nextButton.setText("放款中");
                nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                nextButton.setTextColor(Color.WHITE);
                nextButton.setClickable(false);
                models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_phone_red));
                models.set(4, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "等待放款", "待放款", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_open_red));
                adapter.notifyDataSetChanged();
                break;
            case 152:
                // Only the request is made here; the page is not redrawn for this code.
                presenter.loadRefuseInfo();
                break;
            default:
                // The list is hidden but never shown again by this class, so a later valid status
                // leaves the empty view on screen.
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Masks the screen and highlights the view with the info_known layout, placed 180 dp above it;
     * intercept(true) passes the touches to the guide layer. Dismissing fires
     * nextButton.performClick, which runs onClick with the current status. For example, status 120
     * goes straight on to BindingBankCardActivity.
     */
    public void showGuide(View view) {
        highLight = new HighLight(getContext())
                .intercept(true)
                .maskColor(Color.parseColor("#70000000"))
                .setOnDismissListener(new HighLight.HighLightDismissListener() {
                    @Override
                    public void onDismiss() {
                        nextButton.performClick();
                        sp.put("isGuide", false);
                        SensorsTracker.trackClick("jr-绑卡状态-银行卡引导", nextButton);

                    }
                }).addHighLight(view, R.layout.info_known, new OffsetGuide(-DensityUtil.dpToPx(180.0F)), new DefaultStyle());
        highLight.show();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.examineactivity_btn_next:
                switch (status) {
                    case 11:
                        SensorsTracker.trackClick("jr-综合审核-再次催审核",nextButton);
                        showShortToast("您刚刚催过，请耐心等候,过会可再催");
                        break;
                    case 108:
                    case 109:
                    case 111:
                    case 112:
                    case 114:
                    case 118:
                    case 124:
                        // Type 1 marks the data-review urge. It comes back as the "type" extra in
                        // the 1010 result and is passed on to submitUrge.
                        Intent reminderDialog = new Intent(this.getContext(), ReminderDialogActivity.class);
                        reminderDialog.putExtra("prderPart", partInfo);
                        reminderDialog.putExtra("type", 1);
                        reminderDialog.putExtra("orderId", orderNumber.id);
                        startActivityForResult(reminderDialog, 1010);
                        break;
                    case 117:
                    case 146:
                        dgq_mgr.insertOpLog("398", OpType.onClick);
                        startActivityForResult(new Intent(getContext(), UpdateEmployeeActivity.class), 6);
                        break;
                    case 120:
                    case 147:
                        SensorsTracker.trackClick("jr-绑卡状态-进入绑定",nextButton);
                        UmActionClick("bangdingyinhangka");
                        startActivityForResult(new Intent(getContext(), BindingBankCardActivity.class), 8);
                        break;
                    case 122:
                    case 148:
                        UmActionClick("chizhengzipai");
                        SensorsTracker.trackClick("jr-认证状态-进入人脸识别", nextButton);
                        startActivityForResult(new Intent(getContext(), RealNameActivity.class), 9);
                        break;
                    // Only 128 of the phone group opens the dialog, with type 2; 126 and 130 fall
                    // through to the default.
                    case 128:
                        Intent reminderDialog2 = new Intent(this.getContext(), ReminderDialogActivity.class);
                        reminderDialog2.putExtra("prderPart", partInfo);
                        reminderDialog2.putExtra("type", 2);
                        reminderDialog2.putExtra("orderId", orderNumber.id);
                        startActivityForResult(reminderDialog2, 1010);
                        break;
                    case 131:
                    case 132:
                        SensorsTracker.trackClick("jr-放款审核-放款中按钮", nextButton);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    protected void initViews(View view) {
        listView = (ListView) getViewByID(R.id.examineactivity_lv_examine);
        emptyView = (TextView) getViewByID(R.id.examineactivity_empty);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.examineactivity_lv_examine_head, null);
        titleText = (TextView) headerView.findViewById(R.id.examineactivity_tv_title);
        tipText = (TextView) headerView.findViewById(R.id.examineactivity_tv_tip_top);
        nextButton = (Button) view.findViewById(R.id.examineactivity_btn_next);
        redPacketView = (ImageView) headerView.findViewById(R.id.iv_examine_hongbao);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (requestCode) {
            case 6:
                // The chosen image path goes to uploadImage; onUploadResult then submits the
                // returned value as employee proof.
                String path = data.getStringExtra("filePath");
                presenter.uploadImage(path);
                break;
            case 8:
            case 9:
                status = data.getIntExtra("status", 0);
                lastStatus = status;
                refreshByStatus();
                break;
            case 1010:
                loadingDialog.show("正在提交，请稍后", false);
                int type = data.getIntExtra("type", 0);
                int part = data.getIntExtra("part", 0);
                // Falls back to the cached order id when the dialog returned none.
                int orderId = data.getIntExtra("loan_order_id", orderNumber.id);
                String labels = data.getStringExtra("label_ids");
                presenter.submitUrge(type, part, orderId, labels);
                // The dialog is closed after 2000 ms whatever submitUrge does. TimerTask runs on
                // the timer's own thread, so the dismiss is posted to the UI thread through
                // nextButton.
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        nextButton.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 2000);
                break;
        }
    }


    @Override
    public void onStatusChanged(int status) {
        // The presenter's status goes through refreshByStatus. lastStatus is updated here too, so
        // a later onPartLoaded draws this status.
        this.status = status;
        lastStatus = status;
        refreshByStatus();
    }

    @Override
    public void onOrderChanged(OrderNumber orderNumber) {
        if (orderNumber.pid == 2) {
            status = orderNumber.status;
            lastStatus = orderNumber.status;
            refreshByStatus();
        } else if (orderNumber.pid == 3) {
            presenter.refreshOrderInfo();
            if (orderNumber.isFristLoanOrder == 1)
                presenter.loadFirstLoanInfo();
            else {
                startActivity(RepaymentActivity_new.class);
                getActivity().finish();
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        showShortToast(msg);
    }

    @Override
    public void onUploadResult(String result) {
        if (!TextUtil.isEmpty(result))
            presenter.submitEmployeeProof(orderNumber.id, result);
        else
            showShortToast("上传失败，请重试!");
    }

    @Override
    public void onPartLoaded(PrderPart model) {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        // A nonzero lastStatus overrides status here, so the page is drawn for the status last set
        // by onResume, onActivityResult, onOrderChanged or onStatusChanged, even if status was changed after the
        // part request was sent.
        if (lastStatus != 0) {
            status = lastStatus;
        }
        // Example: status 108 with lastStatus 124 becomes 124 above. If is_urge is 0, the button
        // then reads "一键催审核" and partInfo holds the model.
        switch (status) {
            case 19:
            // These two codes draw a fixed "under review" screen with an unclickable button. They
            // ignore the model and leave partInfo untouched.
            case 108:
                titleText.setText("资料审核中");
                tipText.setText("我们正在审核您的资料，请耐心等待");
                nextButton.setText("资料审核中");
                nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                nextButton.setClickable(false);
                models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                adapter.notifyDataSetChanged();
                break;
            case 109:
            case 111:
            case 112:
            case 114:
            case 118:
            case 124:
                if (model != null) {
                    partInfo = model;
                    if (model.is_urge == 1) {// 已经催审核
                        titleText.setText("资料审核中");
                        tipText.setText("我们正在审核您的资料，请耐心等待");
                        nextButton.setText("再次催审核");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                        adapter.notifyDataSetChanged();
                    } else if (model.is_urge == 0) {//未催到审核
                        titleText.setText("资料审核中");
                        tipText.setText("我们正在审核您的资料，请耐心等待");
                        // The 1 and 0 branches change only the button's text and background, not
                        // its clickable state, so taps still reach onClick. Only the "processing"
                        // branch turns clicks off.
                        nextButton.setText("一键催审核");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                        adapter.notifyDataSetChanged();
                    } else {
                        titleText.setText("资料审核中");
                        tipText.setText("我们正在审核您的资料，请耐心等待");
                        nextButton.setText("正在处理...");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        nextButton.setClickable(false);
                        models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    status = 11;
                    titleText.setText("资料审核中");
                    tipText.setText("我们正在审核您的资料，请耐心等待");
                    nextButton.setText("再次催审核");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                    adapter.notifyDataSetChanged();
                }
                break;
            case 126:
            case 128:
            case 130:
                // The phone verification variant sets rows 0 to 3; row 3 shows in progress in
                // every branch.
                if (model != null) {
                    partInfo = model;
                    if (model.is_urge == 1) {// 已经催审核
                        titleText.setText("请注意接听验证电话");
                        tipText.setText("您的资料审核已完成，请注意接听电话回访");
                        nextButton.setText("再次催电话审核验证");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.WHITE);
                        models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                        models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                        adapter.notifyDataSetChanged();
                    } else if (model.is_urge == 0) { // 未催电话验证
                        titleText.setText("资料审核中");
                        tipText.setText("我们正在审核您的资料，请耐心等待");
                        nextButton.setText("一键催电话验证");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                        models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                        adapter.notifyDataSetChanged();
                    } else {
                        titleText.setText("随机电话验证");
                        tipText.setText("您可能会接到示例金融021开头的回访电话");
                        nextButton.setText("正在处理中...");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.WHITE);
                        nextButton.setClickable(false);
                        models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                        models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Status 11 makes onClick show the "already urged" toast instead of opening a
                    // reminder dialog again.
                    status = 11;
                    titleText.setText("资料审核中");
                    tipText.setText("我们正在审核您的资料，请耐心等待");
                    nextButton.setText("再次催电话验证");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                    models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        // Dismisses again for the cases where the switch matched no status.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();// 取消进度条

    }

    @Override
    public void onRetry() {
        presenter.loadOrderStatus(orderNumber.id);// 重试
    }

    @Override
    public void onUrgeResult(Urge urge) {
        showShortToast("提交成功");
        switch (status) {
            case 108:
            case 109:
            case 111:
            case 112:
            case 114:
            case 118:
            case 124:
                if (urge.isUrge == 1) {
                    status = 11;
                    titleText.setText("资料审核中");
                    tipText.setText("我们正在审核您的资料，请耐心等待");
                    nextButton.setText("再次催审核");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                    adapter.notifyDataSetChanged();
                } else if (urge.isUrge == 2) {//处理中
                    titleText.setText("资料审核中");
                    tipText.setText("我们正在审核您的资料，请耐心等待");
                    nextButton.setText("正在处理中...");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    nextButton.setClickable(false);
                    models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                    adapter.notifyDataSetChanged();
                }
                break;
            case 126:
            case 128:
            case 130:
                if (urge.isUrge == 1) {
                    status = 11;
                    titleText.setText("资料审核中");
                    tipText.setText("我们正在审核您的资料，请耐心等待");
                    nextButton.setText("再次催电话验证");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                    models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                    adapter.notifyDataSetChanged();
                } else if (urge.isUrge == 2) {//处理中
                    titleText.setText("资料审核中");
                    tipText.setText("我们正在审核您的资料，请耐心等待");
                    nextButton.setText("正在处理中...");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    nextButton.setClickable(false);
                    models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                    models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed() {
        showShortToast("网络请求失败，请重试");
    }

    @Override
    public void onZhimaResult(ZhimaParams params) {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();// 取消进度条
        zhimaParams = params;
        switch (status) {
            case 108:
            case 109:
            case 111:
            case 112:
            case 114:
            case 118:
            case 124:
                status = 12;
                titleText.setText("资料审核中");
                tipText.setText("我们正在审核您的资料，请耐心等待");
                nextButton.setText("我要加速审核");
                nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                adapter.notifyDataSetChanged();
                break;
            case 128:
                status = 12;
                titleText.setText("随机电话验证");
                tipText.setText("您可能会收到示例金融的验证电话（系统随机回访）");
                nextButton.setText("我要加速审核");
                nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                nextButton.setTextColor(Color.WHITE);
                models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onReviewPending() {
        if (isAdded()) {
            switch (status) {
                case 108:
                case 109:
                case 111:
                case 112:
                case 114:
                case 118:
                case 124:
                    titleText.setText("资料审核中");
                    tipText.setText("我们正在审核您的资料，请耐心等待");
                    nextButton.setText("资料审核中");
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                    adapter.notifyDataSetChanged();
                    break;
                case 126:
                case 128:
                case 130:
                    titleText.setText("资料审核中");
                    tipText.setText("我们正在审核您的资料，请耐心等待");
                    nextButton.setText("正在处理中...");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    nextButton.setClickable(false);
                    models.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                    models.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    models.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    models.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();// 取消进度条
    }

    @Override
    public void goToRepayment() {
        startActivity(RepaymentActivity_new.class);
        getActivity().finish();
    }

    @Override
    public void onRefused(DgdRefuse model) {
        if (model == null) {
            Intent intent = new Intent();
            intent.setClass(getContext(), DgdEntranceActivity.class);
            startActivityForResult(intent, 500);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }

    }

    @Override
    public void onNotice(String s) {
    }

    /**
     * Listens on LocalBroadcastManager, so only broadcasts sent in-process through that manager
     * reach it. For the "reddot" action it asks the presenter to refresh the red dot.
     */
    public class OnreshMessage extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again even though the filter only admits "reddot", so the
            // receiver stays correct if more actions are added to its filter.
            if ("reddot".equals(action)) {
                presenter.refreshRedDot();
            }
        }
    }
}
