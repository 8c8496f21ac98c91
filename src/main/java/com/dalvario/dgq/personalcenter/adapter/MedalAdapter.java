/*
 * Binds each MedalData in a list to a square cell sized from the screen width, then loads the
 * medal picture into it through the shared ImageLoader. The constructor reads the display width
 * once. onBindViewHolder casts each row to MedalData and passes it to bindMedalItem, which sizes
 * the cell and then picks one of the two icon URLs by the isGet flag.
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
import com.dalvario.dgq.entity.MedalData;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @category  用户中心---勋章墙子列表
 */
public class MedalAdapter extends BaseListAdapter{
	/**
	 * Display width in pixels, captured at construction; the field is final, so every cell size
	 * derives from that one reading.
	 */
	private final int screenWidth;
	
	@Override
	public void onBindViewHolder(ViewHolder holder, Object obj, int position, View convertView) {
		// Every item in the list must be a MedalData, or this cast throws ClassCastException.
		MedalData data = (MedalData) obj;
		bindMedalItem(holder, data, position, convertView);
	}
	
	public MedalAdapter(Context context,List<MedalData> data){
		super(data, R.layout.center_medal_item, true);
		//获取屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
	}

	public void bindMedalItem(ViewHolder holder,MedalData data,int positiion,View convertView){
		RelativeLayout mRLContent = (RelativeLayout) holder.getView(R.id.rl_item);
		ImageView ivMedal = (ImageView) holder.getView(R.id.center_iv_medal);
		//设置容器大小
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				(screenWidth - DensityUtil.dpToPx(64)) / 5,(screenWidth - DensityUtil.dpToPx(64)) / 5);
		// Cell side is (screenWidth - dpToPx(64)) / 5 with integer division: on a 1080-pixel
		// screen where dpToPx(64) is 192, that gives 888 / 5 = 177 px square. The 8dp right margin
		// is added to that.
		params.setMargins(0, 0, DensityUtil.dpToPx(8), 0);
		mRLContent.setLayoutParams(params);
		// A flag of 1 selects icon and any other value selects icon2; if the chosen URL is empty,
		// no load is started.
		if(data.isGet == 1){
			if(!TextUtil.isEmpty(data.icon)){
				ImageLoader.getInstance().displayImage(data.icon, ivMedal, ImageOptions.getPostPhotoLoader().getDisplayOptions(),ImageOptions.getPostPhotoLoader().getListener());
			}
		}else{
			if(!TextUtil.isEmpty(data.icon2)){
				ImageLoader.getInstance().displayImage(data.icon2, ivMedal, ImageOptions.getPostPhotoLoader().getDisplayOptions(),ImageOptions.getPostPhotoLoader().getListener());
			}
		}
	}
}
