/*
 * Builds one list row per EditData entry of a comment body. Type 0 entries become selectable
 * emoticon text or, when the text is empty, a 10-px spacer. Type 1 entries become an image loaded
 * by Universal Image Loader inside a bordered frame. Only the first row also carries the topic,
 * either as clickable spans inside its text through bindText or as a separate TextView from
 * createTopicLink. Both topic paths share inTopic and topicId: a click opens TopicActivity with
 * the id, or shows a toast when the reader is already in that topic.
 */
package com.dalvario.dgq.Comments.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.dgq.Comments.model.EditData;
import com.dalvario.dgq.Topic.TopicActivity;
import com.dalvario.dgq.adapter.BitmapRecycler;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.postList.adapter.LinkSpan;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CommentContentAdapter extends BaseAdapter {
	private Context context;
	private int maxWidth;
	/**
	 * Kept by reference, so getCount and getView always read the caller's current list; each
	 * entry's type picks text (0) or image (1).
	 */
	private List<EditData> editData;
	private String topicName;
	private int topicId;
	/**
	 * True when the screen showing these comments is already this topic, which turns topic clicks
	 * into a toast instead of a new TopicActivity.
	 */
	private boolean inTopic;
	/**
	 * Optional image-load listener; when null, loadImage uses the post photo loader's own listener
	 * instead.
	 */
	private BitmapRecycler displayListener;

	public CommentContentAdapter(Context context, final BitmapRecycler displayListener, List<EditData> editData,
			int maxWidth, String topicName, int topicId, boolean inTopic) {
		super();
		this.context = context;
		this.editData = editData;
		this.maxWidth = maxWidth;
		this.topicName = topicName;
		this.topicId = topicId;
		this.inTopic = inTopic;
		this.displayListener = displayListener;
	}

	@Override
	public int getCount() {
		return editData.size();
	}

	@Override
	public Object getItem(int position) {
		return editData.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// with an empty container and no leftover views from another position.
		ContentHolder holder = new ContentHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.comments_head_list_item, null);
		holder.container = (LinearLayout) convertView.findViewById(R.id.ll_comments_list_item);
		convertView.setTag(holder);
		EditData data = editData.get(position);
		// Types other than 0 and 1 fall through and return the inflated row with an empty
		// container.
		if (data.type == 0) {
			if (data.inputStr.length() > 0) {
				EmoticonsTextView tv;
				tv = new EmoticonsTextView(context);
				tv.setTextIsSelectable(true);
				tv.setBackgroundColor(0xffffffff);
				tv.setTextSize(16);
				tv.setLineSpacing(0, 1.3f);
				tv.setTextColor(Color.parseColor("#FF333333"));
				tv.setText(data.inputStr);
				holder.container.addView(tv);
				// For the first entry, the topic is made clickable as spans within the text itself
				// rather than added as a separate view.
				if (position == 0) {
					bindText(tv, data);
				}
			} else {
				View spaceView = new View(context);
				LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10);
				spaceView.setLayoutParams(params);
				holder.container.addView(spaceView);
				// When the first text is empty, the topic link is added as its own TextView below
				// the spacer.
				if (position == 0) {
					holder.container.addView(createTopicLink());
				}
			}

		} else if (data.type == 1) {
			// An image as the first entry gets the topic link above it, so the first row still
			// shows the topic.
			if (position == 0) {
				holder.container.addView(createTopicLink());
			}
			final ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.FIT_XY);
			if (data.width > 0) {
				DensityUtil.dpToPx(20);
				LinearLayout.LayoutParams layoutParams;
				layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(layoutParams);
			} else {
				iv.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			loadImage(iv, data.imagePath);
			final FrameLayout view = new FrameLayout(context);
			view.setBackgroundResource(R.drawable.dgq_gray_shape);
			// CENTER_CROP replaces the FIT_XY set above; with adjustViewBounds the view's height
			// follows the bitmap's aspect ratio at full width.
			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setAdjustViewBounds(true);
			view.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			view.addView(iv);
			// The 1-px padding lets the gray shape background show around the image as a thin
			// border.
			view.setPadding(1, 1, 1, 1);
			holder.container.addView(view);

		}
		return convertView;
	}

	/**
	 * 话题链接
	 */
	private TextView createTopicLink() {
		TextView tv = new TextView(context);
		tv.setText(topicName);
		tv.setTextColor(context.getResources().getColor(
				R.color.color_378ce3));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimensionPixelSize(R.dimen.dgq_text_size_14sp));
		// Clicks are reported to Sensors analytics first, then either open the topic with topicId
		// under the "tpid" extra or show the "already in this topic" toast when inTopic is set.
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				if (!inTopic) {
					Intent intent = new Intent(context, TopicActivity.class);
					intent.putExtra("tpid", topicId);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "您已在该话题中", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		return tv;
	}

	/**
	 * 解析文本中的链接
	 */
	private void bindText(EmoticonsTextView bodyTextView, EditData data) {
		// setClickableText receives the topic name and the text; the spans it creates are styled
		// and handled by the callbacks below, which use the same color, 14sp size and click rule
		// as createTopicLink.
		InputValidator.setClickableText(bodyTextView, context, topicName, data.inputStr,
				new LinkSpan(new LinkSpan.SpanCallback() {

					/**
					 * 设置指定section 的TextPaint
					 */
					@Override
					public void onSpanStyle(TextPaint ds) {
						ds.setColor(context.getResources().getColor(
								R.color.color_378ce3));
						ds.setTextSize(context.getResources()
								.getDimensionPixelSize(
										R.dimen.dgq_text_size_14sp));
					}

					/**
					 * 设置指定section view 的onClick
					 */
					@Override
					public void onSpanClick(View v) {
						if (!inTopic) {
							Intent intent = new Intent(context,
									TopicActivity.class);
							intent.putExtra("tpid", topicId);
							context.startActivity(intent);
						} else {
							Toast.makeText(context, "您已在该话题中",
									Toast.LENGTH_SHORT).show();
						}
					}
				}), null);
	}

	/**
	 * Attached as the row's tag; getView creates a fresh one for each row.
	 */
	class ContentHolder {
		LinearLayout container;
	}

	private void loadImage(final ImageView photo, final String path) {

		// Any failure to start the load, checked or unchecked, leaves the default post photo in
		// the view instead of an empty image.
		try {
			if (displayListener != null) {
				ImageLoader.getInstance().displayImage(path, photo,
						ImageOptions.getPostPhotoLoader().getDisplayOptions(), displayListener);
			} else {
				ImageLoader.getInstance().displayImage(path, photo,
						ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
			}

		} catch (RuntimeException e) {
			photo.setImageBitmap(AvatarDefaults.getPostPhoto(context));
		} catch (Exception e) {
			photo.setImageBitmap(AvatarDefaults.getPostPhoto(context));
		}

	}

}
