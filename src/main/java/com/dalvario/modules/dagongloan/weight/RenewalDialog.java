/*
 * Shows a renewal summary and closes when the confirm button is tapped. The summary holds the loan
 * amount, day count and fee, an optional coupon deduction, and a tip restating the fee. All values
 * are passed in as ready-made text except the coupon, which is an integer amount in yuan. The
 * views are filled once, in onCreate through initView.
 */
package com.dalvario.modules.dagongloan.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RenewalDialog extends Dialog {
    private Context context;
    private String loanAmount;//借款金额
    private String dayCount;//天数
    private String trialAmount;//费用
    /**
     * Coupon deduction in yuan. Only values above zero are shown.
     */
    private int ticketMoney;

    public RenewalDialog(Context context, String loanAmount, String dayCount, int ticketMoney, String trialAmount) {
        // Uses the default dialog theme, unlike the other dialogs here, which pass a custom style.
        super(context);
        this.context = context;
        this.loanAmount = loanAmount;
        this.dayCount = dayCount;
        this.trialAmount = trialAmount;
        this.ticketMoney = ticketMoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        //去掉默认的标题
        Window window;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除Dialog标题
        View dialogView = inflater.inflate(R.layout.xuqi_dialog, null);
        setContentView(dialogView);

        TextView loanMoneyView = dialogView.findViewById(R.id.determinedetaildialog_tv_loan_amount);
        TextView loanDayView = dialogView.findViewById(R.id.determinedetaildialog_tv_day);
        TextView loanTrialDayView = dialogView.findViewById(R.id.determinedetaildialog_tv_trial);

        Button confimButton = dialogView.findViewById(R.id.determinedetaildialog_btn_confim);
        TextView tip = dialogView.findViewById(R.id.tv_xuqi_tip);
        RelativeLayout ticketLayout = dialogView.findViewById(R.id.ticket_rl_money);
        TextView ticketDesc = dialogView.findViewById(R.id.ticket_tv_money);
        // A positive coupon shows as a deduction, so 5 becomes -5元. Zero or a negative value hides
        // the whole coupon row.
        if (ticketMoney > 0) {
            ticketDesc.setText("-" + ticketMoney + "元");
        } else {
            ticketLayout.setVisibility(View.GONE);
        }
        loanMoneyView.setText(loanAmount);
        loanDayView.setText(dayCount);
        loanTrialDayView.setText(trialAmount);
        // trialAmount is inserted as given, so it must already carry any unit the sentence needs.
        tip.setText("续期需付" + trialAmount + "才可成功续期（包含审核费、账号管理费、息费、续期服务费）");

        confimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });

        window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Sets the width to 90% of the screen width, truncated to an int, so 1080 px gives 972.
        wl.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(wl);
    }
}
