package com.dalvario.common.widget.srecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalvario.widget.srecyclerview.SRVHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目布局的 SRecyclerView 适配器：getItemViewType 返回的值即构造时所给布局的序号，
 * 绑定时把该类型一并交给 onBindView。
 */
public abstract class BaseSRVAMoredapter extends RecyclerView.Adapter<SRVHolder> {

    protected List list;
    private final int[] layoutIds;

    public BaseSRVAMoredapter(List list, int... layoutIds) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.list = list != null ? list : new ArrayList();
        this.layoutIds = layoutIds;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type falls back to the first layout. layoutIds must be non-empty, or
        // this throws.
        int layoutId = viewType >= 0 && viewType < layoutIds.length ? layoutIds[viewType] : layoutIds[0];
        return new SRVHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SRVHolder holder, int position) {
        // Passes the type the holder was created with, which matches the layout it inflated.
        onBindView(holder, getItem(position), position, holder.getItemViewType());
    }

    public abstract void onBindView(SRVHolder holder, Object item, int position, int viewType);
}
