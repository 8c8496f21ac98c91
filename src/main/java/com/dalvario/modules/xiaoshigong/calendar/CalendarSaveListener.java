/*
 * A single no-argument callback that the hourly-work calendar activity implements so its month
 * totals can be reloaded.
 */
package com.dalvario.modules.xiaoshigong.calendar;

/**
 * 日历保存监听器
 */
public interface CalendarSaveListener {

    public void onSave();
}
