/*
 * Renders each ticket row through a MyticketsMine view and decides what a tap on the row does.
 * bindTicket compares today's date with the ticket's invalidate date to pick the valid or expired
 * look. It then installs a click listener whose action depends on the mode given to the
 * constructor. onBindViewHolder is the hook the base list adapter calls for each row; it only
 * casts the item and delegates to bindTicket.
 */
package com.dalvario.modules.finance.dagongloan.tickets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.tickets.view.MyticketsMine;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.util.SensorsTracker;

import java.util.List;

/**
 * 功能：我的卡券 适配器
 */
public class TicketsAdapter extends BaseListAdapter {

    /**
     * Used as the Context for starting the next screen and as the screen that is finished or
     * registered on a tap.
     */
    private Activity activity;

    /**
     * 入口类型，1：点击后进入贷款入口页
     */
    private int mode;

    public TicketsAdapter(List<Tickets> list, Activity activity, int mode) {
        super(list, R.layout.mytickets_item, true);
        this.activity = activity;
        this.mode = mode;
    }


    public void bindTicket(ViewHolder holder, final Tickets ticke, int position, final View convertView) {
        MyticketsMine mine = (MyticketsMine) holder.getView(R.id.my_ticket_mine);
        // Only a strictly positive result from compareDates counts as valid here, and a result of
        // zero takes the expired branch. The other arguments are the same in both calls.
        if (DateUtil2.compareDates(DateUtil2.getCurrentDate(), ticke.invalidate) > 0) {
            //没过期
            mine.setTicketData(true, ticke.ticketMoney, ticke.ticketAllMoney,
                    ticke.invalidate, ticke.status);
        }else  {
            //过期卡券
            mine.setTicketData(false, ticke.ticketMoney, ticke.ticketAllMoney,
                    ticke.invalidate, ticke.status);
        }
        mine.setClickListener(new MyticketsMine.OnUseClickListener() {
            @Override
            public void onUseClick() {
                String umid = "我的页面-免息卷-点击免息卷";
                SensorsTracker.trackClick(umid, convertView);
                // Any mode other than 1 takes the else branch. That includes 0, which
                // MyTicketsActivity passes when its "Type" extra is missing.
                if (mode == 1) {
                    Intent intent = new Intent(activity, DgdEntranceActivity.class);
                    activity.startActivity(intent);
                    // The current activity is added to the activity stack after the entrance
                    // screen is started, and it is not finished here.
                    BaseApp.ActivityStack.getInstance().addActivity(activity);
                }else {
                    //返回主页
                    FashionStatue.Builder().goBackMain = true;
                    // The goBackMain flag on the object from FashionStatue.Builder() is set before
                    // this activity finishes, so it is already set when control leaves this
                    // screen.
                    activity.finish();
                }

            }
        });

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
        // The cast assumes every item in the list is a Tickets, as the constructor receives a
        // List<Tickets>.
        bindTicket(holder, (Tickets) item, position, convertView);
    }

}
