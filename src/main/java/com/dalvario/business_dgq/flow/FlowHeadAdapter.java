/*
 * Feeds NumyphOrMangodInfo entries to BaseSRVAdapter with two layouts, a normal item layout and a
 * "more" layout. Normal entries show an image loaded from picFull and their score as text. "More"
 * entries go through the base class's own section binding unchanged. getItemViewType decides which
 * path each position takes.
 */
package com.dalvario.business_dgq.flow;

import android.content.Context;

import com.dalvario.business_dgq.R;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;

import java.util.List;

public class FlowHeadAdapter extends BaseSRVAdapter<NumyphOrMangodInfo> {

    private Context context;
    private List<NumyphOrMangodInfo> items;

    /**
     * The context and list are also kept in fields; the list is the same instance given to the
     * base adapter.
     */
    public FlowHeadAdapter(Context context,final List<NumyphOrMangodInfo> items) {
        super(items, R.layout.dgq_flow_head_rec_item_layout, R.layout.dgq_flow_head_rec_item_more_layout );
        this.context=context;
        this.items=items;
    }

    @Override
    public void onBindView(SRVHolder holder, NumyphOrMangodInfo item, int position) {
        this.bindItemView(holder,item,position);
    }

    @Override
    public void onBindSectionView(SRVHolder holder, NumyphOrMangodInfo item, int position) {
        this.bindSectionView(holder,item,position);
    }

    public void bindItemView(SRVHolder holder, final NumyphOrMangodInfo item, final int position){

        // The score becomes text by concatenation with an empty string.
        holder.setImageUrl(R.id.iv_app_img, item.picFull)
                .setTextView(R.id.iv_app_scores,""+item.score);

    }

    public void bindSectionView(SRVHolder holder, final NumyphOrMangodInfo item, final int position){
        super.onBindSectionView(holder,item,position);
    }

    @Override
    public int getItemViewType(int position) {

        // The item is read without a null check, so every position must have an entry; it returns
        // 1 for isMore entries and 0 for all others.
        NumyphOrMangodInfo item=getItem(position);
        // "more" entries use the section layout
        if (item.isMore){
            return 1;
        }
        return 0;
    }
}
