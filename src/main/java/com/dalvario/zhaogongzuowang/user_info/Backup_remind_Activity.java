/*
 * Shows a settings menu with two entries, backup settings and reminder settings, plus two back
 * controls that close the screen. onCreate inflates the layout, then initViews looks up the views
 * and sets the title, then initListeners attaches the click handlers. Each entry handler logs a
 * tracking label and an operation code before opening its setup activity.
 */
package com.dalvario.zhaogongzuowang.user_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.zhaogongzuowang.R;

public class Backup_remind_Activity extends BaseActivity {

	private Context context;
	private View backView;
	private ImageView backButton;
	private TextView titleView;
	private RelativeLayout backupSettingLayout;//备份设置入口
	private RelativeLayout remindSettingLayout;//提醒设置入口

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.jjb_backup_remind_activity);
		// initViews must run first because initListeners calls setOnClickListener on the fields it
		// fills; swapping them would throw a NullPointerException.
		initViews();
		initListeners();
	}

	@Override
	protected void initViews() {
		backView=(View) findViewById(R.id.v_back);
		backupSettingLayout=(RelativeLayout) findViewById(R.id.RL_backup_setting);
		remindSettingLayout=(RelativeLayout) findViewById(R.id.RL_remind_setting);
		backButton = (ImageView) findViewById(R.id.btn_top_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("备份和提醒");		
	}

	@Override
	protected void initListeners() {
		// Keeps a reference to this activity so the anonymous listeners can pass it to
		// Intent.setClass, where "this" would mean the listener.
		context = this;
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackViewClick("设置-备份与提醒-修改倍数-返回",new View[]{backView});
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backupSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackViewClick("设置-备份与提醒-备份设置",new View[]{backupSettingLayout});
				// Records the tap under an operation code, then opens the backup setup screen on
				// top of this one, so pressing back returns here.
				operationStatistics.recordOperation("529",OpType.onClick);
				Intent intent = new Intent();
				intent.setClass(context, Backup_setup_Activity.class);
				startActivity(intent);
			}
		});
		this.remindSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackViewClick("设置-备份与提醒-提醒设置",new View[]{remindSettingLayout});
				// Same flow as the backup entry, with its own code and target activity.
				operationStatistics.recordOperation("530",OpType.onClick);
				Intent intent = new Intent();
				intent.setClass(context, Backup_remind_setup_Activity.class);
				startActivity(intent);
			}
		});
	}

}
