/*
 * Shows the tickets held by DialogDataHelper in an AutoListView, or an empty view when there are
 * none. initEvents parses each ticket's ticketType string into two amounts and picks a sort time.
 * It then splits the tickets into two groups, sorts each group and joins them before handing the
 * result to TicketsAdapter. The "Type" intent extra is passed through to the adapter, where it
 * selects what the use click does.
 */
package com.dalvario.modules.dagongloan.tickets.view;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.dalvario.modules.dagongloan.tickets.adapter.TicketsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyTicketsActivity extends CustomBaseActivity<CustomBaseBiz> {
    private AutoListView ticketList;
    private RelativeLayout emptyView;
    private int ticketType;

    @Override
    protected void initViews() {
        ticketList = (AutoListView) getViewByID(R.id.alv_mytickets);
        emptyView = (RelativeLayout) getViewByID(R.id.rl_empty);
        this.getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        ticketType = intent.getIntExtra("Type", 0);
        List<Tickets> list = DialogDataHelper.getHoldTickets();
        if (list == null) {
            list = new ArrayList<>();
        }
        // The size is stored before the early return, so an empty or missing list records 0.
        sp.put("ticketsSize", list.size());
        // The empty view is attached before the early return so that it shows when there are no
        // tickets; in that case no adapter is ever set.
        ticketList.setEmptyView(emptyView);
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // ticketType has the form "all&money": index 1 gives ticketMoney and index 0 gives
            // ticketAllMoney, so "500&20" yields 20 and 500. A string without "&" throws
            // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
            list.get(i).ticketMoney = Integer.parseInt(list.get(i).ticketType.split("&")[1]);
            list.get(i).ticketAllMoney = Integer.parseInt(list.get(i).ticketType.split("&")[0]);
            // Tickets with status -1 sort by useTime when it is present; every other ticket sorts
            // by its invalidate date.
            if (list.get(i).status == -1 && !TextUtil.isEmpty(list.get(i).useTime)) {
                list.get(i).sortTime = list.get(i).useTime;
            } else {
                list.get(i).sortTime = list.get(i).invalidate;
            }
        }
        // 未过期且未使用的券按金额排在前面，其余按时间排在后面
        List<Tickets> listFirst = new ArrayList<>();
        List<Tickets> listLast = new ArrayList<>();
        List<Tickets> listNew = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Tickets ticket = list.get(i);
            // Tickets whose invalidate date is before today, or with status -1, go to listLast.
            // Every other ticket goes to listFirst.
            if (DateUtil2.compareDates(DateUtil2.getCurrentDate(), ticket.invalidate) < 0 || ticket.status == -1) {
                listLast.add(ticket);
            } else {
                listFirst.add(ticket);
            }
        }
        // Sorts by ticketMoney from largest to smallest, so amounts 20, 50, 10 become 50, 20, 10.
        // Collections.sort is stable, so equal amounts keep their original order.
        Collections.sort(listFirst, new Comparator<Tickets>() {
            @Override
            public int compare(Tickets o1, Tickets o2) {
                if (o1.ticketMoney > o2.ticketMoney) {
                    return -1;
                } else if (o1.ticketMoney == o2.ticketMoney) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // The result takes the sign of compareDates(o2, o1), with the arguments reversed, so
        // listLast comes out in the opposite of ascending compareDates order by sortTime.
        Collections.sort(listLast, new Comparator<Tickets>() {
            @Override
            public int compare(Tickets o1, Tickets o2) {
                if (DateUtil2.compareDates(o2.sortTime, o1.sortTime) > 0) {
                    return 1;
                } else if (DateUtil2.compareDates(o2.sortTime, o1.sortTime) < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // The first group always comes before the second, whatever their dates.
        listNew.addAll(listFirst);
        listNew.addAll(listLast);
        TicketsAdapter adapter = new TicketsAdapter(listNew, this, ticketType);
        ticketList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.mytickets_activity;
    }
}
