package com.dalvario.dgq.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvario.dgq.Comments.model.EditData;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.view.EmoteInputView;
import com.dalvario.dgq.view.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 长帖编辑器：纵向排列的文字块（EmoticonsEditText）和图片块。
 * 图片插在当前光标处，把所在文字块一分为二；删除图片时前后两段文字合并。
 * buildEditData 按顺序给出内容，文字为 type 0，图片为 type 1（与评论页的读取一致）。
 */
public class RichTextEditor extends ScrollView {

	/**
	 * Holds topicView first, then the text and image blocks in document order.
	 */
	private LinearLayout container;
	private TextView topicView;
	private EmoticonsEditText lastFocusEdit;
	private final List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();
	private EmoteInputView emoteInput;
	private String hint = "";
	private int editPadding;

	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		editPadding = DensityUtil.dpToPx(10);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		topicView = new TextView(context);
		topicView.setTextColor(Color.parseColor("#368ce2"));
		topicView.setTextSize(14);
		topicView.setPadding(editPadding, editPadding, editPadding, 0);
		topicView.setVisibility(View.GONE);
		// topicView stays child 0. clearContent keeps it, and the text-block scans pass over it
		// because it is not an EmoticonsEditText.
		container.addView(topicView);

		lastFocusEdit = createEditText(hint);
		container.addView(lastFocusEdit);
	}

	/**
	 * 顶部显示所属圈子名，空则隐藏。
	 */
	public void setTopicName(String topicName) {
		if (TextUtils.isEmpty(topicName)) {
			topicView.setVisibility(View.GONE);
		} else {
			topicView.setText(topicName);
			topicView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提示语只显示在第一个文字块上。
	 */
	public void setHint(String hint) {
		// null becomes "". The hint is also kept for the text block that clearContent recreates.
		this.hint = hint == null ? "" : hint;
		EmoticonsEditText first = firstEdit();
		if (first != null) {
			first.setHint(this.hint);
		}
	}

	public void setTextWatcher(TextWatcher watcher) {
		// Stored so that blocks created later get the watcher too, not only the blocks that exist
		// now.
		textWatchers.add(watcher);
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof EmoticonsEditText) {
				((EmoticonsEditText) child).addTextChangedListener(watcher);
			}
		}
	}

	/**
	 * 表情面板输入到当前获得焦点的文字块。
	 */
	public void setEmoji(EmoteInputView emoteInputView) {
		this.emoteInput = emoteInputView;
		if (emoteInput != null) {
			emoteInput.setEditText(lastFocusEdit);
		}
	}

	public EditText getFocus() {
		return lastFocusEdit;
	}

	/**
	 * 各文字块的文字按顺序相连（去掉首尾空白）。
	 */
	public String getContentText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof EmoticonsEditText) {
				sb.append(((EmoticonsEditText) child).getText().toString());
			}
		}
		// Blocks are joined with no separator, so text on either side of an image runs together.
		return sb.toString().trim();
	}

	/**
	 * Paths come in display order; a path inserted twice appears twice.
	 */
	public List<String> getImagePaths() {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < container.getChildCount(); i++) {
			Object tag = container.getChildAt(i).getTag();
			if (tag instanceof ImageBlock) {
				paths.add(((ImageBlock) tag).path);
			}
		}
		return paths;
	}

	public List<EditData> buildEditData() {
		List<EditData> dataList = new ArrayList<EditData>();
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof EmoticonsEditText) {
				String text = ((EmoticonsEditText) child).getText().toString();
				// Empty text blocks are left out, so one image may directly follow another in the
				// result.
				if (text.length() > 0) {
					EditData data = new EditData();
					data.type = 0;
					data.inputStr = text;
					dataList.add(data);
				}
			} else if (child.getTag() instanceof ImageBlock) {
				ImageBlock block = (ImageBlock) child.getTag();
				EditData data = new EditData();
				data.type = 1;
				data.imagePath = block.path;
				// This is the file's size read from its header, before any sampling. It is -1 when
				// the file could not be read.
				data.width = block.width;
				data.height = block.height;
				// hight is filled with the same value as height.
				data.hight = block.height;
				dataList.add(data);
			}
		}
		return dataList;
	}

	/**
	 * 在光标处插入图片：光标后的文字移到图片下面的新文字块。
	 */
	public void insertImage(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		EmoticonsEditText edit = lastFocusEdit;
		int index = container.indexOfChild(edit);
		// If the remembered block is no longer in the container, the image goes after the last
		// text block.
		if (index < 0) {
			edit = lastEdit();
			index = container.indexOfChild(edit);
		}
		String text = edit.getText().toString();
		int cursor = edit.getSelectionStart();
		// With no valid selection, the split point moves to the end of the text.
		if (cursor < 0 || cursor > text.length()) {
			cursor = text.length();
		}
		String before = text.substring(0, cursor);
		String after = text.substring(cursor);
		edit.setText(before);

		View imageView = createImageBlock(imagePath);
		// The image goes right below the split block and the remaining text right below the image.
		// Example: a block at 1 puts the image at 2 and the new text block at 3.
		container.addView(imageView, index + 1);
		EmoticonsEditText next = createEditText("");
		next.setText(after);
		container.addView(next, index + 2);
		next.requestFocus();
		next.setSelection(0);
		lastFocusEdit = next;
		if (emoteInput != null) {
			emoteInput.setEditText(next);
		}
	}

	/**
	 * 删去路径为 imagePath 的图片块，并把它下面的文字并入上面的文字块。
	 */
	public void removeImage(String imagePath) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			Object tag = child.getTag();
			// Only the first block with this path is removed.
			if (tag instanceof ImageBlock && ((ImageBlock) tag).path.equals(imagePath)) {
				removeImageView(child);
				return;
			}
		}
	}

	/**
	 * 清空内容，只留一个空文字块。
	 */
	public void clearContent(Context context) {
		// Bitmaps are recycled before their views are dropped.
		release();
		// Walks backward so that removals do not shift the indexes still to visit.
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			if (container.getChildAt(i) != topicView) {
				container.removeViewAt(i);
			}
		}
		lastFocusEdit = createEditText(hint);
		container.addView(lastFocusEdit);
		if (emoteInput != null) {
			emoteInput.setEditText(lastFocusEdit);
		}
	}

	/**
	 * 回收图片块的位图。
	 */
	public void release() {
		for (int i = 0; i < container.getChildCount(); i++) {
			Object tag = container.getChildAt(i).getTag();
			if (tag instanceof ImageBlock) {
				ImageBlock block = (ImageBlock) tag;
				// The image is detached before recycling so the view never draws a recycled
				// bitmap.
				block.imageView.setImageBitmap(null);
				if (block.bitmap != null && !block.bitmap.isRecycled()) {
					block.bitmap.recycle();
				}
				// Nulled so that later calls skip this block's bitmap.
				block.bitmap = null;
			}
		}
	}

	private void removeImageView(View imageView) {
		int index = container.indexOfChild(imageView);
		Object tag = imageView.getTag();
		if (tag instanceof ImageBlock) {
			ImageBlock block = (ImageBlock) tag;
			block.imageView.setImageBitmap(null);
			if (block.bitmap != null && !block.bitmap.isRecycled()) {
				block.bitmap.recycle();
			}
		}
		// Neighbours are read before the removal, while index still points at the image;
		// out-of-range indexes give null.
		View prev = container.getChildAt(index - 1);
		View next = container.getChildAt(index + 1);
		container.removeView(imageView);
		// Text is merged only when text sits on both sides; otherwise both neighbours stay as they
		// are.
		if (prev instanceof EmoticonsEditText && next instanceof EmoticonsEditText) {
			EmoticonsEditText prevEdit = (EmoticonsEditText) prev;
			String prevText = prevEdit.getText().toString();
			String nextText = ((EmoticonsEditText) next).getText().toString();
			container.removeView(next);
			// The cursor goes to the join point, which is the end of the upper text.
			prevEdit.setText(prevText + nextText);
			prevEdit.requestFocus();
			prevEdit.setSelection(prevText.length());
			lastFocusEdit = prevEdit;
			if (emoteInput != null) {
				emoteInput.setEditText(prevEdit);
			}
		}
	}

	private EmoticonsEditText createEditText(String hintText) {
		final EmoticonsEditText edit = new EmoticonsEditText(getContext());
		edit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		edit.setBackgroundColor(Color.TRANSPARENT);
		edit.setGravity(Gravity.TOP | Gravity.LEFT);
		edit.setTextSize(16);
		edit.setLineSpacing(0, 1.3f);
		edit.setTextColor(Color.parseColor("#FF333333"));
		edit.setPadding(editPadding, editPadding, editPadding, editPadding);
		edit.setHint(hintText);
		for (TextWatcher watcher : textWatchers) {
			edit.addTextChangedListener(watcher);
		}
		edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					lastFocusEdit = edit;
					if (emoteInput != null) {
						emoteInput.setEditText(edit);
					}
				}
			}
		});
		// 在文字块开头按删除键时删去上面的图片
		edit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// This applies only at position 0 with no selection; otherwise the key deletes
				// text as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
						&& edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
					int index = container.indexOfChild(edit);
					View prev = container.getChildAt(index - 1);
					if (prev != null && prev.getTag() instanceof ImageBlock) {
						removeImageView(prev);
						return true;
					}
				}
				return false;
			}
		});
		return edit;
	}

	private View createImageBlock(String path) {
		FrameLayout frame = new FrameLayout(getContext());
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		frameParams.setMargins(editPadding, editPadding / 2, editPadding, editPadding / 2);
		frame.setLayoutParams(frameParams);

		ImageView imageView = new ImageView(getContext());
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageBlock block = new ImageBlock();
		block.path = path;
		block.imageView = imageView;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the size, so no pixel memory is allocated.
		BitmapFactory.decodeFile(path, options);
		block.width = options.outWidth;
		block.height = options.outHeight;
		int maxWidth = getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		// A power-of-two sample that keeps the decoded width at or above the screen width.
		// Example: a 4000 px wide image on a 1080 px screen gives 4000/2 = 2000 ≥ 1080, so the
		// sample becomes 2. Next, 4000/4 = 1000 < 1080 stops the loop, and the image decodes about
		// 2000 px wide.
		while (options.outWidth / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			block.bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			block.bitmap = null;
		}
		imageView.setImageBitmap(block.bitmap);

		TextView deleteView = new TextView(getContext());
		deleteView.setText("×");
		deleteView.setTextSize(18);
		deleteView.setTextColor(Color.WHITE);
		deleteView.setBackgroundColor(0x88000000);
		deleteView.setGravity(Gravity.CENTER);
		int size = DensityUtil.dpToPx(24);
		FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(size, size,
				Gravity.TOP | Gravity.RIGHT);
		frame.addView(deleteView, deleteParams);
		final View blockView = frame;
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeImageView(blockView);
			}
		});

		// Scans tell image blocks from other children by this ImageBlock tag.
		frame.setTag(block);
		return frame;
	}

	private EmoticonsEditText firstEdit() {
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof EmoticonsEditText) {
				return (EmoticonsEditText) container.getChildAt(i);
			}
		}
		return null;
	}

	private EmoticonsEditText lastEdit() {
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			if (container.getChildAt(i) instanceof EmoticonsEditText) {
				return (EmoticonsEditText) container.getChildAt(i);
			}
		}
		return null;
	}

	private static class ImageBlock {
		String path;
		ImageView imageView;
		Bitmap bitmap;
		int width;
		int height;
	}
}
