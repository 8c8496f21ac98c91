/*
 * A PagerAdapter over a fixed list of pre-built views. Each view is added to the container when
 * shown, removed when destroyed, and used as its own page key.
 */
package com.dalvario.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{


    private List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        super();
        this.pages = pages;
    }

    /**
     * 滑动时，请求销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view but keeps it in pages, so instantiateItem can add the same view again
        // later.
        container.removeView(pages.get(position));
    }

    /**
     * 返回页卡的个数
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * 实例化（初始化）某个业务的一个页卡(一般是一个ImageView,或者一个横向的列表)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must not still have a parent here, because addView throws if it does. The view
        // is returned as the key that isViewFromObject compares by identity.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
