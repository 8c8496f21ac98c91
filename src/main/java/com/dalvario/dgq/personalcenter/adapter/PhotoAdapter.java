/*
 * Binds each MyPhoto in a list to a fixed-size cell that shows either the photo thumbnail or an
 * add icon. The constructor captures the screen width and the last index of the initial list.
 * onBindViewHolder casts each row to MyPhoto, and bindPhotoItem sizes the cell, then toggles the
 * two image views by type and URL.
 */
package com.dalvario.dgq.personalcenter.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.model.MyPhoto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @category  用户中心---相册子列表
 */
public class PhotoAdapter extends BaseListAdapter {
	private final int screenWidth;
	private int lastIndex = 0;//最后一个索引
	
	@Override
	public void onBindViewHolder(ViewHolder holder, Object obj, int position, View convertView) {
		MyPhoto data = (MyPhoto) obj;
		bindPhotoItem(holder, data, position, convertView);
	}
	
	public PhotoAdapter(Context context,List<MyPhoto> data){
		super(data, R.layout.center_photo_item, true);
		//获取屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // Set to data.size() - 1, so an empty list leaves it at -1.
        lastIndex = data.size()-1;
	}

	public void bindPhotoItem(ViewHolder holder,MyPhoto data,int positiion,View convertView){
		RelativeLayout llContent = (RelativeLayout) holder.getView(R.id.rl_item);
		//设置容器大小
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				(screenWidth - DensityUtil.dpToPx(64)) / 5 + DensityUtil.dpToPx(8) ,(screenWidth - DensityUtil.dpToPx(64)) / 5);
		// Width is one fifth of (screenWidth - dpToPx(64)) plus dpToPx(8), and height is the fifth
		// alone. With 1080 px, dpToPx(64) = 192 and dpToPx(8) = 24, the cell is 201 x 177 px, the
		// same horizontal span as a medal cell plus its 8dp margin.
		llContent.setLayoutParams(params);
		ImageView mPhoto = (ImageView) holder.getView(R.id.iv_fctory_beauty_item_photo);
		ImageView mAddImg = (ImageView) holder.getView(R.id.iv_fctory_beauty_item_icon);
		// Every branch sets the visibility of both views, so a recycled row never keeps the other
		// state. Type 0 shows the add icon, and so does any other type with an empty fullPhotoMin.
		if(data.type == 0){//加图标
			mAddImg.setVisibility(View.VISIBLE);
			mPhoto.setVisibility(View.GONE);
		}else{
			if(!TextUtil.isEmpty(data.fullPhotoMin)){//加载图片
				mAddImg.setVisibility(View.GONE);
				mPhoto.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(data.fullPhotoMin, mPhoto, ImageOptions.getPostPhotoLoader().getDisplayOptions(),ImageOptions.getPostPhotoLoader().getListener());
			}else{//加图标
				mAddImg.setVisibility(View.VISIBLE);
				mPhoto.setVisibility(View.GONE);
			}
		}
	}
}
