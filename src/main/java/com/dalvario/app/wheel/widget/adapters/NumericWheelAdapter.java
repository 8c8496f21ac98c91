package com.dalvario.app.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel items minValue..maxValue inclusive; item index 0 is minValue. A non-empty format is
 * applied with String.format, so "%02d" shows 5 as "05".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    public static final int DEFAULT_MAX_VALUE = 9;
    /**
     * With the defaults, the wheel shows ten items, 0 to 9.
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // An empty format is treated like null, so the value is shown with Integer.toString.
            return format != null && format.length() > 0 ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // For 1..12 this gives 12. If maxValue is below minValue, the count is zero or negative
        // and no index is valid.
        return maxValue - minValue + 1;
    }
}
