/*
 * A compound ticket card that inflates its layout into itself and restyles it for three states:
 * selected, selectable and unavailable. setTicketState draws the first two states and attaches the
 * tap handler that forwards to SelectListener. set14Data draws the grey unavailable state and
 * attaches none, so a card only ever set through set14Data ignores taps. The card keeps no
 * selection state of its own; its owner decides which card is selected.
 */
package com.dalvario.modules.dagongloan.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreeTicketsWeight extends LinearLayout {
	private LinearLayout leftLayout;
	private TextView rightText;
	private TextView moneyText;
	private TextView moneyDescText;
	private LinearLayout outsideClickLayout;
	private TextView symbolText;

	private SelectListener clickListener;
	
	public FreeTicketsWeight(Context context) {
		this(context, null);
	}
	
	public FreeTicketsWeight(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Both shorter constructors chain here, so the views are always found before any setter can
	 * run.
	 */
	public FreeTicketsWeight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	
	public void initViews(Context context) {
		// attachToRoot is true, so the inflated children are added to this layout and the returned
		// view is this layout itself.
		View view = LayoutInflater.from(context).inflate(R.layout.free_tickets, this, true);
		leftLayout = (LinearLayout) view.findViewById(R.id.ll_free_tickets_left);
		rightText = (TextView) view.findViewById(R.id.tv_free_tickets_right);
		moneyText = (TextView) view.findViewById(R.id.tv_free_money);
		moneyDescText = (TextView) view.findViewById(R.id.tv_free_money_desc);
		outsideClickLayout = (LinearLayout) view.findViewById(R.id.ll_outseide_onclick);
		symbolText = (TextView) view.findViewById(R.id.tv_fuhao);
	}
	
	public void setTicketState(boolean ischeckd, int ticketMoney){
		// Shown as a bare number, e.g. 20 becomes "20", and the symbol sits in its own view.
		moneyText.setText(""+ticketMoney);
		if (ischeckd) {
			leftLayout.setBackgroundResource(R.drawable.freeticketsselected1);
			rightText.setBackgroundResource(R.drawable.freeticketsselected2);
			// "已选择" means selected, and the blue tint below marks the card as chosen.
			rightText.setText("已选择");
			rightText.setTextColor(Color.parseColor("#4683b6"));
			symbolText.setTextColor(Color.parseColor("#4683b6"));
			moneyText.setTextColor(Color.parseColor("#4683b6"));
			moneyDescText.setTextColor(Color.parseColor("#4683b6"));
		}else {
			leftLayout.setBackgroundResource(R.drawable.freeticketsnoselected1);
			rightText.setBackgroundResource(R.drawable.freeticketsnoselected2);
			rightText.setText("可选择");
			rightText.setTextColor(Color.parseColor("#a1bad3"));
			symbolText.setTextColor(Color.parseColor("#8eadcb"));
			moneyText.setTextColor(Color.parseColor("#8eadcb"));
			moneyDescText.setTextColor(Color.parseColor("#8eadcb"));
		}
		// Each call replaces the previous listener. clickListener is read only at tap time, so
		// setClickListener may come after this call as long as it comes before any tap.
		outsideClickLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				clickListener.onSelect();
				
			}
		});
	}
	
	public void set14Data(int ticketMoney){
		moneyText.setText(""+ticketMoney);
			leftLayout.setBackgroundResource(R.drawable.freeticketsnouser1);
			rightText.setBackgroundResource(R.drawable.freeticketsnouser2);
			rightText.setText("不可用");
			rightText.setTextColor(Color.parseColor("#b3b3b3"));
			moneyDescText.setTextColor(Color.parseColor("#b3b3b3"));
			// This replaces the description text, and setTicketState never resets it, so the text
			// stays if the card is later set through setTicketState.
			moneyDescText.setText("当前借款不可用");
			symbolText.setTextColor(Color.parseColor("#b3b3b3"));
			moneyText.setTextColor(Color.parseColor("#b3b3b3"));
		}
	
	public void setClickListener(SelectListener listener){
		this.clickListener = listener;
	}
	
	public interface SelectListener{
		void onSelect();
	}
}
