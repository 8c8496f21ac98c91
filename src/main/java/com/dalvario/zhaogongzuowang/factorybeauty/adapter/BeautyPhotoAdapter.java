package com.dalvario.zhaogongzuowang.factorybeauty.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.factorybeauty.VoicePlayer;
import com.dalvario.zhaogongzuowang.factorybeauty.model.BeautyPhoto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 厂花资料的九宫格：按 name 区分 "001" 添加照片、"002" 语音、"003" 照片、"004" 空语音位、"005" 正在播放的语音
 */
public class BeautyPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<BeautyPhoto> photos;

    public BeautyPhotoAdapter(Context context, List<BeautyPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public BeautyPhoto getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.factory_beauty_photo_item, parent, false);
        }
        ImageView photoImage = (ImageView) convertView.findViewById(R.id.iv_photo);
        ImageView playImage = (ImageView) convertView.findViewById(R.id.iv_voice_play);
        TextView secondsText = (TextView) convertView.findViewById(R.id.tv_voice_seconds);
        final BeautyPhoto photo = photos.get(position);
        playImage.setVisibility(View.GONE);
        secondsText.setVisibility(View.GONE);
        if ("003".equals(photo.name)) {
            String uri = !TextUtils.isEmpty(photo.localPath) ? "file://" + photo.localPath : photo.networkPath;
            ImageLoader.getInstance().displayImage(uri, photoImage);
        } else if ("001".equals(photo.name)) {
            photoImage.setImageResource(R.drawable.fac_add_photo);
        } else {
            // 语音位："004" 和没有录音的 "002" 显示录音图标
            final String voicePath = !TextUtils.isEmpty(photo.localPath) ? photo.localPath : photo.networkPath;
            photoImage.setImageResource(R.drawable.ic_lfac_luyin);
            if (!"004".equals(photo.name) && !TextUtils.isEmpty(voicePath)) {
                secondsText.setVisibility(View.VISIBLE);
                secondsText.setText(photo.durationSeconds + "\"");
                playImage.setVisibility(View.VISIBLE);
                playImage.setImageResource("005".equals(photo.name) ? R.drawable.fac_spund_stop : R.drawable.fac_spund_play);
                playImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("005".equals(photo.name)) {
                            VoicePlayer.getInstance().stop();
                            photo.name = "002";
                        } else {
                            VoicePlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    photo.name = "002";
                                    notifyDataSetChanged();
                                }
                            });
                            VoicePlayer.getInstance().play(voicePath);
                            photo.name = "005";
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
        return convertView;
    }
}
