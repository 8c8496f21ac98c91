/*
 * Pages full-screen through a list of local ImageItem files. It inflates one zoomable image page
 * per position and loads the file with Universal Image Loader while a progress bar shows.
 * notifyDataSetChanged and getItemPosition work together so that, after any change, existing pages
 * are rebuilt instead of reused. Taps on an image go to an optional OnImageClickListener.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalvario.app.R;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.widget.PhotoView.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<ImageItem> items;
	private OnImageClickListener clickListener;

	/**
	 * Counts how many getItemPosition calls must still answer POSITION_NONE after the last
	 * notifyDataSetChanged.
	 */
	private int pendingUpdates = 0;

	private DisplayImageOptions displayOptions = null;

	public interface OnImageClickListener {
		public void onImageClick(View view);
	}

	class ImageViewHolder {
		ProgressBar progressBar;
		PhotoView photoView;
	}

	public ImagePagerAdapter(Context context, List<ImageItem> items) {
		super();

		this.context = context;
		this.items = items;
		ImageOptions options = new ImageOptions();
		displayOptions = options.getDefaultOptions();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public void notifyDataSetChanged() {
		// For example, with 3 items the next three getItemPosition calls return POSITION_NONE, so
		// the pager destroys and re-instantiates those pages. Later calls fall back to the default
		// answer.
		pendingUpdates = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(final Object object) {
		if (pendingUpdates > 0) {
			pendingUpdates--;
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

	/**
	 * Removes the page view that instantiateItem added to the container.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		final ImageViewHolder holder = new ImageViewHolder();

		// Inflated without a parent; container.addView below attaches it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dgq_post_big_img_list_iten, null);

		holder.photoView = (PhotoView) view
				.findViewById(R.id.iv_include_post_item_big_image);
		holder.progressBar = (ProgressBar) view
				.findViewById(R.id.bigImage_progressBar);

		view.setTag(holder);

		final ImageItem item = items.get(position);
		String imageUrl = item.getImagePath();

		loadImage(holder.photoView, imageUrl, holder);

		// clickListener is read at click time, so a listener set after pages already exist still
		// receives taps.
		holder.photoView.setOnClickListener(new SafeClickListener() {
			@Override
			protected void onDebouncedClick(View view) {
				if (clickListener != null) {
					clickListener.onImageClick(view);
				}
			}
		});

		// The inflated view is both added to the container and returned as the page key, which
		// isViewFromObject compares by identity.
		container.addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}

	public void setOnImageClickListener(OnImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * 加载选中的图片
	 */
	private void loadImage(ImageView imageView, String imageUrl,
			final ImageViewHolder holder) {
		// Turns the item's path into a file URI for the image loader, so getImagePath is expected
		// to return a plain local path without a scheme.
		imageUrl = "file://" + imageUrl;
		try {
			holder.progressBar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					displayOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The bar is hidden only on completion; after a failed or cancelled
							// load it stays visible.
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		} catch (OutOfMemoryError e) {
			// Only errors thrown directly by displayImage, including OutOfMemoryError, reach these
			// fallbacks; failures reported through the listener do not.
			imageView.setImageBitmap(AvatarDefaults.getPostPhoto(context));
		} catch (Exception e) {
			imageView.setImageBitmap(AvatarDefaults.getPostPhoto(context));
		}
	}

}
