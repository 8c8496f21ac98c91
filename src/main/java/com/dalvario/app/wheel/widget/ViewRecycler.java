package com.dalvario.app.wheel.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores widget's view for future using
 * 
 */
public class ViewRecycler  {
    // Recycled views
    private List<View> recycledViews;
    
    // Cached views
    private List<View> cachedViews;
    
    // Parent wheel view
    private WheelView wheelView;
    
    /**
     * Constructor
     * @param wheel the wheel view
     */
    public ViewRecycler(WheelView wheel) {
        // Both view lists stay null until a view is first added.
        wheelView = wheel;
    }

    /**
     * Removes view if is outside of items range
     * @param items the view with items
     * @param first the number of first visible item
     * @param range the range of visible items
     * @return the number of first visible item
     */
    public int removeInvisibleItems(LinearLayout items, int first, ItemsRange range) {

    	// Starts at the incoming first item and is incremented only when a leading child is
    	// removed. The returned value is the item number of the new first child.
    	int ab = first;
    	
        // Cache invisible views
        for (int i = 0; i < items.getChildCount();) {
            if (!range.contains(first)) {
                recycleView(items.getChildAt(i), first);
                items.removeViewAt(i);
                if (i == 0) { // first item
                    ab++;
                }
            } else { // in range
                i++; // go to next item
            }
            
            first++;
        }
        
        return ab;
    }
    
    /**
     * Gets recycled view if exists
     * @return the recycled view or null
     */
    public View getRecycledView() {
        return pollFirstView(recycledViews);
    }
    
    /**
     * Gets cached view if exists
     * @return the cached view or null
     */
    public View getCachedView() {
        return pollFirstView(cachedViews);
    }

    /**
     * Clear cache
     */
    public void clearAll() {
        if (recycledViews != null) {
            recycledViews.clear();
        }
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    /**
     * Adds view to the list of views
     * @param view the view to be added
     * @param views target views list
     * @return result views list
     */
    private List<View> appendView(View view, List<View> views) {
        // Lists are created lazily, which is why clearAll and pollFirstView check for null.
        if (views == null) {
            views = new LinkedList<View>();
        }

        views.add(view);
        return views;
    }
    
    /**
     * Puts view to cache. If view does not match data count and the wheel is not cyclic then put it to cached views, else put it to recycled views
     * @param view the view to be cached
     * @param index index of view
     */
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        // On a non-cyclic wheel, an index outside the adapter goes to cachedViews as padding.
        // Every other index goes to recycledViews.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // View is not filling whole container
            cachedViews = appendView(view, cachedViews);
        } else {
            // Recycle view
            while (index < 0) {
                index = count + index;
            }
            recycledViews = appendView(view, recycledViews);
        }
    }
    
    /**
     * Gets first view from the list of views
     * @param views the list of views
     * @return the first view or null
     */
    private View pollFirstView(List<View> views) {
        // Removes and returns the oldest view first. A null or empty list yields null.
        if (views != null && views.size() > 0) {
            View view = views.get(0);
            views.remove(0);
            return view;
        }
        return null;
    }
}
