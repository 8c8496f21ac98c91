/*
 * Shows activity entries as banner rows with an image sized from the list's width, a participant
 * count, a date range and a description, and opens a screen for the entry when a row is tapped.
 * getView fills a cached view holder, works out the banner height, loads the image through the
 * shared ImageLoader and attaches a click listener. That listener picks the target activity from
 * the entry's type. The entry list is held by reference from the caller.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.ExerciseInfo;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.view.AutoListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 专区跳转活动或者页面的适配器
 * @ClassName: ExerciseListAdapter
 */
public class ExerciseListAdapter extends BaseAdapter {
	Context context;
	List<ExerciseInfo> exercises;
	private AutoListView listView;
	/**
	 * Read again from the list view's current width in each getView call. It is 0 before the list
	 * has been laid out.
	 */
	private int width ;
	
	public ExerciseListAdapter(Context context, List<ExerciseInfo> exerciseInfos, AutoListView autoListView) {
		this.context = context;
		this.exercises = exerciseInfos;
		this.listView = autoListView;
	}
	
	@Override
	public int getCount() {
		return exercises.size();
	}

	@Override
	public Object getItem(int position) {
		return exercises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExerciseViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.dgq_new_exercise_item, null);
			holder = new ExerciseViewHolder();
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_exercise_all);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_exercise_item_image);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_exercise_item_count);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_exercise_item_time);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_exercise_item_title);
			convertView.setTag(holder);
		}else{
			holder = (ExerciseViewHolder) convertView.getTag();
		}
		
		// The height keeps a 720:282 ratio, minus a small adjustment for each width. Width 480
		// gives 188-8 = 180, 320 gives 125-5 = 120, and 720 gives 282-12 = 270.
		width = listView.getWidth();
		int mHeight=0;
		if(width==480){
			mHeight=width*282/720-8;
		}else if(width==320){
			mHeight=width*282/720-5;
		}else{
			mHeight=width*282/720-12;
		}
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, mHeight);
		
		ExerciseInfo exerciseInfo = exercises.get(position);
		String imageUrl = exerciseInfo.fullImage;
		// Appending "" turns the count into text. A bare int passed to setText would be read as a
		// string resource id.
		holder.countText.setText(exerciseInfo.joinNums + "");
		
		// startDate and endDate are in seconds. Both are formatted and then joined with "--".
		String startDt = DateUtils.formatDateFromSeconds(exerciseInfo.startDate);
		String endDt = DateUtils.formatDateFromSeconds(exerciseInfo.endDate);
		holder.timeText.setText(startDt + "--" + endDt);
		holder.titleText.setText(exerciseInfo.desc);
		holder.image.setTag(imageUrl);
		loadExerciseImage(holder.image, imageUrl);
		
		// A new listener is attached on each bind and captures this row's position. It reads the
		// entry from exercises again at click time, so it gets whatever sits at that index then.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				Intent intent = new Intent();
				// Type 1 opens PostListActivity with tid, and type 2 opens CommentsActivity with
				// thid. Any other type opens WebviewActivity with the entry's url, where each
				// "[jjb_uid]" is replaced by the jjbUid of BaseApp.jJbUserUtil.user.
				if (exercises.get(position).type == 1) {
					intent.setClass(context, PostListActivity.class);
					intent.putExtra("tid", exercises.get(position).tid);
				} else if (exercises.get(position).type == 2) {
					intent.setClass(context, CommentsActivity.class);
					intent.putExtra("thid", exercises.get(position).thid);
				} else {
					intent.setClass(context, WebviewActivity.class);
					intent.putExtra("loadurl", exercises.get(position).url.replace("[jjb_uid]", BaseApp.jJbUserUtil.user
							.jjbUid));
					intent.putExtra("webView_title", exercises.get(position).desc);
				}
				// The description is also sent as "towntalk" for every type. position % size
				// equals position while the position is inside the list.
				intent.putExtra("towntalk", exercises.get(position % exercises.size()).desc);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * A null URL shows the bundled post_photogra drawable instead of starting a load. The display
	 * options and the listener both come from ImageOptions.getPostPhotoLoader().
	 */
	private void loadExerciseImage(ImageView image, String imageUrl){
		if(imageUrl!=null){
		     ImageLoader.getInstance().displayImage(imageUrl, image, ImageOptions.getPostPhotoLoader().getDisplayOptions(),
				ImageOptions.getPostPhotoLoader().getListener());
		}else{
		     image.setImageDrawable(context.getResources().getDrawable(R.drawable.post_photogra));
		}
		 }
	
	/**
	 * Filled once when a row is inflated, and taken back from the row's tag after that.
	 */
	public static class ExerciseViewHolder {
		LinearLayout rootLayout;
		ImageView image;
		TextView countText;
		TextView timeText;
		TextView titleText;
	}
}
