/*
 * Binds one medal per list row: it fills in the medal name and picks the icon by whether the medal
 * has been earned (isGet 0 uses icon2, any other value uses icon). The earned marker
 * tv_medal_isget appears only for earned medals, and only when ownerId equals the logged-in uid
 * from BaseApp.userBaseInfos and mode is 0.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.entity.MedalData;

import java.util.List;

public class MedalAdapter extends BaseListAdapter {
    Context context;
    private List<MedalData> medals;
    private int ownerId;//勋章所属用户的id
    private int mode;// 为0且是本人时显示获得标记


    public MedalAdapter(Context context, List<MedalData> medals, int layoutId, int ownerId, int mode) {
        super(medals, layoutId);
        this.context = context;
        this.medals = medals;
        this.ownerId = ownerId;
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
        bindMedal(holder, (MedalData) item, position, convertView);
    }

    public void bindMedal(ViewHolder holder, MedalData medal, int position, View convertView) {
        holder.setText(R.id.iv_medal_name, medal.medalName);
        if (medal.isGet == 0) {
            /**未获得的该勋章*/
            holder.setVisibility(R.id.tv_medal_isget, View.GONE)
                    .setImageUrl(R.id.iv_medal_icon, medal.icon2);
        } else {
            // Both conditions must hold, so viewing another user's medals, or any nonzero mode,
            // hides the marker even for an earned medal.
            if (ownerId == BaseApp.userBaseInfos.uid && mode == 0) {
                holder.setVisibility(R.id.tv_medal_isget, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_medal_isget, View.GONE);
            }
            holder.setImageUrl(R.id.iv_medal_icon, medal.icon);
        }
    }
}
