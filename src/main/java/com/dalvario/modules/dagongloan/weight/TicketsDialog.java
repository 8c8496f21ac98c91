/*
 * A coupon picker dialog for a loan that shows up to two ticket cards, marks whichever ticket is
 * flagged as checked, and lets the user switch between the cards. On confirm it hands the chosen
 * ticket to TicketsListener. The first list entry fills the first card, and the second card
 * appears only for a second entry with a positive amount. Both card taps and the confirm button
 * share the selectedTickets state, and the dialog never dismisses itself.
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
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.modules.dagongloan.model.Tickets;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Description:借款减免优惠券
 */

public class TicketsDialog extends Dialog {

    private Context context;
    private List<Tickets> tickets;
    private int amount;
    private int days;
    private TicketsListener listener;
    /**
     * Stays null until a checked ticket or a tap sets it, so onSubmit can receive null when
     * nothing was chosen.
     */
    private Tickets selectedTickets;

    public TicketsDialog(Context context, int amount, int days, List<Tickets> tickets) {
        super(context);
        this.context = context;
        this.tickets = tickets;
        this.amount = amount;
        this.days = days;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        final LayoutInflater mInflaterLayout = LayoutInflater.from(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = mInflaterLayout.inflate(R.layout.free_tickets_dialog, null);
        setContentView(view);
        TextView descText = (TextView) view.findViewById(R.id.tv_desc);
        final FreeTicketsWeight ticketWeight1 = (FreeTicketsWeight) view.findViewById(
            R.id.free_tickets_weight_1);
        final FreeTicketsWeight ticketWeight2 = (FreeTicketsWeight) view.findViewById(
            R.id.free_tickets_weight_2);
        Button confirmButton = (Button) view.findViewById(R.id.btn_confim);
        // E.g. amount 1000 and days 14 read "当前借款1000，14天".
        descText.setText("当前借款" + amount + "，" + days + "天");
        // The first card is always shown; with a null or empty list it keeps its layout default,
        // and tapping it then does nothing.
        if (tickets != null && tickets.size() > 0) {
            ticketWeight1.setTicketState(tickets.get(0).isCkecked, tickets.get(0).ticketMoney);
            if (tickets.get(0).isCkecked) {
                selectedTickets = tickets.get(0);
            }
        }

        // A second ticket with a ticketMoney of 0 or less hides the second card. If both tickets
        // are flagged checked, the second one wins because it is assigned last.
        if (tickets != null && tickets.size() > 1 && tickets.get(1).ticketMoney > 0) {
            ticketWeight2.setTicketState(tickets.get(1).isCkecked, tickets.get(1).ticketMoney);
            if (tickets.get(1).isCkecked) {
                selectedTickets = tickets.get(1);
            }
        } else {
            ticketWeight2.setVisibility(View.GONE);
        }
        ticketWeight1.setClickListener(new FreeTicketsWeight.SelectListener() {
            @Override public void onSelect() {
                if (tickets == null || tickets.isEmpty()) {
                    return;
                }
                ticketWeight1.setTicketState(true, tickets.get(0).ticketMoney);
                selectedTickets = tickets.get(0);
                // The second card is visible only when a second ticket exists, so tickets.get(1)
                // is in range here.
                if (ticketWeight2.getVisibility() == View.VISIBLE) {
                    ticketWeight2.setTicketState(false, tickets.get(1).ticketMoney);
                }
            }
        });

        ticketWeight2.setClickListener(new FreeTicketsWeight.SelectListener() {
            @Override public void onSelect() {
                // Reachable only while the second card is visible, since only then does
                // setTicketState attach its tap handler, and that guarantees at least two tickets.
                selectedTickets = tickets.get(1);
                ticketWeight1.setTicketState(false, tickets.get(0).ticketMoney);
                ticketWeight2.setTicketState(true, tickets.get(1).ticketMoney);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Passes whatever was last selected, and closing the dialog is up to the listener,
                // which must be set before the tap.
                listener.onSubmit(selectedTickets);
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. a 1080-pixel-wide screen gives a 972-pixel dialog.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        params.width = width;
        window.setAttributes(params);
    }

    public void setListener(TicketsListener listener) {
        this.listener = listener;
    }

    public interface TicketsListener {
        void onSubmit(Tickets selectedTicket);
    }
}
