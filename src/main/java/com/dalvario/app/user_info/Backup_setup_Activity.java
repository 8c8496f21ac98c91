/*
 * Settings screen for automatic backup with three states kept under the key "backupStatus" in
 * dgq_sp: 1 backs up over wifi, 2 over mobile data, and 3 means switched off. initEvents first
 * restores the screen from that key, then wires up the master switch and the two option rows, and
 * finally lets backupRemindInfo's own flags override the row marks and the switch. Each tap on the
 * switch or a row writes to both stores: the status goes to dgq_sp and the choice goes to
 * backupRemindInfo.setAutoBackup(enabled, wifi). initEvents uses the views that initViews looked
 * up, so initViews has to run first.
 */
package com.dalvario.app.user_info;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 备份设置页面
 */
public class Backup_setup_Activity extends CustomBaseActivity {
	private ImageView autoBackupButton;
	private ImageView wifiBackupButton;
	private ImageView netBackupButton;
	private RelativeLayout wifiBackupLayout;
	private RelativeLayout netBackupLayout;
	private ImageView wifiBackupLine;
	/**
	 * Master switch state. It starts true and becomes false when the stored status is 3, when
	 * backupRemindInfo reports auto backup off, or when the switch is tapped. Every setAutoBackup
	 * call passes it as the enabled flag.
	 */
	private boolean autoBackupEnabled = true;
	private ImageView feedbackBackButton;
	private View backView;
	private Context context;
	Backup_remind_info backupRemindInfo;

	@Override
	protected void initViews() {
		autoBackupButton = (ImageView) findViewById(R.id.btn_auto_backup);
		wifiBackupLayout = (RelativeLayout) findViewById(R.id.RL_auto_wifi_backup);// wifi备份
		netBackupLayout = (RelativeLayout) findViewById(R.id.RL_auto_net_backup);// 流量备份
		wifiBackupButton = (ImageView) findViewById(R.id.auto_wifi_backup_btn);
		netBackupButton = (ImageView) findViewById(R.id.auto_net_backup_btn);
		wifiBackupLine = (ImageView) findViewById(R.id.RL_auto_wifi_backup_line);
		backView = findViewById(R.id.v_back);
		feedbackBackButton = (ImageView) findViewById(R.id.btn_feedback_back);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.jjb_backup_setup_activity;
	}

	@Override
	protected void initEvents() {
		context = this;
		backupRemindInfo = new Backup_remind_info(context);

		// 根据以往用户选择情况,初始化当前开关状态

		int things = dgq_sp.get("backupStatus", 2);
		// A missing key reads as 2, so a first visit shows mobile data selected. A stored value
		// other than 1, 2 or 3 leaves the views as the layout defines them.
		if (things == 1) {
			wifiBackupButton.setVisibility(View.VISIBLE);
			netBackupButton.setVisibility(View.INVISIBLE);
			// States 1 and 2 copy the choice into backupRemindInfo so both stores agree. State 3
			// leaves backupRemindInfo untouched.
			backupRemindInfo.setAutoBackup(autoBackupEnabled, true);
		} else if (things == 2) {
			wifiBackupButton.setVisibility(View.INVISIBLE);
			netBackupButton.setVisibility(View.VISIBLE);
			backupRemindInfo.setAutoBackup(autoBackupEnabled, false);
		} else if (things == 3) {
			autoBackupEnabled = false;
			autoBackupButton.setImageResource(R.drawable.jjb_off);
			wifiBackupLayout.setVisibility(View.INVISIBLE);
			wifiBackupLine.setVisibility(View.GONE);
			netBackupLayout.setVisibility(View.INVISIBLE);
		}

		autoBackupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if (autoBackupEnabled) {
					autoBackupEnabled = false;
					autoBackupButton.setImageResource(R.drawable.jjb_off);
					wifiBackupLayout.setVisibility(View.INVISIBLE);
					wifiBackupLine.setVisibility(View.GONE);
					netBackupLayout.setVisibility(View.INVISIBLE);
					// Switching off always stores 3. Switching back on stores 1 or 2, following
					// the wifi choice held by backupRemindInfo.
					dgq_sp.put("backupStatus", 3);
				} else {
					autoBackupEnabled = true;
					autoBackupButton.setImageResource(R.drawable.jjb_on);
					wifiBackupLayout.setVisibility(View.VISIBLE);
					wifiBackupLine.setVisibility(View.VISIBLE);
					netBackupLayout.setVisibility(View.VISIBLE);
					dgq_sp.put("backupStatus", backupRemindInfo.isAutoWifiBackup() ? 1 : 2);

				}

				// Resends the unchanged wifi choice with the new enabled flag, so turning the
				// switch off and on again keeps the row chosen before.
				if (backupRemindInfo.isAutoWifiBackup()) {
					backupRemindInfo.setAutoBackup(autoBackupEnabled, true);
				} else {
					backupRemindInfo.setAutoBackup(autoBackupEnabled, false);
				}

			}
		});

		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();
			}
		});

		feedbackBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				finish();

			}
		});

		// Marks a row from backupRemindInfo's wifi choice. This overrides the marks set from the
		// stored status when the two disagree, and in state 3 it is the only place the marks are
		// set.
		if (!backupRemindInfo.isAutoWifiBackup()) {
			wifiBackupButton.setVisibility(View.INVISIBLE);
			netBackupButton.setVisibility(View.VISIBLE);
		} else {
			wifiBackupButton.setVisibility(View.VISIBLE);
			netBackupButton.setVisibility(View.INVISIBLE);
		}

		wifiBackupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				wifiBackupButton.setVisibility(View.VISIBLE);
				netBackupButton.setVisibility(View.INVISIBLE);
				// Choosing a row writes the status and the wifi choice together and keeps the
				// current enabled flag.
				backupRemindInfo.setAutoBackup(autoBackupEnabled, true);
				dgq_sp.put("backupStatus", 1);
			}
		});

		netBackupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				wifiBackupButton.setVisibility(View.INVISIBLE);
				netBackupButton.setVisibility(View.VISIBLE);
				backupRemindInfo.setAutoBackup(autoBackupEnabled, false);
				dgq_sp.put("backupStatus", 2);
			}
		});

		// If backupRemindInfo says auto backup is off, the switch shows off even when the stored
		// status is 1 or 2.
		if (!backupRemindInfo.isAutoBackup()) {
			autoBackupEnabled = false;
			autoBackupButton.setImageResource(R.drawable.jjb_off);
			wifiBackupLayout.setVisibility(View.INVISIBLE);
			netBackupLayout.setVisibility(View.INVISIBLE);
		}
	}
}
