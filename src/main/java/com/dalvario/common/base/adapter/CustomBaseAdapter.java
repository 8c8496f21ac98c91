/*
 * Adapts a list of items to a list view whose rows are inflated from one layout and bound by a
 * subclass through onBindViewHolder. getView reuses recycled rows together with the
 * CustomBaseViewHolder kept in each row's tag, and it skips binding for null items. The same
 * object receives AutoListView scroll callbacks. It records the visible window and the last-row
 * state, keeps isScrolling in step with the scroll state, and calls the loadImage hook when the
 * list comes to rest or while the top row is visible.
 */
package com.dalvario.common.base.adapter;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalvario.dgq.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomBaseAdapter<T> extends BaseAdapter implements AutoListView.ScrollCallback {
    /**
     * Backing list, kept by reference. The constructors never leave it null and substitute an
     * empty ArrayList, so getCount returns 0 instead of throwing. Changes made to the caller's
     * list show up after notifyDataSetChanged.
     */
    private List<T> list;
    //布局
    private int itemView;
    private boolean isLastRow;
    private int lastRowID;
    private int firstVisibleItem;
    private int visibleItemCount;
    //第一条 loadImage 刷新次数
    private int firstCount = 0;
    /**
     * Public so that binders can read it and skip heavy work. It becomes true on touch scroll or
     * fling and false only when the list is idle again.
     */
    public boolean isScrolling = false;
    private Boolean is_comment = false;

    public CustomBaseAdapter(List<T> list, @LayoutRes int itemView) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        this.itemView = itemView;
    }

    public CustomBaseAdapter(List<T> list, @LayoutRes int itemView,Boolean is_comment) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
        this.itemView = itemView;
        this.is_comment=is_comment;
    }

    /**
     * Each call lowers the stored value by one while it is positive and returns the new value. If
     * on_Scroll stored 3, two calls return 2 and then 1; a stored 0 stays 0.
     */
    public int getFirstVisibleItem() {
        if (firstVisibleItem > 0) {
            firstVisibleItem--;
        }
        return firstVisibleItem;
    }

    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    public boolean isLastRow() {
        return isLastRow;
    }

    public void setLastRow(boolean isLastRow) {
        this.isLastRow = isLastRow;
    }

    public int getLastRowID() {
        return lastRowID;
    }

    public void setLastRowID(int lastRowID) {
        this.lastRowID = lastRowID;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomBaseViewHolder viewHolder;
        // With no recycled row, the layout is inflated with attachToRoot false because the list
        // view adds the row itself. The holder goes into the tag so that later reuse of the row
        // skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemView, parent, false);
            viewHolder = new CustomBaseViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomBaseViewHolder) convertView.getTag();
        }
        // A null entry still takes a position and returns its row, but the row is not rebound, so
        // a recycled row keeps its previous content.
        if (list.get(position) != null) {
            onBindViewHolder(viewHolder, list.get(position), position, convertView);
        }
        return convertView;
    }

    /**
     * Called for a non-null item each time its row is shown. convertView may be a recycled row
     * that still carries an earlier item's state.
     */
    public abstract void onBindViewHolder(CustomBaseViewHolder viewHolder, T item, int position, View convertView);

    public void cancelTasks() {
    }

    @Override
    public void on_Scroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            setFirstVisibleItem(firstVisibleItem);
            setVisibleItemCount(visibleItemCount);

            // One past the last visible index. For example, first 10 with 5 visible gives 15,
            // which equals a totalItemCount of 15 when the list end is on screen.
            int lastRow = firstVisibleItem + visibleItemCount;
            setLastRowID(lastRow);

            if (firstVisibleItem == 0 && firstCount < 5) {
                loadImage();
                firstCount++;
            }

            // Marks the end as reached only for a non-empty list. The flag is cleared in
            // on_ScrollStateChanged once the state is 0.
            if (lastRow == totalItemCount && totalItemCount > 0) {
                setLastRow(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void on_ScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the value of SCROLL_STATE_IDLE. On every return to rest the last-row flag is
        // dropped and loadImage runs before isScrolling is updated below.
        if (isLastRow() && scrollState == 0) {
            setLastRow(false);
        }
        if (scrollState == 0) {
            loadImage();
        }
        // 静止状态  用户用手指撩动或抚弄屏幕  用户的手指离开屏幕力量惯性向前滑动
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
        }
    }

    /**
     * Empty hook for subclasses, called from both scroll callbacks.
     */
    public void loadImage() {
    }
}
