package com.dalvario.app.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the data set observers a WheelView registers.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
    /**
     * Created on first registration. A duplicate observer is stored twice and notified twice, and
     * each unregister removes one occurrence.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Tells the wheels that the items changed, so they rebuild their item views.
     */
    protected void notifyDataChangedEvent() {
        // With no observer ever registered, this does nothing.
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
