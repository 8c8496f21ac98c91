package com.dalvario.dgq.easemob.applib.model;

/**
 * 聊天模块的设置和账号存取
 */
public abstract class HXSDKModel {

	/**
	 * Master switch: ChatNotifier.playAlert checks it before isVibrateOn and isPlayToneOn.
	 */
	public abstract boolean isVibrateAndPlayToneOn();

	public abstract boolean isPlayToneOn();

	public abstract boolean isVibrateOn();

	public abstract boolean isSpeakerOn();

	/**
	 * When true, both the notification and the sound and vibration are skipped.
	 */
	public abstract boolean isNotifyDisabled();

	public abstract boolean saveUsername(String username);

	public abstract String getUsername();

	public abstract boolean savePassword(String password);

	public abstract String getPassword();

	public abstract void setVibrateAndPlayToneEnabled(boolean value);

	public abstract boolean isVibrateAndPlayToneEnabled();

	public abstract void setPlayToneEnabled(boolean value);

	public abstract boolean isPlayToneEnabled();

	public abstract void setVibrateEnabled(boolean value);

	public abstract boolean isVibrateEnabled();
}
