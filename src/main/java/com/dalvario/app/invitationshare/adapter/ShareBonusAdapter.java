/*
 * Binds share-menu entries into a list item layout. Each entry gets an icon and label for one of
 * five known channel types, and other types are hidden. bindItem gets the item's views from the
 * holder, checks is_show, and picks the image and text by type. updateHotIcon then shows or hides
 * the badge. The hotIcon field holds the badge of the holder being bound, so updateHotIcon is only
 * meaningful after bindItem has set it in the same call.
 */
package com.dalvario.app.invitationshare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvario.app.R;
import com.dalvario.app.invitationshare.model.ShareBonusItem;
import com.dalvario.widget.share.ShareView;
import com.dalvario.widget.srecyclerview.BaseSRVAdapter;
import com.dalvario.widget.srecyclerview.SRVHolder;

import java.util.List;

public class ShareBonusAdapter extends BaseSRVAdapter {
    private List<ShareBonusItem> items;

    /**
     * Overwritten on every bindItem call with the current holder's badge view, so its value only
     * applies during that call.
     */
    private ImageView hotIcon;

    public ShareBonusAdapter(Context context, List<ShareBonusItem> data) {
        super(data, R.layout.invitation_share_view_item);
        this.items = data;
    }

    @Override
    public void onBindView(SRVHolder holder, Object item, int position) {
        // The base adapter passes items as Object, so every entry in the data list must be a
        // ShareBonusItem or this cast throws ClassCastException.
        bindItem(holder, (ShareBonusItem) item, position);
    }

    public void bindItem(SRVHolder holder, ShareBonusItem item, final int position) {
        ShareView shareView = (ShareView) holder.getView(R.id.share_item);
        RelativeLayout rl_share_item = (RelativeLayout) holder.getView(R.id.fl_share_item);
        hotIcon = (ImageView) holder.getView(R.id.tv_icon);
        // Only is_show equal to 1 shows the entry. Any other value hides both the share view and
        // its container with GONE, so the slot takes no space in the row.
        if (item.is_show == 1) {
            shareView.setVisibility(View.VISIBLE);
            rl_share_item.setVisibility(View.VISIBLE);
            switch (item.type) {
                case 1:
                    shareView.setImg(R.drawable.pop_qq);
                    shareView.setText("QQ好友");
                    updateHotIcon(item);
                    break;
                case 2:
                    shareView.setImg(R.drawable.pop_qzone);
                    shareView.setText("QQ空间");
                    updateHotIcon(item);
                    break;
                case 3:
                    shareView.setImg(R.drawable.pop_weixin);
                    shareView.setText("微信好友");
                    updateHotIcon(item);
                    break;
                case 4:
                    shareView.setImg(R.drawable.pop_firend);
                    shareView.setText("微信朋友圈");
                    updateHotIcon(item);
                    break;
                case 5:
                    shareView.setImg(R.drawable.ic_qc_code_icon);
                    shareView.setText("二维码分享");
                    updateHotIcon(item);
                    break;
                // An unknown type hides only the share view. The container stays visible and
                // updateHotIcon is not called for this item.
                default:
                    shareView.setVisibility(View.GONE);
                    break;
            }
        }else{
            shareView.setVisibility(View.GONE);
            rl_share_item.setVisibility(View.GONE);
        }
    }

    private void updateHotIcon(ShareBonusItem item) {
        // Only is_hot equal to 1 shows the badge. Any other value removes it with GONE.
        if (item.is_hot == 1) {
            hotIcon.setVisibility(View.VISIBLE);
        } else {
            hotIcon.setVisibility(View.GONE);
        }
    }
}
