/*
 * Binds a list of bank entries to rows that show the bank's name, its single and daily limits, and
 * its icon. getView reuses recycled rows through a holder kept in the row's tag, so the three
 * child lookups run only when a row is first inflated. Icons come from an in-memory cache when one
 * is found; otherwise the image loader fetches them.
 */
package com.dalvario.modules.licai.BindInfo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.imageloader.ImageCache;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.modules.licai.BindInfo.model.ChooseBankEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseBankAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference as passed in, so getCount and getView read whatever the caller's list
     * holds at that moment.
     */
    private List<ChooseBankEntity> entities;

    public ChooseBankAdapter(Context context,List<ChooseBankEntity> entities) {
        super();
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position and not the bank if
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.choosebank_item, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.iv_choose_bankIcon);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_bank_name);
            holder.infoText = (TextView)convertView.findViewById(R.id.tv_bank_info);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        ChooseBankEntity entity = entities.get(position);
        holder.nameText.setText(entity.bankName);
        // With singleLimit 50000 and dayLimit 200000 this reads 单笔50000/单日200000.
        holder.infoText.setText("单笔"+entity.singleLimit+"/单日"+entity.dayLimit);
        loadBankIcon(holder.icon, entity.bankIcon);
        return convertView;
    }

    private void loadBankIcon(ImageView iv, String url){
        // A cache hit sets the bitmap at once. Only a miss goes to the image loader, which fetches
        // asynchronously and applies the display options and listener from ImageOptions.
        Bitmap bmp = ImageCache.findCachedBitmap(url);
        if (bmp != null) {
            iv.setImageBitmap(bmp);
        } else {
            ImageLoader.getInstance().displayImage(url,
                    iv, ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
        }
    }

    private static class ViewHolder{
        private ImageView icon;
        private TextView nameText;
        private TextView infoText;
    }

}
