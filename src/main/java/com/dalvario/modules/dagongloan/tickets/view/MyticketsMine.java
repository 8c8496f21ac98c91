/*
 * A LinearLayout that inflates my_tickets_mine_item into itself and displays one ticket: amount,
 * loan condition, expiry date and a days-left label. setTicketData applies an active style or a
 * greyed style according to isTrue; a nonzero status then overrides the label and part of that
 * style. Tapping the use text forwards to the OnUseClickListener, so setClickListener must be
 * called before the view can be tapped.
 */
package com.dalvario.modules.dagongloan.tickets.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.dgq.util.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义的我的页面免息券view
 */

public class MyticketsMine extends LinearLayout {
    private LinearLayout rightTopLayout;
    private LinearLayout leftTopLayout;
    private LinearLayout leftBottomLayout;
    private LinearLayout rightBottomLayout;
    private TextView symbolText;
    private TextView moneyText;
    private TextView descText;
    private TextView toUserView;
    private TextView dateText;
    private TextView dateDescText;
    private OnUseClickListener clickListener;

    /**
     * Every constructor chains to the three-argument one, so initViews runs exactly once whether
     * the view is built in code or from XML.
     */
    public MyticketsMine(Context context) {
        this(context, null);
    }

    public MyticketsMine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyticketsMine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        // attachToRoot is true, so the inflated children belong to this layout and the returned
        // view is this layout itself.
        View ticketView = LayoutInflater.from(context).inflate(R.layout.my_tickets_mine_item, this, true);
        leftTopLayout = ticketView.findViewById(R.id.ll_img_left_top);
        rightTopLayout = ticketView.findViewById(R.id.ll_img_right_top);
        leftBottomLayout = ticketView.findViewById(R.id.ll_img_left_bottom);
        rightBottomLayout = ticketView.findViewById(R.id.ll_img_right_bottom);
        symbolText = ticketView.findViewById(R.id.tv_fuhao);
        moneyText = ticketView.findViewById(R.id.tv_money);
        descText = ticketView.findViewById(R.id.tv_desc);
        toUserView = ticketView.findViewById(R.id.tv_to_user);
        dateText = ticketView.findViewById(R.id.tv_date);
        dateDescText = ticketView.findViewById(R.id.tv_date_desc);
        // 去使用的点击事件
        toUserView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                clickListener.onUseClick();
            }
        });
    }

    public void setTicketData(boolean isTrue, int ticketMoney, int allMoney, String time, int status) {
        moneyText.setText(ticketMoney + "");
        // An allMoney of 0 means no minimum loan; any other value is shown as the loan amount
        // required to use the ticket.
        if (allMoney == 0) {
            descText.setText("无借款限制");
        } else {
            descText.setText("借" + allMoney + "元用");
        }
        // Every hyphen in the date string becomes a dot, for display only.
        dateText.setText("有效期至 " + time.replace("-", "."));
        // A negative result shows the remaining days, computed by a second call with the arguments
        // swapped. Zero shows the due-today text, and a positive result shows the expired text.
        long date = DateUtils.daysBetween(time, DateUtil2.getCurrentDate());
        if (date < 0) {
            dateDescText.setText("剩" + DateUtils.daysBetween(DateUtil2.getCurrentDate(), time) + "天过期");
        } else if (date == 0) {
            dateDescText.setText("今天到期");
        } else {
            dateDescText.setText("已到期");
        }

        // The greyed style hides the use text with INVISIBLE, which keeps its layout space so rows
        // stay the same size.
        if (isTrue) {
            rightTopLayout.setBackgroundResource(R.drawable.overdue_quan_right_top);
            leftTopLayout.setBackgroundResource(R.drawable.overdue_quan_left_top);
            leftBottomLayout.setBackgroundResource(R.drawable.overdue_quan_left_bottom);
            rightBottomLayout.setBackgroundResource(R.drawable.overdue_quan_right_bottom);
            toUserView.setVisibility(View.INVISIBLE);
            symbolText.setTextColor(Color.parseColor("#e8e8e8"));
            moneyText.setTextColor(Color.parseColor("#e8e8e8"));
            descText.setTextColor(Color.parseColor("#e8e8e8"));
        } else {
            rightTopLayout.setBackgroundResource(R.drawable.all_quan_right_top);
            leftTopLayout.setBackgroundResource(R.drawable.all_quan_left_top);
            leftBottomLayout.setBackgroundResource(R.drawable.all_quan_left_bottom);
            rightBottomLayout.setBackgroundResource(R.drawable.all_quan_right_bottom);
            toUserView.setVisibility(View.VISIBLE);
            symbolText.setTextColor(Color.parseColor("#ff6663"));
            moneyText.setTextColor(Color.parseColor("#ff6663"));
            descText.setTextColor(Color.parseColor("#666666"));

        }

        // Runs last, so any nonzero status, including the -1 that MyTicketsActivity treats as
        // used, replaces both the date label and the style chosen above. The top-left piece takes
        // the active drawable, the top-right piece takes its own used drawable, and the bottom
        // pieces take the greyed drawables.
        if (status != 0) {
            dateDescText.setText("已使用");
            leftTopLayout.setBackgroundResource(R.drawable.all_quan_left_top);
            leftBottomLayout.setBackgroundResource(R.drawable.overdue_quan_left_bottom);
            rightBottomLayout.setBackgroundResource(R.drawable.overdue_quan_right_bottom);
            rightTopLayout.setBackgroundResource(R.drawable.user_quan_right_top);
            symbolText.setTextColor(Color.parseColor("#e8e8e8"));
            moneyText.setTextColor(Color.parseColor("#e8e8e8"));
            descText.setTextColor(Color.parseColor("#e8e8e8"));
            toUserView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 声明接口，用于当前view外的点击事件调用
     */
    public interface OnUseClickListener {
        void onUseClick();
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void setClickListener(OnUseClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
