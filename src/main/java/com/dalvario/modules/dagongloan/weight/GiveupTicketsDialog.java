/*
 * A bottom-styled dialog with two choices, jianchi and tuichu, each of which reports to
 * GiveupListener and then dismisses the dialog. setListener returns the dialog so it can be
 * chained after the constructor, and it must be called before either button is tapped.
 */
package com.dalvario.modules.dagongloan.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalvario.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description:借款放弃
 */

public class GiveupTicketsDialog extends Dialog {
	private GiveupListener listener;
	private Context context;
	public GiveupTicketsDialog(Context context) {
		super(context, R.style.bottom_dialog);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
    public void initViews() {
    	 // Must come before setContentView, which Android enforces.
    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
         View view = LayoutInflater.from(context).inflate(R.layout.giveup_tickets_dialog, null);
         setContentView(view);
         TextView jianchiButton = (TextView) findViewById(R.id.alert_back_jianchi);
         TextView quitButton = (TextView) findViewById(R.id.alert_back_tuichu);
         // Both buttons share one listener type, and onClick tells them apart by view id.
         jianchiButton.setOnClickListener(new ButtonClickListener());
         quitButton.setOnClickListener(new ButtonClickListener());
     }
    
    private class ButtonClickListener implements View.OnClickListener{

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			switch (v.getId()) {
			case R.id.alert_back_jianchi:
				// The listener runs before dismiss(), so it sees the dialog still showing.
				listener.onKeep();
				dismiss();
				break;
			case R.id.alert_back_tuichu:
				listener.onQuit();
				dismiss();
				break;
			default:
				break;
			}
		}
    }
    
    /**
     * Returns this so construction, listener and show() can be chained.
     */
    public GiveupTicketsDialog setListener(GiveupListener listener){
    	this.listener = listener;
    	return this;
    }
    
    public interface GiveupListener{
    	void onKeep();
    	void onQuit();
    }
}
