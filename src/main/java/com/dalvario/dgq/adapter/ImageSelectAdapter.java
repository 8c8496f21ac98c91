/*
 * Drives a grid of images for multiple selection. getView binds each ImageItem, numbers it by its
 * 1-based place in selectedItems, and refreshes the confirm button's enabled state and count
 * label. Each row gets one ItemClickHandler: the image notifies the caller, the toggle adds or
 * removes the item up to maxSelectCount, and the camera cell requests CAMERA permission and
 * launches capture through AlbumActivity. selectedItems is the shared list that both binding and
 * clicks mutate, and it is also published to BaseApp under "selectPicture". selectedIndexMap and
 * firstSelectedPosition are filled during binding, so confirmSelection depends on the row that
 * holds the first selection having been bound.
 */
package com.dalvario.dgq.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.dgq.AlbumActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.widget.common.StateButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选图库适配器
 */
public class ImageSelectAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> imageItems;
	/**
	 * This is the caller's list and it is changed in place. Its order sets the numbers shown on
	 * the toggles.
	 */
	private List<ImageItem> selectedItems;
	/**
	 * Enabled only while at least one item is selected. Its label then carries the count.
	 */
	private StateButton confirmButton;
	private DisplayImageOptions displayOptions = null;//imageloader配置信息
	/**
	 * Cast to AlbumActivity on the camera path, so it must be one there.
	 */
	FragmentActivity activity;
	/**
	 * setItemSize gives each cell width and height of itemSize / 4. For example, an itemSize of
	 * 1080 gives 270-pixel cells.
	 */
	private int itemSize;
	private int maxSelectCount;
	private OnItemSelectListener listener;

	private DisplayMetrics metrics;

	/**
	 * 位置对应的选中序号
	 */
	private Map<Integer, Integer> selectedIndexMap = new HashMap<>();

	public interface OnItemSelectListener {
		public void onItemClick(boolean isAdd, ImageItem item);
	}

	public ImageSelectAdapter(Context context, List<ImageItem> imageItems,
							  List<ImageItem> selectedItems, StateButton confirmButton, FragmentActivity activity,
							  int itemSize, int maxSelectCount,
							  OnItemSelectListener listener) {
		super();
		this.context = context;
		this.imageItems = imageItems;
		this.selectedItems = selectedItems;
		this.confirmButton = confirmButton;
		this.activity = activity;
		this.itemSize = itemSize;
		this.maxSelectCount = maxSelectCount;
		ImageOptions options = new ImageOptions();
		displayOptions = options.getDefaultOptions();
		this.listener = listener;

		// The context is cast to Activity to read the default display's metrics, so any other
		// context type throws here.
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	private class ImageSelectViewHolder {
		public ImageView imageView;
		public ToggleButton checkBox;
		public ImageView cameraImageView;
		public FrameLayout cameraLayout;
	}

	@Override
	public int getCount() {
		return imageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageSelectAdapter.ImageSelectViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageSelectAdapter.ImageSelectViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dgq_camera_select_imageview, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.checkBox = (ToggleButton) convertView
					.findViewById(R.id.choosedbt);
			holder.cameraImageView = (ImageView) convertView
					.findViewById(R.id.iv_image_camera);
			holder.cameraLayout = (FrameLayout) convertView
					.findViewById(R.id.fl_camaer_item);
			convertView.setTag(holder);
		} else {
			holder = (ImageSelectAdapter.ImageSelectViewHolder) convertView
					.getTag();
		}
		String imagePath = "";
		// Positions past the end of imageItems are treated as the camera placeholder. Any path
		// containing "camera_default" gets the camera drawable instead of a loaded file.
		if (imageItems != null && imageItems.size() > position){
			imagePath = imageItems.get(position).imagePath;

		}else {
			imagePath = "camera_default";
		}
		if(imagePath.contains("camera_default")){
			setItemSize(holder.imageView);
			holder.imageView.setImageResource(R.drawable.post_photogra);
		}else{
			final ImageItem mImageItem = imageItems.get(position);
			holder.imageView.setTag(mImageItem.imagePath);
			holder.checkBox.setVisibility(View.VISIBLE);
			setItemSize(holder.imageView);
			String path = imageItems.get(position).imagePath;
			ImageLoader.getInstance().displayImage("file://"+path, holder.imageView, displayOptions);
		}

		// 首项为"cache"时显示拍照入口
		if (imagePath.equals("cache") && position == 0) {
			holder.imageView.setVisibility(View.GONE);
			holder.cameraLayout.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			setItemSize(holder.cameraLayout);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.cameraLayout.setVisibility(View.GONE);
		}
		// Collects the selected paths in order and flags each selected item as checked, so index j
		// in pictures equals that item's place in selectedItems.
		List<String>  pictures=new ArrayList<>();
		for (int i=0; i<selectedItems.size(); i++){
			pictures.add(selectedItems.get(i).imagePath);
			selectedItems.get(i).isChecked=true;
		}

		String str = imageItems.get(position).getImagePath();

		for (int j=0;j<pictures.size();j++){

			// Matching uses contains, and a later match overwrites an earlier one. Example: if the
			// selected paths are [a, b, c] and this row's path is c, then j is 2 and the toggle
			// shows "3".
			if ( pictures.get(j).contains(str)) {

				selectedIndexMap.put(position,j);

			}

		}
		// select_id holds the zero-based order. The row whose order is 0 stores its position in
		// firstSelectedPosition, which confirmSelection reads.
		if(selectedIndexMap.containsKey(position)){
			holder.checkBox.setText(selectedIndexMap.get(position)+1+"");
			imageItems.get(position).select_id=selectedIndexMap.get(position);
			holder.checkBox.setChecked(true);
			holder.checkBox.setBackgroundResource(R.drawable.picture_text_num);
			imageItems.get(position).isChecked=true;
			if (imageItems.get(position).select_id == 0) {
			    firstSelectedPosition = position;
            }
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.picture_select_normal);
			holder.checkBox.setChecked(false);
			holder.checkBox.setText("");
			imageItems.get(position).isChecked=false;
			imageItems.get(position).select_id=0;
		}

		// The label and enabled state are reapplied on every bind, so the button follows
		// selectedItems after any change.
		if (selectedItems.size() == 0) {
			confirmButton.setEnabled(false);
			confirmButton.setText("完成");
		} else {
			confirmButton.setEnabled(true);
			confirmButton.setText("完成(" + selectedItems.size() + ")");
		}

		// A new handler is made per bind and captures the current holder, position and item. All
		// three clickable views share it and it tells them apart by view id.
		ImageSelectAdapter.ItemClickHandler itemClick = new ImageSelectAdapter.ItemClickHandler(holder,
				position, imageItems.get(position));
		holder.imageView.setOnClickListener(itemClick);
		holder.checkBox.setOnClickListener(itemClick);
		holder.cameraLayout.setOnClickListener(itemClick);
		return convertView;
	}


	class ItemClickHandler implements View.OnClickListener {
		ImageSelectViewHolder holder;
		int position;
		ImageItem item;

		public ItemClickHandler(ImageSelectAdapter.ImageSelectViewHolder holder, int position,
								ImageItem item) {
			this.holder = holder;
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
				case R.id.image_view:
					if (listener != null) {
						// Publishes the current selection to BaseApp under "selectPicture" before
						// notifying the listener. isAdd is the toggle's current checked state.
						BaseApp.getInstance().setDataTable("selectPicture", selectedItems);
						listener.onItemClick(holder.checkBox.isChecked(), imageItems.get(position));
					}
					break;

				case R.id.choosedbt:
					// A ToggleButton flips its checked state before onClick runs, so checked here
					// means the user is selecting the item.
					if (holder.checkBox.isChecked()) {
						// At the limit, an item that is already in the list is removed instead of
						// added. Otherwise the toggle is unchecked again and a toast shows the
						// limit. The early return skips the refresh below.
						if (selectedItems.size() >= maxSelectCount) {
							if (!removeSelected(imageItems.get(position))) {
								holder.checkBox.setChecked(false);
								Toast.makeText(context,
										"最多选择" + maxSelectCount + "张图片",
										Toast.LENGTH_LONG).show();
							}
							return;
						}
						holder.checkBox.startAnimation(AnimationUtils
								.loadAnimation(context, R.anim.subscript_anim));
						imageItems.get(position).isChecked = true;
						selectedItems.add(imageItems.get(position));
						// Example: with 2 items already selected, the new one gets select_id 2 and
						// the label "3".
						imageItems.get(position).select_id=selectedItems.size()-1;
						holder.checkBox.setText(selectedItems.size() + "");
						holder.checkBox.setBackgroundResource(R.drawable.picture_text_num);



					} else {
						holder.checkBox.startAnimation(AnimationUtils
								.loadAnimation(context, R.anim.subscript_anim));
						holder.checkBox.setBackgroundResource(R.drawable.picture_select_normal);
						holder.checkBox.setText("");
						for (int i = 0; i < selectedItems.size(); i++) {
							// Items are matched by imagePath, not by object identity.
							if (selectedItems.get(i).imagePath.equals(imageItems.get(position).imagePath)) {
								selectedItems.remove(i);
							}
						}

						// Dropping the map entry lets the next bind clear this row unless its path
						// is still found in selectedItems.
						selectedIndexMap.remove(position);
						imageItems.get(position).isChecked = false;
						imageItems.get(position).select_id=0;
					}
					// Rebinding the grid renumbers the remaining toggles from the new order of
					// selectedItems.
					notifyDataSetChanged();
					if (selectedItems.size() == 0) {
						confirmButton.setEnabled(false);
						confirmButton.setText("完成");
					} else {
						confirmButton.setEnabled(true);
						confirmButton.setText("完成(" + selectedItems.size() + ")");
					}
					break;

				case R.id.fl_camaer_item:
					// Same limit rule as the toggle, but there is no toggle to reset here.
					if (selectedItems.size() >= maxSelectCount) {
						if (!removeSelected(imageItems.get(position))) {
							Toast.makeText(context,
									"最多选择" + maxSelectCount + "张图片",
									Toast.LENGTH_LONG).show();
						}
						return;
					}
					// The camera starts only after CAMERA permission is granted. onRefuse also
					// opens the settings page, while onNext only shows a toast. The capture result
					// returns to AlbumActivity under request code 225.
					RxPermissionsUtil.get().init(activity)
							.requestEach(new OnPermissionListener() {
								@Override
								public void onSuccess() {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									Uri uri = ((AlbumActivity) activity)
											.getOutFileUri();
									// When AlbumActivity supplies an output Uri, the photo is
									// written there.
									if (uri != null) {
										intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
									}
									((AlbumActivity) context).startActivityForResult(intent,
											225);
								}

								@Override
								public void onRefuse() {
									BaseApp.showToast("授权后才能使用此功能");
									PermissionPageUtils.GoToSetting(activity);
								}

								@Override
								public void onNext() {
									BaseApp.showToast("授权后才能使用此功能");
								}
							}, Manifest.permission.CAMERA);
					break;
			}
		}
	}

	/**
	 * Set only during binding, to the position whose select_id is 0. It starts at 0.
	 */
	private int firstSelectedPosition;

	/**
	 * 确认选择
	 */
	public void confirmSelection() {
		// With no listener, nothing happens, not even the toast.
		if (listener != null) {
			if(selectedItems.size()>0){
				BaseApp.getInstance().setDataTable("selectPicture", selectedItems);
				listener.onItemClick(true, this.imageItems.get(firstSelectedPosition));
			}else{
				Toast.makeText(context, "您还没有选择图片哦", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns whether the item was in selectedItems. On removal, the confirm button is updated at
	 * once, but the grid is not redrawn.
	 */
	private boolean removeSelected(ImageItem imageItem) {
		if (selectedItems.contains(imageItem)) {
			selectedItems.remove(imageItem);
			if (selectedItems.size() == 0) {
				confirmButton.setEnabled(false);
				confirmButton.setText("完成");
			} else {
				confirmButton.setEnabled(true);
				confirmButton.setText("完成(" + selectedItems.size() + ")");
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置Item子项的高度跟宽度
	 */
	private void setItemSize(View view) {
		// The view must already have layout params. Both sides are set to a quarter of itemSize,
		// so the cell is always square.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = itemSize / 4;
		layoutParams.width = itemSize / 4;
		view.setLayoutParams(layoutParams);
	}
}
