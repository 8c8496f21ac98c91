/*
 * Draws a vertical index strip of a search label, '#' and A to Z, and turns touches on it into
 * list jumps. A touch's y picks a section using the slot height computed in the last draw. That
 * section is shown in a floating header looked up in the parent view by id, and the list scrolls
 * to the adapter position whose section text equals it. setListView must be called first; without
 * a list, touches only toggle the header and the background.
 */
package com.dalvario.dgq.easemob.hxchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.dalvario.anxindagongwang.R;
import android.widget.SectionIndexer;

public class Sidebar extends View {
	
	private Context context;
	private ListView listView;
	private TextView floatingHeader;
	private Paint paint;
	private String[] sections;
	private float sectionHeight;

	public void   setListView(ListView list){
		listView = list;
	}
	
	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSidebar();
	}
	
	private void initSidebar(){
		sections = new String[]{context.getString(R.string.search_new),"#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#8C8C8C"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(DensityUtil.sp2px(context, 10));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float x = getWidth() / 2;
		// Integer division, then stored as a float: a 580 px view over 28 sections gives 20 px
		// slots, and getSectionIndex relies on this value.
		sectionHeight = getHeight() / sections.length;
		for(int i = sections.length - 1; i > -1;  i--) {
			// Each label's baseline sits at the bottom of its slot.
			canvas.drawText(sections[i], x, sectionHeight * (i + 1), paint);
		}
	}
	
	private int getSectionIndex(float y) {
		// Example: y = 45 with 20 px slots gives index 2, the letter A; touches dragged above or
		// below the view are clamped to the ends.
		int index = (int) (y / sectionHeight);
		
		if(index < 0) {
			index = 0;
		}
		if(index > sections.length - 1) {
			index = sections.length - 1;
		}
		
		return index;
	}
	
	private void setHeaderTextAndscroll(MotionEvent event) {
		if(listView == null)
			return;
		String section = sections[getSectionIndex(event.getY())];
		floatingHeader.setText(section);
		SectionIndexer adapter = (SectionIndexer) listView.getAdapter();
		// The cast assumes the list's adapter is a SectionIndexer whose getSections returns a
		// String array.
		String[] sectionLetters = (String[]) adapter.getSections();

		try{
			for(int i = sectionLetters.length - 1; i > -1; i--) {
				// Searches from the end, so a duplicated label resolves to its last index; a
				// letter with no match leaves the list where it is.
				if(sectionLetters[i].equals(section)) {
					listView.setSelection(adapter.getPositionForSection(i));
					return;
				}
			}
		}catch(Exception e){
			Log.e("setHeaderTextAndscroll", e.getMessage());
		}	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(floatingHeader == null) {
				floatingHeader = (TextView) ((View) getParent()).findViewById(R.id.floating_header);
			}
			setHeaderTextAndscroll(event);
			floatingHeader.setVisibility(View.VISIBLE);
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			return true;
		case MotionEvent.ACTION_MOVE:
			setHeaderTextAndscroll(event);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			floatingHeader.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
