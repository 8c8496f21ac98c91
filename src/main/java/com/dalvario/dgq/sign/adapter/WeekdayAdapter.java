/*
 * Supplies the seven weekday headings, Sunday first, as cells one seventh of the screen width
 * tall, the same height SignCalendarAdapter gives its day rows.
 */
package com.dalvario.dgq.sign.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.base.ScreenInfo;

/*
 * 显示日 	一	二 	三 	四 	 五	  六的Adapter
 */
public class WeekdayAdapter extends BaseAdapter {
	/**
	 * String resource ids rather than text; getItem returns the id and setText resolves it to the
	 * localized name.
	 */
	int[] weekdayNames = new int[] { R.string.Sun, R.string.Mon, R.string.Tue, R.string.Wed,
			R.string.Thu, R.string.Fri, R.string.Sat };
private Activity activity;
	public WeekdayAdapter(Activity activity){
		this.activity=activity;
	}
	@Override
	public int getCount() {

		return weekdayNames.length;
	}

	@Override
	public Object getItem(int position) {

		return weekdayNames[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new layout and text view are built on every call and convertView is ignored, so
		// nothing is reused between calls.
		LinearLayout ii = new LinearLayout(activity);
		TextView tv = new TextView(activity);
		tv.setFocusable(false);
		
		tv.setBackgroundColor(Color.TRANSPARENT);
		ii.setOrientation(LinearLayout.VERTICAL);
		tv.setGravity(Gravity.CENTER);
		
		// Screen width divided by 7, matching the row height SignCalendarAdapter sets, so headings
		// and day cells have equal height.
		int height = ScreenInfo.getWidth()/7;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.CENTER;
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setText((Integer) getItem(position));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		ii.addView(tv, params);
		return ii;
	}

}
