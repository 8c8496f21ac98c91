/*
 * Shows topic images from TopicGroupImage items and marks at most one of them as selected.
 * setSelectedPosition only stores an index. bindImage sets the image view's selected state by
 * comparing its position with that index, so the highlight moves only when rows bind again, for
 * example after notifyDataSetChanged.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.entity.TopicGroupImage;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 话题图片adapter
 */
public class TopicGroupImageAdapter extends BaseListAdapter {

	Context context;
	private List<TopicGroupImage> imageList;
	/**
	 * -1 matches no position, so no image is selected until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private int defaultPosition = 0;

	public TopicGroupImageAdapter(Context context, List<TopicGroupImage> list,
			int selectLayout) {
		super(list, selectLayout);
		this.context = context;
		this.imageList = list;
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, Object item, int position,
			View convertView) {

		bindImage(vh, (TopicGroupImage) item, position, convertView);
	}

	public void bindImage(ViewHolder vh,
			final TopicGroupImage topicGroupImage, int pos,
			final View convertView) {

		ImageView constellationIcon = (ImageView) vh
				.getView(R.id.iv_topic_icon_sellect);

		loadImage(constellationIcon, topicGroupImage.fullImage);
		// Set on every bind, true or false, so a reused view drops a selection it showed for an
		// earlier position.
		constellationIcon.setSelected(pos == selectedPosition);

	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	/**
	 * 加载话题图片
	 */
	private void loadImage(ImageView constellationIcon, String imageUrl) {
		// A missing image view is skipped. The image loads with the display options and listener
		// from ImageOptions.getPlainLoader.
		if (constellationIcon != null) {
			ImageLoader.getInstance().displayImage(imageUrl,
					constellationIcon, ImageOptions.getPlainLoader().getDisplayOptions(),
					ImageOptions.getPlainLoader().getListener());
		}
	}
}
