/*
 * Builds the "my tickets" screen from the tickets held by DialogDataHelper. initEvents parses each
 * ticket's ticketType into two amounts and derives a sortTime for it. It then splits the tickets
 * into two groups by date and status and sorts each group. The concatenated list goes to a
 * TicketsAdapter, together with the "Type" extra from the launching intent. The ticket count is
 * also stored under "ticketsSize" through sp, even when it is zero.
 */
package com.dalvario.modules.finance.dagongloan.tickets.view;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.finance.dagongloan.tickets.adapter.TicketsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：DESC:我的卡券
 */

public class MyTicketsActivity extends CustomBaseActivity<CustomBaseBiz> {
    private AutoListView ticketList;

    /**
     * 入口类型
     */
    private int type = 0;

    /**
     * emptyview
     */
    private RelativeLayout emptyView;

    @Override
    protected void initViews() {
        ticketList = (AutoListView) getViewByID(R.id.alv_mytickets);
        emptyView = (RelativeLayout) getViewByID(R.id.rl_empty);
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        setActTitle("安心找工作");
        Intent intent = getIntent();
        type = intent.getIntExtra("Type", 0);
        // A null result is replaced by an empty list, so the size() calls below work and the
        // stored count becomes 0.
        List<Tickets> ticketslist = DialogDataHelper.getHoldTickets();
        if(ticketslist==null){
            ticketslist = new ArrayList<Tickets>();
        }
        sp.put("ticketsSize",ticketslist.size());
        //设置ListView的emptyView
        ticketList.setEmptyView(emptyView);
        if (ticketslist != null && ticketslist.size() > 0) {
            //解析卡片类型
            for (int i = 0; i < ticketslist.size(); i++) {
                // ticketType is read as two integers joined by "&". For "100&20", ticketMoney
                // becomes 20 and ticketAllMoney becomes 100. A value without "&" throws
                // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException.
                ticketslist.get(i).ticketMoney = Integer.parseInt(ticketslist.get(i).ticketType
                        .split("&")[1]);
                ticketslist.get(i).ticketAllMoney = Integer.parseInt(ticketslist.get(i).ticketType
                        .split("&")[0]);
                // A used ticket (status -1) with a recorded useTime is ordered by that time. Every
                // other ticket, including a used one with an empty useTime, is ordered by its
                // invalidate date.
                if (ticketslist.get(i).status==-1&&!TextUtil.isEmpty(ticketslist.get(i)
                        .useTime)){
                    ticketslist.get(i).sortTime=ticketslist.get(i).useTime;
                }else {
                    ticketslist.get(i).sortTime=ticketslist.get(i).invalidate;
                }


            }

            List<Tickets> validTicketslist = new ArrayList<>();
            List<Tickets> expiredTicketslist = new ArrayList<>();
            List<Tickets> newticketslist = new ArrayList<>();
            for (int i = 0; i < ticketslist.size(); i++) {
                // Tickets whose invalidate date is not before today and that are not used go to the
                // first group. Everything else goes to the second group.
                if (DateUtil2.compareDates(DateUtil2.getCurrentDate(), ticketslist.get(i).invalidate) >= 0
                        && ticketslist.get(i).status != -1) {
                    validTicketslist.add(ticketslist.get(i));
                } else{
                    // Any ticket with status -1 lands in this group, whatever its date.
                    expiredTicketslist.add(ticketslist.get(i));
                }
            }

            // Higher ticketMoney comes first. Collections.sort is stable, so amounts 20, 50, 20
            // become 50, 20, 20, with the two 20s keeping the order DialogDataHelper returned.
            Collections.sort(validTicketslist, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTicketMoney((Tickets) o1, (Tickets) o2);
                }

                public int compareByTicketMoney(Tickets ticket1, Tickets ticket2) {
                    /**金额高的在先*/
                    if (ticket1.ticketMoney > ticket2.ticketMoney) {
                        return -1;
                    } else if (ticket1.ticketMoney == ticket2.ticketMoney) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            Collections.sort(expiredTicketslist, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBySortTime((Tickets) o1, (Tickets) o2);
                }

                public int compareBySortTime(Tickets ticket1, Tickets ticket2) {
                    /**排序时间早的在先*/
                    if (DateUtil2.compareDates(ticket2.sortTime, ticket1.sortTime) > 0) {
                        return 1;
                    } else if (DateUtil2.compareDates(ticket2.sortTime, ticket1.sortTime) < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            // Every ticket of the first group precedes every ticket of the second, whatever their
            // dates.
            newticketslist.addAll(validTicketslist);
            newticketslist.addAll(expiredTicketslist);
            // this is the Activity the adapter launches from or finishes, and type becomes its
            // mode.
            TicketsAdapter adapter = new TicketsAdapter(newticketslist, this,type);
            ticketList.setAdapter(adapter);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.mytickets_activity;
    }
}
