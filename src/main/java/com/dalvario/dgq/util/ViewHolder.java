/*
 * Caches an adapter row: it inflates the layout once, stores itself as the row view's tag, and on
 * reuse is recovered from that tag. Child views are looked up by id once per row and kept in a
 * SparseArray. Setters return the holder so calls can be chained.
 */
package com.dalvario.dgq.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolder {

	/**
	 * Maps a view id to its child view. A lookup that finds nothing stores null, so it is repeated
	 * the next time.
	 */
	private final SparseArray<View> views;
	private int position;
	private View convertView;
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param parent
	 * @param layoutId
	 * @param position
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId,
					   int position) {
		this.position = position;
		this.context = context;
		this.views = new SparseArray<View>();
		// Passing false means the parent only supplies layout params; the adapter attaches the row
		// itself.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// The tag is how get later recovers this holder from a recycled view.
		convertView.setTag(this);
	}

	/**
	 * 得到一个ViewHolder，如果convertView==null会新建一个，否则就会从tag中取得
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView,
								 ViewGroup parent, int layoutId, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			// The recycled view must have been made by this class, or the tag is not a ViewHolder.
			// layoutId is ignored here, so rows with different layouts must not share recycled
			// views.
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		return holder;
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * 通过viewId得到一个view
	 * 
	 * @param viewId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 为TextView填充文字
	 * 
	 * @param viewId
	 * @param content
	 * @return
	 */
	public ViewHolder setText2(int viewId, String content) {
		TextView tv = findView(viewId);
		tv.setText(content);
		return this;
	}

	/**
	 * 为ImageView填充图片
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public ViewHolder setImageResource2(int viewId, int resId) {
		ImageView iv = findView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * 为ImageView填充本地图片
	 * 
	 * @param viewId
	 * @return
	 */
	public ViewHolder displayImage3(int viewId,String imgPath) {
		DisplayImageOptions options = ImageOptions.getDefaultOptions();
	   	// Fixes the image to 200 wide and 180 tall before loading.
	   	setSize((ImageView) findView(viewId), 200);
			//加载本地图片-->为ImageView显示图片
		ImageLoader.getInstance().displayImage("file://"+imgPath, (ImageView) findView(viewId),options);
		return this;
	}

	private void setSize(ImageView iv_fz_list, int width) {
		// The view must already have layout params, as it does after inflation. Height is width
		// minus 20, so 200 gives 180, in pixels.
		ViewGroup.LayoutParams params = iv_fz_list.getLayoutParams();
	    params.height = width - 20;
		params.width = width;
		iv_fz_list.setLayoutParams(params);
	}

}
