/*
 * Shows emoticon images from a list of string keys, mapping each key to a drawable id through
 * BaseApp.mEmoticonsId. Rows reuse a small holder and show the bottom bar only from position 54
 * onward.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;

import java.util.List;

/**
 * 心情列表适配器,显示心情的图片
 **/

public class EmoticonAdapter extends StringListAdapter {
    List<String> emotes;
    Context context2;

    public EmoticonAdapter(Context context, List<String> list) {
        super(context, list);
        this.context2 = context;
        this.emotes = list;


    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor, the same list handed to the superclass.
        return emotes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EmoticonViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dgq_listitem_commonemote,
                    null);
            holder = new EmoticonViewHolder();

            // 获取控件
            holder.emoteImage = (ImageView) convertView
                    .findViewById(R.id.emote_item_iv_image);
            holder.enjoyBar = convertView.findViewById(R.id.bottom_enjoy);

            convertView.setTag(holder);
        } else {
            holder = (EmoticonViewHolder) convertView.getTag();
        }

        // 前54项不显示底部栏
        if (position < 54) {
            // Positions 0 through 53 hide the bar and every later one shows it, so recycled views
            // are always reset.
            holder.enjoyBar.setVisibility(View.GONE);
        } else {
            holder.enjoyBar.setVisibility(View.VISIBLE);

        }

        String emoteKey = (String) getItem(position);
        // The key must exist in the map: get returns null for a missing key, and unboxing null
        // into an int throws a NullPointerException.
        int emoteResId = BaseApp.mEmoticonsId.get(emoteKey);
        holder.emoteImage.setImageResource(emoteResId);

        return convertView;
    }



    class EmoticonViewHolder {
        ImageView emoteImage;
        View enjoyBar;
    }

}
