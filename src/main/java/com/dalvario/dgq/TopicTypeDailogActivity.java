/*
 * Lets the user pick a category while creating a topic. The names come from the app's
 * "topictypename" data table, and the tapped row's position goes back to the caller under result
 * code 929. Lists longer than seven entries are capped at the height of seven rows.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.adapter.GodThemeAdapter;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建圈子选择类别Dialog
 */
public class TopicTypeDailogActivity extends CustomBaseActivity {
	private AutoListView typeListView;
	private TextView titleView;
	private GodThemeAdapter typeAdapter;
	private List<String> typeNames;

	@Override
	protected int getLayoutID() {
		return R.layout.dgq_nymph_god_theme;
	}

	@Override
	protected void initViews() 
	{
		typeListView = (AutoListView) findViewById(R.id.lv_god_theme);
		titleView =(TextView) findViewById(R.id.tv_top_title);
		titleView.setText("请选择圈子类别");
	}

	@Override
	protected void initEvents() 
	{
		typeNames = new ArrayList<String>();
		Object object = baseApp.getDataTable("topictypename", true);
		// With no stored table the list stays empty; a stored value is cast straight to
		// ArrayList<String>.
		if(object!=null){ typeNames = (ArrayList<String>)object;}
		typeAdapter = new GodThemeAdapter(typeNames,R.layout.dgq_nymph_god_theme_item);
		typeListView.setAdapter(typeAdapter);

		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// The launching intent is reused for the reply, so the caller's own extras come
				// back together with "position".
				Intent data = getIntent();
				data.putExtra("position", position);
				setResult(929,data);
				finish();
			}
		});
		
		if(typeNames.size()>7){
			setListHeight();
		}
	}
	
	public void setListHeight(){
		int totalHeight = 0;
		   // Each of the first seven rows is built by the adapter and measured with a 0 spec,
		   // which is MeasureSpec UNSPECIFIED, so it reports its natural height. The sum becomes
		   // the list height; for example, seven 48px rows give 336px.
		   for (int i = 0, len = 7; i < len; i++) {
		     View listItem = typeAdapter.getView(i, null, typeListView);
		     listItem.measure(0, 0);
		     totalHeight += listItem.getMeasuredHeight();
		   }
		   	ViewGroup.LayoutParams params = typeListView.getLayoutParams();
		    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		    params.height = totalHeight;
		    typeListView.setLayoutParams(params);
	}

	@Override
	protected void onDestroy() 
	{
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
