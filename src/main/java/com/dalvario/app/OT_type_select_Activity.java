/*
 * Shows a bottom-anchored picker that lists either overtime types with their rates or leave types,
 * and hands the tapped row back to the caller. onCreate reads the intent extras, loads rows from
 * SalaryDataManager and attaches one of two inner adapters. A row tap stores that row's fields as
 * strings in a result with code 200 and then finishes. Both adapters read the activity's
 * selectTypeId to highlight the current choice, and its source field to choose the saClick label.
 */
package com.dalvario.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.dbmanager.backup.NumberUtils;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.widget.highlight.HighLight;
import com.dalvario.widget.highlight.callback.OnPosCallback;
import com.dalvario.widget.highlight.shape.DefaultStyle;

import java.util.List;
import java.util.Map;

public class OT_type_select_Activity extends BaseActivity {

	private ListView listView;
	private Context activityContext;
	private RelativeLayout cancelButton;
	private TextView salarySettingButton;
	private ImageView salarySettingIcon;
	private LinearLayout salarySettingLayout;
	private TextView titleText;
	private List<Map<String, Object>> items;
	private OtTypeAdapter otTypeAdapter;
	private LeaveTypeAdapter leaveTypeAdapter;
	/**
	 * A value of 0 selects the overtime list; any other value selects the leave list.
	 */
	int listType;
	String otDate;
	/**
	 * Copied from the "from" extra; only the values 0 and 1 lead to saClick calls in the click
	 * handlers.
	 */
	private int source;

	/**
	 * Compared with each row's "type_id" to colour the current choice; onCreate overwrites it,
	 * falling back to 2 when the extra is absent.
	 */
	int selectTypeId = 0;

	/**
	 * Left empty; all view lookup and listener setup happen in onCreate instead.
	 */
	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_ot_type_select_panel);
		setIsShowAnimation(false);
		// An exit animation of 0 means only this panel animates in, and the caller stays still.
		overridePendingTransition(R.anim.lc_pop_enter, 0);
		listView = (ListView) findViewById(R.id.lv_list);
		cancelButton = (RelativeLayout) findViewById(R.id.btn_cancel);
		salarySettingLayout = (LinearLayout) findViewById(R.id.ll_salary_setting);
		salarySettingButton = (TextView) findViewById(R.id.btn_salary_setting);
		salarySettingIcon = (ImageView) findViewById(R.id.iv_salary_setting);
		titleText = (TextView) findViewById(R.id.tv_title);
		// Tapping the dimmed background closes the panel without calling setResult, so the caller
		// receives the default canceled result.
		findViewById(R.id.op_bg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OT_type_select_Activity.this.finish();
			}
		});
		
		// The window is stretched to full width and height with bottom gravity, so the panel
		// layout sits at the bottom of the screen.
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		wl.width = screenWidth;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM);
		activityContext = this;
		Intent intent = getIntent();
		listType = intent.getIntExtra("list_type", 0);
		otDate = intent.getStringExtra("ot_date");
		selectTypeId = intent.getIntExtra("select_type_id", 2);
		source = intent.getIntExtra("from", 0);

		// Overtime rates are looked up for the date given in "ot_date". When none exist, the user
		// is sent to the salary settings screen instead. finish() does not leave onCreate, so the
		// empty adapter is still attached before the activity closes.
		if (listType == 0) {
			items = SalaryDataManager.getInstance().getOtTypeRates(otDate);
			if (items.isEmpty()) {
				Intent intent2 = new Intent();
				intent2.putExtra("saEntrance", "");
				intent2.setClass(activityContext, userDataSetActivity.class);
				startActivity(intent2);
				OT_type_select_Activity.this.finish();
			}
			otTypeAdapter = new OtTypeAdapter(activityContext, items, source);
			listView.setAdapter(otTypeAdapter);
		} else {
			// In the leave list the salary-setting controls are made INVISIBLE, so they keep their
			// layout space, and the title is cleared.
			items = SalaryDataManager.getInstance().getAttTypeMaps();
			leaveTypeAdapter = new LeaveTypeAdapter(activityContext, items);
			listView.setAdapter(leaveTypeAdapter);
			salarySettingButton.setVisibility(View.INVISIBLE);
			salarySettingIcon.setVisibility(View.INVISIBLE);
			titleText.setText("");
		}
		// Cancel reports a tracking click only when BaseApp.account_book is 0, and it always
		// closes without a result.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(BaseApp.account_book == 0){
					if (listType == 0) {
						if (source == 0) {
							saClick("",cancelButton);
						}else if(source == 1){
							saClick("",cancelButton);
						}
					}else{
						if (source == 0) {
							saClick("",cancelButton);
						}else if(source == 1){
							saClick("",cancelButton);
						} 
					}
				}
				OT_type_select_Activity.this.finish();
			}
		});
		
		// Opens the salary settings screen with an empty "saEntrance" extra and closes the picker,
		// so the caller again receives no result.
		salarySettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(source == 0){
					saClick("",salarySettingButton);
				}else if(source == 1){
					saClick("",salarySettingButton);
				} 
				
				Intent intent = new Intent();
				intent.setClass(activityContext, userDataSetActivity.class);
				intent.putExtra("saEntrance", "");
				OT_type_select_Activity.this.startActivity(intent);
				OT_type_select_Activity.this.finish();
			}

		});
	}
	
	/**
	 * Lays a guide overlay from nav_salary_set over the given view and reports a click when the
	 * overlay is dismissed.
	 */
	public void showNavSalary(int viewId) {
		final HighLight mHightLight = new HighLight(OT_type_select_Activity.this);
		mHightLight.intercept(true);
		mHightLight.maskColor(Color.parseColor(""));
		mHightLight.addHighLight(findViewById(viewId), R.layout.nav_salary_set,
				new OnPosCallback() {
					@Override
					public void onPosCallback(float viewX, float viewY,
							RectF viewRect, HighLight.MarginInfo marginInfo) {

						// 这里获取高亮控件的坐标来动态设置提示图片的边距，以此来控制提示图片的显示位置。
						marginInfo.marginLeft = 0;
						// The hint is placed 20dp below the bottom edge of the highlighted view.
						// Example: with viewY 300, a view height of 48 and 20dp equal to 60px,
						// marginTop is 408.
						marginInfo.marginTop = viewY + viewRect.height() + DensityUtil.dpToPx(20);

					}
				}, new DefaultStyle());
		mHightLight.setOnDismissListener(new HighLight.HighLightDismissListener() {
			@Override
			public void onDismiss(){
				saClick("",mHightLight.getHighLightView());
				}
		});
		mHightLight.show();
		mHightLight.setTag("");
	}
	

	/**
	 * Holds the views of one overtime row so that a recycled row skips the findViewById lookups.
	 */
	public final class OtViewHolder {
		public TextView hourlyText,typeText,itemNameText,yuanPerHourText;
		public LinearLayout itemLayout;
	}

	/**
	 * Each row is a map read by the keys "ot_h_gz", "ot_type", "item_name" and "type_id"; from
	 * holds the activity's source value.
	 */
	class OtTypeAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private int from;

		List<Map<String, Object>> items;

		public OtTypeAdapter(Context c, List<Map<String, Object>> i, int form) {
			this.context = c;
			inflater = LayoutInflater.from(c);
			this.items = i;
			from = form;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup arg2) {
			OtViewHolder viewHolder = null;
			// Any exception while binding, such as a missing key, a non-numeric "ot_type" or
			// "type_id", or a non-String "type_id", is swallowed, and the row is returned with
			// whatever was bound so far.
			try {
				if (convertView == null) {
					viewHolder = new OtViewHolder();
					convertView = inflater.inflate(R.layout.jjb_ot_type_select_item,
							null);
					viewHolder.hourlyText = (TextView) convertView.findViewById(R.id.tv_ot_h_gz);
					viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_ot_type);
					viewHolder.itemNameText = (TextView) convertView.findViewById(R.id.tv_itme_name);
					viewHolder.yuanPerHourText = (TextView) convertView.findViewById(R.id.tv_yuan_per_h);
					viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.LL_list_item);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (OtViewHolder) convertView.getTag();
				}
				viewHolder.hourlyText.setText(items.get(position).get("ot_h_gz").toString() + "");
				// Parsed with Float.parseFloat and passed to NumberUtils.roundToTwoDecimals for
				// display.
				double typeNum = Float.parseFloat(items.get(position).get("ot_type").toString());
				viewHolder.typeText.setText(NumberUtils.roundToTwoDecimals((float) typeNum)+ "");
				viewHolder.itemNameText.setText((String) items.get(position).get("item_name"));
				// "type_id" must be stored as a String because it is cast before parsing. Both
				// branches set every colour, since a recycled row would otherwise keep the
				// highlight from its previous position.
				if (Integer.parseInt((String) items.get(position).get("type_id")) == selectTypeId){ 
					viewHolder.itemNameText.setTextColor(Color.parseColor("#046fdb"));
					viewHolder.typeText.setTextColor(Color.parseColor("#046fdb"));
					viewHolder.hourlyText.setTextColor(Color.parseColor("#046fdb"));
					viewHolder.yuanPerHourText.setTextColor(Color.parseColor("#046fdb"));
				}else{
					viewHolder.itemNameText.setTextColor(Color.parseColor("#1a1a1a"));
					viewHolder.typeText.setTextColor(Color.parseColor("#1a1a1a"));
					viewHolder.hourlyText.setTextColor(Color.parseColor("#1a1a1a"));
					viewHolder.yuanPerHourText.setTextColor(Color.parseColor("#1a1a1a"));
				}
				
				// A final copy is needed because the anonymous listener cannot capture viewHolder,
				// which is assigned more than once.
				final OtViewHolder tempHolder = viewHolder;
				viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tracking clicks are only sent for the first three positions; later rows
						// skip straight to returning the result.
						if(from==0){
							switch(position){
							case 0:saClick("",tempHolder.itemLayout);break;
							case 1:saClick("",tempHolder.itemLayout);break;
							case 2:saClick("",tempHolder.itemLayout);break;
							}
						}else if(from==1){
							switch(position){
							case 0:saClick("",tempHolder.itemLayout);break;
							case 1:saClick("",tempHolder.itemLayout);break;
							case 2:saClick("",tempHolder.itemLayout);break;
							}
						}
						
						notifyDataSetChanged();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// Every value is turned into a String with toString(). This runs at click
						// time, outside getView's try block, so a null value here is not caught.
						bundle.putString("type_id", items.get(position).get("type_id").toString());
						bundle.putString("ot_type", items.get(position).get("ot_type").toString());
						bundle.putString("ot_h_gz", items.get(position).get("ot_h_gz").toString());
						bundle.putString("type_desc", items.get(position).get("item_name").toString());
						intent.putExtras(bundle);
						// The result code is the literal 200, not RESULT_OK, so the caller must
						// test for 200.
						OT_type_select_Activity.this.setResult(200, intent);
						OT_type_select_Activity.this.finish();
					}
				});
			} catch (Exception e) {
				// a row that fails to bind is returned as it is
			}
			return convertView;
		}
	}

	/**
	 * Unlike the overtime adapter, binding here has no try block, so a missing "type_desc" or a
	 * non-numeric "type_id" throws out of getView.
	 */
	class LeaveTypeAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		List<Map<String, Object>> items;

		public LeaveTypeAdapter(Context c, List<Map<String, Object>> i) {
			this.context = c;
			inflater = LayoutInflater.from(c);
			this.items = i;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			LeaveViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new LeaveViewHolder();
				convertView = inflater.inflate(R.layout.jjb_ot_type_select_item_leave,null);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_leave_title);
				viewHolder.titleBakText = (TextView) convertView.findViewById(R.id.tv_leave_title_bak);
				viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.LL_list_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (LeaveViewHolder) convertView.getTag();
			}
			
			// Only rows whose "type_desc" matches this fixed label, ignoring case, show the
			// secondary title view. Visibility is set in both branches because rows are recycled.
			if(items.get(position).get("type_desc").toString().equalsIgnoreCase("带薪休假")){
				viewHolder.titleBakText.setVisibility(View.VISIBLE);
				viewHolder.titleText.setText("带薪休假");
			}else{
				viewHolder.titleBakText.setVisibility(View.GONE);
				viewHolder.titleText.setText(items.get(position).get("type_desc").toString());
			}
			
			
			if (Integer.parseInt((String) items.get(position).get("type_id")) == selectTypeId){ 
				viewHolder.titleText.setTextColor(Color.parseColor("#046fdb"));
				viewHolder.titleBakText.setTextColor(Color.parseColor("#046fdb"));
			}else{
				viewHolder.titleText.setTextColor(Color.parseColor("#1a1a1a"));
				viewHolder.titleBakText.setTextColor(Color.parseColor("#1a1a1a"));
			}
			final LeaveViewHolder tempHolder = viewHolder;
			viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override  
				public void onClick(View v) {
					// This reads the activity's source field directly. Positions 0 to 4 have
					// tracking labels, and any later position is returned without a tracking call.
					if (source == 0) {
						switch(position){
						case 0:saClick("",tempHolder.itemLayout);break;
						case 1:saClick("首页键盘-请假-事假",tempHolder.itemLayout);break;
						case 2:saClick("",tempHolder.itemLayout);break;
						case 3:saClick("",tempHolder.itemLayout);break;
						case 4:saClick("",tempHolder.itemLayout);break;
						}
					}else if(source == 1){
						switch(position){
							case 0:saClick("",tempHolder.itemLayout);break;
							case 1:saClick("日历键盘-请假-事假",tempHolder.itemLayout);break;
							case 2:saClick("日历键盘-请假-病假",tempHolder.itemLayout);break;
							case 3:saClick("日历键盘-请假-调休",tempHolder.itemLayout);break;
							case 4:saClick("日历键盘-请假-其它",tempHolder.itemLayout);break;
						}
					} 
					
					notifyDataSetChanged();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Leave results carry only "type_id" and "type_desc", unlike the four keys
					// sent by the overtime list.
					bundle.putString("type_id",items.get(position).get("type_id").toString());
					bundle.putString("type_desc",items.get(position).get("type_desc").toString());
					intent.putExtras(bundle);
					OT_type_select_Activity.this.setResult(200, intent);
					OT_type_select_Activity.this.finish();
				}
			});
			return convertView;
		}

		class LeaveViewHolder {
			public TextView titleText,titleBakText;
			public RelativeLayout itemLayout;
		}
	}

	/**
	 * Every exit path goes through here: background tap, cancel, settings and row selection. Each
	 * one plays the pop-exit animation that matches the enter animation from onCreate.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.lc_pop_exit);
	}
	
	/**
	 * Overridden with an empty body, so whatever BaseActivity does in this hook does not run for
	 * this panel.
	 */
	@Override
	protected void setStartusBar() {
	}
}
