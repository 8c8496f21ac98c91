/*
 * Adapts a caller-supplied list to a ListView. It inflates one layout per row, caches child
 * lookups in a ViewHolder stored as the row's tag, and leaves binding to a subclass's
 * onBindViewHolder. It also receives AutoListView scroll callbacks, recording the visible window
 * and a last-row flag, and it pauses the shared ImageLoader while the list is touched or flung and
 * resumes it when the list is idle. loadImage is an empty hook that runs on the first few scrolls
 * at the top and whenever scrolling stops. ImageLoad and setImage wrap ImageLoader display calls
 * with the shared ImageOptions.
 */
package com.dalvario.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements AutoListView.ScrollCallback {

    /**
     * Layout resource inflated for every new row in getView.
     */
    private int itemView = 0;

    /**
     * The list is held by reference and not copied, so changes the caller makes appear after
     * notifyDataSetChanged; a null list becomes an empty ArrayList, so getCount returns 0.
     */
    private List<T> list;

    private int firstVisibleItem;

    private int visibleItemCount;

    private boolean isLastRow;

    /**
     * Index one past the last visible row; it equals totalItemCount when the final row is on
     * screen.
     */
    private int lastRowID;
    /**
     * Counts the loadImage calls made while the list is at the top, capped at 5 in on_Scroll.
     */
    private int firstCount = 0;

    /**
     * True during a touch scroll or a fling and false once the list is idle, so subclasses can
     * skip heavy work while the list moves.
     */
    public boolean isScrolling = false;

    private Boolean is_comment = false;

    public BaseListAdapter(List<T> list, @LayoutRes int itemView) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<T>();
        }
        this.itemView = itemView;
    }

    public BaseListAdapter(List<T> list, @LayoutRes int itemView, Boolean is_stort) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<T>();
        }
        this.itemView = itemView;
        this.is_comment = is_stort;
    }

    /**
     * 返回第一个可见条目的位置,大于0时先减一
     */
    public int getFirstVisibleItem() {
        // Each call lowers the stored value by one until it reaches 0, so repeated calls without a
        // new on_Scroll keep going down; for example, a stored 3 returns 2, then 1 on the next
        // call.
        if (firstVisibleItem > 0) {
            --firstVisibleItem;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with attachToRoot false applies the parent's layout params while the
            // ListView attaches the row itself; recycled rows take their holder from the tag and
            // keep its cached lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemView, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Null entries skip binding, so a recycled row keeps whatever the previous item bound into
        // it.
        if (list.get(position) != null) {
            onBindViewHolder(holder, list.get(position), position, convertView);
        }
        return convertView;
    }

    /**
     * 绑定条目数据
     */
    public abstract void onBindViewHolder(ViewHolder holder, T item, int position, View convertView);

    @Override
    public void on_Scroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            setFirstVisibleItem(firstVisibleItem);
            setVisibleItemCount(visibleItemCount);
            // For example, firstVisibleItem 10 with 5 visible rows gives 15; with totalItemCount
            // 15 the last-row flag is set below.
            setLastRowID(firstVisibleItem + visibleItemCount);

            // 加载图片
            if (firstVisibleItem == 0 && firstCount < 5) {
                // Only the first five scroll callbacks that arrive at position 0 call loadImage;
                // later visits to the top rely on the call made when scrolling stops.
                loadImage();
                firstCount++;
            }

            if ((getLastRowID() == totalItemCount) && totalItemCount > 0) {
                setLastRow(true);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed so that the scroll callback never throws into
            // the list view.
            e.printStackTrace();
        }
    }


    @Override
    public void on_ScrollStateChanged(AbsListView view, int scrollState) {
        /* 判断滚动状态 */
        if (isLastRow() == true && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Reaching idle clears the last-row flag, so it stays true only between reaching the
            // end and the scroll stopping.
            setLastRow(false);
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadImage();
        }
        // 滚动状态
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // 图片滚动的时候不去加载
                isScrolling = true;
                // Pausing the shared ImageLoader during a touch scroll or fling holds back image
                // loads until the idle branch resumes it.
                ImageLoader.getInstance().pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                ImageLoader.getInstance().resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                ImageLoader.getInstance().pause();
                break;
        }

    }

    // 加载图片
    public void loadImage() {

    }

    /**
     * 加载网络图片
     */
    public void ImageLoad(ImageView mView, String url) {

        // Uses the post-photo display options and listener from ImageOptions for network URLs.
        ImageLoader.getInstance().displayImage(url, mView, ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
    }

    /**
     * 加载本地文件图片,失败时显示默认图
     */
    public void setImage(String imgUrl, ImageView img, Context context) {
        try {
            // Adds the file scheme to the local path so that ImageLoader reads it from disk.
            String picUrl = ImageDownloader.Scheme.FILE.wrap(imgUrl);
            new ImageOptions();
            ImageLoader.getInstance().displayImage(picUrl, img, ImageOptions.getDefaultOptions(), ImageOptions.getPostPhotoLoader().getListener());
        } catch (Exception e) {
            // If the display call throws an exception or runs out of memory, the default post
            // photo is shown instead.
            img.setImageBitmap(AvatarDefaults.getPostPhoto(context));
        } catch (OutOfMemoryError e) {
            img.setImageBitmap(AvatarDefaults.getPostPhoto(context));
        }
    }


    public void cancelTasks() {

    }


}
