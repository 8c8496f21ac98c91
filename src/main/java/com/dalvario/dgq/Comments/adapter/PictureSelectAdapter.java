/*
 * Feeds a grid of image paths whose look depends on type. In "post" mode each cell gets a fixed
 * height derived from the screen width, photos load from local files and a trailing cell shows an
 * add icon. In that mode the delete button removes a path from both this list and
 * ImageSelectHelper.selectedImages. In any other mode layoutItem sizes each cell from the matching
 * EditData width and height, or as a square of imageSize when none exists. Both modes load through
 * Universal Image Loader and fall back to a default post photo on failure.
 */
package com.dalvario.dgq.Comments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.Comments.model.EditData;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Grid of picked images. For "comments" it shows the paths read-only; only in "post" mode it may
 * add a trailing "add" cell and show delete buttons.
 */
public class PictureSelectAdapter extends BaseAdapter {
	/**
	 * Margin around the photo inside its framed layout in layoutItem, so the frame background
	 * shows as a hairline edge.
	 */
	private final static int borderPx = DensityUtil.dpToPx(0.3f);
	private Context context;
	/**
	 * Shared with the caller by reference; delete clicks remove entries from this same list.
	 */
	private List<String> paths;
	private BaseApp app;
	private String type;
	private int screenWidth;
	/**
	 * Width basis for non-post cells: layoutItem subtracts 32dp of side margins from it to get the
	 * photo's drawn width.
	 */
	private int imageSize;
	private List<EditData> editData;

	public PictureSelectAdapter(Context context, List<String> paths, String type, int imageSize, List<EditData> editData) {
		this.context = context;
		this.paths = paths;
		this.type = type;
		this.editData = editData;
		this.imageSize = imageSize;
		app = BaseApp.getInstance();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Full display width in pixels, read once here; post cells derive their height from it.
		screenWidth = dm.widthPixels;
	}

	@Override
	public int getCount() {
		// When "post", 1 to 5 paths get an extra cell for adding more. An empty list and a
		// full list of 6 or more get no extra cell.
		if (!type.equals("post")) {
			return paths.size();
		} else {
			if (paths.size() < 6 && paths.size() > 0) {
				return paths.size() + 1;
			} else {
				return paths.size();
			}
		}

	}

	@Override
	public Object getItem(int arg0) {
		return paths.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PictureHolder holder = null;
		// Holders are reused through convertView, so every branch below sets the visibility of
		// icon, photo and delete button to clear state left by a previous position.
		if (convertView == null) {
			holder = new PictureHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dgq_picture_select_item_list, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.iv_fctory_beauty_item_photo);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_fctory_beauty_item_icon);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.tv_picture_delete);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			convertView.setTag(holder);
		} else {
			holder = (PictureHolder) convertView.getTag();
		}

		// The height takes 56dp off the screen width and splits the rest by five; e.g. on a
		// 1080-px screen where dpToPx(56) is 168, (1080-168)/5 = 182 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenWidth - DensityUtil.dpToPx(56)) / 5);
        if (type.equals("post")) {
            // A position equal to paths.size() is the extra add cell that getCount appends; it
            // shows only the add icon and no delete button.
            if (position == paths.size()) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.photo.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.dgq_photo_add6_03);
                holder.photo.setImageDrawable(drawable);
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.photo.setVisibility(View.VISIBLE);
                String file = paths.get(position);
                holder.deleteButton.setVisibility(View.VISIBLE);
                loadImage(file, holder.photo);
            }
            holder.itemLayout.setLayoutParams(params);
		} else {
            holder.contentLayout.setBackgroundResource(0);
            String file = paths.get(position);
            holder.icon.setVisibility(View.GONE);
            holder.photo.setVisibility(View.VISIBLE);
            holder.photo.setAdjustViewBounds(true);
            holder.deleteButton.setVisibility(View.GONE);
            // EditData entries line up with paths by position; when an entry is missing, a square
            // of imageSize is used.
            if (editData != null) {
                if (editData.size() > position) {
                    layoutItem(holder, editData.get(position).width, editData.get(position).height);
                } else {
                    layoutItem(holder, imageSize, imageSize);
                }
            } else {
                layoutItem(holder, imageSize, imageSize);
            }
            loadImage(file, holder.photo);
        }
		// The listener is rebound on every call, so it captures the current position rather than
		// the one the recycled view first showed.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View arg0) {
				SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                try {
					// remove(Object) drops the first equal path, so with duplicate paths an
					// earlier copy is removed; selectedImages.remove gets the same position. Any
					// exception silently skips the remaining steps, including the redraw.
					paths.remove(paths.get(position));
					ImageSelectHelper.selectedImages.remove(position);
					notifyDataSetChanged();
                } catch (Exception e) {
                }
			}
		});
		return convertView;
	}

    private void layoutItem(PictureHolder holder, float width, float height) {
        // Fallback height used when either dimension is zero or negative.
        int h = imageSize - 20;
        if (width > 0 && height > 0) {
            // Keeps the source aspect ratio over the width left after the two 16dp margins; e.g.
            // with imageSize 1000, dpToPx(32) 96 and an 800x600 image: 600*904/800 = 678 px.
            h = (int) (height * (imageSize - DensityUtil.dpToPx(32)) / width);
        }
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        itemParams.setMargins(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), 0);
        itemParams.height = h;
        holder.itemLayout.setLayoutParams(itemParams);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        contentParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        contentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        holder.contentLayout.setLayoutParams(contentParams);
        holder.contentLayout.setBackgroundResource(R.drawable.factory_add_bg);
        // Relies on the photo's parent being a LinearLayout, since its params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.photo.getLayoutParams();
        imageParams.setMargins(borderPx, borderPx, borderPx, borderPx);
        holder.photo.setLayoutParams(imageParams);
    }

	public void loadImage(String path, ImageView v) {
		try {
			if (type.equals("post")) {
				path = ImageDownloader.Scheme.FILE.wrap(path);
			}
			new ImageOptions();
			ImageLoader.getInstance().displayImage(path, v, ImageOptions.getDefaultOptions(), ImageOptions.getPostPhotoLoader().getListener());
		} catch (Exception e) {
			v.setImageBitmap(AvatarDefaults.getPostPhoto(context));
		} catch (OutOfMemoryError o) {
			v.setImageBitmap(AvatarDefaults.getPostPhoto(context));
		}
	}

	class PictureHolder {

		ImageView photo;
		ImageView icon;
		ImageView deleteButton;
		RelativeLayout itemLayout;
		LinearLayout contentLayout;
	}
}
