/*
 * Shows how far a loan application has got through its review steps and sends the user on to the
 * next step. An integer status is read first from preferences. Child screens, the saved self-photo
 * status and the presenter's callbacks can later replace it, and refreshByStatus uses it to choose
 * the header texts, the button and the list rows. Some statuses are drawn at once. For others the
 * fragment first asks ExamineBiz2 for order details, which come back through showOrderPart,
 * showUrge, showOrderNumber or showRefuse. The next button opens the screen that matches the
 * current status, onActivityResult passes the returned data back into the presenter or the status,
 * and a local "reddot" broadcast asks for the order again.
 */
package com.dalvario.modules.finance.dagongloan.examine.view;

import android.app.Activity;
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
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.modules.dagongloan.model.LvExamineModel;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.examine.adapter.ExamineListAdapter;
import com.dalvario.modules.finance.dagongloan.examine.biz.ExamineBiz2;
import com.dalvario.modules.finance.dagongloan.examine.model.PrderPart;
import com.dalvario.modules.finance.dagongloan.examine.model.Urge;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.real.view.RealNameActivity;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.finance.dagongloan.withdrawals.WithdrawalsActivity;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.RealResultDialog;
import com.dalvario.widget.highlight.HighLight;
import com.dalvario.widget.highlight.position.OffsetGuide;
import com.dalvario.widget.highlight.shape.DefaultStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the ExamineView for ExamineBiz2: the fragment sends requests through mvpBiz and the
 * presenter answers through the show* methods below.
 */
public class ExamineFragment extends CustomBaseFragment implements View.OnClickListener, ExamineView {
    private TextView titleView, tipView, emptyView; // 文字提示
    private Button nextButton; // 下一步
    private ListView listView; // 审核功能列表
    private ExamineListAdapter examineAdapter; // 审核功能列表的适配器
    /**
     * Always holds five rows in a fixed order: bank card, face recognition, document review, phone
     * check, payout. Every render replaces rows with set(index, ...), so these positions must not
     * change.
     */
    private List<LvExamineModel> examineItems; // 审核功能列表数据
    /**
     * Kept as fields so that onDestroy unregisters the same receiver instance that initEvents
     * registered.
     */
    private LocalBroadcastManager broadcastManager;
    private OnreshMessage receiver;
    private OrderNumber orderNumber;
    /**
     * Created in initEvents. The shown code never opens it; it only closes it, in showOrderPart
     * and 2000 ms after a reminder result.
     */
    private LcLoadingDialog loadingDialog;
    /**
     * examineStatus is the value every switch reads. lastStatus holds the latest status from a
     * child screen, from the self-photo status or from an order with pid 2, and showOrderPart uses
     * it in place of examineStatus when it is nonzero. Both start at 0, which refreshByStatus
     * treats as the empty case.
     */
    private int examineStatus, lastStatus;
    /**
     * Order details that showOrderPart keeps for the statuses that read is_urge. They are sent to
     * ReminderDialogActivity as the "prderPart" extra and are null until first stored.
     */
    private PrderPart orderPart;
    private Bundle arguments;
    /**
     * Header row that holds the title, tip and red-packet views. It scrolls with the steps because
     * it is added as a list header.
     */
    private View headerView;
    private ImageView redPacketView;
    private boolean isFirst = true;

    @Override
    public CustomBaseBiz createBiz() {
        // Every cast of mvpBiz to ExamineBiz2 in this class relies on this returning an
        // ExamineBiz2.
        return buildBiz();
    }

    public ExamineBiz2 buildBiz() {
        return new ExamineBiz2(this, getContext());
    }

    @Override
    protected void initEvents() {
        loadingDialog = new LcLoadingDialog(getContext());
        BaseApp.ActivityStack.getInstance().addActivity(getActivity());
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        receiver = new OnreshMessage();
        // Read once here. Every later use of orderNumber.id (load, urge, upload) uses this order;
        // with no cached order it is an empty one (id 0).
        orderNumber = OrderNumberCache.loadOrderNumber();
        // Only the "reddot" action reaches OnreshMessage. Because it goes through
        // LocalBroadcastManager, only senders in this process can start the order reload.
        IntentFilter filter = new IntentFilter("reddot");
        broadcastManager.registerReceiver(receiver, filter);
        // 初始化审核步骤列表
        examineItems = new ArrayList<>();
        // Every row starts with the default logo, an empty state label and a gray icon. The render
        // methods turn rows blue one by one as steps complete.
        examineItems.add(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "绑银行卡", "",
                Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_bank_gray));
        examineItems.add(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "人脸识别", "",
                Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_autodyne_gray));
        examineItems.add(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "资料审核", "",
                Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_back_gray));
        examineItems.add(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "电话验证", "",
                Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_gray));
        examineItems.add(4, new LvExamineModel(R.drawable.examineactivity_iv_logo_moren, "立即领钱", "",
                Color.parseColor("#828e99"), Color.parseColor("#575e66"), R.drawable.dgd_review_open_gray));
        // The header must be added before setAdapter, because older Android versions throw when
        // addHeaderView is called after an adapter is set.
        listView.addHeaderView(headerView);
        examineAdapter = new ExamineListAdapter(examineItems, R.layout.examineactivity_lv_examine_item, false);
        listView.setAdapter(examineAdapter);
        // Read here and read again in onActivityCreated, which is where the screen is first drawn
        // from it.
        examineStatus = sp.get("dgd_examine_statue", 0);
        // Both views share onClick, but onClick only handles the next button's id. A tap on the
        // red-packet image reaches nothing beyond the click tracking.
        setOnClickListener(this, nextButton, redPacketView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        // Re-reads the stored status just before the first render. With nothing stored the value
        // is 0, and the empty view is shown.
        examineStatus = sp.get("dgd_examine_statue", 0);
        refreshByStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Object status = BaseApp.getInstance().getDataTable("selfPhotoStatus", true);
            if (status != null) {
                // The cast unboxes an Integer. A value of any other type throws, the catch below
                // swallows it, and the screen stays as it was.
                if ((int) status > 0) {
                    examineStatus = (int) status;
                    lastStatus = examineStatus;
                    // refreshByStatus calls getResources for several statuses, and that throws on
                    // a detached fragment.
                    if (isAdded()) {
                        refreshByStatus();
                    }
                    //自拍成功
                    removeLoadDialog();
                    RealResultDialog dialog = new RealResultDialog(context);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据status刷新界面
     */

    private void refreshByStatus() {
        switch (examineStatus) {
            // 需要重新上传工作证明(认证)
            case 117:
            case 146:
                // Codes 117 and 146 both ask again for the work proof. At these statuses onClick
                // opens UpdateEmployeeActivity.
                titleView.setText("请重新上传工作证明");
                tipView.setText("您的工作证明照片不清晰，再次上传工作证明");
                nextButton.setText("再次上传工作证明");
                nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                nextButton.setTextColor(Color.WHITE);
                nextButton.setClickable(true);
                //设置开始状态
                examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "未完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                examineAdapter.notifyDataSetChanged();
                break;
            // 待审核绑定银行卡(认证)
            case 120:
            case 147:
                titleView.setText("请绑定本人银行卡");
                tipView.setText("您的申请已提交，请绑定银行卡");
                nextButton.setText("绑银行卡");
                nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                nextButton.setTextColor(Color.WHITE);
                nextButton.setClickable(true);
                //设置开始状态
                examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "待绑定", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_bank_red));
                examineAdapter.notifyDataSetChanged();
                // isGuide defaults to true, so the guide appears the first time this status is
                // drawn. Dismissing the guide stores false, which skips it on later renders.
                if (sp.get("isGuide", true)) {
                    showGuide(nextButton);

                }
                break;
            // 待人脸识别(认证)
            case 122:
            case 148:
                titleView.setText("请完成人脸识别");
                tipView.setText("您的申请已提交，请完成信息认证");
                nextButton.setText("人脸识别");
                nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                nextButton.setTextColor(Color.WHITE);
                nextButton.setClickable(true);
                //设置开始状态
                examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                // Row 0 is marked done and row 1 waiting. Rows 2 to 4 keep their current content.
                examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "待识别", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_autodyne_red));
                examineAdapter.notifyDataSetChanged();
                break;
            // 资料审核中(审核)
            case 108:
            case 109:
            case 111:
            case 112:
            case 114:
            case 118:
            case 124:
                ((ExamineBiz2) mvpBiz).getOrderPart(orderNumber.id);
                break;
            // 审核通过 可以借款(审核)
            case 132:
                // The approved status skips this screen: it opens the withdrawal screen and closes
                // the host activity. The null check covers a fragment that is already detached.
                startActivity(WithdrawalsActivity.class);
                if (getActivity() != null)
                    getActivity().finish();
                break;
            // 电话验证审核中(审核)
            case 126:
            case 128:
            case 130:
                ((ExamineBiz2) mvpBiz).getOrderPart(orderNumber.id);
                break;
            case 152:
                ((ExamineBiz2) mvpBiz).refuseCheck();
                break;
            // 其余状态，界面显示空白
            default:
                // Any other status, including 0 when nothing is stored, hides the list along with
                // its header and shows the empty text instead.
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private HighLight highLight;
    /**
     * Covers the screen with a translucent mask and highlights the given view with the info_known
     * layout, offset by -180 dp converted to pixels. autoRemove is on, so the overlay removes
     * itself. On dismiss the listener clicks the next button for the user, stores isGuide as false
     * and records a tracking event.
     */
    public void showGuide(View view) {
        highLight = new HighLight(getContext())
                .autoRemove(true)
                .maskColor(Color.parseColor("#70000000"))
                .setOnDismissListener(new HighLight.HighLightDismissListener() {
                    @Override
                    public void onDismiss() {
                        // performClick runs onClick. While the status is still 120 or 147, that
                        // opens the bank-card screen, so closing the guide takes the user straight
                        // into binding.
                        nextButton.performClick();
                        sp.put("isGuide", false);
                        SensorsTracker.trackClick("jr-绑卡状态-银行卡引导", nextButton);
                    }
                })
                .addHighLight(view, R.layout.info_known, new OffsetGuide(-DensityUtil.dpToPx(180.0F)),
                        new DefaultStyle());
        highLight.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (v.getId() == R.id.examineactivity_btn_next) {
            switch (examineStatus) {
                // 资料审核中---再次催审核
                case 11:
                    // Reached after showOrderPart or showUrge switched the status to 11. The tap
                    // is only tracked and opens no screen.
                    SensorsTracker.trackClick("jr-综合审核-再次催审核", nextButton);
                    break;
                // 资料审核中------一键催审核
                case 108:
                case 109:
                case 111:
                case 112:
                case 114:
                case 118:
                case 124:
                    // type 1 here is the document-review reminder, and type 2 below is the
                    // phone-check reminder. When the dialog returns, onActivityResult reads type,
                    // part, loan_order_id and label_ids from its result.
                    Intent intent = new Intent(getContext(), ReminderDialogActivity.class);
                    intent.putExtra("prderPart", orderPart);
                    intent.putExtra("type", 1);
                    intent.putExtra("orderId", orderNumber.id);
                    // Request 1010 is shared by both reminder types; the type extra in the
                    // returned data tells them apart.
                    startActivityForResult(intent, 1010);
                    break;
                // 电话验证审核中------一键催电话验证
                case 126:
                case 128:
                case 130:
                    Intent intent2 = new Intent(getContext(), ReminderDialogActivity.class);
                    intent2.putExtra("prderPart", orderPart);
                    intent2.putExtra("type", 2);
                    intent2.putExtra("orderId", orderNumber.id);
                    startActivityForResult(intent2, 1010);
                    break;
                // 资料审核中(认证)-----再次上传工作证明
                case 146:
                case 117:

                    // Logs operation "398" as a click, then opens the work-proof screen. Its
                    // result comes back as request 6 with a "filePath" extra.
                    dgq_mgr.insertOpLog("398", OpType.onClick);
                    startActivityForResult(new Intent(getContext(), UpdateEmployeeActivity.class), 6);
                    break;
                // 待审核绑定银行卡（认证）------进入绑卡
                case 120:
                case 147:
                    SensorsTracker.trackClick("jr-绑卡状态-进入绑定", nextButton);
                    UmActionClick("bangdingyinhangka");
                    // Request 8: onActivityResult reads the returned status and redraws the screen
                    // with it.
                    startActivityForResult(new Intent(getContext(), BindingBankCardActivity.class), 8);
                    break;
                // 待人脸识别(认证)--------进入人脸识别
                case 148:
                case 122:
                    UmActionClick("chizhengzipai");
                    SensorsTracker.trackClick("jr-认证状态-进入人脸识别", nextButton);
                    // Request 9: onActivityResult reads the returned status, and a RESULT_OK
                    // result also shows the result dialog.
                    startActivityForResult(new Intent(getContext(), RealNameActivity.class), 9);
                    break;
                // 审核通过 可以借款(审核)-------放款中
                case 131:
                case 132:
                    // These statuses start no screen from here; the tap is only recorded for
                    // tracking.
                    SensorsTracker.trackClick("jr-放款审核-放款中按钮", nextButton);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initEvents. Without it, a broadcast could still call into
        // the presenter of a destroyed fragment.
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    protected void initViews(View mContentView) {
        // The list and the empty text come from the fragment layout. The title, tip and red-packet
        // views are looked up on headerView because they live in the header layout inflated below.
        listView = (ListView) getViewByID(R.id.examineactivity_lv_examine);

        emptyView = (TextView) getViewByID(R.id.examineactivity_empty);

        // The header is inflated with a null parent, so the layout params on its root are not
        // applied until the list adds it.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.examineactivity_lv_examine_head, null);
        titleView = (TextView) headerView.findViewById(R.id.examineactivity_tv_title);
        tipView = (TextView) headerView.findViewById(R.id.examineactivity_tv_tip_top);
        nextButton = (Button) mContentView.findViewById(R.id.examineactivity_btn_next);
        redPacketView = (ImageView) headerView.findViewById(R.id.iv_examine_hongbao);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_fragment_examine;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 6:
                    // Request 6 comes from the work-proof screen, and its file path goes straight
                    // to the presenter for upload.
                    String filePath = data.getStringExtra("filePath");
                    ((ExamineBiz2) mvpBiz).uploadImage(filePath);
                    break;
                case 8:
                case 9:
                    // Both child screens report the resulting status; a missing extra gives 0,
                    // which draws the empty view. Setting lastStatus too stops showOrderPart from
                    // switching back to an older status.
                    examineStatus = data.getIntExtra("status", 0);
                    lastStatus = examineStatus;
                    refreshByStatus();
                    // The status is redrawn for any result that carries data. Only a RESULT_OK
                    // from face recognition also shows the result dialog.
                    if (resultCode == Activity.RESULT_OK && requestCode == 9) {
                        //自拍成功
                        removeLoadDialog();
                        RealResultDialog dialog = new RealResultDialog(context);
                        dialog.show();
                    }
                    break;

                case 1010:
                    int type = data.getIntExtra("type", 0);
                    int part = data.getIntExtra("part", 0);
                    // Uses the cached order's id when the dialog does not return one.
                    int orderId = data.getIntExtra("loan_order_id", orderNumber.id);
                    String label_ids = data.getStringExtra("label_ids");
                    ((ExamineBiz2) mvpBiz).urgeAdd(orderId, type, part, label_ids);

                    // The loading dialog closes 2000 ms later, not when the response arrives. A
                    // TimerTask runs on the Timer's own background thread, so the dismissal is
                    // posted to nextButton to run on the UI thread, where dialog calls belong.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            nextButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                    }, 2000);
                    break;
            }

        }
    }

    @Override
    public void showCount(int count) {
        // lastStatus is not updated here, so while it is nonzero, showOrderPart keeps drawing by
        // lastStatus instead of this count.
        examineStatus = count;
        refreshByStatus();
    }

    @Override
    public void showOrderNumber(OrderNumber number) {
        // pid 2 redraws by the order's status and also sets lastStatus. pid 3 asks for hold
        // tickets, then loads the amount selection for a first loan (isFristLoanOrder 1) or leaves
        // for the repayment screen. Any other pid is ignored.
        if (number.pid == 2) {
            examineStatus = number.status;
            lastStatus = number.status;
            refreshByStatus();
        } else if (number.pid == 3) {
            ((ExamineBiz2) mvpBiz).getHoldTickets();
            if (number.isFristLoanOrder == 1) {
                ((ExamineBiz2) mvpBiz).getSelectMoneyData();
            } else {
                startActivity(RepaymentActivity_new.class);
                getActivity().finish();
            }
        }
    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public void showWarning(String s) {

    }

    @Override
    public void showError(String s) {
        showShortToast(s);
    }

    @Override
    public void showTip(String tip) {
        // A non-empty tip is sent with orderNumber.id to updateEmpCardImage; otherwise an
        // upload-failed toast is shown.
        if (!TextUtil.isEmpty(tip)) {
            ((ExamineBiz2) mvpBiz).updateEmpCardImage(orderNumber.id, tip);
        } else {
            showShortToast("上传失败，请重试!");
        }
    }

    @Override
    public void showOrderPart(PrderPart order) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A nonzero lastStatus replaces examineStatus first. Example: lastStatus 126 with
        // examineStatus 109 draws the phone-check branch, and the button then opens the type-2
        // reminder.
        if (lastStatus != 0) {
            examineStatus = lastStatus;
        }
        switch (examineStatus) {
            //需要审核
            case 19:
            // 19 and 108 ignore the order and do not store it. The button is always made
            // unclickable here.
            case 108: {
                titleView.setText("资料审核中");
                tipView.setText("您的信息正在审核，请耐心等候");
                nextButton.setText("资料审核中");
                nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                nextButton.setClickable(false);
                //设置开始状态
                examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                examineAdapter.notifyDataSetChanged();
            }
            break;
            case 109:
            case 111:
            case 112:
            case 114:
            case 118:
            case 124: {
                // 这里需要判断status，return的时候手动设置了status为11
                if (order != null) {
                    orderPart = order;
                    // In this group all four branches mark rows 0 and 1 done and row 2 under
                    // review. Only the button label changes, and values other than 0 and 1 also
                    // make the button unclickable.
                    if (order.is_urge == 1) {
                        titleView.setText("资料审核中");
                        tipView.setText("您的信息正在审核，请耐心等候");
                        nextButton.setText("资料审核中");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        //设置开始状态
                        examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                        examineAdapter.notifyDataSetChanged();
                    } else if (order.is_urge == 0) {
                        titleView.setText("资料审核中");
                        tipView.setText("您的信息正在审核，请耐心等候");
                        nextButton.setText("一键催审核");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        //设置开始状态
                        examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                        examineAdapter.notifyDataSetChanged();
                    } else {
                        titleView.setText("资料审核中");
                        tipView.setText("您的信息正在审核，请耐心等候");
                        nextButton.setText("正在处理...");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        nextButton.setClickable(false);
                        //设置开始状态
                        examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                        examineAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With no order details the status becomes 11, so the next tap no longer opens
                    // the reminder dialog and onClick only tracks it.
                    examineStatus = 11;
                    titleView.setText("资料审核中");
                    tipView.setText("您的信息正在审核，请耐心等候");
                    nextButton.setText("资料审核中");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    //设置开始状态
                    examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                    examineAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 130:
            case 128:
            case 126: {
                if (order != null) {
                    orderPart = order;
                    if (order.is_urge == 1) {
                        titleView.setText("请注意接听验证电话");
                        tipView.setText("您的资料审核已完成，请注意接听电话回访");
                        nextButton.setText("电话验证中");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.WHITE);
                        //设置开始状态
                        examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                        examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));

                        examineItems.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                        examineAdapter.notifyDataSetChanged();
                    } else if (order.is_urge == 0) {
                        titleView.setText("资料审核中");
                        tipView.setText("您的信息正在审核，请耐心等候");
                        nextButton.setText("一键催电话验证");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                        //设置开始状态
                        examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                        examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));

                        examineItems.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                        examineAdapter.notifyDataSetChanged();
                    } else {
                        // 电话验证审核中
                        titleView.setText("随机电话验证");
                        tipView.setText("您可能会接到示例平台021开头的回访电话");
                        nextButton.setText("正在处理中...");
                        nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                        nextButton.setTextColor(Color.WHITE);
                        nextButton.setClickable(false);
                        //设置开始状态
                        examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                        examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                        examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                        examineItems.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                        examineAdapter.notifyDataSetChanged();
                    }
                } else {
                    // This is the same fallback for the phone-check group: status 11, with a
                    // phone-check label on the button.
                    examineStatus = 11;
                    titleView.setText("资料审核中");
                    tipView.setText("您的信息正在审核，请耐心等候");
                    nextButton.setText("电话验证中");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    //设置开始状态
                    examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                    examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    examineItems.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                    examineAdapter.notifyDataSetChanged();
                }
            }
            break;
            default:
                break;
        }
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void showUrge(Urge urge) {
        showShortToast("提交成功");
        switch (examineStatus) {
            case 108:
            case 109:
            case 111:
            case 112:
            case 114:
            case 118:
            case 124: {
                if (urge.isUrge == 1) {
                    // After status 11, onClick handles the button as an already-sent reminder and
                    // opens no dialog.
                    examineStatus = 11;
                    titleView.setText("资料审核中");
                    tipView.setText("您的信息正在审核，请耐心等候");
                    nextButton.setText("资料审核中");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    //设置开始状态
                    examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                    examineAdapter.notifyDataSetChanged();
                } else if (urge.isUrge == 2) {
                    titleView.setText("资料审核中");
                    tipView.setText("您的信息正在审核，请耐心等候");
                    nextButton.setText("正在处理中...");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    nextButton.setClickable(false);
                    //设置开始状态
                    examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "审核中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_back_red));
                    examineAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 126:
            case 128:
            case 130: {
                if (urge.isUrge == 1) {
                    examineStatus = 11;
                    titleView.setText("请注意接听验证电话");
                    tipView.setText("您的信息正在审核，请耐心等候");
                    nextButton.setText("电话验证中");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    //设置开始状态
                    examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                    examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));

                    examineItems.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                    examineAdapter.notifyDataSetChanged();
                } else if (urge.isUrge == 2) {
                    titleView.setText("资料审核中");
                    tipView.setText("您的信息正在审核，请耐心等候");
                    nextButton.setText("正在处理中...");
                    nextButton.setBackgroundResource(R.drawable.botn_next_btn_background_noclick);
                    nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                    nextButton.setClickable(false);
                    //设置开始状态
                    examineItems.set(2, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "资料审核", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_back_red));
                    examineItems.set(0, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "绑银行卡", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_bank_red));
                    examineItems.set(1, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "人脸识别", "已完成", getResources().getColor(R.color.dgq_color_399cff), getResources().getColor(R.color.dgq_color_399cff), R.drawable.dgd_review_autodyne_red));
                    examineItems.set(3, new LvExamineModel(R.drawable.examineactivity_iv_logo_success, "电话验证", "进行中", getResources().getColor(R.color.dgq_color_399cff), Color.parseColor("#575e66"), R.drawable.dgd_review_phone_red));
                    examineAdapter.notifyDataSetChanged();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Shows a network-failure toast. loadingDialog is not closed here.
        showShortToast("网络请求失败，请重试");
    }

    @Override
    public void showEmpty() {
        // Leaves for the repayment screen and finishes the host activity; getActivity must be
        // non-null at this point.
        startActivity(RepaymentActivity_new.class);
        getActivity().finish();
    }

    @Override
    public void showRefuse(DgdRefuse d) {
        if (d != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dgdRefuse", d);
            startActivity(LoanActivity.class, bundle);
        } else {
            if (getContext() != null) {
                Intent entrance = new Intent();
                entrance.setClass(getContext(), DgdEntranceActivity.class);
                startActivityForResult(entrance, 500);
            }
        }
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * 内部类，接收 reddot 广播
     */
    public class OnreshMessage extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("reddot".equals(intent.getAction())) {
                ((ExamineBiz2) mvpBiz).getOrder();
            }
        }
    }
}
