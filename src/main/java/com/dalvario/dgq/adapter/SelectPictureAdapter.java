/*
 * Renders a grid of picture thumbnails for choosing up to six images, with a special "cache" entry
 * that shows a camera tile. selectedPaths holds the full paths of the chosen images. The full path
 * is the entry itself when pathType is 0, otherwise folder + "/" + entry. Clicks toggle the
 * selection, darken selected thumbnails and update countView to show the current count.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.dgq.PictureSlelectActivity;
import com.dalvario.dgq.util.BaseListAdapter;
import com.dalvario.dgq.util.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;

public class SelectPictureAdapter extends BaseListAdapter<String> {
	/** 已选中的图片路径集合 */
	private List<String> selectedPaths = new LinkedList<String>();

	private Context context;
	/**
	 * 路径类型：0 表示条目本身即完整路径，否则需拼接文件夹
	 */
	private int pathType;
	/**
	 * 选中后图片总数的结果显示
	 */
	private TextView countView;
	/**
	 * 图片所在的文件夹
	 */
	private String folder;

	public SelectPictureAdapter(Context context, List<String> mDatas,
			int itemLayoutId, String folder, int pathType, TextView countView) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.folder = folder;
		this.pathType = pathType;
		this.countView = countView;
	}

	/**
	 * 设置选中的状态
	 * 
	 * @param selectedPaths
	 *            选中集合
	 */
	public void setSelectedPaths(List<String> selectedPaths) {
		// Stores the given list itself, so later toggles in the grid also change the caller's
		// list.
		this.selectedPaths = selectedPaths;
	}

	/**
	 * 获取选中的集合
	 * 
	 * @return 返回选中集合
	 */
	public List<String> getSelectedPaths() {
		return this.selectedPaths;
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		// 获取图片显示的相关控件
		final String path = item;
		final ImageView imageView = (ImageView) helper.findView(R.id.id_item_image);
		final ImageButton selectButton = (ImageButton) helper.findView(R.id.id_item_select);
		// 设置默认展现的图片
		if (path.equals("cache")) {
			helper.setImageResource2(R.id.id_item_image,
					R.drawable.dgq_select_camera);
			selectButton.setVisibility(View.GONE);
		} else {
			selectButton.setVisibility(View.VISIBLE);
			// 加载图片
			if (pathType == 0)
				helper.displayImage3(R.id.id_item_image, path);
			else
				helper.displayImage3(R.id.id_item_image, folder + "/" + path);
			// Set to unselected first; the check below switches it to the selected icon when the
			// path is already chosen.
			helper.setImageResource2(R.id.id_item_select,
					R.drawable.dgq_picture_unselected);
		}

		// Built the same way as in the click handler, so this lookup matches what clicks add. For
		// example, folder "/pics" with entry "a.jpg" and pathType 1 gives "/pics/a.jpg".
		String find = "";
		if (pathType == 0) {
			find = path;
		} else
			find = folder + "/" + path;

		if (selectedPaths.contains(find)) {// 当该选中的图片集合包含该张图像时，换掉对应的ImageButton背景图片
			selectButton.setImageResource(R.drawable.dgq_pictures_selected);
			// 设置图片点击后变黑
			imageView.setColorFilter(Color.parseColor("#77000000"));
		} else {
			// Removes any darkening from thumbnails that are not selected.
			imageView.setColorFilter(null);
		}

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);

				if (path.equals("cache")) {// 如果是摄像机，就先启动摄像机
					// 判断该你给图片是否已经选择了6张
					if (selectedPaths.size() >= 6) {
						Toast.makeText(context, "图片已经超过6张", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The output URI comes from the PictureSlelectActivity instance. If it is
					// null, the intent carries no EXTRA_OUTPUT, and the result returns to that
					// activity with request code 201.
					Uri imgUri = PictureSlelectActivity.getInstance()
							.getOutFileUri();
					if (imgUri != null) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
					}
					PictureSlelectActivity.getInstance().startActivityForResult(
							intent, 201);
				} else {
					String find = "";
					if (pathType == 0) {
						find = path;
					} else
						find = folder + "/" + path;
					// Clicking a chosen image removes it. A new image is added only under the
					// limit: with 5 chosen a click adds the sixth, and the next new pick shows the
					// toast instead.
					if (selectedPaths.contains(find)) {// 如果该集合中包含该照片的Uri，则点击图片时，把它从集合中清除
						selectedPaths.remove(find);
						selectButton
								.setImageResource(R.drawable.dgq_picture_unselected);
						imageView.setColorFilter(null);
					} else {// 当没有在该选中集合中包含该Uri,同时,判断图片是否超过6张
						// 判断该你给图片是否已经选择了6张
						if (selectedPaths.size() >= 6) {
							Toast.makeText(context, "图片已经超过6张",
									Toast.LENGTH_SHORT).show();
							return;
						}
						selectedPaths.add(find);
						selectButton
								.setImageResource(R.drawable.dgq_pictures_selected);
						// 设置图片点击后变黑
						imageView.setColorFilter(Color.parseColor("#77000000"));
					}
				}
				// Updated after each toggle and after the camera launches; the early returns above
				// skip it.
				countView.setText("完成(" + selectedPaths.size() + ")");
			}
		});
	}

}
