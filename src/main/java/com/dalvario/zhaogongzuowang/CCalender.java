/*
 * A FrameLayout holding a ListView of CalendarItem rows in which one row's keyboard panel at a
 * time is tracked as open. setData must run first, since it inflates the list and creates the
 * CalendarAdapter; closePanel, reset and clickItem use listView without a null check. panelView
 * and selectedPosition together describe the open panel, with selectedPosition -1 when none is
 * open. The adapter's callbacks, the scroll listener and hidePanel all read and reset them.
 */
package com.dalvario.zhaogongzuowang;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.zhaogongzuowang.keboard.widget.PanelAnimation;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CCalender extends FrameLayout{
	
	ListView listView;
	Context context;
	List<CalendarItem> data;
	CalendarAdapter adapter;
	
	private View panelView;
	private TextView emptyView;
	
	/**
	 * Passed to the adapter; a value of 0 also makes setData treat row 0's panel as open.
	 */
	int position=0;
	private int selectedPosition = 0;
	/**
	 * Row to jump to on setup, or -1 for none; the adapter got its own copy, and the first scroll
	 * callback sets this back to -1.
	 */
	private int initialPosition=-1;
	
	public CCalender(Context context) {
		super(context);
	
	}

	public CCalender(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		
	}
	public CCalender(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
	}
	public void setData(Context context, List<CalendarItem> data,int position,int datePosition){
		this.data=data;
		this.position=position;
		this.initialPosition=datePosition;
		initView(context);
	}
	
	
	
	private void initView(Context context){
		
		this.context = context;
		FrameLayout frameLayout = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.jjb_detail_list, null);
		this.addView(frameLayout);
		listView = (ListView)frameLayout.findViewById(R.id.salary_listview);
		emptyView = (TextView) frameLayout.findViewById(R.id.tv_empty);
		listView.setEmptyView(emptyView);
		adapter = new CalendarAdapter(context, data, R.layout.jjb_list_item,position,initialPosition);
		listView.setAdapter(adapter);
		if(initialPosition!=-1){
			listView.setSelection(initialPosition);
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Row 0 is never closed here because of the > 0 test. Example: panel at 12, first
				// visible 5 and 6 visible gives 12 - 5 = 7 >= 6, so the row is off screen and the
				// panel closes.
				if (panelView != null && selectedPosition > 0) {
					if (firstVisibleItem > selectedPosition) {
						closePanel();
					} else {
						if (selectedPosition - firstVisibleItem >= visibleItemCount) {
							closePanel();
						}
					}
				}
				initialPosition = -1;
				
			}
		});
		adapter.setItemListener(new CalendarAdapter.CalendarItemListener() {
			@Override
			public void startAnim(View view, final int position, String title, String year, int cost) {
				Log.i("CalendarLog", "ckickCallBack.startAnim in startAnim pos === "+position);
                View animView = view.findViewById(R.id.key_board_panel);
                // While any panel counts as open, a click on any row only closes it; the next
                // click opens the clicked row's panel.
                if (selectedPosition >= 0) {
					// A panel can count as open while panelView is still null, for example before
					// the timer below sets it; then only the fields are cleared.
					if (panelView != null) {
						PanelAnimation anim = new PanelAnimation(panelView, 300);
						panelView.startAnimation(anim);
					}
					panelView = null;
					selectedPosition=-1;
				} else {
                	PanelAnimation anim = new PanelAnimation(animView, 300);
                    anim.setOnEndListener(new PanelAnimation.OnEndListener() {						
						@Override
						public void onEnd() {
							// Once the open animation ends, the list scrolls to the clicked row.
							listView.setSelection(position);
						}
					});
                    animView.startAnimation(anim);
					panelView = animView;
					selectedPosition = position;
				}
			}

			@Override
			public void onSelected(int position) {
				// Sets the position without a panel view, so hidePanel does nothing until
				// panelView is set.
				selectedPosition = position;
				
			}
		});
		if(position==0){
			selectedPosition=0;
			//默认展开第一项的键盘面板
			Timer timer = new Timer();
			// Runs on the Timer's thread after 500 ms; if row 0 is not laid out by then, panelView
			// stays null while selectedPosition stays 0.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					 if(listView.getChildAt(0) != null){
						 panelView = listView.getChildAt(0).findViewById(R.id.key_board_panel);
					 }
				}
			}, 500);
		}
		else{
			
			selectedPosition=-1;
		}
	}
	void hidePanel() {
		if (panelView != null) {
			adapter.clearSelection();
			PanelAnimation anim = new PanelAnimation(panelView, 1);
			panelView.startAnimation(anim);
			panelView = null;
			selectedPosition=-1;
		}
	}

	 @Override
	    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
	        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	    }
	 
	 /***
	  * 关闭键盘
	  */
	 public void closePanel(){
		 hidePanel();
	 }
	 
	 public void reset(){
		 closePanel();
		 listView.requestFocusFromTouch();  
		 listView.setSelection(listView.getBottom());  
		 listView.setSelection(0); 
		 adapter.notifyDataSetChanged();
	 }
	 
	 /**
	  * 刷新列表
	  */
	 public void refresh(){
		 if(adapter!=null){
			 adapter.notifyDataSetChanged();
			 // Only the position is cleared; panelView is kept, so a later hidePanel still
			 // animates that view.
			 selectedPosition =-1;
		 }
	 }
	 
	 public void clickItem(int position){
		View view = listView.getAdapter().getView(position, null, null);
		 //list进行点击操作  
		 listView.performItemClick(view, position, listView.getAdapter().getItemId(position)); 
		 listView.setSelection(position);

	 }
	 
	 
}
