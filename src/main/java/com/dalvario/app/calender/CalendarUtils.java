/*
 * Does month arithmetic for a paged calendar in which offset 500 is the current month.
 * getCalendarAtOffset starts from now and steps one month per unit away from 500. nextMonth and
 * previousMonth each change the Calendar they are given and return that same object. Both set the
 * day to 1 before changing the month.
 */
package com.dalvario.app.calender;

import java.text.DecimalFormat;
import java.util.Calendar;

public class CalendarUtils {
    /**
     * Pads to at least two digits, so 5 becomes "05" and 12 stays "12". A new formatter is built
     * on every call.
     */
    public static String formatTwoDigits(int value) {
        DecimalFormat mFormat = new DecimalFormat("00");
        return mFormat.format(value);
    }

    /**
     * Gets Calendar instance offset value from Today
     */
    public static Calendar getCalendarAtOffset(int offset) {
        Calendar mCalendar = Calendar.getInstance();
        // For example, offset 503 makes three nextMonth calls and offset 498 makes two
        // previousMonth calls. Offset 500 returns today unchanged.
        if(offset>500){
            for(int i=0;i<(offset-500);i++){
                mCalendar = nextMonth(mCalendar);
            }
        }else if(offset<500){
            for(int i=0;i<(500-offset);i++){
                mCalendar = previousMonth(mCalendar);
            }
        }
        return mCalendar;
    }

    /**
     * Gets previous month
     */
    public static Calendar previousMonth(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int previous = month - 1;
        // January (0) wraps to December (11) of the year before.
        if (previous == -1) {
            previous = 11;
            year--;
        }
        // The day is set to 1 first so a later month change cannot overflow. Left at 31 January, a
        // move to February would give 31 February, which the lenient Calendar rolls into March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, previous);
        calendar.set(Calendar.YEAR, year);
        return calendar;
    }

    /**
     * Gets next month
     */
    public static Calendar nextMonth(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int next = month + 1;
        if (next == 12) {
            next = 0;
            year++;
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, next);
        calendar.set(Calendar.YEAR, year);
        return calendar;
    }
}
