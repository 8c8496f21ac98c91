/*
 * Shows a 150dp loading window, asks EntranceBiz for the loan entrance data and, through the
 * EntranceView callbacks, moves the user to the next loan screen. Most callbacks pick the target
 * from the cached order's pid and status and from haveOldOpenOrder.results, start it and finish.
 * Each path records userStatus, isNavigated and errorMessage. The overridden finish sends these as
 * a UserGoDgdEvent, with an entrance label taken from the "from" extra. Update and dialog outcomes
 * go back to the caller as result codes 500 and 501.
 */
package com.dalvario.modules.finance.dagongloan.loanEntrance;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.dalvario.model.HaveOldOpenOrder;
import com.dalvario.modules.dagongloan.examine.view.ExamineActivity_new;
import com.dalvario.modules.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoTwoActivity;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.UserInfoActivity;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentActivity_new;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.daka.CheckInActivity;
import com.dalvario.modules.finance.dagongloan.loanEntrance.biz.EntranceBiz;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.MxActivity;
import com.dalvario.modules.finance.dagongloan.withdrawals.WithdrawalsActivity;
import com.dalvario.modules.finance.dagongloan.zhima.ZhimaActivity;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;
import com.dalvario.util.SensorsTracker;

import org.json.JSONObject;

public class DgdEntranceActivity extends CustomBaseActivity<EntranceBiz> implements EntranceView {
    /**
     * Static, so it is computed once when the class is initialized, using the uid held in
     * BaseApp.userBaseInfos at that moment.
     */
    public static String JRTIPS = "jrtips" + BaseApp.userBaseInfos.uid;
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;
    /**
     * Set to true on the paths that forward the user; reported as isGoDGD.
     */
    private boolean isNavigated;
    /**
     * A status label for analytics only; if it is still empty at finish, a fallback label is sent.
     */
    private String userStatus;
    private int fromType;
    /**
     * Holds the last toast text, so finish can report why the user did not go on.
     */
    private String errorMessage;
    /**
     * results picks between two classes with the same simple name for LoanActivity,
     * ExamineActivity_new and RepaymentActivity_new. True uses the imported modules.dagongloan
     * classes and false uses the modules.finance.dagongloan ones.
     */
    private HaveOldOpenOrder haveOldOpenOrder = new HaveOldOpenOrder();

    @Override
    public EntranceBiz createBiz() {
        return new EntranceBiz(this, this);
    }

    @Override
    protected void setNavigationBar() {

    }

    @Override
    protected void setStartusBar() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgd_entrance_layout;
    }

    @Override
    protected void initViews() {
        loadingView = getViewByID(R.id.iv_loading);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // The window is sized to a fixed 150dp square, so the activity appears as a small loading
        // box over the caller.
        wl.width = DensityUtil.dpToPx(150.0F);
        wl.height = DensityUtil.dpToPx(150.0F);
        window.setAttributes(wl);
    }

    @Override
    protected void initEvents() {
        // Assigned before loadLoanEntrance, because the callbacks build Intents with this context.
        context = this;
        // The default of 0 gives one of the BaseApp.account_book labels in finish; 1 and 2 give
        // fixed labels.
        fromType = getIntent().getIntExtra("from", 0);
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();
        // The rest of the flow arrives through the EntranceView callbacks below.
        mvpBiz.loadLoanEntrance();
        // A missing key reads as true, so the write happens only when the key was stored as false.
        if (!sp.get(JRTIPS, true)) {
            sp.put(JRTIPS, true);
        }
    }

    @Override
    public void loginSucess() {
        mvpBiz.loadEntranceData();
    }

    @Override
    public void getDownLoadDgd(DownLoadModel downLoadModel) {
        UmActionClick("gengxinbanben");
        dgq_mgr.insertOpLog("346", OpType.onClick);
        Intent in = new Intent();
        in.putExtra("downLoadModel", downLoadModel);
        // The caller receives code 500 with the DownLoadModel and decides how to handle the
        // update.
        setResult(500, in);
        finish();
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
        errorMessage = msg;
    }

    @Override
    public void setGoRefuse(DgdRefuse dgdRefuse) {
        Bundle bundle = new Bundle();
        isNavigated = true;
        userStatus = "审核中";
        bundle.putSerializable("dgdRefuse", dgdRefuse);
        if(haveOldOpenOrder.results){
            startActivity(LoanActivity.class, bundle);
        }else{
            startActivity(com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity.class, bundle);
        }
        finish();

    }

    @Override
    public void isOrderSuccess(Object object, int errType) {
        // Read once, up front; with no cached order the cache gives an empty one (pid 0).
        OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
        if (errType == 0) {
            sp.put("dgdGetOderTrue", true);
            Intent intent = new Intent();
            if (orderNumber != null) {
                if (orderNumber.pid == 1) {
                    userStatus = "申请中";
                    // For these statuses the zhima parameters are loaded first; the result comes
                    // back through toAuthor or Authored, which do the navigation.
                    if(orderNumber.status == 102 || orderNumber.status == 154 || orderNumber.status == 159)
                    {
                        mvpBiz.loadZhimaParams(orderNumber.status,orderNumber.id);
                    }else if(orderNumber.status == 147 || orderNumber.status == 148){
                        userStatus = "申请中";
                        isNavigated = true;
                        if(haveOldOpenOrder.results){
                            intent.setClass(context, ExamineActivity_new.class);
                        }else{
                            intent.setClass(context, com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new.class);
                        }
                        // The examine screen can read the order status from this key.
                        sp.put("dgd_examine_statue", orderNumber.status);
                        startActivity(intent);
                        finish();
                    }else{
                        mvpBiz.handleOpenOrderParams(object);
                    }
                } else if (orderNumber.pid == 2) {
                    if(!haveOldOpenOrder.results){
                        // Without an old open order, statuses 132 and 139 go to withdrawals and
                        // leave userStatus and isNavigated unchanged. Every pid 2 branch ends in
                        // the finish below.
                        if(orderNumber.status == 132 || orderNumber.status == 139)
                        {
                            startActivity(WithdrawalsActivity.class);
                        }else{
                            if(orderNumber.status == 120 || orderNumber.status == 122){
                                userStatus = "申请中";
                            }else{
                                userStatus = "审核中";
                            }
                            isNavigated = true;
                            intent.setClass(context, com.dalvario.modules.finance.dagongloan.examine.view.ExamineActivity_new.class);
                            sp.put("dgd_examine_statue", orderNumber.status);
                            startActivity(intent);
                        }
                    }else{
                        if(orderNumber.status == 120 || orderNumber.status == 122){
                            userStatus = "申请中";
                        }else{
                            userStatus = "审核中";
                        }
                        isNavigated = true;
                        intent.setClass(context, ExamineActivity_new.class);
                        sp.put("dgd_examine_statue", orderNumber.status);
                        startActivity(intent);
                    }
                    finish();
                } else if (orderNumber.pid == 3) {
                    // A non-empty shopComment in the dialog data sends the order through
                    // handleLoanType with type 1; otherwise it takes the same route as the other
                    // open orders.
                    if (!TextUtil.isEmpty(DialogDataHelper.loadDialogDatas().shopComment)) {
                        mvpBiz.handleLoanType(object, 1);
                    } else {
                        mvpBiz.handleOpenOrderParams(object);
                    }
                } else if (orderNumber.pid == 5) {
                    startActivity(CheckInActivity.class);
                    finish();
                } else {
                    // For any other pid only these statuses are handled; every other status does
                    // nothing here and the activity stays open.
                    if (orderNumber.status == 3 || orderNumber.status == 110 || orderNumber.status == 113 || orderNumber.status == 116 ||
                            orderNumber.status == 119 || orderNumber.status == 123 || orderNumber.status == 125 || orderNumber.status == 129
                            || orderNumber.status == 134) {
                        mvpBiz.handleOpenOrderParams(object);
                    }
                }
            }
        } else if (errType == 4) {
            // errType 4 means there is no order: the flag is cleared and the open-order handling
            // still runs with the same object.
            sp.put("dgdGetOderTrue", false);
            mvpBiz.handleOpenOrderParams(object);
        } else if (errType == -500) {
            showShortToast("网络请求失败...");
            finish();
        } else {
            // For any other errType the activity closes only when the order has pid 0; otherwise
            // nothing happens.
            if (orderNumber.pid == 0) {
                showShortToast("请联系客服...");
                finish();
            }
        }
    }

    @Override
    public void getDgdDialogSuccess() {
        userStatus = "申请中";
        isNavigated = true;
        UmActionClick("lao-gerenxinxi");
        dgq_mgr.insertOpLog("354", OpType.onClick);
        // Without an old open order, navigation waits for loadUserData, which ends in
        // getMyUserSuccess.
        if(haveOldOpenOrder.results){
            startActivity(UserInfoActivity.class);
            finish();
        }else{
            mvpBiz.loadUserData(context);
        }
    }

    @Override
    public void isSelectMoneySuccess() {
        // A delaydays above 1 and exactly 0 each set a label. Any other value, for example 1,
        // keeps whatever userStatus held before.
        int delayDays = OrderNumberCache.loadOrderNumber().paymentInfo.delaydays;
        if (delayDays > 1) {
            userStatus = "已逾期";
        }else if(delayDays == 0){
            userStatus = "解除协议中";
        }
        isNavigated = true;
        if(haveOldOpenOrder.results){
            startActivity(RepaymentActivity_new.class);
        }else{
            startActivity(com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentActivity_new.class);
        }
        finish();
    }

    @Override
    public void setPopupParams(PopupParams popupParams) {
        userStatus = "可借款";
        isNavigated = true;
        Intent intent = new Intent();
        if(haveOldOpenOrder.results){
            intent.setClass(context, LoanActivity.class);
        }else{
            intent.setClass(context, com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity.class);
        }
        intent.putExtra("popupparams", popupParams);
        startActivity(intent);
        finish();
    }

    @Override
    public void showDialog(String msg) {
        Intent in = new Intent();
        in.putExtra("dialogMsg", msg);
        // The caller receives code 501 and the text under dialogMsg, and shows the dialog itself.
        setResult(501, in);
        finish();
    }

    @Override
    public void setHaveOldOpenOrder(HaveOldOpenOrder haveOldOpenOrder) {
        this.haveOldOpenOrder = haveOldOpenOrder;
    }

    @Override
    public void getMyUserSuccess() {
        startActivity(com.dalvario.modules.finance.dagongloan.loanuserinfo.UserInfoActivity.class);
        finish();
    }

    @Override
    public void toAuthor(ZhimaParams params) {
        // The loading dialog is removed before leaving for the zhima authorization screen.
        removeLoadDialog();
        Intent intent = new Intent(this, ZhimaActivity.class);
        intent.putExtra("zjimaauthUrl", params);
        startActivity(intent);
        finish();
    }

    @Override
    public void Authored(final ZhimaParams params) {
        if(params.orderStatus == 102 || params.orderStatus == 154){
            dgq_mgr.insertOpLog("394", OpType.onClick);
            UmActionClick("lao-jvxinli");
            isNavigated = true;
            Intent intent = new Intent();
            if(haveOldOpenOrder.results){
                intent.setClass(context, SetUpUserPhoneInfoActivity.class);
            }else{
                // The carrierSwitch and carrierUrl check applies only when there is no old open
                // order. A value of 2 opens MxActivity with the carrier URL.
                if(params.carrierSwitch == 2){
                    intent.setClass(context, MxActivity.class);
                    intent.putExtra("loadurl",params.carrierUrl);
                }else{
                    intent.setClass(context, com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoActivity.class);
                }
            }
            startActivity(intent);
        }else if(params.orderStatus == 159){
            dgq_mgr.insertOpLog("394", OpType.onClick);
            isNavigated = true;
            UmActionClick("lao-shoujiyanzheng");
            Intent intent = new Intent();
            if(haveOldOpenOrder.results){
                intent.setClass(context, SetUpUserPhoneInfoTwoActivity.class);
            }else{
                intent.setClass(context, com.dalvario.modules.finance.dagongloan.loanuserinfo.SetUpUserPhoneInfoTwoActivity.class);
            }
            startActivity(intent);
        }
        // Reached for every status, so a status other than 102, 154 or 159 just closes the screen
        // with isNavigated left as it was.
        finish();
    }


    /**
     * 打点前把界面关闭
     */
    @Override
    public void finish() {
        // The event is built from field values as they stand when finish is called. An
        // account_book or fromType outside 0 to 2 leaves saEntrance unset; for example, fromType 3
        // sends no saEntrance.
        super.finish();
        try {
            JSONObject object = new JSONObject();
            if (fromType == 0) {
                if (BaseApp.account_book == 0) {
                    object.put("saEntrance", "记加班");
                } else if (BaseApp.account_book == 1) {//综合
                    object.put("saEntrance", "综合工时");
                } else if (BaseApp.account_book == 2) {//小时工
                    object.put("saEntrance", "小时工");
                }
            } else if (fromType == 1) {
                object.put("saEntrance", "闪屏");
            } else if (fromType == 2) {
                object.put("saEntrance", "H5");
            }
            if (!TextUtil.isEmpty(userStatus)) {
                object.put("userStatue", userStatus);
            } else {
                object.put("userStatue", "失败");
            }

            object.put("isGoDGD", isNavigated);

            if (!TextUtil.isEmpty(errorMessage)) {
                object.put("errorMessage", errorMessage);
            } else {
                object.put("errorMessage", "未知");
            }
            SensorsTracker.trackEvent("UserGoDgdEvent", object);
        } catch (Exception e) {
            e.printStackTrace();
            SensorsTracker.trackException(e.toString(), "UserGoDgdEvent");
        }
    }


}
