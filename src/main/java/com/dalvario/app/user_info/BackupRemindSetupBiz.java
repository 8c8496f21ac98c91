package com.dalvario.app.user_info;

import com.dalvario.base.CustomBaseBiz;

/**
 * Binds BackupRemindSetupView to CustomBaseBiz; the reminder settings are kept locally by
 * Backup_remind_info and reported through SalaryBiz, so it adds no behaviour.
 */
public class BackupRemindSetupBiz extends CustomBaseBiz<BackupRemindSetupView> {

	/**
	 * Only passes the view on to CustomBaseBiz; the screen needs nothing else from it.
	 */
	public BackupRemindSetupBiz(BackupRemindSetupView view) {
		super(view);
	}
}
