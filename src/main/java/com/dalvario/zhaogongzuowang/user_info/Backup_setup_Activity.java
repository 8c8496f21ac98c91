/*
 * Settings screen for automatic backup: one switch turns it on or off and two rows choose
 * wifi-only or any network. The choice is stored both as the "backupStatus" preference and in
 * AlarmSettings through setAutoBackup(enabled, wifiOnly), and each click writes both. onCreate
 * must inflate the layout before initViews finds the views that initEvents then uses. On opening,
 * initEvents applies the stored status first, then lets the alarm's wifi flag and on/off state
 * override the marks and the switch.
 */
package com.dalvario.zhaogongzuowang.user_info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.base.BaseActivity;
import com.dalvario.zhaogongzuowang.R;

public class Backup_setup_Activity extends BaseActivity{
	private ImageView autoBackupButton,wifiBackupButton,netBackupButton,wifiBackupLine;
	private RelativeLayout wifiBackupLayout,netBackupLayout;
	private Context context;
	private View backView;
	private ImageView feedbackBackButton;
	
	/**
	 * Mirrors the switch; it starts true, so the status 1 and 2 branches re-arm the alarm on every
	 * opening, and only the toggle or the final isAutoBackupOn check clears it.
	 */
	private boolean autoBackupEnabled = true;
	AlarmSettings backupSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_backup_setup_activity);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		autoBackupButton = (ImageView) findViewById(R.id.btn_auto_backup);
		wifiBackupLayout = (RelativeLayout) findViewById(R.id.RL_auto_wifi_backup);
		netBackupLayout = (RelativeLayout) findViewById(R.id.RL_auto_net_backup);
		wifiBackupButton=(ImageView) findViewById(R.id.auto_wifi_backup_btn);
		netBackupButton=(ImageView) findViewById(R.id.auto_net_backup_btn);
		wifiBackupLine=(ImageView) findViewById(R.id.RL_auto_wifi_backup_line);
		backView=findViewById(R.id.v_back);
		feedbackBackButton=(ImageView) findViewById(R.id.btn_feedback_back);
	}

	

	@Override
	protected void initEvents() {
		this.context = this;
		backupSettings = new AlarmSettings(context);
		// 1 = wifi only, 2 = any network, 3 = auto backup off
		int backupStatus=prefsHelper.getInt("backupStatus", 2);
		if(backupStatus==1)
		{
			wifiBackupButton.setVisibility(View.VISIBLE);
			netBackupButton.setVisibility(View.INVISIBLE);
			backupSettings.setAutoBackup(autoBackupEnabled, true);
		}else if(backupStatus==2)
		{
			wifiBackupButton.setVisibility(View.INVISIBLE);
			netBackupButton.setVisibility(View.VISIBLE);
			backupSettings.setAutoBackup(autoBackupEnabled, false);
		}else if(backupStatus==3)
		{
			// Status 3 only changes the views; the alarm is not touched and autoBackupEnabled
			// stays true until the isAutoBackupOn check at the end.
			autoBackupButton.setImageResource(R.drawable.jjb_off);
			wifiBackupLayout.setVisibility(View.INVISIBLE);
			wifiBackupLine.setVisibility(View.GONE);
			netBackupLayout.setVisibility(View.INVISIBLE);
		}
		autoBackupButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning backup on stores 1 or 2, following the wifi flag the alarm keeps below.
				if (autoBackupEnabled) {
					autoBackupEnabled = false;
					autoBackupButton.setImageResource(R.drawable.jjb_off);
					wifiBackupLayout.setVisibility(View.INVISIBLE);
					wifiBackupLine.setVisibility(View.GONE);
					netBackupLayout.setVisibility(View.INVISIBLE);
					prefsHelper.putInt("backupStatus", 3);
				} else {
					autoBackupEnabled = true;
					autoBackupButton.setImageResource(R.drawable.jjb_on);
					wifiBackupLayout.setVisibility(View.VISIBLE);
					wifiBackupLine.setVisibility(View.VISIBLE);
					netBackupLayout.setVisibility(View.VISIBLE);
					prefsHelper.putInt("backupStatus", backupSettings.isWifiOnly() ? 1 : 2);
				}
				// The current wifi choice is passed back unchanged, so toggling never moves the
				// network selection.
				if (backupSettings.isWifiOnly()) {
					backupSettings.setAutoBackup(autoBackupEnabled, true);
				} else {
					backupSettings.setAutoBackup(autoBackupEnabled, false);

				}
			}
		});
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		feedbackBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// This runs after the preference branch, so the alarm's wifi flag decides which mark shows
		// even when the stored status disagrees.
		if (!backupSettings.isWifiOnly()) {
			wifiBackupButton.setVisibility(View.INVISIBLE);
			netBackupButton.setVisibility(View.VISIBLE);
		} else {
			wifiBackupButton.setVisibility(View.VISIBLE);
			netBackupButton.setVisibility(View.INVISIBLE);
		}
		wifiBackupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiBackupButton.setVisibility(View.VISIBLE);
				netBackupButton.setVisibility(View.INVISIBLE);
				// Keeps the current on/off state and changes only the network, then records status
				// 1; the net row does the same with 2.
				backupSettings.setAutoBackup(autoBackupEnabled, true);
				prefsHelper.putInt("backupStatus", 1);
			}
		});
		netBackupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiBackupButton.setVisibility(View.INVISIBLE);
				netBackupButton.setVisibility(View.VISIBLE);
				backupSettings.setAutoBackup(autoBackupEnabled, false);
				prefsHelper.putInt("backupStatus", 2);
			}
		});	

		// The alarm's own state has the last word on the switch: if it is off, the flag and views
		// show off whatever the preference said.
		if (!backupSettings.isAutoBackupOn()) {
			autoBackupEnabled = false;
			autoBackupButton.setImageResource(R.drawable.jjb_off);
			wifiBackupLayout.setVisibility(View.INVISIBLE);
			netBackupLayout.setVisibility(View.INVISIBLE);
		}
	}
	
}
