package com.dalvario.zhaogongzuowang.util;

import com.dalvario.app.util.DateUtil2;
import com.dalvario.dgq.util.PreferenceStore;

/**
 * 本地通知当天是否已显示过：记下显示的日期，换一天即可再显示
 */
public class NotifyState {
    /**
     * The two keys are separate, so marking one notification shown leaves the other still showable
     * today.
     */
    private static final String DEFAULT_NOTIFIED_DATE = "default_notified_date";
    private static final String INDEX_NOTIFIED_DATE = "index_notified_date";

    /**
     * Compares with today's date at call time, so the flag lapses by itself once the date changes;
     * nothing here removes the stored value.
     */
    public static boolean isDefaultNotified() {
        return DateUtil2.getCurrentDate().equals(PreferenceStore.getInstance().get(DEFAULT_NOTIFIED_DATE, ""));
    }

    public static void setDefaultNotified() {
        PreferenceStore.getInstance().put(DEFAULT_NOTIFIED_DATE, DateUtil2.getCurrentDate());
    }

    public static boolean isIndexNotified() {
        return DateUtil2.getCurrentDate().equals(PreferenceStore.getInstance().get(INDEX_NOTIFIED_DATE, ""));
    }

    public static void setIndexNotified() {
        PreferenceStore.getInstance().put(INDEX_NOTIFIED_DATE, DateUtil2.getCurrentDate());
    }
}
