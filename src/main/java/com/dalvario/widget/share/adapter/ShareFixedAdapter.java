/*
 * Binds share entries to quarter-screen-width ShareView cells like ShareAdapter, but ignores
 * isShow. Every entry whose type is 1 to 4 shows its fixed icon and label, and any other type is
 * hidden with GONE. The screen width is read once when the adapter is built.
 */
package com.dalvario.widget.share.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.widget.share.ShareView;
import com.dalvario.widget.share.model.ShareItem;

import java.util.List;

public class ShareFixedAdapter  extends BaseListAdapter {
	private final int screenWidth;
	private List<ShareItem> shareItems;

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, Object model,
			int position, View rowView) {
		bindItem(viewHolder, (ShareItem) model, position, rowView);
	}

	public ShareFixedAdapter(Context pThis, List<ShareItem> data) {
		// This uses the same row layout as ShareAdapter, so the same share_item view is looked up
		// on bind.
		super(data, R.layout.share_view_item_old, true);
		shareItems = data;
		WindowManager wm = (WindowManager) pThis.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// The width is stored once and reused by every bind.
		screenWidth = outMetrics.widthPixels;
	}

	public void bindItem(ViewHolder viewHolder, ShareItem model, int position, View rowView) {
		// For example, a 720 px wide screen gives 180 px cells.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth/4, ViewGroup.LayoutParams.WRAP_CONTENT);  
		p.gravity = Gravity.CENTER;
		p.setMargins(0, DensityUtil.dpToPx(18), 0, DensityUtil.dpToPx(13));
		ShareView item = (ShareView) viewHolder.getView(R.id.share_item);
		item.setLayoutParams(p);
		ShareItem shareItem = shareItems.get(position);
			// Visible is set first, and only the default branch turns the cell back to GONE.
			item.setVisibility(View.VISIBLE);
			switch (shareItem.type) {
			case 1:
				item.setImg(R.drawable.pop_qq);
				item.setText("QQ好友");
				break;
			case 2:
				item.setImg(R.drawable.pop_qzone);
				item.setText("QQ空间");
				break;
			case 3:
				item.setImg(R.drawable.pop_weixin);
				item.setText("微信好友");
				break;
			case 4:
				item.setImg(R.drawable.pop_firend);
				item.setText("微信朋友圈");
				break;
			// This is the only way an entry gets hidden in this adapter.
			default:
				item.setVisibility(View.GONE);
				break;
			}

	}
}
