package com.dalvario.app.user_info;

/**
 * View of the backup reminder settings screen; the screen asks its biz for nothing back, so the
 * interface has no methods.
 */
public interface BackupRemindSetupView {
}
