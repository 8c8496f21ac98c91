/*
 * Adapts a list of Tickets to mytickets_item rows, each holding a MyticketsMine view that is
 * filled from the ticket and given a use-click handler. The ticketType received from
 * MyTicketsActivity decides what tapping "use" does: type 1 opens DgdEntranceActivity, and any
 * other value sets FashionStatue.goBackMain and finishes the host activity.
 */
package com.dalvario.modules.dagongloan.tickets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.tickets.view.MyticketsMine;
import com.dalvario.modules.finance.dagongloan.loanEntrance.DgdEntranceActivity;
import com.dalvario.util.SensorsTracker;

import java.util.List;

public class TicketsAdapter extends BaseListAdapter {
    /**
     * 上下文
     */
    private Activity activity;
    /**
     * Comes from the "Type" intent extra of MyTicketsActivity, which defaults to 0 and so takes
     * the finish branch below.
     */
    private int ticketType;

    /**
     * 创建一个新的实例
     *
     * @param list
     * @param activity
     */
    public TicketsAdapter(List<Tickets> list, Activity activity, int ticketType) {
        super(list, R.layout.mytickets_item, true);
        this.activity = activity;
        this.ticketType = ticketType;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item, int position, View view) {
        // The list must hold only Tickets, or this cast fails.
        bindTicketView(viewHolder, (Tickets) item, position, view);
    }

    /**
     * 绑定需要的数据进行显示
     */
    public void bindTicketView(ViewHolder viewHolder, Tickets item, int position, final View view) {
        MyticketsMine ticketMine = (MyticketsMine) viewHolder.getView(R.id.my_ticket_mine);
        // Passes true, which selects the greyed style in MyticketsMine, when compareDate reports
        // the invalidate date as greater than the current date.
        if (DateUtil2.compareDates(DateUtil2.getCurrentDate(), item.invalidate) > 0) {
            // The ticket's status is passed through, and MyticketsMine lets a nonzero status
            // override the style chosen by this boolean.
            ticketMine.setTicketData(true, item.ticketMoney, item.ticketAllMoney, item.invalidate, item.status);
        } else {
            ticketMine.setTicketData(false, item.ticketMoney, item.ticketAllMoney, item.invalidate, item.status);
        }

        // A new listener is set on every bind. It replaces the previous one, because MyticketsMine
        // stores a single listener, so a recycled row never keeps a stale handler.
        ticketMine.setClickListener(new MyticketsMine.OnUseClickListener() {
            @Override
            public void onUseClick() {
                SensorsTracker.trackClick("我的页面-免息卷-点击免息卷", view);
                if (ticketType == 1) {
                    activity.startActivity(new Intent(activity, DgdEntranceActivity.class));
                    BaseApp.ActivityStack.getInstance().addActivity(activity);
                } else {
                    // The flag is set before finish so it is already in place when control returns
                    // to the screen underneath.
                    FashionStatue.Builder().goBackMain = true;
                    activity.finish();
                }
            }
        });
    }

}
