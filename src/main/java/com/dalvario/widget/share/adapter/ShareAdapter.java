/*
 * Binds each share entry to a ShareView cell in a list that uses the share_view_item_old row
 * layout. The constructor reads the default display's pixel width once, and every bind sizes the
 * cell to a quarter of it. Entries with isShow other than 1, or with a type outside 1 to 4, are
 * hidden with GONE.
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

public class ShareAdapter extends BaseListAdapter {
	private final int screenWidth;
	private List<ShareItem> shareItems;

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, Object model,
			int position, View rowView) {
		// The cast assumes every item in the data list is a ShareItem. bindItem then reads the
		// entry again from shareItems by position.
		bindItem(viewHolder, (ShareItem) model, position, rowView);
	}

	public ShareAdapter(Context pThis, List<ShareItem> data) {
		super(data, R.layout.share_view_item_old, true);
		shareItems = data;
		WindowManager wm = (WindowManager) pThis.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// The width is stored once here and reused for every bind.
		screenWidth = outMetrics.widthPixels;
	}

	public void bindItem(ViewHolder viewHolder, ShareItem model, int position, View rowView) {
		// A quarter of the screen width, so four cells span it. For example, 1080 px gives cells
		// 270 px wide.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth/4, ViewGroup.LayoutParams.WRAP_CONTENT);  
		p.gravity = Gravity.CENTER;
		// The top and bottom margins are in dp and converted to pixels for this display. The sides
		// get no margin, so the quarter-width cells meet edge to edge.
		p.setMargins(0, DensityUtil.dpToPx(18), 0, DensityUtil.dpToPx(13));
		ShareView item = (ShareView) viewHolder.getView(R.id.share_item);
		item.setLayoutParams(p);
		// position indexes the same list handed to super, so it must be within that list's range.
		ShareItem shareItem = shareItems.get(position);
		// Each path sets visibility explicitly, so no earlier visibility of the view carries over.
		if (shareItem.isShow==1) {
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
			default:
				// An unknown type is hidden even when isShow is 1.
				item.setVisibility(View.GONE);
				break;
			}
		} else {
			item.setVisibility(View.GONE);
		}

	}
}
