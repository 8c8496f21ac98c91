/*
 * Backs a list view with MusicInfo rows, one row per list entry, and recycles row views through a
 * ViewHolder stored as the view's tag, so the three child views are looked up only when a row is
 * first inflated. The list is held by reference, so each call reflects whatever the caller's list
 * holds at that moment.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.entity.MusicInfo;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {

    Context context;
    List<MusicInfo> musicList;

    public MusicListAdapter(Context context, List<MusicInfo> musicList) {
        this.context = context;
        this.musicList = musicList;
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids stay tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its
        // children are cached in a new holder; otherwise the holder attached earlier by setTag is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dgq_music_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_music_name);
            holder.singerText = (TextView) convertView.findViewById(R.id.tv_singer);
            holder.headImage = (ImageView) convertView.findViewById(R.id.message_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MusicInfo info = musicList.get(position);
        // Both branches set visibility because a recycled row may still carry the other state from
        // its previous position; a null artistName hides the singer line so the row collapses.
        if (info.artistName!=null) {
            holder.singerText.setVisibility(View.VISIBLE);
            holder.singerText.setText(info.artistName);
        }else{
            holder.singerText.setVisibility(View.GONE);
        }
        holder.nameText.setText(info.songName);
        holder.headImage.setImageDrawable(context.getResources().getDrawable(R.drawable.music));

        return convertView;
    }

    class ViewHolder {
        TextView nameText, singerText;
        ImageView headImage;
    }
}
