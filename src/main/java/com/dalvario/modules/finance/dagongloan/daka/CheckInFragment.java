/*
 * Drives the daily check-in screen for a cached order. It loads the order's check-in info and
 * shows the status, the company, a five-day row and today's result; on a tap it gets a location
 * fix and submits a check-in. Two persisted flags, isFirstGPS and isFirstClick, are set back to
 * true on each tap and in onDestroy, so one attempt shows the no-fix notice at most once and
 * submits at most once. The signStatus field links what is shown to the tap handler:
 * updateCheckInInfo sets it from today's first record, and onRequestFailed sets it to "error". The
 * release-agreement link asks RepaymentPresenter for the pay type, and the answer comes back
 * through the RepaymentView callbacks.
 */
package com.dalvario.modules.finance.dagongloan.daka;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.dialog.RepayMethodDialog;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.finance.dagongloan.daka.biz.CheckInBiz;
import com.dalvario.modules.finance.dagongloan.daka.model.CheckInInfoBean;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanActivity;
import com.dalvario.modules.finance.dagongloan.repayment.presenter.RepaymentPresenter;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentNowActivityNew;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentView;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.FiveDayCheckInHistoryView;
import com.dalvario.widget.SimpleNoticeDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckInFragment extends CustomBaseFragment implements View.OnClickListener, CheckInView, RepaymentView {
    private TextView statusText;
    private TextView companyNameText;
    private TextView agreementText;
    private ImageView checkInImage;
    private TextView checkInText;
    private TextView addressText;
    private TextView tipsText;
    private TextView historyText;
    private TextView complaintText;
    private LinearLayout addressLayout;
    private LinearLayout fiveDayLayout;
    private OrderNumber orderNumber;
    /**
     * Besides the server values, onRequestFailed stores "error" here. Any value other than "error"
     * or "NORMAL" lets a tap go on to locate and submit.
     */
    private String signStatus;//打卡状态：NORMAL（正常）  ABNORMAL（异常） MISS（未打卡）
    private RepaymentPresenter repaymentPresenter;
    /**
     * Holds the last non-null info given to updateCheckInInfo; showBankCards reads its
     * sign_status, so it is null until such an info arrives.
     */
    private CheckInInfoBean checkInInfo;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_check_in_left;
    }

    @Override
    protected void initViews(View view) {
        statusText = (TextView) view.findViewById(R.id.tv_check_in_status);
        companyNameText = (TextView) view.findViewById(R.id.tv_company_name);
        historyText = (TextView) view.findViewById(R.id.tv_check_in_history);
        fiveDayLayout = (LinearLayout) view.findViewById(R.id.ll_five_day_check_in_history);
        agreementText = (TextView) view.findViewById(R.id.tv_release_agreement);
        checkInImage = (ImageView) view.findViewById(R.id.iv_check_in);
        addressLayout = (LinearLayout) view.findViewById(R.id.ll_address_layout);
        checkInText = (TextView) view.findViewById(R.id.tv_daka);
        tipsText = (TextView) view.findViewById(R.id.tv_important_tips);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        complaintText = (TextView) view.findViewById(R.id.tvTousu);
    }

    @Override
    protected void initEvents() {
        // The presenter is built before the click listeners are attached, because the
        // release-agreement link calls into it.
        repaymentPresenter = new RepaymentPresenter(this, context);
        checkInImage.setOnClickListener(this);
        historyText.setOnClickListener(this);
        tipsText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        complaintText.setOnClickListener(this);
        // The order comes from OrderNumberCache. Its id keys the info load here, the history
        // screen and every check-in submit.
        orderNumber = OrderNumberCache.loadOrderNumber();
        ((CheckInBiz) mvpBiz).loadCheckInInfo(orderNumber.id);

    }

    /**
     * The casts of mvpBiz to CheckInBiz in this class expect this to return createCheckInBiz's
     * result.
     */
    @Override
    public CustomBaseBiz createBiz() {
        return createCheckInBiz();
    }

    public CheckInBiz createCheckInBiz() {
        return new CheckInBiz(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_check_in:
                SensorsTracker.trackClick("JR-打卡-打卡",checkInImage);
                // The loading dialog is shown before the status checks, so each early return below
                // has to remove it again.
                showLoadingDialog("加载中",false);
                // signStatus holds "error" only after onRequestFailed, and keeps it until a later
                // update carries a today record. A tap in that state stops here.
                if (TextUtil.equals(signStatus,"error")){//判断其他接口是否成功回调
                    showShortToast("请退出重试");
                    removeLoadDialog();
                    return;
                }
                // Today's last record is already NORMAL, so a second check-in is refused without
                // asking for a location.
                if ("NORMAL".equals(signStatus)){
                    showShortToast("今日打卡成功，请明日再来打卡");
                    removeLoadDialog();
                    return;
                }
                requestLocation();
                // Resetting both flags lets this attempt's location callback show the no-fix
                // notice once and submit once.
                sp.put("isFirstGPS", true);
                sp.put("isFirstClick", true);
                break;
            case R.id.tv_check_in_history:
                SensorsTracker.trackClick("JR-打卡-打卡历史",historyText);
                intent = new Intent(getActivity(), CheckInHistoryActivity.class);
                // CheckInHistoryActivity reads this extra with getIntExtra, with 0 as the default.
                intent.putExtra("orderId", orderNumber.id);
                startActivity(intent);
                break;
            case R.id.tv_important_tips:
                SensorsTracker.trackClick("JR-打卡-重要提示",tipsText);
                String string = getString(R.string.daka_tips);
                SimpleNoticeDialog dialog = new SimpleNoticeDialog(getActivity(), string);
                dialog.show();
                break;
            case R.id.tv_release_agreement:
                SensorsTracker.trackClick("JR-打卡-解除协议",agreementText);
                showLoadingDialog("加载中",true);
                // The pay-type lookup answers through the RepaymentView callbacks below, and most
                // of them remove this loading dialog.
                repaymentPresenter.checkBindCardPayType(); // 获取支付方式

                break;
            case R.id.tvTousu:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. NEW_TASK starts the dialer in its own task.
                Intent phoneIntent = new  Intent(Intent.ACTION_DIAL, Uri.parse("tel:12300000000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取定位请求
     */
    private void requestLocation() {

        // onSuccess starts a location fix. onRefuse offers the settings page. onNext offers to run
        // the permission request again.
        RxPermissionsUtil.get().init(this).requestEach(new OnPermissionListener() {
            @Override
            public void onSuccess() {
                // If this callback fires more than once, the persisted flags keep the notice and
                // the submit to one each for the current tap.
                LocationHelper locationHelperNoLocation = new LocationHelper(
                        new LocationHelper.LocationCallback() {
                            @Override
                            public void OnLBSResult(int num, String Lng, final String Lat,
                                                    String city, final String address) {

                                // A coordinate string of exactly "0.0" counts as no fix. Only the
                                // first such result of an attempt removes the loading dialog and
                                // shows the GPS notice.
                                if ("0.0".equals(Lng) || "0.0".equals(Lat)) {
                                    if (sp.get("isFirstGPS", true)) {
                                        removeLoadDialog();
                                        SimpleNoticeDialog dialog = new SimpleNoticeDialog(getActivity(), R.drawable.ic_dingwei_img, getString(R.string.gps_notice));
                                        dialog.show();
                                        sp.put("isFirstGPS", false);
                                    }
                                } else {
                                    // Posting through the image view queues the submit on the UI
                                    // thread.
                                    checkInImage.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // isFirstClick is cleared right after the first
                                            // submit, so a later fix in the same attempt sends
                                            // nothing. Lat and Lng are parsed from the callback's
                                            // strings.
                                            if (sp.get("isFirstClick", true)){
                                                ((CheckInBiz) mvpBiz).submitCheckInInfo(orderNumber.id, Double.parseDouble(Lat), Double.parseDouble(Lng), address);
                                                sp.put("isFirstClick",false);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                locationHelperNoLocation.start();
            }

            @Override
            public void onRefuse() {
                removeLoadDialog();
                // On refusal, the notice's confirm button opens the app's permission settings
                // page.
                SimpleNoticeDialog dialog = new SimpleNoticeDialog(getActivity(), R.drawable.ic_dingwei_img, getString(R.string.gps_notice));
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        PermissionPageUtils.GoToSetting(getActivity());
                    }
                });
                dialog.show();
            }

            @Override
            public void onNext() {
                removeLoadDialog();
                // Here, confirming the notice calls requestLocation again, which repeats the
                // permission request.
                SimpleNoticeDialog dialog = new SimpleNoticeDialog(getActivity(), R.drawable.ic_dingwei_img, getString(R.string.gps_notice));
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        requestLocation();
                    }
                });
                dialog.show();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flags are persisted in sp, so they are set back to true here as well as on each tap.
        sp.put("isFirstGPS", true);
        sp.put("isFirstClick", true);
    }

    /**
     * 获取打卡信息成功回调
     */
    @Override
    public void showCheckInInfo(CheckInInfoBean checkInInfo) {
        // Removes any loading dialog, then reacts to today's first record with a dialog.
        // updateCheckInInfo afterwards redraws the same image, address and status.
        removeLoadDialog();
        if (checkInInfo != null
                && checkInInfo.today_last_sign_record != null
                && checkInInfo.today_last_sign_record.size() > 0) {
            String status = checkInInfo.today_last_sign_record.get(0).status;
            if ("NORMAL".equals(status)) {
                //正常状态
                checkInImage.setImageResource(R.drawable.ic_daka_success_only_one);
                addressLayout.setVisibility(View.VISIBLE);
                checkInText.setVisibility(View.GONE);
                addressText.setText(checkInInfo.today_last_sign_record.get(0).sign_address);

                // The success notice closes itself 2000 ms later, through a Handler bound to the
                // current thread's looper.
                final SimpleNoticeDialog simpleNoticeDialog = new SimpleNoticeDialog(getActivity(), 200, getString(R.string.daka_success));
                simpleNoticeDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        simpleNoticeDialog.dismiss();
                    }
                }, 2000);
            } else if ("ABNORMAL".equals(status)) {
                //异常状态
                checkInImage.setImageResource(R.drawable.ic_daka_repeat_abnormal);
                addressLayout.setVisibility(View.VISIBLE);
                checkInText.setVisibility(View.VISIBLE);
                addressText.setText(checkInInfo.today_last_sign_record.get(0).sign_address);

                // An ABNORMAL record keeps checkInText visible beside the address. The tips dialog
                // it opens is not closed automatically.
                String text = getString(R.string.daka_abnormal_tips);
                SimpleNoticeDialog dialog = new SimpleNoticeDialog(getActivity(), text);
                dialog.show();
            }
        }
        // Runs on every call. For a null info updateCheckInInfo returns at once; for an empty
        // record list it skips today's section.
        updateCheckInInfo(checkInInfo);
    }

    @Override
    public void onCheckInError(int code, String error) {
        removeLoadDialog();
        // One error code shows the server's text as a toast; every other code gets the generic
        // check-in error dialog.
        if (code == 1000001) {
            showShortToast(error);
        } else {
            SimpleNoticeDialog dialog = new SimpleNoticeDialog(getActivity(), 0, getString(R.string.daka_error));
            dialog.show();
        }
    }

    @Override
    public void updateCheckInInfo(CheckInInfoBean checkInInfo) {
        // A null info changes nothing, and checkInInfo keeps its earlier value.
        if (checkInInfo == null) {
            return;
        }
        this.checkInInfo = checkInInfo;

        /**
         * 首次打卡提示
         */
        if (sp.get("isFirstCheckIn", true)) {
            // Gated by the persisted isFirstCheckIn flag. This class sets the flag to false after
            // showing the notice and never resets it.
            String notice = "恭喜你，入职" + checkInInfo.factory_name + "。\n" +
                    "即日起，需每天在厂区附近打卡。\n" +
                    "连续3天未打卡需退还定金。";
            SimpleNoticeDialog dialog = new SimpleNoticeDialog(getActivity(), notice);
            dialog.show();
            sp.put("isFirstCheckIn", false);
        }

        /**
         * 公司名字
         */
        String company = checkInInfo.factory_name;
        // A name longer than 10 characters is cut to its first 9 plus "...". A 14-character name
        // therefore becomes 12 characters. Names of 10 or fewer pass through unchanged.
        if (!TextUtil.isEmpty(company) && company.length() > 10) {
            company = company.substring(0, 9) + "...";
        }

        /**
         * 打卡状态情况
         */
        if ("NORMAL".equals(checkInInfo.sign_status)) {
            //正常状态
            statusText.setText("打卡情况正常，请坚持打卡");
            statusText.setTextColor(Color.parseColor("#1a1a1a"));
            companyNameText.setText(company);

        } else if ("WARNING".equals(checkInInfo.sign_status)) {
            //警告状态
            statusText.setText("你已连续" + checkInInfo.delay_warning_day_count + "天未打卡，请立即打卡");
            statusText.setTextColor(Color.parseColor("#f15b40"));
            companyNameText.setText(company);

        } else if ("VIOLATE".equals(checkInInfo.sign_status)) {
            //违约状态
            statusText.setText("您已违约" + checkInInfo.violate_day_count + "天，已产生" + checkInInfo.violate_amount + "元违约金");
            statusText.setTextColor(Color.parseColor("#f15b40"));
            companyNameText.setText(company);
        }

        /**
         * 最近五天打卡情况
         */
        fiveDayLayout.removeAllViews();
        // The row was just cleared, so repeated updates replace the days instead of adding to
        // them. A null sign_result leaves the row empty.
        Map<String, String> sign_result = checkInInfo.sign_result;
        if (sign_result != null) {
            Set<Map.Entry<String, String>> entrySet = sign_result.entrySet();
            int index = 0;
            FiveDayCheckInHistoryView fiveDayHistoryView;
            // The order of the days follows the map's own iteration order, and index is the
            // position passed to bindItem.
            for (Map.Entry<String, String> entry : entrySet) {
                fiveDayHistoryView = new FiveDayCheckInHistoryView(getActivity());
                fiveDayHistoryView.bindItem(entry, index);
                fiveDayLayout.addView(fiveDayHistoryView);
                index++;
            }
        }

        /**
         * 每天打卡状态情况
         */
        if (checkInInfo.today_last_sign_record != null
                && checkInInfo.today_last_sign_record.size() > 0) {
            // signStatus is overwritten only when a today record exists. Without one it keeps its
            // earlier value, whether null or "error".
            signStatus = checkInInfo.today_last_sign_record.get(0).status;
            if ("NORMAL".equals(signStatus)) {
                //正常状态
                checkInImage.setImageResource(R.drawable.ic_daka_success_only_one);
                addressLayout.setVisibility(View.VISIBLE);
                checkInText.setVisibility(View.GONE);
                addressText.setText(checkInInfo.today_last_sign_record.get(0).sign_address);

            } else if ("ABNORMAL".equals(signStatus)) {
                //异常状态
                checkInImage.setImageResource(R.drawable.ic_daka_repeat_abnormal);
                addressLayout.setVisibility(View.VISIBLE);
                checkInText.setVisibility(View.VISIBLE);
                addressText.setText(checkInInfo.today_last_sign_record.get(0).sign_address);

            } else if ("MISS".equals(signStatus)) {
                //未打卡状态
                checkInImage.setImageResource(R.drawable.ic_daka);
                // For MISS only the address row is hidden, and checkInText keeps the visibility it
                // had before. Other status values change nothing here.
                addressLayout.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void showMessage(String message) {
        showShortToast(message);
    }

    /**
     * 请求信息失败返回error
     */
    @Override
    public void onRequestFailed() {
        // Only marks the state. The tap handler later turns it into a retry toast instead of
        // locating.
        signStatus="error";
    }


    /**
     * 跳转到还款流程
     */
    private void goRepayment() {
        // Reached through onRepayNow. It logs the tap to the analytics tool and the op log, then
        // opens the repayment screen with the cached order and type 1.
        removeLoadDialog();
        MobclickAgent.onEvent(context, "dhk-xianzaihuankuan");
        dgq_mgr.insertOpLog("402", OpType.onClick);

        Intent intent = new Intent(context, RepaymentNowActivityNew.class);
        intent.putExtra("order", orderNumber);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    public void showError(String showError) {
        showShortToast(showError);
    }

    @Override
    public void onRepayNow() {
        goRepayment();
    }

    /**
     * 显示支付方式
     * @param bankinfoList
     */
    @Override
    public void showRepayMethods(List<RepayModel> bankinfoList) {
        removeLoadDialog();
        if (bankinfoList != null) {
            // The list and isXq are written to the shared FashionStatue instance before the dialog
            // is shown. A null list shows nothing and leaves both fields as they were.
            FashionStatue.Builder().isXq = false;
            FashionStatue.Builder().bankinfoList = bankinfoList;
            // The amount is the int cast of mangeFee + vettingFee + interest, which drops any
            // fraction: 30.5 + 20 + 9.8 = 60.3 gives 60.
            RepayMethodDialog mRepayMethodDialog = new RepayMethodDialog(getActivity(), 1, (int) (orderNumber.mangeFee + orderNumber.vettingFee + orderNumber.interest), bankinfoList);
            mRepayMethodDialog.show();
            mRepayMethodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // Closing the dialog logs a close event, with agreementText as the tracked
                    // view.
                    SensorsTracker.trackClick("还款页面-还款弹窗-关闭弹窗",agreementText);
                }
            });
        }
    }

    /**
     * 获取订单code执行方法
     */
    @Override
    public void onOrderStatus(int code) {
        removeLoadDialog();
        // The order is reloaded from the cache rather than taken from the field, so status and pid
        // reflect what the cache holds now.
        OrderNumber order = OrderNumberCache.loadOrderNumber();
        // Code 0 sets dgdGetOderTrue and opens LoanActivity only if the order's status is 0. Code
        // 4 clears the flag and finishes the stack. Code -500 toasts and closes. Any other code
        // closes only when pid is 0; otherwise nothing happens.
        if (code == 0) {
            sp.put("dgdGetOderTrue", true);

            if (order.status == 0) {
                startActivity(LoanActivity.class);
                getActivity().finish();
            } else {
                showShortToast("你的申请有变化,请重新打开");
            }
        } else if (code == 4) {
            sp.put("dgdGetOderTrue", false);
            startActivity(LoanActivity.class);
            // This activity is removed from the stack holder before finishAll, and then finished
            // directly if the fragment is still attached.
            BaseApp.ActivityStackHolder.getStack().removeActivity(getActivity());
            BaseApp.ActivityStackHolder.getStack().finishAll();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (code == -500) {
            showShortToast("网络请求失败...");
            getActivity().finish();
        } else {
            if (order.pid == 0) {
                showShortToast("请联系客服...");
                getActivity().finish();
            }
        }
    }

    /**
     * 取到去用户银行卡信息
     */
    @Override
    public void showBankCards(List<RepayModel> bankinfoList) {

        // Unlike showRepayMethods, this stores the list in the shared FashionStatue instance
        // without checking it for null.
        FashionStatue.Builder().bankinfoList = bankinfoList;
        removeLoadDialog();
        FashionStatue.Builder().isXq = false;
        RepayMethodDialog repayMethodDialog;
        // checkInInfo may still be null here when the info has not loaded. Both
        // branches build the same dialog.
        if (checkInInfo != null && "VIOLATE".equals(checkInInfo.sign_status)){
            repayMethodDialog = new RepayMethodDialog(context, 1, (int) (orderNumber.mangeFee + orderNumber.vettingFee + orderNumber.interest), bankinfoList);

        }else {
            repayMethodDialog = new RepayMethodDialog(context, 1, (int) (orderNumber.mangeFee + orderNumber.vettingFee + orderNumber.interest), bankinfoList);
        }
        // The dialog is shown only while the fragment is added. A callback that arrives after
        // detachment builds the dialog but never shows it.
        if (repayMethodDialog != null && this.isAdded()) {
            repayMethodDialog.show();
        }

    }

    /**
     * 重新回调显示银行更新
     */
    @Override
    public void showBankUpdateNotice() {
        removeLoadDialog();
        // Removes the loading dialog and shows a notice with a centered title, saying that some
        // bank cards must be bound again.
        new LcAlertDialog(context).showWithCenterTitle("银行系统更新,部分银行卡需重新绑定后才可使用", true, "温馨提示");
    }
}
