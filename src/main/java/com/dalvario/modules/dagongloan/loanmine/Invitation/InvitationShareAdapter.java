package com.dalvario.modules.dagongloan.loanmine.Invitation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.widget.share.model.ShareItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 邀请页底部的分享入口: 每个分享项一格(图标和名称), 均分底部横条; 点击回调该项的下标
 */
public class InvitationShareAdapter {
    private Context context;
    private ShareItemClickListener listener;
    private LinearLayout container;

    public InvitationShareAdapter(Context context, ShareItemClickListener listener, LinearLayout container) {
        this.context = context;
        this.listener = listener;
        this.container = container;
    }

    public void setItems(List<ShareItem> items) {
        // Clears the old cells, so calling setItems again replaces them instead of appending.
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ShareItem item = items.get(i);
            // Inflated against container but not attached, so the layout's params resolve and are
            // then replaced when added below.
            View itemView = LayoutInflater.from(context).inflate(R.layout.invitation_share_item, container, false);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_share_icon);
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_share_name);
            // A remote icon URL takes precedence. With no URL and resIcon 0, the layout's default
            // image stays.
            if (!TextUtils.isEmpty(item.icon)) {
                ImageLoader.getInstance().displayImage(item.icon, iconView);
            } else if (item.resIcon != 0) {
                iconView.setImageResource(item.resIcon);
            }
            nameView.setText(item.name);
            // Copied on each pass so every click reports its own index in items.
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The click is tracked before the listener runs.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    listener.onShareItemClick(position);
                }
            });
            // Width 0 with weight 1 splits the bar equally. For example, four items each get a
            // quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            container.addView(itemView, params);
        }
    }

    public interface ShareItemClickListener {
        void onShareItemClick(int position);
    }
}
