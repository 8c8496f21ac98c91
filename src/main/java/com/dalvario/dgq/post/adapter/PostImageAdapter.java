/*
 * Feeds a grid of picked photo file paths, one cell per path, plus a trailing add cell while there
 * are between one and five photos. getView sizes every cell from containerWidth and shows either
 * the add layout or the photo with its delete icon. Photos are local files loaded through
 * Universal Image Loader. Deleting a photo edits both the adapter's list and the shared
 * ImageSelectHelper.selectedImages list, then refreshes the grid, so the two lists are expected to
 * share one order.
 */
package com.dalvario.dgq.post.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.widget.CustomRoundImagView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PostImageAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so delete clicks change the caller's list in place.
	 */
	private List<String> photos;
	private Context context;

	private static final int borderWidth = DensityUtil.dpToPx(0.3f);
	private int itemSize;

	private int containerWidth;

	public PostImageAdapter(Context ctx, List<String> photos, int containerWidth) {
		this.context = ctx;
		this.photos = photos;
		this.containerWidth = containerWidth;
	}

	@Override
	public int getCount() {
		// 未满 6 张时多出一格作为添加按钮
		if (photos.size() < 6 && photos.size() > 0) {
			// Examples: 3 photos give 4 cells, the last being the add cell; 6 photos give 6 cells
			// with no add cell; 0 photos give 0 cells, so an empty list shows no add cell from
			// this adapter.
			return photos.size() + 1;
		} else {
			return photos.size();
		}
	}

	@Override
	public Object getItem(int arg0) {
		return this.photos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHolder {
		CustomRoundImagView photoView;
		ImageView iconView;
		ImageView deleteView;
		RelativeLayout itemLayout;
		LinearLayout addLayout;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.post_image_selected_item_list, null);

			holder.photoView = (CustomRoundImagView) convertView
					.findViewById(R.id.iv_fctory_beauty_item_photo);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_fctory_beauty_item_icon);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.tv_picture_delete);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.addLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Four cells share the row after 47dp is taken off. With containerWidth 1080 and
		// dpToPx(47f) giving 141, each cell is (1080 - 141) / 4 = 234 px square, since integer
		// division drops the remainder.
		itemSize = (containerWidth - DensityUtil.dpToPx(47f)) / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);

		// This index only exists when getCount added the extra cell, so it marks the add button;
		// every lower index maps to a photo path.
		if (position == this.photos.size()) {
			holder.deleteView.setVisibility(View.GONE);
			holder.addLayout.setVisibility(View.VISIBLE);
			holder.photoView.setVisibility(View.GONE);
			//添加按钮
			Drawable image = context.getResources().getDrawable(R.drawable.dgq_photo_add6_03);
			holder.photoView.setImageDrawable(image);
		} else {
			// Visibility is set on both branches because convertView may be a recycled add cell or
			// a recycled photo cell.
			holder.addLayout.setVisibility(View.GONE);
			holder.photoView.setVisibility(View.VISIBLE);
			String path = this.photos.get(position);
			holder.deleteView.setVisibility(View.VISIBLE);
			loadImage(path, holder.photoView);
		}

		holder.itemLayout.setLayoutParams(params);

		// A new listener is attached on every bind so that it captures this cell's position; the
		// delete icon is hidden on the add cell, so only photo cells can fire it.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				try {
					// photos loses the entry equal to the path at position, and selectedImages
					// loses its entry at the same index. If either step throws, the exception is
					// swallowed and notifyDataSetChanged is skipped.
					photos.remove(photos.get(position));
					ImageSelectHelper.selectedImages.remove(position);
					notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
		return convertView;
	}

	public void loadImage(String path, ImageView imgView) {
		try {

			String fileUri = ImageDownloader.Scheme.FILE.wrap(path);
			ImageOptions option =  new ImageOptions();
			ImageLoader.getInstance().displayImage(fileUri,
					imgView, option.getDefaultOptions(),
					ImageOptions.getPostPhotoLoader().getListener());
		} catch (Exception | OutOfMemoryError e) {
			// Load errors, including OutOfMemoryError, fall back to the default post photo.
			imgView.setImageBitmap(AvatarDefaults.getPostPhoto(context));
		}
	}
}
