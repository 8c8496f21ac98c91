package com.dalvario.widget.srecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * SRecyclerView 的基础适配器。构造时给出条目布局，可再给一个“分区”布局：
 * getItemViewType 返回 1 的条目用分区布局，并交给 onBindSectionView 绑定，其余交给 onBindView。
 */
public abstract class BaseSRVAdapter<T> extends RecyclerView.Adapter<SRVHolder> {

    protected List<T> list;
    private final int[] layoutIds;

    /**
     * @param list      数据，传入的列表本身被持有，之后改动后调用 notify 即可刷新
     * @param layoutIds 第一个为条目布局，第二个（可选）为分区布局
     */
    public BaseSRVAdapter(List<T> list, int... layoutIds) {
        // A null list becomes an empty one, so counts and getItem never see null. A given list is
        // held as is.
        this.list = list != null ? list : new ArrayList<T>();
        this.layoutIds = layoutIds;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so only the item layout is used unless a subclass returns 1.
        return 0;
    }

    @Override
    public SRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Out-of-range types fall back to the item layout, e.g. type 1 when only one layout was
        // given. layoutIds must not be empty.
        int layoutId = viewType >= 0 && viewType < layoutIds.length ? layoutIds[viewType] : layoutIds[0];
        return new SRVHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SRVHolder holder, int position) {
        T item = getItem(position);
        // A type 1 row without a section layout was inflated from the item layout, so it binds
        // through onBindView.
        if (layoutIds.length > 1 && holder.getItemViewType() == 1) {
            onBindSectionView(holder, item, position);
        } else {
            onBindView(holder, item, position);
        }
    }

    public abstract void onBindView(SRVHolder holder, T item, int position);

    /**
     * 分区条目的绑定，默认不做处理。
     */
    public void onBindSectionView(SRVHolder holder, T item, int position) {
    }
}
