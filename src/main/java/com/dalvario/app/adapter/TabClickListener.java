/*
 * A click handler for one statistics tab that records an analytics event and a local operation
 * log, then switches the ViewPager to the page whose index equals type.
 */
package com.dalvario.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.util.SensorsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TabClickListener implements View.OnClickListener {

  /**
   * Serves both as the page index and as the key for which analytics label and log code are used.
   * Only 0 to 2 are reported.
   */
  private int type = 0;
  private LocalDataManager dbManager;
  private ViewPager viewPager;
  private TextView titleView;

  public TabClickListener(int type, ViewPager viewPager, Context context,TextView textView) {
    this.type = type;
    dbManager = LocalDataManager.getInstance(context);
    this.viewPager = viewPager;
    this.titleView = textView;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    reportStatistics();
    // The page switch happens even when type has no report branch.
    this.viewPager.setCurrentItem(type);
  }

  public void reportStatistics(){
    if(type == 0){
      SensorsTracker.trackClick("统计-加班统计", titleView);
      dbManager.insertOpLog("552", OpType.onClick);
    }else if(type ==1){
      SensorsTracker.trackClick("统计-记月工资", titleView);
      dbManager.insertOpLog("553", OpType.onClick);
    }else if(type == 2){
      SensorsTracker.trackClick("统计-其它统计", titleView);
      dbManager.insertOpLog("554", OpType.onClick);
    }
  }
}
