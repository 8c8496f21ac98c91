/*
 * Binds the image grid of the comment form. Type 1 entries show a picked image with a delete
 * button, and type 2 entries show the add tile. Deleting an image removes the same index from this
 * list, from the draft's `img` list and from `ImageSelectHelper.selectedImages`, then re-saves the
 * draft. This relies on the three lists staying index-aligned.
 */
package com.dalvario.modules.factoryguide.comment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.model.CdpCommentJson;
import com.dalvario.model.CdpImg;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 发表评论图片适配器
 */
public class CdpImgAdapter extends BaseListAdapter {
    private Context mContext;
    private List<CdpImg> mImages;
    /**
     * The draft is shared with the caller; deletions here change it in place and write it to
     * `CdpCommentCache`.
     */
    private CdpCommentJson mCommentJson;

    public CdpImgAdapter(List<CdpImg> beans, Context context,CdpCommentJson commentJson) {
        super(beans, R.layout.cdpcmgv_item_layout,true);
        this.mContext = context;
        // This is the same list reference handed to `super`, so removals and added add tiles
        // change what the adapter displays.
        this.mImages = beans;
        this.mCommentJson = commentJson;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
        bindImageItem(holder, (CdpImg) item, position, convertView);
    }

    public void bindImageItem(ViewHolder h, final CdpImg img, final int position, View convertView) {
        if(img.type == 1){
            h.setVisibility(R.id.img_add,View.GONE);
            h.setVisibility(R.id.iv_img,View.VISIBLE);
            h.setVisibility(R.id.tv_picture_delete,View.VISIBLE);
            setImage(img.localImg, (ImageView) h.getView(R.id.iv_img), mContext);
            h.getView(R.id.tv_picture_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if(img.type == 1){
                        // `position` is captured when the row is bound; `notifyDataSetChanged`
                        // below rebinds rows so later clicks use current indices.
                        mImages.remove(position);
                        mCommentJson.img.remove(position);
                        CdpCommentCache.saveComment(mCommentJson);
                        //同步删除 ImageSelectHelper.selectedImages
                        if(ImageSelectHelper.selectedImages != null && ImageSelectHelper.selectedImages.size() > position){
                            // Removed only when that index exists, because the selection list can
                            // be shorter than the grid.
                            ImageSelectHelper.selectedImages.remove(position);
                        }
                        // An add tile is appended only when the last entry is an image. For
                        // example, deleting one of 9 images leaves 8 image entries, so the tile
                        // returns and the grid has 9 entries. With 3 images plus a tile, deleting
                        // one leaves 2 images and the existing tile, so nothing is added.
                        if(mImages.size() < 9 && mImages.size() > 0 && mImages.get(mImages.size() - 1).type == 1) {
                            CdpImg img1 = new CdpImg();
                            img1.type = 2;
                            mImages.add(img1);
                        }else if (mImages.size() == 0){
                            CdpImg img1 = new CdpImg();
                            img1.type = 2;
                            mImages.add(img1);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }else if (img.type == 2){
            // The add tile hides the image and delete button; no click listener is attached to it
            // here.
            h.setVisibility(R.id.img_add,View.VISIBLE);
            h.setVisibility(R.id.iv_img,View.GONE);
            h.setVisibility(R.id.tv_picture_delete,View.GONE);
        }
    }
}
