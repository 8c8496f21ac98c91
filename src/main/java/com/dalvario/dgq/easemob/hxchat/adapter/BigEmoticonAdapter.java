package com.dalvario.dgq.easemob.hxchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.dgq.util.EmojiData;

/**
 * 聊天的大表情面板：EmojiData.emojiTags 的 "[zemoji_N]"，图片是 drawable "zemoji_N"。
 */
public class BigEmoticonAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;

	public BigEmoticonAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return EmojiData.emojiTags.length;
	}

	@Override
	public Object getItem(int position) {
		return EmojiData.emojiTags[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dgq_listitem_commonemote, parent, false);
			// Done only on inflate. Recycled views keep the part hidden because nothing here shows
			// it again.
			convertView.findViewById(R.id.bottom_enjoy).setVisibility(View.GONE);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.emote_item_iv_image);
		// Position 0 maps to drawable "zemoji_1" and tag index 0, so tags and drawables are offset
		// by one. A missing drawable gives id 0 and no image.
		int resId = context.getResources().getIdentifier("zemoji_" + (position + 1), "drawable",
				context.getApplicationInfo().packageName);
		imageView.setImageResource(resId);
		return convertView;
	}
}
