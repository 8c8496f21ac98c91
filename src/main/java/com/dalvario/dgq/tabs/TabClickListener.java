/*
 * Click listener for one header tab. Each instance remembers its tab position and, when clicked,
 * reports the click to the SensorsData tracking helper. It then writes an op log for certain
 * Ranking tabs and finally switches the ViewPager to that position.
 */
package com.dalvario.dgq.tabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 头部导航tab的点击Listener类
 */
public class TabClickListener implements View.OnClickListener {
	private int position = 0;
	private ViewPager viewPager;
	private String source;
	private LocalDataManager dbManager;

	/**
	 * The LocalDataManager instance is fetched once here, so onClick needs no Context of its own.
	 */
	public TabClickListener(int position, ViewPager viewPager, Context context, String source) {
		this.position = position;
		this.viewPager = viewPager;
		this.source = source;
		dbManager = LocalDataManager.getInstance(context);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		// The isEmpty check runs before equals. Only the "Ranking" source writes a log, and only
		// for positions 0 and 2, using codes "598" and "599". Position 1 and every other source
		// only switch the page.
		if (!TextUtil.isEmpty(source) && source.equals("Ranking")) {
			if (position == 0) {
				dbManager.insertOpLog("598", OpType.onClick);
			} else if (position == 2) {
				dbManager.insertOpLog("599", OpType.onClick);
			}
		}
		// The page switch runs after logging and whatever the source, so every click moves the
		// pager.
		viewPager.setCurrentItem(position);
	}

}
