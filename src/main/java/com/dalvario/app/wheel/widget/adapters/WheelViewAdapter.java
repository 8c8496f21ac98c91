package com.dalvario.app.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public interface WheelViewAdapter {
    /**
     * Valid item indexes are 0 to this count minus one.
     */
    int getItemsCount();

    /**
     * Returns the view of the item at index; convertView is a recycled item view or null.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns the padding view shown above the first and below the last item of a non-cyclic
     * wheel; null leaves the space empty.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Calls onChanged on each observer when the items change.
     */
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
